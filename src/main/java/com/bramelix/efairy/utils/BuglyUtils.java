/*
 * Starts the CrashReport crash reporter with the application context and the APPID constant; its
 * debug flag follows Log.isDebug(), so debug builds report in debug mode.
 */
package com.bramelix.efairy.utils;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.utils.log.Log;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 说明<br/>
 * Bugly工具类
 */
public class BuglyUtils {

    private static final String APPID = "YOUR_BUGLY_APP_ID";

    public static void initBugly() {
        CrashReport.initCrashReport(EFApplication.getContext(), APPID, Log.isDebug());
    }
}
