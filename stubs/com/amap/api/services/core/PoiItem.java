// Stand-in for the AMap search SDK (plain stand-in in stubs/, see README): one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    /**
     * These fields stay empty strings, as nothing in this stub sets them; AMap fills them from the
     * search result.
     */
    private String provinceName = "";
    private String cityName = "";
    private String adName = "";
    private String adCode = "";
    private String postcode = "";

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPostcode() {
        return postcode;
    }
}
