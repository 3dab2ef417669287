package com.baidu.location;

/** Stand-in for the Baidu location SDK (no device service here): only what the app calls. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The stand-in has no address service, so the city is unknown. */
    public String getCity() {
        return null;
    }
}
