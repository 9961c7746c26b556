package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart v2 BarChart: draws one bar per x label, stacked in the data
 * set's colours and scaled to the largest total, with the x labels under the bars, a legend of
 * the stack labels and the description. Text sizes are in dp; no y scale is drawn, so the y axes
 * only keep their text size.
 */
public class BarChart extends View {

    public static class Axis {
        private float mTextSize = 10f;

        public void setTextSize(float size) {
            mTextSize = size;
        }
    }

    private final Axis mXAxis = new Axis();
    private final Axis mAxisLeft = new Axis();
    private final Axis mAxisRight = new Axis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mFormat = new DecimalFormat("#.##");
    private BarData mData;
    private String mDescription = "";
    private boolean mDrawValueAboveBar = true;
    private float mPhase = 1f;
    private ValueAnimator mAnimator;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    public Axis getXAxis() {
        return mXAxis;
    }

    public Axis getAxisLeft() {
        return mAxisLeft;
    }

    public Axis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawValueAboveBar(boolean above) {
        mDrawValueAboveBar = above;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Grows the bars from zero over the longer of the two durations. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // The library animates x and y separately: it reveals entries left to right over the x
        // duration and grows them over the y duration. This stub only grows the bar heights, over
        // the longer of the two durations.
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationMillisX, durationMillisY));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** Finishes any running animation and draws the chart on white into a bitmap of the view's size. */
    public Bitmap getChartBitmap() {
        if (mAnimator != null) {
            mAnimator.end();
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        float left = pad;
        float right = getWidth() - pad;
        float footerSize = 12 * density;
        float footerY = getHeight() - pad;
        mPaint.setTextSize(footerSize);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, right, footerY, mPaint);
        if (mData == null || mData.getXVals().isEmpty()) {
            return;
        }
        List<String> xVals = mData.getXVals();
        List<BarDataSet> sets = mData.getDataSets();

        mPaint.setTextAlign(Paint.Align.LEFT);
        float x = left;
        float box = footerSize * 0.8f;
        for (BarDataSet set : sets) {
            String[] labels = set.getStackLabels();
            for (int i = 0; i < labels.length; i++) {
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x, footerY - box, x + box, footerY, mPaint);
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(labels[i], x + box + pad / 2, footerY, mPaint);
                x += box + pad * 2 + mPaint.measureText(labels[i]);
            }
        }

        float labelSize = mXAxis.mTextSize * density;
        float valueSize = mData.getValueTextSize() * density;
        float labelY = footerY - footerSize - pad;
        float base = labelY - labelSize - pad / 2;
        float top = pad + valueSize;
        float slot = (right - left) / xVals.size();
        float barWidth = slot * 0.7f / sets.size();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(labelSize);
        mPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + slot * (i + 0.5f), labelY, mPaint);
        }

        float max = 0;
        for (BarDataSet set : sets) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getVal());
            }
        }
        float scale = max > 0 ? (base - top) * mPhase / max : 0;
        mPaint.setTextSize(valueSize);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (BarEntry entry : set.getEntries()) {
                float barLeft = left + slot * (entry.getXIndex() + 0.15f) + barWidth * s;
                float y = base;
                float[] vals = entry.getVals();
                for (int k = 0; k < vals.length; k++) {
                    float height = vals[k] * scale;
                    mPaint.setColor(set.getColor(k));
                    canvas.drawRect(barLeft, y - height, barLeft + barWidth, y, mPaint);
                    if (!mDrawValueAboveBar && vals[k] != 0 && height > valueSize) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawText(mFormat.format(vals[k]), barLeft + barWidth / 2, y - (height - valueSize) / 2, mPaint);
                    }
                    y -= height;
                }
                if (mDrawValueAboveBar) {
                    mPaint.setColor(Color.DKGRAY);
                    canvas.drawText(mFormat.format(entry.getVal()), barLeft + barWidth / 2, y - pad / 4, mPaint);
                }
            }
        }
    }
}
