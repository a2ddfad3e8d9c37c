/*
 * Receives push notifications from the RongCloud push SDK. On arrival it shows the app's own
 * notification when the user's message-tip setting is on, and on tap it opens the home screen.
 */
package com.bramelix.efairy.business.msg;

import android.content.Context;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.utils.PushJumpUtils;
import com.bramelix.efairy.utils.log.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    public static final String TAG = SealNotificationReceiver.class.getName();

    private final static int DEFAULT_NOTIFICATION_ID = 1112;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        Log.D(TAG, "融云推送消息过来了 message" + message.getPushContent());
        // When the tip setting is off nothing is shown, yet the method still returns true, as the
        // shown branch does.
        if (CacheManager.getUserMsgTip()) {
            // Default id, used when the target id is missing or doesn't start with "user_".
            int id = DEFAULT_NOTIFICATION_ID;
            if (message != null && message.getTargetId() != null && message.getTargetId().startsWith("user_")) {
                // A target id "user_42" gives id 42; a non-numeric remainder falls back to
                // DEFAULT_NOTIFICATION_ID.
                String tagid = message.getTargetId().replace("user_", "");
                try {
                    id = Integer.parseInt(tagid);
                } catch (NumberFormatException e) {
                    id = DEFAULT_NOTIFICATION_ID;
                    e.printStackTrace();
                }
            }

            // Targets of the form user_<number> each get their own notification id, while every
            // other target shares one id.
            PushJumpUtils.showPushNotification(context, id, message.getPushContent());
        }
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        Log.D(TAG, "融云推送消息被点击 message" + message.getPushContent());
        // Every click goes to the same home activity, whichever message was tapped.
        PushJumpUtils.jumpToHomeActivityFormPush(context);
        return true;
    }


}
