/*
 * Binds ProjectManagerDetail.Tail entries, the footer row of a list section, to a single icon
 * inside a clickable layout. The icon follows the tail's hasMore flag, and a click reports the
 * tail's classType and hasMore to an OnItemTailClickListener so the caller can act on that section
 * type. The listener is read at bind time, so it has to be set before rows are bound to take
 * effect.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.OnItemTailClickListener;
import com.bramelix.efairy.model.project.ProjectManagerDetail;

import me.drakeet.multitype.ItemViewBinder;

public class ProjectMangagerTailTypeViewBinder extends ItemViewBinder<ProjectManagerDetail.Tail,
        ProjectMangagerTailTypeViewBinder.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; rows bound while it is null get no click
     * handler.
     */
    private OnItemTailClickListener onItemClickListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_project_manager_tail, parent, false);
        return new ViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ProjectManagerDetail.Tail dataItem) {
        // hasMore true shows the next-more icon and false shows the restart icon, so one row
        // layout serves both states.
        if(dataItem.hasMore){
            holder.nextImage.setImageResource(R.drawable.icon_next_more);
        }else {
            holder.nextImage.setImageResource(R.drawable.icon_restart);
        }

        if(onItemClickListener!=null) {
            holder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both values come from the dataItem captured at bind time, so the callback
                    // reports this tail's section type and state.
                    onItemClickListener.onItemClickListener(dataItem.classType, dataItem.hasMore);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemTailClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout nextLayout;
        ImageView nextImage;
        ViewHolder(View itemView) {
            super(itemView);
            nextLayout=(LinearLayout)itemView.findViewById(R.id.llayout_next);
            nextImage=(ImageView)itemView.findViewById(R.id.iv_next);
        }
    }

}
