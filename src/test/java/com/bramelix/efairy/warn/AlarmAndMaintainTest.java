/*
 * Exercises alarm records, alarm handling, alarm detail, maintenance records and the photo pager.
 * Each screen is opened the way the app opens it (home apps grid, device chat, device detail menu)
 * and driven through its views under Robolectric. Test data comes from the server's deviceEvent
 * and from the app's own requests sent through HttpManager, whose replies Answer turns into values
 * by waiting. The RecyclerView helpers wait until the adapter holds enough items, then measure and
 * lay out the list so that a row's view exists before it is read or clicked.
 */
package com.bramelix.efairy.warn;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.nextStarted;
import static com.bramelix.efairy.AppTestSupport.open;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.msg.MsgItem;
import com.bramelix.efairy.model.request.GetAlarmNodoListRequest;
import com.bramelix.efairy.model.request.GetDevUnhandleMsgListRequest;
import com.bramelix.efairy.model.request.GetWarnDetailInfoRequest;
import com.bramelix.efairy.model.request.PostInputAlarmRequest;
import com.bramelix.efairy.model.response.AlarmNodoResponse;
import com.bramelix.efairy.model.response.DeviceUnHandleResponse;
import com.bramelix.efairy.model.warn.DevWarnDetailInfo;
import com.bramelix.efairy.model.warn.UpLoadAlarmItem;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.dev.DevChattingActivity;
import com.bramelix.efairy.ui.activity.dev.DeviceDetailInfoActivity;
import com.bramelix.efairy.ui.activity.maintain.MaintainRecordeListActivity;
import com.bramelix.efairy.ui.activity.warn.AlarmListActivity;
import com.bramelix.efairy.ui.activity.warn.InputAlarmActivity;
import com.bramelix.efairy.ui.activity.warn.WarnningDetailActivity;
import com.bramelix.efairy.ui.base.BaseFragmentActivity;
import com.bramelix.efairy.ui.widget.ninegridview.NineGridTestLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import me.drakeet.multitype.MultiTypeAdapter;
import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPreview;

