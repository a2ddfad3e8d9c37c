/*
 * Groups the alarm counts for one device type, as a list of items that each pair a pt with its
 * alarm count.
 */
package com.bramelix.efairy.model.report;

import java.util.List;

/**
 * Describe: 某类设备各点序的报警次数
 */
public class AlarmScaleMapEntity {
    public int device_type;
    public List<ScaleMapItem> scale_map_list;

    public class ScaleMapItem {
        public int alarm_times;
        public int pt;
    }
}
