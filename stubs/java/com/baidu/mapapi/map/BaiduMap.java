// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a map that draws nothing. It keeps its
// status and overlays; a status change is applied at once and reported to the listener as finished.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller of a {@link TextureMapView}.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        if (listener != null) {
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        // The options are ignored: every overlay is a Marker, whatever kind the options describe.
        Overlay overlay = new Marker(overlays);
        overlays.add(overlay);
        return overlay;
    }

    /**
     * Hears changes of the map's centre and zoom.
     */
    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
