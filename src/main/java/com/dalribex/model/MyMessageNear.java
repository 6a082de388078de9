/*
 * Holds the same fields and accessors as MyMessage: address, begin and end times, licheng,
 * lichent_out_price, and five fee strings. It is a separate class, so neither type can stand in
 * for the other.
 */
package com.dalribex.model;

/**
 * 更多拒绝租车
 */
public class MyMessageNear {

	/**
	 * Each field is null until its setter runs, and the setters accept any value, including null.
	 */
	private String address;
	private String begin_time;
	private String end_time;
	private String licheng;
	private String lichent_out_price;
	
	/**
	 * Fee amounts are stored as raw strings; any number parsing is left to the caller.
	 */
	private String zuyong_price;//租用费
	private String service_price;//服务费
	private String baoxian_price;//保险费
	private String zucheng_price;//租车费
	private String zucheng_baozhangjin_price;//租车保证金
	
	/**
	 * No check ties begin_time to end_time or enforces a format on either.
	 */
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLicheng() {
		return licheng;
	}
	public void setLicheng(String licheng) {
		this.licheng = licheng;
	}
	public String getLichent_out_price() {
		return lichent_out_price;
	}
	public void setLichent_out_price(String lichent_out_price) {
		this.lichent_out_price = lichent_out_price;
	}
	public String getZuyong_price() {
		return zuyong_price;
	}
	public void setZuyong_price(String zuyong_price) {
		this.zuyong_price = zuyong_price;
	}
	public String getService_price() {
		return service_price;
	}
	public void setService_price(String service_price) {
		this.service_price = service_price;
	}
	public String getBaoxian_price() {
		return baoxian_price;
	}
	public void setBaoxian_price(String baoxian_price) {
		this.baoxian_price = baoxian_price;
	}
	public String getZucheng_price() {
		return zucheng_price;
	}
	public void setZucheng_price(String zucheng_price) {
		this.zucheng_price = zucheng_price;
	}
	public String getZucheng_baozhangjin_price() {
		return zucheng_baozhangjin_price;
	}
	public void setZucheng_baozhangjin_price(String zucheng_baozhangjin_price) {
		this.zucheng_baozhangjin_price = zucheng_baozhangjin_price;
	}
	
	
	
}
