/*
 * Shows one line-chart item in a MultiType RecyclerView list. onCreateViewHolder inflates the item
 * layout, and the ViewHolder looks up the chart and the title view once. Each onBindViewHolder
 * feeds the item's LineData into the chart, reapplies the shared styling in initLineChart, titles
 * the chart from the item's pt code and turns x values into date labels. The axis formatter reads
 * the item's time list whenever labels are drawn, so that list must stay index-aligned with the
 * chart's x values. The Context given to the constructor is used for colour resources and the
 * marker view.
 */
package com.bramelix.efairy.ui.adapter.dev;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.report.DevLineData;
import com.bramelix.efairy.ui.widget.LineMarkerView;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.PrUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceInfoReportViewBinder extends ItemViewBinder<DevLineData, DeviceInfoReportViewBinder.ViewHolder> {

    public static final String TAG = DeviceInfoReportViewBinder.class.getName();
    private Context mContext;
    /**
     * Number of x-axis labels requested in initLineChart for every bound chart.
     */
    private int xCountSize = 10;

    public DeviceInfoReportViewBinder(Context context) {
        this.mContext =context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View root = layoutInflater.inflate(R.layout.item_dev_detail_chart, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final  DevLineData devLineData) {
        // Data is set before the styling and formatter changes, and the invalidate at the end
        // redraws the chart with all of them applied.
        holder.chart.setData(devLineData.getLineData());
        initLineChart(holder.chart);
        int pt = devLineData.getPt();

        // When PrUtils gives no unit, the title is the bare name. Otherwise the unit follows after
        // four spaces in parentheses, so the name Temp with the unit °C shows as "Temp    (°C)".
        holder.tvName.setText(TextUtils.isEmpty(PrUtils.getUnitByPt(pt))? PrUtils.getNameByPt(pt): PrUtils.getNameByPt(pt)+"    ("+PrUtils.getUnitByPt(pt)+")");
        // A new formatter is attached on each bind because it captures this item's devLineData. A
        // recycled chart would otherwise label its axis with a previous item's times.
        holder.chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float x value is truncated to a list index, so 2.7 reads the third entry. An
                // index at or past the list size gives a blank label.
                int position = (int) value;
                String xString = "";
                if (devLineData.getxValueDateList().size() > position) {
                    Long times = devLineData.getxValueDateList().get(position);
                    // The stored value is multiplied by 1000 before DateUtils formats it. The Long
                    // unboxes, so the product is computed as a long rather than an int.
                    xString = DateUtils.getMMDDHHMM(times * 1000);
                }
                return xString;
            }
        });

        // The item's custom legend entries replace the legend the chart would otherwise build from
        // its data sets.
        holder.chart.getLegend().setCustom(devLineData.getLegendEntryList());
        holder.chart.invalidate();


    }

    /**
     * 初始化折线图的相关属性
     */
    private void initLineChart(LineChart lineChart) {
        /* 不显示默认描述 */
        lineChart.getDescription().setEnabled(false);
        /* 背景 */
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.color_line_chart_bg));
        /* 不选中未居中的放大 */
        lineChart.setDoubleTapToZoomEnabled(false);
        /* 设置不能双指同时进行缩放 */
        lineChart.setPinchZoom(false);
        /* 缩放，缩放后曲线变度变化而不是，屏幕宽 */
        lineChart.setScaleEnabled(false);
        /* 提示窗口 */
        LineMarkerView mv = new LineMarkerView(mContext, R.layout.view_line_chart_marker);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart
        /* X轴相关设置 */
        XAxis xAxis = lineChart.getXAxis();
        /* 设置x轴的显示位置 */
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Tilting the labels by -60 degrees leaves more room between neighbouring date-time
        // strings.
        xAxis.setLabelRotationAngle(-60);
        /* 设置文字颜色 */
        xAxis.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        /* 设置不显示坐标轴 */
        xAxis.setDrawAxisLine(false);
        /*一次性展示个label*/
        xAxis.setLabelCount(xCountSize);
        // No vertical grid lines are drawn at the x labels.
        xAxis.setDrawGridLines(false);
        /* 坐标轴宽度 */
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(mContext.getResources().getColor(R.color.color_line_grid));

        /* Y轴 */
        LimitLine limitLine = new LimitLine(-5);
        // The limit line at -5 is coloured transparent, so it is added to the axis without being
        // seen.
        limitLine.setLineColor(mContext.getResources().getColor(R.color.transparent));
        YAxis leftAxis = lineChart.getAxisLeft();
        // Passing false lets the chart pick about four rounded labels rather than forcing exactly
        // four.
        leftAxis.setLabelCount(4, false);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.font_gray));

        /* 添加范围缩线 */
        leftAxis.addLimitLine(limitLine);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(1f);
        leftAxis.setGridColor(mContext.getResources().getColor(R.color.color_line_chart_bg));
        /* 只显示左Y轴 */
        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis shows values.
        rightAxis.setEnabled(false);
        /* 获取此图标的图例 */
        Legend legend = lineChart.getLegend();
        /* 设置显示的图例 */
        /**
         * NONE：不显示图例
         * DEFAULT：图例显示在折线图的下方
         * SQUARE：小正方形
         * CIRCLE：圆形
         * LINE：线段
         */
        legend.setForm(Legend.LegendForm.LINE);
        /**
         * ABOVE_CHART_LEFT：折线图上方的左边
         * ABOVE_CHART_RIGHT：折线图上边的右边
         * BELOW_CHART_LEFT：折线图下面左边
         * BELOW_CHART_RIGHT：折线图下面的右边
         * LEFT_OF_CHART_CENTER：折线图中间的左边，会覆盖住折线图
         * RIGHT_OF_CHART_CENTER：折线图中间的右边，会覆盖住折线图
         * RIGHT_OF_CHART：折线图的右边上面
         * LEFT_OF_CHART：折线图左边的上面
         * RIGHT_OF_CHART_INSIDE：折线图的右边，图里面
         * LEFT_OF_CHART_INSIDE折线图左边的，图里面
         */
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        /**
         * HORIZONTAL：图例水平分布
         * VERTICAL：图例垂直分布
         */
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        /**
         * LEFT_TO_RIGHT：从左向右
         * RIGHT_TO_LEFT：从右向左
         */
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        legend.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        // These interaction settings run after the earlier ones, so setScaleEnabled(true) here
        // replaces the earlier false. The net result is dragging plus zoom along x only, with
        // double-tap and pinch zoom off.
        lineChart.setTouchEnabled(true);
        // 设置可拖拽
        lineChart.setDragEnabled(true);
        // 设置可缩放
        lineChart.setScaleEnabled(true);
        // 如果禁用，可以防止X轴上的缩放
        lineChart.setScaleXEnabled(true);
        // setScaleX and setScaleY are the View's own drawing scale, not chart zoom, and 1 keeps
        // the view unscaled.
        lineChart.setScaleX(1);
        lineChart.setScaleY(1);
        // 如果禁用，可以防止Y轴上的缩放
        lineChart.setScaleYEnabled(false);
        /* 不选中未居中的放大 */
        lineChart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * Holds the chart and title looked up once per inflated item, reused when the holder is
     * recycled.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LineChart chart;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            chart = (LineChart) itemView.findViewById(R.id.dev_line_chart);
            tvName = (TextView) itemView.findViewById(R.id.text_name);
        }
    }
}
