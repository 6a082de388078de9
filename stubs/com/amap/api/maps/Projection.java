// Stand-in for the AMap 2D/3D map SDK (plain stand-in in stubs/, see README): Web Mercator between the camera and the view's pixels.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /**
     * Bearing and tilt are ignored here, so points match only a flat, north-up map; AMap's
     * projection follows a rotated or tilted camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        double w = worldSize();
        int px = (int) Math.round((x(latLng.longitude) - x(camera.target.longitude)) * w + width / 2.0);
        int py = (int) Math.round((y(latLng.latitude) - y(camera.target.latitude)) * w + height / 2.0);
        return new Point(px, py);
    }

    public LatLng fromScreenLocation(Point point) {
        double w = worldSize();
        double wx = x(camera.target.longitude) + (point.x - width / 2.0) / w;
        double wy = y(camera.target.latitude) + (point.y - height / 2.0) / w;
        double lng = wx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lng);
    }
}
