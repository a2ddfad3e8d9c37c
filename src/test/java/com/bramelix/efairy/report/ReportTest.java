/*
 * Exercises the site report screen under Robolectric. One test reaches it from the apps grid
 * through the site list; the others open ReportActivity directly for site 1. Each check changes
 * the date range and waits until the report list holds a new WarnningDataType item, compared by
 * identity so that a fresh load shows. It then lays the list out and reads the summary text and
 * the bar chart, and checks that the bar values add up to the alarm total in the summary. Range
 * presets, a reversed custom range, pie label size at xhdpi and a response with no overview are
 * also covered.
 */
package com.bramelix.efairy.report;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.report.WarnningDataType;
import com.bramelix.efairy.model.response.ReportDataResponse;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.project.ProjectListActivity;
import com.bramelix.efairy.ui.activity.report.ReportActivity;
import com.bramelix.efairy.ui.adapter.ProjectListAdapter;
import com.bramelix.efairy.ui.fragment.ReportFragment;
import com.bramelix.efairy.ui.widget.DoubleDatePickerDialog;
import com.bramelix.efairy.utils.DateUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.RongIMClient;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The report job: apps grid → site list (open_type 1) → a site's report, over two date ranges.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Site name used to find the row, to match the report title and to pass as key_project_name.
     */
    private static final String SITE = "滨江花园小区";

    @After
    public void tearDown() {
        // Disconnects the shared RongIMClient after each test so no connection carries over to the
        // next.
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void siteReportFromAppsGridChangesWithTheRange() {
        loginAs("13800000003", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_app).performClick();
        home.findViewById(R.id.item_report_ll).performClick();
        ProjectListActivity sites = startNext(home);

        RecyclerView list = sites.findViewById(R.id.rcyc_view);
        // Waits for the site list to load before reading its data.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<ProjectItem> rows = ((ProjectListAdapter) list.getAdapter()).getData();
        int position = 0;
        // Scans the adapter data for the site's position; if the site is absent the loop ends in
        // IndexOutOfBoundsException.
        while (!SITE.equals(rows.get(position).efairyproject_name)) {
            position++;
        }
        // Lays the list out so the row at that position has a bound holder to click.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ReportActivity report = startNext(sites);
        assertEquals(SITE, ((TextView) report.findViewById(R.id.txt_center)).getText().toString());

        // 默认是当天
        assertTrue(((RadioButton) report.findViewById(R.id.rb_day)).isChecked());
        assertEquals(DateUtils.getCurrentDateStr(), text(report, R.id.txt_current_day));
        // Waits for the first report to load before the range is changed.
        waitFor(() -> item(report, WarnningDataType.class) != null);

        // 自定义：近10天，含种子数据7天里的告警
        Calendar today = Calendar.getInstance();
        Calendar from = (Calendar) today.clone();
        // Today minus nine days gives a ten-day range, both ends included.
        from.add(Calendar.DATE, -9);
        pickCustom(report, from, today);
        assertTrue(((RadioButton) report.findViewById(R.id.rb_custom)).isChecked());
        String recent = shownInfo(report);
        int recentTotal = total(recent);
        assertTrue(recent, recent.contains("共安装设备3台"));
        assertTrue(recent, recentTotal > 0);
        BarData bars = shownBars(report);
        // A custom range is split into twelve sections, so there are twelve bars whatever its
        // length.
        assertEquals(12, bars.getEntryCount());
        // The bar values must add up to the total given in the summary.
        assertEquals(recentTotal, sum(bars));

        // 自定义：2020年1月，没有告警
        Calendar jan1 = Calendar.getInstance();
        // A range with no alarms: the summary reports zero and the bars sum to zero.
        jan1.set(2020, Calendar.JANUARY, 1);
        Calendar jan31 = (Calendar) jan1.clone();
        jan31.set(Calendar.DATE, 31);
        pickCustom(report, jan1, jan31);
        String old = shownInfo(report);
        assertEquals("2020-01-01 至 2020-01-31：共安装设备3台，正常3台，报警0台，累计报警0次", old);
        assertEquals(0, sum(shownBars(report)));
        // The totals differ, which shows the summary really changed with the range.
        assertNotEquals(recentTotal, total(old));
    }

    @Test
    public void presetRangesCoverTheCurrentPeriodAndAReversedCustomRangeIsRefused() {
        loginAs("13800000003", "123456");
        // Opens the report directly for site id 1 with its name, skipping the apps grid and the
        // site list.
        Intent intent = new Intent().putExtra("key_project_item", "1").putExtra("key_project_name", SITE);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor(() -> item(report, WarnningDataType.class) != null);

        pick(report, R.id.rb_month);
        assertEquals(DateUtils.getFirstDayInMonth() + " 至 " + DateUtils.getLastDayInMonth(), text(report, R.id.txt_current_day));
        // The month view has one bar per day of the current month, e.g. 30 in a 30-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), shownBars(report).getEntryCount());

        pick(report, R.id.rb_year);
        assertEquals(DateUtils.getFirstDayInYear() + " 至 " + DateUtils.getLastDayInYear(), text(report, R.id.txt_current_day));
        // The year view has one bar per month.
        assertEquals(12, shownBars(report).getEntryCount());

        report.findViewById(R.id.rb_custom).performClick();
        DoubleDatePickerDialog dialog = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
        // Start after end: a range from May 2 to May 1 must be refused.
        dialog.updateStartDate(2024, Calendar.MAY, 2);
        dialog.updateEndDate(2024, Calendar.MAY, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes even though the range is refused.
        waitFor(() -> !dialog.isShowing());
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        // The refused custom range leaves the year preset selected and its dates still shown.
        assertTrue(((RadioButton) report.findViewById(R.id.rb_year)).isChecked());
        assertEquals(DateUtils.getFirstDayInYear() + " 至 " + DateUtils.getLastDayInYear(), text(report, R.id.txt_current_day));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pieLabelsKeepTheirSizeAndAReportWithoutOverviewStillShows() {
        loginAs("13800000003", "123456");
        Intent intent = new Intent().putExtra("key_project_item", "1").putExtra("key_project_name", SITE);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor(() -> item(report, WarnningDataType.class) != null);
        layout(report.findViewById(R.id.rcyc_list));
        // At xhdpi the pie value text size must still read 10, within 0.01.
        assertEquals(10f, ((PieChart) report.findViewById(R.id.pie_chart)).getData().getDataSet().getValueTextSize(), 0.01f);

        // 服务端没给概况时，其余各行照常显示
        ReportDataResponse response = new ReportDataResponse();
        response.alarm_data_list = new ArrayList<>();
        response.alarm_scale_map_list = new ArrayList<>();
        // Keeps the current item so the wait below can tell that a new one was built.
        final Object before = item(report, WarnningDataType.class);
        // Posts the empty response to each ReportFragment's handler, bypassing the network.
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) {
                ((ReportFragment) f).getProcHandler().obtainMessage(0x11, response).sendToTarget();
            }
        }
        // A new WarnningDataType item shows the report was rebuilt even though the response has no
        // overview.
        waitFor(() -> item(report, WarnningDataType.class) != before);
    }

    /** Taps a range type and waits for the report of it. */
    private static void pick(Activity report, int button) {
        // Remembers the item now shown; the identity comparison below detects the reload.
        final Object before = item(report, WarnningDataType.class);
        report.findViewById(button).performClick();
        waitFor(() -> item(report, WarnningDataType.class) != before);
    }

    /** Picks a custom range in the filter's dialog and waits for the report of it. */
    private static void pickCustom(Activity report, Calendar start, Calendar end) {
        final Object before = item(report, WarnningDataType.class);
        report.findViewById(R.id.rb_custom).performClick();
        // The custom button opens a DoubleDatePickerDialog, which is then the latest dialog.
        DoubleDatePickerDialog dialog = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateStartDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        dialog.updateEndDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DATE));
        // Confirming the dialog starts the reload awaited below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> item(report, WarnningDataType.class) != before);
    }

    private static String shownInfo(Activity report) {
        // Lays out first so the summary row is bound.
        layout(report.findViewById(R.id.rcyc_list));
        return text(report, R.id.text_report_info);
    }

    private static BarData shownBars(Activity report) {
        layout(report.findViewById(R.id.rcyc_list));
        return ((BarChart) report.findViewById(R.id.bar_chart)).getData();
    }

    private static int total(String info) {
        // Reads N from the summary's "累计报警N次" part, e.g. 0 from the January 2020 text, and fails
        // when that part is absent.
        Matcher m = Pattern.compile("累计报警(\\d+)次").matcher(info);
        assertTrue(info, m.find());
        return Integer.parseInt(m.group(1));
    }

    private static int sum(BarData bars) {
        int sum = 0;
        // Only the first data set is summed, and each Y value is truncated to int.
        IBarDataSet set = bars.getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += (int) set.getEntryForIndex(i).getY();
        }
        return sum;
    }

    private static <T> T item(Activity report, Class<T> type) {
        RecyclerView list = report.findViewById(R.id.rcyc_list);
        // Returns the first adapter item of the given type, or null while none is present yet.
        for (Object o : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView list) {
        // The same fixed 720 by 8000 px layout as the site helpers use, so every report row binds.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
    }
}
