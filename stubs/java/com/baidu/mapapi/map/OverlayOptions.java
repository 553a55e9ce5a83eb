// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): description of an overlay to add.
package com.baidu.mapapi.map;

/**
 * What {@link BaiduMap#addOverlay} adds.
 */
public abstract class OverlayOptions {
}
