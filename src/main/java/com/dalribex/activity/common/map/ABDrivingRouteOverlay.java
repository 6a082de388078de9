/*
 * Customizes the map library's driving route overlay with the app's own start and end marker
 * drawables and a fixed route line color, leaving the drawing to the base class.
 */
package com.dalribex.activity.common.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.dalribex.R;

public class ABDrivingRouteOverlay extends DrivingRouteOverlay {
    public ABDrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, drivePath, start, end);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_dalribex_start);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_dalribex_end);
    }

    @Override
    protected int getDriveColor() {
        // Color.parseColor turns the hex string into a color int on each call; a string it cannot
        // parse would throw IllegalArgumentException.
        return Color.parseColor("#5fa437");
    }
}
