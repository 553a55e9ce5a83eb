/*
 * Applies the usual BD-09 to GCJ-02 formula: it removes Baidu's fixed offset, then corrects the
 * radius and angle of the point in polar form.
 */
package com.pelmevex.app76899.util;

/**
 * Map coordinate conversion: Baidu's BD-09 to the GCJ-02 system used by Amap.
 */
public class CoordinateUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * A BD-09 point as GCJ-02 {latitude, longitude}.
     */
    public static double[] convertToAmap(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Latitude comes first, from the sine, then longitude from the cosine.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
