/*
 * Builds a CalendarHalfView from three date strings, where the first two bound the bookable range
 * and the third is the day selected at start, then taps day cells with real touch events. cell
 * finds the cell for a date string, and tap sends a down and an up at one point. The listener
 * reports an adapter position, which getStrDateAtPosition turns back into the date string.
 */
package com.dalribex.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The renter's booking calendar: a tap on a day inside the bookable range selects that day (and
 * only it) and tells the screen; a day outside the range, or out of rent, ignores the tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarHalfViewTest {

    private static CalendarCell cell(CalendarHalfView calendar, String date) {
        for (CalendarCell c : calendar.getCalendarCells()) {
            // Cells with day number 0 are passed over even when their date string matches.
            if (c.getiDateDay() != 0 && date.equals(c.getStrDate())) {
                return c;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static void tap(CalendarCell c) {
        long t = SystemClock.uptimeMillis();
        // Both events use the same point inside the cell, 50 ms apart, so the pair is handled as a
        // tap and not a drag.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tapSelectsOnlyABookableDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarHalfView calendar = new CalendarHalfView(activity, "2030-06-05", "2030-06-15", "2030-06-10");
        activity.setContentView(calendar);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> told = new ArrayList<Integer>();
        calendar.setOnItemClickListener(new AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                told.add(position);
            }
        });
        assertTrue(cell(calendar, "2030-06-10").isSelected());

        CalendarCell twelfth = cell(calendar, "2030-06-12");
        tap(twelfth);
        assertEquals(1, told.size());
        assertEquals("2030-06-12", calendar.getStrDateAtPosition(told.get(0)));
        assertTrue(twelfth.isSelected());
        assertFalse(cell(calendar, "2030-06-10").isSelected());

        // A day after the range gets no callback, and neither does a day inside it marked with
        // setHasRecord(1).
        tap(cell(calendar, "2030-06-20"));
        CalendarCell rented = cell(calendar, "2030-06-13");
        rented.setHasRecord(1);
        tap(rented);
        // The count is still one and the earlier pick stays selected, so ignored taps leave the
        // selection unchanged.
        assertEquals(1, told.size());
        assertTrue(twelfth.isSelected());
    }
}
