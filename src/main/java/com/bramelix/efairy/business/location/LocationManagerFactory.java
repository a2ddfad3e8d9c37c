/*
 * Builds LocationManager instances by provider type; callers outside the class can only get the
 * AMap-backed one.
 */
package com.bramelix.efairy.business.location;

import android.content.Context;

import com.bramelix.efairy.model.location.LocationManager;

/**
 * 定位
 */
public class LocationManagerFactory {

    // 百度
    public static final int TYPE_BD = 0;
    // 高德
    public static final int TYPE_AMAP = 1;
    // 腾讯
    public static final int TYPE_TENCENT = 2;

    // 模拟位置错误码
    public static final int ERROR_MOCK_LOCATION = -111;

    /**
     * Private, so the class is used only through its static methods.
     */
    private LocationManagerFactory() {
    }

    public static LocationManager getLocationManager(Context context) {
        return getLocationManager(context, TYPE_AMAP);
    }

    /**
     * AMap and any unknown type yield an AMapLocationManager, while TYPE_BD and TYPE_TENCENT
     * return null. For example, type 0 leaves locationManager null.
     */
    private static LocationManager getLocationManager(Context context, int type) {

        LocationManager locationManager = null;
        switch (type) {
            case TYPE_BD:
                break;
            case TYPE_TENCENT:
                break;
            case TYPE_AMAP:
            default:
                locationManager = new AMapLocationManager();
                break;
        }

        return locationManager;
    }
}
