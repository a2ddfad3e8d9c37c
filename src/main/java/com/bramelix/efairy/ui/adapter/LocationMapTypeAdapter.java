/*
 * Shows a list of map types, one text row per item, using each item's name as the row's label.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.location.MapType;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

public class LocationMapTypeAdapter extends BaseRecyclerAdapter<MapType> {
    public LocationMapTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.view_map_type_text;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setText(R.id.text_type, mList.get(position).getName());
    }
}
