/*
 * Mutable bean carrying one navigation choice: the map app code, the travel mode, and the
 * destination's coordinates and name. Every field has a plain getter and setter with no checks, so
 * codes outside the ranges listed above pass through unchanged.
 */
package com.bramelix.efairy.model.location;

/**
 * 导航用的地图应用：mapType 0 取消、1 高德、2 百度；mode 为出行方式（0 驾车、1 公交、2 步行、3 骑行）；终点为高德（gcj02）坐标。
 */
public class MapType {
    /**
     * Both codes start at 0 until set, which is the first value in each of the ranges listed
     * above.
     */
    private int mapType;
    private int mode;
    private double endLatitude;
    private double endLongitude;
    private String endName;
    private String name;

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
