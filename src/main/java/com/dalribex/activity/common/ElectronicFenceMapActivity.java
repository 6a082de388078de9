/*
 * Draws a closed red outline on an AMap map from the points in the launching intent, then centres
 * the camera on the first point. initView finds the MapView, and each lifecycle step (create,
 * resume, pause, destroy) is forwarded to it. doBusiness reads the points and draws once.
 */
package com.dalribex.activity.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏: the area the hourly car may be driven in, drawn as a closed line on the map. The
 * order screen hands the area's points under "gpsInfo", each a double[] of longitude, latitude.
 */
public class ElectronicFenceMapActivity extends AbstractBaseActivity {

    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must be non-null here, so this depends on initView having run during
        // super.onCreate.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_electronic_fence_map;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("电子围栏");
        mMapView = (MapView) view.findViewById(R.id.electronic_fence_map);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBusiness(Context mContext) {
        List<double[]> area = (List<double[]>) getIntent().getSerializableExtra("gpsInfo");
        // With no extra, or an empty list, the map stays blank at its default camera.
        if (area == null || area.isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (double[] point : area) {
            // Null entries and entries shorter than two values are skipped; index 1 is the
            // latitude, so {116.4, 39.9} becomes LatLng(39.9, 116.4).
            if (point != null && point.length >= 2) {
                points.add(new LatLng(point[1], point[0]));
            }
        }
        if (points.isEmpty()) {
            return;
        }
        // Repeating the first point closes the ring: three fence points give four vertices, the
        // last joining back to the start.
        points.add(points.get(0));
        AMap aMap = mMapView.getMap();
        aMap.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[points.size()])).width(6).color(Color.RED));
        // The camera centres on the first fence point at zoom 12; it is not fitted to the whole
        // fence.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 12));
    }

    @Override
    public void resume(Context mContext) {
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void destroy(Context mContext) {
        mMapView.onDestroy();
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
