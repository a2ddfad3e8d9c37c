/*
 * Sorts alarm records into consecutive time slots for report charts. getWarnningDatas asks
 * getXSectionByDateType for the slot length and getXCountByDateType for the slot count. It builds
 * the slots from startTime, counts each alarm whose parsed time falls inside a slot, and wraps the
 * slots with the count and period type.
 */
package com.bramelix.efairy.utils.report;

import com.bramelix.efairy.model.report.AlarmDataEntity;
import com.bramelix.efairy.model.report.ChildWarnningDataEntity;
import com.bramelix.efairy.model.report.WarnningDataType;
import com.bramelix.efairy.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: 报告数据拼装
 */
public class ReportUtils {

      public static final int DAY = 1;        // 日
    public static final int WEEK = 2;        // 周
    public static final int MONDTH = 3;  // 月
    public static final int SESION = 4;  // 季
    public static final int YEAR = 5;   //年
    public static final int CUSTOM = 6;  // 自定义


    /**
     * endTime is read only for CUSTOM; every other type builds its range from startTime and the
     * fixed slot length and count.
     */
    public static WarnningDataType getWarnningDatas(List<AlarmDataEntity> datas, long startTime, long endTime, int type) {


       long sectionTime = ReportUtils.getXSectionByDateType(type);
        List<ChildWarnningDataEntity> list = new ArrayList<>();
        int xCount = getXCountByDateType(type, startTime);
        if (type == CUSTOM) {
            // CUSTOM splits the span into 12 equal slots, so a 24-hour span gives 2-hour slots.
            sectionTime = (endTime - startTime) / xCount;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        for (int i = 0; i < xCount; i++) {
            // Each slot starts where the previous one ended, so the slots are contiguous and never
            // overlap.
            long startDate = calendar.getTimeInMillis();
            // 季、年按自然月分段（固定30天会错开月份并丢掉期末几天）
            if (type == SESION || type == YEAR) {
                calendar.add(Calendar.MONTH, 1);
            } else {
                calendar.setTimeInMillis(startDate + sectionTime);
            }
            long endDate = calendar.getTimeInMillis();
            list.add(new ChildWarnningDataEntity(startDate, endDate));
        }
        for (AlarmDataEntity data : datas) {
            Date curDate = DateUtils.parseDate(data.efairydevicefiredata_time);
            if (curDate != null) {
                long curTime = curDate.getTime();
                for (ChildWarnningDataEntity entity : list) {
                    // Slots are half-open, so a time exactly on a boundary counts only in the
                    // later slot; alarms outside every slot, or with unparseable times, add
                    // nothing.
                    if (curTime >= entity.startDataTime && curTime < entity.endDataTime) {
                        entity.value += 1;
                        break;
                    }
                }
            }
        }
        WarnningDataType lineDataEntity = new WarnningDataType();
        lineDataEntity.setDataEntities(list);
        lineDataEntity.setxCount(xCount);
        lineDataEntity.setDateType(type);
        return lineDataEntity;
    }

    /**
     * DAY and unknown types keep the two-hour default; for SESION and YEAR the slot builder
     * ignores the returned length and steps calendar months instead.
     */
    public static long getXSectionByDateType(int type) {
        // 两小时
        long sectionTime = 2 * DateUtils.ONE_HOUR;
        switch (type) {
            case ReportUtils.DAY:

                break;

            case ReportUtils.WEEK:

                sectionTime = DateUtils.ONE_DAY;

                break;
            case ReportUtils.MONDTH:
                sectionTime = DateUtils.ONE_DAY;
                break;
            case ReportUtils.SESION:
                sectionTime = DateUtils.ONE_MONTH;

                break;
            case ReportUtils.YEAR:
                sectionTime = DateUtils.ONE_MONTH;
                break;
        }
        return sectionTime;
    }


    /**
     * Unknown types default to 7 slots; DAY's 13 two-hour slots cover 26 hours from startTime.
     */
    public static int getXCountByDateType(int type, long startTime) {
        int xCount = 7;
        switch (type) {
            case ReportUtils.DAY:
                xCount = 13;
                break;
            case ReportUtils.WEEK:
                xCount = 7;
                break;
            case ReportUtils.MONDTH:
                // Gives one slot per day of the month that contains startTime, so a start in
                // February of a non-leap year yields 28.
                xCount = DateUtils.getDaysInMonth(startTime);
                break;
            case ReportUtils.SESION:
                xCount = 3;
                break;
            case ReportUtils.YEAR:
                xCount = 12;
                break;
            case ReportUtils.CUSTOM:
                xCount = 12;
                break;
        }
        return xCount;
    }

}
