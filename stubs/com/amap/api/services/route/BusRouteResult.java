// Stand-in for the AMap search SDK (plain stand-in in stubs/, see README): a route search result (none is found here).
package com.amap.api.services.route;

public class BusRouteResult {
}
