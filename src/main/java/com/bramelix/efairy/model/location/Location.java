/*
 * Serializable holder for one place found by positioning or search. It keeps the administrative
 * levels from province down to street, a feature name, a full address and a latitude/longitude
 * pair. Being Serializable, a whole instance can travel in an Intent extra or a Bundle.
 */
package com.bramelix.efairy.model.location;

import java.io.Serializable;

/**
 * 定位或检索得到的一个地点
 */
public class Location implements Serializable {
    private String province;
    private String city;
    private String district;
    private String street;
    private String featureName;
    private String address;
    /**
     * Both coordinates are plain doubles that stay 0.0 until their setters run, and nothing
     * separately marks an unset position.
     */
    private double latitude;
    private double longitude;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
