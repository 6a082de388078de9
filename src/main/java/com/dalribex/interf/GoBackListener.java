/*
 * A single hook returning a boolean; each caller decides what true or false means.
 */
package com.dalribex.interf;

public interface GoBackListener {

	public boolean goBack();
}
