/*
 * Holds one renter request from an order search as private String fields behind plain get/set
 * pairs, with no parsing or validation. The fixed serialVersionUID makes Java serialization check
 * stored streams against this value rather than one computed from the class shape.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * 订单搜索
 */
public class OrderSearch implements Serializable {
	/**
	 * Adding or removing fields keeps this value, so older serialized forms still load, with
	 * missing fields left null. Changing the number makes those streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String renter_uid;  			// 租客uid
	private String renter_name; 			// 租客姓名
	private String renter_mobile; 			// 电话
	private String renter_avatar; 			// 头像url
	/**
	 * The trailing notes give '' as the default, but an unset Java String field is null, so
	 * callers should treat both null and the empty string as no value.
	 */
	private String renter_sex;				// 性别：男; max=1; min=1; choice={u'男', u'女', ''}; default=''      
	/**
	 * The listed choices include the empty string, but nothing enforces the list, so any text set
	 * here is kept.
	 */
	private String renter_drive_verify_status;	// 租客驾照状态：未认证; max=120; choice={u'未认证', u'已认证', u'未提交', u'已提交', u''}; default=''    
	private String renter_identity_verify_status; // 租客实名状态：未认证; max=120; choice={u'未认证', u'已认证', u'未提交', u'已提交', u''}; default=''
	private String price;					// 报价      
	/**
	 * Distance is text with no unit, so comparing two values as strings orders "10" before "9";
	 * parse them first.
	 */
	private String distance;				// 距离        
	private String begin_date;				// 用车日期 
	private String begin_date_range;		// 用车具体时间
	private String attach_person_num;		// 所需乘客人数
	/**
	 * This is held apart from price, so any total must be computed by the caller after parsing
	 * both.
	 */
	private String add_price;				// 增量费
	private String from_address;      // 接车地址      
	/**
	 * Coordinates are text. Double.parseDouble turns "31.2" into 31.2 but throws
	 * NullPointerException on null and NumberFormatException on an empty string.
	 */
	private String from_gis_lat;      // 接车地址纬度  
	private String from_gis_lng;      // 接车地址经度  
	private String to_address;        // 还车地址      
	private String to_gis_lat;        // 还车地址纬度  
	private String to_gis_lng;        // 还车地址经度 
	private String gearbox;      // 变速箱     
	private String renter_request_id;			// 合租请求id
	
	
	
	
	/**
	 * The accessors do not follow field order, but each pair still reads and writes only its own
	 * field.
	 */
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
	public String getRenter_request_id() {
		return renter_request_id;
	}
	public void setRenter_request_id(String renter_request_id) {
		this.renter_request_id = renter_request_id;
	}
	public String getFrom_address() {
		return from_address;
	}
	public void setFrom_address(String from_address) {
		this.from_address = from_address;
	}
	public String getFrom_gis_lat() {
		return from_gis_lat;
	}
	public void setFrom_gis_lat(String from_gis_lat) {
		this.from_gis_lat = from_gis_lat;
	}
	public String getFrom_gis_lng() {
		return from_gis_lng;
	}
	public void setFrom_gis_lng(String from_gis_lng) {
		this.from_gis_lng = from_gis_lng;
	}
	public String getTo_address() {
		return to_address;
	}
	public void setTo_address(String to_address) {
		this.to_address = to_address;
	}
	public String getTo_gis_lat() {
		return to_gis_lat;
	}
	public void setTo_gis_lat(String to_gis_lat) {
		this.to_gis_lat = to_gis_lat;
	}
	public String getTo_gis_lng() {
		return to_gis_lng;
	}
	public void setTo_gis_lng(String to_gis_lng) {
		this.to_gis_lng = to_gis_lng;
	}
	public String getAttach_person_num() {
		return attach_person_num;
	}
	public void setAttach_person_num(String attach_person_num) {
		this.attach_person_num = attach_person_num;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getBegin_date_range() {
		return begin_date_range;
	}
	public void setBegin_date_range(String begin_date_range) {
		this.begin_date_range = begin_date_range;
	}
	public String getRenter_uid() {
		return renter_uid;
	}
	public void setRenter_uid(String renter_uid) {
		this.renter_uid = renter_uid;
	}
	public String getRenter_name() {
		return renter_name;
	}
	public void setRenter_name(String renter_name) {
		this.renter_name = renter_name;
	}
	public String getRenter_mobile() {
		return renter_mobile;
	}
	public void setRenter_mobile(String renter_mobile) {
		this.renter_mobile = renter_mobile;
	}
	public String getRenter_avatar() {
		return renter_avatar;
	}
	public void setRenter_avatar(String renter_avatar) {
		this.renter_avatar = renter_avatar;
	}
	public String getRenter_sex() {
		return renter_sex;
	}
	public void setRenter_sex(String renter_sex) {
		this.renter_sex = renter_sex;
	}
	public String getRenter_drive_verify_status() {
		return renter_drive_verify_status;
	}
	public void setRenter_drive_verify_status(String renter_drive_verify_status) {
		this.renter_drive_verify_status = renter_drive_verify_status;
	}
	public String getRenter_identity_verify_status() {
		return renter_identity_verify_status;
	}
	public void setRenter_identity_verify_status(
			String renter_identity_verify_status) {
		this.renter_identity_verify_status = renter_identity_verify_status;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
}
