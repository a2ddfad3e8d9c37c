/*
 * Static wrappers over android.util.Log that drop any message whose priority is below the
 * build-time BuildConfig.LOG_LEVEL, by comparing that constant with the priority each method
 * writes at.
 */
package com.bramelix.efairy.utils.log;

import com.bramelix.efairy.BuildConfig;

/**
 * 日志，低于 BuildConfig.LOG_LEVEL 的不输出
 */
public class Log {

    /**
     * True exactly when D prints; with LOG_LEVEL set to android.util.Log.INFO (4), DEBUG (3) is
     * below it, so this is false while I, W and E still print.
     */
    public static boolean isDebug() {
        return BuildConfig.LOG_LEVEL <= android.util.Log.DEBUG;
    }

    public static void D(String tag, String msg) {
        if (BuildConfig.LOG_LEVEL <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void I(String tag, String msg) {
        if (BuildConfig.LOG_LEVEL <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void W(String tag, String msg) {
        if (BuildConfig.LOG_LEVEL <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void E(String tag, String msg) {
        if (BuildConfig.LOG_LEVEL <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void E(String tag, String msg, Throwable tr) {
        if (BuildConfig.LOG_LEVEL <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
