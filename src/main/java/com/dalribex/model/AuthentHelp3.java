/*
 * Mutable holder pairing a plate number and a source string with a Review object; the getters
 * return the stored references as they are.
 */
package com.dalribex.model;

public class AuthentHelp3 {
	
	private String plate_no;
	/**
	 * 来源
	 */
	private String from;
	private  Review review;
	public String getPlate_no() {
		return plate_no;
	}
	public void setPlate_no(String plate_no) {
		this.plate_no = plate_no;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public Review getReview() {
		return review;
	}
	public void setReview(Review review) {
		this.review = review;
	}

}
