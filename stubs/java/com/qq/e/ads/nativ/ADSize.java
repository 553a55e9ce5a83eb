// Stand-in for the GDT ads SDK (com.qq.e): size of a native express ad (ignored: no ad is shown).
package com.qq.e.ads.nativ;

/**
 * Width and height of a native express ad; FULL_WIDTH and AUTO_HEIGHT are the special values.
 */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
