/*
 * Small string helpers for blank checks, a width-style length count, and zero-padding of date and
 * time fields.
 */
package com.dalribex.sdk.util;

/**
 * 字符串工具。
 */
public class StringUtil {

	/** null 或只含空白时为 true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 字符长度：中文（及其他非 ASCII）字符算 2，其余算 1 */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Any char above 0x7f counts as 2; e.g. "ab中" gives 1+1+2 = 4.
			len += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return len;
	}

	/** 把 "2014-8-1" 或 "2014-8-1 9:5" 补成 "2014-08-01"、"2014-08-01 09:05" */
	public static String dateTimeFormat(String dateTime) {
		if (isEmpty(dateTime)) {
			return dateTime;
		}
		// Runs of whitespace separate the date from the time; any part after the second is
		// dropped.
		String[] parts = dateTime.trim().split("\\s+");
		StringBuilder sb = new StringBuilder();
		// Each dash-separated field is padded on its own; "2014-8-1" becomes 2014, 08 and 01.
		String[] date = parts[0].split("-");
		for (int i = 0; i < date.length; i++) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(strFormat2(date[i]));
		}
		if (parts.length > 1) {
			sb.append(' ');
			String[] time = parts[1].split(":");
			for (int i = 0; i < time.length; i++) {
				if (i > 0) {
					sb.append(':');
				}
				sb.append(strFormat2(time[i]));
			}
		}
		return sb.toString();
	}

	/** 一位数字前补 0："5" 变 "05" */
	public static String strFormat2(String str) {
		// Only single characters are padded; empty strings and longer values such as "123" pass
		// through unchanged.
		if (str != null && str.length() == 1) {
			return "0" + str;
		}
		return str;
	}
}
