/*
 * A plain data holder for one listed car entry, with its coordinates, identifiers, brand and
 * series, picture, pricing, rating and owner status, each read and written through a getter and
 * setter pair that only returns or assigns the field. No method checks or converts a value, so
 * numeric-looking data such as price, star, coordinates and counts stay strings exactly as set.
 * Several fields start with defaults, so their getters return these before any setter runs. Fields
 * without an initializer return null for strings and 0 for ints until they are set.
 */
package com.dalribex.my;

public class CollcationList {
    /**
     * price_text, hour_price and limit_day_desc default to the empty string rather than null, so
     * callers can use their getters without a null check before a setter has run.
     */
    private String price_text="";
    private int new_energy_status=0;
    /**
     * Kept as the string "0", not an int, so any comparison against it has to be a string
     * comparison.
     */
    private String support_hour="0";
    private String hour_price="";
    /**
     * These fields have package access, so other classes in com.dalribex.my can reach them without
     * the getters.
     */
    String transmission;
    String gis_lng;// 经度
    String gis_lat;// 纬度
    String rent_content_id;// 车辆标号
    String car_item_id;// 车品牌id
    String year_style;
    String picture_url;
    String cityName;
    String star;// 车星级
    /**
     * Held as text exactly as set; nothing here parses it or checks that it is a number.
     */
    String price;
    String juli;
    String join_num;
    String title;
    /**
     * Both status flags default to the string "0" and are stored as strings, unlike
     * new_energy_status, which is an int.
     */
    private String owner_online_status="0";
    private String is_urgent="0";
    /**
     * No initializer, so getLimit_day returns null until set, while limit_day_desc starts as the
     * empty string.
     */
    private String limit_day;
    private String owner_agree_rate;
    private String limit_day_desc="";
    private String recommand;


    public String getPrice_text() {
        return price_text;
    }

    public int getNew_energy_status() {
        return new_energy_status;
    }

    public void setNew_energy_status(int new_energy_status) {
        this.new_energy_status = new_energy_status;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getSupport_hour() {
        return support_hour;
    }

    public void setSupport_hour(String support_hour) {
        this.support_hour = support_hour;
    }

    public String getHour_price() {
        return hour_price;
    }

    public void setHour_price(String hour_price) {
        this.hour_price = hour_price;
    }

    /**
     * An int with no initializer, so it reads as 0 until setPreferential_status is called;
     * preferential_describe stays null until set.
     */
    private int preferential_status;
    private String preferential_describe;
    public int getPreferential_status() {
        return preferential_status;
    }

    public void setPreferential_status(int preferential_status) {
        this.preferential_status = preferential_status;
    }

    public String getPreferential_describe() {
        return preferential_describe;
    }

    public void setPreferential_describe(String preferential_describe) {
        this.preferential_describe = preferential_describe;
    }

    public String getOwner_agree_rate() {
        return owner_agree_rate;
    }

    public void setOwner_agree_rate(String owner_agree_rate) {
        this.owner_agree_rate = owner_agree_rate;
    }

    public String getLimit_day_desc() {
        return limit_day_desc;
    }

    public void setLimit_day_desc(String limit_day_desc) {
        this.limit_day_desc = limit_day_desc;
    }


    public String getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getGis_lng() {
        return gis_lng;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getRent_content_id() {
        return rent_content_id;
    }

    public void setRent_content_id(String rent_content_id) {
        this.rent_content_id = rent_content_id;
    }

    public String getCar_item_id() {
        return car_item_id;
    }

    public void setCar_item_id(String car_item_id) {
        this.car_item_id = car_item_id;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /**
     * These have package access like the fields near the top. Declaring them after the accessors
     * that use them is legal Java, because field order does not matter to methods.
     */
    String carSeries;
    String carBrand;

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwner_online_status() {
        return owner_online_status;
    }

    public void setOwner_online_status(String owner_online_status) {
        this.owner_online_status = owner_online_status;
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(String is_urgent) {
        this.is_urgent = is_urgent;
    }
    /**
     * Package access, and null until setReview_count is called.
     */
    String review_count;
    public String getReview_count() {
        return review_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getRecommand() {
        return recommand;
    }

    public void setRecommand(String recommand) {
        this.recommand = recommand;
    }
    /**
     * An int that reads as 0 until set.
     */
    private  int boxplus_install;

    public int getBoxplus_install() {
        return boxplus_install;
    }

    public void setBoxplus_install(int boxplus_install) {
        this.boxplus_install = boxplus_install;
    }
}
