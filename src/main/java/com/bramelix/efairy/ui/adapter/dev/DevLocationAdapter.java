/*
 * Lists devices with their name, address and a location pin whose colour follows the device's
 * alarm state, and highlights the last tapped row. A tap on the row or on its go-here area stores
 * the position in selectPostion and forwards it to OnItemViewClickListener. Only the row tap
 * redraws the list, and only when a listener is set, so that the grey highlight moves.
 */
package com.bramelix.efairy.ui.adapter.dev;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.utils.StrByCodeUtils;

/**
 * 设备地理位置列表
 */

public class DevLocationAdapter extends BaseRecyclerAdapter<DeviceItem> {

    private OnItemViewClickListener onItemViewClickListener;

    public interface OnItemViewClickListener {
        void onItemClick(BaseRecyclerViewHolder holder, int position);

        void onItemClickGoHere(DeviceItem item, int position);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * Position of the highlighted row, or -1 for none. It is compared with the bound position on
     * each bind, so inserts or removals without a refresh leave it on whatever row now sits there.
     */
    private int selectPostion = -1;

    public DevLocationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_project_location;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        final DeviceItem item = mList.get(position);
        holder.setText(R.id.tv_project_name, item.efairydevice_name);
        holder.setText(R.id.tv_project_adress, item.efairydevice_address);

        // Both colours are set on each bind because the holder may have been recycled from a
        // highlighted row.
        if (position == selectPostion) {
            holder.getView(R.id.llayout_item).setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
        } else {
            holder.getView(R.id.llayout_item).setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Listeners are reset on every bind and capture the position at bind time.
        holder.getView(R.id.llayout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                selectPostion = position;
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemClickGoHere(item, position);
                }
            }
        });
        // Red is the default pin. Yellow or green is used when StrByCodeUtils maps the alarm id to
        // the matching status colour, and any other colour falls back to red.
        int resID = R.drawable.icon_address_red;
        if (StrByCodeUtils.getColorByDevState(item.efairydevice_alarm_id) == R.color.dev_status_yellow) {
            resID = R.drawable.icon_address_yellow;
        } else if (StrByCodeUtils.getColorByDevState(item.efairydevice_alarm_id) == R.color.dev_status_green) {
            resID = R.drawable.icon_address_green;
        }

        ((ImageView) holder.getView(R.id.iv_location)).setImageResource(resID);
    }

}
