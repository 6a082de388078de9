/*
 * Holds one address entry: an id, a title, content text, a distance, and a position as gis_lat and
 * gis_lng, all strings that start as null.
 */
package com.dalribex.model;

public class DetailAAddress {
    private String id;
    private String title;
    private String content;
    /**
     * distance is text, so sorting entries by it needs parsing first; a string sort puts "10"
     * before "9".
     */
    private String distance;
    /**
     * The coordinates are strings and are not checked to form a valid position.
     */
    private String gis_lat;
    private String gis_lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }
}
