/*
 * Binds ProjectManagerDetail.Title entries, the header row of a list section, showing a title with
 * its item count and an optional label. The label's visibility follows showLable. A click listener
 * is attached only to a row whose label is visible, and it reports the row's classType to an
 * OnitemTitleClickListener. Rows without a label have their click listener removed, so a recycled
 * holder that showed a label before stops responding to clicks.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnitemTitleClickListener;
import com.bramelix.efairy.model.project.ProjectManagerDetail;

import me.drakeet.multitype.ItemViewBinder;

public class ProjectMangagerTitleTypeViewBinder extends ItemViewBinder<ProjectManagerDetail.Title,
        ProjectMangagerTitleTypeViewBinder.ViewHolder> {

    private OnitemTitleClickListener onItemClickListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_project_manager_title, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProjectManagerDetail.Title dataItem) {
        // The count is appended in parentheses, so a title "Users" with a count of 4 shows "Users
        // (4)".
        holder.titleText.setText(dataItem.title+" ("+dataItem.count+")");
        // The label text is set before the visibility check, so it is current whichever branch
        // runs.
        holder.lableText.setText(dataItem.lable);
        if(dataItem.showLable){
            holder.lableText.setVisibility(View.VISIBLE);
            // With no listener set, the label is still shown but no handler is attached here.
            if (onItemClickListener!=null){
                holder.titileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClickListener(dataItem.classType);
                    }
                });
            }
        }else {
            holder.lableText.setVisibility(View.GONE);
            // Clears any handler left on this recycled holder from an earlier bind of a labelled
            // title.
            holder.titileLayout.setOnClickListener(null);
        }

    }

    public void setOnItemClickListener(OnitemTitleClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titileLayout;
        TextView titleText;
        TextView lableText;
        ViewHolder(View itemView) {
            super(itemView);
            titileLayout=(LinearLayout)itemView.findViewById(R.id.llayout_title);
            titleText=(TextView)itemView.findViewById(R.id.text_title);
            lableText=(TextView)itemView.findViewById(R.id.text_project_manager);

        }
    }

}
