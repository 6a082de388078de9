/*
 * Holds the car details of a reservation as plain fields, each with a getter and a setter that
 * store and return values unchanged, with no validation or derived values. Text values, including
 * price and the coordinates, are kept as Strings, so any parsing happens in the calling code.
 * Implementing Serializable lets standard Java serialization write the whole object, with every
 * field, in one step.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * Suppressing the serial warning leaves the class without a serialVersionUID, so the runtime
 * derives one from the class shape; adding, removing or renaming a field makes previously
 * serialized instances fail to read back with InvalidClassException.
 */
@SuppressWarnings("serial")
public class ReservationDetailCarInfo implements Serializable {
    /**
     * In a declaration that lists several names, an initializer binds only to the name it follows:
     * price_text starts as "", while id through preferential_describe start as null until their
     * setters run.
     */
    private String id, title, price, shop_brand, picture_url, juli, gis_lat, gis_lng, year_style, box_install,value_id,
            create_time, is_urgent, smallest_days, level, city, recommand, address,
            support_hour, hour_price, limit_day, plate_no,
            owner_agree_rate, transmission,preferential_describe,price_text = "";
    /**
     * Starting at "" makes getLimit_day_desc return an empty string, not null, when the value was
     * never set.
     */
    private String limit_day_desc = "";
    /**
     * The "= 0" applies only to new_energy_status, but int fields default to 0 anyway, so all five
     * of these start at 0.
     */
    private int boxplus_install, star, review_count,preferential_status,new_energy_status = 0;

    /**
     * Defaults to 0, so an unset count cannot be told apart from a real count of zero.
     */
    private int join_num;

    public int getNew_energy_status() {
        return new_energy_status;
    }

    public void setNew_energy_status(int new_energy_status) {
        this.new_energy_status = new_energy_status;
    }

    /**
     * Returns "" until a setter runs, unlike most String getters here, which return null.
     */
    public String getPrice_text() {
        return price_text;
    }

    /**
     * Accepts null, which replaces the "" default, so callers cannot rely on a non-null result
     * after this call.
     */
    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getLimit_day_desc() {
        return limit_day_desc;
    }

    public void setLimit_day_desc(String limit_day_desc) {
        this.limit_day_desc = limit_day_desc;
    }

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

    /**
     * Returns null when no id has been set.
     */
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    /**
     * The coordinate is stored as given; no format or range check is made here or in the setter.
     */
    public String getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }

    public String getBox_install() {
        return box_install;
    }

    public void setBox_install(String box_install) {
        this.box_install = box_install;
    }

    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    /**
     * Kept apart from the String box_install: setting one never changes the other.
     */
    public int getBoxplus_install() {
        return boxplus_install;
    }

    public void setBoxplus_install(int boxplus_install) {
        this.boxplus_install = boxplus_install;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(String is_urgent) {
        this.is_urgent = is_urgent;
    }

    public String getSmallest_days() {
        return smallest_days;
    }

    public void setSmallest_days(String smallest_days) {
        this.smallest_days = smallest_days;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRecommand() {
        return recommand;
    }

    public void setRecommand(String recommand) {
        this.recommand = recommand;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    /**
     * Any int is accepted; no range is enforced.
     */
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
