package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (no renderer or map server here): keeps the map type, traffic
 * flag, centre, overlays and location data it is given; the info window's view is shown in the
 * MapView, and a tap on the MapView taps the newest marker.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic;
    private LatLng center;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
    }

    public LatLng getCenter() {
        return center;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void showInfoWindow(InfoWindow window) {
        view.removeAllViews();
        view.addView(window.view);
    }

    public void hideInfoWindow() {
        view.removeAllViews();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    boolean tapMarker() {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof MarkerOptions && markerClickListener != null) {
                return markerClickListener.onMarkerClick(new Marker());
            }
        }
        return false;
    }
}
