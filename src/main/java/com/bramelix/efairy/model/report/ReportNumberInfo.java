/*
 * Carries four device counts for the report screens plus the date they refer to. The counts start
 * at zero and are filled through setters, while the date starts as today's.
 */
package com.bramelix.efairy.model.report;

import com.bramelix.efairy.utils.DateUtils;

/**
 * Describe:各个报表的数量
 */
public class ReportNumberInfo {
    private int weiDianNum;//未点动设备数量
    private int warningNum;//当天报警设备数量
    private int totalWarningNum;//近期报警设备数量
    private int normalNum;//正常设备数量
    /**
     * Date of the counts. It is filled with today's date on construction and can be replaced by
     * setDate.
     */
    private String date;

    /**
     * Stamping the date here gives every instance a date even when no caller sets one; it is the
     * construction day, so an object kept past midnight still shows the earlier day until setDate
     * is called.
     */
    public ReportNumberInfo() {
        date = DateUtils.getCurrentDate();
    }

    public int getWeiDianNum() {
        return weiDianNum;
    }

    public void setWeiDianNum(int weiDianNum) {
        this.weiDianNum = weiDianNum;
    }

    public int getWarningNum() {
        return warningNum;
    }

    public void setWarningNum(int warningNum) {
        this.warningNum = warningNum;
    }

    public int getTotalWarningNum() {
        return totalWarningNum;
    }

    public void setTotalWarningNum(int totalWarningNum) {
        this.totalWarningNum = totalWarningNum;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(int normalNum) {
        this.normalNum = normalNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
