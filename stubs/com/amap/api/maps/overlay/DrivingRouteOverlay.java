// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {
    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        // The path is ignored and only start and end are kept, unlike AMap, which draws the path.
        super(context, map, start, end);
    }
}
