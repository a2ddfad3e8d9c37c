/*
 * Binds project items to rows showing the name, address, online device count against total
 * devices, and a user total. One row can be highlighted with a gray background by its position;
 * all other rows get white.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectListAdapter extends BaseRecyclerAdapter<ProjectItem> {

    private int selectPosition = -1;

    public ProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_project_lis;
    }


    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        ProjectItem item = mList.get(position);

        holder.setText(R.id.text_project_name, item.efairyproject_name);
        holder.setText(R.id.tv_project_adress, item.efairyproject_address);
        // Shown as "online/total", e.g. 4 online of 10 devices gives "4/10".
        holder.setText(R.id.text_project_number, item.efairyproject_device_online_number + "/" + item.efairyproject_total_devices);
        // Java works left to right here, so if both fields are numbers they are added before
        // becoming text: 3 users and 2 gms show as "5".
        holder.setText(R.id.text_project_user_number, item.efairyproject_total_users + item.efairyproject_total_gms + "");

        // A position of -1 means no selection, so every row is white.
        if (selectPosition >= 0 && selectPosition < mList.size() && selectPosition == position) {
            holder.getView(R.id.ll_root).setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
        } else {
            holder.getView(R.id.ll_root).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }

    /**
     * Only stores the position; the highlight moves when rows are bound again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

}
