/*
 * Converts between dp, sp and pixels using the context's display metrics; sp uses scaledDensity,
 * so it follows the user's font size setting.
 */
package com.dalribex.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算。
 */
public class ViewUtil {

	public static float dip2px(Context context, float dipValue) {
		// E.g. 10 dp at density 2.0 gives 20 px; results stay as floats, so rounding is up to the
		// caller.
		return dipValue * metrics(context).density;
	}

	public static float px2dip(Context context, float pxValue) {
		return pxValue / metrics(context).density;
	}

	public static float sp2px(Context context, float spValue) {
		return spValue * metrics(context).scaledDensity;
	}

	public static float px2sp(Context context, float pxValue) {
		return pxValue / metrics(context).scaledDensity;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
