// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a change of map centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change to a {@link MapStatus}: a new centre, a new zoom or a zoom step.
 */
public class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        // The zoom is never clamped to the level range a real map keeps.
        return new MapStatus(target != null ? target : status.target,
                (zoom != null ? zoom : status.zoom) + zoomBy);
    }
}
