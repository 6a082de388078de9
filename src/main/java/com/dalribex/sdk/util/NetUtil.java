/*
 * Reports connectivity using the application context from BaseApplication and the system
 * ConnectivityManager.
 */
package com.dalribex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalribex.sdk.BaseApplication;

/**
 * 网络状态。
 */
public class NetUtil {

	/** 应用当前是否连着网络 */
	@SuppressWarnings("deprecation")
	public static boolean isConnectNet() {
		Context context = BaseApplication.getApplicationInstance();
		// Until the application instance exists there is nothing to ask, so the answer is false.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is present but still connecting counts as not connected.
		return info != null && info.isConnected();
	}
}
