// Stand-in for MPAndroidChart's BarData: bar data sets and the bar width in x units.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData() { super(); }
    public BarData(List<IBarDataSet> dataSets) { super(dataSets); }
    /** Each bar spans x - 0.425 .. x + 0.425. */
    public float getBarWidth() { return 0.85f; }
}
