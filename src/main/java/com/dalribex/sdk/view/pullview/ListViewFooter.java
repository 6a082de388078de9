/*
 * Footer row for PullToRefreshView with a spinner and a status line; setState changes the text for
 * pulling, ready and loading, and shows the spinner only while loading.
 */
package com.dalribex.sdk.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载的底部：进度圈加一行状态文字。
 */
public class ListViewFooter extends LinearLayout {
	/** 上拉中 */
	public static final int STATE_NORMAL = 0;
	/** 松开即加载 */
	public static final int STATE_READY = 1;
	/** 加载中 */
	public static final int STATE_LOADING = 2;

	private final ProgressBar progressBar;
	private final TextView tipsView;
	/**
	 * Starts at -1, which matches no state, so the constructor's first setState isn't skipped by
	 * the equality check.
	 */
	private int state = -1;

	public ListViewFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		// The spinner is a 30 dp square, and the text is padded by a third of that.
		int size = (int) (30 * context.getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		tipsView = new TextView(context);
		tipsView.setTextColor(Color.DKGRAY);
		tipsView.setPadding(size / 3, 0, 0, 0);
		addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Repeated calls with the same state, which come often during a drag, do no work.
		if (this.state == state) {
			return;
		}
		this.state = state;
		if (state == STATE_READY) {
			tipsView.setText("松开加载更多");
		} else if (state == STATE_LOADING) {
			tipsView.setText("正在加载...");
		} else {
			tipsView.setText("上拉加载更多");
		}
		progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
	}
}
