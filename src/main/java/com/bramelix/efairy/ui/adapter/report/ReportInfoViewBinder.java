/*
 * Shows a one-sentence summary for a report. onBindViewHolder fills a formatted string resource
 * with the item's date and four counts, then puts the result in a single TextView. The stored
 * Context is used only to reach resources at bind time.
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
import com.bramelix.efairy.model.report.ReportNumberInfo;

import me.drakeet.multitype.ItemViewBinder;

public class ReportInfoViewBinder extends ItemViewBinder<ReportNumberInfo, ReportInfoViewBinder.ViewHolder> {

    private Context mContext;

    public ReportInfoViewBinder(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_text_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ReportNumberInfo item) {
        // getString substitutes the arguments into the placeholders of report_info in the order
        // passed: the date first, then getWeiDianNum, getNormalNum, getWarningNum and
        // getTotalWarningNum.
        holder.textReportInfo.setText(mContext.getResources().getString(R.string.report_info,item.getDate(),
                item.getWeiDianNum(),
                item.getNormalNum(),
                item.getWarningNum(),
                item.getTotalWarningNum()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textReportInfo;

        ViewHolder(View itemView) {
            super(itemView);
            textReportInfo = (TextView) itemView.findViewById(R.id.text_report_info);
        }
    }
}
