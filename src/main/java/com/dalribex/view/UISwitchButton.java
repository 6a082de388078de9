package com.dalribex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a track with a round thumb that sits right (on, green) or left (off, grey).
 * A tap toggles it and tells the OnCheckedChangeListener, as any CompoundButton does; code that
 * only shows a state it already knows (from the server, or after an undo) sets it with
 * {@link #setChecked(boolean, int)} without telling the listener.
 */
public class UISwitchButton extends CompoundButton {

    private static final int ON_COLOR = Color.rgb(0x4c, 0xd9, 0x64);
    private static final int OFF_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);
    private static final int DISABLED_ALPHA = 0x80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener listener;
    private final RectF track = new RectF();

    public UISwitchButton(Context context) {
        // Every constructor chains to the three-argument one, so the setup there always runs.
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        // With no drawable and no background, onDraw paints the whole switch.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept here so the silent setChecked can put it back after detaching it.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state; with a non-zero {@code silent} the listener is not told.
     */
    public void setChecked(boolean checked, int silent) {
        if (silent == 0) {
            setChecked(checked);
            return;
        }
        // The listener is detached only around this one call. Any non-zero value counts as silent.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The size is 51×31 dp plus padding, as far as the parent allows. At density 2 that is
        // 102×62 px.
        int w = resolveSize((int) (51 * d) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (31 * d) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        if (h <= 0 || right <= left) {
            return;
        }
        int alpha = isEnabled() ? 0xff : DISABLED_ALPHA;
        track.set(left, top, right, bottom);
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        // setColor also resets alpha, so alpha is applied after each colour.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        // The thumb leaves a margin of h/16, but at least 2 px. With h = 62 the radius is 31 −
        // 3.875 = 27.125.
        float r = h / 2 - Math.max(2f, h / 16);
        // The thumb's centre is half a height from the chosen end, which matches the round cap of
        // the track.
        float cx = isChecked() ? right - h / 2 : left + h / 2;
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, top + h / 2, r, paint);
    }
}
