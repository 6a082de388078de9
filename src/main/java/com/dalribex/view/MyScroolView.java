/*
 * ScrollView that intercepts a touch gesture only while the gesture is mostly vertical, so
 * horizontal swipes reach child views. A gesture detector latches canScroll to false on the first
 * horizontal-leaning scroll, and ACTION_UP resets it for the next gesture.
 */
package com.dalribex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 这是一个自定义的ScrollView,当里面有ViewPager和其子Fragment有ListView时时
 * 滑动ViewPager,ListView和ScrollView都滑动
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class MyScroolView extends ScrollView {

	private GestureDetector mGestureDetector;
	private boolean canScroll = true;

	public MyScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Because of the short-circuit, the detector only sees events that ScrollView itself would
		// intercept.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// For distanceX 12 and distanceY 5, canScroll becomes false and stays false until the
			// finger lifts.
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
