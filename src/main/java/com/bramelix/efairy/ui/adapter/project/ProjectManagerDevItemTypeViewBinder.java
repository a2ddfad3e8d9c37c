/*
 * Binds one device row in the project management list, with the device name as the label and the
 * device id as the value. A tap on the row reaches the registered listener with that device. This
 * works only if the listener was set before the row was bound, because the click handler is
 * attached during binding.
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

import me.drakeet.multitype.ItemViewBinder;

/**
 * 项目管理：设备列表
 */

public class ProjectManagerDevItemTypeViewBinder extends ItemViewBinder<ProjectManageResponse.DevItem, ProjectManagerDevItemTypeViewBinder.ViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ProjectManagerDevItemTypeViewBinder(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_project_manager_items, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProjectManageResponse.DevItem dataItem) {
        holder.lableText.setText(dataItem.efairydevice_name);
        // Appending an empty string turns the id into its text form before it is shown.
        holder.valueText.setText(dataItem.efairydevice_id + "");

        // The field is checked at bind time. Rows bound before setOnItemClickListener get no
        // handler until they are bound again.
        if (onItemClickListener != null) {
            holder.llayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(dataItem);
                }
            });
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView lableText;
        TextView valueText;
        LinearLayout llayout;

        /**
         * The label, value and row container are looked up once per holder, so binding only sets
         * text and listeners.
         */
        ViewHolder(View itemView) {
            super(itemView);
            lableText = (TextView) itemView.findViewById(R.id.ll_project_lable);
            valueText = (TextView) itemView.findViewById(R.id.text_project_value);
            llayout = (LinearLayout) itemView.findViewById(R.id.ll_project_item);
        }
    }


    /**
     * Call this before the list binds its rows, because the listener is read in onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProjectManageResponse.DevItem dataItem);
    }
}
