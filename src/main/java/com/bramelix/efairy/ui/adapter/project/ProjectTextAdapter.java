/*
 * Shows each ProjectManageResponse.DevItem as a name and id pair in the item_project_inner row,
 * with no click handling.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.content.Context;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectTextAdapter extends BaseRecyclerAdapter<ProjectManageResponse.DevItem> {

    private Context mContext;
    public ProjectTextAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_project_inner;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setText(R.id.ll_project_lable, mList.get(position).efairydevice_name);
        // Empty-string concatenation turns the id into text before it is passed to setText.
        holder.setText(R.id.text_project_value, ""+mList.get(position).efairydevice_id);

    }
}
