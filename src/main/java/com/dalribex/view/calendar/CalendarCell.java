package com.dalribex.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalribex.BJApplication;
import com.dalribex.model.DateInvaild;
import com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One day of a calendar: the day number, its price underneath and its state drawn as colour
 * (today, selected, a past day or one that cannot be booked, a rented day, a day out of rent,
 * a holiday or holiday price, a day with driving restrictions or a discount). A tap tells the
 * calendar's listener the cell's index.
 * A day of 0 is a blank cell outside the month.
 */
public class CalendarCell extends View {

    private static final int COLOR_TEXT = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_PAST = Color.rgb(0xcc, 0xcc, 0xcc);
    private static final int COLOR_TODAY = Color.rgb(0xff, 0x66, 0x00);
    private static final int COLOR_SELECTED = Color.rgb(0x2f, 0x9b, 0xe8);
    private static final int COLOR_ORANGE = Color.rgb(0xff, 0xa5, 0x00);
    private static final int COLOR_NO_RENT = Color.rgb(0xe5, 0xe5, 0xe5);
    private static final int COLOR_HOLIDAY = Color.rgb(0xe6, 0x3f, 0x3f);
    private static final int COLOR_MARK = Color.rgb(0x4c, 0xaf, 0x50);

    private final int index;
    private final boolean showPrice;
    private final boolean ownerCalendar;
    private final Calendar date = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private int iDateYear;
    private int iDateMonth;
    private int iDateDay;
    private boolean today;
    private boolean selected;
    private boolean activeMonth;
    private boolean latDay;
    private boolean orange;
    private int hasRecord;
    private String price = "";
    private int type;
    private boolean holiday;
    private boolean invalid;
    private boolean limit;
    private boolean youhui;
    private AbOnItemClickListener onItemClickListener;

    /**
     * @param index    the cell's place in the calendar (row * 7 + column), told to the listener
     * @param isFlag   true in the owner's calendar (renting out), which shows each day's price
     */
    public CalendarCell(Context context, int index, int cellWidth, int rowHeight, boolean isFlag) {
        // This constructor marks the cell as the owner's, so setSelected keeps the app-wide
        // dateList in step.
        this(context, index, cellWidth, rowHeight, isFlag, true);
    }

    /** A cell of the renter's calendar, which always shows prices. */
    public CalendarCell(Context context, int index, int cellWidth, int rowHeight) {
        // Renter cells show prices and never touch dateList.
        this(context, index, cellWidth, rowHeight, true, false);
    }

    private CalendarCell(Context context, int index, int cellWidth, int rowHeight, boolean isFlag, boolean ownerCalendar) {
        super(context);
        this.index = index;
        this.showPrice = isFlag;
        this.ownerCalendar = ownerCalendar;
        // Sizes are in pixels, as the caller's row layout gives them.
        setLayoutParams(new LinearLayout.LayoutParams(cellWidth, rowHeight));
    }

    /**
     * @param curMonth  the month the calendar shows; cells of other months are not active
     * @param isLatDay  a day before today
     * @param isOrange  a day that is already rented
     * @param hasRecord 1 a day out of rent, 2 a day partly out of rent, 3 a day taken by an order
     * @param type      1 when the price is a holiday price
     */
    public void setThisCellDate(int year, int month, int day, boolean isToday, boolean isSelected, int curMonth,
                                boolean isLatDay, boolean isOrange, int hasRecord, String price, int type) {
        iDateYear = year;
        iDateMonth = month;
        iDateDay = day;
        // clear drops the time fields, so the date is midnight. A blank cell (day 0) stands for
        // the 1st, because a lenient Calendar would turn day 0 into the previous month's last day.
        date.clear();
        date.set(year, month, day == 0 ? 1 : day);
        today = isToday;
        selected = isSelected;
        // A blank cell is never active, even inside the shown month.
        activeMonth = month == curMonth && day != 0;
        latDay = isLatDay;
        orange = isOrange;
        this.hasRecord = hasRecord;
        this.price = price == null ? "" : price;
        this.type = type;
        // A refilled cell loses its old marks, so setLimit and setYouhui must come after this
        // call.
        holiday = false;
        invalid = false;
        limit = false;
        youhui = false;
        invalidate();
    }

    /**
     * Fills a cell of the renter's calendar.
     *
     * @param isHoliday a public holiday
     * @param isInvalid a day outside the range that can be booked
     */
    public void setThisCellDate(int year, int month, int day, boolean isToday, boolean isSelected, boolean isHoliday,
                                int curMonth, int hasRecord, boolean isInvalid, String price, int type) {
        // Order matters: the call above clears holiday and invalid, so they are set after it.
        setThisCellDate(year, month, day, isToday, isSelected, curMonth, false, false, hasRecord, price, type);
        holiday = isHoliday;
        invalid = isInvalid;
    }

