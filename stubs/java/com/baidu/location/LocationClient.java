package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (no device service here): start() delivers one fix, the
 * newest last known location of Android's own LocationManager (converted to BD-09 when the option
 * asks for "bd09ll"), to the listeners on the main thread. Without a known location (or without
 * the permission) nothing is delivered.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Nothing runs on between fixes here, so there is nothing to stop. */
    public void stop() {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(false)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best == null) {
            return;
        }
        LatLng p = new LatLng(best.getLatitude(), best.getLongitude());
        if ("bd09ll".equals(option.coorType)) {
            CoordinateConverter c = new CoordinateConverter();
            c.from(CoordinateConverter.CoordType.GPS);
            c.coord(p);
            p = c.convert();
        }
        final BDLocation fix = new BDLocation(p.latitude, p.longitude, best.getAccuracy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }
}
