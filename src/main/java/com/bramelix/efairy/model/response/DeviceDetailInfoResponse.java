/*
 * Extends the device item with detail parameters, a list of sensor stream names, a history of
 * realtime samples and the latest sample, all kept in public fields.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.dev.DeviceDetailInfo;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.dev.DeviceRealTimeDataItem;

import java.util.List;

public class DeviceDetailInfoResponse extends DeviceItem {

    //设备详细参数
    public DeviceDetailInfo device_info;


    //传感器
    public List<String> data_stream_list;

    //历史数据
    public List<List<RealtimeData>> deviceReltimeDataList;

    public RealtimeData realtime_data;

    /**
     * One sample is a timestamp ts and the data items read at that time; the history keeps these
     * as a list of lists.
     */
    public static class RealtimeData {
        public long ts;
        public List<DeviceRealTimeDataItem> data;
    }
}
