/*
 * Checks that a lease cannot span a day the car can't be rented. The calendar data is written at
 * run time with the 4th of next month marked as unrentable. The calendar opens with a lease
 * starting on the 2nd, and a tap on the 6th must show a refusal toast and keep the screen open.
 */
package com.dalribex.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalribex.BJApplication;
import com.dalribex.order.RentCalendarA;
import com.dalribex.view.calendar.CalendarCell;
import com.dalribex.view.calendar.CalendarHalfView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the return date, a lease over a day the car cannot be rented is refused. */
@RunWith(RobolectricTestRunner.class)
public class RentDatesTest extends CarsBackendTest {

	/**
	 * Locale.US keeps the digits in the formatted date ASCII, matching the strings written into
	 * the JSON and compared with the calendar cells.
	 */
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/** Days 2 to 6 of next month: the lease starts on the 2nd, the 4th cannot be rented. */
	private String nextMonth(int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		// The month is moved first and the day set afterwards. For example, from 31 January,
		// adding a month gives the end of February, and setting the day to 4 then gives 4
		// February.
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return day.format(c.getTime());
	}

	@Override
	protected File dataFolder() throws IOException {
		// The reply depends on today's date, so it is written into a fresh temp folder rather than
		// a fixed resource. The file sits at the same relative path as the request,
		// Car/GetInvalidDateCalander.
		File folder = Files.createTempDirectory("rent-dates").toFile();
		new File(folder, "Car").mkdirs();
		// The one invalid date has is_all "0", and the holiday, limit and discount lists are left
		// empty.
		Files.write(new File(folder, "Car/GetInvalidDateCalander.json").toPath(),
				("{\"status\":1,\"info\":\"ok\",\"day_price\":\"199\",\"invalid\":[{\"date\":\"" + nextMonth(4)
						+ "\",\"is_all\":\"0\"}],\"holiday\":[],\"limit_day\":[],\"discount_day\":[]}").getBytes("UTF-8"));
		return folder;
	}

	@Test
	public void aReturnDateBeyondAnUnrentableDayIsRefused() throws Exception {
		BJApplication.getMYIntance().isLogin = true;
		// The lease starts at 10:00 on the 2nd of next month, which serves both as the earliest
		// time and as the chosen start.
		final RentCalendarA calendar = Robolectric.buildActivity(RentCalendarA.class, new Intent()
				.putExtra("carItemId", "201").putExtra("numIndex", 3).putExtra("minDateTime", nextMonth(2) + " 10:00")
				.putExtra("selDateTime", nextMonth(2) + " 10:00")).setup().get();
		waitUntil(() -> requestsTo("/Car/GetInvalidDateCalander") == 1);
		// The tap waits until the screen has parsed the single unrentable day into its list.
		waitUntil(() -> invalidDates(calendar) == 1);

		// A lease from the 2nd to the 6th covers the 4th, so it is refused.
		tapDay(calendar, nextMonth(6));
		assertEquals("租期之间不能有不可租日期！", ShadowToast.getTextOfLatestToast());
		assertFalse(calendar.isFinishing());
	}

	/**
	 * Reads the size of the screen's private invalidDateList.
	 */
	private static int invalidDates(RentCalendarA calendar) throws Exception {
		Field f = RentCalendarA.class.getDeclaredField("invalidDateList");
		f.setAccessible(true);
		return ((java.util.List<?>) f.get(calendar)).size();
	}

	/**
	 * Finds the calendar cell whose date string matches and sends it a down and an up event at
	 * (1,1) at the same moment. It throws AssertionError when no visible cell has that date.
	 */
	private static void tapDay(RentCalendarA calendar, String date) throws Exception {
		Field f = RentCalendarA.class.getDeclaredField("mCalendarView");
		f.setAccessible(true);
		CalendarHalfView view = (CalendarHalfView) f.get(calendar);
		for (int i = 0; i < view.getCalendarCellSize(); i++) {
			if (date.equals(view.getStrDateAtPosition(i))) {
				CalendarCell cell = view.getCalendarCells().get(i);
				long t = SystemClock.uptimeMillis();
				cell.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
				cell.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
				return;
			}
		}
		throw new AssertionError("no cell for " + date);
	}
}
