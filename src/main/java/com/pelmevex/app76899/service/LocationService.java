/*
 * Wraps one Baidu LocationClient built on the application context, so it outlives any screen that
 * uses it. Callers register a listener, apply options with setLocationOption while the client is
 * stopped, then call start. Results reach the registered listeners, and stop ends locating. start
 * and stop lock on the client, so two threads cannot both start or both stop it.
 */
package com.pelmevex.app76899.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one Baidu LocationClient, held by MyApplication.locationService: screens register a
 * listener, set the options and start or stop locating.
 */
public class LocationService {

    private final LocationClient client;

    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        // The application context keeps the client from holding on to an activity.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * Applies the options while the client is stopped; a running client keeps its options.
     */
    public void setLocationOption(LocationClientOption option) {
        // Options sent while the client runs are dropped, so stop it first when new options must
        // apply.
        if (!client.isStarted()) {
            client.setLocOption(option);
        }
    }

    /**
     * High accuracy, Baidu coordinates (bd09ll), one fix per start, with the address.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached. Every caller gets the same object, so changing it changes the
        // default for later callers too.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    /**
     * Starts locating, or asks for a new fix when already started.
     */
    public void start() {
        // Locking makes the check and the start one step, so two callers cannot both see the
        // client stopped and start it twice.
        synchronized (client) {
            if (!client.isStarted()) {
                client.start();
            } else {
                client.requestLocation();
            }
        }
    }

    public void stop() {
        synchronized (client) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
