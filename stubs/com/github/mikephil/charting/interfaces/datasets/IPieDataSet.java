// Stand-in for MPAndroidChart's IPieDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    PieDataSet.ValuePosition getYValuePosition();
    int getValueLineColor();
    /** In dp: how far a highlighted slice moves out. */
    float getSelectionShift();
}
