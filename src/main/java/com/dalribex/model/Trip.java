/*
 * Holds one trip request record: car brand and model, identifiers, price increment and gearbox,
 * start and end place with coordinates, dates, head counts, a matching status and an int type.
 * Every value except type is a String with a plain getter and setter, so formats and allowed codes
 * are not checked here. It implements Serializable without a serialVersionUID, so Java derives one
 * from the class shape and changes to its members alter that value, which breaks reading of
 * instances serialized before the change.
 */
package com.dalribex.model;

import java.io.Serializable;

public class Trip implements Serializable {
    private String brand_name;// 车品牌
    private String model_name;// 车型
    private String request_id; // 订单号
    private String band_id; // 子表id
    private String model_id; // 子表id
    /**
     * The price increment is text, so adding it to any amount needs parsing and a null check
     * first.
     */
    private String add_price; // 加价
    private String gearbox;//变速器
    /**
     * begin_date, begin_date_range and begin_time are three separate strings; nothing here checks
     * that they agree with each other.
     */
    private String begin_date;// 起租日期
    private String status;
    private String status_desc;
    private String attach_person_num;
    private String begin_date_range;
    private String begin_time;// 起租时间段
    private String begin_city;// 开始城市
    private String begin_address;// 开始地址
    /**
     * Coordinates are Strings, so an unset point is null rather than 0 and callers must parse them
     * before numeric use.
     */
    private String begin_gis_lat;
    private String begin_gis_lng;
    private String end_city;// 结束城市
    private String end_address;// 结束地址
    private String end_gis_lat;
    private String end_gis_lng;
    /**
     * Counts and is_one_day are also Strings, so "0", an empty string and null are distinct values
     * that callers must each handle.
     */
    private String person_count;// 人数
    private String is_one_day;// 是否领取多天
    private String create_time;// 创建时间
    /**
     * Held as text, not a number: a caller testing for the listed codes must compare with strings
     * such as "3", and an unset value is null.
     */
    private String match_status;//0.未提交 1.等待服务商确认 2.匹配中 3.成功 4.最后一天 5.失败 6.结束
    private String via_city;//途经地
    /**
     * The only primitive field; it is 0 unless set through the one-argument constructor or
     * setType.
     */
    private int type;

    /**
     * Leaves every String field null and type at 0, for code that fills the object through
     * setters.
     */
    public Trip() {
    }

    /**
     * Sets only type; all String fields stay null.
     */
    public Trip(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getBand_id() {
        return band_id;
    }

    public void setBand_id(String band_id) {
        this.band_id = band_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getAdd_price() {
        return add_price;
    }

    public void setAdd_price(String add_price) {
        this.add_price = add_price;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setAttach_person_num(String attach_person_num) {
        this.attach_person_num = attach_person_num;
    }

    public String getAttach_person_num() {
        return attach_person_num;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date_range(String begin_date_range) {
        this.begin_date_range = begin_date_range;
    }

    public String getBegin_date_range() {
        return begin_date_range;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_city() {
        return begin_city;
    }

    public void setBegin_city(String begin_city) {
        this.begin_city = begin_city;
    }

    public String getBegin_address() {
        return begin_address;
    }

    public void setBegin_address(String begin_address) {
        this.begin_address = begin_address;
    }

    public String getBegin_gis_lat() {
        return begin_gis_lat;
    }

    public void setBegin_gis_lat(String begin_gis_lat) {
        this.begin_gis_lat = begin_gis_lat;
    }

    public String getBegin_gis_lng() {
        return begin_gis_lng;
    }

    public void setBegin_gis_lng(String begin_gis_lng) {
        this.begin_gis_lng = begin_gis_lng;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_gis_lat() {
        return end_gis_lat;
    }

    public void setEnd_gis_lat(String end_gis_lat) {
        this.end_gis_lat = end_gis_lat;
    }

    public String getEnd_gis_lng() {
        return end_gis_lng;
    }

    public void setEnd_gis_lng(String end_gis_lng) {
        this.end_gis_lng = end_gis_lng;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPerson_count() {
        return person_count;
    }

    public void setPerson_count(String person_count) {
        this.person_count = person_count;
    }

    public String getIs_one_day() {
        return is_one_day;
    }

    public void setIs_one_day(String is_one_day) {
        this.is_one_day = is_one_day;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public void setMatch_status(String match_status) {
        this.match_status = match_status;
    }

    public String getVia_city() {
        return via_city;
    }

    public void setVia_city(String via_city) {
        this.via_city = via_city;
    }
}
