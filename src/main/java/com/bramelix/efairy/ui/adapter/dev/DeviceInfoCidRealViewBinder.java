/*
 * Renders one real-time data row per device channel in a MultiType list, as a label text and a
 * value text. Rows with cid 0 carry device-wide values chosen by localType. Channel rows show the
 * current reading and the threshold side by side as "real / threshold", both formatted through
 * PrUtils by protocol type pt.
 */
package com.bramelix.efairy.ui.adapter.dev;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceRealTimeDataItem;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.PrUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 设备信息_通道实时数据
 */
public class DeviceInfoCidRealViewBinder extends ItemViewBinder<DeviceRealTimeDataItem, DeviceInfoCidRealViewBinder
        .ViewHolder> {
    private Context mContext;

    public DeviceInfoCidRealViewBinder(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_dev_cid, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DeviceRealTimeDataItem dataItem) {
        // localType 1 shows st in seconds, and localType 2 shows normal when rtv is 1 and mute
        // otherwise. A localType above 10000 is multiplied by 1000 and formatted by DateUtils as
        // the update time. For any other localType, neither text is set on this bind.
        if (dataItem.cid == 0) {
            if (dataItem.localType == 1) {
                holder.tvLable.setText("心跳间隔");
                holder.tvRealData.setText(dataItem.st + "s");
            } else if (dataItem.localType == 2) {
                holder.tvLable.setText("音响模式");
                if (dataItem.rtv == 1) {
                    holder.tvRealData.setText("正常");
                } else {
                    holder.tvRealData.setText("静音");
                }
            } else if (dataItem.localType > 10000) {
                holder.tvLable.setText(R.string.update_data_time);
                holder.tvRealData.setText(DateUtils.formatDateTime(dataItem.localType * 1000));
            }
        } else {
            // The label defaults to the pt name plus the channel number, and pt 128 overrides it
            // for cid 9 and 10. Numeric types scale rtv and thv by the same pt rate and round both
            // by pt; for example, a rate of 0.1 turns rtv 250 and thv 300 into 25.0 and 30.0
            // before rounding, each followed by the unit.
            String lable = PrUtils.getNameByPt(dataItem.pt) + "通道" + dataItem.cid;
            if (dataItem.pt == 128) {
                holder.tvRealData.setText(PrUtils.getInJianCeStateByRtv(dataItem.rtv) + " / " + PrUtils
                        .getInJianCeStateByHtv(dataItem.thv));
                if (dataItem.cid == 9) lable = "烟感探测1";
                else if (dataItem.cid == 10) lable = "气体探测2";
            } else if (dataItem.pt == 129) {
                holder.tvRealData.setText(PrUtils.getOutJianCeStateByRtv(dataItem.rtv) + " / " + PrUtils
                        .getOutJianCeStateByHtv(dataItem.thv));
            } else {
                String unit = PrUtils.getUnitByPt(dataItem.pt);
                float concestrationRate = PrUtils.getRateByPt(dataItem.pt);
                holder.tvRealData.setText(PrUtils.getRountByPt(dataItem.rtv * concestrationRate, dataItem.pt) + unit
                        + " / " + PrUtils.getRountByPt(dataItem.thv * concestrationRate, dataItem.pt) + unit);
            }
            holder.tvLable.setText(lable);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLable;
        TextView tvRealData;

        /**
         * Views are looked up once per holder, so binding only has to set text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvLable = (TextView) itemView.findViewById(R.id.tv_dev_cid_lable);
            tvRealData = (TextView) itemView.findViewById(R.id.tv_dev_cid_real);
        }
    }
}
