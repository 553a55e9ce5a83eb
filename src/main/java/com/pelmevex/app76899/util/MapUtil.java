/*
 * Static helpers act on a TextureMapView's map, while two instance methods, reached through a
 * lazily made singleton, build the bundle for a fix and draw its marker. Both use the same
 * centring flag: 1 moves the map to the point, and any other value leaves it where it is.
 */
package com.pelmevex.app76899.util;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Baidu map helpers for the place picker: map controls, zooming and the own-location marker.
 */
public class MapUtil {

    /**
     * The class keeps no fields of its own; getInstance only gives access to the two instance
     * methods.
     */
    private static MapUtil instance;

    public static synchronized MapUtil getInstance() {
        if (instance == null) {
            instance = new MapUtil();
        }
        return instance;
    }

    /**
     * Hides the map's built-in zoom buttons and scale bar, for screens with their own.
     */
    public static void initMapView(TextureMapView mapView, boolean hideZoomControls, boolean hideScaleControl) {
        // The flags are inverted because the map API takes values that show the controls, so true
        // to hide becomes false to show.
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScaleControl);
    }

    public static void zoomIn(TextureMapView mapView) {
        // zoomIn and zoomOut change the level by one step at once, with no animation.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * The extras for showing a fix on the map: "iscalculate" 1 asks to centre the map on it.
     */
    public Bundle createLocationBundle(BDLocation location) {
        Bundle bundle = new Bundle();
        bundle.putInt("iscalculate", 1);
        // The coordinates are stored as strings, so a reader parses them back, e.g.
        // Double.parseDouble(bundle.getString("latitude")).
        bundle.putString("latitude", String.valueOf(location.getLatitude()));
        bundle.putString("longitude", String.valueOf(location.getLongitude()));
        return bundle;
    }

    /**
     * Puts the own-location marker on the map, centring the map on it when isCalculate is 1.
     */
    public Marker addLocationMarker(BDLocation location, BaiduMap map, int isCalculate) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        // addOverlay returns the general Overlay type, which is a Marker for MarkerOptions, so the
        // cast holds; the marker is returned so the caller can remove it later.
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        if (isCalculate == 1) {
            // animateMapStatus moves the map smoothly to the point and keeps the zoom level.
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
        return marker;
    }
}
