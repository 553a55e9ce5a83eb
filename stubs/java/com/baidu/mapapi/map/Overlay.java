// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): something drawn on the map (the
// stand-in draws nothing, it only keeps the overlay list).
package com.baidu.mapapi.map;

import java.util.List;

/**
 * An overlay added to a {@link BaiduMap}.
 */
public class Overlay {

    private final List<Overlay> owner;

    Overlay(List<Overlay> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
