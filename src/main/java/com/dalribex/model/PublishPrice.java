/*
 * Collects the values for publishing a rental price. Every field is a String whose initializer
 * sets it to "0", so a field that is never set reads "0" rather than null. Getters return the
 * stored value, and setters replace it without checks, so passing null or an empty string to a
 * setter replaces the "0".
 */
package com.dalribex.model;

public class PublishPrice {
    /**
     * Initializers run at construction, so a new instance has all thirteen fields equal to "0".
     */
    private String type = "0";
    private String id = "0";
    private String user_id = "0";
    private String rent_content_id = "0";
    private String car_item_id = "0";
    private String car_item_color = "0";
    private String car_num = "0";
    private String rent_type_id = "0";
    private String rent_about = "0";
    /**
     * The price is kept as text, so a value such as "12.50" is stored exactly as given; converting
     * it to a number is left to callers.
     */
    private String price = "0";
    private String time_limit = "0";
    private String mile_limit = "0";
    private String status = "0";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getCar_item_color() {
        return car_item_color;
    }

    public void setCar_item_color(String car_item_color) {
        this.car_item_color = car_item_color;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getRent_type_id() {
        return rent_type_id;
    }

    public void setRent_type_id(String rent_type_id) {
        this.rent_type_id = rent_type_id;
    }

    public String getRent_about() {
        return rent_about;
    }

    public void setRent_about(String rent_about) {
        this.rent_about = rent_about;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getMile_limit() {
        return mile_limit;
    }

    public void setMile_limit(String mile_limit) {
        this.mile_limit = mile_limit;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted, including an empty one, and it overwrites the "0" default.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
