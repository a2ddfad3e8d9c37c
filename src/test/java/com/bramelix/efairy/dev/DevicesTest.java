/*
 * Runs the device screens against the test server. Each test logs in as the site manager and
 * builds activities directly, or follows the intent an earlier screen started, and uses
 * server().deviceEvent to push device events the screens must reflect. Clicks go through click(),
 * which idles the main looper after each one, so posted UI work has run before the next assertion.
 * Rows are found by laying a RecyclerView out tall enough to bind every item, then reading a bound
 * holder by position or by a TextView's exact text.
 */
package com.bramelix.efairy.dev;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceDetailInfo;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.dev.DeviceRealTimeDataItem;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.model.report.DevLineData;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.dev.DevChattingActivity;
import com.bramelix.efairy.ui.activity.dev.DevConfigureActivity;
import com.bramelix.efairy.ui.activity.dev.DevMapLocationActivity;
import com.bramelix.efairy.ui.activity.dev.DeviceDetailInfoActivity;
import com.bramelix.efairy.ui.activity.dev.DeviceListActivity;
import com.bramelix.efairy.ui.activity.location.AMapLocationActivity;
import com.bramelix.efairy.ui.fragment.DevFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import io.rong.imlib.RongIMClient;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Devices: list, detail with charts and a call, message stream with a live message and a reset, configuration, map;
 * then the list's state filter and the 10 s command lockout.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /** 王强, 项目管理员 (role 3): sees sites 1 (devices 1-3) and 2 (城西物流园, devices 4-6). */
    private static final String MANAGER = "13800000003";
    private static final String PASSWORD = "123456";

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void devicesTabOpensDetailWithChartsAndCallsAContact() {
        loginAs(MANAGER, PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The devices tab shows a DevFragment inside HomeActivity, so its list is looked up
        // through the fragment manager.
        click(home.findViewById(R.id.tab_dev));
        RecyclerView devices = fragment(home, DevFragment.class).getView().findViewById(R.id.rcyc_view);
        // rowWith waits until the device's row appears, since the list loads asynchronously.
        rowWith(devices, "仓库组合探测器").performClick();
        DeviceDetailInfoActivity detail = startNext(home);

        // 信息卡、实时通道数据，以及每天按 pt 分的曲线图（昨天整天：漏电、温度、电流各一张）
        RecyclerView rows = ((SwipeRefreshRecyclerView) detail.findViewById(R.id.swipe_recyce_view)).getScrollView();
        List<?> items = ((MultiTypeAdapter) rows.getAdapter()).getItems();
        // items is fetched once, so the wait relies on the adapter adding to that same list as the
        // charts arrive.
        waitFor(() -> charts(items).size() >= 3);
        assertEquals("仓库组合探测器", ((DeviceDetailInfo) items.get(0)).efairydevice_name);
        assertTrue(items.get(1) instanceof DeviceRealTimeDataItem);
        // indexOf maps the first chart item back to its adapter position, so its bound LineChart
        // can be read.
        int chartRow = items.indexOf(charts(items).get(0));
        LineChart chart = row(rows, chartRow).findViewById(R.id.dev_line_chart);
        assertEquals(1, chart.getData().getDataSetCount());
        assertTrue(chart.getData().getEntryCount() > 20);   // 一天每10分钟一个点，每5个取1个
        // The legend label must be 通道 followed by digits.
        assertTrue(chart.getLegend().getEntries()[0].label.matches("通道\\d+"));

        click(detail.findViewById(R.id.btn_call_phone));
        ListView contacts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getView with a null convertView inflates a fresh row, giving the text the dialog shows
        // at position 0 without laying the dialog out.
        View first = contacts.getAdapter().getView(0, null, contacts);
        String phone = ((TextView) first.findViewById(R.id.text_value)).getText().toString();
        contacts.performItemClick(first, 0, 0);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + phone), dial.getData());
    }

    @Test
    public void messageStreamShowsALiveMessageAndTheResetReply() {
        loginAs(MANAGER, PASSWORD);
        DeviceDetailInfoActivity detail = openDetail(4, "食堂电流监测");
        // Clicking menu item 102 must start DevChattingActivity, which startNext then builds.
        shadowOf(detail).clickMenuItem(102);
        DevChattingActivity chat = startNext(detail);
        RecyclerView rows = chat.findViewById(R.id.rcyc_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);

        // Event 1 is sent before event 3, and only event 3's content is awaited as the last
        // message, so the stream must keep arrival order.
        server().deviceEvent(4, 1);
        String fault = server().deviceEvent(4, 3).get("efairydevicemsg_content").getAsString();
        waitFor(() -> fault.equals(lastMessage(rows)));

        // A reset adds the command message 远程复位 and then the device's reply, which is why the
        // command is checked second from last.
        click(chat.findViewById(R.id.tv_reset));
        waitFor(() -> "设备已复位".equals(lastMessage(rows)));
        List<?> items = ((MultiTypeAdapter) rows.getAdapter()).getItems();
        assertEquals("远程复位", ((MsgItem) items.get(items.size() - 2)).get_content());

        // 筛选：正常 = 恢复与指令等非报警消息，故障 = 故障，报警 = 火警与预警（预警在此设备的历史里）
        filterTo(chat, R.id.text_type_fire, "[正常]");
        filterTo(chat, R.id.text_type_warning, "[故障]");
        filterTo(chat, R.id.text_type_error, "[火警, 预警]");
        // kinds() collects into a TreeSet, which sorts the names, so the expected string lists
        // them in that fixed order.
        filterTo(chat, R.id.text_type_all, "[故障, 正常, 火警, 预警]");
    }

    @Test
    public void chatShownAgainAfterASecondChatClosedStillGetsLiveMessages() {
        loginAs(MANAGER, PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevChattingActivity.class)
                .putExtra("key_dev_item", device(4, "食堂电流监测"));
        // The first stream is kept as a controller so it can be paused and resumed by hand around
        // the second one.
        ActivityController<DevChattingActivity> first = Robolectric.buildActivity(DevChattingActivity.class, intent).setup();
        RecyclerView rows = first.get().findViewById(R.id.rcyc_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // 设备详情的菜单在上面又开了同一设备的消息页，关掉后回到第一个
        first.pause();
        // A second stream for the same device runs its whole lifecycle; destroying it must leave
        // the resumed first stream still receiving live messages.
        Robolectric.buildActivity(DevChattingActivity.class, intent).setup().pause().stop().destroy();
        first.resume();

        // The wait matches the message id rather than its text, so an older message with the same
        // content cannot satisfy it.
        long recovered = server().deviceEvent(4, 6).get("efairydevicemsg_id").getAsLong();
        waitFor(() -> {
            List<?> items = ((MultiTypeAdapter) rows.getAdapter()).getItems();
            return ((MsgItem) items.get(items.size() - 1)).get_id() == recovered;
        });
    }

    @Test
    public void configurationChangesAreSavedToTheDevice() {
        loginAs(MANAGER, PASSWORD);
        DevChattingActivity chat = openChat(6, "办公楼8通道");
        click(chat.findViewById(R.id.tv_set));
        // nextStarted returns the intent without building the activity; the device id must arrive
        // as key_dev_id.
        Intent configIntent = nextStarted(chat);
        assertEquals(6L, configIntent.getLongExtra("key_dev_id", 0));
        DevConfigureActivity config = Robolectric.buildActivity(DevConfigureActivity.class, configIntent).setup().get();
        RecyclerView rows = ((SwipeRefreshRecyclerView) config.findViewById(R.id.swipe_recyce_view)).getScrollView();
        // More than two rows means the heartbeat, audio and threshold rows, which choose and value
        // address as positions 0, 1 and 2, are loaded.
        waitFor(() -> rows.getAdapter().getItemCount() > 2);

        String heartbeat = choose(rows, 0, 60);   // 30 s + 60 = 90 s
        String audio = choose(rows, 1, 0);        // 静音
        // The old threshold is read first, because the option at index 3 only has to differ from
        // it.
        String before = value(rows, 2);
        String threshold = choose(rows, 2, 3);
        assertEquals("90s", heartbeat);
        assertEquals("静音", audio);
        assertNotEquals(before, threshold);

        shadowOf(config).clickMenuItem(102);
        // Waiting for isFinishing lets the save run before the result code is checked.
        waitFor(config::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());

        // A second activity built from the same intent loads the configuration again, so matching
        // values show the change was saved, not just kept on screen.
        DevConfigureActivity again = Robolectric.buildActivity(DevConfigureActivity.class, configIntent).setup().get();
        RecyclerView saved = ((SwipeRefreshRecyclerView) again.findViewById(R.id.swipe_recyce_view)).getScrollView();
        waitFor(() -> saved.getAdapter().getItemCount() > 2);
        assertEquals("90s", value(saved, 0));
        assertEquals("静音", value(saved, 1));
        assertEquals(threshold, value(saved, 2));
    }

    @Test
    public void siteMapShowsAMarkerPerDeviceOpensDetailAndNavigates() {
        loginAs(MANAGER, PASSWORD);
        // Event 1 on device 4 is the fire event, whose marker must use the red icon checked below.
        server().deviceEvent(4, 1);
        DevFragment list = siteDevices(2);
        RecyclerView devices = list.getView().findViewById(R.id.rcyc_view);
        // This call only waits for the list to load before the map is opened.
        rowWith(devices, "食堂电流监测");
        click(list.getView().findViewById(R.id.text_title_right));
        DevMapLocationActivity map = startNext(list.getActivity());

        MapView mapView = map.findViewById(R.id.map_view);
        RecyclerView rows = map.findViewById(R.id.rcyc_list);
        // markerList follows the map list's order, so a device's marker index equals its row
        // position there.
        List<Marker> markers = markers(map);
        assertEquals(devices.getAdapter().getItemCount(), markers.size());
        int fire = positionOf(rows, "食堂电流监测");
        // Bitmap.sameAs compares size and pixels, so the marker icon must match the red drawable
        // decoded at the same density.
        assertTrue(markers.get(fire).getIcons().get(0).getBitmap().sameAs(icon(map, R.drawable.icon_map_address_red)));

        // 列表行 → 标记的信息窗；点信息窗 → 设备详情
        click(row(rows, fire).findViewById(R.id.llayout_item));
        assertTrue(markers.get(fire).isInfoWindowShown());
        tapInfoWindow(mapView, markers.get(fire));
        Intent detail = nextStarted(map);
        assertEquals(DeviceDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, ((DeviceItem) detail.getSerializableExtra("device_item")).efairydevice_id);

        // "到这去" → 本机的高德地图导航
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(map.getPackageManager()).installPackage(gaode);
        click(row(rows, fire).findViewById(R.id.ll_go_here));
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView apps = choice.getContentView().findViewById(R.id.recycler_view);
        assertEquals("取消", ((TextView) row(apps, 1).findViewById(R.id.text_type)).getText().toString());
        click(row(apps, 0));
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // String.valueOf of the marker's latitude must equal the dlat query parameter exactly,
        // text for text.
        assertEquals(String.valueOf(markers.get(fire).getPosition().latitude),
                navigate.getData().getQueryParameter("dlat"));
        assertFalse(choice.isShowing());
        // Sends event 6, the event the live-message test stores as recovered, to the device this
        // test put into fire state.
        server().deviceEvent(4, 6);
    }

    @Test
    public void stateFilterKeepsOnlyDevicesOfTheChosenState() {
        loginAs(MANAGER, PASSWORD);
        server().deviceEvent(4, 3);   // 故障
        server().deviceEvent(5, 1);   // 火警；设备6保持正常
        DevFragment list = siteDevices(2);
        RecyclerView devices = list.getView().findViewById(R.id.rcyc_view);
        rowWith(devices, "食堂电流监测");

        // In this filter window text_type_fire lists the normal device, text_type_warning the
        // faulty one and text_type_error the one in fire state, the same mapping filterTo expects
        // in the message stream.
        assertEquals("[办公楼8通道]", filter(list, R.id.text_type_fire).toString());
        assertEquals("[食堂电流监测]", filter(list, R.id.text_type_warning).toString());
        assertEquals("[仓库组合探测器]", filter(list, R.id.text_type_error).toString());
        // The all option brings back all three of the site's devices.
        assertEquals(3, filter(list, R.id.text_type_all).size());
        server().deviceEvent(4, 6);
        server().deviceEvent(5, 6);
    }

    @Test
    public void commandsAreLockedOutForTenSeconds() {
        loginAs(MANAGER, PASSWORD);
        DevChattingActivity chat = openChat(5, "仓库组合探测器");
        RecyclerView rows = chat.findViewById(R.id.rcyc_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The time is taken before the click, so the reply's round trip already counts toward the
        // lockout when idleUntil advances to fixed offsets from it.
        long sent = SystemClock.elapsedRealtime();
        click(chat.findViewById(R.id.tv_reset));
        waitFor(() -> "设备已复位".equals(lastMessage(rows)));

        // 8.5 s after a command the next one is refused with the seconds left; at 10.5 s it is sent (the countdown's
        // ticks run a little late, so the lockout ends shortly after 9 s)
        idleUntil(sent + 8500);
        // Clearing earlier toasts makes sure the latest toast is the refusal.
        ShadowToast.reset();
        click(chat.findViewById(R.id.tv_cancal));
        // The pattern accepts one digit from 2 to 9, so the exact countdown tick reached at 8.5 s
        // does not matter; the toast text is the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("[2-9]s后才能再次操作"));
        // The refused command adds nothing to the stream.
        assertEquals("设备已复位", lastMessage(rows));

        idleUntil(sent + 10500);
        // 复位指令的应答可能晚于设备的回复到达，到达前仍在“正在发送”
        waitFor(() -> chat.findViewById(R.id.tv_cancal).performClick() && "远程消声".equals(lastMessage(rows)));
        waitFor(() -> "设备已消声".equals(lastMessage(rows)));
    }

    // ------------------------------------------------------------------ helpers

    /** The detail screen as the device list opens it for a row. */
    private static DeviceDetailInfoActivity openDetail(long id, String name) {
        return Robolectric.buildActivity(DeviceDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailInfoActivity.class)
                        .putExtra("device_item", device(id, name))).setup().get();
    }

    /** The message stream as the detail's menu opens it. */
    private static DevChattingActivity openChat(long id, String name) {
        return Robolectric.buildActivity(DevChattingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DevChattingActivity.class)
                        .putExtra("key_dev_item", device(id, name))).setup().get();
    }

    private static DeviceItem device(long id, String name) {
        DeviceItem item = new DeviceItem();
        item.efairydevice_id = id;
        item.efairydevice_name = name;
        return item;
    }

    @Test
    public void recreatedSiteDeviceListHoldsOneList() {
        loginAs(MANAGER, PASSWORD);
        // recreate() destroys the activity and creates it again; the fragment manager restores the
        // old DevFragment, so a count of 1 shows that creation adds no second list beside it.
        DeviceListActivity activity = siteList(2).recreate().get();
        int lists = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            lists += f instanceof DevFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        rowWith(fragment(activity, DevFragment.class).getView().findViewById(R.id.rcyc_view), "食堂电流监测");
    }

    /** A site's device list as a site row opens it. */
    private static DevFragment siteDevices(long siteId) {
        return fragment(siteList(siteId).get(), DevFragment.class);
    }

    private static ActivityController<DeviceListActivity> siteList(long siteId) {
        // Only the site id is set; the device list loads that site's devices.
        ProjectItem site = new ProjectItem();
        site.efairyproject_id = siteId;
        return Robolectric.buildActivity(DeviceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                        .putExtra("project_item", site)).setup();
    }

    /** Picks a state in the list's filter window; answers the device names then listed. */
    private static List<String> filter(DevFragment list, int option) {
        // text_title_right1 opens the state filter; the names are read at once, with row() waiting
        // per position until the adapter holds that many items.
        click(list.getView().findViewById(R.id.text_title_right1));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        click(window.getContentView().findViewById(option));
        RecyclerView devices = list.getView().findViewById(R.id.rcyc_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(devices, i).findViewById(R.id.text_dev_name)).getText().toString());
        }
        return names;
    }

    /** Opens a configuration row's choice dialog, picks the option at index and answers the row's new value. */
    private static String choose(RecyclerView rows, int position, int index) {
        click(row(rows, position));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is passed; index serves as both position and id for the dialog's item click
        // listener, and the looper is idled so the row rebinds before its value is read.
        dialog.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
        return value(rows, position);
    }

    private static String value(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.text_value)).getText().toString();
    }

    private static List<DevLineData> charts(List<?> items) {
        List<DevLineData> charts = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof DevLineData) {
                charts.add((DevLineData) item);
            }
        }
        return charts;
    }

    private static void idleUntil(long elapsedRealtime) {
        // Advances the main looper's clock to an absolute elapsedRealtime, running every task due
        // by then; the target must not already have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsedRealtime - SystemClock.elapsedRealtime()));
    }

    private static PopupWindow filterWindow(DevChattingActivity chat) {
        try {
            // The stream's own filter window is read from the private mDevChatTypeView field,
            // since a later popup can take the latest-popup slot.
            Field window = DevChattingActivity.class.getDeclaredField("mDevChatTypeView");
            window.setAccessible(true);
            return (PopupWindow) window.get(chat);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String lastMessage(RecyclerView rows) {
        List<?> items = ((MultiTypeAdapter) rows.getAdapter()).getItems();
        // Returns null for an empty list, so waits that call equals on their expected string stay
        // false instead of throwing.
        return items.isEmpty() ? null : ((MsgItem) items.get(items.size() - 1)).get_content();
    }

    /** Picks a filter choice in the message stream; the list must reload to the expected kinds. */
    private static void filterTo(DevChattingActivity chat, int option, String expected) {
        click(chat.findViewById(R.id.text_title_right));
        // 未处理条数的提示可能在筛选窗之后弹出，所以筛选窗从消息页取
        click(filterWindow(chat).getContentView().findViewById(option));
        RecyclerView rows = chat.findViewById(R.id.rcyc_list);
        try {
            waitFor(() -> expected.equals(kinds(rows)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, kinds(rows));
        }
    }

    /** The kinds of the messages listed: 火警, 预警 or 故障 by the message's prefix, 正常 for the rest. */
    private static String kinds(RecyclerView rows) {
        Set<String> found = new TreeSet<>();
        for (Object item : ((MultiTypeAdapter) rows.getAdapter()).getItems()) {
            String content = ((MsgItem) item).get_content();
            // substring(0, 2) takes the two-character kind before the full-width colon, e.g. 故障：…
            // gives 故障; the TreeSet drops duplicates and sorts.
            found.add(content.matches("(火警|预警|故障)：.*") ? content.substring(0, 2) : "正常");
        }
        return found.toString();
    }

    /** The markers the map screen added, in list order. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(DevMapLocationActivity map) {
        try {
            // markerList is declared on AMapLocationActivity, and getDeclaredField does not see
            // inherited fields, so the lookup names that class.
            java.lang.reflect.Field field = AMapLocationActivity.class.getDeclaredField("markerList");
            field.setAccessible(true);
            return (List<Marker>) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Bitmap icon(Activity activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable);
    }

    /** Taps just above the marker's icon, inside its info window; the marker is at the map's centre. */
    private static void tapInfoWindow(MapView mapView, Marker marker) {
        // The map is laid out 720 by 900, so its centre is (360, 450).
        mapView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 720, 900);
        float density = mapView.getResources().getDisplayMetrics().density;
        // y is the centre minus the icon height minus 10 dp: at density 1.0 with a 40-pixel icon,
        // y = 450 - 40 - 10 = 400.
        float y = 450 - marker.getIcons().get(0).getBitmap().getHeight() - 10 * density;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp, so the map sees a tap rather than a long press.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 360, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, which fails the test at
        // this point.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        // 720 by 20000 pixels binds every row of the lists used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the position, then lays out and asserts that a holder is
        // bound there.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    /** The position of the row showing text, waiting until the list shows it. */
    private static int positionOf(RecyclerView list, String text) {
        // A one-element array carries the position out of the lambda; -1 is left only if the wait
        // times out.
        final int[] found = {-1};
        waitFor(() -> {
            // The list is laid out again on every poll, because newly loaded rows have no holder
            // until then.
            layout(list);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && hasText(holder.itemView, text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static View rowWith(RecyclerView list, String text) {
        return row(list, positionOf(list, text));
    }

    private static boolean hasText(View view, String text) {
        // Walks the view tree depth first and matches a TextView's whole text exactly; containers
        // without a matching child give false.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
