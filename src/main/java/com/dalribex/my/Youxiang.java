package com.dalribex.my;

/**
 * One fuel grade of the fuel-cost calculator: its name and its price text (e.g. "6.50元/L").
 */
public class Youxiang {
	private String string;
	/**
	 * Price text as displayed, with its unit; parse it before doing arithmetic.
	 */
	private String value;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
