package com.renlavia.nurse.renlavia.util;

/** GaoDe (GCJ-02) to Baidu (BD-09) coordinates, by the public formula. */
public class GaoDeToBaiDu {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Takes longitude first and returns {longitude, latitude}. */
    public static double[] gaoDeToBaiDu(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
