/*
 * Single-column picker built on a ScrollView holding a vertical list of TextViews. The real items
 * are framed by blank rows, so the middle visible row can reach the first and last item. Scrolling
 * updates the highlighted row live. When a touch ends, a polling task waits for scrolling to stop,
 * then snaps to the nearest row and reports it. setOffset must be called before setItems, because
 * the padding and the view height are fixed there.
 */
package com.dalribex.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择器。上下各补 offset 个空行，显示 offset*2+1 行，中间一行为选中项。
 * 回调里的 selectedIndex 含上方的补位，即列表下标 + offset。
 */
public class OneColumnWheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Blank rows added above and below the real items.
	 */
	private int offset = 1;
	private int displayItemCount;
	/**
	 * Index into the padded list. The default of 1 is the first real item when offset is 1.
	 */
	private int selectedIndex = 1;
	private int itemHeight = 0;
	private OnWheelViewListener onWheelViewListener;

	public OneColumnWheelView(Context context) {
		super(context);
		init(context);
	}

	public OneColumnWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		// Set before the views are created, because createView uses it to size this view. With an
		// offset of 2, five rows are visible.
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		refreshItemView();
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		// The row height is measured only once, from the first row created. Every row is assumed
		// to share it.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			android.view.ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null) {
				// For example, an offset of 1 and a row height of 50 px give a 150 px view. If
				// there are no layout params yet, the height is left unchanged.
				lp.height = itemHeight * displayItemCount;
				setLayoutParams(lp);
			}
		}
		return tv;
	}

	/** 选中列表中的第 position 项（不含补位） */
	public void setSeletion(int position) {
		// The highlight is set at once. The scroll is posted so it runs after the pending layout.
		selectedIndex = position + offset;
		refreshItemView();
		post(new Runnable() {
			@Override
			public void run() {
				// With scrollY at position × itemHeight, the top visible row is padded index
				// position, so the middle row is position + offset.
				smoothScrollTo(0, position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight > 0) {
			// Updates the highlight during scrolling without calling the listener.
			selectedIndex = Math.round(t / (float) itemHeight) + offset;
			refreshItemView();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The delay lets a fling start before the task checks whether scrolling has stopped.
			postDelayed(scrollerTask, 100);
		}
		return super.onTouchEvent(ev);
	}

	/** 滚动停下后对齐到最近的一行并回调 */
	private final Runnable scrollerTask = new Runnable() {
		private int lastY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			// Polls every 50 ms and only goes on once two readings match, that is, once the scroll
			// has come to rest.
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			lastY = -1;
			if (itemHeight == 0) {
				return;
			}
			// For example, with a row height of 100 and scrollY of 260, the index rounds to 3. The
			// view snaps to 300, and with an offset of 1 selectedIndex becomes 4, which is list
			// item 3.
			int index = Math.round(y / (float) itemHeight);
			smoothScrollTo(0, index * itemHeight);
			selectedIndex = index + offset;
			refreshItemView();
			// The bound check keeps a snap past the last row from reaching the listener.
			if (onWheelViewListener != null && selectedIndex < items.size()) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	/**
	 * Only the row at selectedIndex gets the highlight colour. All other rows are greyed.
	 */
	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			View v = views.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == selectedIndex ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
			}
		}
	}
}
