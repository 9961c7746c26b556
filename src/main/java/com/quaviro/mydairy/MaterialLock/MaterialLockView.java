/*
 * Draws a three-by-three grid of dots and turns a drag across it into an ordered list of cells.
 * Touch events feed hitCell, which marks each dot the finger comes near in mSelected and appends
 * it to mPattern. onDraw reads that same shared state to draw the connecting path and the
 * enlarged, coloured dots. ACTION_DOWN clears the previous pattern, and ACTION_UP hands a copy and
 * its digit string to the listener but leaves the drawing in place until the next touch.
 * setDisplayMode only changes the colour, so a caller can paint a finished pattern red.
 */
package com.quaviro.mydairy.MaterialLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock. The user drags through the dots; on release the touched cells are reported
 * in order, with the pattern as the cell numbers row*3+col+1, e.g. "14789" for an L shape.
 */
public class MaterialLockView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public static abstract class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private final List<Cell> mPattern = new ArrayList<>();
    /**
     * Guards against adding the same dot twice; resetPattern replaces it with a new array rather
     * than clearing it.
     */
    private boolean[][] mSelected = new boolean[3][3];
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private OnPatternListener mOnPatternListener;
    /**
     * Reset to Correct on every ACTION_DOWN, so a red Wrong display lasts only until the next
     * touch.
     */
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; only then does onDraw extend the
     * path to the finger at mTouchX, mTouchY.
     */
    private boolean mInProgress;
    private float mTouchX, mTouchY;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /**
     * Padding is excluded and the rest is split into three equal columns, and centerX puts a dot
     * halfway across its column. For example, width 330 with 15 padding on each side gives 100 per
     * cell, and column 1 is centred at 15 + 150 = 165.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private void resetPattern() {
        mPattern.clear();
        mSelected = new boolean[3][3];
    }

    /**
     * Adds the dot within reach of (x, y) to the pattern, unless it is already in it.
     */
    private void hitCell(float x, float y) {
        // The hit radius is 35% of the smaller cell side, so 100 by 120 cells give 35 pixels, and
        // a point between two dots can miss both.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Rows are scanned top to bottom and columns left to right, so if a point ever
                // falls within reach of two dots they are added in that order.
                if (!mSelected[row][column] && Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    mSelected[row][column] = true;
                    mPattern.add(new Cell(row, column));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below for ACTION_DOWN is what makes the view keep receiving the move and
        // up events of the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                mDisplayMode = DisplayMode.Correct;
                mInProgress = true;
                // fall through: the first touch can already land on a dot
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are tested as well, so a fast swipe that jumps past a
                // dot between two events still picks it up.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                hitCell(event.getX(), event.getY());
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mInProgress = false;
                // An empty pattern, such as a tap that touched no dot, is never reported.
                // Numbering runs row by row: row 1, column 0 becomes 1*3+0+1 = 4.
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : mPattern) {
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    // The listener gets a copy, so when the next ACTION_DOWN clears mPattern the
                    // list it holds does not change.
                    mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern), simplePattern.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                resetPattern();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(cellWidth(), cellHeight());
        // Wrong draws red and every other mode draws the same teal, so Animate looks like Correct
        // here.
        int pathColor = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0, 150, 136);
        mPathPaint.setColor(pathColor);
        // Sizes scale with the smaller cell side. At 120 the line is 10 pixels wide, a selected
        // dot has a radius of about 17 and an unselected dot 12.
        mPathPaint.setStrokeWidth(size / 12);
        // The single Path is rebuilt from mPattern on each draw rather than kept between frames.
        mPath.reset();
        for (int i = 0; i < mPattern.size(); i++) {
            Cell cell = mPattern.get(i);
            if (i == 0) {
                mPath.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                mPath.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        if (mInProgress && !mPattern.isEmpty()) {
            mPath.lineTo(mTouchX, mTouchY);
        }
        canvas.drawPath(mPath, mPathPaint);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = mSelected[row][column];
                mDotPaint.setColor(selected ? pathColor : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), size / (selected ? 7 : 10), mDotPaint);
            }
        }
    }
}
