/*
 * Pages live in mPages and are shown by a ViewPager whose adapter reads that list directly, with a
 * row of dots laid over the pager's bottom edge. addView and removeAllViews are overridden so that
 * callers add pages, not children; each change notifies the adapter and rebuilds the dots.
 * Autoplay is a Runnable that reposts itself on a main-looper Handler every five seconds while
 * mPlaying is true; it is removed on detach and restarted on reattach. When a parent list or
 * scroll view is set, touch dispatch asks that parent not to intercept until the finger lifts.
 */
package com.dalribex.sdk.view.sliding;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dalribex.sdk.util.ViewUtil;

/**
 * 轮播图：addView 加入的页面横向翻页，底部一排圆点指示当前页，startPlay 后自动翻页。
 */
public class SlidingPlayView extends LinearLayout {
	/** 自动翻页间隔 */
	private static final long PLAY_INTERVAL = 5000;

	/** 页面点击 */
	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	/** 页面切换 */
	public interface AbOnChangeListener {
		void onChange(int position);
	}

	/**
	 * Backing list for the adapter, in page order.
	 */
	private final List<View> mPages = new ArrayList<View>();
	private ViewPager mViewPager;
	private PagerAdapter mAdapter;
	private LinearLayout mNavLayout;
	/** 包住本控件的 ListView 或 ScrollView */
	private ViewGroup mParentView;
	private AbOnItemClickListener mOnItemClickListener;
	private AbOnChangeListener mOnChangeListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Records that autoplay was requested, so onAttachedToWindow can resume it.
	 */
	private boolean mPlaying;

	private final Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mPlaying) {
				return;
			}
			int count = mPages.size();
			if (count > 1) {
				// Wraps from the last page to the first; e.g. with 3 pages, page 2 goes to (2+1)%3
				// = 0. With 0 or 1 page nothing moves, but the timer keeps running.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			// Reposts itself, so a single post keeps the loop going.
			mHandler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public SlidingPlayView(Context context) {
		super(context);
		init(context);
	}

	public SlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		FrameLayout frame = new FrameLayout(context);
		mViewPager = new ViewPager(context);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPages.get(position);
				// A page may still be attached to another parent and must be detached before the
				// pager can add it.
				if (page.getParent() instanceof ViewGroup) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild its pages on every notifyDataSetChanged,
				// so additions and removals show at once.
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dots follow the selected page.
				updateNav(position);
				if (mOnChangeListener != null) {
					mOnChangeListener.onChange(position);
				}
			}
		});
		frame.addView(mViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mNavLayout = new LinearLayout(context);
		mNavLayout.setOrientation(HORIZONTAL);
		// 5 dp of padding around the dot row.
		int pad = (int) ViewUtil.dip2px(context, 5);
		mNavLayout.setPadding(pad, pad, pad, pad);
		// Bottom gravity overlays the dots on the lower edge of the pager.
		frame.addView(mNavLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mNavLayout.setGravity(Gravity.CENTER);
		// super.addView is used because this class's addView(View) would treat the frame as a
		// page.
		super.addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 加一页 */
	@Override
	public void addView(View page) {
		// The index at the time of adding is captured for the click callback; e.g. the third page
		// added reports 2.
		final int position = mPages.size();
		mPages.add(page);
		// Replaces any click listener the page already had.
		page.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mAdapter.notifyDataSetChanged();
		// Dots are rebuilt for the new count, with the current page highlighted.
		updateNav(mViewPager.getCurrentItem());
	}

	/** 去掉所有页 */
	@Override
	public void removeAllViews() {
		// Only pages are cleared; the internal frame holding the pager and dots stays.
		mPages.clear();
		mAdapter.notifyDataSetChanged();
		updateNav(0);
	}

	public int getCount() {
		return mPages.size();
	}

	/** 圆点的水平位置（Gravity.LEFT / CENTER / RIGHT） */
	public void setNavHorizontalGravity(int gravity) {
		// Vertical centring is always kept along with the given horizontal gravity.
		mNavLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	/** 圆点的水平位置，同 setNavHorizontalGravity */
	public void setPageLineHorizontalGravity(int gravity) {
		setNavHorizontalGravity(gravity);
	}

	/** 显示或隐藏圆点 */
	public void setPageLineHorizontalVisibility(int visibility) {
		mNavLayout.setVisibility(visibility);
	}

	/** 放在 ListView 里时，翻页期间不让 ListView 截走手势 */
	public void setParentListView(ListView listView) {
		mParentView = listView;
	}

	/** 放在 ScrollView 里时，翻页期间不让 ScrollView 截走手势 */
	public void setParentScrollView(ScrollView scrollView) {
		mParentView = scrollView;
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		mOnChangeListener = listener;
	}

	/** 开始自动翻页 */
	public void startPlay() {
		mPlaying = true;
		// Removing first stops repeated calls from running two loops at once.
		mHandler.removeCallbacks(mPlayRunnable);
		mHandler.postDelayed(mPlayRunnable, PLAY_INTERVAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mParentView != null) {
			// The parent is told not to intercept on every event until up or cancel, and then is
			// allowed to intercept again.
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			mParentView.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending post so the Handler stops flipping pages after the view leaves the
		// window.
		mHandler.removeCallbacks(mPlayRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes autoplay if it was started before the view was detached.
		if (mPlaying) {
			startPlay();
		}
	}

	private void updateNav(int current) {
		mNavLayout.removeAllViews();
		// With a single page or none, no dots are shown.
		if (mPages.size() < 2) {
			return;
		}
		int size = (int) ViewUtil.dip2px(getContext(), 6);
		for (int i = 0; i < mPages.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// The current page's dot is solid white, and the others are half-transparent.
			d.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
			// A 1 px dark outline keeps the dots visible on light images.
			d.setStroke(1, 0x80000000);
			dot.setBackgroundDrawable(d);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half a dot's width on each side, so neighbouring dots are one dot width apart.
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			mNavLayout.addView(dot, lp);
		}
	}
}
