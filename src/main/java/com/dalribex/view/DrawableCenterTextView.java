/*
 * Centres a left compound drawable together with the text by shifting the whole default TextView
 * drawing sideways. Without a left drawable, or when there is no room to spare, it draws
 * unchanged.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are centred together, as one block, in its width.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The block's width is the text measured with the view's own paint, plus the
            // drawable's intrinsic width and the gap set between them.
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // dx is half the space left inside the padding: a 300 px view with 10 px padding on
            // each side and a 200 px block gives dx = 40.
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            if (dx > 0) {
                // Restoring to the saved count undoes only this translation.
                int save = canvas.save();
                canvas.translate(dx, 0);
                super.onDraw(canvas);
                canvas.restoreToCount(save);
                return;
            }
        }
        super.onDraw(canvas);
    }
}
