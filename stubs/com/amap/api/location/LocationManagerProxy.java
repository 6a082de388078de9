// Stand-in for the AMap location SDK (plain stand-in in stubs/, see README) (old API): reports the device position (see DevicePosition) on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public AMapLocation getLastKnownLocation(String provider) {
        AMapLocation loc = DevicePosition.read(context);
        return loc.getErrorCode() == 0 ? loc : null;
    }

    /** Reports a fix now and then every minTime ms (once when minTime is below 1) until removed. */
    public void requestLocationData(String provider, final long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        // Replaces any earlier request of the same listener. The provider and minDistance are
        // ignored, so fixes come by time alone from DevicePosition, not from the SDK's locating by
        // distance moved.
        removeUpdates(listener);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (updates.get(listener) != this) {
                    return;
                }
                listener.onLocationChanged(DevicePosition.read(context));
                if (minTime > 0 && updates.get(listener) == this) {
                    handler.postDelayed(this, minTime);
                } else if (updates.get(listener) == this) {
                    updates.remove(listener);
                }
            }
        };
        updates.put(listener, tick);
        handler.post(tick);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable tick = updates.remove(listener);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    public void destroy() {
        for (Runnable tick : updates.values()) {
            handler.removeCallbacks(tick);
        }
        updates.clear();
    }

    public void destory() {
        destroy();
    }
}
