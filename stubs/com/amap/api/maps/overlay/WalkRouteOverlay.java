// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {
    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        // The path is ignored and only start and end are kept, unlike AMap, which draws the path.
        super(context, map, start, end);
    }
}
