/*
 * Shows one line chart per device data item in a recycler list, with the item's name above each
 * chart. Each chart's style is set up once, when its view holder is created. Binding then gives
 * the chart the item's own data and an x-axis label formatter. That formatter turns each x
 * position into a date by looking up a timestamp list in the same item.
 */
package com.bramelix.efairy.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.report.DevLineData;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerAdapter;
import com.bramelix.efairy.ui.adapter.base.BaseRecyclerViewHolder;
import com.bramelix.efairy.ui.widget.LineMarkerView;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.PrUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DevDetailChartAdapter extends BaseRecyclerAdapter<DevLineData> {
    public static final String TAG = DevDetailChartAdapter.class.getName();

    /**
     * Passed to the x axis as its label count when a chart is set up; nothing else in this adapter
     * changes it.
     */
    private int xCountSize = 10;

    public DevDetailChartAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dev_detail_chart;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter inflates the item layout; the chart is styled here, so each recycled
        // holder is configured once rather than on every bind.
        BaseRecyclerViewHolder baseRecyclerViewHolder = super.onCreateViewHolder(parent, viewType);
        LineChart lineChart = (LineChart) baseRecyclerViewHolder.getView(R.id.dev_line_chart);
        initLineChart(lineChart);
        return baseRecyclerViewHolder;
    }

    @Override
    protected void onBindBaseRecyclerViewHolder(BaseRecyclerViewHolder holder, int position) {
        LineChart lineChart = (LineChart) holder.getView(R.id.dev_line_chart);
        final DevLineData devLineData = mList.get(position);
        holder.setText(R.id.text_name, PrUtils.getNameByPt(devLineData.getPt()));
        // The formatter is replaced on every bind because recycled holders are reused for other
        // items, and each formatter captures its own item's timestamp list.
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cut to an int and used as a list index, so chart points are
                // expected at x = 0, 1, 2 and so on; a value of 3.0 reads the fourth timestamp.
                Long times = devLineData.getxValueDateList().get((int) value);
                // Stored timestamps are in seconds and are multiplied into milliseconds before
                // formatting, e.g. 1,500,000,000 becomes 1,500,000,000,000.
                String formatDate = DateUtils.getMMDDHHMM(times * 1000L);
                return formatDate;
            }
        });
        lineChart.setData(devLineData.getLineData());
        // Redraws the chart with the new data and formatter straight away.
        lineChart.invalidate();
    }


    /**
     * Sets the look and touch behaviour for a chart: grid background, no legend or description,
     * zoom turned off, a marker view for touched points, rotated bottom x labels, dashed left-axis
     * grid lines and the right axis hidden.
     */
    private void initLineChart(LineChart lineChart) {
        lineChart.getDescription().setEnabled(false);
        //设置是否有网格背景
        lineChart.setDrawGridBackground(true);
        //设置网格背景颜色
        lineChart.setGridBackgroundColor(mContext.getResources().getColor(R.color.color_line_chart_bg));
        //隐藏图例
        lineChart.getLegend().setEnabled(false);

        //设置不能双击缩放
        lineChart.setDoubleTapToZoomEnabled(false);

        //禁用双指缩放
        lineChart.setPinchZoom(false);
        //设置是否可以缩放
        lineChart.setScaleEnabled(false);

        //设置自定义的标记视图
        LineMarkerView lineMarkerView = new LineMarkerView(mContext, R.layout.view_line_chart_marker);
        // The marker needs the chart reference to place itself relative to the chart while it
        // draws.
        lineMarkerView.setChartView(lineChart);
        lineChart.setMarker(lineMarkerView);


        /*X轴*/
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //设置x轴标签旋转角度
        xAxis.setLabelRotationAngle(-60f);
        //设置X轴字体颜色
        xAxis.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        //不绘制X轴线
        xAxis.setDrawAxisLine(false);
        //设置是否有垂直距离轴网格线
        xAxis.setDrawGridLines(true);
        //设置要显示的x轴标签个数
        xAxis.setLabelCount(xCountSize);
        //设置网格颜色
        xAxis.setGridColor(mContext.getResources().getColor(R.color.color_line_grid));


        /*Y轴*/
        //透明的限制线
        LimitLine limitLine = new LimitLine(-5f);
        // Uses the transparent color resource, so the limit line is not seen on the chart.
        limitLine.setLineColor(mContext.getResources().getColor(R.color.transparent));
        YAxis axisLeft = lineChart.getAxisLeft();
        //设置你想要显示的y轴label个数，并不是准确值
        axisLeft.setLabelCount(4, false);
        //设置左边Y坐标轴文字颜色
        axisLeft.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        //给坐标轴设置一条限制线
        axisLeft.addLimitLine(limitLine);
        //不绘制左边Y轴线
        axisLeft.setDrawAxisLine(false);
        //绘制左边Y轴网格线
        axisLeft.setDrawGridLines(true);
        //设置网格颜色
        axisLeft.setGridColor(mContext.getResources().getColor(R.color.color_line_grid));
        //设置Y轴网格线变为虚线
        float lineLength = 5f;      //实线的长度
        float spaceLength = 5f; //虚线的间距
        float phase = 0f;       //设置虚线的开始点

        // Gives dashes and gaps of 5 each, starting at the dash's start.
        axisLeft.enableGridDashedLine(lineLength, spaceLength, phase);

        //得到右边的Y轴
        YAxis axisRight = lineChart.getAxisRight();
        // Only the left axis shows values.
        axisRight.setEnabled(false);
    }

}
