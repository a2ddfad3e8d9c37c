/*
 * Renders a pie chart of alarm distribution for one device type. onCreateViewHolder inflates the
 * row and applies fixed chart styling once per holder. On every bind, onBindViewHolder builds
 * fresh PieData from the item's scale_map_list, redraws and animates the chart, and sets the title
 * from the device type. All rows share the colors array and Context given to the constructor: the
 * colors fill the slices, and the Context supplies resource colors and sizes.
 */
package com.bramelix.efairy.ui.adapter.report;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DevType;
import com.bramelix.efairy.model.report.AlarmScaleMapEntity;
import com.bramelix.efairy.utils.PrUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ReportArcViewBinder extends ItemViewBinder<AlarmScaleMapEntity, ReportArcViewBinder.ViewHolder> {
    private int[] colors;
    private Context mContext;

    public ReportArcViewBinder(int[] colors, Context context) {
        this.colors = colors;
        mContext = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_arc, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        // Styling happens here rather than at bind time, so a recycled holder keeps it and each
        // bind only swaps the data.
        initPieChart(viewHolder.pieChart);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlarmScaleMapEntity item) {
        // invalidate forces a redraw with the new data. animateY then replays a 1500 ms animation
        // on every bind, including when a scrolled-off row is reused.
        holder.pieChart.setData(refreshPieChart(item.scale_map_list));
        holder.pieChart.invalidate();
        holder.pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        holder.titleText.setText(DevType.getDevTypeNameById(10, item.device_type));
    }

    /**
     * Applies display options that never depend on the item: percent values, no description, no
     * center hole, touch rotation, tap highlighting, and a vertical legend at the top right
     * outside the chart area.
     */
    private void initPieChart(PieChart mChart) {
        mChart.setUsePercentValues(true);//绘制标签用百分比显示而不是原始值
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);  //饼状图距离边缘的间距

        mChart.setDragDecelerationFrictionCoef(0.95f); //阻力摩擦系数

        mChart.setCenterText("");

        //设置饼状图中间的颜色
        mChart.setHoleColor(Color.WHITE);

        //设置是否画出中间的圆
        mChart.setDrawHoleEnabled(false);
        //设置中间的圆的颜色
        mChart.setTransparentCircleColor(Color.WHITE);
        //设置中间透明的圆的透明度
        mChart.setTransparentCircleAlpha(110);

        //设置实心圆的半径，根据饼状图的半径计算
        mChart.setHoleRadius(58f);
        //中间透明的圆的半径
        mChart.setTransparentCircleRadius(61f);

        //是否绘制中间的文字
        mChart.setDrawCenterText(true);
        //旋转的角度
        mChart.setRotationAngle(0);
        // 触摸旋转
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);  //是否可以点击

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//垂直靠上
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);  //水平靠右
        l.setOrientation(Legend.LegendOrientation.VERTICAL); //垂直
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // 设置饼状图中的文字有点等情况
        mChart.setDrawEntryLabels(true);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * Each scale entry becomes a slice sized by alarm_times and labelled with the name PrUtils
     * returns for its pt. Entries with zero alarm_times are skipped, so no empty slices or labels
     * appear, and a null list yields a data set with no entries. For example, entries with
     * alarm_times 3, 0 and 1 give two slices, which the PercentFormatter shows as 75% and 25%.
     */
    private PieData refreshPieChart(List<AlarmScaleMapEntity.ScaleMapItem> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayList<PieEntry> yVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AlarmScaleMapEntity.ScaleMapItem entity = list.get(i);
            if (entity.alarm_times != 0) {
                yVals.add(new PieEntry(entity.alarm_times, PrUtils.getNameByPt(entity.pt)));
            }
        }
        //创建数据集
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setDrawIcons(false);
        // When setColors is given a Context, it treats each int as a color resource id and
        // resolves it through that Context. The array passed to this binder must therefore hold
        // resource ids, not ARGB values.
        dataSet.setColors(colors,mContext);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineColor(mContext.getResources().getColor(R.color.font_gray));
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(mContext.getResources().getColor(R.color.font_gray));
        // The chart takes the size in dp and scales it itself.
        data.setValueTextSize(mContext.getResources().getDimension(R.dimen.font_10) / mContext.getResources().getDisplayMetrics().density);
        return data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        PieChart pieChart;
        TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
        }
    }
}
