// Stand-in for MPAndroidChart's PieDataSet: slices and where their value text goes.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private int mValueLineColor = 0xff000000;

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }
    /** OUTSIDE_SLICE puts the value text outside the pie, joined to its slice by a value line. */
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }
    @Override
    public ValuePosition getYValuePosition() { return mYValuePosition; }
    public void setValueLineColor(int color) { mValueLineColor = color; }
    @Override
    public int getValueLineColor() { return mValueLineColor; }
    @Override
    public float getSelectionShift() { return 12f; }
}
