/*
 * Collects car search filters (brand, series, body categories, gearbox, daily price range, and
 * pick-up and return times) and hands them back through the shared
 * BJApplication.getMYIntance().myparams map. onCreate restores earlier choices from myparams and
 * from saved preference values, seeds the shared wheelViewData and server_time, and builds a popup
 * with three wheels. Tapping a date field sets type and shows the popup; its OK button runs
 * getTime, which turns the wheel positions into a label and an epoch-second time for that side.
 * The search buttons encode the widgets, check that the two times are at least an hour apart, and
 * let turn write everything into myparams and finish. The reset link clears the filters and
 * myparams, and goBack then sends empty prices back.
 */
package com.dalribex.car;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.order.NewOrderA;
import com.dalribex.publish.TimeNumberA;
import com.dalribex.util.MyTools;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.SeekBarPressure;
import com.dalribex.view.TimeDayView;
import com.dalribex.view.wheel.AbWheelViewInitUtils;
import com.dalribex.sdk.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the popup's OK and cancel buttons; the annotated views
 * send their clicks to MyClick by name instead.
 */
public class SearchDialogA extends BaseActivity implements View.OnClickListener {
    /**
     * Two-thumb price slider; its listener copies the chosen labels and scale positions into
     * minimumPrice, maximumPrice, smallKeduLow and smallKeduHigh.
     */
    @IocView(id = R.id.car_search_seek)
    SeekBarPressure seek;
    @IocView(click = "MyClick", id = R.id.search_Sday_tv)
    TextView tv_Sday;
    @IocView(click = "MyClick", id = R.id.search_Eday_tv)
    TextView tv_Eday;
    /**
     * The selected state of the fast_meet_zidong row is kept equal to the checked state of zidong,
     * and the same holds for fast_meet_shoudong and shoudong.
     */
    @IocView(click = "MyClick", id = R.id.fast_meet_zidong)
    private RelativeLayout fast_meet_zidong;
    @IocView(click = "MyClick", id = R.id.fast_meet_shoudong)
    private RelativeLayout fast_meet_shoudong;
    private Dialog timeDialog;
    private View dayView, timeView;
    @IocView(id = R.id.shoudong)
    private CheckBox shoudong;
    @IocView(id = R.id.zidong)
    private CheckBox zidong;
    /**
     * Brand id returned by the brand picker; the series picker opens only when it is non-empty,
     * and turn stores "-1" as an empty brandId.
     */
    private String brandID = "";
    /**
     * Brand chosen before the latest pick; when a newly returned id differs from it, the series is
     * cleared because it belonged to the old brand.
     */
    private String lastSelectBrand = "";
    private String typeID = "";
    /**
     * Comma-joined category codes, 1 for tv_jiaoche, 2 for tv_yueye and 3 for tv_shangwu, such as
     * "1,3"; it is rebuilt from the selected states on each search.
     */
    private String sortid = "";
    /**
     * Encodes the two gearbox checkboxes: 30792 for zidong alone, 30793 for shoudong alone, 1 for
     * both, and empty for neither.
     */
    private String gearboxId = "";
    @IocView(click = "MyClick", id = R.id.car_search_brand)
    TextView tv_brand;
    @IocView(click = "MyClick", id = R.id.car_search_type)
    TextView tv_type;
    @IocView(click = "MyClick", id = R.id.car_search_jiaoche)
    TextView tv_jiaoche;
    @IocView(click = "MyClick", id = R.id.car_search_yueye)
    TextView tv_yueye;
    @IocView(click = "MyClick", id = R.id.car_search_shangwu)
    TextView tv_shangwu;
    @IocView(id = R.id.current_price)
    private TextView current_price;
    @IocView(click = "MyClick", id = R.id.car_bigscreen_search_btn)
    TextView car_bigscreen_search_btn;
    @IocView(click = "MyClick", id = R.id.map_car_bigscreen_search_btn)
    TextView map_car_bigscreen_search_btn;
    @IocView(id = R.id.day_rent_price)
    TextView day_rent_price;
    private boolean isLocation = false;
    private boolean isFromPage = false;
    /**
     * Slider labels, not numbers; "0" as the minimum and 不限 as the maximum mean that side has no
     * bound, which is how setPriceTextView reads them.
     */
    private String minimumPrice = "0";
    private String maximumPrice = "不限";
    /**
     * Slider scale positions, saved next to the prices so initData can put the thumbs back; the
     * high one stays -1 until the slider reports.
     */
    private int smallKeduLow = 0;
    private int smallKeduHigh = -1;
    private View viewPop;
    private PopupWindow popSearch;
    private WheelView mWheelViewMD, mWheelViewHH, mWheelViewMM;
    private Button popOkBtn, popCancelBtn;
    /**
     * 0代表选择开始时间，1代表选择结束时间
     */
    private int type = -1;
    private SimpleDateFormat dateFormat;
    /**
     * Held in epoch seconds, with -1 when nothing was saved; a search with both dates set needs
     * return_time to be at least 3600 seconds after take_time.
     */
    private long take_time, return_time;//客户端取还车时间
    /**
     * Texts of the last accepted search from preferences; the reset link puts these back rather
     * than emptying the date fields.
     */
    private String startDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_search_new);
        initTitle();
        my_title.setText(R.string.n_search_title);
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("重置");
        my_title_right.setOnClickListener(clearClicker);
        // Default label until initData or the slider sets a range.
        day_rent_price.setText("日租价：不限");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dayView = mInflater.inflate(R.layout.c_whellview_three, null);
        timeView = mInflater.inflate(R.layout.c_whellview_two, null);
        TimeDayView.initWheelDate(dayView, tv_Sday, 1);
        TimeDayView.initWheelDate(dayView, tv_Eday, 1);
        // Saved values from the last accepted search; empty strings here select the first-visit
        // branch below.
        startDate = BJApplication.getPerferenceUtil().getNokeyString("startDate", "");
        endDate = BJApplication.getPerferenceUtil().getNokeyString("endDate", "");
        take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", (long) -1);
        return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", (long) -1);
        tv_Sday.setText(startDate);
        tv_Eday.setText(endDate);
        timeDialog = MyTools.showDialog(this, timeView, Gravity.BOTTOM);
        // Starts the slider at 100 and 400, the same pair turn uses when both prices are empty.
        seek.setPriceLow(100);
        seek.setPriceHigh(400);
        seek.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBarPressure seekBar,
                                          String smallValue, String bigValue, int smallKeduLow, int smallKeduHigh) {
                minimumPrice = smallValue;
                maximumPrice = bigValue;
                SearchDialogA.this.smallKeduLow = smallKeduLow;
                SearchDialogA.this.smallKeduHigh = smallKeduHigh;
                // Both price labels are refreshed on every thumb move.
                setPriceTextView();
            }
        });
        // Runs after the slider defaults are set, so saved scale positions from myparams replace
        // them.
        initData();
        // Set when the caller passes fromPage; turn then also closes NewOrderA and broadcasts a
        // refresh.
        isFromPage = getIntent().getBooleanExtra("fromPage", false);
        viewPop = LayoutInflater.from(this).inflate(R.layout.car_main_search_pop, null);// 获取（泡泡布局）
        // Full-screen popup; the translucent color set below is the background behind the wheels.
        popSearch = new PopupWindow(viewPop, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);// 设置布局、宽、高
        popSearch.setOutsideTouchable(false);// 点击窗口外不关闭popupWindow
        popSearch.setBackgroundDrawable(new ColorDrawable());// 去掉泡泡默认背景
        popSearch.setFocusable(true);
        mWheelViewMD = (WheelView) viewPop.findViewById(R.id.wheelView1);// 具体在popupWindow布局里找id
        mWheelViewHH = (WheelView) viewPop
                .findViewById(R.id.wheelView2);// 具体在popupWindow布局里找id
        mWheelViewMM = (WheelView) viewPop.findViewById(R.id.wheelView3);// 具体在popupWindow布局里找id
        // 设置背景色
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.gray_transparent1));
        popSearch.setBackgroundDrawable(dw);

        popOkBtn = (Button) viewPop.findViewById(R.id.okBtn);// 具体在popupWindow布局里找id
        popCancelBtn = (Button) viewPop.findViewById(R.id.cancelBtn);// 具体在popupWindow布局里找id
        // Both buttons report to this activity's onClick, not to MyClick.
        popCancelBtn.setOnClickListener(this);
        popOkBtn.setOnClickListener(this);

        // With both saved texts empty there was no earlier search, so the wheel data is rebuilt
        // from the current time and default times are computed.
        if("".equals(startDate) && "".equals(endDate)){//第一次进来 默认为当时系统时间
            if (BJApplication.wheelViewData != null){
                BJApplication.wheelViewData.clear();
            }
            // wheelViewData is shared through BJApplication, so the old list is cleared before
            // being replaced.
            BJApplication.wheelViewData = AbWheelViewInitUtils.initWheelData(System.currentTimeMillis()/1000);
            Calendar selectCalendar = Calendar.getInstance();
            //当前时间
            selectCalendar.setTimeInMillis(System.currentTimeMillis());
            // Gives take_time and return_time default values, working from the current time in
            // selectCalendar.
            setTakeAndReturnTime(selectCalendar);
            int minuter = selectCalendar.get(Calendar.MINUTE);// 超过45分则进到下一个整点
            // Past minute 45, server_time moves to the next full hour: at 10:50 the calendar gains
            // 10 minutes and reads 11:00, with seconds kept.
            if(minuter > 45){
                selectCalendar.add(Calendar.MINUTE,60-minuter);
                BJApplication.server_time = selectCalendar.getTimeInMillis() / 1000;
            }else{
                BJApplication.server_time = System.currentTimeMillis()/1000;
            }
        }else{
            // On a later visit the shared wheel data is rebuilt only when it is null, and
            // server_time is recomputed only while it is still 0.
            if (BJApplication.wheelViewData == null){
                //根据时间点定位
                if(BJApplication.server_time==0) {
                    Calendar selectCalendar = Calendar.getInstance();
                    //当前时间
                    selectCalendar.setTimeInMillis(System.currentTimeMillis());
                    take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", (long) -1);
                    return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", (long) -1);
                    int minuter = selectCalendar.get(Calendar.MINUTE);// 超过45分则进到下一个整点
                    if(minuter>45){
                        selectCalendar.add(Calendar.MINUTE,60-minuter);
                        BJApplication.server_time = selectCalendar.getTimeInMillis() / 1000;
                    }else{
                        BJApplication.server_time = System.currentTimeMillis()/1000;
                    }
                }
                BJApplication.wheelViewData = AbWheelViewInitUtils.initWheelData(BJApplication.server_time);
            }
        }
        // Listeners are attached once here; every later showing of the popup reuses the same three
        // wheels.
        onWheelViewChanged();
    }

    /**
     * Moves the given calendar in place: pick-up becomes the next day at 08:00 and return one day
     * after that, each stored in epoch seconds. Example: called at 15:20 on a Monday, take_time is
     * Tuesday 08:00 and return_time is Wednesday 08:00.
     */
    private void setTakeAndReturnTime(Calendar selectCalendar) {//设置客户端最默认的取还车时间
        selectCalendar.add(Calendar.DAY_OF_WEEK, 1);// 取车为次日
        selectCalendar.set(Calendar.HOUR_OF_DAY, 8);// 取车时间为早上8点
        selectCalendar.set(Calendar.MINUTE, 0);
        take_time = selectCalendar.getTimeInMillis() / 1000;// 客户选择取车日期时间
        selectCalendar.add(Calendar.DAY_OF_WEEK, 1);
        return_time = selectCalendar.getTimeInMillis() / 1000;// 客户选择还车日期时间
    }

    /**
     * Each wheel re-runs isBeforeCurrentTime after a real position change, so while the user
     * scrolls, a time earlier than server_time is pulled forward.
     */
    private void onWheelViewChanged() {
        mWheelViewMD.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    isBeforeCurrentTime();
                }
            }
        });
        mWheelViewHH.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    isBeforeCurrentTime();
                }
            }
        });
        mWheelViewMM.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    isBeforeCurrentTime();
                }
            }
        });
    }

    /**
     * Acts only when the first day entry, position 0, is chosen; later days accept any hour and
     * minute. Hour wheel positions are used as hours of day, so pick-up cannot go below the server
     * hour and return cannot go below the server hour plus one.
     */
    private void isBeforeCurrentTime() {//判断设置的租车时间在系统当前时间之前或之后
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(BJApplication.server_time * 1000);
        int posMD = mWheelViewMD.getCurrentItem();
        int posHH = mWheelViewHH.getCurrentItem();
        int posMM = mWheelViewMM.getCurrentItem();
        // Example with server_time at 14:50: the minute passes 45, server_time moves to 15:00 and
        // is stored back, so the hour floor becomes 15 for pick-up and 16 for return.
        if (posMD == 0) {//选择当前时间某一天
            int Minute = selectCalendar.get(Calendar.MINUTE);// 超过45分则进到下一个整点
            if(Minute>45){ //重新定位服务器时间
                selectCalendar.add(Calendar.MINUTE,60-Minute);
                BJApplication.server_time = selectCalendar.getTimeInMillis() / 1000;
                Minute = selectCalendar.get(Calendar.MINUTE);
            }
            // The result is used as a minute wheel position, so it can be compared with posMM.
            Minute = new TimeNumberA().returnIndex(Minute, AbWheelViewInitUtils.LetterListStr);
            int HOUR_OF_DAY = selectCalendar.get(Calendar.HOUR_OF_DAY);//当前服务器小时
            if (type == 0) {//选择取车
                if (posHH < HOUR_OF_DAY) {
                    posHH = HOUR_OF_DAY;
                    mWheelViewHH.setCurrentItem(posHH);
                }
            } else {//选择还车
                if (posHH < (HOUR_OF_DAY+1)) {//默认租期选择一个小时
                    posHH = (HOUR_OF_DAY+1);
                    mWheelViewHH.setCurrentItem(posHH);
                }
            }
            // The minute is only raised on the first day. It is compared as a wheel position,
            // and only when the earliest allowed hour is chosen.
            if (posHH == (type == 0 ? HOUR_OF_DAY : HOUR_OF_DAY + 1) && posMM < Minute) {
                posMM = Minute;
                mWheelViewMM.setCurrentItem(posMM);
            }
        }
    }

    /**
     * Runs on the popup's OK. Starts from server_time; for the first day it applies the same
     * floors as isBeforeCurrentTime, and for other days it works out the year and parses month and
     * day from the wheel entry. The hour and minute then come from the wheels, the seconds are
     * zeroed, and the result sets the start or end text and take_time or return_time according to
     * type.
     */
    private void getTime() {//以服务器时间为参照 选择时间点
        // 选择年份
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(BJApplication.server_time * 1000);
        int year = selectCalendar.get(Calendar.YEAR);
        int posMD = mWheelViewMD.getCurrentItem();
        int posHH = mWheelViewHH.getCurrentItem();
        int posMM = mWheelViewMM.getCurrentItem();
        if (posMD == 0) {//选择当前时间某一天
            int HOUR_OF_DAY = selectCalendar.get(Calendar.HOUR_OF_DAY);//当前服务器小时点
            int Minute = selectCalendar.get(Calendar.MINUTE);
            Minute = new TimeNumberA().returnIndex(Minute, AbWheelViewInitUtils.LetterListStr);
            if (type == 0) {//选择取车
                if (posHH < HOUR_OF_DAY) {
                    posHH = HOUR_OF_DAY;
                    mWheelViewHH.setCurrentItem(posHH);
                }
            } else {//选择还车
                if (posHH < (HOUR_OF_DAY+1)) {//默认租期选择一个小时
                    posHH = (HOUR_OF_DAY+1);
                    mWheelViewHH.setCurrentItem(posHH);
                }
            }
            if (posHH == (type == 0 ? HOUR_OF_DAY : HOUR_OF_DAY + 1) && posMM < Minute) {
                posMM = Minute;
                mWheelViewMM.setCurrentItem(posMM);
            }
        } else {//选择未来某一天的时间点
            // The wheel entries can hold the same month-day twice; the first occurrence is taken
            // as this year and the second as next year.
            String selectedDate = BJApplication.wheelViewData.get(posMD);
            List<Integer> indexArray = new ArrayList<Integer>();
            indexArray.clear();
            int size = BJApplication.wheelViewData.size();
            for (int i = 0; i < size; i++) {
                String md = BJApplication.wheelViewData.get(i);
                if (md.split(" ")[0].equals(selectedDate.split(" ")[0])) {//同一日期可能出现两项，需据此判断是否跨年
                    indexArray.add(i);
                }
            }
            if (indexArray.size() == 1) {
                // With one match there is no duplicate entry to tell the years apart, so the year
                // is moved forward unless the entry is 2月29日 and this year is a leap year.
                if (!(DateUtil.isLeapYear(year)
                        && BJApplication.wheelViewData.get(posMD).contains("2月29日"))) {
                    selectCalendar.add(Calendar.YEAR, 1);
                }
            } else if (indexArray.size() == 2) {
                // Example: if positions 3 and 368 share a date, choosing 368 adds a year while
                // choosing 3 keeps the server year.
                if (posMD != indexArray.get(0)) {
                    selectCalendar.add(Calendar.YEAR, 1);
                }
            }
        }
        // Position 0 keeps the month and day of server_time; other entries are read as text, so an
        // entry starting 3月5日 becomes 3-5- and sets month index 2 and day 5.
        String mdStr = BJApplication.wheelViewData.get(posMD);
        if(posMD!=0){
            mdStr = mdStr.replaceAll("月","-");
            mdStr = mdStr.replaceAll("日","-");
            selectCalendar.set(Calendar.MONTH,SystemUtils.parseInt((mdStr.split("-"))[0])-1);
            selectCalendar.set(Calendar.DATE,SystemUtils.parseInt((mdStr.split("-"))[1]));
        }
        // The hour wheel position is taken directly as the hour of day.
        selectCalendar.set(Calendar.HOUR_OF_DAY,posHH);// 得到设置的时间
        // The minute wheel position indexes LetterListStr, and that entry's text is parsed as the
        // minute.
        selectCalendar.set(Calendar.MINUTE, SystemUtils.parseInt(AbWheelViewInitUtils.LetterListStr[posMM]));
        selectCalendar.set(Calendar.SECOND,0);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdfs.format(selectCalendar.getTime());//选择取车或还车的时间
        // Epoch seconds, the same unit as server_time and the saved takeTime and returnTime.
        Long longtime = selectCalendar.getTimeInMillis() / 1000;
        if (type == 0) {
            tv_Sday.setText(time);
            take_time = longtime;
        } else if (type == 1) {
            tv_Eday.setText(time);
            return_time = longtime;
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Writes the raw range into current_price and a readable form into day_rent_price. Minimum 0
     * with 不限 shows no limit; 150 with 不限 shows 150元以上/天; 0 with 300 shows 300元以下/天; 150 with 300
     * shows 150-300元/天.
     */
    private void setPriceTextView() {
        current_price.setText("当前价格:¥" + minimumPrice + " - ¥" + maximumPrice);
        if (maximumPrice.equals("不限")) {
            if ("0".equals(minimumPrice)) {
                day_rent_price.setText("日租价：不限");
            } else {
                day_rent_price.setText("日租价：" + minimumPrice
                        + "元以上/天");
            }
        } else {
            if ("0".equals(minimumPrice)) {
                day_rent_price.setText("日租价：" + maximumPrice + "元以下/天");
            } else {
                day_rent_price.setText("日租价：" + minimumPrice + "-"
                        + maximumPrice + "元/天");
            }
        }
    }

    /**
     * Restores the screen from the myparams map left by an earlier search; when that map is null
     * nothing changes and the defaults stand. Labels and ids are read in pairs (brand with
     * brandId, type with seriesId), and an id is taken only when its label is non-empty.
     */
    private void initData() {
        if (BJApplication.getMYIntance().myparams != null) {
            Map<String, String> map = BJApplication.getMYIntance().myparams;
            if (map.get("brand") != null && map.get("brand").length() > 0) {
                brandID = map.get("brandId");
                tv_brand.setText(map.get("brand"));
                MobclickAgent.onEvent(SearchDialogA.this, "Filter_brand");

                lastSelectBrand = brandID;
            }
            if (map.get("type") != null && map.get("type").length() > 0) {
                typeID = map.get("seriesId");
                tv_type.setText(map.get("type"));
                MobclickAgent.onEvent(SearchDialogA.this,
                        "Filter_brand_series");
            }
            if (map.get("sortId") != null) {
                sortid = map.get("sortId");
                // Example: "1,3" selects tv_jiaoche and tv_shangwu; empty pieces become 0 and
                // select nothing.
                String[] indexStr = sortid.split(",");
                for (int i = 0; i < indexStr.length; i++) {
                    int index = 0;
                    if (!"".equals(indexStr[i])) {
                        index = SystemUtils.parseInt((indexStr[i]));
                    }
                    switch (index) {
                        case 1:
                            tv_jiaoche.setSelected(true);
                            break;
                        case 2:
                            tv_yueye.setSelected(true);
                            break;
                        case 3:
                            tv_shangwu.setSelected(true);
                            break;
                    }
                }
            }
            if (map.get("gearboxId") != null) {
                gearboxId = map.get("gearboxId");
                // An empty gearboxId leaves index 0, which matches no case, so both checkboxes
                // stay unchecked.
                int index = 0;
                if (!HttpUntil.isEmpty(gearboxId)) {
                    index = SystemUtils.parseInt((gearboxId));
                }
                switch (index) {
                    case 30792:
                        zidong.setChecked(true);
                        fast_meet_zidong.setSelected(true);
                        break;
                    case 30793:
                        shoudong.setChecked(true);
                        fast_meet_shoudong.setSelected(true);
                        break;
                    case 1:
                        zidong.setChecked(true);
                        fast_meet_zidong.setSelected(true);
                        shoudong.setChecked(true);
                        fast_meet_shoudong.setSelected(true);
                        break;
                }
            }
            // Scale position and price label are restored together: when MinPriceKedu is present,
            // minimumPrice is taken from the map as well.
            if (map.get("MinPriceKedu") != null) {
                smallKeduLow = SystemUtils.parseInt(map.get("MinPriceKedu"));
                seek.setCenterOffsetLow(smallKeduLow);
                minimumPrice = map.get("minimumPrice");
            }
            if (map.get("MaxPriceKedu") != null) {
                smallKeduHigh = SystemUtils
                        .parseInt(map.get("MaxPriceKedu"));
                seek.setCenterOffsetHigh(smallKeduHigh);
                maximumPrice = map.get("maximumPrice");
            }
            // Only non-empty saved dates replace the texts loaded from preferences in onCreate.
            if (map.get("startDate") != null
                    && map.get("startDate").length() > 0) {
                tv_Sday.setText(map.get("startDate"));
            }
            if (map.get("endDate") != null
                    && map.get("endDate").length() > 0) {
                tv_Eday.setText(map.get("endDate"));
            }
            setPriceTextView();
        }
    }

    /**
     * Resets every filter to blank, puts the date texts and times back to the saved search, clears
     * myparams and sets isClick so goBack reports the reset. It then sends a broadcast with action
     * "action" and position 5.
     */
    private View.OnClickListener clearClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            isClick = true;
            brandID = "";
            lastSelectBrand = "";
            typeID = "";
            tv_brand.setText("");
            tv_type.setText("");
            sortid = "";
            tv_jiaoche.setSelected(false);
            tv_shangwu.setSelected(false);
            tv_yueye.setSelected(false);
            gearboxId = "";
            zidong.setChecked(false);
            fast_meet_zidong.setSelected(false);
            shoudong.setChecked(false);
            fast_meet_shoudong.setSelected(false);
            // Empty prices, not the 0 and 不限 defaults; turn replaces an empty pair with 100 and
            // 400, and goBack sends empty prices back.
            maximumPrice = "";
            minimumPrice = "";
            seek.setPriceLow(100);
            seek.setPriceHigh(400);
            tv_Sday.setText(startDate);
            tv_Eday.setText(endDate);
            take_time = BJApplication.getPerferenceUtil().getNokeyLong("takeTime", (long) -1);
            return_time = BJApplication.getPerferenceUtil().getNokeyLong("returnTime", (long) -1);
            // The map is cleared in place, so every holder of the same map object sees it empty.
            if (BJApplication.getMYIntance().myparams != null) {
                BJApplication.getMYIntance().myparams.clear();
            }
            BJApplication.getMYIntance().isRsush = true;

            Intent intent_ = new Intent();
            intent_.putExtra("position", 5);
            intent_.setAction("action");
            sendBroadcast(intent_);
        }
    };

    /**
     * Receives clicks from the views annotated with click = "MyClick" and dispatches on the view
     * id.
     */
    public void MyClick(View view) {
        switch (view.getId()) {
            case R.id.search_Sday_tv://开始时间
                // type records which side the popup edits; getTime reads it when OK is pressed.
                type = 0;
                showPopupwindow(take_time);
                break;
            case R.id.search_Eday_tv://结束时间
                type = 1;
                showPopupwindow(return_time);
                break;
            case R.id.car_search_type://车型
                // The series list depends on the brand, so it opens only after a brand is chosen;
                // its result comes back as request 2.
                if (!"".equals(brandID)) {
                    Intent intent = new Intent(getApplicationContext(),
                            NewScreenA.class);
                    intent.putExtra("BrandId", brandID);
                    intent.putExtra("selectType", 1);
                    intent.putExtra("typeID", typeID);
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtil.showBottomtoast(this, "请先选择品牌");
                }
                break;
            case R.id.fast_meet_zidong:
                if (zidong.isChecked()) {
                    zidong.setChecked(false);
                    fast_meet_zidong.setSelected(false);
                } else {
                    zidong.setChecked(true);
                    fast_meet_zidong.setSelected(true);
                }
                break;
            case R.id.fast_meet_shoudong:
                if (shoudong.isChecked()) {
                    shoudong.setChecked(false);
                    fast_meet_shoudong.setSelected(false);
                } else {
                    fast_meet_shoudong.setSelected(true);
                    shoudong.setChecked(true);
                }
                break;
            case R.id.car_bigscreen_search_btn://保存搜索参数 跳转
            case R.id.map_car_bigscreen_search_btn:
                MobclickAgent.onEvent(SearchDialogA.this,
                        "CLICK_ME_selfChooseCar_search");
                // Gearbox and category codes are rebuilt from the widgets here, so the state
                // restored by initData is only a starting point.
                gearboxId = "";
                if (zidong.isChecked() && shoudong.isChecked()) {
                    gearboxId = "1";
                } else if (zidong.isChecked() && !shoudong.isChecked()) {
                    gearboxId = "30792";
                } else if (shoudong.isChecked() && !zidong.isChecked()) {
                    gearboxId = "30793";
                } else {
                    gearboxId = "";
                }
                // Example: jiaoche and shangwu selected give "1,3"; jiaoche alone gives "1,",
                // which is trimmed to "1".
                sortid = "";
                if (tv_jiaoche.isSelected()) {
                    sortid += "1,";
                }
                if (tv_yueye.isSelected()) {
                    sortid += "2,";
                }
                if (tv_shangwu.isSelected()) {
                    sortid += "3";
                }
                if (sortid.endsWith(",")) {
                    sortid = sortid.substring(0, sortid.length() - 1);
                }
                // With both dates empty the time check is skipped; with only one date set, a
                // prompt appears and the screen stays open.
                if ("".equals(tv_Sday.getText().toString()) && "".equals(tv_Eday.getText().toString())) {//若没有设置租车时间
                    turn(view);//不用判断时间的合法性，直接跳
                } else if (!"".equals(tv_Sday.getText().toString()) && "".equals(tv_Eday.getText().toString())) {
                    ToastUtil.showBottomtoast(this, "请选择结束日期");
                } else if ("".equals(tv_Sday.getText().toString()) && !"".equals(tv_Eday.getText().toString())) {//只输入结束日期
                    ToastUtil.showBottomtoast(this, "请选择开始日期");
                } else if (return_time >= (take_time + 3600)) {
                    BJApplication.getPerferenceUtil().putNokeyString("startDate",tv_Sday.getText().toString());
                    BJApplication.getPerferenceUtil().putNokeyString("endDate",tv_Eday.getText().toString());
                    try {
                        // The stored times are parsed back from the displayed texts at minute
                        // precision; if parsing fails, the remaining saves are skipped but the
                        // search still goes ahead.
                        BJApplication.getPerferenceUtil().putNokeyLong("takeTime",dateFormat.parse(tv_Sday.getText().toString()).getTime()/1000);
                        BJApplication.getPerferenceUtil().putNokeyLong("returnTime",dateFormat.parse(tv_Eday.getText().toString()).getTime()/1000);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    turn(view);

                }else{
                    ToastUtil.showBottomtoast(this, "还车时间需晚于取车时间一小时");
                }
                break;
            case R.id.car_search_jiaoche:
                tv_jiaoche.setSelected(tv_jiaoche.isSelected() ? false : true);
                break;
            case R.id.car_search_yueye:
                tv_yueye.setSelected(tv_yueye.isSelected() ? false : true);
                break;
            case R.id.car_search_shangwu:
                tv_shangwu.setSelected(tv_shangwu.isSelected() ? false : true);
                break;
            // Passes lastSelectBrand to the picker; its result comes back as request 1.
            case R.id.car_search_brand://品牌
                Intent intent = new Intent(getApplicationContext(),
                        NewScreenA.class);
                intent.putExtra("lastSelectBrand", lastSelectBrand);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the full filter set into myparams, creating the map if needed, sets isRsush and
     * returns result code 8 before finishing this screen. CarFlag records which button started the
     * search: 0 for car_bigscreen_search_btn and 1 for map_car_bigscreen_search_btn.
     */
    private void turn(View view) {
        // Clearing isClick keeps a later goBack from overwriting these prices with empty ones.
        isClick = false;
        if (view.getId() == R.id.car_bigscreen_search_btn) {
            BJApplication.getMYIntance().CarFlag = 0;
        } else if (view.getId() == R.id.map_car_bigscreen_search_btn) {
            BJApplication.getMYIntance().CarFlag = 1;
        }
        // Both prices are empty only after a reset; they then become 100 and 400, matching the
        // slider defaults.
        if (minimumPrice == "" && maximumPrice == "" || "".equals(minimumPrice) && "".equals(maximumPrice)) {
            minimumPrice = "100";
            maximumPrice = "400";
        }
        Intent intent = new Intent();
        if (BJApplication.getMYIntance().myparams == null) {
            BJApplication.getMYIntance().myparams = new HashMap<String, String>();
        }
        BJApplication.getMYIntance().myparams.put("sortId", sortid);
        BJApplication.getMYIntance().myparams.put("gearboxId", gearboxId);
        BJApplication.getMYIntance().myparams.put("brand", tv_brand.getText()
                .toString());
        if ("-1".equals(brandID)) {
            BJApplication.getMYIntance().myparams.put("brandId", "");
        } else {
            BJApplication.getMYIntance().myparams.put("brandId", brandID);
        }
        BJApplication.getMYIntance().myparams.put("type", tv_type.getText()
                .toString());
        BJApplication.getMYIntance().myparams.put("seriesId", typeID);
        // City and province are copied from this activity's launch intent, so they stay as the
        // caller passed them.
        BJApplication.getMYIntance().myparams.put("city", getIntent()
                .getStringExtra("city"));
        BJApplication.getMYIntance().myparams.put("province", getIntent()
                .getStringExtra("province"));
        BJApplication.getMYIntance().myparams.put("adress", "");
        intent.putExtra("adress", "");
        BJApplication.getMYIntance().myparams.put("minimumPrice",
                minimumPrice);
        BJApplication.getMYIntance().myparams.put("MinPriceKedu",
                smallKeduLow + "");
        BJApplication.getMYIntance().myparams.put("MaxPriceKedu",
                smallKeduHigh + "");
        BJApplication.getMYIntance().myparams.put("maximumPrice",
                maximumPrice);
        BJApplication.getMYIntance().isRsush = true;
        // The returned intent carries only an empty adress; the filters themselves travel through
        // myparams.
        setResult(8, intent);
        ActivityManager.finishCurrent();
        // When opened from the order flow, NewOrderA is also closed, MainFlag is reset to 0, and a
        // broadcast for position 5 asks for a refresh.
        if (isFromPage) {
            ActivityManager.finishByActivityName(NewOrderA.class.getName());
            BJApplication.getMYIntance().MainFlag = 0;
            Intent intent_ = new Intent();
            intent_.putExtra("position", 5);
            intent_.putExtra("isNeedRefresh", true);
            intent_.setAction("action");
            sendBroadcast(intent_);
        }
    }

    /**
     * Shows the popup at the bottom of the window, then positions the three wheels at defaultTime
     * (take_time or return_time, which may be -1) against the shared wheelViewData.
     */
    private void showPopupwindow(long defaultTime) {
        popSearch.showAtLocation((View) findViewById(R.id.search_Sday_tv), Gravity.BOTTOM, 0,
                0);// 设置layout在PopupWindow中显示的位置
        AbWheelViewInitUtils.initWheelTimePicker(mWheelViewMD, mWheelViewMM, mWheelViewHH, defaultTime, BJApplication.wheelViewData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves all filters unchanged.
        if (data == null) {
            return;
        }
        // Request 1 is the brand picker, and request 2 is the series
        // picker.
        if (resultCode == RESULT_OK && requestCode == 1) {// 品牌选择返回
            // On the first pick lastSelectBrand is filled before the comparison below, so the
            // series is not cleared on that pick.
            if (lastSelectBrand.equals("")) {
                lastSelectBrand = data.getExtras().getString("id");
            }
            if (!TextUtils.isEmpty(data.getExtras().getString("Name"))) {
                tv_brand.setText(data.getExtras().getString("Name").trim());
            }
            brandID = data.getExtras().getString("id");
            // A different brand invalidates the chosen series, so its text and id are cleared.
            if (!TextUtils.isEmpty(brandID) && !brandID.equals(lastSelectBrand)) {
                lastSelectBrand = brandID;
                tv_type.setText("");
                typeID = "";
            }
        }
        if (resultCode == RESULT_OK && requestCode == 2) {// 车型选择返回
            typeID = data.getExtras().getString("seriesId");
            tv_type.setText(data.getExtras().getString("seriesIdName").trim());
        }
    }

    /**
     * Handles only the popup's two buttons: OK commits the wheel positions through getTime before
     * closing, and cancel closes while leaving the times as they were.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.cancelBtn:// 取消
                if (popSearch.isShowing()) {
                    popSearch.dismiss();
                }
                break;
            case R.id.okBtn:// 完成
                getTime();
                if (popSearch.isShowing()) {
                    popSearch.dismiss();
                }
                break;
        }
    }

    /**
     * Set by the reset link and cleared by turn; goBack checks it.
     */
    private boolean isClick = false;//点击重置按钮
    @Override
    public void goBack() {
        if(isClick) {
            isClick = false;
            Intent intent = new Intent();
            if (BJApplication.getMYIntance().myparams == null) {
                BJApplication.getMYIntance().myparams = new HashMap<String, String>();
            }
            BJApplication.getMYIntance().myparams.put("minimumPrice",
                    "");
            BJApplication.getMYIntance().myparams.put("maximumPrice",
                    "");
            BJApplication.getMYIntance().isRsush = true;
            setResult(8, intent);
        }
        super.goBack();
    }
}
