/*
 * Sets a LocationClient for a high-accuracy fix with address and GPS in bd09ll coordinates,
 * registers a listener and starts the client. The first location received unregisters the
 * listener, stops the client and is turned into a BaiduEntity for the callback. Each call covers
 * one fix, and a new fix needs another call to startLocation.
 */
package com.pelmevex.app76899.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelmevex.app76899.entity.BaiduEntity;

/**
 * Takes one location fix with a Baidu LocationClient and hands it over as a BaiduEntity: the error
 * code is the fix type (61 GPS, 161 network mean success); a failed fix carries Double.MIN_VALUE
 * as latitude and longitude.
 */
public class LocationHelper {

    /**
     * Gets the fix.
     */
    public interface LocationCallback {
        void response(BaiduEntity entity);
    }

    /**
     * Starts the client for one fix; it is stopped once the fix is delivered.
     */
    public void startLocation(final LocationClient client, final LocationCallback callback) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates match the Baidu map SDK, so latitude and longitude can go straight
        // onto a BaiduMap.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The listener removes itself first, so later reports from the same start are not
                // delivered.
                client.unRegisterLocationListener(this);
                client.stop();
                BaiduEntity entity = new BaiduEntity();
                entity.setErrorCode(location.getLocType());
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    entity.setLatitude(location.getLatitude());
                    entity.setLongitude(location.getLongitude());
                    entity.setCity(location.getCity());
                } else {
                    // Double.MIN_VALUE is the smallest positive double, not a negative one, so
                    // callers compare against it exactly rather than testing for zero or a sign;
                    // city stays unset.
                    entity.setLatitude(Double.MIN_VALUE);
                    entity.setLongitude(Double.MIN_VALUE);
                }
                callback.response(entity);
            }
        });
        client.start();
    }
}
