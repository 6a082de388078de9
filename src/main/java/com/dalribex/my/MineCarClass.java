/*
 * Holds five string values (a rent id, a plate number, s, a status and an order count), each read
 * and written only through its own getter and setter, so even the count is kept as text.
 */
package com.dalribex.my;

public class MineCarClass {


	private String rent_id;
	private String plate_no;
	private String s;
	private String status;
	private String order_count;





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

}
