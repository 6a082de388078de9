/*
 * Exercises WheelView on its own and through WheelUtil's date picker. The first test lays out a
 * wheel over the numbers 0 to 23 and drags it up three item heights in slow steps. It checks that
 * the current item and the listener's last new value are both 3. The second builds year, month and
 * day wheels with initWheelDatePicker and moves them to February of a leap year, then of a common
 * year. It checks the day count, the day the selection is cut back to, and the text that ok
 * writes.
 */
package com.dalribex.sdk.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wheel picks the item it is dragged to; the date picker built on it returns the chosen date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    @Test
    public void draggingUpSelectsTheFollowingItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        // Items run "0" to "23", so each index equals its value, which is why index 3 reads "3".
        wheel.setAdapter(new NumericWheelAdapter(0, 23));
        // A fixed 300 by 600 size gives the wheel a real item height to drag by.
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();
        // changes[0] counts listener calls and changes[1] keeps the last new value.
        final int[] changes = new int[2];
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes[0]++;
                changes[1] = newValue;
            }
        });

        int h = wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        float y = 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Thirty steps of h/10 each move the finger 3h upward over 600 ms; with h = 40, for
        // example, it goes from 500 to 380.
        for (int i = 1; i <= 30; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y - i * h / 10f, 0));
        }
        // held still before letting go, so the wheel does not fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 50, y - 3 * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 50, y - 3 * h, 0));
        // Idling lets any settling scroll finish before the current item is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, wheel.getCurrentItem());
        assertEquals("3", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        assertEquals(3, changes[1]);
    }

    @Test
    public void datePickerReturnsTheChosenDayOfALeapFebruary() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        WheelView y = new WheelView(activity);
        WheelView m = new WheelView(activity);
        WheelView d = new WheelView(activity);
        Button ok = new Button(activity);
        Button cancel = new Button(activity);
        // The year wheel starts at 2020, since item 4 is 2024 and item 5 is 2025; month item 1 is
        // February.
        WheelUtil.initWheelDatePicker(null, text, y, m, d, ok, cancel, 2023, 1, 31, 2020, 10, false);
        assertEquals("2023", y.getAdapter().getItem(y.getCurrentItem()));
        assertEquals("31", d.getAdapter().getItem(d.getCurrentItem()));

        y.setCurrentItem(4); // 2024
        m.setCurrentItem(1); // February
        // Changing the year or month rebuilds the day wheel for that month: February 2024 has 29
        // days, and the selected 31 is cut back to 29.
        assertEquals(29, d.getAdapter().getItemsCount());
        assertEquals("29", d.getAdapter().getItem(d.getCurrentItem()));
        ok.performClick();
        // ok writes year-month-day, with month and day padded to two digits.
        assertEquals("2024-02-29", text.getText().toString());

        // Moving to 2025 keeps February and cuts the day again, from 29 to 28.
        y.setCurrentItem(5); // 2025
        assertEquals(28, d.getAdapter().getItemsCount());
        assertEquals("28", d.getAdapter().getItem(d.getCurrentItem()));
    }
}
