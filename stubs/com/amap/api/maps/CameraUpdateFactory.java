// Stand-in for the AMap 2D/3D map SDK (plain stand-in in stubs/, see README): camera changes applied to the kept camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    private static float clamp(float zoom) {
        return Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(target, clamp(zoom), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, AMap map) {
                return position;
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    /** Centres the bounds; the zoom stays (there is no map to fit them to). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        // The padding is ignored as well, where the SDK picks the zoom that fits the bounds inside
        // the view less the padding; here bounds from (30,110) to (40,120) only recentre the
        // camera on (35,115).
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, AMap map) {
                LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(centre, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, AMap map) {
                return new CameraPosition(c.target, clamp(c.zoom + amount), c.tilt, c.bearing);
            }
        };
    }
}
