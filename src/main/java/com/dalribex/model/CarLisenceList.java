/*
 * Serializable record of an id, a car item id and a plate number, all Strings, with getters,
 * setters, an all-fields constructor, a no-arg constructor and a readable toString.
 */
package com.dalribex.model;

import java.io.Serializable;

public class CarLisenceList implements Serializable {

	private String id;
	/**
	 * 车辆id
	 */
	private String car_item_id;
	/**
	 * 车牌号
	 */
	private String plate_no;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCar_item_id() {
		return car_item_id;
	}

	public void setCar_item_id(String car_item_id) {
		this.car_item_id = car_item_id;
	}

	public String getPlate_no() {
		return plate_no;
	}

	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}

	public CarLisenceList(String id, String car_item_id, String plate_no) {
		super();
		this.id = id;
		this.car_item_id = car_item_id;
		this.plate_no = plate_no;
	}

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public CarLisenceList() {
		super();
	}

	/**
	 * String concatenation prints null fields as the text null, so the output suits logging rather
	 * than parsing.
	 */
	@Override
	public String toString() {
		return "CarLisenceList [id=" + id + ", car_item_id=" + car_item_id
				+ ", plate_no=" + plate_no + "]";
	}

}
