/*
 * Holds one page of alarm records together with the overall row count.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.warn.AlarmItem;

import java.util.List;

public class AlarmListRespnse {

    public int total_rows;

    public List<AlarmItem> alarmrecord_list;
}
