/*
 * Static helpers that wire the OK and cancel buttons of year/month/day and hour/minute WheelView
 * pickers shown in dialogs. On OK they read the selected adapter items and write the formatted
 * date or time into TextViews. Several overloads check the pick against today and against a paired
 * start or end value; when a check fails they show a bottom toast and leave the dialog open. The
 * three static fields are written by the Context date overload and read later by its OK listener.
 * The pickers must already have adapters, since every OK handler reads items through getAdapter().
 */
package com.dalribex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.wheel.WheelUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.my.HttpUntil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选取日期的界面
 * 
 */
public class TimeDayView {
    /**
     * Today's year, month (1 to 12) and day. They are set each time the Context overload of
     * initDayView runs and are read when its OK button is clicked. Every caller shares them, so a
     * later call replaces the values a pending listener will see.
     */
    static int	Nowyear;
    static int	Nowmonth;
    static int	Nowday;

    //////////////////////////////////////////////////////////////时间选择器//////////////////////////////////////////////////////////////

    /**
     * 创建日期界面
     */
    public static void initDayView(View DayView, final Dialog Daydialog, final TextView Edaytv) {
        // Plainest date picker: OK joins the three selected adapter items with "-" exactly as the
        // adapter holds them, with no zero padding and no date check.
        Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
        final WheelView wyear = (WheelView) DayView.findViewById(R.id.wheelView1);
        final WheelView wmonth = (WheelView) DayView.findViewById(R.id.wheelView2);
        final WheelView wday = (WheelView) DayView.findViewById(R.id.wheelView3);
        // Cancel only closes the dialog and leaves the TextView untouched.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every click handler in this class passes the view to NBSEventTrace before it
                // does any of its own work.
                NBSEventTrace.onClickEvent(v);
                // The dismiss is guarded, so a click that arrives after the dialog has closed does
                // nothing more than write the text.
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
                // The current item indexes are looked up in each wheel's adapter. The written text
                // is therefore whatever strings the adapters hold, for example "2024-5-9" if the
                // items are unpadded.
                int yindex = wyear.getCurrentItem();
                int mindex = wmonth.getCurrentItem();
                int dindex = wday.getCurrentItem();
                String year = wyear.getAdapter().getItem(yindex);
                String month = wmonth.getAdapter().getItem(mindex);
                String day = wday.getAdapter().getItem(dindex);
                String time = year + "-" + month + "-" + day;
                Edaytv.setText(time);
            }
        });
    }

    /**
     * 创建日期界面
     * @param ischoose 1表示选择的是月和年 2表示选择的是日月年
     */
    public static void initDayView(View DayView, final Dialog Daydialog, final TextView Edaytv, String text, int ischoose) {
        // Same flow as the first overload, plus a title and a mode that decide whether the day
        // wheel is shown and read.
        Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
        final WheelView wyear = (WheelView) DayView.findViewById(R.id.wheelView1);
        final WheelView wmonth = (WheelView) DayView.findViewById(R.id.wheelView2);
        final WheelView wday = (WheelView) DayView.findViewById(R.id.wheelView3);
        // 1 hides the day wheel and yields "yyyy-MM"; 2 yields "yyyy-MM-dd".
        if (ischoose == 1) {
            wday.setVisibility(View.GONE);
        } else {
            wday.setVisibility(View.VISIBLE);
        }
        TextView day_title = (TextView) DayView.findViewById(R.id.day_title);
        day_title.setText(text);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
                int yindex = wyear.getCurrentItem();
                int mindex = wmonth.getCurrentItem();
                String year = wyear.getAdapter().getItem(yindex);
                String month = wmonth.getAdapter().getItem(mindex);
                // Pads by numeric value, so the item "3" becomes "03". Integer.parseInt throws
                // NumberFormatException if the month item is not a plain integer.
                if (Integer.parseInt(month) < 10) month = "0" + month;
                String time = null;
                // Only mode 2 reads the day wheel. Any other mode gives "year-month", including a
                // mode other than 1 or 2, which still leaves the day wheel visible.
                if (ischoose == 2) {
                    int dindex = wday.getCurrentItem();
                    String day = wday.getAdapter().getItem(dindex);
                    time = year + "-" + month + "-" + day;
                } else {
                    time = year + "-" + month;
                }
                Edaytv.setText(time);
            }
        });

    }

    // 初始化日期的视图
    /**
     * <br>
     * 功能简述:创建日期的界面 <br>
     *
     * @param context
     *            activity的 上下文
     * @param DayView  子界面的view
     * @param timeview 时间的view
     * @param Daydialog  日期的Dialog
     * @param Timedialog 时间的dialog
     * @param Starttv  选择的起始时间view
     * @param Endtv   选择的结束时间view
     * @param isStart  委托开始/取车时间之类
     * @param title    标题
     */
    @SuppressLint("NewApi")
    public static void initDayView(final Context context, View DayView, final View timeview, final Dialog Daydialog,
            final Dialog Timedialog, final TextView Starttv, final TextView Endtv, final boolean isStart,String title) {
        // Both texts are captured once, here. The OK listener compares the pick against these
        // snapshots, not against the views' text at click time.
        final String startDay = Starttv.getText().toString();
        final String endDay = Endtv.getText().toString();
        // Calendar.MONTH is zero-based, so 1 is added to keep Nowmonth in the range 1 to 12,
        // matching the month wheel's values.
        Calendar c = Calendar.getInstance();
        Nowyear = c.get(Calendar.YEAR);
        Nowmonth = c.get(Calendar.MONTH) + 1;
        Nowday = c.get(Calendar.DAY_OF_MONTH);
        Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
        TextView day_title = (TextView) DayView.findViewById(R.id.day_title);
        day_title.setText(title);
        final WheelView wyear = (WheelView) DayView.findViewById(R.id.wheelView1);
        final WheelView wmonth = (WheelView) DayView.findViewById(R.id.wheelView2);
        final WheelView wday = (WheelView) DayView.findViewById(R.id.wheelView3);    
        // Year wheel positions count from the adapter's first year. If the adapter is empty, the
        // current year is the base. Example: a first item of "2020" and a target of 2024 give
        // index 4.
        int firstYear=Nowyear;
        if(wyear.getAdapter().getItemsCount()>0)
        {
            String fristYear= wyear.getAdapter().getItem(0);
            firstYear=SystemUtils.parseInt(fristYear);
        }
               
        
        // Seed rules, checked in this order. The start picker seeds from its own start text. The
        // end picker seeds from the end text, or from the start text when only that is set.
        // Anything else seeds from today. The part before the first space is split on "-".
        // Example: "2024-05-09 00:00" gives year 2024, month index 4 and day index 8.
        if (isStart&&!startDay.isEmpty()) {
            String [] startDayItem=startDay.split(" ")[0].split("-");
            wyear.setCurrentItem(SystemUtils.parseInt(startDayItem[0])-firstYear);
            // 月份 日期数组从 0 开始。
            wmonth.setCurrentItem(SystemUtils.parseInt(startDayItem[1])-1);
            wday.setCurrentItem(SystemUtils.parseInt(startDayItem[2])-1);
            
        }else if(!isStart&&!endDay.isEmpty()){
            String [] endDayItem=endDay.split(" ")[0].split("-");
            wyear.setCurrentItem(SystemUtils.parseInt(endDayItem[0])-firstYear);
            // 月份 日期数组从 0 开始。
            wmonth.setCurrentItem(SystemUtils.parseInt(endDayItem[1])-1);
            wday.setCurrentItem(SystemUtils.parseInt(endDayItem[2])-1);
        }else if(!isStart&&!startDay.isEmpty() && endDay.isEmpty()){
            String [] endDayItem=startDay.split(" ")[0].split("-");
            wyear.setCurrentItem(SystemUtils.parseInt(endDayItem[0])-firstYear);
            // 月份 日期数组从 0 开始。
            wmonth.setCurrentItem(SystemUtils.parseInt(endDayItem[1])-1);
            wday.setCurrentItem(SystemUtils.parseInt(endDayItem[2])-1);
        }else{
            // No stored value applies, so the wheels open on today.
            wyear.setCurrentItem(Nowyear-firstYear);
            // 月份 日期数组从 0 开始。
            wmonth.setCurrentItem(Nowmonth - 1);
            wday.setCurrentItem(Nowday - 1);
        }
      
        
        // Cancel keeps the wheel positions and both TextViews unchanged.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
            }
        });
        // Validation order: the pick must not be before today, then it must not cross the opposite
        // date. Only then is the dialog dismissed and the text written. Every rejection returns
        // after a toast with the dialog still open.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                int yindex = wyear.getCurrentItem();
                int mindex = wmonth.getCurrentItem();
                int dindex = wday.getCurrentItem();
                String year = wyear.getAdapter().getItem(yindex);
                String month = wmonth.getAdapter().getItem(mindex);
                String day = wday.getAdapter().getItem(dindex);
                // Padding by length turns "5" into "05", so the comparisons and the written text
                // use the form "yyyy-MM-dd".
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String time = null;

                if (!isStart) {
                    // The empty branches are the accepting cases: a later year, the same year with
                    // a later month, or the same month with a day on or after today. Example: on
                    // 2024-05-09, a pick of 2024-05-08 reaches the toast and 2024-05-09 passes.
                    if (SystemUtils.parseInt(year) > Nowyear) {
                    } else if (SystemUtils.parseInt(year) == Nowyear && SystemUtils.parseInt(month) > Nowmonth) {
                    } else if (SystemUtils.parseInt(year) == Nowyear && SystemUtils.parseInt(month) == Nowmonth && SystemUtils.parseInt(day) >= Nowday) {
                    } else {
                        ToastUtil.showBottomtoast(context, "请输入合理的日期");
                        return;
                    }
                    // The end may fall on the same day as the start. Example: start "2024-05-10
                    // 00:00" with a pick of 2024-05-10 is kept, but a pick of 2024-05-09 sets time
                    // to "".
                    time = year + "-" + month + "-" + day;
                    if (!startDay.equals("")) {
                        String[] start = startDay.split(" ")[0].split("-");
                        if (SystemUtils.parseInt(year) > SystemUtils.parseInt(start[0])) {
                            time = year + "-" + month + "-" + day;
                        } else if (SystemUtils.parseInt(year) == SystemUtils.parseInt(start[0])) {
                            if (SystemUtils.parseInt(month) > SystemUtils.parseInt(start[1])) {
                                time = year + "-" + month + "-" + day;
                            } else if (SystemUtils.parseInt(month) == SystemUtils.parseInt(start[1])) {
                                if( SystemUtils.parseInt(day) >= SystemUtils.parseInt(start[2])) {
                                    time = year + "-" + month + "-" + day;
                                }else{
                                    time = "";
                                }
                            }
                            else{
                                time = "";
                            }
                        }else{
                            time = "";
                        }
                    }
                    // An empty time is the rejection marker set by the start comparison above.
                    if ("".equals(time)) {
                        ToastUtil.showBottomtoast(context, "还车日期不能小于取车日期");
                        return;
                    }
                    // 将上面的赋值到时间上去
                    if (Daydialog.isShowing()) {
                        Daydialog.dismiss();
                    }
                    // The end date is stored with " 23:59" and the start with " 00:00", so a
                    // same-day start and end still span the whole day.
                    Endtv.setText(time +" 23:59");
                } else {
                    // The start uses the same rule as the end: it must not be before today.
                    if (SystemUtils.parseInt(year) > Nowyear) {
                    } else if (SystemUtils.parseInt(year) == Nowyear && SystemUtils.parseInt(month) > Nowmonth) {
                    } else if (SystemUtils.parseInt(year) == Nowyear && SystemUtils.parseInt(month) == Nowmonth && SystemUtils.parseInt(day) >= Nowday) {
                    } else {
                        ToastUtil.showBottomtoast(context, "请输入合理的日期");
                        return;
                    }
                    time = year + "-" + month + "-" + day;
                    // The start may equal the end date but not pass it. Example: end "2024-05-10
                    // 23:59" with a pick of 2024-05-11 gives "" and the toast.
                    if (!endDay.equals("")) {
                        String[] end = endDay.split(" ")[0].split("-");
                        if (SystemUtils.parseInt(year) < SystemUtils.parseInt(end[0])) {
                            time = year + "-" + month + "-" + day;
                        } else if (SystemUtils.parseInt(year) == SystemUtils.parseInt(end[0])) {
                            if (SystemUtils.parseInt(month) < SystemUtils.parseInt(end[1])) {
                                time = year + "-" + month + "-" + day;
                            } else if (SystemUtils.parseInt(month) == SystemUtils.parseInt(end[1])) {
                                if( SystemUtils.parseInt(day) <= SystemUtils.parseInt(end[2])) {
                                    time = year + "-" + month + "-" + day;
                                }else{
                                    time = "";
                                }
                            }else{
                                time = "";
                            }
                        }else{
                            time = "";
                        }
                    }
                    if ("".equals(time)) {
                        ToastUtil.showBottomtoast(context, "取车日期不能大于还车日期");
                        return;
                    }
                    if (Daydialog.isShowing()) {
                        Daydialog.dismiss();
                    }
                    // 将上面的赋值到时间上去
                    Starttv.setText(time  +" 00:00");
                }
            }
        });

    }

  

    /**
     * 创建日期界面
     */
    public static void initDayView(View DayView, View TimeView, final Dialog Daydialog, final Dialog Timedialog,
            final TextView Startdaytv, final TextView Startime, final TextView Edaytv, final TextView Etime, final boolean isStart) {
        // Date picker that chains into the time picker. Today is kept in local finals that shadow
        // the static fields, so this overload neither reads nor changes them. The stored dates are
        // plain "yyyy-MM-dd" text with no time part.
        final String startDay = Startdaytv.getText().toString();
        final String endDay = Edaytv.getText().toString();
        Calendar c = Calendar.getInstance();
        final int Nowyear = c.get(Calendar.YEAR);
        final int Nowmonth = c.get(Calendar.MONTH) + 1;
        final int Nowday = c.get(Calendar.DAY_OF_MONTH);
        Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
        final WheelView wyear = (WheelView) DayView.findViewById(R.id.wheelView1);
        final WheelView wmonth = (WheelView) DayView.findViewById(R.id.wheelView2);
        final WheelView wday = (WheelView) DayView.findViewById(R.id.wheelView3);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
            }
        });
        // Unlike the Context overload, this OK handler never rejects a pick. It corrects the pick
        // instead: a date before today becomes tomorrow, and a clash with the other date is
        // adjusted.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
                // Tomorrow is computed from today. Calendar.add rolls across month and year ends,
                // for example from the last day of December to the first of January of the next
                // year. It is the fallback value for time when the picked date is earlier than
                // today.
                Calendar ca = Calendar.getInstance();
                // Calendar 的月份从 0 开始
                ca.set(Nowyear, Nowmonth - 1, Nowday);
                ca.add(Calendar.DAY_OF_MONTH, 1);// 日期加1天
                Date nextday = ca.getTime();
                // The "yyyy-MM-dd" pattern zero-pads month and day, so the computed fallback dates
                // share the wheel values' padded form.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                int yindex = wyear.getCurrentItem();
                int mindex = wmonth.getCurrentItem();
                int dindex = wday.getCurrentItem();
                String year = wyear.getAdapter().getItem(yindex);
                String month = wmonth.getAdapter().getItem(mindex);
                String day = wday.getAdapter().getItem(dindex);
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (day.length() == 1) {
                    day = "0" + day;
                }
                // Tomorrow is the starting value, and it stays only when the pick is before today.
                String time = sf.format(nextday);
                if (!isStart) {
                    // The same "not before today" test as elsewhere in this class, written as one
                    // expression. Because && binds tighter than ||, it reads as: a later year, or
                    // the same year with a later month, or the same year and month with a day on
                    // or after today.
                    if (SystemUtils.parseInt(year) > Nowyear || SystemUtils.parseInt(year) == Nowyear && (SystemUtils.parseInt(month) > Nowmonth
                            || SystemUtils.parseInt(month) == Nowmonth && SystemUtils.parseInt(day) >= Nowday)) {
                        time = year + "-" + month + "-" + day;
                        if (!startDay.equals("")) {
                            // The start text is split on "-" with no space split first, so it is
                            // expected to hold a bare date written by this overload.
                            String[] start = startDay.split("-");
                            // The day after the start is the default end. It is kept whenever the
                            // pick is not strictly later than the start. Example: start 2024-05-10
                            // with a pick of 2024-05-10 or 2024-04-30 gives 2024-05-11, while
                            // 2024-05-12 is kept. A pick in an earlier year matches no branch and
                            // also keeps 2024-05-11.
                            Calendar ca3 = Calendar.getInstance();
                            ca3.set(SystemUtils.parseInt(start[0]), SystemUtils.parseInt(start[1]) - 1, SystemUtils.parseInt(start[2]));
                            ca3.add(Calendar.DAY_OF_MONTH, 1);// 日期加1天
                            time = sf.format(ca3.getTime());
                            if (SystemUtils.parseInt(year) > SystemUtils.parseInt(start[0])) {
                                time = year + "-" + month + "-" + day;
                            } else if (SystemUtils.parseInt(year) == SystemUtils.parseInt(start[0])) {
                                if (SystemUtils.parseInt(month) > SystemUtils.parseInt(start[1])) {
                                    time = year + "-" + month + "-" + day;
                                } else if (SystemUtils.parseInt(month) == SystemUtils.parseInt(start[1])) {
                                    // Here the end must be strictly after the start day. A
                                    // same-day or earlier pick falls back to the day after the start.
                                    if( SystemUtils.parseInt(day) > SystemUtils.parseInt(start[2])) {
                                        time = year + "-" + month + "-" + day;
                                    }else{
                                        time = sf.format(ca3.getTime());
                                    }
                                }
                            }
                        }
                    }

                    // 将上面的赋值到时间上去
                    initTimeView(TimeView, Timedialog, Etime);
                    Timedialog.show();
                    Edaytv.setText(time);

                } else {
                    // For the start, a pick before today also falls back to tomorrow. Otherwise
                    // the pick becomes the start, and the end date may be moved below.
                    if (SystemUtils.parseInt(year) > Nowyear || SystemUtils.parseInt(year) == Nowyear && (SystemUtils.parseInt(month) > Nowmonth
                            || SystemUtils.parseInt(month) == Nowmonth && SystemUtils.parseInt(day) >= Nowday)) {
                        time = year + "-" + month + "-" + day;
                        if (!endDay.equals("")) {
                            time = Nowyear + "-" + Nowmonth + "-" + Nowday;
                            String[] end = endDay.split("-");
                            // A start before the end is kept as picked. A start on or after the
                            // end is also kept, but the end date is pushed to the day after the
                            // start. Example: end 2024-05-10 with a start pick of 2024-05-10 moves
                            // the end to 2024-05-11.
                            if (SystemUtils.parseInt(year) < SystemUtils.parseInt(end[0])) {
                                time = year + "-" + month + "-" + day;
                            } else {
                                boolean sameYear = SystemUtils.parseInt(year) == SystemUtils.parseInt(end[0]);
                                if (sameYear && SystemUtils.parseInt(month) < SystemUtils.parseInt(end[1])) {
                                    time = year + "-" + month + "-" + day;
                                } else if (sameYear && SystemUtils.parseInt(month) == SystemUtils.parseInt(end[1])
                                        && SystemUtils.parseInt(day) < SystemUtils.parseInt(end[2])) {
                                    time = year + "-" + month + "-" + day;
                                } else {
                                    time = year + "-" + month + "-" + day;
                                    Calendar ca2 = Calendar.getInstance();
                                    // The Calendar month is zero-based, hence month - 1.
                                    // Calendar.add rolls into the next month or year when needed.
                                    ca2.set(SystemUtils.parseInt(year), SystemUtils.parseInt(month) - 1, SystemUtils.parseInt(day));
                                    ca2.add(Calendar.DAY_OF_MONTH, 1);// 日期加1天
                                    Date nextday2 = ca2.getTime();
                                    SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
                                    Edaytv.setText(sf2.format(nextday2));
                                }
                            }
                        }
                    }
                    // 将上面的赋值到时间上去
                    Startdaytv.setText(time);
                    // The start date is written before the time dialog opens. The time picker then
                    // fills only the separate Startime view.
                    initTimeView(TimeView, Timedialog, Startime);
                    Timedialog.show();

                }
            }
        });
    }

    /**
     * 
     * 创建日期界面
     */
    public static void initDayView(View DayView, final Dialog Daydialog, final TextView tvYear, final TextView tvMonth, final TextView tvDay) {
        // Writes each selected wheel item to its own TextView unchanged, with no padding or
        // checks.
        Button btn_cancel = (Button) DayView.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) DayView.findViewById(R.id.okBtn);
        final WheelView wyear = (WheelView) DayView.findViewById(R.id.wheelView1);
        final WheelView wmonth = (WheelView) DayView.findViewById(R.id.wheelView2);
        final WheelView wday = (WheelView) DayView.findViewById(R.id.wheelView3);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Daydialog.isShowing()) {
                    Daydialog.dismiss();
                }
                int yindex = wyear.getCurrentItem();
                int mindex = wmonth.getCurrentItem();
                int dindex = wday.getCurrentItem();
                String year = wyear.getAdapter().getItem(yindex);
                String month = wmonth.getAdapter().getItem(mindex);
                String day = wday.getAdapter().getItem(dindex);
                tvYear.setText(year);
                tvMonth.setText(month);
                tvDay.setText(day);

            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * 创建时间的控件区域
     * @param timeview
     * @param timedialog
     * @param tv_st
     */
    public static void initTimeView(final Context context, View timeview, final Dialog timedialog, final TextView tv_end, final TextView tv_st,
            final boolean isStart, final String currContent) {
        // Time picker that appends the picked hour and minute to currContent. It checks the start
        // against the current minute and checks the start and end against each other.
        Button btn_cancel = (Button) timeview.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) timeview.findViewById(R.id.okBtn);
        final WheelView wH = (WheelView) timeview.findViewById(R.id.wheelView1);
        final WheelView wM = (WheelView) timeview.findViewById(R.id.wheelView2);
        Calendar c = Calendar.getInstance();
        int Nowyear = c.get(Calendar.YEAR);
        int Nowmonth = c.get(Calendar.MONTH) + 1;
        int Nowday = c.get(Calendar.DAY_OF_MONTH);
        int Nowhour = c.get(Calendar.HOUR_OF_DAY);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (timedialog.isShowing()) {
                    timedialog.dismiss();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 设置时间
                int hindex = wH.getCurrentItem();
                int mindex = wM.getCurrentItem();
                String hour = wH.getAdapter().getItem(hindex);
                String min = wM.getAdapter().getItem(mindex);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (min.length() == 1) {
                    min = "0" + min;
                }
                // currContent must be a "yyyy-MM-dd" date for the pattern parse below. Example:
                // "2024-05-09" with hour "8" and minute "5" gives "2024-05-09 08:05".
                String result = currContent + " " + hour + ":" + min;
                // 表示取车的时候
                if (isStart) {
                    // minD holds the picked moment and maxD holds now, truncated to the minute by
                    // the round trip through the pattern. A start earlier than now is refused; the
                    // same minute passes.
                    Date minD = DateUtil.getDateByFormat(result, "yyyy-MM-dd HH:mm");
                    Date maxD = DateUtil.getDateByFormat(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                    // When no end is set, the start is written once it passes the check against
                    // now.
                    if (HttpUntil.isEmpty(tv_end.getText().toString())) {
                        if (maxD.getTime() > minD.getTime()) {
                            ToastUtil.showBottomtoast(context, "请输入合理的时间");
                        } else {
                            // 将上面的赋值到时间上去
                            if (timedialog.isShowing()) {
                                timedialog.dismiss();
                            }
                            tv_st.setText(result);
                        }
                    } else {
                        // With an end set, a start not earlier than now is kept, and the end is
                        // cleared when the start is after it.
                        Date maxD_ = DateUtil.getDateByFormat(result, "yyyy-MM-dd HH:mm");
                        Date minD_ = DateUtil.getDateByFormat(tv_end.getText().toString(), "yyyy-MM-dd HH:mm");
                        if (maxD.getTime() > minD.getTime()) {
                            ToastUtil.showBottomtoast(context, "请输入合理的时间");
                        } else {
                            if (timedialog.isShowing()) {
                                timedialog.dismiss();
                            }
                            tv_st.setText(result);
                            // The start is written before this check. A start later than the end
                            // clears the end text, while an equal moment keeps it.
                            if (maxD_.getTime() > minD_.getTime()) {
                                tv_end.setText("");
                            }
                        }
                    }
                } else {
                    // The end is never compared with now. It is only required not to fall before
                    // an existing start.
                    if (HttpUntil.isEmpty(tv_st.getText().toString())) {
                        if (timedialog.isShowing()) {
                            timedialog.dismiss();
                        }
                        tv_end.setText(result);
                    } else {
                        Date maxD = DateUtil.getDateByFormat(result, "yyyy-MM-dd HH:mm");
                        Date minD = DateUtil.getDateByFormat(tv_st.getText().toString(), "yyyy-MM-dd HH:mm");
                        // An end equal to the start passes. Only an end earlier than the start
                        // shows the toast and keeps the dialog open.
                        if (minD.getTime() > maxD.getTime()) {
                            ToastUtil.showBottomtoast(context, "请输入合理的时间");
                        } else {
                            if (timedialog.isShowing()) {
                                timedialog.dismiss();
                            }
                            tv_end.setText(result);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化界面
     * @param TimeView
     * @param Timedialog
     * @param Starttv
     */
    public static void initTimeView(View TimeView, final Dialog Timedialog, final TextView Starttv) {
        // Writes only "HH:mm" to the view, padded by length. Example: hour "7" and minute "5" give
        // "07:05". The dialog is dismissed before the text is built.
        Button btn_cancel = (Button) TimeView.findViewById(R.id.cancelBtn);
        Button btn_ok = (Button) TimeView.findViewById(R.id.okBtn);
        final WheelView wH = (WheelView) TimeView.findViewById(R.id.wheelView1);
        final WheelView wM = (WheelView) TimeView.findViewById(R.id.wheelView2);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Timedialog.isShowing()) {
                    Timedialog.dismiss();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (Timedialog.isShowing()) {
                    Timedialog.dismiss();
                }
                // 设置时间
                int hindex = wH.getCurrentItem();
                int mindex = wM.getCurrentItem();
                String hour = wH.getAdapter().getItem(hindex);
                String min = wM.getAdapter().getItem(mindex);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (min.length() == 1) {
                    min = "0" + min;
                }
                Starttv.setText(hour + ":" + min);

            }
        });
    }
    
    public static void initWheelTime(View mTimeView,TextView mText)
    {
        // The activity passed to WheelUtil is read from MainA.instance at call time, not taken
        // from the view.
        Activity activity=MainA.instance;
        
        
        // wheelView1 and wheelView2 are handed to WheelUtil in that order, together with the OK
        // and cancel buttons it is given to wire.
        WheelView mWheelViewMM= (WheelView) mTimeView.findViewById(R.id.wheelView1);
        WheelView mWheelViewHH= (WheelView) mTimeView.findViewById(R.id.wheelView2);
        Button okBtn= (Button) mTimeView.findViewById(R.id.okBtn);
        Button cancelBtn= (Button) mTimeView.findViewById(R.id.cancelBtn);
        WheelUtil.initWheelTimePicker2(activity, mText, mWheelViewMM, mWheelViewHH, okBtn, cancelBtn, 1,1,true);
    }
    
    public static void initWheelDate(View mDayView,TextView mText,int whereFrom)
    {
        Activity activity=MainA.instance;
        Calendar c = Calendar.getInstance();
        int Nowrange = 0;
        int Nowyear;
        // whereFrom picks the first year. With a current year of 2024: 0 gives 2014, 1 gives 2024,
        // and any other value gives 2024 - 54 = 1970.
        if(whereFrom==0)
        {
            Nowyear = c.get(Calendar.YEAR)-10;
        }else if(whereFrom==1){
            Nowyear = c.get(Calendar.YEAR);
        }else{
            // 从 1970 年开始，范围到今年
            Nowrange = c.get(Calendar.YEAR)-1970;
            Nowyear=c.get(Calendar.YEAR)-Nowrange;
        }
        
        // Today's month (made 1-based) and day are passed to WheelUtil together with the first
        // year and range chosen here.
        int Nowmonth = c.get(Calendar.MONTH) + 1;
        int Nowday = c.get(Calendar.DAY_OF_MONTH);
        WheelView mWheelViewY= (WheelView) mDayView.findViewById(R.id.wheelView1);
        WheelView mWheelViewM= (WheelView) mDayView.findViewById(R.id.wheelView2);
        WheelView mWheelViewD= (WheelView) mDayView.findViewById(R.id.wheelView3);
        Button okBtn= (Button) mDayView.findViewById(R.id.okBtn);
        Button cancelBtn= (Button) mDayView.findViewById(R.id.cancelBtn);
        
        if(whereFrom==0)
        {
          
            // Case 0 replaces the range with 20, case 1 uses 2, and other values keep the year -
            // 1970 count, for example 54 in 2024.
            Nowrange=20;
            WheelUtil.initWheelDatePicker(activity, mText, mWheelViewY, mWheelViewM, mWheelViewD, 
                    okBtn, cancelBtn, Nowyear, Nowmonth, Nowday, Nowyear, Nowrange,true);
        }else if(whereFrom==1){
            Nowrange=2;
            WheelUtil.initWheelDatePicker(activity, mText, mWheelViewY, mWheelViewM, mWheelViewD, 
                    okBtn, cancelBtn, Nowyear, Nowmonth, Nowday, Nowyear, Nowrange,true);
            // Set after initWheelDatePicker returns, so this overrides any cyclic setting that
            // call makes. Case 0 does not set it.
            mWheelViewY.setCyclic(false);
        }else{
            WheelUtil.initWheelDatePicker(activity, mText, mWheelViewY, mWheelViewM, mWheelViewD, 
                    okBtn, cancelBtn, Nowyear, Nowmonth, Nowday, Nowyear, Nowrange,true);
            mWheelViewY.setCyclic(false);
        }
      
    }

}
