// Stand-in for MPAndroidChart's YAxis: value axis with head room above and below the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float mSpaceTop = 10f;
    private final float mSpaceBottom = 10f;

    /** Percent of the data range added above the largest value. */
    public void setSpaceTop(float percent) { mSpaceTop = percent; }
    /** Labels are always drawn outside the chart area. */
    public void setPosition(YAxisLabelPosition position) { }

    /** Adds spaceTop (and spaceBottom unless a minimum was set) as percents of the range. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mCustomMin : dataMin;
        float max = dataMax;
        if (Math.abs(max - min) == 0f) {
            max += 1f;
            if (!mCustomAxisMin) {
                min -= 1f;
            }
        }
        float range = Math.abs(max - min);
        mAxisMinimum = mCustomAxisMin ? min : min - range / 100f * mSpaceBottom;
        // No set axis maximum is consulted here; MPAndroidChart's YAxis keeps a set maximum
        // instead of adding spaceTop.
        mAxisMaximum = max + range / 100f * mSpaceTop;
    }
}
