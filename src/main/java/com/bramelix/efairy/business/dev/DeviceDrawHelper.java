/*
 * Turns lists of RealtimeData snapshots into MPAndroidChart line data, grouping each snapshot's
 * DeviceRealTimeDataItem values into one series per cid for a chosen pt. getDrawerableLineData
 * builds complete chart data with colors, legend entries and timestamps, and hands the styling of
 * each series to createLineDataSet. getDrawerableData returns only the per-cid entry map, and
 * getFirstChannelByPt reports the first cid seen for each pt. The methods share no state and can
 * be called in any order.
 */
package com.bramelix.efairy.business.dev;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceRealTimeDataItem;
import com.bramelix.efairy.model.report.DevLineData;
import com.bramelix.efairy.model.response.DeviceDetailInfoResponse.RealtimeData;
import com.bramelix.efairy.utils.PrUtils;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceDrawHelper {

    /**
     * 获取一个画趋势图的所有相关数据
     *
     * @param drawerData 实时数据（转化后的数据）
     * @param colors     每个通道对应的颜色数值
     * @param pt         当前画的是哪个pt的数据
     * @return DevLineData 一个包含了画带有x轴日期的曲线图的对象
     */
    public static DevLineData getDrawerableLineData(Context mContext,
                                             List<RealtimeData> drawerData,
                                             int[] colors, int pt) {

        // Null input yields null rather than an empty result, so callers must check for it.
        if (drawerData == null) {
            return null;
        }

        // LinkedHashMap keeps channels in the order their cid is first met, and that order fixes
        // both the color assignment and the legend order below.
        LinkedHashMap<Integer, List<Entry>> dataMap = new LinkedHashMap<>();
        List<Long> xValueDateList = new ArrayList<>();
        float rate = PrUtils.getRateByPt(pt);

        // Walks the list from last to first, so the chart's x order is the reverse of list order:
        // for [A(ts=1), B(ts=2)] the dates become [2, 1] and B supplies x=0.
        for (int i = drawerData.size() - 1; i >= 0; i--) {
            RealtimeData element = drawerData.get(i);
            if (element == null || element.data == null) {
                continue;
            }

            for (int j = 0; j < element.data.size(); j++) {
                DeviceRealTimeDataItem detailItem = element.data.get(j);

                // Channel cid 0 is skipped and only items of the requested pt are plotted; each
                // value is multiplied by that pt's rate.
                if (detailItem.cid != 0 && detailItem.pt == pt) {
                    if (dataMap.containsKey(detailItem.cid)) {
                        List<Entry> groupList = dataMap.get(detailItem.cid);
                        // x is the series' current size, so points are indexed 0, 1, 2... within
                        // each channel rather than placed by timestamp.
                        groupList.add(new Entry(groupList.size(), detailItem.rtv * rate));
                    } else {
                        ArrayList<Entry> list = new ArrayList<Entry>();
                        // 首个点按pt进行取整转换
                        list.add(new Entry(0, PrUtils.getRountByPt(detailItem.rtv * rate, pt)));
                        dataMap.put(detailItem.cid, list);
                    }
                }
            }
            // One timestamp is added for every non-null snapshot, whether or not it held a
            // matching item; these become the x-axis date labels.
            xValueDateList.add(element.ts);
        }

        int colorIndex = 0;
        DevLineData result = new DevLineData(pt);
        List<ILineDataSet> dataSetList = new ArrayList<>();
        List<LegendEntry> legendEntryList = new ArrayList<>();
        Iterator<Map.Entry<Integer, List<Entry>>> it = dataMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, List<Entry>> entry = it.next();
            // Colors are assigned in series order; once the array runs out, as for a third channel
            // with a two-element array, the fallback blue resource is used.
            int color = ContextCompat.getColor(mContext, R.color.second_color_blue);
            if (colorIndex < colors.length) {
                color = colors[colorIndex];
            }
            dataSetList.add(createLineDataSet(mContext, entry.getValue(), color));
            colorIndex++;
            LegendEntry legendEntry = new LegendEntry();
            // The label is a fixed prefix plus the cid, so cid 3 gives 通道3.
            legendEntry.label = "通道" + entry.getKey();
            legendEntry.formColor = color;
            legendEntryList.add(legendEntry);
        }

        result.setLineData(new LineData(dataSetList));
        result.setxValueDateList(xValueDateList);
        result.setLegendEntryList(legendEntryList);

        return result;
    }

    /**
     * Styles one series as a smooth, unfilled, highlightable line in lineColor; the empty label is
     * fine here because getDrawerableLineData supplies legend entries separately.
     */
    public static LineDataSet createLineDataSet(Context mContext, List<Entry> dataSet, int
            lineColor) {
        LineDataSet lineDataSet = new LineDataSet(dataSet, "", 7.5f);
        // 设置不在折线上绘制值,同时这样也可以减少内存占用
        lineDataSet.setDrawValues(false);
        // 不展示圆点
        lineDataSet.setDrawCircles(false);
        // 启动高亮显示
        lineDataSet.setHighlightEnabled(true);
        // 设置模式为三次贝塞尔曲线
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // 设置不填充折线下的区域
        lineDataSet.setDrawFilled(false);

        // The fill drawable or transparent fill color only takes effect if filling is turned on,
        // since setDrawFilled(false) disables it above.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 只有api版本大于等于18的时候才有效
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_line_orange);
            lineDataSet.setFillDrawable(drawable);
        } else {
            // 填充区域的颜色
            lineDataSet.setFillColor(mContext.getResources().getColor(R.color.transparent));
        }
        // 设置标识位的颜色，使其和图例的颜色一致
        lineDataSet.setColor(lineColor);
        return lineDataSet;
    }


    /**
     * 封装了一个MPAndroidchar所使用的数据源
     */
    public static LinkedHashMap<Integer, List<Entry>> getDrawerableData(List<RealtimeData>
                                                                                drawerData, int pt) {

        if (drawerData == null) {
            return null;
        }

        LinkedHashMap<Integer, List<Entry>> dataMap = new LinkedHashMap<>();

        // xIndex is shared by all channels and reset to 1 whenever a new cid is first met, so
        // x values are counters, not ts. Unlike the method above, channel 0 is kept and values are
        // not scaled.
        int xIndex = 1;
        // Iterates in list order, the opposite direction to getDrawerableLineData.
        for (RealtimeData item : drawerData) {
            if (item == null || item.data == null) {
                continue;
            }
            float xValue = item.ts; // x轴的值
            for (int i = 0; i < item.data.size(); i++) {
                DeviceRealTimeDataItem detailItem = item.data.get(i);
                if (detailItem.pt == pt) {
                    if (dataMap.containsKey(detailItem.cid)) {
                        List<Entry> groupList = dataMap.get(detailItem.cid);
                        groupList.add(new Entry(xIndex++, detailItem.rtv));
                    } else {
                        xIndex = 1;
                        ArrayList<Entry> list = new ArrayList<Entry>();
                        list.add(new Entry(xIndex, detailItem.rtv));
                        dataMap.put(detailItem.cid, list);

                    }
                }
            }
        }
        // Returns an empty map, not null, when the list is non-null but holds nothing for pt.
        return dataMap;
    }

    /**
     * 返回每个pt对应的第一个通道号
     */
    public static LinkedHashMap<Integer, Integer> getFirstChannelByPt(List<RealtimeData> drawerData) {
        // Unlike the other two methods, null or empty input gives an empty map instead of null.
        if (drawerData == null || drawerData.size() == 0) {
            // 直接返回一个空的map
            return new LinkedHashMap<>();
        }

        LinkedHashMap<Integer, Integer> firstChannelByPt = new LinkedHashMap<>();

        // Only the first snapshot is examined; later snapshots never add keys.
        RealtimeData firstRealtimeData = drawerData.get(0);

        if (firstRealtimeData != null && firstRealtimeData.data != null && firstRealtimeData.data.size() > 0) {
            for (DeviceRealTimeDataItem item : firstRealtimeData.data) {
                // cid 0 is ignored and the first remaining cid per pt wins, so items (pt1,cid2),
                // (pt1,cid3), (pt2,cid5) give {1=2, 2=5}.
                if (item.cid != 0) {
                    // 在map中找不到对应的key，才进行填充
                    if (!firstChannelByPt.containsKey(item.pt)) {
                        firstChannelByPt.put(item.pt, item.cid);
                    }
                }
            }
        }
        return firstChannelByPt;
    }
}
