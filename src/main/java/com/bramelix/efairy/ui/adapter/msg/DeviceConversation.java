/*
 * Plain holder that pairs a messaging conversation with its message item and a selection flag.
 */
package com.bramelix.efairy.ui.adapter.msg;

import com.bramelix.efairy.model.msg.MsgItem;

import io.rong.imlib.model.Conversation;

public class DeviceConversation {
    public Conversation conversation;
    public MsgItem msgItem;
    public boolean isSeleted;
}
