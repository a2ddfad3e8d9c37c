/*
 * Holds statistics report data: a safely_points count and a list of OverviewAnalyze rows with
 * per-device-type install and alarm figures.
 */
package com.bramelix.efairy.model.report;

import java.math.BigDecimal;
import java.util.List;

/**
 * 统计报表实体类
 */

public class AnalyseDataType {
    public int safely_points;
    public List<OverviewAnalyze> overview_analyze_list;

    public static class OverviewAnalyze{
        public int device_type;
        public int install_number;
        public int alarm_number;
        public int alarm_times;
        /**
         * BigDecimal keeps the ratio's exact decimal value.
         */
        public BigDecimal alarm_scale;
    }
}
