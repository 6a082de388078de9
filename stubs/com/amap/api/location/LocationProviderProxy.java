// Stand-in for the AMap location SDK (plain stand-in in stubs/, see README) (old API).
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
