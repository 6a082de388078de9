/*
 * Lets the ScrollView intercept a touch only while the gesture scrolls at least as much vertically
 * as horizontally, so swipes that go mostly sideways stay with the child views.
 */
package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that only intercepts touch events for mainly vertical scrolls.
 */
public class NoScroolView extends ScrollView {
	private GestureDetector mGestureDetector;
	private boolean canScroll = true;

	public NoScroolView(Context context, AttributeSet attr) {
		super(context, attr);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// canScroll latches false on the first scroll step where the sideways move is larger
			// (for example dx 10, dy 4). It stays false for that gesture until ACTION_UP resets
			// it. A tie counts as vertical.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
