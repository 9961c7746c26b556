package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/**
 * Stand-in for the daimajia RecyclerSwipeAdapter: a RecyclerView adapter whose item manager keeps
 * at most one row open, so a recycled row does not show another row's swipe state.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * At most one row is ever open, while the library's manager also has a Multiple mode.
     */
    public class ItemManager {
        private int mOpenPosition = -1;
        private SwipeLayout mOpenLayout;

        /** Call from onBindViewHolder: the row's SwipeLayout opens only if its position is the open one. */
        public void bindView(View view, final int position) {
            SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            layout.setSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout opened) {
                    if (mOpenLayout != null && mOpenLayout != opened) {
                        mOpenLayout.close();
                    }
                    mOpenLayout = opened;
                    mOpenPosition = position;
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    if (closed == mOpenLayout) {
                        mOpenLayout = null;
                        mOpenPosition = -1;
                    }
                }
            });
            if (position == mOpenPosition) {
                layout.open();
                mOpenLayout = layout;
            } else {
                layout.close();
                if (layout == mOpenLayout) {
                    mOpenLayout = null;
                }
            }
        }
    }
}
