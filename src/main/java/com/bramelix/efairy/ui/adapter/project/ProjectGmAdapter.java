/*
 * Lists a project's managers, each row showing the user's nickname and phone number, with the edit
 * control always hidden. If a listener is registered when a row is bound, tapping delete passes it
 * the item at the bound position, along with that position.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

/**
 * 项目管理员adapter
 */
public class ProjectGmAdapter extends BaseRecyclerAdapter<ProjectManageResponse.GmItme> {
    private OnItemClickEditorListener<ProjectManageResponse.GmItme> listener;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_manager_user_list;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, final int position) {

        holder.setText(R.id.text_lable, mList.get(position).efairyuser_nickname);
        holder.setText(R.id.text_value, mList.get(position).efairyuser_phonenumber);
        holder.getView(R.id.llayout_edit).setVisibility(View.GONE);

        if (listener != null) {
            holder.getView(R.id.llayout_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched at click time using the position captured at bind. It is
                    // whatever the list holds at that index when the row is tapped.
                    listener.onDelete(mList.get(position), position);
                }
            });
        }
    }

    public void setListener(OnItemClickEditorListener<ProjectManageResponse.GmItme> listener) {
        this.listener = listener;
    }
}
