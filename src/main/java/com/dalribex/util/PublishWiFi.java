/*
 * Reports whether a network is connected, by delegating to SystemUtils.isConnected.
 */
package com.dalribex.util;

import android.content.Context;

/**
 * 网络状态检测
 */
public class PublishWiFi {

	/** 网络是否可用 */
	public static boolean CheckNetworkState(Context context) {
		return SystemUtils.isConnected(context);
	}
}
