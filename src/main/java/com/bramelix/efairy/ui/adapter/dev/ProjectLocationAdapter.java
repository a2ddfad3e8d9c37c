/*
 * Lists project items with their name and address and tracks one highlighted row. Binding paints
 * the row at selectPostion grey and every other row white. Each bind installs click listeners that
 * record the tapped position and pass it to the registered OnItemViewClickListener. mList and
 * mContext come from BaseRecyclerAdapter, which is given its row layout through getItemLayoutId.
 */
package com.bramelix.efairy.ui.adapter.dev;

import android.content.Context;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectLocationAdapter extends BaseRecyclerAdapter<ProjectItem> {
    /**
     * -1 matches no adapter position, so no row is grey until the first tap.
     */
    private int selectPostion = -1;//默认不选中
    public ProjectLocationAdapter(Context context) {
        super(context);
    }
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_project_location;
    }
    @Override
    protected void onBindBaseRecyclerViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        final ProjectItem projectItem = mList.get(position);
        holder.setText(R.id.tv_project_name, projectItem.efairyproject_name);
        holder.setText(R.id.tv_project_adress, projectItem.efairyproject_address);
        if (position == selectPostion) {
            holder.getView(R.id.llayout_item).setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
        } else {
            holder.getView(R.id.llayout_item).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.getView(R.id.llayout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The refresh after the callback
                // repaints both the old and the new highlighted rows, but it runs only when a
                // listener is set.
                selectPostion = position;
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemClick(holder, position);
                    notifyDataSetChanged();
                }
            }
        });
        holder.getView(R.id.ll_go_here).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A go-here tap also records the selection but does not refresh, so the highlight
                // moves only on the next rebind.
                selectPostion = position;
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemClickGoHere(projectItem, position);
                }
            }
        });

    }


    /**
     * May stay null, and both click paths check for that before calling it.
     */
    private OnItemViewClickListener onItemViewClickListener;
    public interface OnItemViewClickListener {
        void onItemClick(BaseRecyclerViewHolder holder, int position);
        void onItemClickGoHere(ProjectItem item, int position);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }
}
