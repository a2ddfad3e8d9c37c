/*
 * One real-time data reading, with a type tag and five integer values.
 */
package com.bramelix.efairy.model.dev;

public class DeviceRealTimeDataItem {
    public long localType;

    public int st;
    public int rtv;
    public int thv;
    public int pt;
    public int cid;

    @Override
    public DeviceRealTimeDataItem clone(){
        DeviceRealTimeDataItem item = new DeviceRealTimeDataItem();
        item.st = this.st;
        item.rtv = this.rtv;
        item.thv = this.thv;
        item.pt = this.pt;
        item.cid = this.cid;

        return item;
    }

}
