// Stand-in for MPAndroidChart's IDataSet: what the charts read from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    void calcMinMax();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getColor();
    /** Colours repeat: index i gets colour i % colours. */
    int getColor(int index);
    List<Integer> getColors();
    boolean isDrawValuesEnabled();
    boolean isHighlightEnabled();
    void setValueFormatter(IValueFormatter f);
    /** Null when none was set; the chart then formats with default decimals. */
    IValueFormatter getValueFormatter();
    void setValueTextColor(int color);
    int getValueTextColor();
    /** In dp. */
    void setValueTextSize(float size);
    float getValueTextSize();
}