    /** Whether the day is outside the range that can be booked. */
    public boolean isInvalid() {
        return invalid;
    }

    public Calendar getThisCellDate() {
        // This returns the cell's own Calendar, so a caller changing it changes the cell's date.
        return date;
    }

    /** The day as "yyyy-MM-dd". */
    public String getStrDate() {
        // A fixed locale keeps the text the same whatever the device's locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
    }

    public int getiDateMonth() {
        return iDateMonth;
    }

    public int getiDateDay() {
        return iDateDay;
    }

    public boolean isActiveMonth() {
        return activeMonth;
    }

    public boolean isOrange() {
        return orange;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // The owner's calendars (days out of rent, discount days) save the days held in the
        // app-wide dateList, so choosing or dropping a day here keeps that list in step.
        if (ownerCalendar) {
            // remove and contains match through DateInvaild's equals, so a new object for the same
            // date string has to count as equal.
            List<DateInvaild> days = BJApplication.getMYIntance().dateList;
            DateInvaild day = new DateInvaild(getStrDate());
            if (!selected) {
                days.remove(day);
            } else if (!days.contains(day)) {
                days.add(day);
            }
        }
        invalidate();
    }

    public int getHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(int hasRecord) {
        this.hasRecord = hasRecord;
        invalidate();
    }

    /** Marks a day with driving restrictions. */
    public void setLimit(boolean limit) {
        this.limit = limit;
        invalidate();
    }

    /** Marks a day with a discount. */
    public void setYouhui(boolean youhui) {
        this.youhui = youhui;
        invalidate();
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN is claimed so that UP arrives here. A tap on a blank cell is swallowed without
            // telling the listener.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (onItemClickListener != null && iDateDay != 0) {
                    onItemClickListener.onClick(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A blank cell draws nothing, not even a fill.
        if (iDateDay == 0) {
            return;
        }
        float w = getWidth(), h = getHeight();
        float inset = Math.min(w, h) * 0.06f;
        box.set(inset, inset, w - inset, h - inset);
        // Fill priority: selected (unless rented), then rented or taken by an order (3), then out
        // of rent (1). A selected rented day stays orange. 0 means no fill.
        int background = 0;
        if (selected && !orange) {
            background = COLOR_SELECTED;
        } else if (orange || hasRecord == 3) {
            background = COLOR_ORANGE;
        } else if (hasRecord == 1) {
            background = COLOR_NO_RENT;
        }
        if (background != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(background);
            canvas.drawRoundRect(box, inset, inset, paint);
        } else if (hasRecord == 2) {
            // partly out of rent: the lower half is shaded
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_NO_RENT);
            canvas.drawRect(box.left, box.centerY(), box.right, box.bottom, paint);
        }
        // Text turns white only on the two strong fills. On the grey out-of-rent fill the usual
        // colours stay.
        boolean onColour = background == COLOR_SELECTED || background == COLOR_ORANGE;
        // Otherwise the order is grey for past, unbookable or other-month days, then today,
        // holiday, plain.
        int textColor = onColour ? Color.WHITE : latDay || invalid || !activeMonth ? COLOR_PAST
                : today ? COLOR_TODAY : holiday ? COLOR_HOLIDAY : COLOR_TEXT;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(h * 0.28f);
        // Today shows this string in place of its number.
        String day = today ? "今天" : String.valueOf(iDateDay);
        // With a price, the number moves up to make room. At h = 100 the number sits at 45 and the
        // price at 78, otherwise the number sits at 60.
        float dayY = showPrice && price.length() > 0 ? h * 0.45f : h * 0.6f;
        canvas.drawText(day, w / 2, dayY, paint);
        if (showPrice && price.length() > 0) {
            paint.setTextSize(h * 0.2f);
            // Unlike the day, the price ignores activeMonth, and a holiday price (type 1) is red.
            paint.setColor(onColour ? Color.WHITE : latDay || invalid ? COLOR_PAST : type == 1 ? COLOR_HOLIDAY : COLOR_TEXT);
            canvas.drawText(price, w / 2, h * 0.78f, paint);
        }
        paint.setTextSize(h * 0.16f);
        paint.setColor(COLOR_MARK);
        // The restriction mark goes top-left and the discount mark top-right, each two insets from
        // its edge.
        if (limit) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("限", inset * 2, h * 0.22f, paint);
        }
        if (youhui) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("惠", w - inset * 2, h * 0.22f, paint);
        }
    }
}
