/*
 * A mutable latitude/longitude pair held as doubles; the only constructor takes both, and no range
 * is checked.
 */
package com.dalribex.model;

public class DalriBexLatLng {
    private double lat;
    private double lng;

    public DalriBexLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
