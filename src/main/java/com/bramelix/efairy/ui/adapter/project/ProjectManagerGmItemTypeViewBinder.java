/*
 * Binds project manager rows in the project management list, with the nickname as the label and
 * the phone number as the value. With a listener registered, tapping the row passes the item to
 * it. Without one, the value loses its compound drawables and gets a fixed right padding of 15dp,
 * so the row carries no tap cue.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.utils.ScreenUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 项目管理：项目经理
 */

public class ProjectManagerGmItemTypeViewBinder extends ItemViewBinder<ProjectManageResponse.GmItme, ProjectManagerGmItemTypeViewBinder.ViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Pixel value of 15dp, computed once in the constructor and reused for every row bound without
     * a listener.
     */
    private int padingRight;

    public ProjectManagerGmItemTypeViewBinder(Context mContext) {
        this.mContext = mContext;

        //15dp
        padingRight = ScreenUtil.dp2pix(15.0F);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_project_manager_items, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProjectManageResponse.GmItme dataItem) {
        holder.lableText.setText(dataItem.efairyuser_nickname);
        // Concatenating with an empty string shows the phone number as text whatever its type, and
        // shows a null number as "null".
        holder.valueText.setText(dataItem.efairyuser_phonenumber + "");

        if (onItemClickListener != null) {
            holder.llayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(dataItem);
                }
            });
        } else {
            //disable touch
            holder.valueText.setCompoundDrawables(null, null, null, null);
            holder.valueText.setPadding(0, 0, padingRight, 0);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView lableText;
        TextView valueText;
        LinearLayout llayout;

        ViewHolder(View itemView) {
            super(itemView);
            lableText = (TextView) itemView.findViewById(R.id.ll_project_lable);
            valueText = (TextView) itemView.findViewById(R.id.text_project_value);
            llayout = (LinearLayout) itemView.findViewById(R.id.ll_project_item);
        }
    }


    /**
     * Set this before binding. Rows bound earlier keep the stripped appearance and no click
     * handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProjectManageResponse.GmItme dataItem);
    }
}
