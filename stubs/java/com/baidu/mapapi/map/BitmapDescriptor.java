// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker icon (not drawn).
package com.baidu.mapapi.map;

/**
 * Image of a marker, made by {@link BitmapDescriptorFactory}.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
