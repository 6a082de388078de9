/*
 * Carries one recommended car entry as nine String values, filled either all at once by the full
 * constructor or one by one through setters after the no-arg constructor. No method reads, checks
 * or converts the values, so distance, review count and price stay as text for callers to parse.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * layout; adding, removing or retyping a field makes earlier serialized instances fail to
 * deserialize.
 */
public class CarRecommend implements Serializable {
    /**
     * 车型说明
     */
    private String car_info_name;
    /**
     * 车id
     */
    private String rent_content_id;
    /**
     * 距离
     */
    private String juli;
    /**
     * 点评数量
     */
    private String review_count;
    /**
     * 价格
     */
    private String price;
    /**
     * 图片路径
     */
    private String picture_url;

    private String ordertop;

    private String car_url;

    private String model_name;

    /**
     * All nine parameters are Strings, so passing them in the wrong order still compiles; the
     * order is info name, content id, juli, review count, price, picture url, ordertop, car url,
     * model name.
     */
    public CarRecommend(String car_info_name, String rent_content_id, String juli,
                        String review_count, String price, String picture_url, String ordertop, String car_url,
                        String model_name) {
        super();
        this.car_info_name = car_info_name;
        this.rent_content_id = rent_content_id;
        this.juli = juli;
        this.review_count = review_count;
        this.price = price;
        this.picture_url = picture_url;
        this.ordertop = ordertop;
        this.car_url = car_url;
        this.model_name = model_name;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public CarRecommend() {
        super();
    }

    public String getCar_info_name() {
        return car_info_name;
    }

    public void setCar_info_name(String car_info_name) {
        this.car_info_name = car_info_name;
    }

    public String getRent_content_id() {
        return rent_content_id;
    }

    public void setRent_content_id(String rent_content_id) {
        this.rent_content_id = rent_content_id;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getReview_count() {
        return review_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getOrdertop() {
        return ordertop;
    }

    public void setOrdertop(String ordertop) {
        this.ordertop = ordertop;
    }

    public String getCar_url() {
        return car_url;
    }

    public void setCar_url(String car_url) {
        this.car_url = car_url;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

}
