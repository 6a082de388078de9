/*
 * Draws a vertical wheel of adapter items and turns drags and flings into a pixel offset plus a
 * current index. onTouchEvent feeds finger movement to doScroll, which turns each full item height
 * of offset into an index change through setCurrentItem. On release, either a Scroller fling
 * starts, whose positions computeScroll passes to doScroll, or justify snaps the leftover offset
 * to the nearest item. onDraw paints the items around currentItem, shifted by the offset and faded
 * by distance from the center.
 */
package com.dalribex.sdk.view.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择器：上下拖动或甩动选择 adapter 的一项，松手后停在最近的一项上，getCurrentItem 给出选中项。
 */
public class WheelView extends View {

	/** 选中项改变 */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/** 与 OnWheelChangedListener 相同，旧名 */
	public interface AbOnWheelChangedListener extends OnWheelChangedListener {
	}

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_TEXT_SIZE = 30;

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;
	private String label;
	private int valueTextSize = DEFAULT_TEXT_SIZE;
	private int labelTextSize = DEFAULT_TEXT_SIZE;
	private int valueTextColor = 0xF0000000;
	private int labelTextColor = 0xF0000000;
	private Drawable centerSelectDrawable;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 拖动中未满一项的偏移（像素，向下为正） */
	private int scrollingOffset;
	private float lastTouchY;
	private boolean isScrolling;
	/**
	 * Drives flings; computeScroll reads its y positions.
	 */
	private final Scroller scroller;
	/**
	 * Holds the Scroller y from the previous computeScroll, so doScroll gets only the change since
	 * then. It is reset to 0 because each fling starts at 0.
	 */
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	/**
	 * ViewConfiguration scales these to screen density. Movement below touchSlop counts as a tap,
	 * and a release slower than minFlingVelocity counts as a plain release.
	 */
	private final int touchSlop;
	private final int minFlingVelocity;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		valuePaint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// Keeps the index inside the new adapter, and an empty adapter gives index 0. This clamp
		// does not notify listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中 index；循环时越界的下标绕回，不循环时越界不变 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			// 还没有 adapter 时先记下，setAdapter 时再按项数校正
			currentItem = Math.max(0, index);
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps in both directions, e.g. with count 12, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		// Listeners run only on an actual change and iterate over a copy, so a listener may add
		// listeners while it is being called.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** 选中项右边的说明文字 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setValueTextSize(int size) {
		valueTextSize = size;
		requestLayout();
		invalidate();
	}

	public void setLabelTextSize(int size) {
		labelTextSize = size;
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelTextColor = color;
		invalidate();
	}

	/** 选中项背后的图 */
	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 每项的高度 */
	public int getItemHeight() {
		// Each row is twice the value text size, e.g. 60 pixels at the default size of 30.
		return valueTextSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		valuePaint.setTextSize(valueTextSize);
		int maxLen = adapter == null ? 0 : adapter.getMaximumLength();
		// The width fits maxLen digit-wide characters but never fewer than four, so a negative
		// length such as StringWheelAdapter.DEFAULT_LENGTH still leaves room for four.
		int wanted = (int) (valuePaint.measureText("0") * Math.max(maxLen, 4)) + getPaddingLeft() + getPaddingRight();
		int width = resolveSize(wanted, widthMeasureSpec);
		// The height asks for exactly visibleItems rows, e.g. 5 × 60 = 300 pixels plus padding;
		// resolveSize lets the parent's spec override it.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		// The highlight is drawn beneath the text, and it is drawn even when there are no items.
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			centerSelectDrawable.draw(canvas);
		}
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		valuePaint.setTextSize(valueTextSize);
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// Moves the baseline so that the vertical middle of the text sits on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// Draws one extra row on each side so that rows sliding in by scrollingOffset appear, e.g.
		// 5 visible items draw rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Alpha falls linearly from 0xF0 at the center to 20 percent of that at or beyond the
			// outermost row.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
			valuePaint.setColor(valueTextColor);
			valuePaint.setAlpha((int) (0xF0 * (1 - distance * 0.8f)));
			canvas.drawText(text, centerX, y + baselineShift, valuePaint);
		}
		if (label != null) {
			labelPaint.setTextSize(labelTextSize);
			labelPaint.setColor(labelTextColor);
			String text = adapter.getItem(currentItem);
			float textHalf = text == null ? 0 : valuePaint.measureText(text) / 2;
			// Places the label right of the selected text, with a gap of a quarter of the label
			// size, on the value baseline; scrollingOffset is not applied to it.
			canvas.drawText(label, centerX + textHalf + labelTextSize / 4f, centerY + baselineShift, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled or empty wheels do not scroll, and doScroll needs a nonzero count.
		if (!isEnabled() || itemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running fling where it is. Asking the parent not to intercept keeps
			// a scrolling container from taking the drag.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			isScrolling = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastTouchY;
			// Nothing moves until the finger passes touchSlop. lastTouchY is not updated
			// meanwhile, so the first scroll step includes the whole distance travelled.
			if (!isScrolling && Math.abs(dy) < touchSlop) {
				break;
			}
			isScrolling = true;
			lastTouchY = event.getY();
			doScroll((int) dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrolling) {
				velocityTracker.computeCurrentVelocity(1000);
				float vy = velocityTracker.getYVelocity();
				// Only a real ACTION_UP above the fling threshold flings; a cancel or a slow
				// release snaps to the nearest item. The fling's y range is bounded by the full
				// list height in both directions.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(vy) > minFlingVelocity) {
					lastScrollerY = 0;
					int range = getItemHeight() * itemsCount();
					scroller.fling(0, 0, 0, (int) vy, 0, 0, -range, range);
					invalidate();
				} else {
					justify();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A release without any drag counts as a click.
				performClick();
			}
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame passes the change in scroller y to doScroll and requests
		// another frame, and justify snaps once it finishes. Outside a fling, a leftover offset
		// with no drag in progress is snapped too.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				justify();
			}
			invalidate();
		} else if (scrollingOffset != 0 && !isScrolling) {
			justify();
		}
	}

	/** 按像素滚动，满一项就换选中项 */
	private void doScroll(int delta) {
		// A positive offset moves the content down, toward earlier items. steps truncates toward
		// zero, so the part below one item stays in scrollingOffset. Example: item height 60,
		// currentItem 5 and offset 130 give steps 2, item 3 and offset 10.
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		int count = itemsCount();
		if (cyclic) {
			// Non-cyclic wheels stop at the first item but let it be pulled up to half an item
			// further. Example: currentItem 1 and offset 200 become item 0 with offset 30, which
			// justify then snaps back to item 0.
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, steps * itemHeight + itemHeight / 2);
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
			scrollingOffset = Math.max(scrollingOffset, steps * itemHeight - itemHeight / 2);
		}
		scrollingOffset -= steps * itemHeight;
		setCurrentItem(pos);
		invalidate();
	}

	/** 停在最近的一项上 */
	private void justify() {
		// A leftover under half an item is dropped, and more than half moves one item: toward the
		// previous item for a positive offset. Example: item height 60 and offset -40 select
		// currentItem + 1.
		isScrolling = false;
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		scrollingOffset = 0;
		if (Math.abs(offset) > itemHeight / 2) {
			setCurrentItem(offset > 0 ? currentItem - 1 : currentItem + 1);
		}
		invalidate();
	}
}
