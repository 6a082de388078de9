/*
 * Maps one search history row to fields: searchId is the id column, and address, place names,
 * coordinates, create time and type are TEXT columns. The annotations carry table and column names
 * apart from the Java field names, for example cityName against city_name, so the two spellings
 * must be kept straight when editing.
 */
package com.dalribex.model;

import com.dalribex.sdk.db.orm.annotation.Column;
import com.dalribex.sdk.db.orm.annotation.Id;
import com.dalribex.sdk.db.orm.annotation.Table;

/**
 * A place the user searched for (type "0"/"1"), kept in the local search history table.
 */
@Table(name = "search_histroy_info")
public class SearchHistroyInfo {
    @Id
    @Column(name = "search_id", type = "INTEGER")
    private int searchId;

    @Column(name = "address", type = "TEXT")
    private String address;

    @Column(name = "city", type = "TEXT")
    private String city;

    @Column(name = "city_name", type = "TEXT")
    private String cityName;

    @Column(name = "province_name", type = "TEXT")
    private String provinceName;

    @Column(name = "district", type = "TEXT")
    private String district;

    /**
     * latitude and longitude are declared TEXT and held as Strings, so they need parsing before
     * any maths, and null means unset rather than 0.
     */
    @Column(name = "latitude", type = "TEXT")
    private String latitude;

    @Column(name = "longitude", type = "TEXT")
    private String longitude;

    /**
     * createTime is text too; its format is whatever the caller stores.
     */
    @Column(name = "create_time", type = "TEXT")
    private String createTime;

    /**
     * type is a TEXT string, so comparing it takes equals, and an unset type is null.
     */
    @Column(name = "type", type = "TEXT")
    private String type;

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
