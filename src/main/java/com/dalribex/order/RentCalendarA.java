/*
 * Shows a rental date picker. It reads the allowed range, the current pick and the display flags
 * from the starting Intent, builds a list of "yyyy-MM" months from the current month forward, and
 * draws one month at a time in a CalendarHalfView. onCreate must run initHead, initDate and
 * initCalendar in that order, because each fills fields the next one reads. A server request fills
 * the invalid, holiday, limit-day and discount-day data, and setInvalid reapplies the markers
 * after each month is redrawn. Tapping a day checks it against the bounds and opens the time
 * widget; confirming a time returns "date time:00" or starts RentAuthA, while guide buttons return
 * a period count and type code.
 */
package com.dalribex.order;

import com.dalribex.model.DateInvaild;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.view.calendar.CalendarCell;
import com.dalribex.view.calendar.CalendarHalfView;
import com.dalribex.widget.TimeShortMinuteWidget;
import com.dalribex.widget.TimeWidget;
import com.dalribex.widget.TimeWidget.ChangeListener;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择日期
 */
public class RentCalendarA extends BaseActivity {
    /**
     * Length of the rental range in months, from the "numIndex" extra with default 1. It sets the
     * request end date and how many months follow the current one in monthList, and a value of 13
     * or more switches on the year-jump buttons.
     */
    private int numIndex = 1;
    private String carItemId = "";
    /**
     * Today as "yyyy-MM-dd". It is the first day handed to the calendar view and the startDate of
     * the invalid-date request.
     */
    private String validStrDate = DateUtil.getStringByFormat(new Date(),
            "yyyy-MM-dd");
    /**
     * Computed in initHead as the 1st of the month that lies numIndex months ahead, and sent as
     * endDate.
     */
    private String validEndDate = "";

    /**
     * Day before validEndDate, which is the last day of the previous month; passed to the calendar
     * view as its final day.
     */
    private String naturalLastDay = "";

    private CalendarHalfView mCalendarView = null;

    /**
     * Holds the current month followed by numIndex later months as "yyyy-MM" strings. The month
     * arrows move currentMonthIndex through this list.
     */
    private List<String> monthList = null;
    private int currentMonthIndex = 0;

    private TextView monthText = null;

    /**
     * Month now on screen as "yyyy-MM"; it is split on "-" whenever the grid is rebuilt for the
     * first day of that month.
     */
    private String currentMonth = null;

    /**
     * Picked date and time plus optional lower and upper bounds, each split by initDate from a
     * "yyyy-MM-dd HH:mm..." extra. An empty string means no value, which the checks test with
     * length() > 1.
     */
    private String selDate = "";
    private String minDate = "";
    private String maxDate = "";
    private String selTime = "";
    private String minTime = "";
    private String maxTime = "";
    private String timeInfo;

    /**
     * Dates from the server's invalid array. Their is_all field chooses the cell marker in
     * setInvalid, and checkDate rejects any range that spans one of them.
     */
    private List<DateInvaild> invalidDateList = new ArrayList<DateInvaild>();
    private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>();

    /**
     * Plain "yyyy-MM-dd" strings from the limit_day and discount_day arrays, flagged on matching
     * cells with setLimit and setYouhui.
     */
    private List<String> xianxingDateList = new ArrayList<String>();
    private List<String> youhuiDateList = new ArrayList<String>();
    private String day_price = "";

    RentCalendarA mActivity;
    String API = Constants.INTER;
    /**
     * When false, the title reads as an availability view and a confirmed time starts RentAuthA
     * instead of returning a result.
     */
    boolean isShowTime = true;
    /**
     * When false, no server request is made and the short-rent info layout is hidden.
     */
    boolean isshowPrice = true;
    JSONObject jsonObj;
    JSONObject jsonInfo;
    @IocView(id = R.id.ll_rent_guide)
    LinearLayout ll_rent_guide;//选择时间导航按钮
    /**
     * One button per time_range entry. Button i gets view id 2000 + i so that its click handler
     * can recover i.
     */
    Button[] DateBtn;
    @IocView(id = R.id.duan_zu_layout)
    LinearLayout duan_zu_layout;// 短租信息布局
    @IocView(id = R.id.duan_zu_info)
    TextView duan_zu_info;//短租信息
    Button c_head_leftBtn;
    TextView c_head_title;
    private Button leftBtn;
    private Button rightBtn;
    private Button leftBtn_year;
    private Button rightBtn_year;
    private TimeShortMinuteWidget timeWidget;
    private boolean isStart = false;
    private int currentIndex;//时间导航栏时间选择下标
    private int timeType = -1;//时间导航栏当前时间类型
    @IocView(id = R.id.c_head_rightBtn)
    Button okBtn;
    View promptView;
    TextView promptTitle, promptContent;
    Button promptBtn;
    /**
     * When true, tapping a day returns it at once as "pickTime" and skips the time step.
     */
    private boolean fromBox = false;
    /**
     * Time offered when no time was passed in, rounded up from the current clock in the day-click
     * handler.
     */
    private String newSeltime = "";
    /**
     * Shared query parameters: initHead adds fromType, and getInvalid adds the car id and the date
     * range.
     */
    RequestParams requestParams = new RequestParams();
    private ArrayList<String> time_range;//租车方式
    private int selMonth;
    private String rentGuide = "";

