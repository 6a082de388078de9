/*
 * Drives LoopView wheels with real touch drags. wheel builds one with two-digit labels, a cyclic
 * flag and a start item, lays it out and records each index passed to the listener in selected.
 * dragUp moves the finger up by rows times itemHeight in 20 steps, pauses at the end, lets go and
 * idles the looper so the wheel can settle. Dragging up moves the current item forward.
 */
package com.dalribex.view.pickerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The time picker's wheels: dragged, a wheel settles on the item it was brought to and tells its
 * listener; an hour wheel goes round past its last item, the day wheel stops at its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewTest {

    /**
     * Shared by every wheel built in one test; the checks read only its last entry.
     */
    private final List<Integer> selected = new ArrayList<Integer>();

    private LoopView wheel(List<String> items, boolean cyclic, int current) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView wheel = new LoopView(activity);
        wheel.setList(items);
        wheel.setCyclic(cyclic);
        wheel.setCurrentItem(current);
        wheel.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                selected.add(index);
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        return wheel;
    }

    /** Drags the wheel up by this many rows (a little more), holds still, lets go. */
    private void dragUp(LoopView wheel, float rows) {
        float h = wheel.itemHeight();
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge, so the down event lands inside the view.
        float y = wheel.getHeight() - 10;
        float end = y - rows * h;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 20; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
                    y + (end - y) * i / 20, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 100, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 100, end, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> items(int n) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    @Test
    public void draggedWheelSettlesOnTheNearestItemAndTellsIt() {
        LoopView hours = wheel(items(24), true, 10);

        // From item 10, a drag of 3.2 rows settles three items on, at 13, and 13 is also the last
        // index told to the listener.
        dragUp(hours, 3.2f);

        assertEquals(13, hours.getCurrentItem());
        assertEquals(13, selected.get(selected.size() - 1).intValue());
    }

    @Test
    public void cyclicWheelGoesRoundButTheDayWheelStopsAtItsEnd() {
        LoopView hours = wheel(items(24), true, 22);
        dragUp(hours, 3f);
        // From 22 on a 24-item cyclic wheel, three rows pass 23, wrap to 0 and stop at 1.
        assertEquals(1, hours.getCurrentItem());

        LoopView days = wheel(items(3), false, 1);
        dragUp(days, 3f);
        // A non-cyclic wheel of three items started at 1 stops at 2, its last item, although the
        // drag asks for three rows.
        assertEquals(2, days.getCurrentItem());
    }
}
