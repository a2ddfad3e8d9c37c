/*
 * Shows a report's safety score in a wave progress view. A score above 50 gets a green circle and
 * wave, and 50 or below gets orange. Both cases use white text sized at 40dp converted to pixels.
 * The score is then passed to setCurrent both as a number and as its text.
 */
package com.bramelix.efairy.ui.adapter.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.report.AnalyseDataType;
import com.bramelix.efairy.ui.widget.WaveProgressView;
import com.bramelix.efairy.utils.ScreenUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ReportWavaAnalyseViewBinder extends ItemViewBinder<AnalyseDataType, ReportWavaAnalyseViewBinder.ViewHolder> {

    private int[] colors;
    private Context mContext;

    public ReportWavaAnalyseViewBinder(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_analyze, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnalyseDataType item) {
        // The test is strictly greater than 50, so exactly 50 shows orange. Both branches set the
        // background, wave color and text style on every bind, so a recycled view that last showed
        // the other color is fully restyled.
        if(item.safely_points>50){
            holder.waveProgressView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.progress_green_circle));
            holder.waveProgressView.setWaveColor(mContext.getResources().getColor(R.color.wava_deep_green));
            holder.waveProgressView.setTextStyle(mContext.getResources().getColor(R.color.white),ScreenUtil.dp2pix(40));
        }else{
            holder.waveProgressView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.progress_orange_circle));
            holder.waveProgressView.setWaveColor(mContext.getResources().getColor(R.color.wava_deep_orange));
            holder.waveProgressView.setTextStyle(mContext.getResources().getColor(R.color.white),ScreenUtil.dp2pix(40));
        }
        // The score is given twice: as the numeric progress value and, through empty-string
        // concatenation, as the label. For example, 72 becomes progress 72 with the label "72".
        holder.waveProgressView.setCurrent(item.safely_points,""+item.safely_points);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
       WaveProgressView waveProgressView;

        ViewHolder(View itemView) {
            super(itemView);
            waveProgressView = (WaveProgressView)itemView.findViewById(R.id.wava_progress_view);
        }
    }
}
