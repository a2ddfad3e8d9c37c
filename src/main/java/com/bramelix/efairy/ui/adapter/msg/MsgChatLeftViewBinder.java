/*
 * Renders incoming messages on the left side of a multi-type list, all labelled with the device
 * name given at construction. Warning messages (type 1) show a button whose icon is green when
 * handled (handle flag 1) and red otherwise. Outside select mode, tapping that button reports to
 * the listener through the green or red callback. In select mode, unhandled warnings show a
 * checkbox, and the button toggles item.isSelected instead. Checkbox visibility is set only during
 * binding, so rows already bound keep their old state until they are rebound.
 */
package com.bramelix.efairy.ui.adapter.msg;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.msg.MsgItem;

import me.drakeet.multitype.ItemViewBinder;

public class MsgChatLeftViewBinder extends ItemViewBinder<MsgItem, MsgChatLeftViewBinder.ViewHolder> {

    private String deviceName;
    /**
     * Off by default. When it is on, unhandled warnings show a checkbox, and the warning button
     * toggles the selection instead of reporting.
     */
    private boolean isSelectType = false;
    private OnItemClickLisenter onItemClickLisenter;

    public MsgChatLeftViewBinder(String deviceName) {
        this.deviceName = deviceName;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_msg_left, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final MsgItem item) {

        holder.userName.setText(deviceName);
        holder.msgContent.setText(item.get_content());
        holder.timeText.setText(item.getmsg_time());

        holder.warningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks do nothing for non-warning messages or when no listener is registered.
                // Both checks run at click time, so a listener set after binding still takes
                // effect here.
                if (item.get_msgtype() == 1 && onItemClickLisenter != null) {
                    if (item.get_ishandle() == 1) {//已处理
                        onItemClickLisenter.onGreenBtnClick(item);
                    } else {//report
                        // The mode is read when the button is clicked, not when the row is bound.
                        if (!isSelectType) {
                            onItemClickLisenter.onRedBtnClick(item);
                        } else {
                            //change ui
                            if (item.isSelected) {
                                holder.ivselected.setChecked(false);
                                item.isSelected = false;
                            } else {
                                holder.ivselected.setChecked(true);
                                item.isSelected = true;
                            }
                        }
                    }
                }
            }
        });

        // This replaces the listener left by the holder's previous item before setChecked below
        // runs. The state change is therefore written to the current item, not to the item the
        // recycled holder showed last.
        holder.ivselected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isSelected = isChecked;
            }
        });

        // Every recycled row is reset to the plain state first, and the warning branch below
        // reveals only what this item needs. Without the reset, a button or checkbox from an
        // earlier warning row would linger.
        holder.warningBtn.setVisibility(View.GONE);
        holder.ivselected.setVisibility(View.GONE);
        holder.ivselected.setChecked(item.isSelected);
        holder.itemView.setBackgroundResource(R.color.bg_gray);


        if (onItemClickLisenter != null) {
            holder.avater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickLisenter.onAvaterBtnClick(item);
                }
            });
        }


        // Example: type 1 with handle flag 0 in select mode gets the red icon and a visible
        // checkbox. With flag 1 it gets only the green icon.
        if (item.get_msgtype() == 1) {//warning
            holder.warningBtn.setVisibility(View.VISIBLE);
            if (item.get_ishandle() == 1) {//已处理
                holder.warningBtn.setImageResource(R.drawable.warnning_green_icon);
            } else {//report
                holder.warningBtn.setImageResource(R.drawable.warning_red_icon);
                if (isSelectType) {
                    holder.ivselected.setVisibility(View.VISIBLE);
                    holder.ivselected.setChecked(item.isSelected);
                }
            }
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avater;
        CheckBox ivselected;
        TextView userName;
        TextView msgContent;
        TextView timeText;
        ImageView warningBtn;

        ViewHolder(View itemView) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.msg_user_avater);
            ivselected = (CheckBox) itemView.findViewById(R.id.iv_selected);
            userName = (TextView) itemView.findViewById(R.id.chat_msg_name);
            msgContent = (TextView) itemView.findViewById(R.id.chat_msg_content);
            timeText = (TextView) itemView.findViewById(R.id.chatting_msg_item_tv_sendtime);
            warningBtn = (ImageView) itemView.findViewById(R.id.iv_btn_warning);
        }
    }

    public void setSelectType(boolean selectType) {
        isSelectType = selectType;
    }

    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        this.onItemClickLisenter = onItemClickLisenter;

    }

    public interface OnItemClickLisenter {
        void onItemClick(MsgItem msgItem);

        void onAvaterBtnClick(MsgItem msgItem);

        void onRedBtnClick(MsgItem msgItem);

        void onGreenBtnClick(MsgItem msgItem);
    }

}
