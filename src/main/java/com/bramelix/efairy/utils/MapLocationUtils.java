/*
 * Opens an installed map app's route planning to a destination. The has* checks find the two map
 * apps by package name. jumpToMap picks GAODE_PACKAGE for map type 1 or BAIDU_PACKAGE for map type
 * 2 and builds that app's deep link from the MapType's end coordinates, name and travel mode. It
 * then starts a view intent restricted to that package.
 */
package com.bramelix.efairy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bramelix.efairy.model.location.MapType;

/**
 * 调起本机的高德/百度地图应用导航到指定地点
 */
public class MapLocationUtils {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    /** 百度地图的出行方式，下标即 MapType.mode（与高德 t 参数一致：0 驾车、1 公交、2 步行、3 骑行） */
    private static final String[] BAIDU_MODES = {"driving", "transit", "walking", "riding"};

    public static boolean hasGaoDeMap(Context context) {
        return isInstalled(context, GAODE_PACKAGE);
    }

    public static boolean hasBaiDuMap(Context context) {
        return isInstalled(context, BAIDU_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开地图应用的路线规划；终点坐标来自高德（gcj02），百度需注明坐标类型
     */
    public static void jumpToMap(Context context, MapType mapType) {
        String lat = String.valueOf(mapType.getEndLatitude());
        String lng = String.valueOf(mapType.getEndLongitude());
        // Encoding keeps a name containing spaces or & from breaking the query string; a null name
        // becomes empty.
        String name = Uri.encode(mapType.getEndName() == null ? "" : mapType.getEndName());
        // Modes outside 0..3 fall back to 0. A mode of 7 becomes 0, which is t=0 in one link and
        // driving in the other.
        int mode = mapType.getMode() >= 0 && mapType.getMode() < BAIDU_MODES.length ? mapType.getMode() : 0;
        String uri;
        String packageName;
        if (mapType.getMapType() == 1) {
            uri = "androidamap://route/plan/?sourceApplication=" + context.getPackageName()
                    + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + name + "&dev=0&t=" + mode;
            packageName = GAODE_PACKAGE;
        } else if (mapType.getMapType() == 2) {
            uri = "baidumap://map/direction?destination=name:" + name + "|latlng:" + lat + "," + lng
                    + "&coord_type=gcj02&mode=" + BAIDU_MODES[mode] + "&src=" + context.getPackageName();
            packageName = BAIDU_PACKAGE;
        } else {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package avoids a chooser. If that app is absent, startActivity throws
        // ActivityNotFoundException, so callers check hasGaoDeMap or hasBaiDuMap first.
        intent.setPackage(packageName);
        // NEW_TASK lets this be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
