// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README): a line kept by its AMap.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions o) {
        points = new ArrayList<LatLng>(o.points);
    }
}
