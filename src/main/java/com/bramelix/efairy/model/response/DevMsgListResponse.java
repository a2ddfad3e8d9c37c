/*
 * Holds a list of device message items and the total row count.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.msg.MsgItem;

import java.util.List;

public class DevMsgListResponse {

    public int total_rows;

    public List<MsgItem> device_msglist;
}
