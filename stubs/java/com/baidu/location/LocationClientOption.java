/*
 * Keeps only the coordinate type for LocationClient; all other settings are ignored here.
 */
package com.baidu.location;

/** Stand-in for the Baidu location SDK (no device service here): only what the app calls. */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    String coorType;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
