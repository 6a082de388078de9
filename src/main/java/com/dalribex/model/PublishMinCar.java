/*
 * Represents one car in a listing: id, pictures, day, week and month prices with their limit
 * flags, a status code with its message, and descriptive fields. Every field is a String, so an
 * instance can be serialized as is. Two instances count as equal when they are the same class and
 * have equal ids, whatever their other fields hold.
 */
package com.dalribex.model;

import java.io.Serializable;

/**
 * 租车车辆列表
 */
public class PublishMinCar implements Serializable {

	/**
	 * id is the only field that equals consults; car_item_id and every other field play no part in
	 * it.
	 */
	private String id;
	private String car_item_id;
	private String picture_url;// 车辆的缩略图片地址
	private String dayPrice;// 日租车辆价格（如：128）如等于-1，则代表不租车
	private String weekPrice;// 周租车辆价格（如：1024）如等于-1，则代表不租车
	private String monthPrice;// 月租车辆价格（如：2127）如等于-1，则代表不租车
	private String dayLimit;// 是否同意日租认证车主（1：同意，0：不同意）
	private String weekLimit;// 是否同意周租认证车主（1：同意，0：不同意）
	private String monthLimit;// 是否同意月租认证车主（1：同意，0：不同意）
	private String status;// 2首次提交审核 3重新提交审核' 4已发表'（显示审核、发表图标）5审核失败重编辑状态（已编辑、显示重新编辑图标）6等待重新审核 0编辑提交'（默认）待完善资料1 编辑提交用车信息
							// 待完善寄存地点10 编辑编辑保存'（显示完善、未完善图标）
	private String status_msg;// 车辆信息状态描述 完善信息 ；审核失败(失败原因...)；资料待完成；待审核；资料已发表
	private String shop_brand;// 品牌系列（如：“智马”）
	private String year_style;// 款型（如：2009款 GL+1.4T由手动 舒适导航版）
	private String imei;// 设备编号（GPS标识）;
	private String order_count;// 车总租车次数
	private String vehicleRemark;// vehicleRemark的备注
	private String isSubmit;//是否提交;提交1  保存0 （可不用）

	/**
	 * title is declared below its accessors; Java fields are visible throughout the class, so the
	 * placement has no effect.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;// 车辆名称

	
	
	
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getVehicleRemark() {
		return vehicleRemark;
	}

	public void setVehicleRemark(String vehicleRemark) {
		this.vehicleRemark = vehicleRemark;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_brand() {
		return shop_brand;
	}

	public void setShop_brand(String shop_brand) {
		this.shop_brand = shop_brand;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public void setDayPrice(String dayPrice) {
		this.dayPrice = dayPrice;
	}

	public String getWeekPrice() {
		return weekPrice;
	}

	public void setWeekPrice(String weekPrice) {
		this.weekPrice = weekPrice;
	}

	public String getMonthPrice() {
		return monthPrice;
	}

	public void setMonthPrice(String monthPrice) {
		this.monthPrice = monthPrice;
	}

	public String getYear_style() {
		return year_style;
	}

	public void setYear_style(String year_style) {
		this.year_style = year_style;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCar_item_id() {
		return car_item_id;
	}

	public void setCar_item_id(String car_item_id) {
		this.car_item_id = car_item_id;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public String getDayLimit() {
		return dayLimit;
	}

	public void setDayLimit(String dayLimit) {
		this.dayLimit = dayLimit;
	}

	public String getWeekLimit() {
		return weekLimit;
	}

	public void setWeekLimit(String weekLimit) {
		this.weekLimit = weekLimit;
	}

	public String getMonthLimit() {
		return monthLimit;
	}

	public void setMonthLimit(String monthLimit) {
		this.monthLimit = monthLimit;
	}

	public String getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}

	/**
	 * Example: two PublishMinCar objects with id "17" but different prices are equal, while ids
	 * "17" and "18" are not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class check means an instance of a subclass is never equal to a plain
		// PublishMinCar, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		PublishMinCar other = (PublishMinCar) obj;
		// Two objects whose ids are both null count as equal; a null id never equals a non-null
		// one.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
}
