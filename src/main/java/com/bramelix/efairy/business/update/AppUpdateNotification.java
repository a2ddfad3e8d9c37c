/*
 * Shows one ongoing notification with the percentage of an update download. The single instance
 * keeps the Context from its first getInstance call. updateDownloadProgress builds the
 * notification on first use and re-posts it under the same id after each change, and
 * cancelNotification removes it.
 */
package com.bramelix.efairy.business.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.R;
import com.bramelix.efairy.business.dev.DeviceMsgNotification;

public class AppUpdateNotification {

    /**
     * Every post and cancel uses this id, so each progress update replaces the same notification.
     */
    private final static int DOWNLOAD_TAG = 1111;

    private static AppUpdateNotification mInstance;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private RemoteViews mRemoteViews;
    private Notification mNotification;
    private Context mContext;

    private AppUpdateNotification(Context context) {
        mContext = context;
    }

    public static AppUpdateNotification getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DeviceMsgNotification.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdateNotification(context);
                }
            }
        }
        return mInstance;
    }

    private void initDownloadProgress() {

        mBuilder = new NotificationCompat.Builder(mContext);
        int icon = R.drawable.app_icon;
        int layoutId = R.layout.notification_app_update;
        // The alternate app build gets its own icon and layout; both layouts must contain
        // tv_update_progress for the progress text.
        if (EFApplication.isCciotApp()) {
            icon = R.drawable.app_icon_cciot;
            layoutId = R.layout.notification_ccio_app_update;
        }

        mRemoteViews = new RemoteViews(mContext.getPackageName(), layoutId);
        mBuilder.setSmallIcon(icon)
                .setContentTitle("正在下载...")
                .setWhen(System.currentTimeMillis())
                .setContent(mRemoteViews);
        mNotification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the user from swiping the notification away while the download runs.
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(DOWNLOAD_TAG, mNotification);
    }

    public void updateDownloadProgress(int progress) {

        // mRemoteViews doubles as the built flag. cancelNotification does not reset it, so a later
        // download re-posts the same Notification object.
        if (mRemoteViews == null) {
            initDownloadProgress();
        }
        mRemoteViews.setTextViewText(R.id.tv_update_progress, progress + "%");
        mNotificationManager.notify(DOWNLOAD_TAG, mNotification);
    }

    public void cancelNotification() {
        if (mNotification != null) {
            mNotificationManager.cancel(DOWNLOAD_TAG);
        }

    }
}
