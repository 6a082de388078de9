/*
 * Describes one recommended car: its name, picture, lowest daily price and counts, plus
 * guide-price and displacement ranges stored as min/max string pairs. Each field has a plain
 * getter and setter. Fields are declared among the accessors, which Java resolves regardless of
 * order. It is Serializable with an explicit serialVersionUID, so deserialization compares against
 * that fixed value rather than one computed from the class shape.
 */
package com.dalribex.model;

import java.io.Serializable;

public class RecommendCar implements Serializable {
    /**
     * This id is fixed at 1, so adding or reordering compatible fields does not by itself make
     * earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each range bound is a separate String. Nothing here checks that the min value is not greater
     * than the max value.
     */
    private String car_displacement_max;

    public String getRent_id() {
        return rent_id;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    private String car_item_id;
    private String car_guide_price_min;
    private String car_guide_price_max;
    private String car_displacement_min;

    private String name;        //车名称（大通V70）
    private String picture_url; //url地址
    private String price;       //最低日租金
    private String exp_num;     //租套
    private String total_num;  //总评价（已预订次数）

    private String rent_id;
    private String sort_name;//和车相关

    public String getSort_name(){
        return sort_name;
    }
    /**
     * The parameter is called name, but it sets sort_name, not the name field.
     */
    public void setSort_name(String name){
        this.sort_name = name;
    }
    //分区/商家中的车型
    private String car_model_id;
    /**
     * Returns the model id as a String, unchanged from what was stored.
     */
    public String getCar_model_id(){
        return car_model_id;
    }
    public void setCar_model_id(String car_model_id){
        this.car_model_id = car_model_id;
    }
    public void setCar_item_id(String car_item_id){
        this.car_item_id=car_item_id;
    }
    public String getCar_item_id(){
        return car_item_id;
    }
    public void setCar_guide_price_min(String car_guide_price_min){
        this.car_guide_price_min=car_guide_price_min;
    }
    public String getCar_guide_price_min(){
        return car_guide_price_min;
    }
    public void setCar_guide_price_max(String car_guide_price_max){
        this.car_guide_price_max=car_guide_price_max;
    }
    public String getCar_guide_price_max(){
        return car_guide_price_max;
    }
    public void setCar_displacement_min(String car_displacement_min){
        this.car_displacement_min=car_displacement_min;
    }
    public String getCar_displacement_min(){
        return car_displacement_min;
    }
    public void setCar_displacement_max(String car_displacement_max){
        this.car_displacement_max = car_displacement_max;
    }
    public String getCar_displacement_max(){
        return car_displacement_max;
    }
    public String getName(){
        return name;
    }
    public void setName(String name){
        this.name=name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExp_num() {
        return exp_num;
    }

    public void setExp_num(String exp_num) {
        this.exp_num = exp_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

}
