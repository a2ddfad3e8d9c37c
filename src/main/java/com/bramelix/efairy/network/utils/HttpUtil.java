/*
 * Builds a semicolon-separated User-Agent string from the app version, Android release, device
 * brand and model, a fixed client code and the screen size. The string is stored in a static
 * field, so later calls return the same text.
 */
package com.bramelix.efairy.network.utils;

import android.os.Build;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.ScreenUtil;
import com.bramelix.efairy.utils.URLEncodeUtils;

/**
 * 关于http的工具类
 *
 */
public final class HttpUtil {

    private static String userAgent;

    public static String genUserAgent() {
        if (userAgent == null) {
            // The text is built only once; the width and height taken at the first call are reused
            // afterwards even if the display metrics change.
            String client = "102";
            String version = AndroidUtils.getVersionName(EFApplication.getContext());
            int width = ScreenUtil.getMetrics().widthPixels;
            int height = ScreenUtil.getMetrics().heightPixels;
            // Keeps only the part of the version name before the first hyphen; for example,
            // "2.1.0-debug" becomes "2.1.0".
            version = version.split("[-]")[0];
            // Brand and model pass through URLEncodeUtils before use, and each appears three times
            // in the result.
            String brand = URLEncodeUtils.encodeURL(Build.BRAND);
            String model = URLEncodeUtils.encodeURL(Build.MODEL);
            userAgent = new StringBuilder()
                    .append(version).append(";")
                    .append("Android ").append(Build.VERSION.RELEASE).append(";")
                    .append(brand).append(";")
                    .append(model).append(";")
                    .append(client).append(";")
                    .append(width).append("*").append(height).append(";")
                    .append("deviceName:").append(brand).append(" ").append(model).append(";")
                    .append("os:").append("Android ").append(Build.VERSION.RELEASE).append(";")
                    .append("brand:").append(brand).append(";")
                    .append("model:").append(model).toString();
        }
        return userAgent;
    }

}
