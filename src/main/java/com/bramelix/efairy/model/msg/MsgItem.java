/*
 * Holds one device message. Its message fields are private and are reached through shortened
 * accessors, and it also has a public device name and an isSelected flag that starts as false. It
 * is Serializable, so Java serialization can carry the whole item.
 */
package com.bramelix.efairy.model.msg;

import java.io.Serializable;

public class MsgItem implements Serializable {
    /**
     * The accessors drop the efairydevicemsg prefix: efairydevicemsg_id is read with get_id and
     * written with set_id, and the other fields follow the same pattern.
     */
    private long efairydevicemsg_id;
    private String efairydevicemsg_uuid;
    private String efairydevicemsg_time;  // 时间
    private String efairydevicemsg_content;  // 内容
    private int efairydevicemsg_msgtype;  // 1 计划任务  2： 日团队  3 维保
    private int efairydevicemsg_ishandle;  // 0 未处理 1 已经处理
    private String efairydevicemsg_from_id;
    private String efairydevicemsg_to_id;

    /**
     * Unlike the message fields, the device name and the selection flag are public fields with no
     * accessors.
     */
    public String efairydevice_name;  // 设备名称

    public boolean isSelected = false;  // 是否选中


    public long get_id() {
        return efairydevicemsg_id;
    }

    public void set_id(long efairydevicemsg_id) {
        this.efairydevicemsg_id = efairydevicemsg_id;
    }

    public String get_uuid() {
        return efairydevicemsg_uuid;
    }

    public void set_uuid(String efairydevicemsg_uuid) {
        this.efairydevicemsg_uuid = efairydevicemsg_uuid;
    }
    
    /**
     * The time accessor is named getmsg_time, not get_time. The time is kept as a String, not
     * parsed.
     */
    public String getmsg_time() {
        return efairydevicemsg_time;
    }

    public void setmsg_time(String efairydevicemsg_time) {
        this.efairydevicemsg_time = efairydevicemsg_time;
    }

    public String get_content() {
        return efairydevicemsg_content;
    }

    public void set_content(String efairydevicemsg_content) {
        this.efairydevicemsg_content = efairydevicemsg_content;
    }

    public int get_msgtype() {
        return efairydevicemsg_msgtype;
    }

    public void set_msgtype(int efairydevicemsg_msgtype) {
        this.efairydevicemsg_msgtype = efairydevicemsg_msgtype;
    }

    /**
     * Returns 0 for unhandled and 1 for handled, following the field's own note.
     */
    public int get_ishandle() {
        return efairydevicemsg_ishandle;
    }

    public void set_ishandle(int efairydevicemsg_ishandle) {
        this.efairydevicemsg_ishandle = efairydevicemsg_ishandle;
    }

    public String get_from_id() {
        return efairydevicemsg_from_id;
    }

    public void set_from_id(String efairydevicemsg_from_id) {
        this.efairydevicemsg_from_id = efairydevicemsg_from_id;
    }

    public String get_to_id() {
        return efairydevicemsg_to_id;
    }

    public void set_to_id(String efairydevicemsg_to_id) {
        this.efairydevicemsg_to_id = efairydevicemsg_to_id;
    }
}
