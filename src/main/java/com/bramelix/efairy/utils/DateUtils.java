/*
 * Converts between millisecond times, Date and Calendar objects and display strings, and computes
 * the start and end of a week, month, quarter, season or year in the default time zone. Formatting
 * goes either through the shared static SimpleDateFormat instances or through a formatter built
 * per call. Most parse helpers print a failure and fall back to the current time, null or an empty
 * string, while parseDateByStyle throws it to the caller. Start boundaries zero the time fields;
 * end boundaries set hour 24 with millisecond -1 so the lenient Calendar resolves to 23:59:59.999
 * of the last day. Some helpers change the Calendar passed in (getMondayInWeek, getSundayInWeek,
 * getSeasonStartCalendar, getSeasonEndCalendar, the before/after field helpers) while others copy
 * it, and getYear and getMonth share one static Calendar.
 */
package com.bramelix.efairy.utils;

import android.text.TextUtils;

import com.bramelix.efairy.utils.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String TAG = DateUtils.class.getName();

    public static final long ONE_SECOND = 1000L;

    public static final long ONE_MINUTE = 60 * ONE_SECOND;

    public static final long ONE_HOUR = 60 * ONE_MINUTE;

    public static final long ONE_DAY = 24 * ONE_HOUR;

    public static final long ONE_WEEK = 7 * ONE_DAY;

    /**
     * ONE_MONTH is a fixed 30 days, not a calendar month; the spans chain from ONE_SECOND, e.g.
     * ONE_WEEK = 7*24*60*60*1000 = 604,800,000 ms.
     */
    public final static long ONE_MONTH = 30 * ONE_DAY;

    private static final String EMPTY = "";

    /**
     * Shared formatter instances in the default locale and zone; getDatePattern hands them out, so
     * changing a pattern changes every caller. YESTERDAY contains no pattern letters, so it
     * formats any time to its fixed text.
     */
    public final static SimpleDateFormat YESTERDAY = new SimpleDateFormat("昨天 ", Locale.getDefault());
    public final static SimpleDateFormat EEEE = new SimpleDateFormat("EEEE", Locale.getDefault());
    public final static SimpleDateFormat MM_DD = new SimpleDateFormat("MM-dd", Locale.getDefault());
    public final static SimpleDateFormat YYYY = new SimpleDateFormat("yyyy年", Locale.getDefault());
    public final static SimpleDateFormat MM = new SimpleDateFormat("MM月", Locale.getDefault());
    public final static SimpleDateFormat HH_MM = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final static SimpleDateFormat HH_MM_SS = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD_2 = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD_3 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public final static SimpleDateFormat YY_M_D_H_MM = new SimpleDateFormat("yy-M-d H:mm", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD_HH_MM_SS_1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
    public final static SimpleDateFormat YYYY_MM_DD_HH_MM_SS_SSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    public final static SimpleDateFormat MM_DD_HH_MM = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());


    //获取年
    public static int getYear(String dateStr) {
        // Starts as the current time, so a string that fails to parse yields the current year
        // instead of propagating the exception.
        Date date = new Date();
        try {
            date = YYYY_MM_DD.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Uses the static calendar shared with getMonth; each call overwrites its time.
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    //获取月
    public static int getMonth(String dateStr) {
        Date date = new Date();
        try {
            date = YYYY_MM_DD.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, so a string with month 03 gives 2 + 1 = 3.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static String tranDateFormat(String dateStr) {
        Date date = new Date();
        try {
            date = YYYY_MM_DD.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Turns a yyyy-MM-dd string into year-and-month text; an unparseable string gives the
        // current year and month.
        return DateUtils.YYYY_MM.format(date);
    }
    public static String getFormatDateNormalTime(long dateTimeStamp){
        Date date = new Date(dateTimeStamp);
        // Builds its own formatter in Locale.ENGLISH instead of reusing MM_DD_HH_MM, and logs
        // every result.
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
        String format = sf.format(date);
        Log.D("testw","formatDate ========" + format);
        return format;
    }

    public static String tranDateFormat3(String dateStr) {
        Date date = new Date();
        try {
            date = YYYY_MM_DD.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same fallback as tranDateFormat: a bad string formats the current day.
        return DateUtils.YYYY_MM_DD_3.format(date);
    }

    public static String getCurrentDate() {
        // format(Object) accepts the Long from currentTimeMillis and treats it as milliseconds.
        return YYYY_MM_DD_3.format(System.currentTimeMillis());
    }

    public static String getCurrentDateYMDHSS() {
        return YYYY_MM_DD_HH_MM_SS_SSS.format(System.currentTimeMillis());
    }

    public static String getCurrentDateStr() {
        return YYYY_MM_DD.format(System.currentTimeMillis());
    }

    public static String getMMDDHHMM(long time) {
        return MM_DD_HH_MM.format(time);
    }

    public static Date parseDateByStyle(String date, String style) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(style, Locale.getDefault());
        // Parses in GMT+8 regardless of the device zone, so 00:00 of a day becomes 16:00 UTC of
        // the day before; parseDefaultDate inherits this.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.parse(date);
    }

    public static String getSimpleCurrentDate() {
        return YYYY_MM_DD_2.format(System.currentTimeMillis());
    }

    public static String getSimpleCurrentDate2() {
        return YYYY_MM_DD_HH_MM_SS.format(System.currentTimeMillis());
    }

    public static String formatDateTime(long time) {
        return YYYY_MM_DD_HH_MM_SS.format(time);
    }


    /**
     * 取当月的最后一天
     */
    public static int getLastDayOfCurrMonth() {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // MONTH is 0-based; +1 gives the 1-based month that getLastDayOfMonth expects.
        int month = cal.get(Calendar.MONTH) + 1;

        return getLastDayOfMonth(year, month);
    }

    /**
     * 取指定月份的最后一天
     */
    public static int getLastDayOfMonth(int year, int month) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // DATE is set to 1 so today's day-of-month cannot roll a short month forward: on the 31st,
        // February would otherwise resolve to early March and give 31.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, month - 1);
        // getActualMaximum follows leap years: February gives 29 in a leap year, 28 otherwise.
        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * Output pattern of the no-argument week, month and year getters below.
     */
    private static String dateFormat = "yyyy-MM-dd";
    /**
     * Static Calendar reused by getYear and getMonth; it keeps whatever time the last of those
     * calls set.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * 根据时间戳获取格式化后的时间
     */
    public static String getCurrentDate(long timeMillis, String pattern) {
        // Locale.CHINA fixes the text of locale-sensitive fields such as weekday names, whatever
        // the device locale is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(timeMillis));
    }

    /**
     * 得到本周一的日期
     */
    public static String getMondayInWeek() {
        // Each no-argument getter creates a fresh Calendar for now, so the mutating Calendar
        // helpers only change that throwaway instance.
        return getCurrentDate(getMondayInWeek(Calendar.getInstance()).getTimeInMillis(), dateFormat);
    }

    /**
     * 得到本周日的日期
     */
    public static String getSundayInWeek() {
        return getCurrentDate(getSundayInWeek(Calendar.getInstance()).getTimeInMillis(), dateFormat);
    }

    /**
     * 得到本月第一天的日期
     */
    public static String getFirstDayInMonth() {
        return getCurrentDate(getFirstDayInMonth(Calendar.getInstance()).getTimeInMillis(), dateFormat);
    }

    /**
     * 得到本月最后一天的日期
     */
    public static String getLastDayInMonth() {
        return getCurrentDate(getLastDayInMonth(Calendar.getInstance()).getTimeInMillis(), dateFormat);
    }

    /**
     * 得到本年第一天的日期
     */
    public static String getFirstDayInYear() {
        return getCurrentDate(getFirstDayInYear(Calendar.getInstance()).getTimeInMillis(), dateFormat);
    }

    /**
     * 得到本年最后一天的日期
     */
    public static String getLastDayInYear() {
        return getCurrentDate(getLastDayInYear(Calendar.getInstance()).getTimeInMillis(), dateFormat);
    }

    /**
     * 得到日期(周一开始)周一的日期
     */
    public static Calendar getMondayInWeek(Calendar calendar) {
        // DAY_OF_WEEK runs Sunday=1..Saturday=7; subtracting 1 and mapping Sunday's 0 to 7 gives
        // Monday=1..Sunday=7, so Sunday belongs to the week that began six days earlier.
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        // Steps back (day - 1) days on the passed Calendar itself: Wednesday gives 4-1=3 and adds
        // -2 to reach Monday; Sunday gives 7 and adds -6.
        calendar.add(Calendar.DATE, -day_of_week + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 得到日期(周一开始)周日的日期
     */
    public static Calendar getSundayInWeek(Calendar calendar) {
        // Returns a new Calendar, yet the argument is still moved to Monday midnight by the
        // getMondayInWeek call below.
        Calendar calendar1 = new GregorianCalendar();

        calendar1.setTimeInMillis(getMondayInWeek(calendar).getTimeInMillis());
        calendar1.add(Calendar.DAY_OF_WEEK, 6);
        // With lenient fields, hour 24 plus millisecond -1 resolves to 23:59:59.999 of the day
        // set, here Monday + 6 = Sunday; the month, year and season end getters use the same
        // pattern.
        calendar1.set(Calendar.HOUR_OF_DAY, 24);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, -1);
        return calendar1;
    }

    /**
     * 得到日期当月的第一天日期
     */
    public static Calendar getFirstDayInMonth(Calendar calendar) {
        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTime(calendar.getTime());
        calendar1.set(Calendar.DAY_OF_MONTH, 1);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        return calendar1;
    }

    /**
     * 得到日期当月的最后一天日期
     */
    public static Calendar getLastDayInMonth(Calendar calendar) {
        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTime(calendar.getTime());
        // getActualMaximum gives the month's length, e.g. 30 for April, so the result is that last
        // day at 23:59:59.999.
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar1.set(Calendar.HOUR_OF_DAY, 24);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, -1);
        return calendar1;
    }

    /**
     * 得到日期当年的第一天日期
     */
    public static Calendar getFirstDayInYear(Calendar calendar) {
        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTime(calendar.getTime());
        calendar1.set(Calendar.DAY_OF_YEAR, 1);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        return calendar1;
    }

    public static String getLast7Date(int index){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Returns only the day-of-month of the date (index - 7) days from today: index 7 gives
        // today, index 0 a week ago; on the 10th, index 1 gives 10 - 6 = "4".
        calendar.add(Calendar.DATE,index - 7);
        int date = calendar.get(Calendar.DATE);
        return String.valueOf(date);
    }
    public static String getLast12Month(int index){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // index 12 gives the current month number and index 0 the same month a year back, so both
        // return the same string; the year is dropped.
        calendar.add(Calendar.MONTH,index - 12);
        int date = calendar.get(Calendar.MONTH) + 1;
        return String.valueOf(date);
    }
    /**
     * 得到日期当年的最后一天日期
     */
    public static Calendar getLastDayInYear(Calendar calendar1) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(calendar1.getTime());
        // Sets year, December and day 31 together, keeping the year of the input.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, -1);
        return calendar;
    }

    /**
     * 默认日期转换
     */
    public static String defaultFormat4(Date date) {
        // Seventeen digits with no separators: year, month, day, hour, minute, second,
        // millisecond.
        return customFormatByStyle(date, "yyyyMMddHHmmssSSS");
    }

    public static String getCurrentDateByStyle(String style) {
        SimpleDateFormat sdf = new SimpleDateFormat(style, Locale.getDefault());
        return sdf.format(new Date());
    }


    /**
     * 日期转换：时间戳转化为“yyyy-MM-dd HH:mm:ss.SSS”格式日期
     *
     * @param millisecond 毫秒
     * @return String
     */
    public static String toString(long millisecond) {
        return customFormatByStyle(new Date(millisecond), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * 自定义格式转换.
     */
    public static String customFormatByStyle(Date date, String style) {
        // A null date or empty style gives an empty string rather than an exception.
        if (date == null || TextUtils.isEmpty(style)) {
            return EMPTY;
        } else {
            return new SimpleDateFormat(style, Locale.getDefault()).format(date);
        }

    }

    /**
     * yyyy-MM-dd HH:mm:ss 转换为 HH:mm/昨天/星期/MM-dd/yyyy-MM-dd 之间的一种
     */
    public static String parseToFormatDate(String time) {
        String destDate = "";

        if (TextUtils.isEmpty(time)) {
            return destDate;
        }
        try {
            // Input must match yyyy-MM-dd HH:mm:ss; any exception, not only ParseException, yields
            // the empty string.
            Date date = YYYY_MM_DD_HH_MM_SS.parse(time);
            destDate = getFormatDatePattern(date.getTime());
        } catch (Exception e) {
            return destDate;
        }
        return destDate;
    }

    public static String getFormatDatePattern(long pTime) {
        // getDatePattern chooses the formatter from pTime's distance to today's midnight; this
        // method only applies it.
        SimpleDateFormat sdf = getDatePattern(pTime);
        String dateStr = sdf.format(pTime);
        return dateStr;
    }

    /**
     * Branches are checked in order, so each lower bound relies on the earlier ones having failed.
     * Example: a time from three days ago misses the first two branches and is shown as a weekday
     * name. A time after today is shown as a date.
     */
    private static SimpleDateFormat getDatePattern(long pTime) {
        Calendar calendar = Calendar.getInstance();
        long todaybegin = getTodayBegin(calendar);
        long yearbegin = getYearBegin(calendar);

        if (pTime >= todaybegin && pTime < todaybegin + ONE_DAY) {
            return HH_MM;
        } else if ((pTime >= todaybegin - ONE_DAY && pTime < todaybegin)) {
            return YESTERDAY;
        } else if ((pTime >= todaybegin - 6 * ONE_DAY && pTime < todaybegin)) {
            return EEEE;
        } else if (pTime >= yearbegin) {
            return MM_DD;
        } else {
            return YYYY_MM_DD;
        }
    }

    /**
     * 获取当天0点的毫秒数
     */
    private static long getTodayBegin(Calendar calendar) {
        // The three-argument constructor leaves the time at 00:00:00.000 in the default zone.
        return new GregorianCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .getTimeInMillis();
    }

    /**
     * 获取年初日期毫秒数
     */
    private static long getYearBegin(Calendar calendar) {
        // Midnight on January 1 of the calendar's year.
        return new GregorianCalendar(calendar.get(Calendar.YEAR),
                Calendar.JANUARY, 1, 0, 0)
                .getTimeInMillis();
    }

    public static Date parseDate(String date) {
        Date date2 = null;
        try {
            // Returns null when the string does not match yyyy-MM-dd HH:mm:ss, so callers must
            // check the result.
            date2 = YYYY_MM_DD_HH_MM_SS.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    public static Date parseDefaultDate(String date) {
        Date date2 = null;
        // Empty input returns null without parsing; other input goes through parseDateByStyle and
        // is read in GMT+8.
        if (!TextUtils.isEmpty(date)) {
            try {
                date2 = parseDateByStyle(date, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date2;
    }

    /**
     * 获取季节的第一天
     */
    public static Calendar getSeasonStartCalendar(Calendar c) {
        int startMonth = c.get(Calendar.MONTH);
        try {

            // Uses calendar quarters (Jan–Mar, Apr–Jun, Jul–Sep, Oct–Dec), unlike the March-based
            // seasons of getQuarterInMonth; the passed Calendar is changed in place and keeps its
            // time of day.
            switch (startMonth + 1) {
                case 1:
                case 2:
                case 3:
                    c.set(Calendar.MONTH, Calendar.JANUARY);
                    break;
                case 4:
                case 5:
                case 6:
                    c.set(Calendar.MONTH, Calendar.APRIL);
                    break;
                case 7:
                case 8:
                case 9:
                    c.set(Calendar.MONTH, Calendar.JULY);
                    break;
                case 10:
                case 11:
                case 12:
                    c.set(Calendar.MONTH, Calendar.OCTOBER);
                    break;
            }
            // Together with the month set above, any day in May becomes April 1 at the same time
            // of day.
            c.set(Calendar.DAY_OF_MONTH, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 获取季节的最后一天
     */
    public static Calendar getSeasonEndCalendar(Calendar c) {
        int endMonth = c.get(Calendar.MONTH);
        try {
            // Each quarter end has a fixed day count (31, 30, 30, 31), so a date in February
            // becomes March 31; the input is changed in place and keeps its time of day.
            switch (endMonth + 1) {
                case 1:
                case 2:
                case 3:
                    c.set(Calendar.MONTH, Calendar.MARCH);
                    c.set(Calendar.DAY_OF_MONTH, 31);
                    break;
                case 4:
                case 5:
                case 6:
                    c.set(Calendar.MONTH, Calendar.JUNE);
                    c.set(Calendar.DAY_OF_MONTH, 30);
                    break;
                case 7:
                case 8:
                case 9:
                    c.set(Calendar.MONTH, Calendar.SEPTEMBER);
                    c.set(Calendar.DAY_OF_MONTH, 30);
                    break;
                case 10:
                case 11:
                case 12:
                    c.set(Calendar.MONTH, Calendar.DECEMBER);
                    c.set(Calendar.DAY_OF_MONTH, 31);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 获得指定日期的所有字段
     *
     * @param date 毫秒时间戳
     */
    public static Calendar parseCalendar(long date) throws ParseException {
        Calendar c = Calendar.getInstance();
        // Default zone and locale; nothing here throws ParseException, the clause only obliges
        // callers to catch it.
        c.setTimeInMillis(date);
        return c;
    }

    /**
     * 默认日期转换
     */
    public static String defaultFormat(Date date) {
        if (date == null) {
            return EMPTY;
        } else {
            return customFormatByStyle(date, "yyyy-MM-dd");
        }
    }

    public static Calendar getLastDayBeforField(int field, Calendar from, int howMany) {
        // Moves from itself back by howMany units of field (e.g. Calendar.MONTH and 2) and returns
        // the same object, so any holder of it sees the change.
        from.add(field, -howMany);
        Log.D(TAG, "getLastDayOfMonth: " + defaultFormat(from.getTime()));
        Log.D(TAG, "getLastDayOfMonth: " + from.getTime());
        return from;
    }

    public static Calendar getLastDayAfterField(int field, Calendar from, int howMany) {
        // Mirror of getLastDayBeforField moving forward; a negative howMany moves back.
        from.add(field, howMany);
        Log.D(TAG, "getLastDayOfMonth: " + defaultFormat(from.getTime()));
        Log.D(TAG, "getLastDayOfMonth: " + from.getTime());
        return from;
    }


    public static long getFirstDayOfSeason() {
        Calendar calendar = new GregorianCalendar();
        // For a time in mid-January getQuarterInMonth returns -1, so MONTH -1 rolls to December 1
        // of the previous year.
        final int quarterInMonthStart = getQuarterInMonth(calendar.get(Calendar.MONTH), true);
        calendar.set(Calendar.MONTH, quarterInMonthStart);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.D(TAG, "getFirstDayOfSeason: " + calendar.getTime());
        return calendar.getTimeInMillis();
    }

    public static Calendar getFirstDayBySeason(Calendar c) {
        Calendar calendar = Calendar.getInstance();
        // Copies c, so unlike getSeasonStartCalendar the argument stays unchanged.
        calendar.setTime(c.getTime());
        final int quarterInMonthStart = getQuarterInMonth(calendar.get(Calendar.MONTH), true);
        calendar.set(Calendar.MONTH, quarterInMonthStart);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.D(TAG, "getFirstDayOfSeason: " + calendar.getTime());
        return calendar;
    }

    public static long getLastDayOfSeason() {
        Calendar calendar = new GregorianCalendar();
        final int quarterInMonthStart = getQuarterInMonth(calendar.get(Calendar.MONTH), false);
        // The month after the season's last month with day 0 lands on that last month's final day:
        // a May end sets June, day 0 = May 31; in December the end is 13, so 14 with day 0 is the
        // last day of February next year, leap years included.
        calendar.set(Calendar.MONTH, quarterInMonthStart + 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, -1);
        Log.D(TAG, "getLastDayOfSeason: " + calendar.getTime());
        return calendar.getTimeInMillis();
    }

    public static Calendar getLastDayBySeason(Calendar c) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(c.getTime());
        final int quarterInMonthStart = getQuarterInMonth(calendar.get(Calendar.MONTH), false);
        // Same arithmetic as getLastDayOfSeason, applied to a copy of c.
        calendar.set(Calendar.MONTH, quarterInMonthStart + 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, -1);
        Log.D(TAG, "getLastDayOfSeason: " + calendar.getTime());
        return calendar;
    }

    public static long getFirstDayOfYear() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.D(TAG, "getFirstDayOfYear: " + calendar.getTime());
        return calendar.getTimeInMillis();
    }

    public static long getLastDayOfYear() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // Keeps the current year and jumps to December 31 before the end-of-day roll below.
        calendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, -1);
        Log.D(TAG, "getLastDayOfYear: " + calendar.getTime());
        return calendar.getTimeInMillis();
    }

    /**
     * Returns a 0-based month. The groups are March–May, June–August, September–November and
     * December–February. For that last season the month runs past the year (-1 is the December
     * before, 13 the February after), which Calendar.set rolls into the right year.
     */
    private static int getQuarterInMonth(final int month, final boolean isQuarterStart) {
        int months = 0;
        if (month >= Calendar.MARCH && month <= Calendar.MAY) {
            months = isQuarterStart ? Calendar.MARCH : Calendar.MAY;
        } else if (month >= Calendar.JUNE && month <= Calendar.AUGUST) {
            months = isQuarterStart ? Calendar.JUNE : Calendar.AUGUST;
        } else if (month >= Calendar.SEPTEMBER && month <= Calendar.NOVEMBER) {
            months = isQuarterStart ? Calendar.SEPTEMBER : Calendar.NOVEMBER;
        } else if (month == Calendar.DECEMBER) {
            months = isQuarterStart ? Calendar.DECEMBER : Calendar.FEBRUARY + 12;
        } else {
            months = isQuarterStart ? Calendar.DECEMBER - 12 : Calendar.FEBRUARY;
        }
        return months;
    }

    /**
     * Number of days in the month that contains times (28..31). The value 30 is only the fallback in
     * the catch.
     */
    public static int getDaysInMonth(long times) {
        int dayofMonth = 30;
        try {
            dayofMonth = parseCalendar(times).getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayofMonth;
    }
}
