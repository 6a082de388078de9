// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README): a marker kept by its AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private ArrayList<BitmapDescriptor> icons;
    private int period;
    private float rotateAngle;
    private boolean visible;
    private boolean infoWindowShown;
    private Animation animation;
    private Object object;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(AMap map, MarkerOptions o) {
        this.map = map;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icons = o.icons;
        period = o.period;
        visible = o.visible;
    }

    public LatLng getPosition() {
        if (pixelX >= 0) { // fixed on the screen: the map point under it, as the camera now stands
            return map.getProjection().fromScreenLocation(new android.graphics.Point(pixelX, pixelY));
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        icons.add(icon);
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only sets a flag that nothing in this stub reads; AMap shows the marker's info window on the
     * map.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Plays nothing and only reports whether an animation has been set; AMap runs the set
     * animation on the marker.
     */
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
