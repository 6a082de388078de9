package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener when it is scrolled: onTop at the top, onBottom at the end
 * of its content, onChange for any other position.
 */
public class MyScrollChangedView extends ScrollView {

    /**
     * Exactly one of these is called on each scroll change, not only when an edge is first
     * reached.
     */
    public interface OnBorderListener {
        void onTop();

        void onBottom();

        void onChange();
    }

    private OnBorderListener onBorderListener;

    public MyScrollChangedView(Context context) {
        super(context);
    }

    public MyScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollChangedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onBorderListener == null) {
            return;
        }
        // Zero or less counts as the top.
        if (t <= 0) {
            onBorderListener.onTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            onBorderListener.onBottom();
        } else {
            onBorderListener.onChange();
        }
    }
}
