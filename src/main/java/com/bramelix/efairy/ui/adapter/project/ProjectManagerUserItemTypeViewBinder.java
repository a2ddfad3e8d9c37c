/*
 * Binds ProjectManageResponse.UserItem entries to rows of a multitype RecyclerView list, showing
 * each user's nickname and phone number. onCreateViewHolder inflates the row and ViewHolder looks
 * up its three views once, then onBindViewHolder fills them for each item. A click on the row
 * layout goes to the OnItemClickListener with the bound item, but only if a listener was set
 * before that row was bound, so setOnItemClickListener should be called before the list is shown.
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
import com.bramelix.efairy.model.response.ProjectManageResponse;

import me.drakeet.multitype.ItemViewBinder;

public class ProjectManagerUserItemTypeViewBinder extends ItemViewBinder<ProjectManageResponse.UserItem,
        ProjectManagerUserItemTypeViewBinder.ViewHolder> {

    private Context mContext;
    /**
     * Optional; while null, binding attaches no click handler to the row.
     */
    private OnItemClickListener onItemClickListener;

    public ProjectManagerUserItemTypeViewBinder(Context context){
        this.mContext=context;

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still applies its layout params.
        View root = inflater.inflate(R.layout.item_project_manager_items, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProjectManageResponse.UserItem dataItem) {
        holder.lableText.setText(dataItem.efairyuser_nickname);
        // Concatenating with an empty string turns the value into text, so if the field is numeric
        // setText does not treat it as a resource id.
        holder.valueText.setText(""+dataItem.efairyuser_phonenumber);
        if(onItemClickListener!=null){
            holder.llayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dataItem is final so this handler reports the item bound to this row at bind
                    // time.
                    onItemClickListener.onItemClick(dataItem);
                }
            });
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView lableText;
        TextView valueText;
        LinearLayout llayout;

        /**
         * Each view is found once per holder and reused every time the row is rebound.
         */
        ViewHolder(View itemView) {
            super(itemView);
            lableText=(TextView) itemView.findViewById(R.id.ll_project_lable);
            valueText=(TextView) itemView.findViewById(R.id.text_project_value);
            llayout=(LinearLayout) itemView.findViewById(R.id.ll_project_item);
        }
    }


    public interface OnItemClickListener{
        public void onItemClick(ProjectManageResponse.UserItem userItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
}
