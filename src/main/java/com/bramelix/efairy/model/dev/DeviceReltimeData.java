/*
 * Container for a list of real-time data items.
 */
package com.bramelix.efairy.model.dev;

import java.util.List;

public class DeviceReltimeData {
    public List<DeviceRealTimeDataItem> data;
}
