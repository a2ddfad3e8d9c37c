/*
 * Drives the home screen under Robolectric, starting each test the way a restarted process would.
 * openHome logs in, disconnects the IM client, starts the launcher and waits for the reconnect, so
 * every test begins on the messages tab. Tests act through click(), which idles the main looper,
 * and read started intents from the activity shadow instead of running them. Device events sent to
 * the test server fill the message list, which pull() and row() refresh and lay out on demand.
 * Tests that raise a device event send a second event with code 6 for the same device before they
 * end.
 */
package com.bramelix.efairy.home;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.server;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.dev.DeviceItem;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.AboutActivity;
import com.bramelix.efairy.ui.activity.LauncherActivity;
import com.bramelix.efairy.ui.activity.PasswdLoginActivity;
import com.bramelix.efairy.ui.activity.SettingActivity;
import com.bramelix.efairy.ui.activity.dev.DevChattingActivity;
import com.bramelix.efairy.ui.activity.more.UserDetailInfoActivity;
import com.bramelix.efairy.ui.activity.project.ProjectListActivity;
import com.bramelix.efairy.ui.fragment.AppFragment;
import com.bramelix.efairy.ui.fragment.DevFragment;
import com.bramelix.efairy.ui.fragment.MoreFragment;
import com.bramelix.efairy.ui.fragment.NewFragment;
import com.bramelix.efairy.ui.fragment.ProjectFragment;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;

