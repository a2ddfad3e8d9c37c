/*
 * Binds each alarm device entry to one row of item_alarm_nodo, with the device name as the title
 * and the unhandled count as the value text.
 */
package com.bramelix.efairy.ui.adapter.warn;

import android.app.Activity;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.response.AlarmNodoResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;

/**预警设备内容的adapter
 */
public class AlarmNodoAdapter extends BaseRecyclerAdapter<AlarmNodoResponse.AlarmDev> {

    public AlarmNodoAdapter(Activity context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_alarm_nodo;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        AlarmNodoResponse.AlarmDev item = mList.get(position);
        holder.setText(R.id.text_title, item.efairydevice_name);
        // Concatenating with an empty string turns the count into its decimal text, e.g. 3 becomes
        // "3", before it is set on the view.
        holder.setText(R.id.text_value, "" + item.unhandle_number);
    }

}
