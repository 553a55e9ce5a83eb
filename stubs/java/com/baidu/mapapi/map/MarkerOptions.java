// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): description of a marker to add (not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Position and icon of a marker.
 */
public class MarkerOptions extends OverlayOptions {

    /**
     * The position is dropped, not kept.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