    /**
     * Click handler for eight fixed guide ids, mapped in order to time_range positions 0 to 7. The
     * digits in the chosen label become timeIndex, and its unit word picks timeType: 11 for 小时, 7
     * for 天, 2 for 个月 and 1 for 年. Any other label keeps the previous timeType. Both values go
     * back to the caller with isClickGuideButton set, and the screen closes. For example, "3个月"
     * gives timeIndex 3 and timeType 2.
     */
    public void dataClick(View v) {
        switch (v.getId()) {
            case R.id.order_date_two_hours:
                rentGuide = time_range.get(0);
                break;
            case R.id.order_date_four_hours:
                rentGuide = time_range.get(1);
                break;
            case R.id.order_date_zdy:
                rentGuide = time_range.get(2);
                break;
            case R.id.order_date_onemon:
                rentGuide = time_range.get(3);
                break;
            case R.id.order_date_two_months:
                rentGuide = time_range.get(4);
                break;
            case R.id.order_date_thremon:
                rentGuide = time_range.get(5);
                break;
            case R.id.order_date_sixmon:
                rentGuide = time_range.get(6);
                break;
            case R.id.order_date_nian:
                rentGuide = time_range.get(7);
                break;
        }
        currentIndex = SystemUtils.parseInt(getTelnum(rentGuide));
        if (rentGuide.contains("小时")) {
            timeType = 11;
        } else if (rentGuide.contains("天")) {
            timeType = 7;
        } else if (rentGuide.contains("个月")) {
            timeType = 2;
        } else if (rentGuide.contains("年")) {
            timeType = 1;
        }
        Intent newIntent = new Intent();
        newIntent.putExtra("timeIndex", currentIndex);
        newIntent.putExtra("timeType", timeType);
        newIntent.putExtra("isClickGuideButton", true);
        setResult(RESULT_OK, newIntent);
        ActivityManager.finishCurrent();
    }

