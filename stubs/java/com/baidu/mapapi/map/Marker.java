// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a point marker (not drawn).
package com.baidu.mapapi.map;

import java.util.List;

/**
 * A marker at one position on the map.
 */
public class Marker extends Overlay {

    Marker(List<Overlay> owner) {
        super(owner);
    }
}
