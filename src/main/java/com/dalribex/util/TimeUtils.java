/*
 * Formats a number of seconds as a two-digit Chinese duration. Seconds are dropped once the time
 * reaches an hour, for example 3725 s gives 62 minutes and "01小时02分".
 */
package com.dalribex.util;

/**
 * 时间格式
 */
public class TimeUtils {

	/**
	 * 秒数转为时长：不足一小时为 "02分05秒"，否则为 "01小时02分"，最多 "99小时59分"，0 及以下为 "00分00秒"
	 */
	public static String secToTime(int time) {
		if (time <= 0) {
			return "00分00秒";
		}
		int minute = time / 60;
		if (minute < 60) {
			return unitFormat(minute) + "分" + unitFormat(time % 60) + "秒";
		}
		int hour = minute / 60;
		// Times over 99 hours are capped at the fixed text.
		if (hour > 99) {
			return "99小时59分";
		}
		return unitFormat(hour) + "小时" + unitFormat(minute % 60) + "分";
	}

	private static String unitFormat(int i) {
		return (i >= 0 && i < 10) ? "0" + i : "" + i;
	}
}
