/*
 * Keeps one AMap location manager and one listener in static fields and stores the newest fix.
 * Call getInstance before startGPSListener, which registers the shared listener for "lbs" updates.
 * Each update replaces the stored fix and writes its latitude and longitude into BJApplication.
 * stopGPSListener unregisters and destroys the manager, so getInstance must run again before the
 * next start.
 */
package com.dalribex.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalribex.BJApplication;

/**
 * Process-wide holder for the AMap location manager and the latest fix, which is also copied into
 * BJApplication's lat/lon.
 */
public class LocationUtil {

    /**
     * All state is static, so every caller shares the same manager, listener and fix.
     */
    private static LocationManagerProxy manager;
    private static LocationUtil mLocationUtil;
    private static AMapLocation mLocation;
    private static MyLoactionListener listener;

    private LocationUtil() {
    }

    /**
     * The context is used on the first call, when the manager is created and seeded with the
     * last known "lbs" location, and again when the manager was cleared by stopGPSListener.
     */
    public synchronized static LocationUtil getInstance(Context context) {
        if (mLocationUtil == null) {
            synchronized (LocationUtil.class) {
                if (mLocationUtil == null) {
                    mLocationUtil = new LocationUtil();
                    manager = LocationManagerProxy.getInstance(context);
                    try {
                        // Seeds the fix before any update arrives. If the lookup throws, the fix
                        // stays null until the listener's first callback.
                        mLocation = manager.getLastKnownLocation("lbs");
                    } catch (Exception e) {
                        mLocation = null;
                    }

                }
            }
        } else if (manager == null) {
            manager = LocationManagerProxy.getInstance(context);
        }
        return mLocationUtil;
    }

    public void startGPSListener() {
        // Asks for updates at most every 2000 ms and after at least 10 m of movement. The manager
        // is read directly, so getInstance must have run since the last stopGPSListener.
        manager.requestLocationUpdates("lbs", 2000, 10, getListener());
    }

    public void updateMyLocation() {
        // Does nothing until a fix exists.
        if (mLocation != null) {
            BJApplication.getMYIntance().lat = mLocation.getLatitude();
            BJApplication.getMYIntance().lon = mLocation.getLongitude();
        }
    }

    public AMapLocation getLocation() {
        // May be null before the first fix. stopGPSListener keeps the last fix, so it is still
        // returned after stopping.
        return mLocation;
    }

    /**
     * Clears the manager and listener. The next getInstance call creates a new manager.
     */
    public void stopGPSListener() {
        if (manager != null) {
            manager.removeUpdates(listener);
            manager.destory();
        }
        listener = null;

        manager = null;
    }

    /**
     * One listener object is reused so that removeUpdates in stopGPSListener unregisters the same
     * instance that was passed to requestLocationUpdates.
     */
    private synchronized MyLoactionListener getListener() {
        if (listener == null) {
            synchronized (LocationUtil.class) {
                if (listener == null) {
                    listener = new MyLoactionListener();
                }
            }
        }
        return listener;
    }

    private class MyLoactionListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            mLocation = aLocation;
            BJApplication.getMYIntance().lat = aLocation.getLatitude();
            BJApplication.getMYIntance().lon = aLocation.getLongitude();

        }

    }
}
