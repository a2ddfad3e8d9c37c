/*
 * Binds device conversations to message rows showing the device name, the time of the last sent
 * message, an unread marker and the message content. An edit mode flag shows or hides a selection
 * checkbox on each row, checked to match the item's selected flag.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.adapter.msg.DeviceConversation;
import com.bramelix.efairy.utils.DateUtils;

public class NewsAdapter extends BaseRecyclerAdapter<DeviceConversation> {

    private boolean isEdit = false;

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dev_msg;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        final DeviceConversation item = mList.get(position);

        holder.setText(R.id.text_dev_name, item.msgItem.efairydevice_name);
        holder.setText(R.id.text_dev_state, DateUtils.getFormatDatePattern(item.conversation.getSentTime()));
        // The unread marker only shows when the conversation has one or more unread messages.
        if (item.conversation.getUnreadMessageCount() > 0) {
            holder.getView(R.id.tv_unread_msg_tip).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_unread_msg_tip).setVisibility(View.GONE);
        }
        holder.setText(R.id.text_dev_status, item.msgItem.get_content());

        CheckBox checkSelected = (CheckBox) holder.getView(R.id.iv_selected);
        // Drops any click handler left on the recycled checkbox before its state is set for this
        // item.
        checkSelected.setOnClickListener(null);
        if (isEdit) {
            checkSelected.setVisibility(View.VISIBLE);
            if (item.isSeleted) {
                checkSelected.setChecked(true);
            } else {
                checkSelected.setChecked(false);
            }
        } else {
            checkSelected.setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the flag; rows show the change once the list is bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
