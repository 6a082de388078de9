/*
 * Holds a rental record's id, plate number and status text; every field starts null and changes
 * only through the setters.
 */
package com.dalribex.model;

public class CheDongCar {
	/**
	 *  rentid
	 */
	private String rent_id;
	/**
	 *  车牌号
	 */
	private String plate_no;
	/**
	 * 状态描述
	 */
	private String status_desc;

	public CheDongCar() {

	}

	/**
	 * Fills rent_id from the first argument and plate_no from the second, leaving status_desc
	 * null.
	 */
	public CheDongCar(String rentid, String number) {
		super();
		this.rent_id = rentid;
		this.plate_no = number;
	}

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

	public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

}
