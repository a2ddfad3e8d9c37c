/*
 * Holds two fixed orders of color resource ids for report charts; LINE_COLORS reuses four of the
 * eight pie entries in a different order.
 */
package com.bramelix.efairy.utils.report;

import com.bramelix.efairy.R;

/**
 * @Description: 报告颜色管理
 */
public class ColorTemplate {

    public static final int[] PIE_COLORS = new int[]{
            R.color.pie_color_1, R.color.pie_color_2, R.color.pie_color_3, R.color.pie_color_4,
            R.color.pie_color_5, R.color.pie_color_6, R.color.pie_color_7, R.color.pie_color_8
    };

    public static final int[] LINE_COLORS = new int[]{
            R.color.pie_color_7, R.color.pie_color_8, R.color.pie_color_5, R.color.pie_color_3
    };


}
