/*
 * Lists projects by name using the same row layout as SelectProjectAdapter, but hides the row's
 * radio button so the entries carry no selection mark.
 */
package com.bramelix.efairy.ui.adapter.announce;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class InputSelectProjectAdapter extends BaseRecyclerAdapter<ProjectItem> {

    public InputSelectProjectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_project;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setText(R.id.text_project_name, mList.get(position).efairyproject_name);
        RadioButton radioButton = (RadioButton) holder.getView(R.id.rbn_selected);
        // The button is hidden on every bind because the layout is shared, and this adapter is the
        // only place shown that hides it.
        radioButton.setVisibility(View.GONE);
    }
}
