/*
 * One place entry in a search result: an id, a name, a province name and a latitude and longitude,
 * held in a bean with no logic.
 */
package com.dalribex.model;

public class SreachModelOne {
    private String id;
    private String name;
    private String provincename;
    /**
     * Coordinates are kept as Strings, so a caller must parse them before any arithmetic; nothing
     * here checks their format or that they are present.
     */
    private String gis_lat;
    private String gis_lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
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
