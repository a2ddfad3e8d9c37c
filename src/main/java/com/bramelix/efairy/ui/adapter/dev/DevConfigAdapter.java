/*
 * Shows a device's configured settings as label and value rows. Items with cid 0 are device-wide
 * settings chosen by localType. All other items are channels, whose label and value text come from
 * PrUtils according to the protocol type pt.
 */
package com.bramelix.efairy.ui.adapter.dev;

import android.content.Context;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.response.DevConfigResponse;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.utils.PrUtils;

/**
 * 设备配置列表
 */

public class DevConfigAdapter extends BaseRecyclerAdapter<DevConfigResponse.DevSetting> {

    public DevConfigAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dev_config;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        DevConfigResponse.DevSetting dataItem = mList.get(position);
        // Both stay empty when cid is 0 and localType is neither 1 nor 2, so such rows show blank
        // text.
        String lable ="";
        String value ="";
        if (dataItem.cid==0) {
            if (dataItem.localType == 1) {
                lable = "心跳间隔";
                value = dataItem.heartbeat_interval_andio + "s";
            } else if (dataItem.localType == 2) {
                lable = "音响模式";
                if (dataItem.heartbeat_interval_andio == 1) {
                    value = "正常";
                } else {
                    value = "静音";
                }
            }
        } else {
            lable = PrUtils.getNameByPt(dataItem.pt) + "通道" + dataItem.cid;
            // For pt 128 and 129 the value is a state text formatted from thv, and under pt 128
            // the channels cid 9 and 10 get fixed labels. Every other type scales thv by the pt
            // rate, rounds by pt and appends the unit; for example, a rate of 0.1 turns thv 250
            // into 25.0 before rounding.
            if( dataItem.pt == 128) {
               value = PrUtils.getInJianCeStateByHtv(dataItem.thv);
               if( dataItem.cid == 9) lable= "烟感探测1";
               else if(dataItem.cid == 10) lable= "气体探测2";
            } else if( dataItem.pt == 129) {
                value = PrUtils.getOutJianCeStateByHtv(dataItem.thv);
            } else {
                String unit = PrUtils.getUnitByPt(dataItem.pt);
                float concestrationRate = PrUtils.getRateByPt(dataItem.pt);
                value = PrUtils.getRountByPt(dataItem.thv * concestrationRate, dataItem.pt) + unit;
            }
        }

        holder.setText(R.id.text_lable, lable);
        holder.setText(R.id.text_value, value);

    }
}
