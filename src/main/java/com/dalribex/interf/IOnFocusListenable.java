/*
 * Receives window focus changes, with the same signature as the Activity method.
 */
package com.dalribex.interf;

public interface IOnFocusListenable {
	public void onWindowFocusChanged(boolean hasFocus);
	}
