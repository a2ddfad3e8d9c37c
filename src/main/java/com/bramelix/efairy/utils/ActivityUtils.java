/*
 * Static helpers for activities. One checks whether a context is an activity that is ending, one
 * opens the PhotoPreview image pager, and one starts HomeActivity.
 */
package com.bramelix.efairy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramelix.efairy.ui.HomeActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class ActivityUtils {

    /**
     * 只有正在结束或已销毁的Activity才返回true
     */
    public static boolean isActivityFinishing(Context context) {
        // Contexts that are not an Activity, such as the application, are never treated as
        // finishing.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // Both states are checked because isFinishing alone does not cover an activity that has
        // already been destroyed.
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 查看大图
     */
    public static void openPhotoPagerActivity(Activity activity, int requestCode, int position, ArrayList<String> urls, boolean showDelete) {
        // The pager opens at position within urls. Its result comes back to the activity's
        // onActivityResult under requestCode, for example when showDelete allows images to be
        // removed.
        PhotoPreview.builder()
                .setPhotos(urls)
                .setCurrentItem(position)
                .setShowDeleteButton(showDelete)
                .start(activity, requestCode);
    }

    public static void startMainHomeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }
}
