package com.quaviro.mydairy.global;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture clipped to the largest circle centred in the view.
 */
public class RoundedImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so the circle follows the current view size.
        mClipPath.reset();
        // The radius is half the shorter side. For example, a 200×100 view clips to a circle of
        // radius 50 centred at (100, 50).
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from applying to anything drawn
        // afterwards.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
