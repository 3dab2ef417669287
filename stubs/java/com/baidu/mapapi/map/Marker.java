package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (no renderer or map server here): only what the app calls. */
public class Marker {
    Marker() {
    }
}
