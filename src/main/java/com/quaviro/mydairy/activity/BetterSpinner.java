package com.quaviro.mydairy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * A drop-down picker: an AutoCompleteTextView that cannot be typed into. A tap shows the whole
 * list, never a filtered one, and the chosen item becomes its text.
 */
public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no key listener the field cannot be typed into, so only picks from the list change
        // its text.
        setKeyListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting opens the list, and every touch event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        showDropDown();
        return super.performClick();
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
    }
}
