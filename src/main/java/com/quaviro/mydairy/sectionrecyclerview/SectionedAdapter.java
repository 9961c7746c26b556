/*
 * Turns a flat item list into adapter rows by mixing category strings in as header rows, then
 * sends each row either to a built-in header holder or to the subclass's own holders. setItemList
 * builds the row list, getItemViewType tells headers from items by their class, and the create and
 * bind methods use that type to pick a path. setCustomHeaderLayout must be called before any
 * header view is created.
 */
package com.quaviro.mydairy.sectionrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.mydairy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows the items in their order and puts a header row, built from the
 * custom header layout and showing the category in its R.id.txt_header TextView, before each run
 * of items whose category differs from the item before.
 */
public abstract class SectionedAdapter<T extends Categorizable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;
    private final List<Object> mRows = new ArrayList<>();
    private int mHeaderLayout;

    /**
     * For categories A, A, B, A the rows are "A", item0, item1, "B", item2, "A", item3. A header
     * appears at every change, so a category interrupted by another gets a second header.
     */
    public void setItemList(List<T> items) {
        mRows.clear();
        for (int i = 0; i < items.size(); i++) {
            if (i == 0 || !TextUtils.equals(items.get(i).getCategory(), items.get(i - 1).getCategory())) {
                mRows.add(items.get(i).getCategory());
            }
            mRows.add(items.get(i));
        }
        notifyDataSetChanged();
    }

    public void setCustomHeaderLayout(int layout) {
        mHeaderLayout = layout;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, T item, int viewType);

    @Override
    public int getItemViewType(int position) {
        // Items always get type 0, so subclasses only ever see 0 and header rows can never collide
        // with their type.
        return mRows.get(position) instanceof Categorizable ? 0 : TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mHeaderLayout, parent, false);
            return new HeaderHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).mtxt_header.setText((String) mRows.get(position));
        } else {
            // Rows are stored as Object, so items are cast back to T. Only item rows reach this
            // branch, because headers always get a HeaderHolder.
            onBindItemViewHolder(holder, (T) mRows.get(position), holder.getItemViewType());
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mtxt_header;

        HeaderHolder(View v) {
            super(v);
            mtxt_header = (TextView) v.findViewById(R.id.txt_header);
        }
    }
}
