/*
 * Push message payload: display text plus an Item whose type says which kind of record the id
 * points to.
 */
package com.bramelix.efairy.model;

import java.io.Serializable;

public class JPushResult implements Serializable {
    public static class Item implements Serializable {
        //消息类型标识
        public int type;
        //订单ID/警报ID/设备ID/工程ID/公告ID
        public long id;
    }
    public String content;
    public Item efairy;
}
