/*
 * Static helpers that wire the OK and Cancel buttons of caller-supplied wheel-picker layouts,
 * found by the ids okBtn, cancelBtn and wheelView1 to wheelView3, so that OK reads the text of
 * each wheel's current adapter item and writes a formatted date or time into given TextViews. The
 * pickup/return date pickers add ordering rules: a date earlier than today is refused or replaced,
 * and the pickup may not fall after the return. The first overload chains into initTimeView and
 * shows the time dialog once a date is chosen, while the Context-taking overloads report a
 * rejected choice with a bottom toast and keep the dialog open. Only the Context-taking
 * initDayView writes the static today fields, which its OK handler reads when clicked.
 * initWheelTime and initWheelDate hand the wheels to WheelUtil for set-up.
 */
package com.dalribex.view.time;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.wheel.WheelUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDayView {
	/**
	 * Today's year, 1-based month and day, written only by the Context-taking initDayView at
	 * set-up and read by its OK handler at click time; every caller shares them, so a later call
	 * of that overload changes the today that earlier-wired handlers compare against.
	 */
	static int Nowyear, Nowmonth, Nowday;

	/**
	 * 
	 * @param DayView
	 *            日期界面
	 * 
	 * @param TimeView
	 *            时间界面
	 * 
	 * @param Daydialog
	 *            日期弹窗
	 * 
	 * @param Timedialog
	 *            时间弹窗
	 * 
	 * @param Edaytv
	 *            还车日期
	 * 
	 * @param Etime
	 *            还车时间
	 * 
	 * @param Startdaytv
	 *            取车日期
	 * 
	 * @param Startime
	 *            取车时间
	 * 
	 * @param isStart
	 *            判断是取车还是还车
	 */
	public static void initDayView(View DayView, final View TimeView,
			final Dialog Daydialog, final Dialog Timedialog,
			final TextView Startdaytv, final TextView Startime,
			final TextView Edaytv, final TextView Etime, final boolean isStart) {
		// Both texts are captured once here, so OK compares against what was shown when this
		// method ran, not later edits; they are split on '-' alone, so they are expected as plain
		// year-month-day text with no time part.
		final String startDay = Startdaytv.getText().toString();
		final String endDay = Edaytv.getText().toString();
		Calendar c = Calendar.getInstance();
		// These locals hide the static fields of the same names, so this overload never updates
		// the shared values and its today is fixed when the dialog is wired, not when OK is
		// pressed.
		final int Nowyear = c.get(Calendar.YEAR);
		final int Nowmonth = c.get(Calendar.MONTH) + 1;
		final int Nowday = c.get(Calendar.DATE);
		Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
		final WheelView wyear = (WheelView) DayView
				.findViewById(R.id.wheelView1);
		final WheelView wmonth = (WheelView) DayView
				.findViewById(R.id.wheelView2);
		final WheelView wday = (WheelView) DayView
				.findViewById(R.id.wheelView3);

		/**
		 * 取消
		 */
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every click handler in this class brackets its body between NBSEventTraceEngine
				// enter and exit calls.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (Daydialog.isShowing()) {
					Daydialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		/**
		 * 确认
		 */
		btn_ok.setOnClickListener(new OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The date dialog closes before any check, so this overload never asks for a new
				// pick; a date out of range is replaced instead of refused.
				if (Daydialog.isShowing()) {
					Daydialog.dismiss();
				}

				// Calendar 的月份从0开始
				Calendar ca = Calendar.getInstance();
				// Builds the day after the set-up date; add() rolls over month and year ends, so
				// day 31 of a 31-day month becomes day 1 of the next month.
				ca.set(Nowyear, Nowmonth - 1, Nowday);
				ca.add(Calendar.DAY_OF_MONTH, 1);
				Date nextday = ca.getTime();
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

				int yindex = wyear.getCurrentItem();
				int mindex = wmonth.getCurrentItem();
				int dindex = wday.getCurrentItem();
				String year = wyear.getAdapter().getItem(yindex);
				String month = wmonth.getAdapter().getItem(mindex);
				String day = wday.getAdapter().getItem(dindex);
				// Wheel items may be single digits; padding turns month 3 and day 7 into 03 and
				// 07, matching the yyyy-MM-dd shape the other branches produce through
				// SimpleDateFormat.
				if (month.length() == 1) {
					month = "0" + month;
				}
				if (day.length() == 1) {
					day = "0" + day;
				}
				// Tomorrow is the default. It stays the result whenever the picked date is earlier
				// than today.
				String time = sf.format(nextday);
				// Return-date branch: the three-part test accepts a picked date on or after today
				// by comparing year, then month, then day.
				if (isStart == false) {
					// 还车时间限制
					if ((SystemUtils.parseInt(year) > Nowyear)
							|| (SystemUtils.parseInt(year) == Nowyear && SystemUtils
									.parseInt(month) > Nowmonth)
							|| (SystemUtils.parseInt(year) == Nowyear
									&& SystemUtils.parseInt(month) == Nowmonth && SystemUtils
									.parseInt(day) >= Nowday)) {
						// The picked date is used only when there is no pickup date, or when it
						// falls strictly after the pickup date. Otherwise the result falls back to
						// the day after the pickup date.
						time = year + "-" + month + "-" + day;
						if (!startDay.equals("")) {
							String[] start = startDay.split("-");
							Calendar ca3 = Calendar.getInstance();
							// The pickup month is 1-based, so one is subtracted for Calendar.
							// Example: pickup on day 10 and a picked return on day 10 of the same
							// month and year, so no branch below fires and the result is day 11; a
							// picked day 12 replaces it with day 12.
							ca3.set(SystemUtils.parseInt(start[0]),
									SystemUtils.parseInt(start[1]) - 1,
									SystemUtils.parseInt(start[2]));
							ca3.add(Calendar.DAY_OF_MONTH, 1);
							time = sf.format(ca3.getTime());
							if (SystemUtils.parseInt(year) > SystemUtils
									.parseInt(start[0])) {
								time = year + "-" + month + "-" + day;
							} else if (SystemUtils.parseInt(year) == SystemUtils
									.parseInt(start[0])) {
								if (SystemUtils.parseInt(month) > SystemUtils
										.parseInt(start[1])) {
									time = year + "-" + month + "-" + day;
								} else if (SystemUtils.parseInt(month) == SystemUtils
										.parseInt(start[1])) {
									if (SystemUtils.parseInt(day) > SystemUtils
											.parseInt(start[2])) {
										time = year + "-" + month + "-" + day;
									}
								}

							}
						}
					}
					// The return time dialog is wired to Etime and shown before the date text is
					// written, and both happen even when the picked date was replaced.
					TimeDayView.initTimeView(TimeView, Timedialog, Etime);
					Timedialog.show();
					Edaytv.setText(time);

				} else {
					// 取车时间限制
					if ((SystemUtils.parseInt(year) > Nowyear)
							|| (SystemUtils.parseInt(year) == Nowyear && SystemUtils
									.parseInt(month) > Nowmonth)
							|| (SystemUtils.parseInt(year) == Nowyear
									&& SystemUtils.parseInt(month) == Nowmonth && SystemUtils
									.parseInt(day) >= Nowday)) {
						// Pickup-date branch: a date on or after today is kept, and with a return
						// date set every path below still ends with the picked date; only the last
						// path also moves the return date.
						time = year + "-" + month + "-" + day;
						if (!endDay.equals("")) {
							time = Nowyear + "-" + Nowmonth + "-" + Nowday;
							String[] end = endDay.split("-");
							if (SystemUtils.parseInt(year) < SystemUtils
									.parseInt(end[0])) {
								time = year + "-" + month + "-" + day;
							} else {
								boolean sameYear = SystemUtils.parseInt(year) == SystemUtils
										.parseInt(end[0]);
								if (sameYear && SystemUtils.parseInt(month) < SystemUtils
										.parseInt(end[1])) {
									time = year + "-" + month + "-" + day;
								} else if (sameYear && SystemUtils.parseInt(month) == SystemUtils
										.parseInt(end[1])
										&& SystemUtils.parseInt(day) < SystemUtils
												.parseInt(end[2])) {
									time = year + "-" + month + "-" + day;
								} else {
									// 取车日期不早于还车日期时，还车日期顺延到取车后一天
									time = year + "-" + month + "-" + day;
									// Reached when the pickup is not strictly before the return,
									// including a later year; the return becomes the pickup plus
									// one day, e.g. pickup day 20 with return day 18 of the same
									// month gives return day 21.
									Calendar ca2 = Calendar.getInstance();
									ca2.set(SystemUtils.parseInt(year),
											SystemUtils.parseInt(month) - 1,
											SystemUtils.parseInt(day));
									ca2.add(Calendar.DAY_OF_MONTH, 1);
									Date nextday2 = ca2.getTime();
									SimpleDateFormat sf2 = new SimpleDateFormat(
											"yyyy-MM-dd");
									Edaytv.setText(sf2.format(nextday2));
								}

							}
						}
					}
					// The pickup text is written first, then the time dialog for Startime is wired
					// and shown, as in the return branch.
					Startdaytv.setText(time);
					TimeDayView.initTimeView(TimeView, Timedialog, Startime);
					Timedialog.show();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Plain picker with no range check: OK closes the dialog and joins the three wheel items with
	 * '-' as they read, without padding, so items 3 and 7 stay '3' and '7'.
	 */
	public static void initDayView(View view, final Dialog dialog,
			final TextView tv) {
		Button btn_cancel = (Button) view.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) view.findViewById(R.id.okBtn);
		final WheelView wyear = (WheelView) view.findViewById(R.id.wheelView1);
		final WheelView wmonth = (WheelView) view.findViewById(R.id.wheelView2);
		final WheelView wday = (WheelView) view.findViewById(R.id.wheelView3);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				int yindex = wyear.getCurrentItem();
				int mindex = wmonth.getCurrentItem();
				int dindex = wday.getCurrentItem();
				String year = wyear.getAdapter().getItem(yindex);
				String month = wmonth.getAdapter().getItem(mindex);
				String day = wday.getAdapter().getItem(dindex);
				String time = year + "-" + month + "-" + day;
				tv.setText(time);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * 获取日期
	 * 
	 * @param view
	 * @param dialog
	 * @param fromWhere
	 *            1：跳转到月，不作日 2:跳转到天
	 */
	public static void initDayView(View view, final Dialog dialog,
			final TextView tv, String title, final int fromWhere) {
		Button btn_cancel = (Button) view.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) view.findViewById(R.id.okBtn);
		final WheelView wyear = (WheelView) view.findViewById(R.id.wheelView1);
		final WheelView wmonth = (WheelView) view.findViewById(R.id.wheelView2);
		final WheelView wday = (WheelView) view.findViewById(R.id.wheelView3);
		
		// Mode 1 hides the day wheel for a year-month choice; any other value shows it, though
		// only 2 makes OK append the day.
		if (fromWhere == 1) {
			wday.setVisibility(View.GONE);
		} else {
			wday.setVisibility(View.VISIBLE);
		}
		
		TextView day_title = (TextView) view.findViewById(R.id.day_title);
		day_title.setText(title);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				int yindex = wyear.getCurrentItem();
				int mindex = wmonth.getCurrentItem();

				String year = wyear.getAdapter().getItem(yindex);
				String month = wmonth.getAdapter().getItem(mindex);
				String time;
				// The month is padded by numeric value, so Integer.parseInt throws
				// NumberFormatException if the item is not a plain number; the day, when appended,
				// is left unpadded.
				if (Integer.parseInt(month) < 10) {
					month = "0" + month;
				}
				if (fromWhere == 2) {
					int dindex = wday.getCurrentItem();
					String day = wday.getAdapter().getItem(dindex);
					time = year + "-" + month + "-" + day;
				} else {
					time = year + "-" + month;
				}
				tv.setText(time);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * 年、月、日分别写入三个文本框
	 */
	public static void initDayView(View view, final Dialog dialog,
			final TextView tvYear, final TextView tvMonth, final TextView tvDay) {
		Button btn_cancel = (Button) view.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) view.findViewById(R.id.okBtn);
		final WheelView wyear = (WheelView) view.findViewById(R.id.wheelView1);
		final WheelView wmonth = (WheelView) view.findViewById(R.id.wheelView2);
		final WheelView wday = (WheelView) view.findViewById(R.id.wheelView3);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				int yindex = wyear.getCurrentItem();
				int mindex = wmonth.getCurrentItem();
				int dindex = wday.getCurrentItem();
				String year = wyear.getAdapter().getItem(yindex);
				String month = wmonth.getAdapter().getItem(mindex);
				String day = wday.getAdapter().getItem(dindex);
				// Each part goes into its own TextView exactly as the wheel item reads, unpadded
				// and unchecked.
				tvYear.setText(year);
				tvMonth.setText(month);
				tvDay.setText(day);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * 设置时间
	 */
	public static void initTimeView(View view, final Dialog dialog,
			final TextView tv) {
		Button btn_cancel = (Button) view.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) view.findViewById(R.id.okBtn);
		final WheelView wH = (WheelView) view.findViewById(R.id.wheelView1);
		final WheelView wM = (WheelView) view.findViewById(R.id.wheelView2);
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				int hindex = wH.getCurrentItem();
				int mindex = wM.getCurrentItem();
				String hour = wH.getAdapter().getItem(hindex);
				String min = wM.getAdapter().getItem(mindex);
				// Pads hour and minute to two digits, so items 7 and 5 are shown as 07:05.
				if (hour.length() == 1) {
					hour = "0" + hour;
				}
				if (min.length() == 1) {
					min = "0" + min;
				}
				tv.setText(hour + ":" + min);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 关联时间和日期
	 * 
	 * @param context
	 * @param DayView
	 * @param TimeView
	 * @param Daydialog
	 * @param Timedialog
	 * @param Startdaytv
	 * @param Edaytv
	 * @param isStart
	 * @param title
	 */
	@SuppressLint("NewApi")
	public static void initDayView(final Context context, View DayView,
			View TimeView, final Dialog Daydialog, final Dialog Timedialog,
			final TextView Startdaytv, final TextView Edaytv, final boolean isStart,String title) {
		// These texts may carry a time after a space, as written by this method's ' 00:00' and '
		// 23:59' suffixes, so every split below first keeps only the part before the first space,
		// then splits on '-'.
		final String startDay = Startdaytv.getText().toString();
		final String endDay = Edaytv.getText().toString();
		Calendar c = Calendar.getInstance();
		// Stores today in the shared static fields, which the OK handler reads later at click
		// time.
		Nowyear = c.get(Calendar.YEAR);
		Nowmonth = c.get(Calendar.MONTH) + 1;
		Nowday = c.get(Calendar.DATE);
		Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
		TextView day_title = (TextView)DayView.findViewById(R.id.day_title);
		day_title.setText(title);
		final WheelView wyear = (WheelView) DayView
				.findViewById(R.id.wheelView1);
		final WheelView wmonth = (WheelView) DayView
				.findViewById(R.id.wheelView2);
		final WheelView wday = (WheelView) DayView
				.findViewById(R.id.wheelView3);
		// The year wheel index is the year minus the wheel's first item, so with a first item Y a
		// stored year Y+3 selects index 3; months and days map to value minus one. With an empty
		// adapter, today's year is the base.
		int firstYear = Nowyear;
		if (wyear.getAdapter().getItemsCount() > 0) {
			firstYear = SystemUtils.parseInt(wyear.getAdapter().getItem(0));
		}
		final String startDayItem[];
		final String endDayItem[];
		// Preselection order: the stored pickup for a pickup choice, the stored return for a
		// return choice, the stored pickup when choosing a return while none is set, otherwise
		// today.
		if (isStart == true && (!startDay.isEmpty())) {
			startDayItem = startDay.split(" ")[0].split("-");
			wyear.setCurrentItem(SystemUtils.parseInt(startDayItem[0]) - firstYear);
			wmonth.setCurrentItem(SystemUtils.parseInt(startDayItem[1]) - 1);
			wday.setCurrentItem(SystemUtils.parseInt(startDayItem[2]) - 1);
		}else if (isStart == false && (!endDay.isEmpty())) {
			endDayItem = endDay.split(" ")[0].split("-");
			wyear.setCurrentItem(SystemUtils.parseInt(endDayItem[0]) - firstYear);
			wmonth.setCurrentItem(SystemUtils.parseInt(endDayItem[1]) - 1);
			wday.setCurrentItem(SystemUtils.parseInt(endDayItem[2]) - 1);
		}else if ((!isStart) && (!startDay.isEmpty()) && endDay.isEmpty()) {
			endDayItem = startDay.split(" ")[0].split("-");
			wyear.setCurrentItem(SystemUtils.parseInt(endDayItem[0]) - firstYear);
			wmonth.setCurrentItem(SystemUtils.parseInt(endDayItem[1]) - 1);
			wday.setCurrentItem(SystemUtils.parseInt(endDayItem[2]) - 1);
		}else {
			wyear.setCurrentItem(Nowyear - firstYear);
			wmonth.setCurrentItem(Nowmonth - 1);
			wday.setCurrentItem(Nowday - 1);
		}
		

		/**
		 * 取消
		 */

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (Daydialog.isShowing()) {
					Daydialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		/**
		 * 确认
		 */

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The dialog is not closed up front here; it closes only when the date passes the
				// checks, and a rejected date leaves it open with a toast.
				int yindex = wyear.getCurrentItem();
				int mindex = wmonth.getCurrentItem();
				int dindex = wday.getCurrentItem();
				String year = wyear.getAdapter().getItem(yindex);
				String month = wmonth.getAdapter().getItem(mindex);
				String day = wday.getAdapter().getItem(dindex);
				if (month.length() == 1) {
					month = "0" + month;
				}
				if (day.length() == 1) {
					day = "0" + day;
				}
				String time = "";
				if (isStart) {
					// A pickup must be on or after today and, with a return set, not after it; the
					// same day as the return passes because only a strictly greater part clears
					// the result.
					if ((SystemUtils.parseInt(year) > Nowyear)
							|| (SystemUtils.parseInt(year) == Nowyear && SystemUtils
									.parseInt(month) > Nowmonth)
							|| (SystemUtils.parseInt(year) == Nowyear
									&& SystemUtils.parseInt(month) == Nowmonth && SystemUtils
									.parseInt(day) >= Nowday)) {
						time = year + "-" + month + "-" + day;
						if (!endDay.equals("")) {
							// Clearing time marks a rejection, e.g. a return on day 15 of a month
							// clears a pickup on day 16 of that month but keeps one on day 15.
							String[] end = endDay.split(" ")[0].split("-");
							if (SystemUtils.parseInt(year) > SystemUtils
									.parseInt(end[0])) {
								time = "";
							} else if (SystemUtils.parseInt(year) == SystemUtils
									.parseInt(end[0])) {
								if (SystemUtils.parseInt(month) > SystemUtils
										.parseInt(end[1])) {
									time = "";
								} else if (SystemUtils.parseInt(month) == SystemUtils
										.parseInt(end[1])) {
									if (SystemUtils.parseInt(day) > SystemUtils
											.parseInt(end[2])) {
										time = "";
									} 
								}
							}
						}
						if ("".equals(time)) {
							ToastUtil.showBottomtoast(context, "取车日期不能大于还车日期");
						} else {
							if (Daydialog.isShowing()) {
								Daydialog.dismiss();
							}
							// Accepted pickups start at the beginning of the day.
							Startdaytv.setText(time + " 00:00");
						}
					} else {
						ToastUtil.showBottomtoast(context, "请输入合理的日期");
					}
				} else {
					if ((SystemUtils.parseInt(year) > Nowyear)
							|| (SystemUtils.parseInt(year) == Nowyear && SystemUtils
									.parseInt(month) > Nowmonth)
							|| (SystemUtils.parseInt(year) == Nowyear
									&& SystemUtils.parseInt(month) == Nowmonth && SystemUtils
									.parseInt(day) >= Nowday)) {
						time = year + "-" + month + "-" + day;
						if (!startDay.equals("")) {
							// For a return with a pickup set, the result starts cleared and is
							// restored only when the picked date is on or after the pickup, so a
							// same-day return passes.
							time = "";
							String[] start = startDay.split(" ")[0].split("-");
							if (SystemUtils.parseInt(year) > SystemUtils
									.parseInt(start[0])) {
								time = year + "-" + month + "-" + day;
							} else if (SystemUtils.parseInt(year) == SystemUtils
									.parseInt(start[0])) {
								if (SystemUtils.parseInt(month) > SystemUtils
										.parseInt(start[1])) {
									time = year + "-" + month + "-" + day;
								} else if (SystemUtils.parseInt(month) == SystemUtils
										.parseInt(start[1])) {
									if (SystemUtils.parseInt(day) >= SystemUtils
											.parseInt(start[2])) {
										time = year + "-" + month + "-" + day;
									} 
								}
							}
						}
						if ("".equals(time)) {
							ToastUtil.showBottomtoast(context, "还车日期不能小于取车日期");
						} else {
							if (Daydialog.isShowing()) {
								Daydialog.dismiss();
							}
							// Accepted returns end at the last minute of the day, so a same-day
							// pickup at 00:00 still comes before it.
							Edaytv.setText(time + " 23:59");
						}
					} else {
						ToastUtil.showBottomtoast(context, "请输入合理的日期");
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * 
	 * @param context
	 * @param DayView
	 * @param Daydialog
	 * @param Edaytv
	 *            还车时间
	 * @param Startdaytv
	 *            取车时间
	 * @param isStart
	 * @param typeStr
	 *            已选日期，与所选时间拼接
	 */
	public static void initTimeView(final Context context, View DayView,
			final Dialog Daydialog, final TextView Edaytv,
			final TextView Startdaytv, final boolean isStart, final String typeStr) {
		// Times are checked only on OK; the dialog closes just when a check passes, otherwise a
		// toast is shown and it stays open for another pick.
		Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
		Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
		final WheelView wH = (WheelView) DayView.findViewById(R.id.wheelView1);
		final WheelView wM = (WheelView) DayView.findViewById(R.id.wheelView2);
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH) + 1;
		int nowDay = c.get(Calendar.DATE);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (Daydialog.isShowing()) {
					Daydialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				int hindex = wH.getCurrentItem();
				int mindex = wM.getCurrentItem();
				String hour = wH.getAdapter().getItem(hindex);
				String min = wM.getAdapter().getItem(mindex);
				if (hour.length() == 1) {
					hour = "0" + hour;
				}
				if (min.length() == 1) {
					min = "0" + min;
				}
				// typeStr supplies the date already chosen; the joined text is parsed by DateUtil
				// with the pattern yyyy-MM-dd HH:mm for every comparison below.
				String result = typeStr + " " + hour + ":" + min;
				if (isStart) {
					// minD holds the picked pickup time and maxD the current minute parsed back
					// with the same pattern, so a pickup earlier than now is refused while the
					// current minute itself is accepted.
					Date minD = DateUtil.getDateByFormat(result, "yyyy-MM-dd HH:mm");
					Date maxD = DateUtil.getDateByFormat(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
					// With no return time set, the pickup is applied as soon as it passes the
					// check against now.
					if (HttpUntil.isEmpty(Edaytv.getText().toString())) {
						if (maxD.getTime() > minD.getTime()) {
							ToastUtil.showBottomtoast(context, "请输入合理的时间");
						} else {
							if (Daydialog.isShowing()) {
								Daydialog.dismiss();
							}
							Startdaytv.setText(result);
						}
						
					} else {
						// With a return time set, a pickup time not earlier than now is applied,
						// and the return time is cleared when the pickup time is strictly later
						// than it.
						Date maxD_ = DateUtil.getDateByFormat(result, "yyyy-MM-dd HH:mm");
						Date minD_ = DateUtil.getDateByFormat(Edaytv.getText().toString(), "yyyy-MM-dd HH:mm");
						if (maxD.getTime() > minD.getTime()) {
							ToastUtil.showBottomtoast(context, "请输入合理的时间");
						} else {
							if (Daydialog.isShowing()) {
								Daydialog.dismiss();
							}
							Startdaytv.setText(result);
							// Clears the return when the new pickup is strictly later, e.g. a
							// return at 10:00 and a pickup at 10:30 on the same day; equal times
							// keep it.
							if (maxD_.getTime() > minD_.getTime()) {
								Edaytv.setText("");
							}
						}
					}

				} else {
					// A return time is checked only against the pickup: with no pickup it is
					// applied as is, even if earlier than now, and with one it is refused only
					// when the pickup is strictly later, so equal times pass.
					if (HttpUntil.isEmpty(Startdaytv.getText().toString())) {
						if (Daydialog.isShowing()) {
							Daydialog.dismiss();
						}
						Edaytv.setText(result);
					} else {
						Date maxD = DateUtil.getDateByFormat(result,
								"yyyy-MM-dd HH:mm");
						Date minD = DateUtil.getDateByFormat(Startdaytv
								.getText().toString(), "yyyy-MM-dd HH:mm");
						if (minD.getTime() > maxD.getTime()) {
							ToastUtil.showBottomtoast(context, "请输入合理的时间");
						} else {
							if (Daydialog.isShowing()) {
								Daydialog.dismiss();
							}
							Edaytv.setText(result);
						}
					}

				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 *wheel 设置时间
	 * 
	 * @param mTimeView
	 */
	public static void initWheelTime(View mTimeView, TextView mText) {

		WheelView mWheelViewMM = (WheelView) mTimeView
				.findViewById(R.id.wheelView1);
		WheelView mWheelViewHH = (WheelView) mTimeView
				.findViewById(R.id.wheelView2);
		Button okBtn = (Button) mTimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.cancelBtn);
		
		// wheelView1 and wheelView2 are passed to WheelUtil in that order together with the OK and
		// Cancel buttons; WheelUtil does the wiring and writes to mText.
		WheelUtil.initWheelTimePicker2(null, mText, mWheelViewMM,
				mWheelViewHH, okBtn, cancelBtn,1, 1,
				true);
	}
	
	/**
	 * wheel 选择日期
	 * 
	 * @param mDayView
	 *            view
	 * @param whereFrom
	 *            0:从10年前开始,1:从当年开始,其他:从1970年开始
	 */
	public static void initWheelDate(View mDayView, TextView mText, int whereFrom) {
		Calendar calendar = Calendar.getInstance();
		int year = 0;
		int yearNum = 0;
		// The first year of the wheel depends on the mode: ten years back, the current year, or
		// 1970.
		if (whereFrom == 0) {
			year = calendar.get(Calendar.YEAR) - 10;
		} else if (whereFrom == 1) {
			year = calendar.get(Calendar.YEAR);
		} else {
			year = calendar.get(Calendar.YEAR);
			// yearNum counts the years since 1970, and subtracting it always leaves 1970 as the
			// first year; 55 years after 1970 gives yearNum 55, which is passed to WheelUtil
			// below.
			yearNum = year - 1970;
			year = year - yearNum;
		}

		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		WheelView mWheelViewY = (WheelView) mDayView
				.findViewById(R.id.wheelView1);
		WheelView mWheelViewM = (WheelView) mDayView
				.findViewById(R.id.wheelView2);
		WheelView mWheelViewD = (WheelView) mDayView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mDayView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDayView.findViewById(R.id.cancelBtn);
		if (whereFrom == 0) {
			WheelUtil.initWheelDatePicker(null, mText, mWheelViewY,
					mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month,
					day, year, 20, true);
		} else if (whereFrom == 1) {
			WheelUtil.initWheelDatePicker(null, mText, mWheelViewY,
					mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month,
					day, year, 2, true);
			// Modes 1 and the fallback turn off wrap-around on the year wheel after WheelUtil
			// set-up; mode 0 leaves whatever WheelUtil set.
			mWheelViewY.setCyclic(false);
		} else {
			// 从1970年开始计算
			WheelUtil.initWheelDatePicker(null, mText, mWheelViewY,
					mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month,
					day, year, yearNum, true);
			mWheelViewY.setCyclic(false);
		}
	}
}
