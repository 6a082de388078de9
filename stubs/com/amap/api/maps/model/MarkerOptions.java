// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README): what a new marker starts with.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    float anchorU = 0.5f;
    float anchorV = 1f;
    ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    boolean draggable;
    boolean perspective;
    boolean visible = true;
    int period = 20;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        if (icon != null) {
            icons.add(icon);
        }
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<BitmapDescriptor>() : icons;
        return this;
    }

    /**
     * Marker's constructor never copies this flag, so markers here cannot be dragged, unlike AMap,
     * where a draggable marker moves with a long press.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
