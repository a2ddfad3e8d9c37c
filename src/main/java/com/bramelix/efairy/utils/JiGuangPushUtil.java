/*
 * Wraps JPush calls around one application context. initJiGuangPush sets SDK debug logging from
 * Log.isDebug() and initializes push, loginOut stops push and resumePush restarts it.
 */
package com.bramelix.efairy.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.utils.log.Log;

public class JiGuangPushUtil {

    /**
     * Read once during class initialization, so EFApplication must already have its context when
     * this class is first used.
     */
    public static Context context = EFApplication.getContext();

    public static void initJiGuangPush() {
        JPushInterface.setDebugMode(Log.isDebug());
        JPushInterface.init(context);
    }

    public static void loginOut() {
        JPushInterface.stopPush(context);
    }

    public static void resumePush() {
        JPushInterface.resumePush(context);
    }

    /**
     * seq is passed straight through as the sequence number of the alias request.
     */
    public static void setAlias(int seq, String alias) {
        JPushInterface.setAlias(context, seq, alias);
    }

}
