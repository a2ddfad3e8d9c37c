// Stand-in for MPAndroidChart's PieRadarChartBase: round charts with a start angle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Rotation by touch is ignored (setRotationEnabled); the chart does not turn. */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected float mRotationAngle = 270f;

    public PieRadarChartBase(Context context) { super(context); }
    public PieRadarChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { }

    /** Round charts have no axes to range. */
    @Override
    protected void calcMinMax() {
    }
}
