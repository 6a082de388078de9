/*
 * Lets the user create or edit a discount-day activity for one rental, pricing chosen days below
 * the normal daily rent. The flow runs initView, which reads the intent extras, then doBusiness,
 * which calls doConnect; doConnect's success starts getAlreadyRentData, and in modify mode that
 * seeds the saved dates through initSelectedDay. Selected dates are read from the dateList held on
 * the application object, so checkData and postData depend on it and destroy empties it. The
 * confirm button runs checkData and then postData, which posts to the add or update endpoint; one
 * specific server reply leads to a confirmed retry with many forced to 0.
 */
package com.dalribex.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.DateInvaild;
import com.dalribex.util.FastClickUtils;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.CalendarView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountDaySetActivity extends AbstractBaseActivity {
    /**
     * Identifies the rental in every request; dayPrice is the upper bound for the discount price
     * in checkData and is passed on to the list screen after a successful save.
     */
    private String rentId;
    private int dayPrice;

    @IocView(id = R.id.discount_setting_desc)
    private TextView discount_setting_desc;
    @IocView(id = R.id.discount_setting_notice)
    private TextView discount_setting_notice;
    @IocView(id = R.id.discount_setting_editText)
    private EditText discount_setting_editText;
    @IocView(id = R.id.discount_setting_confirm_btn)
    private Button discount_setting_confirm_btn;
    @IocView(id = R.id.multiButton)
    private RadioButton multiButton;
    @IocView(id = R.id.singleButton)
    private RadioButton singleButton;
    @IocView(id = R.id.discount_setDate_dateLinear)
    private LinearLayout dateLinear;// 中间放日历的布局
    @IocView(id = R.id.discount_setDate_dateText)
    private TextView tvDateText;// 当前年份与月份
    @IocView(click = "doClick", id = R.id.discount_setDate_lastMonth)
    private Button lastMonth;// 上个月
    @IocView(click = "doClick", id = R.id.discount_setDate_nextMonth)
    private Button nextMonth;// 下个月
    private CalendarView calendarView;// 日历控件

    /**
     * Already-rented dates as yyyy-MM-dd strings, appended by getAlreadyRentData; the calendar
     * click handler refuses these dates.
     */
    private List<String> rentAlreadlyList = new ArrayList<String>();
    /**
     * Holds the current month plus the next two, built in setView; index picks which one the
     * calendar shows.
     */
    private List<Calendar> threeMonth = new ArrayList<Calendar>();
    /**
     * Stays within 0..2 because changeDate clamps it, so threeMonth.get(index) never goes out of
     * range.
     */
    private byte index = 0;

    private int curYear, curMonth, curDay,price;
    private String itemId;
    private boolean isFromModify;
    /**
     * Previously saved discount dates, set only in modify mode and consumed by initSelectedDay.
     */
    private String[] dates;
    /**
     * Per-weekday lists that changeDate empties on every month change.
     */
    private List<String> SaturdayList = new ArrayList<String>();
    private List<String> SundayList = new ArrayList<String>();
    private List<String> MondayList = new ArrayList<String>();
    private List<String> TusedayList = new ArrayList<String>();
    private List<String> WednesdayList = new ArrayList<String>();
    private List<String> ThurdayList = new ArrayList<String>();
    private List<String> FridayList = new ArrayList<String>();


    /**
     * Intent for creating a new activity; with no isFromModify extra, initView reads false and
     * postData uses the add endpoint.
     */
    public static Intent getInstance(Context context, String rentId, int dayPrice) {
        Intent intent = new Intent(context, DiscountDaySetActivity.class);
        intent.putExtra("rentId", rentId);
        intent.putExtra("dayPrice", dayPrice);
        return intent;
    }
    /**
     * Intent for editing an existing activity, carrying the saved price, dates, item id and
     * single/multi choice so initView can prefill the form.
     */
    public static Intent getInstance(boolean isFromModify, Context context, String rentId, int dayPrice, String itemId, int price, Boolean isDefalutSingle, String[] dates) {
        Intent intent = getInstance(context, rentId, dayPrice);
        intent.putExtra("itemId", itemId);
        intent.putExtra("price", price);
        intent.putExtra("dates", dates);
        intent.putExtra("isDefalutSingle", isDefalutSingle);
        intent.putExtra("isFromModify", isFromModify);
        return intent;
    }

    @Override
    public int bindLayout() {
        return R.layout.discount_day_activity_setting;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("优惠日活动");
        // Hidden at start because index 0 is the first of the three months and there is no earlier
        // one.
        lastMonth.setVisibility(View.INVISIBLE);
        // setView must run before the listener below is attached, because it creates calendarView.
        setView();
        Intent intent = getIntent();

        rentId = intent.getStringExtra("rentId");
        dayPrice = intent.getIntExtra("dayPrice", 0);
        isFromModify = intent.getBooleanExtra("isFromModify", false);
        // Only the modify path prefills the radio buttons and price; a new activity starts with an
        // empty form.
        if (isFromModify) {
            itemId = intent.getStringExtra("itemId");
            price = intent.getIntExtra("price", 0);
            dates = intent.getStringArrayExtra("dates");
            boolean isDefalutSingle=intent.getBooleanExtra("isDefalutSingle", false);
            if (isDefalutSingle) {
                singleButton.setChecked(true);
            } else {
                multiButton.setChecked(true);
            }
            discount_setting_editText.setText(String.valueOf(price));
        }
        // On each tap, the cell's date is parsed and compared with every rented date; on a match
        // the cell is unselected and a prompt explains that rented days cannot be discounted, and
        // the loop stops at the first match.
        calendarView.setOnItemClickListener(new com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                Date selD = DateUtil.getDateByFormat(calendarView.getStrDateAtPosition(position), "yyyy-MM-dd");
                if (!rentAlreadlyList.isEmpty()) {
                    for (String rentAlreadly : rentAlreadlyList) {
                        Date rentAlreadlyD = DateUtil.getDateByFormat(rentAlreadly, "yyyy-MM-dd");
                        // Both sides are parsed with the same yyyy-MM-dd pattern, so equal
                        // millisecond values mean the same calendar day.
                        if (selD.getTime() == rentAlreadlyD.getTime()) {
                            calendarView.getCalendarCells().get(position).setSelected(false);
                            showPrompt("温馨提示", "此日期已出租，不可设置为优惠日");
                            break;
                        }
                    }
                }

            }


        });

    }

    @Override
    public void doBusiness(final Context mContext) {
        doConnect(mContext);
        discount_setting_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Skips taps that come too quickly after the previous one, so a double tap does
                // not submit twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                   checkData();

                }
            }
        });
    }

    @Override
    public void doConnect(Context mContext) {
        // On success this dialog stays up; the callbacks in getAlreadyRentData dismiss it, and
        // only failure dismisses it here.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, Constants.INTER + "PublishCar/RentActivityInfo?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // Called before parsing, so the rented dates load even when the status is not 1 or
                // the body fails to parse.
                getAlreadyRentData();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    if (jsonObject.optInt("status") == 1) {
                        try {
                            String str = jsonObject.optString("notice");
                            //设置富文本
                            discount_setting_notice.setText(SpannableStr.colorStr(str, Color.parseColor("#FB8835")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        discount_setting_desc.setText(jsonObject.optString("desc"));

                    } else {
                        // A non-1 status shows the server's info text instead of the notice and
                        // description.
                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {
        // Empties the shared date list so a later visit to this screen does not start with these
        // selections.
        BJApplication.getMYIntance().dateList.clear();
    }

    private void setView() {
        // The calendar is built in code and added to dateLinear, with a 75dp header.
        calendarView = new CalendarView(this, true);
        calendarView.setHeaderHeight((int) ViewUtil.dip2px(this, 75f));
        calendarView.setHeaderTextSize((int) getResources().getDimension(R.dimen.my_txt_xsmallsize));
        calendarView.setBackgroundResource(R.drawable.calendar_bg);
        calendarView.setHeaderBackgroundResource(R.drawable.week_bg);
        dateLinear.addView(calendarView);
        calendarView.setToCheckChange(new CalendarView.ToCheckChange() {
            @Override
            public void toReshsh() {
            }
        });
        Calendar currCalendar = Calendar.getInstance();
        curYear = currCalendar.get(Calendar.YEAR);// 当前年份
        // Calendar.MONTH counts from 0, so 1 is added for display; for example, March gives 2 + 1
        // = 3.
        curMonth = currCalendar.get(Calendar.MONTH) + 1;// 当前月份
        curDay = currCalendar.get(Calendar.DATE);// 当前的日期
        tvDateText.setText(curYear + "年" + curMonth + "月");
        if (!threeMonth.isEmpty())
            threeMonth.clear();
        threeMonth.add(currCalendar);
        // Adds the next two months; Calendar.add rolls over the year, so starting in November the
        // list becomes November, December and January of the next year.
        for (int i = 1; i < 3; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, i);
            threeMonth.add(calendar);
        }
    }

    /**
     * 获取已出租的日
     */
    private void getAlreadyRentData() {
        // No request is sent when the network check fails.
        if (PublishWiFi.CheckNetworkState(this)) {
            RequestParams params = new RequestParams();
            params.put("rentid", rentId);
            BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Publish/getCalendar?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    loadDialog.dismiss();
                    //登录管理
                    if (!ParamsUtil.isLoginByOtherActivityFinish(content, DiscountDaySetActivity.this)) {
                        try {
                            JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
                            // Here status is compared as the string "1", while doConnect reads it
                            // with optInt.
                            if ("1".equals(jobj.getString("status"))) {
                                // The dates sit under list.days_trade, an array of date strings.
                                JSONObject obj = NBSJSONObjectInstrumentation.init(jobj.optString("list"));
                                JSONArray rentarr = NBSJSONArrayInstrumentation.init(obj.optString("days_trade"));
                                int rentsize = rentarr.length();
                                for (int i = 0; i < rentsize; i++) {
                                    rentAlreadlyList.add(rentarr.getString(i));
                                }
                                // Saved dates are seeded only after the rented dates are in, so
                                // both are present when the calendar is rebuilt.
                                if(isFromModify)
                                {
                                    initSelectedDay();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e, String data) {
                    loadDialog.dismiss();
                    e.printStackTrace();
                }
            });

        }
    }
    private void initSelectedDay()
    {
        // Rebuilds the month at the current index, which is 0 unless the user has already paged.
        Calendar cal_select=threeMonth.get(index);
        int norentsize = dates.length;
        for(int i=0;i<norentsize;i++)
        {
            // Each saved date is inserted at position i with flag "1" unless the list already
            // contains an equal DateInvaild; the check relies on DateInvaild's equality.
            if(!BJApplication.getMYIntance().dateList.contains(new DateInvaild(dates[i])))
            BJApplication.getMYIntance().dateList.add(i,new DateInvaild(dates[i], "1"));

        }
        // Redraws the calendar so it reflects the seeded dates.
        calendarView.rebuildCalendar(cal_select, null);
    }
    /**
     * 提交数据dialog
     */
    private void showSubmitDialog() {
        // Shown when the server rejects a single date with a multi-day rule; confirming resends
        // through postData(false), which forces many to 0, while the other button sends nothing.
        ad = MyTools.showDialogue(this, "您创建了仅1天的优惠日，那么允许驾客同一个订单可参与的活动天数只能选'仅1天'，请确认是否保存？", "确定保存", "重新修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ad.dismiss();
                postData(false);
            }
        }, null, null, 0, true, true, false);
    }

    private void checkData() {
        // Checks run in order: empty price, price above dayPrice, price zero, missing date list,
        // empty date list. For example, with dayPrice 300, entering 350 is rejected, 0 is
        // rejected, and 200 passes only if dates are chosen.
        if (StringUtil.isEmpty(discount_setting_editText.getText().toString())) {
            ToastUtil.showBottomtoast(this, "请输入优惠日价格");
        } else if (Integer.valueOf(discount_setting_editText.getText().toString()) >dayPrice) {
            ToastUtil.showBottomtoast(this, "价格不能超过日租价");
        } else if (Integer.valueOf(discount_setting_editText.getText().toString()) == 0) {
            ToastUtil.showBottomtoast(this, "价格设置有误");
        } else if (BJApplication.getMYIntance().dateList == null) {
            ToastUtil.showBottomtoast(this, "数据错误,请重试");
        } else if (BJApplication.getMYIntance().dateList.isEmpty()) {
            ToastUtil.showBottomtoast(this, "请设置优惠日日期");
        } else {
            postData(true);

        }

    }

    /**
     * 提交数据
     */
    private void postData(boolean isFirst) {
        loadDialog.show();
        // Joins the dates with commas and drops the trailing one, so d1, d2, d3 becomes
        // "d1,d2,d3"; an empty list gives "".
        StringBuffer days = new StringBuffer();
        for (DateInvaild day : BJApplication.getMYIntance().dateList) {
            days.append(day.getDate()).append(",");
        }
        if (days.length() > 0)
            days.deleteCharAt(days.length() - 1);
        String url;
        // The modify flag picks the update endpoint, which also needs itemId below.
        if (isFromModify)
        {
            url = Constants.INTER + "PublishCar/RentActivityUpdate?";
        }else{
            url = Constants.INTER + "PublishCar/RentActivityAdd?";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("dayPrice", Integer.valueOf(discount_setting_editText.getText().toString()).intValue());
        // On the first attempt many is 0 for single and 1 for multi; the retry from
        // showSubmitDialog always sends 0.
        if (isFirst)
        {
            requestParams.put("many", singleButton.isChecked() ? 0 : 1);
        }else{
            requestParams.put("many",0);
        }

        requestParams.put("rentId", rentId);
        requestParams.put("date",days.toString());
        if (isFromModify)
        {
            requestParams.put("itemId",itemId);
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    // On success the list screen opens and this screen closes.
                    if (jsonObject.optInt("status") == 1) {
                        startActivity(DiscountDayListActivity.getInstance(DiscountDaySetActivity.this, rentId, dayPrice));
                        ActivityManager.finishCurrent();

                    } else if ("优惠活动最长可设置30天（含）以内。".equals(jsonObject.optString("info"))) {
                        showPrompt("温馨提示", jsonObject.optString("info"));

                    } else if (jsonObject.optString("info").equals("单个日期不可设置可多天")) {
                        showSubmitDialog();
                    } else {
                        ToastUtil.showBottomtoast(DiscountDaySetActivity.this, jsonObject.optString("info"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
                e.printStackTrace();
            }
        }));

    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.discount_setDate_lastMonth:// 上一个月
                // The arrow is disabled while the month changes and is turned back on afterwards,
                // even if changeDate throws, because its exceptions are caught and logged.
                lastMonth.setClickable(false);
                try {
                    changeDate(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastMonth.setClickable(true);
                break;
            case R.id.discount_setDate_nextMonth:// 下一个月
                nextMonth.setClickable(false);
                try {
                    changeDate(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nextMonth.setClickable(true);
                break;
            default:
                break;
        }
    }

    private void changeDate(boolean isNext) throws ParseException {
        // Moves index by one and clamps it, so pressing next at 2 stays at 2 and pressing previous
        // at 0 stays at 0.
        if (isNext) {
            ++index;
            index = index > 2 ? 2 : index;
        } else {
            --index;
            index = index <= 0 ? 0 : index;
        }
        Calendar calendar = threeMonth.get(index);
        calendarView.rebuildCalendar(calendar, null);
        tvDateText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        MondayList.clear();
        TusedayList.clear();
        WednesdayList.clear();
        ThurdayList.clear();
        FridayList.clear();
        SaturdayList.clear();
        SundayList.clear();
        // Arrow visibility follows the index: at 0 only previous is hidden, at 2 only next, and at
        // 1 both are shown again.
        if (index == 0) {
            lastMonth.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            lastMonth.setVisibility(View.VISIBLE);
            nextMonth.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
