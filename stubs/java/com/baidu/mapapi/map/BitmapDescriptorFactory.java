package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (no renderer or map server here): only what the app calls. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
