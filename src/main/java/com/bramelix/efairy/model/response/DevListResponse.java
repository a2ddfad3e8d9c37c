/*
 * Holds a list of device items and the total number of rows.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.dev.DeviceItem;

import java.util.List;

public class DevListResponse {

    public int total_rows;

    public List<DeviceItem> device_list;

}
