/*
 * Lists devices that have unhandled items, each with its id, name and count of unhandled items,
 * plus a total row count for the whole list.
 */
package com.bramelix.efairy.model.response;

import java.util.List;

public class AlarmNodoResponse {

    public int total_rows;

    public List<AlarmDev> unhandle_device_list;

    public static class AlarmDev {

        public long efairydevice_id;

        public String efairydevice_name;

        public int unhandle_number;
    }

}
