/*
 * Mutable holder for one location fix, filled through setters after the empty constructor.
 */
package com.pelmevex.app76899.entity;

/**
 * The result of one location fix: error code, coordinates and city.
 */
public class BaiduEntity {

    private int errorCode;

    /**
     * Boxed Double, so latitude and longitude are null until set, and unboxing an unset one throws
     * NullPointerException; errorCode is a plain int and reads 0 until set.
     */
    private Double latitude;

    private Double longitude;

    private String city;

    public BaiduEntity() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
