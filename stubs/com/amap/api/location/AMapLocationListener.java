// Stand-in for the AMap location SDK (plain stand-in in stubs/, see README).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

/** Gets the fixes of both location APIs; the old one also sees android's LocationListener calls. */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
