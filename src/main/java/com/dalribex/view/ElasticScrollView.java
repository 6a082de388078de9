/*
 * Lets the single child of a ScrollView be dragged past the top or bottom by re-laying it out
 * directly during touch moves, then animates it back to its saved bounds on release. The child is
 * taken after inflation. The elastic handling runs before ScrollView's own touch handling, so
 * normal scrolling still works away from the edges.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled past its top or bottom edge and springs back when
 * released.
 */
public class ElasticScrollView extends ScrollView {

    /**
     * Set only in onFinishInflate, so a view built in code rather than inflated from XML never
     * gets the elastic behaviour.
     */
    private View inner;
    private float lastY;
    /**
     * The child's bounds before the pull began; empty means no pull past an edge is in progress.
     */
    private final Rect normal = new Rect();

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner != null) {
            handle(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void handle(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!normal.isEmpty()) {
                    // The layout snaps straight back while the animation starts from the pulled
                    // offset, so the child is drawn sliding home from where it was released.
                    TranslateAnimation back = new TranslateAnimation(0, 0, inner.getTop() - normal.top, 0);
                    back.setDuration(200);
                    inner.startAnimation(back);
                    inner.layout(normal.left, normal.top, normal.right, normal.bottom);
                    normal.setEmpty();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Only half of the finger's travel moves the child, which gives resistance: a
                // finger moving up 30 px gives dy = 15, so the child's top rises 15 px.
                int dy = (int) (lastY - y) / 2;
                lastY = y;
                if (atEdge()) {
                    if (normal.isEmpty()) {
                        normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                    }
                    inner.layout(inner.getLeft(), inner.getTop() - dy, inner.getRight(), inner.getBottom() - dy);
                }
                break;
            default:
                break;
        }
    }

    private boolean atEdge() {
        // offset is the scroll position at the very bottom (content height minus view height). A
        // scrollY of 0 is the top.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY >= offset;
    }
}
