package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart v2 BarEntry: one value, or a stack of values, at an x index.
 */
public class BarEntry {

    private final float[] mVals;
    private final int mXIndex;

    public BarEntry(float val, int xIndex) {
        this(new float[]{val}, xIndex);
    }

    public BarEntry(float[] vals, int xIndex) {
        mVals = vals;
        mXIndex = xIndex;
    }

    public float[] getVals() {
        return mVals;
    }

    public float getVal() {
        float sum = 0;
        for (float val : mVals) {
            sum += val;
        }
        return sum;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
