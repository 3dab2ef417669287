package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (no renderer or map server here): only what the app calls. */
public class Marker {
    private final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public com.baidu.mapapi.model.LatLng getPosition() {
        return options.getPosition();
    }
}
