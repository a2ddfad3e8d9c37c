/*
 * Lists projects by name with a radio button whose checked state mirrors each item's isSelected
 * flag. Selection therefore lives in the data and is redrawn through refreshData or a notify call.
 */
package com.bramelix.efairy.ui.adapter.announce;

import android.content.Context;
import android.widget.RadioButton;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class SelectProjectAdapter extends BaseRecyclerAdapter<ProjectItem> {

    public SelectProjectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_project;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        ProjectItem item = mList.get(position);
        holder.setText(R.id.text_project_name, item.efairyproject_name);
        RadioButton radioButton = (RadioButton) holder.getView(R.id.rbn_selected);
        // The checked state is reset from the item on each bind, so a recycled row never keeps
        // another project's check.
        radioButton.setChecked(item.isSelected);
    }
}
