/*
 * Lists a project's devices, each row showing the device name and the device id as text. The edit
 * and delete area is hidden when the project was created by someone else and shown for the user's
 * own project. If a listener is registered before binding, taps on edit, delete or the row itself
 * go to it with the item and its bind-time position.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectDevAdapter extends BaseRecyclerAdapter<ProjectManageResponse.DevItem> {

    /**
     * Fixed at construction. It decides, for every row, whether the edit and delete area is shown.
     */
    private boolean isCreateByOthers;
    private OnItemClickEditorListener<ProjectManageResponse.DevItem> listener;

    public ProjectDevAdapter(boolean isCreateByOthers) {
        this.isCreateByOthers = isCreateByOthers;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_manager_user_list;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        // A final copy, so the anonymous click handlers can capture the bound position.
        final int position_=position;
        final ProjectManageResponse.DevItem item = mList.get(position_);
        holder.setText(R.id.text_lable, item.efairydevice_name);
        // Appending an empty string turns the id into its text form before it is shown.
        holder.setText(R.id.text_value, item.efairydevice_id + "");


        // Both the divider and the edit area root are set on every bind, so recycled rows match
        // the current flag.
        if (isCreateByOthers) {
            //others project
            holder.getView(R.id.edit_manager_layout_line).setVisibility(View.GONE);
            holder.getView(R.id.edit_manager_layout_root).setVisibility(View.GONE);
        } else {
            //my project
            holder.getView(R.id.edit_manager_layout_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.edit_manager_layout_root).setVisibility(View.VISIBLE);

        }


        // Handlers are attached only when a listener exists at bind time. A listener set later
        // reaches only rows that are bound again.
        if (listener != null) {
            holder.getView(R.id.llayout_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(item, position_);
                }
            });
            holder.getView(R.id.llayout_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(item, position_);
                }
            });

            holder.getView(R.id.llayout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position_);
                }
            });
        }

    }

    public void setListener(OnItemClickEditorListener<ProjectManageResponse.DevItem> listener) {
        this.listener = listener;
    }
}
