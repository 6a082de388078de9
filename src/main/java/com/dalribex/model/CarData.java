/*
 * Serializable pair of an int position and a string value, with plain accessors and no checks on
 * either.
 */
package com.dalribex.model;

import java.io.Serializable;

public class CarData implements Serializable {
	private int poistion;
	private String value;

	public int getPoistion() {
		return poistion;
	}

	public void setPoistion(int poistion) {
		this.poistion = poistion;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
