/*
 * Checks how ReportUtils.getWarnningDatas sorts alarm times into buckets. Each test builds alarms
 * from time strings and passes a range from midnight of the start day to midnight after the end
 * day. It reads back the count in each bucket and asserts how many buckets there are, where chosen
 * times land, and that times outside the range are dropped.
 */
package com.bramelix.efairy.report;

import static org.junit.Assert.assertEquals;

import com.bramelix.efairy.model.report.AlarmDataEntity;
import com.bramelix.efairy.model.report.ChildWarnningDataEntity;
import com.bramelix.efairy.model.report.WarnningDataType;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.report.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * How the alarm trend counts alarm times into the buckets of each range type.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {

    @Test
    public void dayHasTwoHourBuckets() {
        int[] counts = counts(ReportUtils.DAY, "2024-05-03", "2024-05-03",
                "2024-05-03 00:00:00", "2024-05-03 03:59:59", "2024-05-03 23:59:59", "2024-05-02 23:59:59");
        // The day range yields 13 buckets; 00:00:00 lands in bucket 0, 03:59:59 in bucket 1 and
        // 23:59:59 in bucket 11.
        assertEquals(13, counts.length);
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(1, counts[11]);
        // Three, not four: the 2024-05-02 alarm lies before the range and is dropped.
        assertEquals(3, total(counts));
    }

    @Test
    public void monthHasOneBucketPerDayOfThatMonth() {
        int[] counts = counts(ReportUtils.MONDTH, "2024-02-01", "2024-02-29",
                "2024-02-01 08:00:00", "2024-02-06 08:00:00", "2024-02-29 23:00:00", "2024-03-01 00:00:00");
        // February 2024 has 29 days; 02-06 is index 5 and 02-29 is index 28.
        assertEquals(29, counts.length);
        assertEquals(1, counts[5]);
        assertEquals(1, counts[28]);
        // 2024-03-01 00:00:00 equals the exclusive upper bound, so it is dropped.
        assertEquals(3, total(counts));
    }

    @Test
    public void seasonAndYearHaveCalendarMonthBuckets() {
        int[] year = counts(ReportUtils.YEAR, "2023-01-01", "2023-12-31",
                "2023-01-31 12:00:00", "2023-03-01 00:00:00", "2023-12-31 23:59:59");
        assertEquals(12, year.length);
        assertEquals(1, year[0]);
        assertEquals(1, year[2]);
        // 01-31 falls in month 0, 03-01 in month 2, and the last second of the year in month 11.
        assertEquals(1, year[11]);

        int[] season = counts(ReportUtils.SESION, "2023-07-01", "2023-09-30",
                "2023-07-31 10:00:00", "2023-09-30 22:00:00");
        assertEquals(3, season.length);
        assertEquals(1, season[0]);
        // July to September gives three buckets; 07-31 is index 0 and 09-30 is index 2.
        assertEquals(1, season[2]);
    }

    @Test
    public void customSplitsTheRangeInTwelveAndDropsTimesOutsideOrUnreadable() {
        // 2024-05-01 .. 2024-05-12 inclusive: twelve one-day sections
        int[] counts = counts(ReportUtils.CUSTOM, "2024-05-01", "2024-05-12",
                "2024-05-01 00:00:00", "2024-05-12 23:59:59", "2024-05-13 00:00:00", "2024-04-30 23:59:59", "not a time");
        assertEquals(12, counts.length);
        assertEquals(1, counts[0]);
        assertEquals(1, counts[11]);
        // Only the two in-range times count; the one at the exclusive end, the one before the
        // start and the unreadable one are dropped.
        assertEquals(2, total(counts));
    }

    /** Buckets the times as ReportFragment does: from the start day to the end of the end day, in the device zone. */
    private static int[] counts(int type, String start, String end, String... times) {
        List<AlarmDataEntity> alarms = new ArrayList<>();
        for (String time : times) {
            AlarmDataEntity alarm = new AlarmDataEntity();
            alarm.efairydevicefiredata_time = time;
            alarms.add(alarm);
        }
        // The end bound is midnight of the end day plus ONE_DAY, e.g. end 2024-05-12 gives
        // 2024-05-13 00:00:00, which the custom test shows is excluded.
        WarnningDataType data = ReportUtils.getWarnningDatas(alarms, DateUtils.parseDate(start + " 00:00:00").getTime(),
                DateUtils.parseDate(end + " 00:00:00").getTime() + DateUtils.ONE_DAY, type);
        List<ChildWarnningDataEntity> buckets = data.getDataEntities();
        // The reported x count must equal the number of buckets.
        assertEquals(data.getxCount(), buckets.size());
        int[] counts = new int[buckets.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = buckets.get(i).value;
        }
        return counts;
    }

    private static int total(int[] counts) {
        int sum = 0;
        for (int c : counts) {
            sum += c;
        }
        return sum;
    }
}
