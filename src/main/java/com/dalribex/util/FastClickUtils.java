package com.dalribex.util;

/**
 * 防止按钮连续点击
 */
public class FastClickUtils {
	private static long lastClickTime;

	/** 距上次点击不足 500 毫秒时返回 true */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	/** 距上次点击不足 ms 毫秒时返回 true，否则记下本次点击时间并返回 false */
	public static synchronized boolean isFastDoubleClick(long ms) {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < ms) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
