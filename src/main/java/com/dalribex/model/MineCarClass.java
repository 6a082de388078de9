/*
 * Holds one car listing as private String fields, each exposed through a plain get/set pair with
 * no checks or derived values; any unset field reads as null.
 */
package com.dalribex.model;

public class MineCarClass {
	private String plate_no;//租车编号
	private String s;
	/**
	 * The code is a String, so a value like "10" must be compared as text, and the class gives it
	 * no meaning.
	 */
	private String status;//状态 10:未审核 20:已审核
	private String order_count;//订单数
	private String id;
	private String rent_id;//租车内容id
	private String car_model_name;//车辆型号名称
	


	public String getRent_id() {
		return rent_id;
	}
	public void setRent_id(String rent_id) {
		this.rent_id = rent_id;
	}
	public String getPlate_no() {
		return plate_no;
	}
	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOrder_count() {
		return order_count;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCar_model_name() {
		return car_model_name;
	}
	public void setCar_model_name(String car_model_name) {
		this.car_model_name = car_model_name;
	}
}
