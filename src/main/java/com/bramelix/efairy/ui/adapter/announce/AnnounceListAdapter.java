/*
 * Binds announcement items to RecyclerView rows through BaseRecyclerAdapter and gives each row a
 * read or unread look. The three text colours are resolved once in the constructor and reused on
 * every bind. Row taps and long presses go to the listener passed to setListener. Handlers are
 * attached only to rows bound while that listener is non-null, so it has to be set before the rows
 * bind.
 */
package com.bramelix.efairy.ui.adapter.announce;

import android.content.Context;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.announce.AnnounceItem;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

/**
 * 公告列表适配器
 */
public class AnnounceListAdapter extends BaseRecyclerAdapter<AnnounceItem> {
    /** item上的内容点击回调处理 */
    private OnItemClickEditorListener<AnnounceItem> listener;

    /**
     * Looked up once from resources so that binding does not fetch colours again; timeColor also
     * greys out both the title and the content of read items.
     */
    private int titleColor;
    private int contentColor;
    private int timeColor;

    public AnnounceListAdapter(Context context) {
        super(context);
        titleColor = context.getResources().getColor(R.color.main_title2_black);
        contentColor = context.getResources().getColor(R.color.main_title3_black);
        timeColor = context.getResources().getColor(R.color.font_gray_3);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_annouce_list_view;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        // Unread rows show the red dot and the normal title and content colours, while read rows
        // hide the dot and use timeColor for both texts. Each branch sets every view state it
        // touches, because a recycled holder still carries the previous row's look.
        final AnnounceItem item = mList.get(position);
        // 如果是已读，则显示灰色
        if (item.efairyuserhasannouncement_is_read == AnnounceItem.IS_READ) {
            holder.getImageView(R.id.iv_red_dot).setVisibility(View.GONE);
            holder.getTextView(R.id.text_title).setTextColor(timeColor);
            holder.getTextView(R.id.text_content).setTextColor(timeColor);
        } else {
            holder.getImageView(R.id.iv_red_dot).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.text_title).setTextColor(titleColor);
            holder.getTextView(R.id.text_content).setTextColor(contentColor);
        }
        holder.setText(R.id.text_title, item.efairyannouncement_title);
        holder.setText(R.id.text_content, item.efairyannouncement_content);
        holder.setText(R.id.text_company_name, item.efairyannouncement_publisher_nickname);
        holder.setText(R.id.text_send_time, item.efairyannouncement_add_time);
        // 点击条目、长按删除交给setListener设置的回调
        if (listener != null) {
            // The position comes from getAdapterPosition when the click happens, not from the
            // bound position, so it tracks later inserts or removals; the captured item stays the
            // one bound here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onDelete(item, holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }

    /**
     * 设置item上的内容点击回调处理
     */
    public void setListener(OnItemClickEditorListener<AnnounceItem> listener) {
        this.listener = listener;
    }
}
