/*
 * A single no-argument event callback, fired by HiddenPaneListenerUser through useToastListener.
 */
package com.dalribex.interf;

public interface HiddenPaneListener {
	void hiddenPaneEvent();
}
