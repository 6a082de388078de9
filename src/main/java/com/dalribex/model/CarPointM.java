/*
 * Stores seven values with getters and setters and no other logic.
 */
package com.dalribex.model;

public class CarPointM {
	  /**
	   * lon and lat are boxed Doubles and may be null. speed and course are ints defaulting to 0.
	   * Each status is held as a separate String beside its number.
	   */
	  private Double lon;
      private Double lat;
      private String updatetime;
      private int speed;
      private int course;
	  private String speed_status;
	  private String course_status;
	public Double getLon() {
		return lon;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public String getSpeed_status() {
		return speed_status;
	}
	public void setSpeed_status(String speed_status) {
		this.speed_status = speed_status;
	}
	public int getCourse() {
		return course;
	}
	public void setCourse(int course) {
		this.course = course;
	}
	public String getCourse_status() {
		return course_status;
	}
	public void setCourse_status(String course_status) {
		this.course_status = course_status;
	}

}
