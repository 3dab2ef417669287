package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK (no map server here): only what the app calls. */
public class GeoCodeResult extends SearchResult {
    public LatLng getLocation() {
        return null;
    }
}
