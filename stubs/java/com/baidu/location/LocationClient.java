// Stand-in for the Baidu location SDK (com.baidu.location): no GPS or network lookup. Each start()
// reports one network fix to the registered listeners on the main thread, read from the system
// properties location.latitude, location.longitude, location.address and location.city (defaults 0,
// 0, "" and "").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests location fixes and hands them to its listeners.
 */
public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored, unlike in the real client. The address is filled even without
     * setIsNeedAddress(true), and a scan span brings no repeated fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    /** Reports the configured fix once, if the client is still started when it is delivered. */
    public int requestLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = configuredLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        // Always 0 here, even while stopped. The real client returns a non-zero code in that case.
        return 0;
    }

    private static BDLocation configuredLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "0")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "0")));
        location.setAddrStr(System.getProperty("location.address", ""));
        location.setCity(System.getProperty("location.city", ""));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        return location;
    }
}
