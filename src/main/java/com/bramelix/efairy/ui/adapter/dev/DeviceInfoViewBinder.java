/*
 * Fills one device detail card in a MultiType RecyclerView list from a DeviceDetailInfo.
 * onCreateViewHolder inflates the card, and its ViewHolder looks up the text views once.
 * onBindViewHolder then copies the item's name, project, id, codes, install data, alarm state,
 * version and online flag into those views. The Context from the constructor is used only to
 * resolve colour resources.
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
import com.bramelix.efairy.model.dev.DeviceDetailInfo;
import com.bramelix.efairy.utils.Constants;
import com.bramelix.efairy.utils.DecimalUtils;
import com.bramelix.efairy.utils.StrByCodeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceInfoViewBinder extends ItemViewBinder<DeviceDetailInfo, DeviceInfoViewBinder.ViewHolder> {

    private Context mContext;
    public DeviceInfoViewBinder(Context context) {
        this.mContext = context;
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
       View root =  layoutInflater.inflate(R.layout.item_dev_info, parent, false);
       return new ViewHolder(root);
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DeviceDetailInfo deviceInfo) {
        holder.tvDevName.setText( deviceInfo.efairydevice_name);
        holder.tvDevUnit.setText( deviceInfo.efairydevice_project_name);
        // The concatenation turns the id into a String, so setText shows it as text. An int passed
        // on its own would select the overload that treats it as a string resource id.
        holder.tvDevId.setText( deviceInfo.efairydevice_id+"");
        // The main code and the second code are both derived from the same uuid through
        // DeviceDetailInfo's static helpers.
        holder.tvDevMainCode.setText( DeviceDetailInfo.getMainCode(deviceInfo.efairydevice_uuid));
        holder.tvDevSecondCode.setText( DeviceDetailInfo.getSecondCode(deviceInfo.efairydevice_uuid));
        holder.tvDevInstallDate.setText( deviceInfo.efairydevice_install_time);
        holder.tvDevInstallAddress.setText( deviceInfo.efairydevice_address);
        // The alarm id selects both a colour resource and a status string, so the colour and the
        // text describe the same state.
        holder.tvDevWarrningtatus.setTextColor( mContext.getResources().getColor(StrByCodeUtils.getColorByDevState(deviceInfo.efairydevice_alarm_id)));
        holder.tvDevWarrningtatus.setText(StrByCodeUtils.getStatusByDevState(deviceInfo.efairydevice_alarm_id));
        // The version text is the version date followed directly by the formatted version number,
        // with no separator.
        holder.tvDevSofeVersion.setText(deviceInfo.efairydevice_version_date+DecimalUtils.formatNum(deviceInfo.efairydevice_version));
        // Only a value equal to Constants.DEVICE_IS_ONLINE shows the online string. Every other
        // value, including unknown codes, shows the offline one.
        if(deviceInfo.efairydevice_is_online == Constants.DEVICE_IS_ONLINE) {
            holder.tvWirelessStatus.setText(R.string.online);
        }else {
            holder.tvWirelessStatus.setText(R.string.unline);
        }

    }


    /**
     * Each text view is looked up once per inflated card and reused when the holder is recycled.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDevName;
        TextView tvDevUnit;
        TextView tvDevId;
        TextView tvDevSofeVersion;
        TextView tvDevInstallDate;
        TextView tvDevInstallAddress;
        TextView tvDevMainCode;
        TextView tvDevSecondCode;
        TextView tvDevElectricity;
        TextView tvWirelessStatus;
        TextView tvDevCommStatus;
        TextView tvDevWarrningtatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvDevName = (TextView)itemView.findViewById(R.id.tv_dev_name);
            tvDevUnit = (TextView)itemView.findViewById(R.id.tv_dev_unit);
            tvDevId = (TextView)itemView.findViewById(R.id.tv_dev_id);
            tvDevSofeVersion = (TextView)itemView.findViewById(R.id.tv_dev_sofe_version);
            tvDevInstallDate = (TextView)itemView.findViewById(R.id.tv_dev_install_data);
            tvDevInstallAddress = (TextView)itemView.findViewById(R.id.tv_dev_install_address);
            tvDevMainCode = (TextView)itemView.findViewById(R.id.tv_dev_main_code);
            tvDevSecondCode = (TextView)itemView.findViewById(R.id.tv_dev_second_code);
            tvDevElectricity = (TextView)itemView.findViewById(R.id.tv_dev_electricity);
            tvWirelessStatus = (TextView)itemView.findViewById(R.id.tv_wireless_comm_status);
            tvDevCommStatus = (TextView)itemView.findViewById(R.id.tv_dev_comm_status);
            tvDevWarrningtatus = (TextView)itemView.findViewById(R.id.tv_dev_warnning_status);
        }
    }
}
