/*
 * Lets the user set a discount-day offer for the item given by rentId: a price no higher than
 * dayPrice, and dates picked on a calendar covering the current month and the next two. initView
 * reads the intent extras and sets up the calendar tap check. doBusiness then calls doConnect,
 * whose success loads the notice text and chains getAlreadyRentData; that call fills the
 * rented-date list and, when editing, calls initSelectedDay to preselect the existing dates. The
 * selection is read from the application object's shared dateList, which destroy empties. Saving
 * runs checkData and then postData. One specific server reply opens showSubmitDialog, which
 * resubmits with the single-day option forced.
 */
package com.dalribex.activity.common.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.DateInvaild;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.calendar.CalendarCell;
import com.dalribex.view.calendar.CalendarView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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

/**
 * 优惠日活动设置
 *
 */
@NBSInstrumented
public class DiscountDaySetActivity extends AbstractBaseActivity implements TraceFieldInterface
{
    /**
     * Each IocView field is bound to the layout view with that id. The click attribute on
     * lastMonth and nextMonth routes their taps to doClick.
     */
    @IocView(id = R.id.discount_setDate_dateLinear)
    private LinearLayout dateLinear;// 日历布局

    /**
     * Created in code by setView and added to dateLinear rather than bound from the layout, so it
     * is null until setView runs.
     */
    private CalendarView calendarView;

    @IocView(id = R.id.discount_setting_editText)
    private EditText discount_setting_editText;// 编辑框
    @IocView(id = R.id.discount_setting_notice)
    private TextView discount_setting_notice;// 注释
    @IocView(id = R.id.discount_setting_desc)
    private TextView discount_setting_desc;// 描述
    @IocView(id = R.id.discount_setting_confirm_btn)
    private Button discount_setting_confirm_btn;// 保存按钮

    @IocView(id = R.id.discount_setDate_dateText)
    private TextView tvDateText;// 月份

    @IocView(id = R.id.singleButton)
    private RadioButton singleButton;

    @IocView(id = R.id.multiButton)
    private RadioButton multiButton;

    @IocView(id = R.id.discount_setDate_lastMonth, click = "doClick")
    private Button lastMonth;// 上个月

    @IocView(id = R.id.discount_setDate_nextMonth, click = "doClick")
    private Button nextMonth;// 下个月

    /**
     * Filled with yyyy-MM-dd strings from the getCalendar reply. The calendar tap listener refuses
     * any date found here.
     */
    private List<String> rentAlreadlyList = new ArrayList<String>();// 已出租的日期集合
    /**
     * Holds three Calendars: now, now plus one month and now plus two months. index picks the one
     * shown.
     */
    private List<Calendar> threeMonth = new ArrayList<Calendar>();// 获取这三个月份的日期

    /**
     * Kept between 0 and 2 by changeDate. 0 is the current month, which is why initView hides
     * lastMonth.
     */
    private byte index = 0;// 切换月

    /**
     * These seven weekday lists are emptied on every month change in changeDate.
     */
    private List<String> SaturdayList = new ArrayList<String>();
    private List<String> SundayList = new ArrayList<String>();
    private List<String> MondayList = new ArrayList<String>();
    private List<String> TusedayList = new ArrayList<String>();
    private List<String> WednesdayList = new ArrayList<String>();
    private List<String> ThurdayList = new ArrayList<String>();
    private List<String> FridayList = new ArrayList<String>();

    private String rentId;
    private int curYear;
    /**
     * One-based month: Calendar.MONTH counts from 0, so setView adds 1 and March is stored as 3.
     */
    private int curMonth;
    private int curDay;

    /**
     * Builds the intent for creating a new offer. dayPrice is the upper limit that checkData
     * applies to the entered price.
     */
    public static Intent getInstance(Context context, String rentId, int dayPrice)
    {
        Intent intent = new Intent(context, DiscountDaySetActivity.class);
        intent.putExtra("rentId", rentId);
        intent.putExtra("dayPrice", dayPrice);
        return intent;
    }

