/*
 * Carries one rental request record: the requester's name, avatar and user_id, the plate, dates
 * and times, a location as gis_lat and gis_lng, a distance, prices, send_type and status. Text
 * values and numeric ids sit side by side. Each field is reached only through its own getter and
 * setter, with no checks.
 */
package com.dalribex.model;

public class Competition {
    private String address;
    private String avatar;
    private String begin_time;
    private String create_time;
    private String distance;
    private String end_time;
    /**
     * Latitude and longitude are strings here, so a caller must parse both before building a
     * numeric coordinate such as DalriBexLatLng.
     */
    private String gis_lat;
    private String gis_lng;
    /**
     * order_price and send_car_price are separate strings; no total is computed here, so any sum
     * must parse both first.
     */
    private String order_price;
    private String plate_no;
    private String rent_date;
    private String send_car_price;
    private String send_type;
    /**
     * status_desc is stored apart from the int status, and nothing here keeps the two in step.
     */
    private String status_desc;
    private String user_name;
    /**
     * The int fields start at 0, so an unset is_refuse, order_id, request_id, status or user_id
     * reads the same as an explicit 0.
     */
    private int is_refuse;
    /**
     * order_id and request_id are distinct ints; a record can carry one without the other, and the
     * missing one reads as 0.
     */
    private int order_id;
    private int request_id;
    private int status;
    private int user_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    public String getGis_lng() {
        return gis_lng;
    }

    public void setGis_lng(String gis_lng) {
        this.gis_lng = gis_lng;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getRent_date() {
        return rent_date;
    }

    public void setRent_date(String rent_date) {
        this.rent_date = rent_date;
    }

    public String getSend_car_price() {
        return send_car_price;
    }

    public void setSend_car_price(String send_car_price) {
        this.send_car_price = send_car_price;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getIs_refuse() {
        return is_refuse;
    }

    public void setIs_refuse(int is_refuse) {
        this.is_refuse = is_refuse;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getRequest_id() {
        return request_id;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
