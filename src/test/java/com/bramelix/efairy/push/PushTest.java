/*
 * Simulates incoming pushes as broadcasts aimed at this app's own receivers, then checks how the
 * app reacts. An opened JPush notification restarts HomeActivity with the payload and switches it
 * to the messages tab. An arrived RongCloud message posts a notification only while the message
 * tip switch in settings is on. Each test logs in a fixed account first.
 */
package com.bramelix.efairy.push;

import static com.bramelix.efairy.AppTestSupport.loginAs;
import static com.bramelix.efairy.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import io.rong.push.notification.PushMessageReceiver;

/**
 * Pushes sent as JPush and RongCloud's push service send them: broadcasts to the receivers the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        loginAs("13800000004", "123456");
    }

    private void send(Intent push) {
        // Restricting the broadcast to the app's package delivers it only to this app's registered
        // receivers.
        app.sendBroadcast(push.setPackage(app.getPackageName()));
        // Runs the main looper until idle, so the receiver and anything it posts have run before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedJPushNotificationBringsHomeToMessages() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Starts on the devices tab so that a later switch to messages can be seen.
        home.findViewById(R.id.tab_dev).performClick();

        String extra = "{\"content\":\"设备 2 火警\",\"efairy\":{\"type\":1,\"id\":2}}";
        // The category carries the package name, and the JSON payload goes in the
        // cn.jpush.android.EXTRA extra.
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is marked with check and carries the raw payload as push_msg.
        assertTrue(opened.getBooleanExtra("check", false));
        assertEquals(extra, opened.getStringExtra("push_msg"));
        // Delivers the intent to the existing activity as a new intent, which must select the
        // messages tab.
        controller.newIntent(opened);
        assertTrue(home.findViewById(R.id.tab_msg).isSelected());
        assertFalse(home.findViewById(R.id.tab_dev).isSelected());
    }

    @Test
    public void messageTipSwitchGatesRongNotification() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_more).performClick();
        home.findViewById(R.id.more_set_app_ll).performClick();
        SettingActivity setting = startNext(home);
        CompoundButton tip = setting.findViewById(R.id.switch_msg_tip);
        // The tip switch is on by default for this account.
        assertTrue(tip.isChecked());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        Intent arrived = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED)
                .putExtra(PushMessageReceiver.EXTRA_PUSH_CONTENT, "设备 2 火警")
                .putExtra(PushMessageReceiver.EXTRA_TARGET_ID, "user_5");
        send(arrived);
        // The notification is expected under id 5 for target user_5.
        Notification shown = notifications.getNotification(5);
        assertEquals("设备 2 火警", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clears the first notification so the size check below sees only what the second
        // broadcast posts.
        manager.cancelAll();
        // The click turns the switch off and stores false in CacheManager.
        tip.performClick();
        assertFalse(CacheManager.getUserMsgTip());
        send(arrived);
        assertEquals(0, notifications.size());
    }
}
