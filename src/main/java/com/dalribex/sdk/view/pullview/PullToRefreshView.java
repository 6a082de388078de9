/*
 * Moves the header and footer into view by scrolling this layout itself: a negative scrollY
 * reveals the header, a positive one the footer, and 0 shows only the content.
 * onInterceptTouchEvent takes over a gesture once startPull judges it to be a pull. onTouchEvent
 * then follows the finger at half speed, and on release it either starts a refresh or load or
 * scrolls back to 0. mPullRefreshing and mPullLoading block new pulls until the caller's matching
 * finish method clears them.
 */
package com.dalribex.sdk.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载：包住一个列表（或其他可滚动的控件），头部在上沿之外、底部在下沿之外，
 * 本控件的高度只算内容。内容在顶部时下拉露出头部，
 * 松手时拉够头部高度就刷新（OnHeaderRefreshListener）；内容在底部时上拉露出底部，拉够就加载
 * （OnFooterLoadListener）。调用方取完数据后以 onHeaderRefreshFinish / onFooterLoadFinish 收起。
 */
public class PullToRefreshView extends LinearLayout {

	/** 下拉刷新 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载 */
	public interface OnFooterLoadListener {
		void onFooterLoad(PullToRefreshView view);
	}

	/**
	 * Direction of the current gesture, decided once per gesture in startPull.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** 手指移动与头部移动之比 */
	private static final float PULL_RATIO = 2f;

