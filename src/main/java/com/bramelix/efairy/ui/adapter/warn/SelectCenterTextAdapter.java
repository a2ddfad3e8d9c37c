/*
 * Shows selection options as rows of centered text, each item being a Pair of an Integer key and a
 * display string.
 */
package com.bramelix.efairy.ui.adapter.warn;

import android.support.v4.util.Pair;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

/**
 * 展示居中文本选择项的adapter
 */
public class SelectCenterTextAdapter extends BaseRecyclerAdapter<Pair<Integer, String>> {

    /**
     * No Activity is passed, so the base class is built through its no-argument constructor.
     */
    public SelectCenterTextAdapter() {
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_center_text;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, final int position) {
        Pair<Integer, String> pair = mList.get(position);
        // Only the string half is displayed; the Integer in first is not read while binding.
        holder.setText(R.id.text_center, pair.second);

    }

}
