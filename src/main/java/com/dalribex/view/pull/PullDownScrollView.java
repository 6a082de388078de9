package com.dalribex.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-down to refresh around one content view (a ScrollView, a list, an empty-state layout).
 * When the content is at its top, dragging down pulls the elastic header into sight; released
 * beyond the header's height it stays open, shows "refreshing" and calls the
 * {@link PullRefreshListener}; {@link #finishRefresh()} closes it again.
 */
public class PullDownScrollView extends LinearLayout {

    /** Called when the user has pulled far enough and let go. */
    public interface PullRefreshListener {
        void onRefresh(PullDownScrollView view);
    }

    /** The drag moves the header by a part of the finger's way, so it feels elastic. */
    private static final float DRAG_RATIO = 2f;

    private IPullDownElastic elastic;
    private View header;
    private int headerHeight;
    private int state = IPullDownElastic.DONE;
    private PullRefreshListener refreshListener;
    private final int touchSlop;
    private float startY;
    private boolean dragging;

    public PullDownScrollView(Context context) {
        this(context, null);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(PullRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Puts the elastic's header above the content, hidden until pulled. */
    public void setPullDownElastic(IPullDownElastic elastic) {
        // A new elastic replaces the old header, so there is only ever one header, at index 0.
        if (header != null) {
            removeView(header);
        }
        this.elastic = elastic;
        header = elastic.getElasticLayout();
        headerHeight = elastic.getElasticHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin of its own height pushes the header fully above the view.
        lp.topMargin = -headerHeight;
        addView(header, 0, lp);
        state = IPullDownElastic.DONE;
        elastic.changeElasticState(state, false);
    }

    /** Ends a refresh: notes the time and hides the header. */
    public void finishRefresh() {
        if (elastic == null) {
            return;
        }
        // The time of this refresh, shown under the tip once the header is idle again.
        elastic.setLastUpdateText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        setState(IPullDownElastic.DONE);
        setHeaderOffset(0);
    }

    private void setState(int newState) {
        // isBack is true only for release-to-refresh back to pull-to-refresh, the one move that
        // turns the arrow back down.
        boolean isBack = state == IPullDownElastic.RELEASE_To_REFRESH && newState == IPullDownElastic.PULL_To_REFRESH;
        // Repeats are ignored, so the arrow animation does not restart on every move event.
        if (newState != state) {
            state = newState;
            elastic.changeElasticState(newState, isBack);
        }
    }

    /** How far the header shows, in pixels (0 = hidden). */
    private void setHeaderOffset(int offset) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Offset 0 gives a margin of -headerHeight (hidden); offset headerHeight gives 0 (fully
        // shown).
        lp.topMargin = offset - headerHeight;
        header.setLayoutParams(lp);
    }

    /**
     * Only the first visible child besides the header is checked; while it can still scroll up,
     * the touch stays with it.
     */
    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child.getVisibility() == VISIBLE) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches go to the content and the header stays open.
        if (elastic == null || state == IPullDownElastic.REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point recorded here is the origin of the drag once the gesture is
                // intercepted.
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Taken over only on a downward move past the touch slop with the content at its
                // top; taps and upward moves still reach the content.
                if (ev.getY() - startY > touchSlop && !contentCanScrollUp()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (elastic == null || state == IPullDownElastic.REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event, so the drag is measured from here.
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger's travel: 240 px down shows 120 px. It is
                // never negative, so moving back up only closes it.
                int offset = (int) Math.max(0, (ev.getY() - startY) / DRAG_RATIO);
                if (offset > 0) {
                    dragging = true;
                }
                setHeaderOffset(offset);
                // Pulling the header's full height into view arms the refresh.
                setState(offset >= headerHeight ? IPullDownElastic.RELEASE_To_REFRESH : IPullDownElastic.PULL_To_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never moved the header ends without changing the state.
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (state == IPullDownElastic.RELEASE_To_REFRESH) {
                    setState(IPullDownElastic.REFRESHING);
                    // Holds the header fully open until finishRefresh closes it.
                    setHeaderOffset(headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    setState(IPullDownElastic.DONE);
                    setHeaderOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
