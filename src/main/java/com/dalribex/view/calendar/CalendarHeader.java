/*
 * Splits its width into seven equal columns and draws each weekday name centred in its column,
 * Saturday and Sunday in orange and the rest in dark grey.
 */
package com.dalribex.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The row of weekday names over a calendar, Sunday first.
 */
public class CalendarHeader extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textSize;

    public CalendarHeader(Context context) {
        super(context);
        // The default is 14 sp turned into pixels by the font scale, so it follows the user's text
        // size; setTextSize takes pixels.
        textSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setHeaderBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setHeaderBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }

    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically: with ascent -20 and descent 5, the baseline is half the
        // height plus 7.5.
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < WEEK.length; i++) {
            // Columns 0 and 6 are Sunday and Saturday.
            boolean weekend = i == 0 || i == 6;
            paint.setColor(weekend ? Color.rgb(0xff, 0x66, 0x00) : Color.rgb(0x33, 0x33, 0x33));
            canvas.drawText(WEEK[i], cell * i + cell / 2, y, paint);
        }
    }
}
