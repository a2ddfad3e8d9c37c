/*
 * Builds absolute request URLs by putting a base in front of a path. A nonempty efairy.server
 * system property wins outright. Otherwise the base is AppConfig.HTTPS plus a host chosen by two
 * switches: whether the app is the Cciot variant and whether debug mode is on. getRongYunAppkey
 * uses the same two switches to pick one of four keys.
 */
package com.bramelix.efairy.network.utils;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.config.AppConfig;

/**
 * 请求地址
 */
public class UrlUtils {

    /**
     * 系统属性 efairy.server（如 http://127.0.0.1:8090）：设置后替代 AppConfig 的协议与主机
     */
    public static final String SERVER_PROPERTY = "efairy.server";

    /**
     * 返回 efairy.server 的值，未设置时为 null
     */
    public static String getServerSetting() {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty value counts as unset, so the URL falls back to the configured host.
        return server == null || server.isEmpty() ? null : server;
    }

    public static String createUrl(String path) {
        String server = getServerSetting();
        if (server != null) {
            return server + path;
        }
        String host;
        if (EFApplication.isCciotApp()) {
            host = AppConfig.isDebugMode ? AppConfig.HOST_CCIOT_DEBUG : AppConfig.HOST_CCIOT;
        } else {
            host = AppConfig.isDebugMode ? AppConfig.HOST_EFAIRYT_DEBUG : AppConfig.HOST_EFAIRYT;
        }
        return AppConfig.HTTPS + host + path;
    }

    public static String getRongYunAppkey() {
        if (EFApplication.isCciotApp()) {
            return AppConfig.isDebugMode ? AppConfig.CCIOT_RONGYUN_KEY_DEBUG : AppConfig.CCIOT_RONGYUN_KEY;
        }
        return AppConfig.isDebugMode ? AppConfig.EFAIRY_RONGYUN_KEY_DEBUG : AppConfig.EFAIRY_RONGYUN_KEY;
    }
}
