/*
 * Shows device messages in a single custom-layout notification. One process-wide instance, created
 * lazily with double-checked locking, builds the notification on the first updateMessage call.
 * Each later call rewrites the title and content views and reposts under one fixed id, so a new
 * message replaces the previous one. cancelNotification removes it.
 */
package com.bramelix.efairy.business.dev;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bramelix.efairy.R;

public class DeviceMsgNotification {



    private static DeviceMsgNotification mInstance;
    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private RemoteViews mRemoteViews;
    private final static int NOTIFICATION_ID = 1111;

    private DeviceMsgNotification(Context context) {
        // The first caller's context is kept; contexts passed to later getInstance calls are
        // ignored.
        this.mContext = context;
    }

    public static DeviceMsgNotification getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DeviceMsgNotification.class) {
                if (mInstance == null) {
                    mInstance = new DeviceMsgNotification(context);
                }
            }
        }
        return mInstance;
    }

    private void initNotification() {
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_device_notification);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setTicker(mContext.getResources().getString(R.string.app_name));
        mBuilder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle("设备消息...")
                .setWhen(System.currentTimeMillis())
                .setContent(mRemoteViews);

        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mNotification = mBuilder.build();
        // Auto-cancel dismisses the notification when the user taps it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted once here while the text views are still empty; updateMessage reposts it right
        // after filling them.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }


    public void updateMessage(String title,String msg) {
        if (mRemoteViews == null) {
            initNotification();
        }
        mRemoteViews.setTextViewText(R.id.tv_msg_title, title);
        mRemoteViews.setTextViewText(R.id.tv_msg_content, msg);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }



    public void cancelNotification() {
        // Guards against cancelling before any message has built the notification, when
        // mNotificationManager is still null.
        if (mNotification != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
