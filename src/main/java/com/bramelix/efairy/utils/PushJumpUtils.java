/*
 * Takes the user to HomeActivity after a push, either by starting it at once or, when the top task
 * is not this app's, by posting a notification that opens it. showPushNotification asks
 * isClientTopActivy whether to notify. It also uses the static pushReceiverTime, which it rewrites
 * on each notified push, to decide whether to beep as well.
 */
package com.bramelix.efairy.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.R;
import com.bramelix.efairy.business.manager.BeepManager;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.utils.log.Log;

import java.util.List;

/**
 * 推送业务跳转工具类
 */
public class PushJumpUtils {
    public final static int PUSH_RECEIVE_DURATION = 1000;  //推送业务处理的时间间隔 ms

    /**
     * Starts at 0, so the first notified push always beeps; it changes only when a notification is
     * posted, not for pushes seen while the app is in front.
     */
    public static long pushReceiverTime = 0L;            //最后一次接到推送时间

    /**
     * 接到推送后跳转首页
     */
    public static void jumpToHomeActivityFormPush(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        // setFlags clears any earlier flags; NEW_TASK lets a non-Activity context start the
        // activity, and CLEAR_TOP drops activities above an existing HomeActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showPushNotification(Context context, int notificationId, String message) {
        if (isClientTopActivy(context)) {
            Log.D("push", "融云推送消息过来了但不用通知");
        } else {
            long timeMili = System.currentTimeMillis();

            // Read before overwriting so the gap can be measured, e.g. a last push at 10000 ms and
            // this one at 10600 ms give 600, under 1000, so no beep.
            long lastTime = PushJumpUtils.pushReceiverTime;
            PushJumpUtils.pushReceiverTime = timeMili;
            Intent intent = new Intent();
            intent.setClass(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            intent.putExtras(bundle);

            // Using notificationId as the request code keeps PendingIntents for different ids
            // apart; FLAG_UPDATE_CURRENT gives a reused one this intent's extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setSmallIcon(R.drawable.notify_small_icon)
                    .setSound(null)
                    .setLights(Color.GREEN, 300, 1000)
                    .setTicker(message)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setContentIntent(pIntent);
            Notification notif = builder.build();
            // Auto-cancel is added to the flags the builder set, such as the lights.
            notif.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) EFApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notif);
            // Pushes that come within PUSH_RECEIVE_DURATION of the one before are posted but do not beep again.
            if (timeMili - lastTime >= PUSH_RECEIVE_DURATION) {
                BeepManager.playBeep();
            }
        }
    }

    /**
     * 判断当前app是否显示在前端
     */
    public static boolean isClientTopActivy(Context context) {
        boolean isTopActivity = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is asked for; an empty list makes get(0) throw, which the catch
            // turns into false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            if (runningTaskInfo != null) {
                ComponentName componentName = runningTaskInfo.get(0).topActivity;
                // This is a prefix match, so a package whose name starts with this app's package
                // name also counts as in front.
                if (componentName.getPackageName().startsWith(context.getPackageName())) {
                    isTopActivity = true;
                }
            }
        } catch (Exception e) {
            // 无法获取任务信息时视为不在前端
        }
        return isTopActivity;
    }
}
