package com.baidu.location;

/** Stand-in for the Baidu location SDK (no device service here): only what the app calls. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
