/*
 * Stores one rental listing for a car as mutable fields behind get/set pairs, with no validation
 * or links between fields. Java serialization can write the whole instance, since every field is a
 * String or an int.
 */
package com.dalribex.model;

import java.io.Serializable;

public class MineCarRentClass implements Serializable {
	private String rent_id;//租车ID
	private String plate_no;//车牌号
	private String picture_count;//图片数量
	private String brand;//图片名称 
	private String device_imei;//设备imei号 
	private String device_id;
	private String is_submit;//联系我们(0:否;1:是) 
	/**
	 * The codes include a negative one, "-10", and are held as text. A check must compare the
	 * exact string; a numeric test such as status < 0 works only after the caller parses the
	 * value.
	 */
	private String status;//(0, "待审核"), (10, "已审核"), (20, "待出租"), (30, "已出租"), (40, "已暂停"), (-10, "审核不通过");
	/**
	 * The ids are stored as given, and the getters pass a null or empty value through unchanged.
	 */
	private String  prev_rent_id;//上一条租车ID 
	private String  next_rent_id;//下一条租车ID 
	private String car_item_id;//车辆ID
	/**
	 * This flag is an int while is_submit is a String, so the two need different comparisons: ==
	 * for this one and equals for is_submit.
	 */
	private int boxplus_support_status;//是否支持box plus
	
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
	public String getPrev_rent_id() {
		return prev_rent_id;
	}
	public void setPrev_rent_id(String prev_rent_id) {
		this.prev_rent_id = prev_rent_id;
	}
	public String getNext_rent_id() {
		return next_rent_id;
	}
	public void setNext_rent_id(String next_rent_id) {
		this.next_rent_id = next_rent_id;
	}
	public String getPlate_no() {
		return plate_no;
	}
	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}
	public String getPicture_count() {
		return picture_count;
	}
	public void setPicture_count(String picture_count) {
		this.picture_count = picture_count;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getDevice_imei() {
		return device_imei;
	}
	public void setDevice_imei(String device_imei) {
		this.device_imei = device_imei;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getIs_submit() {
		return is_submit;
	}
	public void setIs_submit(String is_submit) {
		this.is_submit = is_submit;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getBoxplus_support_status() {
		return boxplus_support_status;
	}
	public void setBoxplus_support_status(int boxplus_support_status) {
		this.boxplus_support_status = boxplus_support_status;
	}
}
