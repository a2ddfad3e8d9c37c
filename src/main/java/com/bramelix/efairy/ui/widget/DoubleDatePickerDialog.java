package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.bramelix.efairy.R;

/**
 * Dialog with two DatePickers, one for the start date and one for the end date. OK passes both
 * dates to the listener only when the start is not after the end.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private final DatePicker mDatePicker_start;
    private final DatePicker mDatePicker_end;

    private final OnDateSetListener mCallBack;
    private static final String START_YEAR = "start_year";
    private static final String START_MONTH = "start_month";
    private static final String START_DAY = "start_day";

    private static final String END_YEAR = "end_year";
    private static final String END_MONTH = "end_month";
    private static final String END_DAY = "end_day";

    /**
     * The callback used to notify other date picker components of a change in selected date.
     */
    public interface OnDateSetListener {

        /**
         * @param startViewOfDatePicker  The start view of the date picker associated with the dialog.
         * @param startYear        The selected start year.
         * @param startMonthOfYear The selected start month (0-11 for compatibility with
         *                   {@link Calendar#MONTH}).
         * @param startDayOfMonth  The selected start day of the month (1-31, depending on
         *                   month).
         */
        void onDateSet(DatePicker startViewOfDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endViewOfDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }


	/**
	 *
	 * @param context The context the dialog is to run in.
	 * @param callBack How the parent is notified that the date is set.
	 * @param year The initial year of the dialog.
	 * @param monthOfYear The initial month of the dialog.
	 * @param dayOfMonth The initial day of the dialog.
	 */
	public DoubleDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth) {
        // Theme 0 selects the default dialog theme, and both pickers start on the same date.
        this(context, 0, callBack, year, monthOfYear, dayOfMonth,year, monthOfYear, dayOfMonth);
    }

	/**
	 * @param context The context the dialog is to run in.
	 * @param theme the theme to apply to this dialog
	 * @param listener How the parent is notified that the date is set.
	 * @param startYear The initial start year of the dialog.
	 * @param startMonthOfYear The initial start month of the dialog.
	 * @param startDayOfMonth The initial start day of the dialog.
	 * @param endYear The initial end year of the dialog.
	 * @param endMonthOfYear The initial end month of the dialog.
	 * @param endDayOfMonth The initial end day of the dialog.
	 */
	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener listener,
								  int startYear, int startMonthOfYear, int startDayOfMonth,
								  int endYear, int endMonthOfYear, int endDayOfMonth) {
        super(context, theme);

        mCallBack = listener;

        setButton(BUTTON_POSITIVE, context.getString(R.string.sure), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancal), this);
        // 0 means the dialog shows no icon.
        setIcon(0);

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.double_date_picker_dialog, null);
        setView(view);
        mDatePicker_start = (DatePicker) view.findViewById(R.id.dp_start_time);
        mDatePicker_end = (DatePicker) view.findViewById(R.id.dp_end_time);

        // Months are 0-11 here, the same as in OnDateSetListener.
        mDatePicker_start.init(startYear, startMonthOfYear, startDayOfMonth, this);
        mDatePicker_end.init(endYear, endMonthOfYear, endDayOfMonth, this);

		// 不显示calendarView
		mDatePicker_start.setCalendarViewShown(false);
		mDatePicker_end.setCalendarViewShown(false);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                String start = getDate(mDatePicker_start);
                String end = getDate(mDatePicker_end);
                // Both strings are fixed-width yyyyMMdd for four-digit years, so string order
                // matches date order.
                if(start.compareTo(end)>0){
                    // The dialog still closes after this toast, since AlertDialog buttons dismiss
                    // it. The listener is simply not called.
                    Toast.makeText(getContext(),"开始日期不能大于结束日期",Toast.LENGTH_SHORT).show();
                } else {
                    tryNotifyDateSet();
                }
                break;
            case BUTTON_NEGATIVE:
            default:
                break;
        }
    }

    /**
     * Builds yyyyMMdd with zero-padded month and day, turning the 0-based month into 1-12. For
     * example, 2017, month 2, day 5 gives "20170305".
     */
    private String getDate(DatePicker datePicker){
        StringBuilder sbTime = new StringBuilder();
        sbTime.append(datePicker.getYear());
        int startMonthOfYear = datePicker.getMonth();
        sbTime.append(++startMonthOfYear<10?"0"+startMonthOfYear:startMonthOfYear);
        sbTime.append(datePicker.getDayOfMonth()>9?datePicker.getDayOfMonth():"0"+datePicker.getDayOfMonth());
        return sbTime.toString();
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-inits the picker that fired with its new date and keeps this dialog as its listener.
        if(view.getId()== R.id.dp_start_time)
			mDatePicker_start.init(year, month, day, this);
        if(view.getId()== R.id.dp_end_time)
			mDatePicker_end.init(year, month, day, this);
    }

    public DatePicker getDatePickerStart(){
        return mDatePicker_start;
    }

    public DatePicker getDatePickerEnd(){
        return mDatePicker_end;
    }

	/**
     * Sets the start date.
     *
     * @param year The date year.
     * @param monthOfYear The date month.
     * @param dayOfMonth The date day of month.
     */
    public void updateStartDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker_start.updateDate(year, monthOfYear, dayOfMonth);
    }
    /**
     * Sets the end date.
     *
     * @param year The date year.
     * @param monthOfYear The date month.
     * @param dayOfMonth The date day of month.
     */
    public void updateEndDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker_end.updateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * Clearing focus lets a value still being typed into a picker field be applied before the
     * dates are read. Months are passed on 0-based.
     */
    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mDatePicker_start.clearFocus();
            mDatePicker_end.clearFocus();
            mCallBack.onDateSet(mDatePicker_start,mDatePicker_start.getYear(), mDatePicker_start.getMonth(), mDatePicker_start.getDayOfMonth(),
                    mDatePicker_end,mDatePicker_end.getYear(), mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(START_YEAR, mDatePicker_start.getYear());
        state.putInt(START_MONTH, mDatePicker_start.getMonth());
        state.putInt(START_DAY, mDatePicker_start.getDayOfMonth());

        state.putInt(END_YEAR, mDatePicker_end.getYear());
        state.putInt(END_MONTH, mDatePicker_end.getMonth());
        state.putInt(END_DAY, mDatePicker_end.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key reads as 0.
        super.onRestoreInstanceState(savedInstanceState);
        int start_year = savedInstanceState.getInt(START_YEAR);
        int start_month = savedInstanceState.getInt(START_MONTH);
        int start_day = savedInstanceState.getInt(START_DAY);
        mDatePicker_start.init(start_year, start_month, start_day, this);

        int end_year = savedInstanceState.getInt(END_YEAR);
        int end_month = savedInstanceState.getInt(END_MONTH);
        int end_day = savedInstanceState.getInt(END_DAY);
        mDatePicker_end.init(end_year, end_month, end_day, this);
    }
}
