/*
 * Holds one entry of a list: a display name and an int reasontype, which is 0 until set.
 */
package com.dalribex.model;

/**
 * 拒绝租车列表实体类
 */
public class NoRentalReasonM {
	private String name;
	private int reasontype;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getReasontype() {
		return reasontype;
	}
	public void setReasontype(int reasontype) {
		this.reasontype = reasontype;
	}
	
}
