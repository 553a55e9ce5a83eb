// Stand-in for the GDT ads SDK (com.qq.e): banner sizes (the app uses BANNER only).
package com.qq.e.ads.banner;

/**
 * Size of a banner ad.
 */
public enum ADSize {
    BANNER
}
