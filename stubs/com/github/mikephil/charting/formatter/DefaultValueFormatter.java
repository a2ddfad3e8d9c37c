// Stand-in for MPAndroidChart's DefaultValueFormatter: a number with a fixed count of decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/** Used for axis labels and values when the app set no formatter of its own. */
public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private final DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(i == 0 ? "." : "").append('0');
        }
        mFormat = new DecimalFormat("###,###,###,##0" + b);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) { return mFormat.format(value); }
    @Override
    public String getFormattedValue(float value, AxisBase axis) { return mFormat.format(value); }
}
