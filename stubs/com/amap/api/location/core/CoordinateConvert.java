// Stand-in for the AMap location SDK (plain stand-in in stubs/, see README) (old API): hands the point back unchanged (no datum tables here).
package com.amap.api.location.core;

public class CoordinateConvert {
    public static GeoPoint fromGpsToAMap(double latitude, double longitude) {
        return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
    }
}
