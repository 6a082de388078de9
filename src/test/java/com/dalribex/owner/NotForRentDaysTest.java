/*
 * Tests the not-for-rent calendar of a car. Each test opens the screen, waits until the saved
 * calendar has loaded, moves to next month, and marks days either with the Saturday checkbox or by
 * touching a cell. It then saves and compares the posted days with dates it computes itself from
 * the current clock, so the expected values follow the month in which the test runs. The third
 * test first opens a second car's calendar, to check that the first screen still posts its own
 * rent id and tapped day.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalribex.R;
import com.dalribex.publish.MyCar_EditCar_SetDateA;
import com.dalribex.view.calendar.CalendarCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner marks days of next month as not for rent (all Saturdays, or one tapped day) and saves the calendar. */
@RunWith(RobolectricTestRunner.class)
public class NotForRentDaysTest extends OwnerBackendTest {

	@Test
	public void checkingSaturdaysOfNextMonthSavesThoseDays() throws Exception {
		final MyCar_EditCar_SetDateA screen = Robolectric.buildActivity(MyCar_EditCar_SetDateA.class,
				new Intent().putExtra("id", "8802")).setup().get();
		// the screen's loading dialog closes once the saved calendar has been applied
		waitUntil(() -> requestsTo("/Publish/getCalendar") > 0 && !ShadowDialog.getLatestDialog().isShowing());

		// The Saturday box and the cell taps act on the month shown, so the screen is moved to
		// next month first.
		screen.findViewById(R.id.myCar_setDate_nextMonth).performClick();
		((CheckBox) screen.findViewById(R.id.myCar_setDate_saturday)).setChecked(true);
		screen.findViewById(R.id.my_new_bartaction).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("8802", last("/Publish/setCalendar").form.get("rentid"));
		// The days are posted in date order, joined by underscores. For example, Saturdays on the
		// 2nd, 9th, 16th, 23rd and 30th give five yyyy-MM-dd strings separated by _.
		assertEquals(String.join("_", saturdaysOfNextMonth()), last("/Publish/setCalendar").form.get("days"));
	}

	@Test
	public void tappingADayOfNextMonthSavesThatDay() throws Exception {
		final MyCar_EditCar_SetDateA screen = Robolectric.buildActivity(MyCar_EditCar_SetDateA.class,
				new Intent().putExtra("id", "8802")).setup().get();
		waitUntil(() -> requestsTo("/Publish/getCalendar") > 0 && !ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.myCar_setDate_nextMonth).performClick();
		Calendar c = Calendar.getInstance();
		// Calendar.set normalises month overflow, so from December, MONTH + 1 rolls into January
		// of the next year; every month has a 15th.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 15);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		CalendarCell cell = cellOf(screen.getWindow().getDecorView(), day);
		// Sends a down event and then an up event to the cell's own onTouchEvent, the pair that a
		// tap produces.
		cell.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		cell.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		screen.findViewById(R.id.my_new_bartaction).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(day, last("/Publish/setCalendar").form.get("days"));
	}

	@Test
	public void tappingADayAfterAnotherCarsCalendarOpenedSavesThatDay() throws Exception {
		final MyCar_EditCar_SetDateA screen = Robolectric.buildActivity(MyCar_EditCar_SetDateA.class,
				new Intent().putExtra("id", "8802")).setup().get();
		waitUntil(() -> requestsTo("/Publish/getCalendar") > 0 && !ShadowDialog.getLatestDialog().isShowing());
		screen.findViewById(R.id.myCar_setDate_nextMonth).performClick();
		// A second screen for rent id 8803 is built and left open; the wait below needs its
		// calendar request, the second one, to finish.
		Robolectric.buildActivity(MyCar_EditCar_SetDateA.class, new Intent().putExtra("id", "8803")).setup();
		waitUntil(() -> requestsTo("/Publish/getCalendar") > 1 && !ShadowDialog.getLatestDialog().isShowing());

		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 15);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		CalendarCell cell = cellOf(screen.getWindow().getDecorView(), day);
		cell.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		cell.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		screen.findViewById(R.id.my_new_bartaction).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("8802", last("/Publish/setCalendar").form.get("rentid"));
		assertEquals(day, last("/Publish/setCalendar").form.get("days"));
	}

	/**
	 * Depth-first search for the cell whose date string equals day. Cells that isActiveMonth marks
	 * as outside the shown month are skipped, and the result is null if no cell matches.
	 */
	private static CalendarCell cellOf(View view, String day) {
		if (view instanceof CalendarCell && ((CalendarCell) view).isActiveMonth()
				&& day.equals(((CalendarCell) view).getStrDate())) {
			return (CalendarCell) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CalendarCell cell = cellOf(((ViewGroup) view).getChildAt(i), day);
				if (cell != null) {
					return cell;
				}
			}
		}
		return null;
	}

	private static List<String> saturdaysOfNextMonth() {
		Calendar c = Calendar.getInstance();
		// Day 1 of next month; reading MONTH back gives the rolled month, for example 0 after
		// December.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		int month = c.get(Calendar.MONTH);
		List<String> days = new ArrayList<String>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// Steps one day at a time and stops at the first day of the following month, adding each
		// Saturday it passes.
		while (c.get(Calendar.MONTH) == month) {
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				days.add(f.format(c.getTime()));
			}
			c.add(Calendar.DATE, 1);
		}
		return days;
	}
}
