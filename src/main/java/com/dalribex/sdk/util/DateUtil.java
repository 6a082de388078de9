/*
 * Converts between Date and text with SimpleDateFormat patterns, shifts a date by a Calendar
 * field, and does small date arithmetic. A null input, or text that cannot be parsed, gives null
 * instead of an exception.
 */
package com.dalribex.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。
 */
public class DateUtil {

	/** 按格式解析，解析不了返回 null */
	public static Date getDateByFormat(String strDate, String format) {
		if (strDate == null) {
			return null;
		}
		try {
			// A new formatter on each call means no instance is shared between threads. Parsing
			// uses the default locale and time zone, and it reads only a leading match, so
			// trailing text is ignored.
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getStringByFormat(Date date, String format) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(format).format(date);
	}

	/** date 的 calendarField（Calendar.MONTH 等）加 offset 后按 format 输出 */
	public static String getStringByOffset(Date date, String format, int calendarField, int offset) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add clamps the day: adding one MONTH to the 31st gives the last day of a
		// shorter next month.
		c.add(calendarField, offset);
		return getStringByFormat(c.getTime(), format);
	}

	/** 按 format 解析 strDate，calendarField 加 offset 后按同一格式输出 */
	public static String getStringByOffset(String strDate, String format, int calendarField, int offset) {
		// Text that cannot be parsed yields null, which the Date overload passes straight through.
		return getStringByOffset(getDateByFormat(strDate, format), format, calendarField, offset);
	}

	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}

	/** date1 比 date2 晚的分钟数（毫秒时间） */
	public static int getOffectMinutes(long date1, long date2) {
		// Integer division truncates toward zero: 90,000 ms gives 1 and -90,000 ms gives -1.
		return (int) ((date1 - date2) / (60 * 1000));
	}

	public static boolean isLeapYear(int year) {
		// A year divisible by 100 is not a leap year unless it is also divisible by 400.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
}
