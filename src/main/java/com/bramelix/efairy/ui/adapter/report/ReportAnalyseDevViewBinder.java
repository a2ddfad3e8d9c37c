/*
 * Binds one row of a report list for a single device type, filling five text views with the type
 * name, install count, alarm count, alarm scale and alarm times. The multitype adapter calls
 * onCreateViewHolder to inflate the row and find the views once. It then calls onBindViewHolder
 * for each item, which reuses those cached views.
 */
package com.bramelix.efairy.ui.adapter.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DevType;
import com.bramelix.efairy.model.report.AnalyseDataType;
import com.bramelix.efairy.utils.DecimalUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ReportAnalyseDevViewBinder extends ItemViewBinder<AnalyseDataType.OverviewAnalyze, ReportAnalyseDevViewBinder.ViewHolder> {
    private Context mContext;

    public ReportAnalyseDevViewBinder(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_dev_analyze, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnalyseDataType.OverviewAnalyze item) {
        // The value 10 is passed unchanged to DevType along with the item's device_type, and the
        // returned name is shown as is.
        holder.textDevTypeName.setText(DevType.getDevTypeNameById(10, item.device_type));
        // Concatenating with an empty string hands setText text rather than a number. If the field
        // is an int, passing it directly would select setText(int), which looks the number up as a
        // string resource id.
        holder.textInstallNum.setText("" + item.install_number);
        holder.textAlarmNum.setText("" + item.alarm_number);
        holder.textAlarmScale.setText(DecimalUtils.formatScale(item.alarm_scale, 1).toString());
        holder.textAlarmTimes.setText("" + item.alarm_times);
    }

    /**
     * Looks up the five TextViews by id once per inflated row, so binding never searches the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textDevTypeName, textInstallNum, textAlarmNum, textAlarmScale, textAlarmTimes;

        ViewHolder(View itemView) {
            super(itemView);
            textDevTypeName = (TextView) itemView.findViewById(R.id.item_dev_type);
            textInstallNum = (TextView) itemView.findViewById(R.id.item_dev_install_number);
            textAlarmNum = (TextView) itemView.findViewById(R.id.item_dev_alarm_number);
            textAlarmScale = (TextView) itemView.findViewById(R.id.item_dev_alarm_scale);
            textAlarmTimes = (TextView)itemView.findViewById(R.id.item_dev_alarm_times);
        }
    }
}