    /**
     * Read from the intent and defaults to 0 when absent. With 0, any positive price fails the
     * check in checkData.
     */
    private int dayPrice;
    /**
     * True when editing an existing offer. It selects the update endpoint, adds itemId to the
     * request and triggers initSelectedDay.
     */
    private boolean isFromModify;

    private String itemId;
    private int price;
    private String[] dates;

    /**
     * Editing variant: adds the existing item's id, price, dates and single-or-multi mode on top
     * of the basic intent.
     */
    public static Intent getInstance(boolean isFromModify, Context context, String rentId, int dayPrice, String itemId,
                                     int price, Boolean isDefalutSingle, String[] dates)
    {
        Intent intent = getInstance(context, rentId, dayPrice);
        intent.putExtra("itemId", itemId);
        intent.putExtra("price", price);
        intent.putExtra("dates", dates);
        intent.putExtra("isDefalutSingle", isDefalutSingle);
        intent.putExtra("isFromModify", isFromModify);
        return intent;
    }

    @Override
    public int bindLayout()
    {
        return R.layout.discount_day_activity_setting;
    }

    /**
     * setView must run before the listener is attached at the end, because it creates
     * calendarView. lastMonth starts hidden because index starts at the current month.
     */
    @Override
    public void initView(View view)
    {
        initTitle();
        my_title.setText("优惠日活动");
        lastMonth.setVisibility(View.INVISIBLE);
        setView();
        Intent i = getIntent();
        rentId = i.getStringExtra("rentId");
        dayPrice = i.getIntExtra("dayPrice", 0);
        isFromModify = i.getBooleanExtra("isFromModify", false);
        // When editing, the price and radio mode are filled at once. The dates are only kept here;
        // they are applied later in initSelectedDay, after the rented dates arrive.
        if (isFromModify)
        {
            itemId = i.getStringExtra("itemId");
            price = i.getIntExtra("price", 0);
            dates = i.getStringArrayExtra("dates");
            boolean isDefalutSingle = i.getBooleanExtra("isDefalutSingle", false);
            if (isDefalutSingle)
            {
                singleButton.setChecked(true);
            } else
            {
                multiButton.setChecked(true);
            }
            discount_setting_editText.setText(String.valueOf(price));
        }
        // Runs after a cell is tapped. If the tapped date matches a rented date, that cell is
        // deselected and a prompt is shown, and the loop stops at the first match.
        calendarView.setOnItemClickListener(new com.dalribex.sdk.view.calendar.CalendarView.AbOnItemClickListener()
        {

            @Override
            public void onClick(int position)
            {
                // Both dates are parsed with the same yyyy-MM-dd pattern and compared as
                // millisecond values, so identical day strings compare equal.
                Date selD = DateUtil.getDateByFormat(calendarView.getStrDateAtPosition(position), "yyyy-MM-dd");
                if (!rentAlreadlyList.isEmpty())
                {
                    for (String rentAlreadly : rentAlreadlyList)
                    {
                        if (selD.getTime() == DateUtil.getDateByFormat(rentAlreadly, "yyyy-MM-dd").getTime())
                        {
                            ((CalendarCell) calendarView.getCalendarCells().get(position)).setSelected(false);
                            showPrompt("温馨提示", "此日期已出租，不可设置为优惠日");
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the loading chain and wires the save button. FastClickUtils drops rapid repeat taps,
     * and that early return also makes the exit trace call so the enter and exit calls stay
     * paired.
     */
    @Override
    public void doBusiness(Context mContext)
    {
        doConnect(mContext);
        discount_setting_confirm_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (FastClickUtils.isFastDoubleClick())
                {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                checkData();//保存检查
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    public void resume(Context mContext)
    {

    }

    /**
     * Shows the load dialog and fetches the offer info. The dialog is dismissed by onFailure here,
     * or by the callbacks of the getAlreadyRentData request.
     */
    @Override
    public void doConnect(Context mContext)
    {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", rentId);
        loadDialog.setRequest(
                AppContext.getInstance().getRequestManager().get(mContext, Constants.INTER + "PublishCar/RentActivityInfo?",
                        ParamsUtil.getSignParams("get", params), new BaseCallback()
                        {
                            @Override
                            public void onSuccess(String content)
                            {
                                // The rented-date request is chained before this reply is parsed,
                                // so it runs whether or not the status is 1.
                                getAlreadyRentData();
                                try
                                {
                                    JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
                                    if (jobj.optInt("status") == 1)
                                    {
                                        // The notice colouring has its own try block, so a failure
                                        // there still lets desc be set below.
                                        try
                                        {
                                            String notice = jobj.optString("notice");
                                            discount_setting_notice.setText(SpannableStr.colorStr(notice, Color.parseColor("#FB8835")));
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        discount_setting_desc.setText(jobj.optString("desc"));
                                    } else
                                    {
                                        // Any status other than 1 shows the server's info text as
                                        // a toast.
                                        ToastUtil.showBottomtoast(context, jobj.optString("info"));
                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content)
                            {
                                loadDialog.dismiss();
                                error.printStackTrace();
                            }
                        }));
    }

    @Override
    public void destroy(Context mContext)
    {
        // dateList lives in the application object. It is cleared when this screen is destroyed,
        // so the selection does not carry over to the next opening of this screen.
        BJApplication.getMYIntance().dateList.clear();
    }


    /**
     * 设置日历
     */
    private void setView()
    {
        // Creates the calendar in code, sizes and styles its header, attaches it to dateLinear and
        // records today's year, month and day. The ToCheckChange callback given here is empty.
        calendarView = new CalendarView(this, true);
        calendarView.setHeaderHeight((int) ViewUtil.dip2px(this, 75));
        calendarView.setHeaderTextSize((int) getResources().getDimension(R.dimen.my_txt_xsmallsize));
        calendarView.setBackgroundResource(R.drawable.calendar_bg);
        calendarView.setHeaderBackgroundResource(R.drawable.week_bg);
        dateLinear.addView(calendarView);
        calendarView.setToCheckChange(new CalendarView.ToCheckChange()
        {
            @Override
            public void toReshsh()
            {
            }

        });
        Calendar currCalendar = Calendar.getInstance();
        curYear = currCalendar.get(Calendar.YEAR);
        curMonth = currCalendar.get(Calendar.MONTH) + 1;
        curDay = currCalendar.get(Calendar.DAY_OF_MONTH);
        tvDateText.setText(curYear + "年" + curMonth + "月");
        // 获取三个月的日历，用于三个月的显示
        if (!threeMonth.isEmpty())
        {
            threeMonth.clear();
        }
        threeMonth.add(currCalendar);
        // Each month uses its own Calendar, so the entries are independent. i = 1 and i = 2 give
        // next month and the month after.
        for (int i = 1; i < 3; i++)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, i);
            threeMonth.add(calendar);
        }
    }

    /**
     * 获取已出租的数据
     */
    private void getAlreadyRentData()
    {
        // The request is made only when PublishWiFi.CheckNetworkState returns true.
        if (PublishWiFi.CheckNetworkState(this))
        {
            RequestParams params = new RequestParams();
            params.put("rentid", rentId);
            AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Publish/getCalendar?", ParamsUtil.getSignParams("get", params),
                    new BaseCallback()
                    {
                        @Override
                        public void onSuccess(String content)
                        {
                            loadDialog.dismiss();
                            // The reply is parsed only when
                            // ParamsUtil.isLoginByOtherActivityFinish returns false for it.
                            if (!ParamsUtil.isLoginByOtherActivityFinish(content, DiscountDaySetActivity.this))
                            {
                                try
                                {
                                    JSONObject jobj = NBSJSONObjectInstrumentation.init(content);
                                    // Here status is compared as text, while the other replies
                                    // read it with optInt. getString throws if status is missing,
                                    // and the catch below absorbs that.
                                    if ("1".equals(jobj.getString("status")))
                                    {
                                        // list arrives as a JSON object encoded as text, and its
                                        // days_trade field as a JSON array encoded as text. Each
                                        // element is appended as a date string.
                                        JSONObject obj = NBSJSONObjectInstrumentation.init(jobj.optString("list"));
                                        // 已出租的
                                        JSONArray rentarr = NBSJSONArrayInstrumentation.init(obj.optString("days_trade"));
                                        int rentsize = rentarr.length();
                                        for (int i = 0; i < rentsize; i++)
                                        {
                                            rentAlreadlyList.add(rentarr.getString(i));
                                        }
                                        // Preselection waits for this reply, so the calendar is
                                        // rebuilt only after the rented dates are known.
                                        if (isFromModify)
                                        {
                                            initSelectedDay();
                                        }
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content)
                        {
                            loadDialog.dismiss();
                            error.printStackTrace();
                        }

                    });
        }
    }

    /**
     * Copies the edited item's dates into the shared dateList as DateInvaild entries marked "1". A
     * date is skipped when contains reports a match for a date-only DateInvaild. The calendar is
     * then rebuilt for the month at index.
     */
    private void initSelectedDay()
    {
        Calendar cal_select = threeMonth.get(index);
        int norentsize = dates.length;
        for (int i = 0; i < norentsize; i++)
        {
            if (!BJApplication.getMYIntance().dateList.contains(new DateInvaild(dates[i])))
            {
                // Inserts at position i, so the given order is kept when the list starts empty.
                // For example, three dates go to positions 0, 1 and 2.
                BJApplication.getMYIntance().dateList.add(i, new DateInvaild(dates[i], "1"));
            }
        }


        calendarView.rebuildCalendar(cal_select, null);

    }

    /**
     * Asks the user to accept single-day participation. Confirming dismisses the dialog and calls
     * postData(false), which sends many as 0; the second button is given a null listener.
     */
    private void showSubmitDialog()
    {
        ad = MyTools.showDialogue(this, "您创建了仅1天的优惠日，那么允许驾客同一个订单可参与的活动天数只能选'仅1天'，请确认是否保存？", "确定保存", "重新修改", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ad.dismiss();
                        postData(false);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, null, null, 0, true,
                true, false);
    }

    /**
     * Checks in this order: a price was entered, it is not above dayPrice, it is not zero, and
     * dateList is neither null nor empty. Only when all pass does postData(true) run. For example,
     * dayPrice 200 with input 250 shows the over-price toast.
     */
    private void checkData()
    {
        if (StringUtil.isEmpty(discount_setting_editText.getText().toString()))
        {
            ToastUtil.showBottomtoast(this, "请输入优惠日价格");
        } else if (Integer.valueOf(discount_setting_editText.getText().toString()) > dayPrice)
        {
            ToastUtil.showBottomtoast(this, "价格不能超过日租价");
        } else if (Integer.valueOf(discount_setting_editText.getText().toString()) == 0)
        {
            ToastUtil.showBottomtoast(this, "价格设置有误");
        } else if (null == BJApplication.getMYIntance().dateList)
        {
            ToastUtil.showBottomtoast(this, "数据错误,请重试");
        } else if (BJApplication.getMYIntance().dateList.isEmpty())
        {
            ToastUtil.showBottomtoast(this, "请设置优惠日日期");
        } else
        {
            postData(true);
        }
    }

    /**
     * Joins the shared dates into one comma-separated string and sends either an add or an update.
     * With isFirst true, many comes from the radio buttons (single gives 0, multi gives 1); with
     * isFirst false, it is always 0.
     */
    private void postData(boolean isFirst)
    {
        loadDialog.show();
        String url;
        StringBuffer days = new StringBuffer();
        for (DateInvaild day : BJApplication.getMYIntance().dateList)
        {
            days.append(day.getDate()).append(",");
        }
        // Removes the trailing comma, so dates a and b become "a,b". The length check skips this
        // when no dates were appended.
        if (days.length() > 0)
        {
            days.deleteCharAt(days.length() - 1);
        }

        if (isFromModify)
        {
            url = Constants.INTER + "PublishCar/RentActivityUpdate?";
        } else
        {
            url = Constants.INTER + "PublishCar/RentActivityAdd?";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("dayPrice", Integer.valueOf(discount_setting_editText.getText().toString()).intValue());
        if (isFirst)
        {
            requestParams.put("many", singleButton.isChecked() ? 0 : 1);
        } else
        {
            requestParams.put("many", 0);
        }
        requestParams.put("rentId", rentId);
        requestParams.put("date", days.toString());
        // itemId is sent only for updates, matching the update endpoint chosen above.
        if(isFromModify){
            requestParams.put("itemId", itemId);
        }
        loadDialog.setRequest((AppContext.getInstance().getRequestManager().post(this, url,
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback()
                {
                    @Override
                    public void onSuccess(String content)
                    {
                        loadDialog.dismiss();
                        try
                        {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // On status 1, the list screen opens for the same rentId and this
                            // screen closes. Two exact info texts get special handling: the 30-day
                            // limit message becomes a prompt, and the single-date message opens
                            // showSubmitDialog to retry. Any other info text is shown as a toast.
                            if (jsonObject.optInt("status") == 1)
                            {
                                startActivity(DiscountDayListActivity.getInstance(DiscountDaySetActivity.this,
                                        rentId, dayPrice));
                                ActivityManager.finishCurrent();
                            } else if("优惠活动最长可设置30天（含）以内。".equals(jsonObject.optString("info"))){
                                showPrompt("温馨提示",jsonObject.optString("info"));
                            }else if(jsonObject.optString("info").equals("单个日期不可设置可多天")){
                                showSubmitDialog();
                            }else
                            {
                                ToastUtil.showBottomtoast(DiscountDaySetActivity.this, jsonObject.optString("info"));
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content)
                    {
                        loadDialog.dismiss();
                        error.printStackTrace();
                    }
                })));
    }

    /**
     * The pressed arrow is made unclickable while changeDate runs and is made clickable again
     * afterwards. Exceptions from changeDate are caught so the re-enable line is always reached.
     */
    public void doClick(View v)
    {
        switch (v.getId())
        {
            case R.id.discount_setDate_nextMonth:
                nextMonth.setClickable(false);
                try
                {
                    changeDate(true);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                nextMonth.setClickable(true);
                break;
            case R.id.discount_setDate_lastMonth:
                lastMonth.setClickable(false);
                try
                {
                    changeDate(false);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                lastMonth.setClickable(true);
                break;
        }
    }

    /**
     * Moves index by one, clamps it to 0..2, rebuilds the calendar for that month, updates the
     * header text and sets arrow visibility. For example, going forward from 1 gives 2 and hides
     * nextMonth; going back from 2 gives 1 and shows both arrows.
     */
    private void changeDate(boolean isNext) throws ParseException
    {
        if (isNext)
        {
            index += 1;
            if (index > 2)
            {
                index = 2;
            }
        } else
        {
            index -= 1;
            if (index <= 0)
            {
                index = 0;
            }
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
        if (index == 0)
        {
            lastMonth.setVisibility(View.INVISIBLE);
        } else if (index == 2)
        {
            nextMonth.setVisibility(View.INVISIBLE);
        } else
        {
            lastMonth.setVisibility(View.VISIBLE);
            nextMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These four lifecycle overrides report stop, post-create, post-resume and start to the
     * tracing monitor, each before calling the superclass.
     */
    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume()
    {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

}
