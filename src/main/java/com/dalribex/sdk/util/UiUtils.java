/*
 * Checks whether an Activity can still be used for UI work, treating null as finished.
 */
package com.dalribex.sdk.util;

import android.app.Activity;

/**
 * 界面状态。
 */
public class UiUtils {

	/** Activity 还没有结束或销毁 */
	public static boolean isActivityUnfinished(Activity activity) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}
}
