/*
 * Bundles what one trend chart needs for a single pt: the chart's LineData, the x-axis dates and
 * the legend entries with their colours. Only pt is set by the constructor; the other three stay
 * null until their setters run, so readers must check them or set them first.
 */
package com.bramelix.efairy.model.report;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

/**
 * Describe:设备走势图数据
 */
public class DevLineData {
    private LineData lineData; //走势图数据
    private int pt;//点序
    /**
     * DevXValueFormatter reads a list like this by x-value index and treats each entry as seconds,
     * multiplying by 1000 before formatting.
     */
    private List<Long> xValueDateList; //x轴的日期
    private List<LegendEntry> legendEntryList; //类别和对应颜色

    public DevLineData(int pt) {
        this.pt = pt;
    }

    public LineData getLineData() {
        return lineData;
    }

    public void setLineData(LineData lineData) {
        this.lineData = lineData;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public List<Long> getxValueDateList() {
        return xValueDateList;
    }

    public void setxValueDateList(List<Long> xValueDateList) {
        this.xValueDateList = xValueDateList;
    }

    public List<LegendEntry> getLegendEntryList() {
        return legendEntryList;
    }

    public void setLegendEntryList(List<LegendEntry> legendEntryList) {
        this.legendEntryList = legendEntryList;
    }
}
