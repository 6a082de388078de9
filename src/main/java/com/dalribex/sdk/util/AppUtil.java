/*
 * Checks device and app state through system services. Each check returns false when the service
 * it needs is unavailable.
 */
package com.dalribex.sdk.util;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用与系统状态。
 */
public class AppUtil {

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null info means there is no active network.
		return info != null && info.isConnected();
	}

	/** className 的 Service 是否在运行 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every running service. On newer Android versions this
		// deprecated call returns only the caller's own services.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// A match needs the exact fully qualified class name.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** 释放内存 */
	public static void gc() {
		// System.gc only asks for a collection and does not guarantee that one runs.
		System.gc();
	}
}
