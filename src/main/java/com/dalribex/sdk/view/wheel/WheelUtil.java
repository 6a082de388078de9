/*
 * Sets up three pickers built from WheelView and the two adapters: year/month/day,
 * month-day/hour/minute, and hour/minute. Each init method seeds the wheels from the clock or from
 * the given defaults. Its OK listener reads each wheel's selected adapter item through item() and
 * builds the text. setCancel wires the cancel button, and both buttons end in close(). In the date
 * picker one shared change listener rebuilds the day wheel whenever the year or month wheel moves,
 * using daysOfMonth.
 */
package com.dalribex.sdk.view.wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;

/**
 * 用滚轮搭出日期与时间选择器。确定把所选值写进 textView 并关闭 activity 的底部弹出框
 * （AppConfig.DIALOGBOTTOM，activity 为 null 时不关），取消只关闭弹出框。
 */
public class WheelUtil {

	/**
	 * 年、月、日三个滚轮：年份从 startYear 到 startYear + yearRange，日数随年月变化。
	 * initStart 为 true 时选中今天，否则选中 defaultYear-defaultMonth-defaultDay。
	 * 确定写入 "yyyy-MM-dd"。
	 */
	public static void initWheelDatePicker(final Activity activity, final TextView textView,
			final WheelView mWheelViewY, final WheelView mWheelViewM, final WheelView mWheelViewD, Button okBtn,
			Button cancelBtn, int defaultYear, int defaultMonth, int defaultDay, final int startYear, int yearRange,
			boolean initStart) {
		if (initStart) {
			Calendar c = Calendar.getInstance();
			defaultYear = c.get(Calendar.YEAR);
			// Calendar months are zero-based, so adding one matches the 1 to 12 items of the month
			// wheel.
			defaultMonth = c.get(Calendar.MONTH) + 1;
			defaultDay = c.get(Calendar.DAY_OF_MONTH);
		}
		mWheelViewY.setAdapter(new NumericWheelAdapter(startYear, startYear + yearRange));
		mWheelViewY.setCyclic(true);
		// The index is the offset from startYear. The wheel is already cyclic, so a defaultYear
		// one below startYear gives index -1, which wraps to the last year.
		mWheelViewY.setCurrentItem(defaultYear - startYear);

		mWheelViewM.setAdapter(new NumericWheelAdapter(1, 12));
		mWheelViewM.setCyclic(true);
		mWheelViewM.setCurrentItem(defaultMonth - 1);

		mWheelViewD.setCyclic(true);
		// The day count comes from the positions the wheels actually accepted, not from the raw
		// defaults.
		int days = daysOfMonth(startYear + mWheelViewY.getCurrentItem(), mWheelViewM.getCurrentItem() + 1);
		mWheelViewD.setAdapter(new NumericWheelAdapter(1, days));
		// Clamps the default day to the month's length, e.g. day 31 in a 30-day month selects day
		// 30 (index 29).
		mWheelViewD.setCurrentItem(Math.min(defaultDay, days) - 1);

		// Runs after the year or month index has already changed. It keeps the day index but caps
		// it at the new month's last day. setAdapter must come before setCurrentItem, because the
		// cyclic day wheel would otherwise wrap an index past the old count. Example: day 31
		// selected and the month moves to a 28-day February, so n is 28 and index 30 becomes 27.
		WheelView.OnWheelChangedListener dayUpdater = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int n = daysOfMonth(startYear + mWheelViewY.getCurrentItem(), mWheelViewM.getCurrentItem() + 1);
				int day = Math.min(mWheelViewD.getCurrentItem(), n - 1);
				mWheelViewD.setAdapter(new NumericWheelAdapter(1, n));
				mWheelViewD.setCurrentItem(day);
			}
		};
		mWheelViewY.addChangingListener(dayUpdater);
		mWheelViewM.addChangingListener(dayUpdater);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The items are unpadded numbers, so the month and day may be one digit each.
				// StringUtil.dateTimeFormat receives this raw text.
				String date = item(mWheelViewY) + "-" + item(mWheelViewM) + "-" + item(mWheelViewD);
				textView.setText(StringUtil.dateTimeFormat(date));
				close(activity);
			}
		});
		setCancel(activity, cancelBtn);
	}

	/**
	 * 月日、小时、分钟三个滚轮：月日为 defaultYear 全年的 "M月 D日"，小时 0-23，分钟 0-59。
	 * initStart 为 true 时选中当前时刻。确定写入 "yyyy-MM-dd HH:mm"。
	 */
	public static void initWheelTimePicker(final Activity activity, final TextView textView,
			final WheelView mWheelViewMD, final WheelView mWheelViewHH, final WheelView mWheelViewMM, Button okBtn,
			Button cancelBtn, int defaultYear, int defaultMonth, int defaultDay, int defaultHour, int defaultMinute,
			boolean initStart) {
		if (initStart) {
			Calendar c = Calendar.getInstance();
			defaultYear = c.get(Calendar.YEAR);
			defaultMonth = c.get(Calendar.MONTH) + 1;
			defaultDay = c.get(Calendar.DAY_OF_MONTH);
			defaultHour = c.get(Calendar.HOUR_OF_DAY);
			defaultMinute = c.get(Calendar.MINUTE);
		}
		// Only the year is frozen for the OK listener; month and day come from the selected list
		// entry.
		final int year = defaultYear;
		List<String> monthDays = new ArrayList<String>();
		int selected = 0;
		// Builds one entry per day of the year, 366 in a leap year and 365 otherwise. selected
		// becomes the list position of the default month and day, e.g. month 3 day 1 in a common
		// year lands at 31 + 28 = 59. If that day does not exist in this year, selected stays 0.
		for (int m = 1; m <= 12; m++) {
			for (int d = 1; d <= daysOfMonth(year, m); d++) {
				if (m == defaultMonth && d == defaultDay) {
					selected = monthDays.size();
				}
				monthDays.add(m + "月 " + d + "日");
			}
		}
		// The width hint is the length of the longest possible entry. This wheel is not made
		// cyclic, so it stops at the first and last day.
		mWheelViewMD.setAdapter(new StringWheelAdapter(monthDays, StringUtil.strLength("12月 31日")));
		mWheelViewMD.setCurrentItem(selected);

		mWheelViewHH.setAdapter(new NumericWheelAdapter(0, 23));
		mWheelViewHH.setCyclic(true);
		mWheelViewHH.setCurrentItem(defaultHour);

		mWheelViewMM.setAdapter(new NumericWheelAdapter(0, 59));
		mWheelViewMM.setCyclic(true);
		mWheelViewMM.setCurrentItem(defaultMinute);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns an entry such as "3月 5日" back into "3-5" by replacing the month marker and
				// space with a dash and dropping the day marker.
				String md = item(mWheelViewMD).replace("月 ", "-").replace("日", "");
				String text = StringUtil.dateTimeFormat(year + "-" + md + " " + item(mWheelViewHH) + ":"
						+ item(mWheelViewMM));
				textView.setText(text);
				close(activity);
			}
		});
		setCancel(activity, cancelBtn);
	}

	/**
	 * 小时（第一个滚轮，0-23）与分钟（第二个滚轮，0-59）。initStart 为 true 时选中当前时刻。
	 * 确定写入 "HH:mm"。
	 */
	public static void initWheelTimePicker2(final Activity activity, final TextView textView,
			final WheelView mWheelViewHour, final WheelView mWheelViewMinute, Button okBtn, Button cancelBtn,
			int defaultHour, int defaultMinute, boolean initStart) {
		if (initStart) {
			Calendar c = Calendar.getInstance();
			defaultHour = c.get(Calendar.HOUR_OF_DAY);
			defaultMinute = c.get(Calendar.MINUTE);
		}
		mWheelViewHour.setAdapter(new NumericWheelAdapter(0, 23));
		mWheelViewHour.setCyclic(true);
		mWheelViewHour.setCurrentItem(defaultHour);

		mWheelViewMinute.setAdapter(new NumericWheelAdapter(0, 59));
		mWheelViewMinute.setCyclic(true);
		mWheelViewMinute.setCurrentItem(defaultMinute);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hour and minute items are unpadded numbers, so they are parsed and padded to two
				// digits, e.g. 7 and 5 become "07:05".
				textView.setText(String.format("%02d:%02d", Integer.parseInt(item(mWheelViewHour)),
						Integer.parseInt(item(mWheelViewMinute))));
				close(activity);
			}
		});
		setCancel(activity, cancelBtn);
	}

	/**
	 * Returns the adapter item at the wheel's current index, or null when that index is outside
	 * the adapter.
	 */
	private static String item(WheelView wheel) {
		return wheel.getAdapter().getItem(wheel.getCurrentItem());
	}

	/**
	 * Expects month 1 to 12. February depends on DateUtil.isLeapYear; April, June, September and
	 * November have 30 days, and any other value gives 31.
	 */
	private static int daysOfMonth(int year, int month) {
		if (month == 2) {
			return DateUtil.isLeapYear(year) ? 29 : 28;
		}
		return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
	}

	private static void setCancel(final Activity activity, Button cancelBtn) {
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(activity);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static void close(Activity activity) {
		// With a null activity, both buttons skip the dialog removal.
		if (activity != null) {
			activity.removeDialog(AppConfig.DIALOGBOTTOM);
		}
	}
}
