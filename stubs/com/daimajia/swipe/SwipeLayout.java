package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the daimajia SwipeLayout: a FrameLayout whose first child holds the actions and
 * whose second child is the surface. The actions sit at the right edge; dragging the surface to
 * the left shows them, and on release the row settles open or closed, whichever is nearer.
 */
public class SwipeLayout extends FrameLayout {

    /** LayDown: the actions lie still under the surface. PullOut: they slide in with it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    /** Told when a drag leaves the row open or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int mTouchSlop;
    private ShowMode mShowMode = ShowMode.PullOut;
    private SwipeListener mSwipeListener;
    private boolean mOpen, mDragging;
    private float mDownX, mDownY, mStartOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        setOffset(mOpen ? -actionsWidth() : 0);
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    /**
     * The row jumps straight to the open offset here, while the library's open() animates the
     * surface there.
     */
    public void open() {
        mOpen = true;
        setOffset(-actionsWidth());
    }

    public void close() {
        mOpen = false;
        setOffset(0);
    }

    private int actionsWidth() {
        return getChildAt(0).getWidth();
    }

    private void setOffset(float offset) {
        getChildAt(1).setTranslationX(offset);
        getChildAt(0).setTranslationX(mShowMode == ShowMode.PullOut ? actionsWidth() + offset : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View actions = getChildAt(0);
        int end = getWidth() - getPaddingRight();
        actions.layout(end - actions.getMeasuredWidth(), actions.getTop(), end, actions.getBottom());
        if (!mDragging) {
            setOffset(mOpen ? -actionsWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    private boolean drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = getChildAt(1).getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    setOffset(Math.max(-actionsWidth(), Math.min(0, mStartOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean wasOpen = mOpen;
                    if (getChildAt(1).getTranslationX() < -actionsWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                    if (mSwipeListener != null && mOpen != wasOpen) {
                        if (mOpen) {
                            mSwipeListener.onOpen(this);
                        } else {
                            mSwipeListener.onClose(this);
                        }
                    }
                    return true;
                }
                break;
        }
        return mDragging;
    }
}
