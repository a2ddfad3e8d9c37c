/*
 * Initializes app-wide services once per process: onCreate stores the application Context, then
 * starts the RongIM client, Bugly and JiGuang push, and starts Stetho only when Log.isDebug() is
 * true.
 */
package com.bramelix.efairy;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.BuglyUtils;
import com.bramelix.efairy.utils.JiGuangPushUtil;
import com.bramelix.efairy.utils.log.Log;

import io.rong.imlib.RongIMClient;

public class EFApplication extends MultiDexApplication{

    private static Context mContext; // 全局Context

    private static final String TAG = EFApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initRongYun reads mContext; getContext() returns null until this
        // line has run.
        mContext = getApplicationContext();

        initRongYun();
        BuglyUtils.initBugly();
        JiGuangPushUtil.initJiGuangPush();

        if (Log.isDebug()) {
            Stetho.initializeWithDefaults(this);
        }
    }

    /**
     * Constant variant flags: this build reports efairy and never cciot.
     */
    public static boolean isEfairyApp(){
        return true;
    }

    public static boolean isCciotApp(){
        return false;
    }

    public static Context getContext() {
        return mContext;
    }

    private void initRongYun() {
        RongIMClient.init(mContext, UrlUtils.getRongYunAppkey());
    }
}