    /**
     * 获取指定字符串中的数字
     *
     * @param sParam
     * @return
     */
    public String getTelnum(String sParam) {

        // An empty string yields "0", and so does a string with no digits.
        if (sParam.length() <= 0)
            return "0";
        String regex = "\\d+";
        String tel = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sParam);
        StringBuffer bf = new StringBuffer();
        // Collects every run of digits followed by a comma. The trailing comma is dropped and then
        // all commas are removed, so the runs end up joined: "a1b2" becomes "1,2" and then "12",
        // while "2小时" gives "2".
        while (matcher.find()) {
            bf.append(matcher.group()).append(",");
        }
        int len = bf.length();
        if (len > 0) {
            bf.deleteCharAt(len - 1);
        }
        if (bf.toString().length() > 0) {

            tel = bf.toString().replace(",", "");
        } else {
            return "0";
        }
        return tel;
    }

    /**
     * Closes the screen with the left-to-right slide. The header back button, the background tap
     * and the back key all come here.
     */
    @Override
    public void goBack() {
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Finds the header views, inflates the prompt layout whose button removes dialog 2, and
     * derives the request end date. It must run before initDate, which writes the title view found
     * here, and before initCalendar, which reads naturalLastDay and reduces numIndex only after
     * this method has used it.
     */
    public void initHead() {
        c_head_title = (TextView) findViewById(R.id.c_head_title);
        c_head_leftBtn = (Button) findViewById(R.id.c_head_leftBtn);
        c_head_leftBtn.setOnClickListener(myOnClickListener);
        promptView = LayoutInflater.from(this).inflate(R.layout.order_prompt,
                null);
        promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
        promptContent = (TextView) promptView.findViewById(R.id.promptContent);
        promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
        promptBtn.setOnClickListener(myOnClickListener);
        requestParams.put("fromType", Constants.qudaoId);
        // 获取租期
        numIndex = getIntent().getIntExtra("numIndex", 1);
        // Offsets today by numIndex months. The block below resets the result to the 1st of its
        // month and then steps back one day. If the offset lands on the 20th of a month,
        // validEndDate becomes the 1st of that month and naturalLastDay the last day of the month
        // before.
        validEndDate = DateUtil.getStringByOffset(validStrDate, "yyyy-MM-dd",
                2, numIndex);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(validEndDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DATE, 1);
            validEndDate = sdf.format(calendar.getTime());
            calendar.add(Calendar.DATE, -1);
            naturalLastDay = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_rent_calendar);
        // time_range supplies the guide labels. When it is missing or empty, no guide buttons are
        // made and the guide bar is left as the layout defines it.
        time_range = getIntent().getStringArrayListExtra("time_range");
        if (time_range != null && time_range.size() > 0) {
            ll_rent_guide.setVisibility(View.VISIBLE);
            DateBtn = new Button[time_range.size()];
            for (int i = 0; i < time_range.size(); i++) {
                DateBtn[i] = new Button(this);
                DateBtn[i].setId(2000 + i);
                DateBtn[i].setText(time_range.get(i));
                DateBtn[i]
                        .setBackgroundResource(R.drawable.calendar_rentguide_btn_radius);
                DateBtn[i].setGravity(Gravity.CENTER);
                DateBtn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                DateBtn[i].setTextColor(getResources().getColor(
                        R.color.normal_blue_pressed_white));
                DateBtn[i].setPadding((int) ViewUtil.dip2px(this, 10),
                        (int) ViewUtil.dip2px(this, 6),
                        (int) ViewUtil.dip2px(this, 10),
                        (int) ViewUtil.dip2px(this, 6));
                LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(
                        (int) ViewUtil.dip2px(this, 62),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                btParams.leftMargin = (int) ViewUtil.dip2px(this, 10);
                DateBtn[i].setLayoutParams(btParams);
                ll_rent_guide.addView(DateBtn[i], btParams);
                DateBtn[i].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // Turns the id back into its time_range index (id 2002 is entry 2), then
                        // returns timeIndex and timeType by the same rules as dataClick.
                        if (id >= 2000) {
                            rentGuide = time_range.get(id - 2000);
                            currentIndex = SystemUtils.parseInt(getTelnum(rentGuide));
                            if (rentGuide.contains("小时")) {
                                timeType = 11;
                            } else if (rentGuide.contains("天")) {
                                timeType = 7;
                            } else if (rentGuide.contains("个月")) {
                                timeType = 2;
                            } else if (rentGuide.contains("年")) {
                                timeType = 1;
                            }
                            Intent newIntent = new Intent();
                            newIntent.putExtra("timeIndex", currentIndex);
                            newIntent.putExtra("timeType", timeType);
                            newIntent.putExtra("isClickGuideButton", true);
                            setResult(RESULT_OK, newIntent);
                            ActivityManager.finishCurrent();
                        }
                    }
                });
            }
        }
        // initCalendar reads mActivity for sizes, so it must be set first.
        mActivity = this;
        initHead();
        okBtn.setVisibility(View.GONE);
        initDate();
        initCalendar();

        // With prices on, the grid is redrawn when the server reply arrives. Otherwise
        // currentMonth is drawn at once, with one subtracted from the month number because
        // Calendar months start at 0.
        if (isshowPrice) {
            getInvalid();
        } else {
            Calendar cal_select = Calendar.getInstance();
            String[] yearmonth = currentMonth.split("-");
            cal_select.set(Calendar.YEAR, SystemUtils.parseInt(yearmonth[0]));
            cal_select.set(Calendar.MONTH, SystemUtils.parseInt(yearmonth[1]) - 1);
            cal_select.set(Calendar.DATE, 1);
            mCalendarView.rebuildCalendar(cal_select);
        }

        // A tap on the dim background outside the panel closes the screen.
        findViewById(R.id.backgound_calendar_lay).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
        // The empty listener makes the panel clickable, so taps inside it stop there and do not
        // reach the background that closes the screen.
        findViewById(R.id.content_calendar_lay).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    /**
     * Reads the flags and the date-time extras. The title is decided in priority order: pickup by
     * default, return when a minimum is given, availability when times are hidden, and an explicit
     * "title" extra overrides all of them.
     */
    private void initDate() {
        Intent intent = getIntent();
        fromBox = intent.getBooleanExtra("fromBox", false);
        isshowPrice = intent.getBooleanExtra("isshowPrice", true);
        isShowTime = intent.getBooleanExtra("isShowTime", true);
        String title = getIntent().getStringExtra("title");
        if (intent.getStringExtra("carItemId") != null) {
            carItemId = intent.getStringExtra("carItemId");
        }
        c_head_title.setText("选择取车日期");
        timeInfo = "选择取车时间";
        isStart = getIntent().getBooleanExtra("isStart", false);
        // The value is split on the space, keeping the date part and the first five characters of
        // the time. For example, "yyyy-MM-dd 09:30:00" gives selTime "09:30". A value without a
        // space is ignored.
        if (!HttpUntil.isEmpty(intent.getStringExtra("selDateTime"))) {
            String[] tempArr = intent.getStringExtra("selDateTime").split(" ");
            if (tempArr.length > 1) {
                selDate = tempArr[0];
                selTime = tempArr[1].substring(0, 5);
            }
        }
        // A minimum bound means a return date is being chosen. If no time was picked yet, the time
        // widget starts at the pickup time.
        if (!HttpUntil.isEmpty(intent.getStringExtra("minDateTime"))) {
            c_head_title.setText("选择还车日期");
            timeInfo = "选择还车时间";
            String[] tempArr = intent.getStringExtra("minDateTime").split(" ");
            if (tempArr.length > 1) {
                minDate = tempArr[0];
                minTime = tempArr[1].substring(0, 5);
            }
            if (HttpUntil.isEmpty(intent.getStringExtra("selDateTime"))) {
                selTime = minTime;
            }
        }
        if (!HttpUntil.isEmpty(intent.getStringExtra("maxDateTime"))) {
            String[] tempArr = intent.getStringExtra("maxDateTime").split(" ");
            if (tempArr.length > 1) {
                maxDate = tempArr[0];
                maxTime = tempArr[1].substring(0, 5);
            }
        }
        if (!isShowTime) {
            c_head_title.setText("可租日期");
        }
        if (!StringUtil.isEmpty(title)) {
            c_head_title.setText(title);
        }
    }

    private void initCalendar() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        leftBtn_year = (Button) findViewById(R.id.leftBtn_year);
        rightBtn_year = (Button) findViewById(R.id.rightBtn_year);
        timeWidget = (TimeShortMinuteWidget) findViewById(R.id.orderRentCalendTime);
        // Seeds the widget with any passed time. A day tap sets it again before the picker opens.
        timeWidget.initTime(this, selTime, timeInfo);
        // Below 13 months the year arrows are hidden and the short-rent info is shown. From 13
        // months on, the info text is hidden but its layout stays. The isshowPrice check below
        // hides both whatever numIndex is.
        if (numIndex < 13) {
            leftBtn_year.setVisibility(View.INVISIBLE);
            rightBtn_year.setVisibility(View.INVISIBLE);
            duan_zu_info.setVisibility(View.VISIBLE);
            duan_zu_layout.setVisibility(View.VISIBLE);
        } else {
            duan_zu_info.setVisibility(View.GONE);
            duan_zu_layout.setVisibility(View.VISIBLE);
        }
        if (!isshowPrice) {
            duan_zu_info.setVisibility(View.GONE);
            duan_zu_layout.setVisibility(View.GONE);
        }

        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.orderRentCalendarBox);
        // The view gets today as its first day, naturalLastDay as its last day, and any
        // preselected date.
        mCalendarView = new CalendarHalfView(this, validStrDate, naturalLastDay, selDate);
        mLinearLayout.addView(mCalendarView);

        mCalendarView.setHeaderHeight((int) ViewUtil.dip2px(mActivity, 75));
        mCalendarView.setHeaderTextSize((int) mActivity.getResources()
                .getDimension(R.dimen.my_txt_xsmallsize));
        mCalendarView.setBackgroundResource(R.drawable.calendar_bg);
        mCalendarView.setHeaderBackgroundResource(R.drawable.week_bg);

        mCalendarView.setOnItemClickListener(new AbOnItemClickListener() {
            public void onClick(int position) {
                selDate = mCalendarView.getStrDateAtPosition(position);
                // When opened from the box flow, the day alone is the result.
                if (fromBox) {
                    Intent intent = new Intent();
                    intent.putExtra("pickTime", selDate);
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrent();
                } else {
                    // checkDate shows its own toast on failure, so a rejected day simply leaves
                    // the screen open.
                    if(checkDate(selDate)){
                        // With no time passed in, the current minute is rounded up to the next
                        // quarter hour: 14:10 gives "14:15", 14:40 gives "14:45" and 14:50 gives
                        // "15:0". From 23:45 on, newSeltime keeps whatever value it already had.
                        if (StringUtil.isEmpty(selTime)) {
                            Calendar celnoew = Calendar.getInstance();
                            //判断是否在四分之那个时间内配合业务员调车时间  如果为4:15分说明当前时间的话 把时分修改为4:15
                            if (celnoew.get(Calendar.MINUTE) < 15) {
                                newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + ":15";
                            } else if (celnoew.get(Calendar.MINUTE) < 30) {
                                newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + ":30";
                            } else if (celnoew.get(Calendar.MINUTE) < 45) {
                                newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + ":45";
                            } else {
                                //小于23表明当天最后还有一单可以下的
                                if (celnoew.get(Calendar.HOUR_OF_DAY) < 23) {
                                    newSeltime = ((celnoew.get(Calendar.HOUR_OF_DAY) + 1) + ":0");
                                }
                            }
                            // When the picked day is today, the current time is also passed to the
                            // widget as zero-padded "HH:mm".
                            if (DateUtil.getCurrentDate("yyyy-MM-dd").equals(selDate)) {
                                String tmephourminute = String.format("%02d:%02d", celnoew.get(Calendar.HOUR_OF_DAY), celnoew.get(Calendar.MINUTE));
                                timeWidget.initTime(RentCalendarA.this, newSeltime, tmephourminute, "", timeInfo);
                            } else {
                                timeWidget.initTime(RentCalendarA.this, newSeltime, timeInfo);
                            }
                        } else {
                            Calendar celnoew = Calendar.getInstance();
                            if (DateUtil.getCurrentDate("yyyy-MM-dd").equals(selDate)) {
                                String tmephourminute = String.format("%02d:%02d", celnoew.get(Calendar.HOUR_OF_DAY), celnoew.get(Calendar.MINUTE));
                                timeWidget.initTime(RentCalendarA.this, selTime, tmephourminute, "", timeInfo);
                            } else {
                                timeWidget.initTime(RentCalendarA.this, selTime, timeInfo);
                            }
                        }
                        // Triggers the widget's own click action right after it is set up, so the
                        // time step follows the day tap.
                        timeWidget.performClick();
                    }
                }
            }
        });

        timeWidget.setChangeListener(new ChangeListener() {

            @Override
            public void timeChange(TimeWidget view) {
                LogUtil.i("test","选择时间");
                // Only a day equal to a bound needs checkTime. On any other day the time is
                // accepted as it is.
                if(selDate.equals(minDate) || selDate.equals(maxDate)){
                    if(checkTime(view.getTime())){
                        // Both branches build "yyyy-MM-dd HH:mm:00" from the picked day and the
                        // widget time. Without times, RentAuthA starts for this car; otherwise the
                        // value goes back to the caller as "selTime".
                        if(!isShowTime){
                            Intent intentOrder = new Intent(RentCalendarA.this,RentAuthA.class);
                            intentOrder.putExtra("id", carItemId);
                            intentOrder.putExtra("startDate", selDate+" "+view.getTime()+":00");
                            startActivity(intentOrder);
                            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrent();
                        }else{
                            removeDialog(1);
                            Intent intent = new Intent();
                            intent.putExtra("selTime", selDate+" "+view.getTime()+":00");
                            setResult(RESULT_OK, intent);
                            ActivityManager.finishCurrent();
                        }
                    }
                }else{
                    if(!isShowTime){
                        Intent intentOrder = new Intent(RentCalendarA.this,RentAuthA.class);
                        intentOrder.putExtra("id", carItemId);
                        intentOrder.putExtra("startDate", selDate+" "+view.getTime()+":00");
                        startActivity(intentOrder);
                        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrent();
                    }else{
                        removeDialog(1);
                        Intent intent = new Intent();
                        intent.putExtra("selTime", selDate+" "+view.getTime()+":00");
                        setResult(RESULT_OK, intent);
                        ActivityManager.finishCurrent();
                    }
                }
            }
        });

        // Builds the list of months the arrows can reach, starting from the current month.
        Calendar calendar = Calendar.getInstance();
        monthList = new ArrayList<String>();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = (calendar.get(Calendar.MONTH) + 1);
        //获取现在的月份
        selMonth = curMonth;
        monthList.add(curYear + "-"
                + StringUtil.strFormat2(String.valueOf(curMonth)));
        // A numIndex of 3 is cut to 2 here, so the list holds three months, even though initHead
        // already used 3 for the request end date.
        if (numIndex == 3) {
            numIndex = numIndex - 1;
        }
        // For numIndex 6 the list has seven entries: the current month and the six that follow it.
        for (int i = 1; i <= numIndex; i++) {
            monthList
                    .add(DateUtil.getStringByOffset(new Date(), "yyyy-MM", 2, i));
        }
        //默认显示第一个月的日历
        currentMonthIndex = 0;
        // Opens on the month of minDate, or on the month of selDate when both are given, because
        // the selDate check runs second.
        if (minDate.length() > 1) {
            currentMonthIndex = monthList.indexOf(minDate.substring(0, 7));
            rightBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            checkYaer();
        }
        if (selDate.length() > 1) {
            currentMonthIndex = monthList.indexOf(selDate.substring(0, 7));
            rightBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            checkYaer();
        }
        currentMonth = monthList.get(currentMonthIndex);
        monthText = (TextView) findViewById(R.id.monthText);
        monthText.setText(currentMonth);
        // Steps back one month. At index 0 the decrement is undone, so the index never goes below
        // 0. Each step rebuilds the grid, reapplies the markers and updates the arrows.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMonthIndex--;
                if (currentMonthIndex >= 0) {
                    currentMonth = monthList.get(currentMonthIndex);
                    monthText.setText(currentMonth);

                    Calendar cal_select = Calendar.getInstance();
                    String[] yearmonth = currentMonth.split("-");
                    cal_select.set(Calendar.YEAR,
                            SystemUtils.parseInt(yearmonth[0]));
                    cal_select.set(Calendar.MONTH,
                            SystemUtils.parseInt(yearmonth[1]) - 1);
                    cal_select.set(Calendar.DATE, 1);

                    mCalendarView.rebuildCalendar(cal_select);

                    setInvalid();
                    checkYaer();
                } else {
                    currentMonthIndex++;
                }
            }
        });

        // Steps forward one month. Past the last index the increment is undone.
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMonthIndex++;
                if (currentMonthIndex < monthList.size()) {
                    currentMonth = monthList.get(currentMonthIndex);
                    monthText.setText(currentMonth);

                    Calendar cal_select = Calendar.getInstance();
                    String[] yearmonth = currentMonth.split("-");
                    cal_select.set(Calendar.YEAR,
                            SystemUtils.parseInt(yearmonth[0]));
                    cal_select.set(Calendar.MONTH,
                            SystemUtils.parseInt(yearmonth[1]) - 1);
                    cal_select.set(Calendar.DATE, 1);
                    mCalendarView.rebuildCalendar(cal_select);

                    setInvalid();
                    checkYaer();
                } else {
                    currentMonthIndex--;
                }
            }
        });

        // Shifts currentMonth by -1 through the date helper and looks up its new position in
        // monthList, which the month arrows and checkYaer then use.
        leftBtn_year.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMonth = DateUtil.getStringByOffset(currentMonth,
                        "yyyy-MM", 1, -1);
                currentMonthIndex = monthList.indexOf(currentMonth);
                monthText.setText(currentMonth);

                Calendar cal_select = Calendar.getInstance();
                String[] yearmonth = currentMonth.split("-");
                cal_select.set(Calendar.YEAR,
                        SystemUtils.parseInt(yearmonth[0]));
                cal_select.set(Calendar.MONTH,
                        SystemUtils.parseInt(yearmonth[1]) - 1);
                cal_select.set(Calendar.DATE, 1);
                mCalendarView.rebuildCalendar(cal_select);

                setInvalid();
                checkYaer();
            }
        });

        // Counterpart of the year-back button, shifting by +1.
        rightBtn_year.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMonth = DateUtil.getStringByOffset(currentMonth,
                        "yyyy-MM", 1, +1);
                currentMonthIndex = monthList.indexOf(currentMonth);
                monthText.setText(currentMonth);

                Calendar cal_select = Calendar.getInstance();
                String[] yearmonth = currentMonth.split("-");
                cal_select.set(Calendar.YEAR,
                        SystemUtils.parseInt(yearmonth[0]));
                cal_select.set(Calendar.MONTH,
                        SystemUtils.parseInt(yearmonth[1]) - 1);
                cal_select.set(Calendar.DATE, 1);

                mCalendarView.rebuildCalendar(cal_select);

                setInvalid();
                checkYaer();
            }
        });
    }

    /**
     * Sets arrow visibility from currentMonthIndex against middle = size / 2. With 7 entries
     * (numIndex 6), index 0 hides the left arrow and index 6 hides the right arrow.
     */
    private void checkYaer() {
        if (numIndex < 13) {
            leftBtn_year.setVisibility(View.INVISIBLE);
            rightBtn_year.setVisibility(View.INVISIBLE);
            int middle = monthList.size() / 2;
            if (currentMonthIndex > middle) {
                if (currentMonthIndex == (monthList.size() - 1)) {
                    rightBtn.setVisibility(View.INVISIBLE);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                }
                leftBtn.setVisibility(View.VISIBLE);
            } else {
                if (currentMonthIndex == 0) {
                    leftBtn.setVisibility(View.INVISIBLE);
                } else {
                    leftBtn.setVisibility(View.VISIBLE);
                }
                rightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // From 13 months on, the year arrows depend on the half: with 25 entries the middle is
            // 12, so index 5 shows only year-forward, index 12 shows both, and index 20 shows only
            // year-back.
            int middle = monthList.size() / 2;
            if (currentMonthIndex > middle) {
                leftBtn_year.setVisibility(View.VISIBLE);
                rightBtn_year.setVisibility(View.INVISIBLE);
                if (currentMonthIndex == (monthList.size() - 1)) {
                    rightBtn.setVisibility(View.INVISIBLE);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                }
                leftBtn.setVisibility(View.VISIBLE);
            } else {
                leftBtn_year.setVisibility(View.INVISIBLE);
                rightBtn_year.setVisibility(View.VISIBLE);
                if (currentMonthIndex == middle) {
                    leftBtn_year.setVisibility(View.VISIBLE);
                }
                if (currentMonthIndex == 0) {
                    leftBtn.setVisibility(View.INVISIBLE);
                } else {
                    leftBtn.setVisibility(View.VISIBLE);
                }
                rightBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares every cell of the shown month with the three lists by exact date string. It only
     * changes cell flags, and this class calls it after each rebuildCalendar.
     */
    private void setInvalid() {
        ArrayList<CalendarCell> mCalendarCell = mCalendarView
                .getCalendarCells();
        for (int i = 0; i < mCalendarCell.size(); i++) {
            for (int j = 0; j < invalidDateList.size(); j++) {
                if (mCalendarCell.get(i)
                        .getStrDate()
                        .equals(invalidDateList.get(j).getDate())) {
                    // An is_all of "0" gives hasRecord 2; any other value gives 1.
                    if (invalidDateList.get(j).getIs_all().equals("0")) {
                        mCalendarCell.get(i).setHasRecord(2);
                    } else {
                        mCalendarCell.get(i).setHasRecord(1);
                    }
                }
            }
            for (int j = 0; j < xianxingDateList.size(); j++) {
                if (mCalendarCell.get(i).getStrDate()
                        .equals(xianxingDateList.get(j))) {
                    mCalendarCell.get(i).setLimit(true);
                }
            }
            for (int j = 0; j < youhuiDateList.size(); j++) {
                if (mCalendarCell.get(i).getStrDate()
                        .equals(youhuiDateList.get(j))) {
                    mCalendarCell.get(i).setYouhui(true);
                }
            }
        }
    }

    /**
     * Joining with "" turns a null text into "null" rather than failing.
     */
    @Override
    public void showToast(String text) {
        Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared handler for the header back button and the prompt button, which removes dialog 2.
     */
    private OnClickListener myOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.c_head_leftBtn:
                    goBack();
                    break;
                case R.id.promptBtn:
                    mActivity.removeDialog(2);
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field selTime, while the bound checks use the field selDate.
     */
    private boolean checkTime(String selTime) {
        Date selT = DateUtil.getDateByFormat(selTime, "HH:mm");
        if (minTime.length() > 1 && selDate.equals(minDate)) {
            Date minT = DateUtil.getDateByFormat(minTime, "HH:mm");
            // On the minDate day the time must be at least one hour (3,600,000 ms) after minTime.
            // With minTime 10:00, 10:45 gives 2,700,000 and is rejected, while 11:00 passes.
            if (selT.getTime() - minT.getTime() < 3600000) {
                mActivity.showToast("最短租期为1小时");
                return false;
            }
        }
        // On the maxDate day a time equal to maxTime is allowed; only later times fail.
        if (maxTime.length() > 1 && selDate.equals(maxDate)) {
            Date maxT = DateUtil.getDateByFormat(maxTime, "HH:mm");
            if (selT.getTime() > maxT.getTime()) {
                mActivity.showToast("选择的时间要小于" + maxTime);
                return false;
            }
        }
        return true;
    }

    /**
     * The parameter shadows the field selDate. An empty bound skips its whole block.
     */
    private boolean checkDate(String selDate) {
        Date selD = DateUtil.getDateByFormat(selDate, "yyyy-MM-dd");
        if (minDate.length() > 1) {
            Date minD = DateUtil.getDateByFormat(minDate, "yyyy-MM-dd");
            if (selD.getTime() < minD.getTime()) {
                mActivity.showToast("选择的日期不能小于" + minDate);
                return false;
            }
            // Any invalid date strictly between minDate and the pick rejects the pick. With
            // minDate on day 10 and an invalid day 12, a pick of day 14 fails, while a pick of day
            // 12 passes this loop because both comparisons are strict.
            if (!selDate.equals(minDate)) {
                for (int j = 0; j < invalidDateList.size(); j++) {
                    Date invalD = DateUtil.getDateByFormat(invalidDateList.get(j)
                            .getDate(), "yyyy-MM-dd");
                    if (invalD.getTime() > minD.getTime()
                            && invalD.getTime() < selD.getTime()) {
                        showToast("租期之间不能有不可租日期！");
                        return false;
                    }
                }
            }
        }

        if (maxDate.length() > 1) {
            Date maxD = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd");
            if (selD.getTime() > maxD.getTime()) {
                mActivity.showToast("选择的日期不能大于" + maxDate);
                return false;
            }
            // Mirrors the minimum side, looking for invalid dates strictly between the pick and
            // maxDate.
            if (!selDate.equals(maxDate)) {
                for (int j = 0; j < invalidDateList.size(); j++) {
                    Date invalD = DateUtil.getDateByFormat(invalidDateList.get(j)
                            .getDate(), "yyyy-MM-dd");
                    if (invalD.getTime() < maxD.getTime()
                            && invalD.getTime() > selD.getTime()) {
                        showToast("租期之间不能有不可租日期！");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Asks the server for this car's unavailable days from today to validEndDate, together with
     * the fromType added in initHead.
     */
    private void getInvalid() {
        requestParams.put("rentId", carItemId);
        requestParams.put("startDate", validStrDate);
        requestParams.put("endDate", validEndDate);
        try {
            BJApplication.getHttpClientProcessor().get(this,
                    API + "Car/GetInvalidDateCalander?", requestParams,
                    new BaseCallback() {
                        @Override
                        public void onSuccess(final String response) {
                            try {
                                // The limit-day list is cleared on every reply. The other lists
                                // are replaced only when their array is non-empty, so an empty
                                // array keeps the earlier data.
                                xianxingDateList.clear();
                                jsonObj = new JSONObject(response);
                                // A status above zero is required before anything is read or
                                // redrawn.
                                if (jsonObj.getInt("status") > 0) {
                                    JSONArray array = jsonObj.getJSONArray("invalid");
                                    JSONArray holidayarr = jsonObj.getJSONArray("holiday");
                                    JSONArray xianxingArr = jsonObj
                                            .getJSONArray("limit_day");
                                    JSONArray youhuiArr = jsonObj
                                            .getJSONArray("discount_day");
                                    day_price = jsonObj.getString("day_price");
                                    if (holidayarr.length() > 0) {
                                        holidayDateList = JSON.parseArray(holidayarr.toString(), DateInvaild.class);
                                    }
                                    if (xianxingArr.length() > 0) {
                                        xianxingDateList = JSON.parseArray(xianxingArr.toString(), String.class);
                                    }
                                    if (youhuiArr.length() > 0) {
                                        youhuiDateList = JSON.parseArray(youhuiArr.toString(), String.class);
                                    }
                                    if (array.length() > 0) {
                                        invalidDateList.clear();
                                        invalidDateList = JSON.parseArray(array.toString(), DateInvaild.class);
                                    }

                                    // Redraws currentMonth, which initCalendar set before this
                                    // request was made, with the day price and holidays, then
                                    // marks the cells.
                                    Calendar cal_select = Calendar.getInstance();
                                    String[] yearmonth = currentMonth.split("-");
                                    cal_select.set(Calendar.YEAR,
                                            SystemUtils.parseInt(yearmonth[0]));
                                    cal_select.set(Calendar.MONTH,
                                            SystemUtils.parseInt(yearmonth[1]) - 1);
                                    cal_select.set(Calendar.DATE, 1);
                                    mCalendarView.setDayPrice(day_price);
                                    mCalendarView.setHolidayDateList(holidayDateList);
                                    mCalendarView.rebuildCalendar(cal_select);
                                    setInvalid();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, final String data) {
                        }
                    });
        } catch (Exception e1) {
        }
    }

    /**
     * The back key closes the screen through goBack. The method returns false for every key, back
     * included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }
}
