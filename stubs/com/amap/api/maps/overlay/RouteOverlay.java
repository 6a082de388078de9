// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README): puts a route's start and end markers and its line on the map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected boolean nodeIconVisible = true;
    protected boolean throughPointIconVisible = true;
    private final List<Marker> markers = new ArrayList<Marker>();

    RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = map;
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * Both end icons hold a null bitmap here, while AMap's overlay uses its own start and end
     * images.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    protected int getDriveColor() {
        return 0xff537edc;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    /**
     * Adds only the two end markers; AMap's overlays also draw the route's line and step markers
     * from the path, which this stub never reads.
     */
    public void addToMap() {
        markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor())));
        markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor())));
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    /**
     * Fits only the start and end points; AMap's overlay fits the whole drawn route.
     */
    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint).build();
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }
}
