// Stand-in for the Baidu map SDK (com.baidu.mapapi): a coordinate pair.
package com.baidu.mapapi.model;

/**
 * Latitude and longitude of a point.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
