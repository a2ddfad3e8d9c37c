/*
 * Holds report data (an overview, alarm data and alarm scale entries) and derives totals from it.
 * Each getter recomputes its value on every call and returns 0 when the list it needs is null.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.report.AlarmDataEntity;
import com.bramelix.efairy.model.report.AlarmScaleMapEntity;
import com.bramelix.efairy.model.report.AnalyseDataType;

import java.util.List;

public class ReportDataResponse {

    public AnalyseDataType overview;

    //预警数据
    public List<AlarmDataEntity> alarm_data_list;

    //预警数据比例
    public List<AlarmScaleMapEntity> alarm_scale_map_list;


    /**
     * Sums install_number over all overview entries; entries of 3 and 5 give 8, and a null
     * overview or list gives 0.
     */
    public int getDeviceInstallNum() {
        int number = 0;
        if (overview != null && overview.overview_analyze_list != null) {
            for (AnalyseDataType.OverviewAnalyze oa : overview.overview_analyze_list) {
                number += oa.install_number;
            }
        }

        return number;
    }

    /**
     * Sums alarm_number the same way as the install count; an empty list gives 0.
     */
    public int getDeviceAlarmNum() {
        int number = 0;
        if (overview != null && overview.overview_analyze_list != null) {
            for (AnalyseDataType.OverviewAnalyze oa : overview.overview_analyze_list) {
                number += oa.alarm_number;
            }
        }

        return number;
    }

    /**
     * Counts the alarm data entries rather than summing a field, so three entries give 3.
     */
    public int getDeviceTotalWarningNum() {
        int number = 0;
        if (alarm_data_list != null) {
            number = alarm_data_list.size();
        }

        return number;
    }
}
