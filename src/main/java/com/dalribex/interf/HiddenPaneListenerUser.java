/*
 * Holds one HiddenPaneListener and forwards to it; calling useToastListener before
 * setToastListener throws NullPointerException.
 */
package com.dalribex.interf;

public class HiddenPaneListenerUser {

	private HiddenPaneListener hiddenPaneListener;

	public void setToastListener(HiddenPaneListener action) {
		this.hiddenPaneListener = action;
	}

	public void useToastListener() {
		hiddenPaneListener.hiddenPaneEvent();
	}
}
