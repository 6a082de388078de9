/*
 * Holds only the click callback interface for calendar cells; the private constructor keeps the
 * class from being instantiated outside itself.
 */
package com.dalribex.sdk.view.calendar;

/**
 * 日历控件的监听器所在处；日历本身是 com.dalribex.view.calendar.CalendarView 与 com.dalribex.view.CalendarView。
 */
public final class CalendarView {

	/** 日期格子点击 */
	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	private CalendarView() {
	}
}
