/*
 * Holds one order or reservation record as plain strings and ints, with a getter and setter for
 * each field. Nothing is parsed, checked or derived, so each getter returns exactly what its
 * setter last stored. Times, fees and counts stay as strings, and any formatting they arrive with
 * is kept, so readers must parse them themselves. The fields are grouped by the screens or
 * responses they serve, and several of those groups overlap in meaning.
 */
package com.dalribex.my;

import java.io.Serializable;

/**
 * Serializable so a whole record can be passed through an Intent or Bundle. Fields without a
 * modifier are package-private and can be read directly inside com.dalribex.my. Every field starts
 * as null or 0 until its setter runs.
 */
public class ReservationData implements Serializable {

	//待付款接口字段
	String order_id;
	String year_style;
	String user_nick;
	String picture;
	String brand;
	String car_item_id;
	int order_version;
	int rent_type;
	String begin_time;
	String end_time;
	/**
	 * These four are private, unlike their neighbours, so code in this package can only reach them
	 * through their accessors.
	 */
	private String differ_time;
	String car_name;
	String order_num;
	/**
	 * The fee is a string, so a unit or currency text that arrives with it stays in it, and
	 * callers must strip it before doing arithmetic.
	 */
	private String total_fee;
	private String order_no;
	private String shop_brand;
	
	/**
	 * An int like order_version and rent_type, so a record whose setter never ran cannot be told
	 * apart from one with a real status of 0.
	 */
	int pay_status;
	
	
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
	/**
	 * The string status is its own field, separate from the int pay_status and from statusMsg and
	 * statusDesc further down.
	 */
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
	/**
	 * status_desc and statusDesc are two fields with their own accessors, and setting one leaves
	 * the other unchanged.
	 */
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
	private String status;
	private String owner_consented;
	private String protection_fee;
	private String status_desc;
	private String plate_no;
	// 订单视图数据
	public String getDiffer_time() {
		return differ_time;
	}
	public void setDiffer_time(String differ_time) {
		this.differ_time = differ_time;
	}

	/**
	 * The list count and the previous and next content ids are kept as strings, so paging code has
	 * to convert them before comparing or counting.
	 */
	private String list_count;
	private String prev_content_id;
	private String next_content_id;
	
	public String getList_count() {
		return list_count;
	}
	public void setList_count(String list_count) {
		this.list_count = list_count;
	}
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
	
	// 解析列表的实体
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
	String rent_id;
	String statusMsg;
	String statusDesc;
	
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

	//获取车辆的订单信息
	String wait_review_count;
	String trade_ing_count;
	
	/**
	 * order_num is declared near the top with the package-private fields, but its accessors sit
	 * here beside the other vehicle order counts.
	 */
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
	public String getWait_review_count() {
		return wait_review_count;
	}
	public void setWait_review_count(String wait_review_count) {
		this.wait_review_count = wait_review_count;
	}
	
	
	
	
}
