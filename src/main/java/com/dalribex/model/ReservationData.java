/*
 * Holds one reservation or order row: identifiers, times, car and user descriptions, fees, several
 * status fields, and ids linking to neighbouring items. Every field has a plain getter and setter
 * with no checks or conversions, so values are stored exactly as given. Some fields are
 * package-private and others private, and several are declared beside their accessors. It is
 * Serializable but declares no serialVersionUID, so the id is computed from the class shape and
 * changes whenever fields change.
 */
package com.dalribex.model;

import java.io.Serializable;

public class ReservationData implements Serializable{
    /**
     * These fields have no access modifier, so other classes in com.dalribex.model can read and
     * write them directly, bypassing the accessors.
     */
    String order_id;
    String begin_time;
    String end_time;
    String car_name;//车型
    String user_nick;//姓名
    String car_item_id;//车辆ID
    String rent_id;//租约ID
    /**
     * statusMsg, statusDesc and status_desc are three separate fields. Setting one leaves the
     * others unchanged, and each getter returns only its own value.
     */
    String statusMsg;//状态描述
    String statusDesc;
    String picture;//图片地址
    String brand;//品牌

    String year_style;
    /**
     * These counts are Strings, so parse them before comparing; as text, "10" sorts before "9".
     */
    String order_num;//订住量
    String trade_ing_count;//交易中
    String wait_review_count;//待审核




    private String order_no;//订单号
    private String shop_brand;//是否是商户的汽车
    /**
     * pay_status, order_version and rent_type are ints that read 0 when never set, so an unset
     * value cannot be told apart from a real 0.
     */
    int pay_status;//订单a状态
    int order_version;//存量车信订单值
    int rent_type;//租期类型
    /**
     * Fee amounts such as total_fee and protection_fee are Strings, and no total is derived from
     * them here.
     */
    private String total_fee;//总价
    /**
     * The order status is a String, while pay_status and test_status are ints. Compare it with
     * equals, not ==.
     */
    private String status;//订单状态
    private String owner_consented;//车主是否同意
    private String protection_fee;//救助费用总计
    private String status_desc;//状态
    private String plate_no;

    public int getTest_status() {
        return test_status;
    }

    public void setTest_status(int test_status) {
        this.test_status = test_status;
    }

    /**
     * An unset instance reads 0, which is the first code in the note. Nothing here rejects values
     * outside 0 to 3.
     */
    private int test_status;      //试驾状态   0：待确认 1：待付款 2：已付款 3：已过期
    /**
     * The int flag and its text are set separately, and nothing keeps them in step with each
     * other.
     */
    private int is_drive_test;
    private String is_drive_test_desc;

    public int getIs_drive_test() {
        return is_drive_test;
    }

    public void setIs_drive_test(int is_drive_test) {
        this.is_drive_test = is_drive_test;
    }

    public String getIs_drive_test_desc() {
        return is_drive_test_desc;
    }

    public void setIs_drive_test_desc(String is_drive_test_desc) {
        this.is_drive_test_desc = is_drive_test_desc;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getShop_brand() {
        return shop_brand;
    }

    public void setShop_brand(String shop_brand) {
        this.shop_brand = shop_brand;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getOrder_version() {
        return order_version;
    }

    public void setOrder_version(int order_version) {
        this.order_version = order_version;
    }

    public int getRent_type() {
        return rent_type;
    }

    public void setRent_type(int rent_type) {
        this.rent_type = rent_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner_consented() {
        return owner_consented;
    }

    public void setOwner_consented(String owner_consented) {
        this.owner_consented = owner_consented;
    }

    public String getProtection_fee() {
        return protection_fee;
    }

    public void setProtection_fee(String protection_fee) {
        this.protection_fee = protection_fee;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getDiffer_time() {
        return differ_time;
    }

    public void setDiffer_time(String differ_time) {
        this.differ_time = differ_time;
    }

    /**
     * Stored as text, so any arithmetic on the time difference needs parsing first.
     */
    private String differ_time;

    public String getList_count() {
        return list_count;
    }

    public void setList_count(String list_count) {
        this.list_count = list_count;
    }

    /**
     * This count is a String and is null until set, so callers must parse and null-check it before
     * numeric use.
     */
    private String list_count;

    public String getPrev_content_id() {
        return prev_content_id;
    }

    public void setPrev_content_id(String prev_content_id) {
        this.prev_content_id = prev_content_id;
    }

    public String getNext_content_id() {
        return next_content_id;
    }

    public void setNext_content_id(String next_content_id) {
        this.next_content_id = next_content_id;
    }

    /**
     * Both neighbour ids are null until set, so callers need a null check before following either
     * one.
     */
    private String prev_content_id;
    private String next_content_id;

    /**
     * The accessors below cover the package-private fields and behave the same as those for the
     * private fields.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getCar_item_id() {
        return car_item_id;
    }

    public void setCar_item_id(String car_item_id) {
        this.car_item_id = car_item_id;
    }

    public String getRent_id() {
        return rent_id;
    }

    public void setRent_id(String rent_id) {
        this.rent_id = rent_id;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getYear_style() {
        return year_style;
    }

    public void setYear_style(String year_style) {
        this.year_style = year_style;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getTrade_ing_count() {
        return trade_ing_count;
    }

    public void setTrade_ing_count(String trade_ing_count) {
        this.trade_ing_count = trade_ing_count;
    }

    /**
     * Returns the pending-review count as stored; like the other counts, it is a String that needs
     * parsing before numeric use.
     */
    public String getWait_review_count() {
        return wait_review_count;
    }

    public void setWait_review_count(String wait_review_count) {
        this.wait_review_count = wait_review_count;
    }

}
