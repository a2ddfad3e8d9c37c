// Stand-in for MPAndroidChart's LimitLine: a line across the chart at one axis value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float mLimit;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mLineWidth = 2f;

    public LimitLine(float limit) { mLimit = limit; }
    public float getLimit() { return mLimit; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    /** In dp. */
    public float getLineWidth() { return mLineWidth; }
}
