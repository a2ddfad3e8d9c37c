/*
 * Shows IoT card numbers from DevIccIdItem entries, and marks cards in use with a tag in a second
 * text view whose colour follows the usage state.
 */
package com.bramelix.efairy.ui.adapter.project;

import android.content.Context;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.DevIccIdItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class ProjectSelectDevIccIdAdapter extends BaseRecyclerAdapter<DevIccIdItem>{

    public ProjectSelectDevIccIdAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_left_text;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        DevIccIdItem devIccIdItem=mList.get(position);
        holder.setText(R.id.text_left, devIccIdItem.efairyiotcard_number);
        // Only a value of exactly 1 counts as used; 0 or any other value takes the else branch.
        if(devIccIdItem.efairyiotcard_is_used==1){
            holder.setText(R.id.text_left1, "[已使用]");
            holder.getTextView(R.id.text_left1).setTextColor(mContext.getResources().getColor(R.color.font_dev_has_used));
        }else {
            // Text and colour are both reset here, so a recycled row that last showed a used card
            // is cleared.
            holder.setText(R.id.text_left1, "");
            holder.getTextView(R.id.text_left1).setTextColor(mContext.getResources().getColor(R.color.font_dev_no_used));
        }
    }
}
