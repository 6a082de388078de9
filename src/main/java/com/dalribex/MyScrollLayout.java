/*
 * Lays its children side by side as full-width pages and lets the user drag or fling between them.
 * While dragging, touch events move the scroll position directly; on release, velocity and
 * distance pick a page, snapToScreen starts a Scroller animation that computeScroll advances frame
 * by frame, and the listener hears the new page index. mCurScreen is the page onLayout keeps
 * aligned, and on the last page a tap or further leftward swipe fires OnViewClick instead.
 */
package com.dalribex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页布局：子 View 并排、每页一屏宽，左右滑动翻页（引导页用）。
 */
public class MyScrollLayout extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX;
	private float mDownX;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the layout's own specs, so a match_parent child is exactly one page
			// wide, the width snapToScreen multiplies by.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// Reapplies the current page's offset after every layout, so a size change keeps the same
		// page in view.
		scrollTo(mCurScreen * getWidth(), 0);
	}

	/** 滑到离当前位置最近的一页 */
	public void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest page: width 1080 and scrollX 600 give (600 + 540) / 1080 = 1,
			// while scrollX 500 gives 0.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// Takes 2 ms per pixel, so a full 1080-pixel page animates for 2160 ms. The listener
			// is told even when the index is unchanged.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		}
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; postInvalidate asks for another frame, which calls back
		// here until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Positions are recorded here too, because once this returns true onTouchEvent
			// receives the rest of the gesture without an ACTION_DOWN.
			mLastMotionX = ev.getX();
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mDownX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left lowers x and gives a positive delta, scrolling toward the next
			// page; the target is clamped between the first and last page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = (getChildCount() - 1) * getWidth();
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			boolean onLast = mCurScreen == getChildCount() - 1;
			float moved = mDownX - x;
			// With width 1080, lifting on the last page after the finger moved 300 pixels left
			// exceeds the 270 quarter and fires OnViewClick. ACTION_CANCEL never takes this
			// branch.
			if (onLast && event.getAction() == MotionEvent.ACTION_UP
					&& (Math.abs(moved) < mTouchSlop || moved > getWidth() / 4 || velocityX < -SNAP_VELOCITY)) {
				// 最后一页：点击或继续向左滑动
				snapToScreen(mCurScreen);
				if (mOnViewChangeListener != null) {
					mOnViewChangeListener.OnViewClick();
				}
			} else if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				// A rightward fling above 600 px/s goes back one page; a slow release falls
				// through to snapToDestination.
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Consumes every event, so the whole gesture, including UP, keeps reaching this view.
		return true;
	}
}