/**
 * The home screen as the launcher opens it for a stored login, its tabs, settings, about and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Tests only compare the client's status with this value, for equality or inequality.
     */
    private static final RongIMClient.ConnectionStatusListener.ConnectionStatus CONNECTED =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

    @After
    public void tearDown() {
        // RongIMClient.getInstance() is shared between tests, so disconnecting here stops one
        // test's connection from satisfying the next test's reconnect wait in openHome.
        RongIMClient.getInstance().disconnect();
    }

    @Test
    public void launcherOpensHomeWithItsTabsAndReconnects() {
        // openHome returns only after the reconnect, with the messages fragment shown first.
        HomeActivity home = openHome("13800000003");
        assertTrue(fragment(home, NewFragment.class).isVisible());

        click(home, R.id.tab_dev);
        assertTrue(fragment(home, DevFragment.class).isVisible());
        assertFalse(fragment(home, NewFragment.class).isVisible());
        // The device list fills from the server asynchronously, so the test waits for any row
        // instead of asserting a count.
        RecyclerView devices = fragment(home, DevFragment.class).getView().findViewById(R.id.rcyc_view);
        waitFor(() -> devices.getAdapter().getItemCount() > 0);

        click(home, R.id.tab_project);
        // The fragment is looked up only after its tab is clicked, because fragment() throws
        // AssertionError when no fragment of that type is attached.
        RecyclerView projects = fragment(home, ProjectFragment.class).getView().findViewById(R.id.rcyc_view);
        waitFor(() -> projects.getAdapter().getItemCount() > 0);

        click(home, R.id.tab_app);
        assertTrue(fragment(home, AppFragment.class).isVisible());
        click(home, R.id.tab_more);
        assertTrue(fragment(home, MoreFragment.class).isVisible());
    }

    @Test
    public void messagesTabShowsDeviceMessagesAndOpensTheChat() {
        HomeActivity home = openHome("13800000003");
        // Found through the activity because the id sits inside NewFragment's view.
        RecyclerView list = home.findViewById(R.id.msg_rcyc_view);
        // 冷启动重连后，消息页不用下拉就列出会话
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // 设备7（机房测温）报警，消息出现在第一行且有未读提示
        server().deviceEvent(7, 1);
        // pull() returns true and is part of the condition, so every poll refreshes again until
        // device 7 is on top. rowText gives null when no holder exists at position 0, which makes
        // the equals false; the unread check runs only after that, so row() is not null there.
        waitFor(() -> pull(home) && "机房测温".equals(rowText(list, 0, R.id.text_dev_name))
                && row(list, 0).findViewById(R.id.tv_unread_msg_tip).getVisibility() == View.VISIBLE);

        row(list, 0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only newer starts.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(DevChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the device as a serialized DeviceItem under key_dev_item, and its id
        // must be the 7 the event was sent for.
        assertEquals(7, ((DeviceItem) chat.getSerializableExtra("key_dev_item")).efairydevice_id);
        server().deviceEvent(7, 6);
    }

    @Test
    public void editModeMarksReadAndDeletes() {
        HomeActivity home = openHome("13800000003");
        RecyclerView list = home.findViewById(R.id.msg_rcyc_view);
        // 会话历史载入后再来的消息才算未读
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        server().deviceEvent(1, 2);
        waitFor(() -> pull(home) && "1号楼配电箱".equals(rowText(list, 0, R.id.text_dev_name))
                && row(list, 0).findViewById(R.id.tv_unread_msg_tip).getVisibility() == View.VISIBLE);
        // Counted only after the new row is on top, so the delete check expects exactly one fewer
        // row, for example 5 becoming 4.
        int count = list.getAdapter().getItemCount();

        // The title's right button switches the list into edit mode, which shows the bottom bar.
        assertTrue(msgView(home, R.id.text_title_right).performClick());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_buttom_view).getVisibility());
        // In edit mode a row click selects the row instead of opening a chat; with an unread row
        // selected the left button shows the readed label.
        row(list, 0).performClick();
        assertEquals(home.getString(R.string.readed), ((TextView) home.findViewById(R.id.tv_all_read)).getText().toString());
        click(home, R.id.tv_all_read);
        // Marking read clears the row's unread tip and leaves edit mode, which hides the bottom
        // bar again.
        waitFor(() -> row(list, 0).findViewById(R.id.tv_unread_msg_tip).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.rl_buttom_view).getVisibility());

        // Edit mode is entered a second time so the same row can be selected and deleted.
        assertTrue(msgView(home, R.id.text_title_right).performClick());
        row(list, 0).performClick();
        click(home, R.id.tv_delete);
        // The row first disappears from the adapter; repeated pulls must then leave device 1 off
        // the top row.
        waitFor(() -> list.getAdapter().getItemCount() == count - 1);
        waitFor(() -> pull(home) && !"1号楼配电箱".equals(rowText(list, 0, R.id.text_dev_name)));
        server().deviceEvent(1, 6);
    }

    @Test
    public void appsGridHidesManageForRoleFour() {
        // An account with role four sees the apps tab with the manage entry gone.
        HomeActivity home = openHome("13800000004");
        click(home, R.id.tab_app);
        assertEquals(View.GONE, home.findViewById(R.id.item_manage_ll).getVisibility());

        // A second openHome logs in as another user and builds a new HomeActivity; the first one
        // is not reused.
        home = openHome("13800000002");
        click(home, R.id.tab_app);
        click(home, R.id.item_manage_ll);
        Intent manage = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectListActivity.class.getName(), manage.getComponent().getClassName());
        // The manage entry asks ProjectListActivity for open_type 2; reading the default 0 would
        // mean the extra was missing.
        assertEquals(2, manage.getIntExtra("open_type", 0));
    }

    @Test
    public void moreTabShowsTheUserAndOpensDetailAboutAndSettings() throws Exception {
        HomeActivity home = openHome("13800000003");
        click(home, R.id.tab_more);
        // Name and role come from the profile the server returns for this account.
        assertEquals("王强", ((TextView) home.findViewById(R.id.more_name_tv)).getText().toString());
        assertEquals("项目管理员", ((TextView) home.findViewById(R.id.more_name_role)).getText().toString());

        click(home, R.id.more_user_ll);
        assertEquals(UserDetailInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.more_set_app_ll);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.more_about_app_ll);
        // startNext runs the intent the about click queued, giving a live AboutActivity whose
        // label can be read.
        AboutActivity about = startNext(home);
        // The expected text is built from the installed versionName, so the test needs no change
        // when the build version changes.
        assertEquals("版本 " + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void settingsKeepTheTipSwitchAndLogOutToTheLoginScreenWithPushStoppedUntilTheNextLogin() {
        HomeActivity home = openHome("13800000003");
        click(home, R.id.tab_more);
        click(home, R.id.more_set_app_ll);
        // Peeking leaves the intent queued for startNext, and the kept copy is used to rebuild the
        // settings screen and to deliver its result to home.
        Intent settingsIntent = shadowOf(home).peekNextStartedActivity();
        SettingActivity settings = startNext(home);
        CompoundButton tip = settings.findViewById(R.id.switch_msg_tip);
        assertTrue(tip.isChecked());
        // The switch writes the setting at once; there is no save step.
        tip.performClick();
        assertFalse(CacheManager.getUserMsgTip());
        // A fresh SettingActivity from the same intent must read the stored false back as
        // unchecked.
        settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_msg_tip)).isChecked());

        // Logging out starts the login screen and finishes settings with RESULT_OK.
        click(settings, R.id.btn_login_out);
        assertEquals(PasswdLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Robolectric does not pass results between activities, so the result is handed to home
        // here; on RESULT_OK home finishes.
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
        // Logout leaves an empty token, a disconnected IM client and stopped push.
        assertEquals("", CacheManager.getAccessToken());
        assertFalse(RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
        assertTrue(JPushInterface.isPushStopped(home));

        // With no login stored, the launcher's next start is the password login screen.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(PasswdLoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // 再次登录（另一用户）恢复推送并绑定其别名
        loginAs("13800000004", "123456");
        // Another login restarts push and sets the alias to the new user's id.
        assertFalse(JPushInterface.isPushStopped(home));
        assertEquals(CacheManager.getUserId(), JPushInterface.getAlias());
    }

    /** 登录后像重新启动的进程一样（融云未连接）从启动页进入首页 */
    private static HomeActivity openHome(String phone) {
        loginAs(phone, "123456");
        RongIMClient.getInstance().disconnect();
        // The launcher reads this key; with it set to the current version code, its next start is
        // HomeActivity after a login and the login screen without one.
        PreferencesUtil.getInstance().putInt(PreferencesUtil.PrefType.system, "open_app_first_",
                AndroidUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        HomeActivity home = startNext(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        // The disconnect above makes this wait prove that the launcher and home reconnect on their
        // own.
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == CONNECTED);
        return home;
    }

    /**
     * Returns the first attached fragment of the given type and fails at once with AssertionError
     * naming the type; it never waits.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View msgView(HomeActivity home, int id) {
        return fragment(home, NewFragment.class).getView().findViewById(id);
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a click on a view with no
        // handler fails the test.
        assertTrue(activity.findViewById(id).performClick());
        // Idling runs work the click posted to the main looper before the test reads the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 下拉刷新消息列表（触发 SwipeRefreshLayout 的监听），返回 true 以便放在等待条件里 */
    private static boolean pull(HomeActivity home) throws Exception {
        SwipeRefreshLayout refresh = fragment(home, NewFragment.class).getView().findViewById(R.id.layout_refresh);
        // setRefreshing(true) does not call the refresh listener, so the private mListener field
        // is read by reflection and onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Always true, so the call can sit inside a waitFor condition and refresh on every poll.
        return true;
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric runs no real layout pass, so the list is measured and laid out at a fixed
        // 480 by 800 before holders are looked up; rows outside that area have no holder and give
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