	private final ListViewHeader mHeaderView;
	private final ListViewFooter mFooterView;
	/**
	 * 60 dp and 50 dp, which are also the scroll distances a pull must reach to trigger.
	 */
	private final int mHeaderHeight;
	private final int mFooterHeight;
	/**
	 * Movement at or below this many pixels is not treated as a pull.
	 */
	private final int mTouchSlop;
	/** 判断是否到顶、到底的内容控件 */
	private View mTargetView;
	private boolean mEnablePullRefresh = true;
	private boolean mEnableLoadMore = true;
	/**
	 * Set when a refresh or load starts, and cleared only by the matching finish method.
	 */
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private int mPullState = PULL_NONE;
	/**
	 * Raw screen Y of the last handled touch point.
	 */
	private float mLastY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new ListViewHeader(context);
		LayoutParams hlp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// The negative margin puts the header just above the top edge, so it takes no visible
		// space until scrolled in.
		hlp.topMargin = -mHeaderHeight;
		// super.addView bypasses the reordering in this class's addView.
		super.addView(mHeaderView, 0, hlp);
		mFooterView = new ListViewFooter(context);
		LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight);
		flp.bottomMargin = -mFooterHeight;
		// Index -1 appends; the negative bottom margin hides the footer below the bottom edge.
		super.addView(mFooterView, -1, flp);
	}

	/** 内容加在头部与底部之间 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Other children go between header and footer; e.g. with the header at 0 and the footer at
		// 1, index -1 becomes 1, and index 0 also becomes 1.
		if (child != mHeaderView && child != mFooterView && mFooterView != null) {
			int footerIndex = indexOfChild(mFooterView);
			if (footerIndex >= 0 && (index < 0 || index > footerIndex)) {
				index = footerIndex;
			}
			// Keeps position 0 for the header.
			if (index == 0) {
				index = 1;
			}
		}
		super.addView(child, index, params);
	}

	public ListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public ListViewFooter getFooterView() {
		return mFooterView;
	}

	/** 以 view 判断是否到顶、到底（列表与宫格切换时调用） */
	public void setAdapterView(AdapterView<?> view) {
		// Replaces the default of using the first content child for the top and bottom checks.
		mTargetView = view;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnableLoadMore = enable;
		// Hiding the footer also takes it out of layout.
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/** 正在刷新 */
	public boolean ismPullRefreshingload() {
		return mPullRefreshing;
	}

	/** 正在加载 */
	public boolean ismPullLoadingload() {
		return mPullLoading;
	}

	/** 刷新完成，收起头部 */
	public void onHeaderRefreshFinish() {
		mPullRefreshing = false;
		mHeaderView.setState(ListViewHeader.STATE_NORMAL);
		// Snaps straight back with no animation.
		scrollTo(0, 0);
	}

	/** 加载完成，收起底部 */
	public void onFooterLoadFinish() {
		mPullLoading = false;
		mFooterView.setState(ListViewFooter.STATE_NORMAL);
		scrollTo(0, 0);
	}

	/** 不经手势开始加载（列表滚到底时由调用方触发） */
	public void footerLoadingFromExternal() {
		// Ignored while load-more is disabled or while either operation is already running.
		if (mEnableLoadMore && !mPullLoading && !mPullRefreshing) {
			footerLoading();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Masking drops the pointer-index bits of multi-touch actions.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child; mLastY stays at the
			// down point, so the first drag step includes the slop distance.
			return startPull(ev.getRawY() - mLastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mPullState = PULL_NONE;
			// Claiming the down event keeps the later events of the gesture coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Small moves are absorbed until startPull decides a direction.
			if (mPullState == PULL_NONE && !startPull(y - mLastY)) {
				return true;
			}
			// Finger movement is halved; e.g. a 40 px downward drag from scrollY 0 gives 0 - 20 =
			// -20.
			int scroll = getScrollY() - (int) ((y - mLastY) / PULL_RATIO);
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// A down pull is capped at 0, so pushing back up stops at the resting position
				// instead of revealing the footer.
				scrollTo(0, Math.min(scroll, 0));
				// Ready once the header is fully shown, e.g. scrollY -120 with a 120 px header.
				mHeaderView.setState(getScrollY() <= -mHeaderHeight ? ListViewHeader.STATE_READY
						: ListViewHeader.STATE_NORMAL);
			} else {
				scrollTo(0, Math.max(scroll, 0));
				mFooterView.setState(getScrollY() >= mFooterHeight ? ListViewFooter.STATE_READY
						: ListViewFooter.STATE_NORMAL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel either commits at full header or footer height or snaps back.
			if (mPullState == PULL_DOWN) {
				if (getScrollY() <= -mHeaderHeight) {
					headerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			} else if (mPullState == PULL_UP) {
				if (getScrollY() >= mFooterHeight) {
					footerLoading();
				} else {
					scrollTo(0, 0);
				}
			}
			// Reset so that the next gesture is decided afresh.
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 手指移动 dy 后是否开始下拉或上拉 */
	private boolean startPull(float dy) {
		// No new pull starts while a refresh or load is showing.
		if (mPullRefreshing || mPullLoading) {
			return false;
		}
		View target = targetView();
		// A down pull needs a move past the slop and content that can't scroll further up; with no
		// target, the pull is allowed.
		if (dy > mTouchSlop && mEnablePullRefresh && (target == null || !target.canScrollVertically(-1))) {
			mPullState = PULL_DOWN;
		} else if (dy < -mTouchSlop && mEnableLoadMore && (target == null || !target.canScrollVertically(1))) {
			mPullState = PULL_UP;
		} else {
			return false;
		}
		return true;
	}

	private View targetView() {
		if (mTargetView != null) {
			return mTargetView;
		}
		// Falls back to the first child that is neither header nor footer.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private void headerRefreshing() {
		mPullRefreshing = true;
		mHeaderView.setState(ListViewHeader.STATE_REFRESHING);
		// Holds the header fully open while refreshing.
		scrollTo(0, -mHeaderHeight);
		if (mOnHeaderRefreshListener != null) {
			// The listener is called synchronously after the state change, and the header stays
			// open until onHeaderRefreshFinish.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mPullLoading = true;
		mFooterView.setState(ListViewFooter.STATE_LOADING);
		// Holds the footer fully shown while loading, also when footerLoadingFromExternal starts
		// it without a drag.
		scrollTo(0, mFooterHeight);
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}
}
