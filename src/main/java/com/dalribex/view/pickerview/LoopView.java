/*
 * Keeps the wheel's state as an anchor item (positon) plus a pixel offset (totalScrollY); the
 * selected index is positon plus the offset rounded to whole rows, then wrapped for cyclic wheels
 * or clamped otherwise. onDown cancels any running timer task, onScroll adds the finger's movement
 * to the offset, and fling and tap each start a timer task ticking every 10 ms. When the finger
 * lifts with no task running, onScrollFinished snaps the offset to a whole row and reports the
 * selection. onDraw reads the same two fields to lay out the rows around the centre.
 */
package com.dalribex.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel picker of text items: the item in the middle band is the selected one. It scrolls with
 * the finger, flings ({@link LoopTimerTask}), settles on the nearest item when it stops, scrolls
 * to a tapped item ({@link MyTimerTask}) and then tells its {@link LoopListener}. Cyclic wheels
 * go round; others stop at their first and last items.
 */
public class LoopView extends View {

    /**
     * Sets both the measured height (7 rows) and, through half in onDraw, how many rows are
     * painted.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final int COLOR_SELECTED = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_OTHER = Color.rgb(0xaf, 0xaf, 0xaf);
    private static final int COLOR_LINE = Color.rgb(0xc5, 0xc5, 0xc5);

    /** Scroll offset in pixels from the item at {@link #positon}. */
    int totalScrollY;
    /** The item shown in the middle when totalScrollY is 0. */
    int positon;
    /** Row height as a multiple of the text height. */
    float lineSpacing = 2.0f;
    /**
     * Equals the text size in pixels; with scaledDensity 2 the text is 32 px, itemHeight is 2.0 *
     * 32 = 64 px, and onMeasure asks for 7 * 64 = 448 px plus padding.
     */
    int textHeight;
    boolean isLoop = true;
    List<String> arrayList = new ArrayList<String>();
    /**
     * Built in the constructor as a MessageHandler bound to this view.
     */
    Handler handler;

    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Timer timer;
    private LoopListener listener;
    private boolean isViewYear;
    private final int textSize;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        // 16 scaled pixels converted to device pixels and truncated.
        textSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        paintText.setTextSize(textSize);
        paintText.setTextAlign(Paint.Align.CENTER);
        textHeight = textSize;
        paintLine.setColor(COLOR_LINE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or tap scroll, so the wheel stays where the
                // finger caught it.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distanceY as the previous point minus the current one,
                // so moving the finger up makes the offset grow and later items come to the
                // middle.
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    // Limits let the first item reach the middle at the top and the last at the
                    // bottom: positon 2, 10 items, row 64 px gives min -128 and max 7 * 64 = 448.
                    int min = (int) (-positon * itemHeight());
                    int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The task gets the Timer it runs on, so it can cancel that timer itself.
                startTimer(new LoopTimerTaskHolder() {
                    @Override
                    public java.util.TimerTask make(Timer t) {
                        return new LoopTimerTask(LoopView.this, velocityY, t);
                    }
                });
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows from the centre to the tap: a tap 100 px below centre with 64 px rows gives
                // round(1.56) = 2, so the target is two items past the selected one. The target is
                // not wrapped or clamped here.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                final int target = getSelectItem(LoopView.this) + rows;
                startTimer(new LoopTimerTaskHolder() {
                    @Override
                    public java.util.TimerTask make(Timer t) {
                        return new MyTimerTask(LoopView.this, target, t);
                    }
                });
                return true;
            }
        });
    }

    private interface LoopTimerTaskHolder {
        java.util.TimerTask make(Timer t);
    }

    /**
     * Cancelling first keeps at most one task running; it starts at once and repeats every 10 ms.
     */
    private void startTimer(LoopTimerTaskHolder holder) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(holder.make(timer), 0L, 10L);
    }

    /**
     * Setting the field to null is what onTouchEvent checks to decide that no animation is
     * running.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    float itemHeight() {
        return lineSpacing * textHeight;
    }

    /** The index of the item in the middle band. */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Example: positon 0, totalScrollY -70, row 64 px gives round(-1.09) = -1; a cyclic wheel
        // of 10 items turns that into ((-1 % 10) + 10) % 10 = 9, the last item.
        int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight());
        if (loopView.isLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    /** Settles on the nearest item and tells the listener. */
    static void onScrollFinished(LoopView loopView) {
        float h = loopView.itemHeight();
        // Only the offset is snapped, not positon: 100 px with 64 px rows gives round(1.5625) = 2,
        // so the offset becomes 128.
        loopView.totalScrollY = (int) (Math.round(loopView.totalScrollY / h) * h);
        loopView.invalidate();
        // Runs after the snap, so the listener reads the index of the row now in the middle.
        loopView.onForceSelect();
    }

    /** Tells the listener which item is selected now. */
    void onForceSelect() {
        if (listener != null) {
            listener.onItemSelect(getSelectItem(this));
        }
    }

    public int getCurrentItem() {
        return getSelectItem(this);
    }

    public void setCurrentItem(int item) {
        cancelTimer();
        // The offset is reset so the item shown is the given index, wrapped or clamped by
        // getSelectItem; the listener is not called.
        positon = item;
        totalScrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setNotLoop() {
        setCyclic(false);
    }

    /** Shows the items as years ("2026年"). */
    public void setIsViewYear(boolean isViewYear) {
        this.isViewYear = isViewYear;
        invalidate();
    }

    public void setList(List<String> list) {
        // Null becomes an empty list; the given list is kept as the reference, and positon and the
        // offset are left as they were.
        arrayList = list == null ? new ArrayList<String>() : list;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or at-most height from the parent override the seven-row
        // height.
        int h = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Only a plain drag ends here with a snap: onSingleTapUp and onFling run inside
        // gestureDetector.onTouchEvent above and leave a timer set, while onDown had cleared it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timer == null) {
            onScrollFinished(this);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating timer so it does not keep ticking once the view leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // The two lines mark a band one row high around the centre, where the selected item sits.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintLine);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintLine);
        // Whole rows scrolled, plus the remainder in pixels: offset 100 with 64 px rows gives
        // first 2 and offset -28.
        int first = Math.round(totalScrollY / h);
        float offset = totalScrollY - first * h;
        int selected = getSelectItem(this);
        // half is 4, so nine rows are painted, one more above and below the seven visible, which
        // fills the edges while the wheel is between rows.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = positon + first + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * h - offset;
            // Distance from the centre as a fraction of four rows, capped at 1 on the next line:
            // the middle row is drawn at full size and rows four away at 75%.
            float distance = Math.abs(y - centerY) / (h * half);
            paintText.setTextSize(textSize * (1f - 0.25f * Math.min(1f, distance)));
            // A cyclic list shorter than nine items can paint the same index twice; only the copy
            // within half a row of the centre gets the dark colour.
            paintText.setColor(index == selected && Math.abs(y - centerY) < h / 2 ? COLOR_SELECTED : COLOR_OTHER);
            String text = arrayList.get(index) + (isViewYear ? "年" : "");
            // Because textHeight equals the text size, a baseline half a text height below the row
            // centre roughly centres the text vertically.
            canvas.drawText(text, getWidth() / 2f, y + textHeight / 2f, paintText);
        }
    }
}
