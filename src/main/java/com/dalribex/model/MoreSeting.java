/*
 * Holds a car's listing settings as private String fields with plain accessors. Nothing is parsed,
 * so price, time and status go in and come out as the text that was set.
 */
package com.dalribex.model;

public class MoreSeting {
	private String plate_no;//车牌号              	
	private String picture_count;//图片数量
	private String address;//图片地址
	/**
	 * The price is text and must be parsed before any arithmetic. new BigDecimal(day_price) keeps
	 * the decimal digits exact but throws NullPointerException on null.
	 */
	private String day_price;//单日价格
	private String start_trade_time;
	private String verify_status;//车辆是否通过审核状态 10：未审核 20：已审核
	
	public String getDay_price() {
		return day_price;
	}
	public void setDay_price(String day_price) {
		this.day_price = day_price;
	}
	public String getStart_trade_time() {
		return start_trade_time;
	}
	public void setStart_trade_time(String start_trade_time) {
		this.start_trade_time = start_trade_time;
	}
	public String getVerify_status() {
		return verify_status;
	}
	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}
	public String getPlate_no() {
		return plate_no;
	}
	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPicture_count() {
		return picture_count;
	}
	public void setPicture_count(String picture_count) {
		this.picture_count = picture_count;
	}
	
	
}
