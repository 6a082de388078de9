/*
 * Holds one order's ids, rent type, plate, car model, shop brand, status text, user nick, times,
 * brand and money. Every field is a String, so this class does no parsing, formatting or
 * arithmetic, and each value comes back exactly as it was set. Unset fields are null, so callers
 * reading money or the times must handle both null and text that is not a number or date.
 */
package com.dalribex.model;

public class Order {
    /**
     * order_id and order_no are separate fields with no link enforced between them; setting one
     * never changes the other.
     */
    private String order_id;
    private String order_no;
    private String rent_type;
    private String plate_no;
    private String car_model_name;
    private String shop_brand;
    private String status_desc;
    private String user_nick;
    private String begin_time;
    private String end_time;
    private String brand;
    private String create_time;
    /**
     * money is kept as text, so "12.50" stays exactly that string and any sum needs parsing first.
     */
    private String money;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRent_type() {
        return rent_type;
    }

    public void setRent_type(String rent_type) {
        this.rent_type = rent_type;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
