/*
 * Checks whether system location is on by asking the application class, and opens the system
 * location settings screen.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dalribex.BJApplication;

/**
 * 系统定位服务
 */
public class LocationServiceUtils {

	/** GPS 或网络定位有一个开启即为开启 */
	public static boolean isOpenLocService(Context context) {
		return BJApplication.isOPen(context);
	}

	/** 打开系统的定位设置 */
	public static void gotoLocServiceSettings(Activity activity) {
		// Only starts the screen and does not wait for a result.
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
