/*
 * Header row for PullToRefreshView, made of a status line plus either an indeterminate spinner or,
 * once one is set, a frame animation. setState changes the text and shows a refresh indicator only
 * in STATE_REFRESHING. updateAnimation keeps the animation running exactly while the state is
 * STATE_REFRESHING and stopped otherwise.
 */
package com.dalribex.sdk.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：动画或进度圈加一行状态文字。
 */
public class ListViewHeader extends LinearLayout {
	/** 下拉中 */
	public static final int STATE_NORMAL = 0;
	/** 松开即刷新 */
	public static final int STATE_READY = 1;
	/** 刷新中 */
	public static final int STATE_REFRESHING = 2;

	private final ImageView animView;
	private final ProgressBar progressBar;
	private final TextView tipsView;
	private AnimationDrawable animationDrawable;
	/**
	 * -1 so that the constructor's setState(STATE_NORMAL) passes the same-state check.
	 */
	private int state = -1;

	public ListViewHeader(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		animView = new ImageView(context);
		// Both indicators start hidden.
		animView.setVisibility(GONE);
		addView(animView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(GONE);
		int size = (int) (30 * context.getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		tipsView = new TextView(context);
		tipsView.setTextColor(Color.DKGRAY);
		tipsView.setPadding(size / 3, 0, 0, 0);
		addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	/** 刷新时播放的动画（代替进度圈） */
	public void setAnimationDrawable(AnimationDrawable drawable) {
		animationDrawable = drawable;
		animView.setImageDrawable(drawable);
		animView.setVisibility(drawable == null ? GONE : VISIBLE);
		// While an animation is set, setState no longer touches the spinner, so it stays hidden.
		progressBar.setVisibility(GONE);
		// Applies the current state at once, so setting an animation during a refresh starts it
		// immediately.
		updateAnimation();
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		if (state == STATE_READY) {
			tipsView.setText("松开刷新");
		} else if (state == STATE_REFRESHING) {
			tipsView.setText("正在刷新...");
		} else {
			tipsView.setText("下拉刷新");
		}
		// With no animation, the spinner shows only while refreshing; with one, the spinner is
		// left alone.
		if (animationDrawable == null) {
			progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		}
		updateAnimation();
	}

	private void updateAnimation() {
		if (animationDrawable == null) {
			return;
		}
		if (state == STATE_REFRESHING) {
			animationDrawable.start();
		} else {
			animationDrawable.stop();
		}
	}
}
