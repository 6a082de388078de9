/*
 * Customizes the walking route overlay with a fixed line color, given through the same
 * getDriveColor hook the driving overlay overrides.
 */
package com.dalribex.activity.common.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.dalribex.R;

public class ABWalkRouteOverlay extends WalkRouteOverlay {
    public ABWalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, walkPath, start, end);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        // Start and end share this one drawable, so both ends of a walking route look alike on the
        // map.
        return BitmapDescriptorFactory.fromResource(R.drawable.map_alpha);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_alpha);
    }

    @Override
    protected int getDriveColor() {
        return Color.parseColor("#0098ff");
    }
}
