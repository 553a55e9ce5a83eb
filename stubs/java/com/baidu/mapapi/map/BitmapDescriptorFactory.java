// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes marker icons (not drawn).
package com.baidu.mapapi.map;

/**
 * Creates {@link BitmapDescriptor}s.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
