// Stand-in for the Baidu location SDK (com.baidu.location): receiver of location fixes.
package com.baidu.location;

/**
 * Hears the fixes a {@link LocationClient} reports.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
