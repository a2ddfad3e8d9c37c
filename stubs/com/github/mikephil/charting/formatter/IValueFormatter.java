// Stand-in for MPAndroidChart's IValueFormatter: turns an entry value into the text drawn at it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    /** (Upstream also passes a ViewPortHandler; this stand-in has none.) */
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
