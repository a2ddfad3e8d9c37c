/*
 * Shows each ProjectManageResponse.DevItem as a name and id pair in the item_text row. A listener
 * typed on UserItem can be stored through setListener, but the binding here reads only the device
 * name and id.
 */
package com.bramelix.efairy.ui.adapter.project;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemClickEditorListener;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectUserDevAdapter extends BaseRecyclerAdapter<ProjectManageResponse.DevItem> {

    private OnItemClickEditorListener<ProjectManageResponse.UserItem> listener;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_text;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setText(R.id.text_lable, mList.get(position).efairydevice_name);
        // Empty-string concatenation turns the id into text for setText.
        holder.setText(R.id.text_value, ""+mList.get(position).efairydevice_id);

    }

    public void setListener(OnItemClickEditorListener<ProjectManageResponse.UserItem> listener) {
        this.listener = listener;
    }

}
