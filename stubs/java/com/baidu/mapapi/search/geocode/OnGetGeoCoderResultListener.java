package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK (no map server here): only what the app calls. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
