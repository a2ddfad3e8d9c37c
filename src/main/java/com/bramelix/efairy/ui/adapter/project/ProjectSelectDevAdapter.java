/*
 * Lists ProjectManageResponse.DevItem devices with name, id and a select icon, and lets the user
 * toggle each one. Selection lives in each item's isSelected field in mList, so callers read the
 * chosen devices from the data list, not from the views.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.response.ProjectManageResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectSelectDevAdapter extends BaseRecyclerAdapter<ProjectManageResponse.DevItem>{
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dev_select;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, final int position) {
        holder.setText(R.id.text_name, mList.get(position).efairydevice_name);
        // Empty-string concatenation turns the id into text for setText.
        holder.setText(R.id.text_dev_id, ""+mList.get(position).efairydevice_id);
        if(mList.get(position).isSelected){
            holder.getImageView(R.id.iv_select).setImageResource(R.drawable.icon_selected);
        }else {
            holder.getImageView(R.id.iv_select).setImageResource(R.drawable.icon_no_select);
        }
        holder.getView(R.id.llayout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the data item, then notifyDataSetChanged rebinds every row so
                // its icon is redrawn from the new state.
                mList.get(position).isSelected=!mList.get(position).isSelected;
                notifyDataSetChanged();
            }
        });
    }
}