/**
 * Alarm records, handling alarms with a photo, alarm detail, maintenance records and the photo pager,
 * opened as the app opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmAndMaintainTest {

    /**
     * These are the logins the tests use. Which devices, names and records each one sees comes
     * from the server's data; for example, device 3 is 地下车库探测器 in the chat tests.
     */
    private static final String ADMIN = "13800000000";
    private static final String MANAGER = "13800000003";
    private static final String PASSWORD = "123456";

    @Test
    public void alarmListFromAppsGridPagesRecordsAndListsUnhandledDevices() {
        loginAs(ADMIN, PASSWORD);
        // 21 records on device 8 are more than one page of 20. The list must first show exactly
        // 20, newest first with 分页记录20 on top, and scrolling to the bottom must load the remaining
        // one, 分页记录0, at position 20.
        for (int i = 0; i < 21; i++) {
            postRecord(8, "分页记录" + i, Collections.<Long>emptyList(), Collections.<String>emptyList());
        }
        // One more event on device 8, so that it appears in the unhandled-device tab checked below
        // with a count above zero.
        server().deviceEvent(8, 2);
        AlarmListActivity alarms = openFromAppsGrid(R.id.item_alarm_ll);

        RecyclerView list = alarms.findViewById(R.id.rcyc_view);
        waitFor(() -> count(list) == 20);
        assertEquals("分页记录20", text(row(list, 0), R.id.text_content));
        assertEquals("宿舍楼探测器", text(row(list, 0), R.id.text_heard_content));
        // 滑到底部取last_id之后的下一页
        row(list, 19);
        // The row(list, 19) call just before this lays out the list with the last loaded row
        // bound; the very large scroll then reaches the end of the list.
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) > 20);
        assertEquals("分页记录0", text(row(list, 20), R.id.text_content));

        // The right title button switches the list to devices with unhandled alarms. The device
        // row is found by its title because its position is not fixed, and clicking it must open
        // DevChattingActivity with device 8 in key_dev_item.
        alarms.findViewById(R.id.title_radio_btn_right).performClick();
        View device = rowWhere(list, v -> "宿舍楼探测器".equals(text(v, R.id.text_title)));
        assertTrue(Integer.parseInt(text(device, R.id.text_value)) > 0);
        device.performClick();
        Intent chat = nextStarted(alarms);
        assertEquals(DevChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(8, ((DeviceItem) chat.getSerializableExtra("key_dev_item")).efairydevice_id);
        server().deviceEvent(8, 6);
    }

    @Test
    public void handleUnhandledAlarmsWithPhotoFromDeviceMessages() throws Exception {
        loginAs(MANAGER, PASSWORD);
        // deviceEvent returns a JSON object whose efairydevicemsg_id is the new message's id; the
        // test follows that message through selection, handling and the server's records.
        long fresh = server().deviceEvent(3, 3).get("efairydevicemsg_id").getAsLong();
        DevChattingActivity chat = openChat(3, "地下车库探测器");
        RecyclerView msgs = chat.findViewById(R.id.rcyc_list);

        // 红色按钮进入选择模式（未处理的报警都选中），确定后打开处理页
        msgRow(msgs, m -> m.get_id() == fresh);
        // 先远程消声：本地的指令气泡不是可处理的报警
        assertTrue(chat.findViewById(R.id.tv_cancal).performClick());
        // The warning button on that message's row, followed by the title's right button, passes
        // the selected messages and device id 3 to the handling screen, and fresh must be among
        // the selected messages.
        View alarmRow = msgRow(msgs, m -> m.get_id() == fresh);
        alarmRow.findViewById(R.id.iv_btn_warning).performClick();
        chat.findViewById(R.id.text_title_right).performClick();
        Intent inputIntent = nextStarted(chat);
        assertEquals(3, inputIntent.getLongExtra("key_dev_item", 0));
        List<Long> selected = new ArrayList<>();
        for (MsgItem m : (ArrayList<MsgItem>) inputIntent.getSerializableExtra("key_msg_items")) {
            selected.add(m.get_id());
        }
        assertTrue(selected.contains(fresh));
        InputAlarmActivity input = open(inputIntent);

        // The kind picker is a dialog holding a RecyclerView, found by walking the dialog's decor
        // view. Row 2 must put 故障 on the screen.
        input.findViewById(R.id.text_alarm_kind).performClick();
        RecyclerView kinds = findRecycler(latestDialog().getWindow().getDecorView());
        row(kinds, 2).performClick();
        assertEquals("故障", text(input.findViewById(android.R.id.content), R.id.text_alarm_kind));

        // 添加图片：从相册选择，像系统相册一样回一个本地文件uri
        RecyclerView grid = input.findViewById(R.id.rcyc_list);
        // Clicking row 0 and then the dialog's select-picture entry must start an image pick. The
        // temporary file's URI is fed back as the gallery's result, after which the grid must hold
        // 2 items.
        row(grid, 0).performClick();
        latestDialog().findViewById(R.id.tv_select_picture).performClick();
        Intent pick = nextStarted(input);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File photo = File.createTempFile("alarm", ".jpg");
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
        shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, count(grid));
        ((EditText) input.findViewById(R.id.input_edit)).setText("更换探测器后恢复");

        // Saving must finish the screen with RESULT_OK, and the picked file must still exist after
        // the upload. The result is then passed to the chat screen by hand, because Robolectric
        // does not route one activity's result to another.
        shadowOf(input).clickMenuItem(BaseFragmentActivity.MENU_ITEM_SAVE);
        waitFor(input::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertTrue("the picked photo is kept", photo.exists());
        shadowOf(chat).receiveResult(inputIntent, Activity.RESULT_OK, null);

        // 服务端：这些消息不再是未处理，记录带着上传到替身的图片
        List<Long> unhandled = unhandled(3);
        // Every selected message, not only fresh, must have left device 3's unhandled list.
        for (long id : selected) {
            assertFalse(unhandled.contains(id));
        }
        // The detail is fetched by the message id fresh. The record must carry the typed text,
        // kind id 3 for the 故障 picked from row 2, is_handle 1, and an image URL under the server's
        // /files/ that serves back the bytes 7, 8, 9 written to the photo.
        Answer<DevWarnDetailInfo> detail = new Answer<>();
        HttpManager.getInstance().sendRequest(new GetWarnDetailInfoRequest(fresh, detail));
        DevWarnDetailInfo record = detail.get();
        assertEquals("更换探测器后恢复", record.efairyalarmrecord_content);
        assertEquals(3, record.efairyalarmrecord_alarm_id);
        assertEquals(1, record.efairyalarmrecord_is_handle);
        String url = record.efairyalarmrecord_imgurl_list.get(0);
        assertTrue(url, url.startsWith(server().url() + "/files/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{7, 8, 9}, readAll(in));
        }
        // 聊天页重新加载后该消息显示为已处理
        waitFor(() -> msgItem(msgs, m -> m.get_id() == fresh && m.get_ishandle() == 1) != null);
    }

    @Test
    public void handledMessageOpensAlarmDetail() {
        loginAs(MANAGER, PASSWORD);
        // A fire event on device 1 is handled through postRecord with one image URL, so the chat
        // shows the message as handled. Its button must open a detail screen with the record's
        // content, header texts and exactly one image cell.
        long fire = server().deviceEvent(1, 1).get("efairydevicemsg_id").getAsLong();
        postRecord(1, "现场确认为误报", Arrays.asList(fire), Arrays.asList(server().url() + "/files/detail.jpg"));
        DevChattingActivity chat = openChat(1, "1号楼配电箱");
        RecyclerView msgs = chat.findViewById(R.id.rcyc_list);
        // 已处理报警的绿色按钮打开报警详情
        msgRow(msgs, m -> m.get_id() == fire).findViewById(R.id.iv_btn_warning).performClick();
        WarnningDetailActivity detail = startNext(chat);

        View content = detail.findViewById(android.R.id.content);
        waitFor(() -> "现场确认为误报".equals(text(content, R.id.text_content)));
        assertEquals("火警  隐患已排除  现场处理", text(content, R.id.text_heard_tip));
        assertEquals("1号楼配电箱", text(content, R.id.text_heard_content));
        assertEquals("王强", text(content, R.id.text_heard_name));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layout_nine_grid)).getChildCount());
        server().deviceEvent(1, 6);
    }

    @Test
    public void maintenanceRecordsOverallAndPerDevice() {
        loginAs(ADMIN, PASSWORD);
        // Both records are expected in the overall list; rowWhere waits until each one appears, at
        // any position.
        MaintainRecordeListActivity all = openFromAppsGrid(R.id.item_record_ll);
        RecyclerView allList = all.findViewById(R.id.rcyc_view);
        rowWhere(allList, v -> "月度巡检，各通道温度正常".equals(text(v, R.id.text_content)));
        rowWhere(allList, v -> "机房网络中断导致离线，已恢复".equals(text(v, R.id.text_content)));

        DeviceItem dev = new DeviceItem();
        dev.efairydevice_id = 3;
        dev.efairydevice_name = "地下车库探测器";
        // The device detail screen is built directly with a DeviceItem for device 3. Menu item 104
        // must start the maintenance list with key_dev_id 3, and that list must show exactly one
        // record.
        DeviceDetailInfoActivity detail = Robolectric.buildActivity(DeviceDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailInfoActivity.class)
                        .putExtra("device_item", dev)).setup().get();
        shadowOf(detail).clickMenuItem(104);
        Intent intent = nextStarted(detail);
        assertEquals(3, intent.getLongExtra("key_dev_id", 0));
        MaintainRecordeListActivity ofDevice = open(intent);
        RecyclerView list = ofDevice.findViewById(R.id.rcyc_view);
        waitFor(() -> count(list) > 0);
        assertEquals(1, count(list));
        assertEquals("探测器通讯不稳定，已申请更换", text(row(list, 0), R.id.text_content));
        assertEquals("王强", text(row(list, 0), R.id.text_heard_name));
    }

    @Test
    public void recordImageOpensPhotoPager() {
        loginAs(ADMIN, PASSWORD);
        // The record with one image URL is posted last, so it is row 0 and its nine-grid has one
        // child. Clicking the child must open PhotoPagerActivity with that URL and deletion off;
        // the default of true passed to getBooleanExtra makes the assertion fail if the extra is
        // missing.
        String image = server().url() + "/files/pager.jpg";
        postRecord(8, "带图片的记录", Collections.<Long>emptyList(), Arrays.asList(image));
        AlarmListActivity alarms = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        RecyclerView list = alarms.findViewById(R.id.rcyc_view);
        waitFor(() -> count(list) > 0);
        View recordRow = row(list, 0);
        assertEquals("带图片的记录", text(recordRow, R.id.text_content));

        NineGridTestLayout grid = recordRow.findViewById(R.id.layout_nine_grid);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        Intent pager = nextStarted(alarms);
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList(image), pager.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS));
        assertFalse(pager.getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true));
    }

    @Test
    public void handlingClearsOnlyTheGivenMessagesOfThatDevice() {
        loginAs(MANAGER, PASSWORD);
        // Two messages are raised on device 2. Handling only the fire one must leave the fault
        // unhandled, and the device's unhandle_number must equal the remaining count. Handling the
        // rest must then empty both the message list and the device list.
        long fire = server().deviceEvent(2, 1).get("efairydevicemsg_id").getAsLong();
        long fault = server().deviceEvent(2, 3).get("efairydevicemsg_id").getAsLong();
        postRecord(2, "只处理火警", Arrays.asList(fire), Collections.<String>emptyList());

        List<Long> unhandled = unhandled(2);
        assertFalse(unhandled.contains(fire));
        assertTrue(unhandled.contains(fault));
        AlarmNodoResponse devices = unhandledDevices("2号楼配电箱");
        assertEquals(unhandled.size(), devices.unhandle_device_list.get(0).unhandle_number);

        postRecord(2, "处理故障", unhandled, Collections.<String>emptyList());
        assertTrue(unhandled(2).isEmpty());
        assertEquals(0, unhandledDevices("2号楼配电箱").unhandle_device_list.size());
        server().deviceEvent(2, 6);
    }

    @Test
    public void saveNeedsAlarmKindAndKeepsScreenOpenWhenRefused() {
        loginAs(MANAGER, PASSWORD);
        // The message belongs to device 1, but the screen is given device 3. Save is refused first
        // on the device for lacking a kind and then by the server with a 消息不属于该设备 toast; the
        // screen stays open and the message stays unhandled.
        long other = server().deviceEvent(1, 2).get("efairydevicemsg_id").getAsLong();
        MsgItem msg = new MsgItem();
        msg.set_id(other);
        InputAlarmActivity input = open(new Intent(RuntimeEnvironment.getApplication(), InputAlarmActivity.class)
                .putExtra("key_msg_items", new ArrayList<>(Arrays.asList(msg))).putExtra("key_dev_item", 3L));

        shadowOf(input).clickMenuItem(BaseFragmentActivity.MENU_ITEM_SAVE);
        assertEquals("请选择报警类型", ShadowToast.getTextOfLatestToast());

        input.findViewById(R.id.text_alarm_kind).performClick();
        row(findRecycler(latestDialog().getWindow().getDecorView()), 0).performClick();
        shadowOf(input).clickMenuItem(BaseFragmentActivity.MENU_ITEM_SAVE);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("消息不属于该设备"));
        assertFalse(input.isFinishing());
        assertTrue(unhandled(1).contains(other));
        server().deviceEvent(1, 6);
    }

    // ------------------------------------------------------------------ helpers

    /** The home screen's apps grid, then one of its items; returns the screen it opens. */
    private static <T extends Activity> T openFromAppsGrid(int itemId) {
        // The apps tab is clicked and the main looper idled so that the grid's items exist before
        // the item click. startNext returns the screen the item launched, cast to whatever type
        // the caller expects.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.tab_app).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(itemId).performClick());
        return startNext(home);
    }

    private static DevChattingActivity openChat(long deviceId, String name) {
        DeviceItem dev = new DeviceItem();
        dev.efairydevice_id = deviceId;
        dev.efairydevice_name = name;
        return open(new Intent(RuntimeEnvironment.getApplication(), DevChattingActivity.class)
                .putExtra(DevChattingActivity.KEY_DEV_ITEM, dev));
    }

    /** Saves an alarm record through the app's request, as the handling screen does. */
    private static void postRecord(long deviceId, String content, List<Long> msgIds, List<String> images) {
        // Always saves kind 1 as handled on site. msgIds may be empty, which gives a record tied
        // to no message. get() blocks, so the record exists before the caller goes on, and a
        // server refusal becomes an AssertionError.
        UpLoadAlarmItem item = new UpLoadAlarmItem();
        item.efairydevice_id = deviceId;
        item.efairydevicemsg_id_list = msgIds;
        item.efairyalarmrecord_alarm_id = 1;
        item.efairyalarmrecord_content = content;
        item.efairyalarmrecord_imgurl_list = images;
        item.efairyalarmrecord_is_handle = 1;
        item.efairyalarmrecord_is_insite_handle = 1;
        Answer<String> saved = new Answer<>();
        HttpManager.getInstance().sendRequest(new PostInputAlarmRequest(item, saved));
        saved.get();
    }

    private static List<Long> unhandled(long deviceId) {
        Answer<DeviceUnHandleResponse> answer = new Answer<>();
        // Returns the ids of the device's messages still unhandled, as the server reports them
        // through the app's own request.
        HttpManager.getInstance().sendRequest(new GetDevUnhandleMsgListRequest("" + deviceId, -1, answer));
        return answer.get().unhandlemsg_list;
    }

    private static AlarmNodoResponse unhandledDevices(String keyword) {
        Answer<AlarmNodoResponse> answer = new Answer<>();
        // Filters the unhandled-device list by a name keyword, so a test can pick out one device's
        // entry.
        HttpManager.getInstance().sendRequest(new GetAlarmNodoListRequest(0, keyword, answer));
        return answer.get();
    }

    /** The answer to one of the app's requests, waited for on the main looper. */
    private static final class Answer<T> extends Response.Listener<T> {
        private T value;
        private NetworkException error;
        private boolean done;

        @Override
        protected void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        protected void onFail(NetworkException e) {
            error = e;
            done = true;
        }

        T get() {
            waitFor(() -> done);
            if (error != null) {
                throw new AssertionError(error.getErrorMessage());
            }
            return value;
        }
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so the waiting helpers can poll before the
        // screen has set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the row into a 480x800 list and returns its view. */
    private static View row(RecyclerView list, int position) {
        // Waiting first keeps scrollToPosition from aiming past the items. The explicit measure
        // and layout at 480x800 bind the holder right away, and the assert names the position if
        // the row is still not bound.
        waitFor(() -> count(list) > position);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The first row the condition holds for, waiting until the list shows one. */
    private static View rowWhere(RecyclerView list, Predicate<View> condition) {
        // The whole list is scanned on every poll, so rows that arrive later are checked too. The
        // match is fetched again with row so that the view returned is the one laid out for that
        // position.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < count(list); i++) {
                if (condition.test(row(list, i))) {
                    found[0] = row(list, i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static MsgItem msgItem(RecyclerView msgs, Predicate<MsgItem> condition) {
        // Reads the chat adapter's item list directly, so a message is found even when its row is
        // off screen. The cast assumes every item is a MsgItem.
        for (Object o : ((MultiTypeAdapter) msgs.getAdapter()).getItems()) {
            if (condition.test((MsgItem) o)) {
                return (MsgItem) o;
            }
        }
        return null;
    }

    /** The row of the first message the condition holds for. */
    private static View msgRow(RecyclerView msgs, Predicate<MsgItem> condition) {
        // The message's index in the adapter's item list is used as its adapter position for row.
        waitFor(() -> msgItem(msgs, condition) != null);
        return row(msgs, ((MultiTypeAdapter) msgs.getAdapter()).getItems().indexOf(msgItem(msgs, condition)));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Does not wait: the dialog must already be showing when this is called.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    private static RecyclerView findRecycler(View view) {
        // Depth-first search that returns the first RecyclerView met, or null when the tree has
        // none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the stream in chunks of up to 4096 bytes until read stops returning bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
