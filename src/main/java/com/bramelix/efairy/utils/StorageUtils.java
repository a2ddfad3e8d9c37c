/*
 * Chooses a cache directory, preferring external storage.
 */
package com.bramelix.efairy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * 外部缓存目录可用时用它，否则用内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        // External storage is only used when mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // An external directory that is null, or missing and cannot be created, falls back to the
        // internal cache directory.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
