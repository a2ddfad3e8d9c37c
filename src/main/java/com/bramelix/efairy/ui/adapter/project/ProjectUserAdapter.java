/*
 * Lists project users by nickname and phone number, each row with edit and delete controls. The
 * isCreateByOthers flag, fixed at construction, hides those controls in every row when true and
 * shows them otherwise. Clicks on edit and delete go to an OnItemClickEditorListener with the item
 * and its position, but only when a listener was set before the row is bound.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectUserAdapter extends BaseRecyclerAdapter<ProjectManageResponse.UserItem> {

    private OnItemClickEditorListener<ProjectManageResponse.UserItem> listener;
    /**
     * When true, the edit section is hidden in every row; it cannot change after construction.
     */
    private boolean isCreateByOthers;

    public ProjectUserAdapter(boolean isCreateByOthers) {
        this.isCreateByOthers = isCreateByOthers;

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_manager_user_list;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, final int position) {
        // final so the handlers below capture this row's item.
        final ProjectManageResponse.UserItem item = mList.get(position);
        holder.setText(R.id.text_lable, item.efairyuser_nickname);
        holder.setText(R.id.text_value, item.efairyuser_phonenumber);
        if (isCreateByOthers) {
            holder.getView(R.id.edit_manager_layout_line).setVisibility(View.GONE);
            holder.getView(R.id.edit_manager_layout_root).setVisibility(View.GONE);

        } else {
            // Visibility is set in both branches, so a recycled row always matches the flag.
            holder.getView(R.id.edit_manager_layout_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.edit_manager_layout_root).setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            holder.getView(R.id.llayout_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured when this row was bound.
                    listener.onEdit(item, position);
                }
            });

            holder.getView(R.id.llayout_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gets the same item and position as onEdit, so the listener tells the two
                    // actions apart only by which method is called.
                    listener.onDelete(item, position);
                }
            });
        }
    }

    public void setListener(OnItemClickEditorListener<ProjectManageResponse.UserItem> listener) {
        this.listener = listener;
    }
}
