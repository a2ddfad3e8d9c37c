package com.bramelix.efairy.utils.report;

/**
 * @Description: 报告颜色管理
 */
public class ColorTemplate {

    /**
     * Eight values for pie charts; LINE_COLORS reuses four of them.
     */
    public static final int[] PIE_COLORS = new int[]{
            2131624111, 2131624115, 2131624042, 2131624112,
            2131624110, 2131624118, 2131624114, 2131624119
    };

    public static final int[] LINE_COLORS = new int[]{
            2131624114, 2131624119, 2131624110, 2131624042
    };


}
