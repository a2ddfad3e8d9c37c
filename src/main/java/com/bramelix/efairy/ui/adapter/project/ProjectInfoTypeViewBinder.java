/*
 * Binds the project information card in a multi-type list: leader name and phone, project name,
 * address and description. The manager label and the title tap are enabled only when the project's
 * creator id, as text, equals the current user's id read from the cache at construction. For any
 * other project, the label is hidden and the title's click listener is cleared. The listener
 * therefore only ever receives projects the user created.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.project.ProjectItem;

import me.drakeet.multitype.ItemViewBinder;

public class ProjectInfoTypeViewBinder extends ItemViewBinder<ProjectItem, ProjectInfoTypeViewBinder.ViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Read once in the constructor. If it is null, no creator id matches, so every project is
     * treated as created by someone else.
     */
    private String userId;
    private String userName = "";


    public ProjectInfoTypeViewBinder(Context mContext) {
        this.mContext = mContext;
        userId = CacheManager.getUserId();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_project_info, parent, false);
        userName = CacheManager.getUserName();
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProjectItem dataItem) {

        //disable delete and edit operation
        if (!String.valueOf(dataItem.efairyproject_creator_id).equals(userId)) {
            holder.tvInfoManager.setVisibility(View.GONE);
            // Clearing the listener matters because holders are recycled. A card last bound to the
            // user's own project would otherwise keep its click handler.
            holder.layoutTitle.setOnClickListener(null);
        } else {

            holder.tvInfoManager.setVisibility(View.VISIBLE);


            // With no listener registered, the manager label is shown but no handler is attached
            // on this bind.
            if (onItemClickListener != null) {
                holder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(dataItem);
                    }
                });
            }
        }

        holder.tvLeaderName.setText(dataItem.efairyproject_user_name);
        holder.tvLeaderPhone.setText(dataItem.efairyproject_user_phonenumber);
        holder.tvProjectName.setText(dataItem.efairyproject_name);
        holder.tvProjectAddress.setText(dataItem.efairyproject_address);
        holder.tvProjectDesc.setText(dataItem.efairyproject_description);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvInfoManager;
        TextView tvLeaderName;
        TextView tvLeaderPhone;
        TextView tvProjectName;
        TextView tvProjectAddress;
        TextView tvProjectDesc;
        LinearLayout layoutTitle;

        ViewHolder(View itemView) {
            super(itemView);

            tvInfoManager = (TextView) itemView.findViewById(R.id.text_project_manager);

            tvLeaderName = (TextView) itemView.findViewById(R.id.text_leader_name);
            tvLeaderPhone = (TextView) itemView.findViewById(R.id.text_leader_phone);

            tvProjectName = (TextView) itemView.findViewById(R.id.text_project_name);
            tvProjectAddress = (TextView) itemView.findViewById(R.id.text_project_address);

            tvProjectDesc = (TextView) itemView.findViewById(R.id.text_project_desc);

            layoutTitle = (LinearLayout) itemView.findViewById(R.id.llayout_title);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickLisenter) {
        this.onItemClickListener = onItemClickLisenter;
    }

    public interface OnItemClickListener {
        void onItemClick(ProjectItem dataItem);
    }
}
