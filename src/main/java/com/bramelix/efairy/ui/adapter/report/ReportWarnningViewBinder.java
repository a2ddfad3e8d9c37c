/*
 * Draws a bar chart of alarm values over a period chosen by the item's date type.
 * onCreateViewHolder inflates the row and applies fixed chart and axis styling once per holder.
 * onBindViewHolder calls refreshBarChart, which builds one bar per entry at x positions 0, 1, 2
 * and onward, and also reconfigures that chart's x axis. getxLableName picks the label array for
 * the date type, and MyIAxisValueFormatter maps each bar's integer x position to one of those
 * labels. The constructor's colors are used directly as color values for the bars.
 */
package com.bramelix.efairy.ui.adapter.report;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.report.ChildWarnningDataEntity;
import com.bramelix.efairy.model.report.WarnningDataType;
import com.bramelix.efairy.utils.DateUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ReportWarnningViewBinder extends ItemViewBinder<WarnningDataType, ReportWarnningViewBinder.ViewHolder> {

    private int[] colors;
    private Context mContext;

    public ReportWarnningViewBinder(int[] colors, Context context) {
        this.colors = colors;
        mContext = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_warnning, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        initBarChart(viewHolder.barChart);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WarnningDataType item) {
        // refreshBarChart receives the chart because it changes the x-axis formatter and label
        // count as a side effect. It runs before setData and invalidate, so the redraw uses both
        // the new data and the new labels.
        holder.barChart.setData(refreshBarChart(item, holder.barChart));
        holder.barChart.invalidate();
        holder.barChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

    }

    //初始化柱状图
    private void initBarChart(BarChart barChart) {
        barChart.setDrawBorders(false);  //是否在柱状图上添加边框
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false); //是否显示表格颜色
        barChart.setGridBackgroundColor(Color.RED); //表格的颜色
        barChart.setDrawBarShadow(false);
        barChart.setDragEnabled(false); // 是否可以拖动
        barChart.setScaleEnabled(false);// 是否可以缩放
        barChart.setPinchZoom(false);
        barChart.setDrawValueAboveBar(true); //是否在柱形图上面显示数值
        // 是否在条形图后面描绘阴影
        barChart.setDrawBarShadow(false);
        // 是否要把值写到条形图的顶上
        barChart.setDrawValueAboveBar(true);
        // 设置最大可见Y值数目,超过此数目则不显示值
        barChart.setMaxVisibleValueCount(60);
        // 设置X轴样式
        XAxis xAxis = barChart.getXAxis(); //获取X轴
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps labels at whole-number steps, matching the integer x positions
        // given to bars and the int cast in the formatter.
        xAxis.setGranularity(1f);

        // 右侧Y轴样式
        YAxis rightYAxis = barChart.getAxisRight();
        rightYAxis.setDrawLabels(false);
        rightYAxis.setEnabled(false);
        rightYAxis.setDrawAxisLine(false);

        // 左侧Y轴样式
        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setSpaceTop(15f); // 设置柱形图顶部的留白
        leftYAxis.setDrawAxisLine(true);  //是否绘制坐标轴上的线，即数值轴旁边的轴线
        leftYAxis.setDrawGridLines(false); //是否绘制网格线
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftYAxis.setSpaceTop(15f);
        leftYAxis.setAxisMinimum(0f);
    }

    /**
     * Bar i takes its height from entry i's value and carries the entry's name as data, so bars
     * sit one unit apart in list order. A null list returns an empty BarData at once, before the x
     * axis is touched, so the axis keeps its earlier formatter and label count. An empty list
     * gives a data set with no entries and still goes on to label setup.
     */
    private BarData refreshBarChart(WarnningDataType warnningDataType, BarChart barChart) {
        List<ChildWarnningDataEntity> list = warnningDataType.getDataEntities();
        List<BarEntry> yVals;
        List<IBarDataSet> dataSets;
        BarData mBarData;
        if (list == null) {
            mBarData = new BarData();
            return mBarData;
        } else {
            yVals = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ChildWarnningDataEntity val = list.get(i);
                yVals.add(new BarEntry(i, val.value, val.name));
            }
        }
        BarDataSet mBarDataSet = new BarDataSet(yVals, "");
        // Without a Context, setColors takes the ints as color values. The colors are used bar by
        // bar in order and cycle back to the start when there are more bars than colors.
        mBarDataSet.setColors(colors);
        mBarDataSet.setBarShadowColor(Color.rgb(203, 203, 203));
        mBarDataSet.setHighLightColor(Color.YELLOW);
        dataSets = new ArrayList<>();
        dataSets.add(mBarDataSet);
        // 创建数据集
        mBarData = new BarData(dataSets);
        mBarData.setValueTextSize(12f);

        XAxis xAxis = barChart.getXAxis();// 获取X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With labels, the label count comes from the item's getxCount rather than the array
        // length. When getxLableName returns null, the formatter is cleared so the chart uses its
        // default numeric one, and one label per bar is requested. The library clamps any label
        // count to between 2 and 25.
        String[] xlableName = getxLableName(warnningDataType.getDateType(), list);
        if (xlableName != null) {
            xAxis.setValueFormatter(new MyIAxisValueFormatter(xlableName));
            xAxis.setLabelCount(warnningDataType.getxCount());
        } else {
            xAxis.setValueFormatter(null);
            xAxis.setLabelCount(list.size());
        }
        return mBarData;
    }

    private String[] getxLableName(int dateType, List<ChildWarnningDataEntity> list) {
        // For types 3 and 4, the start time of the first entry decides the month; with no entries,
        // the current time is used. Types 1, 2 and 6 read fixed string arrays, type 5 builds 1月 to
        // 12月, and any other type returns null. A ParseException in case 3 or 4 is thrown before
        // the array is assigned, so it is printed and null is returned.
        long startDate = System.currentTimeMillis();
        if (list != null && list.size() > 0) {
            startDate = list.get(0).startDataTime;
        }
        String[] xlableName = null;
        try {
            switch (dateType) {
                case 1:
                    xlableName = mContext.getResources().getStringArray(R.array.xaxis_bar_day);
                    break;
                case 2:
                    xlableName = mContext.getResources().getStringArray(R.array.xaxis_bar_week);
                    break;
                case 3:
                    // Produces one numeric label per day, "1" to n, where n is what
                    // getDaysInMonth returns. For example, 30 gives "1" to "30".
                    int lenght = DateUtils.getDaysInMonth(startDate);
                    xlableName = new String[lenght];
                    for (int i = 0; i < lenght; i++) {
                        xlableName[i] = "" + (i + 1);
                    }
                    break;
                case 4:
                    // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 2 gives
                    // labels 3月, 4月, 5月, and MONTH 10 gives 11月, 12月, 1月.
                    int currentMonth = DateUtils.parseCalendar(startDate).get(Calendar.MONTH) + 1;
                    xlableName = new String[3];
                    for (int i = 0; i < 3; i++) {
                        xlableName[i] = ((currentMonth + i - 1) % 12 + 1) + "月";
                    }
                    break;
                case 5:
                    // Type 5 labels do not depend on startDate, so bar i is always labelled month
                    // i + 1.
                    xlableName = new String[12];
                    for (int i = 0; i < 12; i++) {
                        xlableName[i] = (i + 1) + "月";
                    }
                    break;
                case 6:
                    xlableName = mContext.getResources().getStringArray(R.array.xaxis_bar_custom);
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return xlableName;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BarChart barChart;

        ViewHolder(View itemView) {
            super(itemView);
            barChart = (BarChart) itemView.findViewById(R.id.bar_chart);
        }
    }

    // 重新定义x轴说明
    class MyIAxisValueFormatter implements IAxisValueFormatter {

        /**
         * Labels indexed by bar x position, fixed at construction.
         */
        private String[] xLableName;

        public MyIAxisValueFormatter(String[] xLableName) {
            this.xLableName = xLableName;
        }

        /**
         * The chart passes each bar's x position as a float, and truncating it to an int selects
         * the label; for example, 2.0 gives xLableName[2]. A position outside the array gets an
         * empty string instead of an exception, and so does every position when the array is null.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String str = "";
            // xLableName的个数必需要和x轴数值的项目数一样多，否则会由于找不到匹配的字串，而不显示x轴的文字
            if (xLableName != null) {
                int v = (int) value;
                if (v >= 0 && v < xLableName.length) {
                    str = xLableName[v];
                }
            }
            return str;
        }
    }
}
