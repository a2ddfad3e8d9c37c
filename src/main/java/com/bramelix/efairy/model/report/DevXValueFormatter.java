package com.bramelix.efairy.model.report;

import com.bramelix.efairy.utils.DateUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X-axis formatter for device trend charts. It keeps the date list it was built with.
 */
public class DevXValueFormatter implements IAxisValueFormatter {

    /**
     * Held by reference, so changes made by the caller show here.
     */
    List<Long> list; //设备日期list。

    public DevXValueFormatter(List<Long> list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The x value is an index into the date list, whose times are in seconds; indexes past its
        // end get an empty label.
        int position = (int) value;
        return list != null && list.size() > position ? DateUtils.getMMDDHHMM(list.get(position) * 1000) : "";
    }
}
