/*
 * Paints a round progress indicator itself instead of using a drawable. The constructor fixes the
 * range at 0-100 in determinate mode and removes the progress drawable and background. onMeasure
 * makes the view square, and onDraw paints a full grey ring, an orange arc from 12 o'clock whose
 * sweep grows with progress, and the whole-number percentage centred inside.
 */
package com.dalribex.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress bar: a grey ring filled clockwise from the top as the progress (0-100) grows,
 * with the percentage written in its middle.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private static final int COLOR_REACHED = Color.rgb(0xff, 0x66, 0x00);
    private static final int COLOR_UNREACHED = Color.rgb(0xe5, 0xe5, 0xe5);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The horizontal style gives a determinate bar, so getProgress drives the drawing.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        setProgressDrawable(null);
        setBackground(null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default side is 100dp; each axis is resolved against its spec and the smaller wins,
        // so an exact 300 px width with a wrapped height at density 2 gives a 200 px square.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight());
        // The stroke is 1/12 of the side and the arc rectangle is inset by half of it so the ring
        // stays inside the view: side 300 gives stroke 25 and a rectangle from 12.5 to 287.5.
        float stroke = side / 12;
        arc.set(stroke / 2, stroke / 2, side - stroke / 2, side - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(COLOR_UNREACHED);
        canvas.drawArc(arc, 0, 360, false, paint);
        // Progress 30 of 100 sweeps 108 degrees; starting at -90 puts the start at 12 o'clock and
        // the sweep runs clockwise. Math.max keeps a max of 0 from dividing by zero.
        float sweep = 360f * getProgress() / Math.max(1, getMax());
        paint.setColor(COLOR_REACHED);
        canvas.drawArc(arc, -90, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(side / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates: progress 2 of max 3 shows 66%.
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the text's vertical middle sits on the centre.
        canvas.drawText(text, side / 2, side / 2 - (fm.ascent + fm.descent) / 2, paint);
    }
}
