/*
 * Renders the current user's own messages on the right side of a multi-type list. The user's name
 * and avatar URL are read from the cache once, when the binder is built, so every row shows that
 * same identity. Later cache changes do not reach this binder. Each bind sets the message text and
 * time, then loads the avatar.
 */
package com.bramelix.efairy.ui.adapter.msg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;

import me.drakeet.multitype.ItemViewBinder;

public class MsgChatRightViewBinder extends ItemViewBinder<MsgItem, MsgChatRightViewBinder.ViewHolder> {

    private Context mContext;
    private String userName;
    private String userAvater;

    /**
     * Both values are read once here and reused for every row this instance binds.
     */
    public MsgChatRightViewBinder(Context mContext) {
        this.mContext = mContext;
        userName = CacheManager.getUserName();
        userAvater = CacheManager.getUserAvater();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_msg_right, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MsgItem item) {


        holder.userName.setText(userName);
        holder.msgContent.setText(item.get_content());
        holder.timeText.setText(item.getmsg_time());


        // The image is loaded with the stored Context and the cached avatar URL, and the default
        // user icon resource is passed along with them.
        ImageLoaderFactory.getImageLoader().loadImage(mContext, holder.avater, userAvater, R.drawable.user_default_icon, false);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avater;
        TextView userName;
        TextView msgContent;
        TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.msg_user_avater);
            userName = (TextView) itemView.findViewById(R.id.chat_msg_name);
            msgContent = (TextView) itemView.findViewById(R.id.chat_msg_content);
            timeText = (TextView) itemView.findViewById(R.id.chatting_msg_item_tv_sendtime);
        }
    }


}
