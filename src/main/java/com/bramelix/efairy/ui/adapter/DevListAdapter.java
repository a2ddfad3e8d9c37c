/*
 * Binds device items to rows showing the device name, its online state and its alarm status, each
 * with its own text and color. A click on a row's detail icon goes to the listener given through
 * setListener, which gets the row's device item. The listener is only wired in during binding, so
 * it has to be set before rows are bound, or rows must be bound again, for clicks to reach it.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.utils.Constants;
import com.bramelix.efairy.utils.StrByCodeUtils;

public class DevListAdapter extends BaseRecyclerAdapter<DeviceItem> {

    private OnDevDetailClickListener listener;

    public DevListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dev_list;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        final DeviceItem item = mList.get(position);
        holder.setText(R.id.text_dev_name, item.efairydevice_name);
        // Only the exact online constant counts as online; any other value shows the offline text,
        // gray color and offline icon.
        if (item.efairydevice_is_online == Constants.DEVICE_IS_ONLINE) {
            holder.setText(R.id.text_dev_state, R.string.online);
            holder.setTextColor(R.id.text_dev_state, mContext.getResources().getColor(R.color.light_green));
            holder.setSrcBackground(R.id.img_dev, R.drawable.icon_dev_online);
        } else {
            holder.setText(R.id.text_dev_state, R.string.unline);
            holder.setTextColor(R.id.text_dev_state, mContext.getResources().getColor(R.color.light_gray));
            holder.setSrcBackground(R.id.img_dev, R.drawable.icon_dev_unonline);
        }
        // When no listener is set, the detail icon is given no click handler during this bind.
        if (listener != null) {
            holder.getView(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDevDetailClickListener(item);
                }
            });
        }
        // The alarm id picks both the status text and the color resource, so a code shows its text
        // and its color as a matching pair.
        holder.setText(R.id.text_dev_status, StrByCodeUtils.getStatusByDevState(item.efairydevice_alarm_id));
        holder.setTextColor(R.id.text_dev_status, mContext.getResources().getColor(StrByCodeUtils.getColorByDevState(item.efairydevice_alarm_id)));
    }


    public void setListener(OnDevDetailClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the device item of the row whose detail icon was tapped.
     */
    public interface OnDevDetailClickListener {
        void onDevDetailClickListener(DeviceItem item);
    }
}
