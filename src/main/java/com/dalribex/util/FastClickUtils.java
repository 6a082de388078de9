/*
 * Throttles clicks by comparing the current time with the last accepted click, which is recorded
 * separately for each interval length.
 */
package com.dalribex.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止按钮连续点击
 */
public class FastClickUtils {
	/** 每个间隔各记各的上次点击时间，同一次点击先过 500 毫秒、再过 1000 毫秒的检查时互不影响 */
	private static final Map<Long, Long> lastClickTimes = new HashMap<Long, Long>();

	/** 距上次点击不足 500 毫秒时返回 true */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	/** 距上次点击不足 ms 毫秒时返回 true，否则记下本次点击时间并返回 false */
	public static synchronized boolean isFastDoubleClick(long ms) {
		long time = System.currentTimeMillis();
		Long lastClickTime = lastClickTimes.get(ms);
		// A rejected click does not update the stored time. With 500 ms, clicks at 0, 300 and 600
		// ms give false, true, false, because 600 is measured from 0.
		if (lastClickTime != null && time - lastClickTime < ms) {
			return true;
		}
		lastClickTimes.put(ms, time);
		return false;
	}
}
