/*
 * Base for report screens that filter by date: a radio group chooses day, week, month, quarter,
 * year or a custom range. Each choice stores a type plus start and end strings, checks the
 * matching button and shows the range. Subclasses call initData for the default of today and
 * implement loadData, which reads the range back through the getters. A click on a preset sets the
 * range and then loads; the custom button only opens a picker, and loading waits for onDateSet.
 */
package com.bramelix.efairy.ui.activity.report;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.base.BaseFragment;
import com.bramelix.efairy.ui.widget.DoubleDatePickerDialog;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.report.ReportUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 报表的日期筛选：日、周、月、季、年（均为今天所在的时段）与自定义起止日期；每次切换都重新loadData
 */
public abstract class ReportFilterBaseFragment extends BaseFragment implements View.OnClickListener,
        DoubleDatePickerDialog.OnDateSetListener {

    /** 各类型对应的按钮，下标为 类型-1（ReportUtils.DAY..CUSTOM） */
    private static final int[] TYPE_BUTTONS = {R.id.rb_day, R.id.rb_week, R.id.rb_month, R.id.rb_season,
            R.id.rb_year, R.id.rb_custom};

    /** 当前的日期范围文字 */
    protected TextView txtCurrentDay;
    private RadioGroup rgDateType;
    /**
     * The type, start and end are written together only in setDateRange. showCustomDialog reads
     * them for the picker's initial dates and to restore the checked button.
     */
    private int currDateType = ReportUtils.DAY;
    private String startDateStr;
    private String endDateStr;

    @Override
    protected void initView(View v) {
        txtCurrentDay = findView(v, R.id.txt_current_day);
        rgDateType = findView(v, R.id.rg_date_type);
        // Clicks, not RadioGroup change events, drive the filter, so checking a button from code
        // in setDateRange does not trigger onClick again.
        for (int id : TYPE_BUTTONS) {
            findView(v, id).setOnClickListener(this);
        }
    }

    /**
     * 默认统计当天
     */
    protected void initData() {
        String today = DateUtils.getCurrentDateStr();
        setDateRange(ReportUtils.DAY, today, today);
    }

    /**
     * 按getStartDateStr()到getEndDateStr()加载报表，日期范围每次变化都会调用
     */
    public abstract void loadData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_day:
                // The day case goes through initData, so a subclass that overrides initData also
                // changes what the day button sets.
                initData();
                break;
            case R.id.rb_week:
                setDateRange(ReportUtils.WEEK, DateUtils.getMondayInWeek(), DateUtils.getSundayInWeek());
                break;
            case R.id.rb_month:
                setDateRange(ReportUtils.MONDTH, DateUtils.getFirstDayInMonth(), DateUtils.getLastDayInMonth());
                break;
            case R.id.rb_season:
                setDateRange(ReportUtils.SESION,
                        DateUtils.defaultFormat(DateUtils.getSeasonStartCalendar(Calendar.getInstance()).getTime()),
                        DateUtils.defaultFormat(DateUtils.getSeasonEndCalendar(Calendar.getInstance()).getTime()));
                break;
            case R.id.rb_year:
                setDateRange(ReportUtils.YEAR, DateUtils.getFirstDayInYear(), DateUtils.getLastDayInYear());
                break;
            case R.id.rb_custom:
                showCustomDialog();
                // Returns without loading; the range and the load come later from onDateSet if the
                // user confirms.
                return;
            default:
                return;
        }
        loadData();
    }

    /**
     * 自定义起止日期，以当前范围为初值；取消或日期不合法时选中项回到当前类型
     */
    private void showCustomDialog() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // 按本机时区解析，与日期选择器一致
        start.setTime(DateUtils.parseDate(startDateStr + " 00:00:00"));
        end.setTime(DateUtils.parseDate(endDateStr + " 00:00:00"));
        DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(getActivity(), 0, this,
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If onDateSet has already run, currDateType is CUSTOM and the custom button stays
                // checked; after a cancel, the previous type's button is checked again.
                rgDateType.check(TYPE_BUTTONS[currDateType - 1]);
            }
        });
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker startViewOfDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                          DatePicker endViewOfDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
        setDateRange(ReportUtils.CUSTOM, formatDate(startYear, startMonthOfYear, startDayOfMonth),
                formatDate(endYear, endMonthOfYear, endDayOfMonth));
        loadData();
    }

    private static String formatDate(int year, int monthOfYear, int dayOfMonth) {
        // The month is zero-based in both the picker and GregorianCalendar, so it passes through
        // unchanged.
        return DateUtils.defaultFormat(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
    }

    private void setDateRange(int type, String start, String end) {
        currDateType = type;
        startDateStr = start;
        endDateStr = end;
        rgDateType.check(TYPE_BUTTONS[type - 1]);
        // A single-day range shows one date; otherwise both dates go into the range string.
        txtCurrentDay.setText(start.equals(end) ? start : getString(R.string.report_date_range, start, end));
    }

    /** yyyy-MM-dd */
    public String getStartDateStr() {
        return startDateStr;
    }

    /** yyyy-MM-dd，含当天 */
    public String getEndDateStr() {
        return endDateStr;
    }

    /** ReportUtils.DAY..CUSTOM */
    public int getCurrDateType() {
        return currDateType;
    }
}
