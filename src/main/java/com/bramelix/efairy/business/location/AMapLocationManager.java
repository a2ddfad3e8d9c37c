/*
 * Gets a single position fix from the AMap location SDK and reports it through a LocationCallback.
 * startLocation sets the started flag and builds a fresh client. The inner listener then delivers
 * either a failure or a converted Location and calls stopLocation, which destroys the client and
 * clears the flag. The flag also gates the listener, so results that arrive after a stop are
 * dropped. Two static helpers convert the SDK's two PoiItem types into the same Location model.
 */
package com.bramelix.efairy.business.location;

import com.amap.api.fence.PoiItem;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.model.location.Location;
import com.bramelix.efairy.model.location.LocationCallback;
import com.bramelix.efairy.model.location.LocationManager;
import com.bramelix.efairy.utils.log.Log;

/**
 * 高德定位
 */
public class AMapLocationManager implements LocationManager {

    private static final String TAG = "AMapLocationManager";

    private AMapLocationClient locationClient;

    private LocationListener locationListener = new LocationListener();

    private LocationCallback locationCallback;

    /**
     * Volatile, so a write made on the thread that starts or stops location is visible wherever
     * the listener reads it.
     */
    private volatile boolean isStarted = false;

    @Override
    public void setLocationCallback(LocationCallback lc) {
        locationCallback = lc;
    }

    @Override
    public void startLocation() {
        startLocation(false);
    }

    @Override
    public void startLocation(boolean checkMockLocation) {
        Log.I(TAG, "开始定位");
        // The flag is set before the client starts so that the listener accepts the first result.
        isStarted = true;
        // Any previous client is destroyed first, so each start runs on a new client built with
        // the options below.
        initLocationClient();
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        Log.I(TAG, "停止定位");
        // Stopping before any start, or after the listener has already stopped, finds a null
        // client and only clears the flag.
        if (locationClient != null) {
            locationClient.stopLocation();
            destroyLocation();
        }
        isStarted = false;
    }

    @Override
    public boolean isStarted() {

        return isStarted;
    }

    @Override
    public void setLocationMode(int locationMode) {
        return;
    }

    private void initLocationClient() {
        destroyLocation();
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);//需要返回地址信息
        locationOption.setLocationCacheEnable(false);//禁止缓存
        // In single-shot mode the client delivers one result per start, and the listener tears the
        // client down after that result.
        locationOption.setOnceLocation(true);//单次定位
        locationOption.setOnceLocationLatest(true);//设置是否等待wifi后开始返回定位结果。
        locationOption.setSensorEnable(true);
        // 30*1000 gives a network timeout of 30000 ms.
        locationOption.setHttpTimeOut(30*1000);

        locationClient = new AMapLocationClient(EFApplication.getContext());
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    private void destroyLocation() {
        if (locationClient != null) {
            // The listener is detached before onDestroy and the field is set to null, so a second
            // call does nothing.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public int getLocationType() {
        return 0;
    }

    private class LocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.I(TAG, "onLocationChanged：" + amapLocation);
            if (isStarted()) {

                // A null result or any non-zero error code counts as a failure. A null result
                // reports -998 with a fixed message; otherwise the SDK's own code and error info
                // are passed on.
                if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                    int errorCode = -998;
                    String errorMessage = "高德定位";
                    if (amapLocation != null) {
                        errorCode = amapLocation.getErrorCode();
                        errorMessage = amapLocation.getErrorInfo();
                    }
                    if (locationCallback != null) {
                        locationCallback.locationFail(errorCode, errorMessage);
                    }
                } else {
                    if (locationCallback != null) {
                        locationCallback.locationSuccess(aMapLocationToLocation(amapLocation));
                    }
                }

                // The callback runs first, while the flag is still true. Stopping afterwards
                // releases the client whether or not the callback has already stopped it.
                stopLocation();
            }
        }
    }

    /**
     * Copies the address parts, POI name and coordinates of a successful fix.
     */
    private Location aMapLocationToLocation(AMapLocation aMapLocation) {
        Location kdLocation = new Location();

        kdLocation.setCity(aMapLocation.getCity());
        kdLocation.setProvince(aMapLocation.getProvince());
        kdLocation.setDistrict(aMapLocation.getDistrict());
        kdLocation.setStreet(aMapLocation.getStreet());
        kdLocation.setFeatureName(aMapLocation.getPoiName());
        kdLocation.setLatitude(aMapLocation.getLatitude());
        kdLocation.setLongitude(aMapLocation.getLongitude());
        kdLocation.setAddress(aMapLocation.getAddress());
        return kdLocation;
    }

    /**
     * The fence PoiItem supplies no street, so the street stays unset.
     */
    public static Location poiItemToLocation(PoiItem poiItem) {
        Location kdLocation = new Location();

        kdLocation.setCity(poiItem.getCity());
        kdLocation.setProvince(poiItem.getProvince());
        kdLocation.setDistrict(poiItem.getAdname());
        kdLocation.setFeatureName(poiItem.getPoiName());
        kdLocation.setLatitude(poiItem.getLatitude());
        kdLocation.setLongitude(poiItem.getLongitude());
        kdLocation.setAddress(poiItem.getAddress());
        return kdLocation;
    }

    /**
     * The services PoiItem maps its business area to the feature name, its title to the address
     * and its snippet to the street. The coordinates come from its LatLonPoint.
     */
    public static Location spoiItemToLocation(com.amap.api.services.core.PoiItem poiItem) {
        Location kdLocation = new Location();

        kdLocation.setCity(poiItem.getCityName());
        kdLocation.setProvince(poiItem.getProvinceName());
        kdLocation.setDistrict(poiItem.getAdName());
        kdLocation.setFeatureName(poiItem.getBusinessArea());
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        kdLocation.setLatitude(latLonPoint.getLatitude());
        kdLocation.setLongitude(latLonPoint.getLongitude());
        kdLocation.setAddress(poiItem.getTitle());
        kdLocation.setStreet(poiItem.getSnippet());

        return kdLocation;
    }

}
