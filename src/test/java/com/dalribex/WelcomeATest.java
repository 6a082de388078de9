/*
 * Drives the first-run guide with touch events sent straight to MyScrollLayout. A tap on the first
 * page starts nothing, two left swipes bring the last of the three pages into view, and a tap
 * there starts MainA. Each helper sends one whole gesture and then idles the main looper, so work
 * the layout posts runs before the next check.
 */
package com.dalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-run guide: the pages slide by with a swipe, and a tap on the last page opens the
 * home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeATest {

	@Test
	public void swipingThroughTheGuideThenTappingOpensHome() {
		WelcomeA welcome = Robolectric.buildActivity(WelcomeA.class).setup().get();
		MyScrollLayout pages = (MyScrollLayout) welcome.findViewById(R.id.ScrollLayout);
		assertEquals(3, pages.getChildCount());
		// Width is read after setup() has laid the activity out; the tap point and both swipe ends
		// are derived from it.
		int w = pages.getWidth();

		tap(pages, w / 2);
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// With three pages, two swipes go from the first page to the last.
		swipeLeft(pages, w);
		swipeLeft(pages, w);
		assertNull(shadowOf(welcome).getNextStartedActivity());

		tap(pages, w / 2);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainA.class.getName(), next.getComponent().getClassName());
	}

	private static void tap(MyScrollLayout v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A quick drag from the right edge to the left one. */
	private static void swipeLeft(MyScrollLayout v, int w) {
		long t = SystemClock.uptimeMillis();
		float from = w - 10;
		float to = 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		// Five moves step evenly from 'from' to 'to', ten milliseconds apart; with w = 480 they
		// land at 378, 286, 194, 102 and 10, and the release comes at 60 ms.
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 5, 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
