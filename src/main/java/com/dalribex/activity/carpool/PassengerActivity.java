/*
 * Collects a passenger's carpool request (departure time, start and end points, seat count,
 * optional extra fee, gearbox preference) and posts it to the server. Location picks come back
 * through onActivityResult, which reads the shared BJApplication.publishCarParams object. Location
 * picks, seat changes and extra-fee picks each re-request a predicted fare. The fare reply
 * refreshes the price text and re-syncs the fee checkboxes from addPrice. Publishing needs the
 * agreement box ticked (it enables the button), a chosen time and all four coordinates. On load it
 * also fetches the member's verification states.
 */
package com.dalribex.activity.carpool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.SetCommonLocationActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.VipMemberUpgrade;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelper;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc : 路线详情
 */
@NBSInstrumented
public class PassengerActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    @IocView(id = R.id.time_layout)
    View time_layout;
    @IocView(id = R.id.time_value)
    TextView time_value;

    @IocView(id = R.id.agreementTips2)
    TextView agreementTips2;

    @IocView(id = R.id.chufa_layout)
    View chufa_layout;
    @IocView(id = R.id.mudi_layout)
    View mudi_layout;
    @IocView(id = R.id.money_layout)
    View money_layout;
    @IocView(id = R.id.chufa_value)
    TextView chufa_value;
    @IocView(id = R.id.mudi_value)
    TextView mudi_value;
    @IocView(id = R.id.countTxt)
    TextView countValue;

    @IocView(id = R.id.moneyTxt)
    TextView moneyTxt;
    @IocView(id = R.id.countReduce)
    TextView countReduce;
    @IocView(id = R.id.countAdd)
    TextView countAdd;
    @IocView(id = R.id.releaseButton)
    private Button releaseButton;
    @IocView(id = R.id.gearboxGroup)
    private RadioGroup mGroup;
    @IocView(id = R.id.gearboxRbtn1)
    private RadioButton shoudong;
    @IocView(id = R.id.gearboxRbtn2)
    private RadioButton zidong;
    @IocView(id = R.id.gearboxRbtn3)
    private RadioButton buxian;

    @IocView(id = R.id.price_desc)
    TextView price_desc;

    @IocView(id = R.id.wuyuanChb)
    private CheckBox wuyuanChb;
    @IocView(id = R.id.shiyuanChb)
    private CheckBox shiyuanChb;
    @IocView(id = R.id.yibaiyuanChb)
    private CheckBox yibaiyuanChb;
    @IocView(id = R.id.otherChb)
    private CheckBox otherChb;
    // 0表示出发地 1表示目的地
    public static final int Index_depart = 0;
    public static final int Index_destination = 1;
    private Context mContext;

    /**
     * Shared application-wide parameter holder; onActivityResult takes the picked point from here,
     * not from the returned Intent, so it sees whatever was last written into it.
     */
    PublishCarParams data = BJApplication.publishCarParams;
    /**
     * These starting coordinates and city are only read in this class, when opening the location
     * picker; they are never reassigned here.
     */
    private String gis_lng = "0";
    private String gis_lat = "0";
    private String city = "";// 出发城市
    private double cost = 0;// 花费
    /**
     * Kept in step with the countValue text, within 1..maxPersonCount; several methods re-parse
     * that text to refresh this field before using it.
     */
    private int personNum = 1;// 拼车人数--不可少
    private int maxPersonCount = 4;// 最大拼车人数
    private String beginTime = "";// 出发时间
    private String beginCity = "";// 出发城市
    private String beginAddr = "";// 出发地地址
    private String endCity = "";// 目的城市
    private String endAddr = "";// 目的地地址
    /**
     * Stays "" until rangeChb is toggled at least once, and the publish request sends it as is.
     */
    private String isOneDay = "";// 只一天 "0" or "1"
    /**
     * An empty string means the point has not been picked yet; fare requests, publishing and the
     * price-detail screen each check all four of these before going on.
     */
    private String beginGisLat = "";// 开始地点(纬度)
    private String beginGisLng = "";// 开始地点(经度)
    private String endGisLat = "";// 结束点(纬度)
    private String endGisLng = "";// 结束点(经度)

    /**
     * Filled by getUser_2 from the verification list, or "2" for both when that list is too short.
     */
    private String idcard = "";// 身份证验证状态
    private String jiashizheng = "";// 驾驶证验证状态
    private VipMemberUpgrade objects;

    private CheckBox agreeChb, rangeChb;
    private PopDateHelper popDateHelper;// 时间选择器

    /**
     * Stays "" until the gearbox radio group fires a change (see initView).
     */
    private String gearbox = "";// 变速箱
    /**
     * "" at start, "0" for no extra fee, "5"/"10"/"100" for the preset boxes, or any whole number
     * up to 1000 typed in the dialog; refeshChb decides which box is checked from this value.
     */
    private String addPrice = "";// 加价
    private String desc;// 价格详解
    /**
     * Created on first use by showDialog and reused afterwards; window points at its window once
     * it has been shown.
     */
    private Dialog dialog = null;
    private Window window = null;// 窗口

    @Override
    public int bindLayout() {
        return R.layout.activity_passenger;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {
        // Must be set before PopDateHelper and the toasts below use it.
        mContext = PassengerActivity.this;
        initTitle();
        my_title.setText("路线详情");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("计价说明");
        // Opens the pricing explanation page whose address is read from preferences under
        // "price_des" (null when unset).
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String des_price = BJApplication.getPerferenceUtil().getNokeyString("price_des", null);
                SystemUtils.startActivityH5Url(PassengerActivity.this, des_price);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        time_layout.setOnClickListener(this);
        chufa_layout.setOnClickListener(this);
        mudi_layout.setOnClickListener(this);
        money_layout.setOnClickListener(this);
        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);
        agreementTips2.setOnClickListener(this);
        releaseButton.setOnClickListener(this);

        // No coordinates are set yet at this point, so getPredictCost only writes "0" and returns;
        // the next line then shows cost 0.0 as "0.0".
        getPredictCost(); // 获取费用
        moneyTxt.setText(String.valueOf(cost));

        /* --------------时间选择--------------- */
        popDateHelper = new PopDateHelper(mContext);
        popDateHelper.setTitle("出发日期设置");

        // Checked before the listener is attached on the next line, so this default does not fire
        // it and gearbox stays "" until the user picks an option.
        buxian.setChecked(true);
        mGroup.setOnCheckedChangeListener(new RadioGroupListener());

        // Each checkbox gets its own listener instance, but they all share and rewrite the single
        // addPrice field.
        wuyuanChb.setOnClickListener(new ChbClickListener());
        shiyuanChb.setOnClickListener(new ChbClickListener());
        yibaiyuanChb.setOnClickListener(new ChbClickListener());
        otherChb.setOnClickListener(new ChbClickListener());

        /* --------------时间选择--------------- */
        popDateHelper.setOnclickOkListener(new PopDateHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String dateTime) {
                // A time that DatePackerUtil.isInDate rejects is replaced by now plus 30 minutes,
                // rounded up to the next ten-minute mark. Example: now 14:37 gives 15:07, minute
                // 7, so "15:10"; now 14:25 gives 14:55, so the hour rolls to "15:00".
                if (!DatePackerUtil.isInDate(dateTime)) {
                    Calendar can = Calendar.getInstance();
                    can.add(Calendar.MINUTE, 30);
                    // Only the date and hour with a trailing colon; one of the branches below
                    // appends the minutes.
                    String dastr = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime());
                    String dastr_sec = new SimpleDateFormat("mm", Locale.getDefault()).format(can.getTime());
                    // Despite its name this holds the minute of the hour, 0 to 59.
                    int sec = Integer.valueOf(dastr_sec);
                    // The minute buckets are checked from high to low, so each range picks the
                    // mark just above it. A minute of 50 or more takes "00" of the next hour.
                    if (sec >= 50) {
                        // Adding the hour on the Calendar, then reformatting, also rolls the date
                        // forward when the time passes midnight.
                        can.add(Calendar.HOUR_OF_DAY, 1);
                        dastr = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime()) + "00";
                    } else if (sec >= 40 && sec < 50) {
                        dastr += "50";
                    } else if (sec >= 30 && sec < 40) {
                        dastr += "40";
                    } else if (sec >= 20 && sec < 30) {
                        dastr += "30";
                    } else if (sec >= 10 && sec < 20) {
                        dastr += "20";
                    } else {
                        dastr += "10";
                    }
                    dateTime = dastr;
                }
                time_value.setText(dateTime);
                // beginTime keeps exactly the displayed string; the release check only tests it
                // for emptiness.
                beginTime = dateTime;
            }
        });
        // Sets the starting greyed or active look of the minus and plus controls.
        checkValue();

        /* --------------同意协议--------------- */
        agreeChb = (CheckBox) findViewById(R.id.agreeChb);
        agreeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The release button's enabled state follows the agreement box from here on.
                releaseButton.setEnabled(isChecked);
            }
        });

        /* --------------当天或其他天--------------- */
        rangeChb = (CheckBox) findViewById(R.id.rangeChb);
        rangeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // "1" means the trip is only for the chosen day, "0" means other days are fine
                // too.
                isOneDay = isChecked ? "1" : "0";
            }
        });

        getUser_2();// 获取我的认证状态
    }

    /**
     * Needs all four coordinates; without them it just shows "0". Otherwise it sends seat count,
     * both points, both cities and addPrice, then on status 1 fills cost, the price text and the
     * description, and re-syncs the fee boxes.
     */
    private void getPredictCost() {
        if (beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
            moneyTxt.setText(String.valueOf("0"));
            return;
        }
        loadDialog.show();
        RequestParams params = new RequestParams();
        // Re-reads the seat count from the on-screen text so personNum matches what the user sees.
        personNum = Integer.valueOf(countValue.getText().toString());
        params.put("personCount", String.valueOf(personNum));
        params.put("beginGisLat", beginGisLat);
        params.put("beginGisLng", beginGisLng);
        params.put("endGisLat", endGisLat);
        params.put("endGisLng", endGisLng);
        params.put("beginCity", beginCity);
        params.put("endCity", endCity);
        params.put("addPrice", addPrice);
        String url = Constants.INTER + "PublishCarPool/GetPredictCost?";
        // The request handle is passed to loadDialog along with the GET call; the callback
        // dismisses the dialog on both outcomes.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (!StringUtil.isEmpty(content)) {
                    JSONObject object;
                    try {
                        object = NBSJSONObjectInstrumentation.init(content);
                        if (object.getInt("status") == 1) {
                            cost = object.optDouble("cost");
                            // After any successful fare reply an empty addPrice becomes "0", so
                            // later requests send "0" instead of "".
                            if (addPrice.equals("")) {// 未加价
                                addPrice = "0";
                            }

                            moneyTxt.setText(String.valueOf(cost));
                            desc = object.optString("desc");
                            price_desc.setText(desc);
                            // Runs after addPrice may have been normalized, so the checkbox states
                            // match the fee the server just priced.
                            refeshChb();
                        } else {
                            ToastUtil.showBottomtoast(mContext, object.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Posts the trip with every collected field; status 1 closes the screen, any other status
     * shows the server's info message, and a network failure shows a toast.
     */
    private void putRenterPublish() {
        RequestParams params = new RequestParams();
        params.put("beginTime", beginTime); // 开始时间
        params.put("beginCity", beginCity);// 出发城市
        params.put("beginAddr", beginAddr);// 出发地地址
        params.put("endCity", endCity);// 目的城市
        params.put("endAddr", endAddr);// 目的地地址
        // Uses the personNum field as last updated by the seat controls or the fare request.
        params.put("allowCount", String.valueOf(personNum));
        params.put("isOneDay", isOneDay);// 是否当天
        params.put("beginGisLat", beginGisLat);// 开始地点(纬度)
        params.put("beginGisLng", beginGisLng);// 开始地点(经度)
        params.put("endGisLat", endGisLat);// 结束点(纬度)
        params.put("endGisLng", endGisLng);// 结束点(经度)

        // --------------变速箱和加价---------------
        params.put("addPrice", addPrice);// 加价
        params.put("gearbox", gearbox);// 变速箱

        String url = Constants.INTER + "PublishCarPool/RenterPublish?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                if (!StringUtil.isEmpty(content)) {
                    JSONObject object;
                    try {
                        object = NBSJSONObjectInstrumentation.init(content);
                        if (object.getInt("status") == 1) {
                            finish();
                        } else {
                            ToastUtil.showBottomtoast(mContext, object.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }
        }));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        // Clicks within 500 ms of the previous one are dropped; the exit event is still reported
        // so every enter has a matching exit.
        if (FastClickUtils.isFastDoubleClick(500)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (arg0.getId()) {
            case R.id.countAdd:
                // Re-parses the text, then clamps: at 4 seats another tap keeps it at 4.
                personNum = Integer.valueOf(countValue.getText().toString());
                if (personNum < maxPersonCount) {
                    ++personNum;
                } else {
                    personNum = maxPersonCount;
                }
                countValue.setText(String.valueOf(personNum));
                // Button looks are refreshed before the new fare is requested with the new count.
                checkValue();
                getPredictCost();
                break;
            case R.id.countReduce:
                personNum = Integer.valueOf(countValue.getText().toString());
                if (personNum > 1) {
                    --personNum;
                } else {
                    personNum = 1;
                }
                countValue.setText(String.valueOf(personNum));
                checkValue();
                getPredictCost();
                break;
            case R.id.agreementTips2:
                // 跳转至协议页面
                startActivity(new Intent(mContext, UrlIntentDefaultActivity.class).putExtra("url", "http://m.carpool.example/uc/page/fightdrive/"));
                // Slide-in animation for the agreement web page.
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case R.id.releaseButton:// 发布
                if (FastClickUtils.isFastDoubleClick(1000)) {
                    break;
                }
                // Time is checked first, then coordinates; each early return reports the exit
                // event itself because it skips the one at the end.
                if (beginTime.equals("")) {
                    Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
                    Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                putRenterPublish();// 乘客发布
                break;

            case R.id.time_layout:// 出发时间
                // The chosen time comes back through the onClickOk listener set in initView.
                popDateHelper.show(arg0);
                break;

            case R.id.chufa_layout:// 出发地
                Intent intent1 = new Intent();
                intent1.putExtra("isFromUpdata", false);
                intent1.putExtra("gis_lng", gis_lng);
                intent1.putExtra("gis_lat", gis_lat);
                intent1.putExtra("city", city);
                intent1.putExtra("title", "设置出发地");
                intent1.setClass(this, SetCommonLocationActivity.class);
                // Request code 0 is Index_depart, handled in onActivityResult.
                startActivityForResult(intent1, 0);
                break;

            case R.id.mudi_layout:
                Intent intent2 = new Intent();
                intent2.putExtra("isFromUpdata", false);
                intent2.putExtra("gis_lng", gis_lng);
                intent2.putExtra("gis_lat", gis_lat);
                intent2.putExtra("city", city);
                intent2.putExtra("title", "设置目的地");
                intent2.setClass(this, SetCommonLocationActivity.class);
                // Request code 1 is Index_destination.
                startActivityForResult(intent2, 1);
                break;

            case R.id.money_layout:
                // 跳转至价格详情

                if (beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
                    Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                personNum = Integer.valueOf(countValue.getText().toString());
                // Passes the displayed address and price texts as shown, together with the current
                // seat count and both cities.
                startActivity(new Intent(this, PriceDetailsActivity.class).putExtra("beginGisLat", beginGisLat).putExtra("beginGisLng", beginGisLng)
                        .putExtra("endGisLat", endGisLat).putExtra("endGisLng", endGisLng).putExtra("personCount", personNum)
                        .putExtra("beginAddr", chufa_value.getText()).putExtra("endAddr", mudi_value.getText()).putExtra("cost", moneyTxt.getText())
                        .putExtra("beginCity", beginCity).putExtra("endCity", endCity));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Maps the manual and automatic buttons to fixed codes and anything else, including the "no
     * preference" button, to "0".
     */
    private final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.gearboxRbtn2) {
                gearbox = "30792";
            } else if (checkedId == R.id.gearboxRbtn1) {
                gearbox = "30793";
            } else {
                gearbox = "0";
            }
        }
    }

    // 获取我的认证状态
    private void getUser_2() {
        // Asks for grade "0" membership details; unlike the fare request, this call is not
        // attached to loadDialog.
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("grade", "0");
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "MemberVerify/MemberUpgrade?", ParamsUtil.getSignParams("get", req), new BaseCallback() {
            @Override
            public void onSuccess(final String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // When the reply says the account is logged in elsewhere, ParamsUtil handles it
                // and nothing more is done here.
                if (ParamsUtil.isLoginByOtherActivity(content, PassengerActivity.this)) {
                    return;
                }
                objects = (VipMemberUpgrade) Json2Util.parserJson2Object(content, VipMemberUpgrade.class);
                // Any missing level of the parsed reply leaves idcard and jiashizheng at their
                // earlier values.
                if (objects == null || objects.detail == null || objects.detail.basic == null || objects.detail.basic.list == null) {
                    return;
                }

                // 身份证和驾驶证分别在第2、3项
                if (objects.detail.basic.list.size() > 2) {

                    idcard = objects.detail.basic.list.get(1).verify_status;
                    jiashizheng = objects.detail.basic.list.get(2).verify_status;
                } else {
                    // With fewer than three list entries both states fall back to "2".
                    idcard = "2";
                    jiashizheng = "2";
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(PassengerActivity.this, "宝亲!您的网络不给力哦");
            }

        });

    }

    /**
     * Greys and disables minus when the shown count is 1, and plus when personNum equals
     * maxPersonCount (4); callers update both the text and the field before calling.
     */
    private void checkValue() {
        if (Integer.valueOf(countValue.getText().toString()) == 1) {
            countReduce.setClickable(false);
            countReduce.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            countReduce.setClickable(true);
            countReduce.setTextColor(Color.parseColor("#767676"));
        }
        if (personNum == maxPersonCount) {
            countAdd.setClickable(false);
            countAdd.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            countAdd.setClickable(true);
            countAdd.setTextColor(Color.parseColor("#767676"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent mIntent) {
        super.onActivityResult(requestCode, resultcode, mIntent);
        // Cancelled or failed picks change nothing.
        if (resultcode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Index_depart:
                // An incomplete shared point leaves the previous start unchanged, but the fare is
                // still re-requested below.
                if (StringUtil.isEmpty(data.getLngX()) || StringUtil.isEmpty(data.getLatY()) || StringUtil.isEmpty(data.getCity())
                        || StringUtil.isEmpty(data.getStr_location())) {
                } else {
                    beginGisLng = data.getLngX();
                    beginGisLat = data.getLatY();
                    beginCity = data.getCity();
                    beginAddr = data.getStr_location();
                    chufa_value.setText(beginAddr);
                }
                getPredictCost();
                break;
            case Index_destination:
                if (StringUtil.isEmpty(data.getLngX()) || StringUtil.isEmpty(data.getLatY()) || StringUtil.isEmpty(data.getCity())
                        || StringUtil.isEmpty(data.getStr_location())) {
                } else {
                    endGisLng = data.getLngX();
                    endGisLat = data.getLatY();
                    endCity = data.getCity();
                    endAddr = data.getStr_location();
                    mudi_value.setText(endAddr);
                }
                getPredictCost();
                break;
        }
    }

    /**
     * Picking a preset clears the other boxes; picking the same preset again turns the fee off.
     * Example: tap the 5 box once and addPrice is "5", tap it again and it is "0".
     */
    private final class ChbClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.wuyuanChb:
                    shiyuanChb.setChecked(false);
                    yibaiyuanChb.setChecked(false);
                    otherChb.setChecked(false);
                    if (addPrice.equals("5")) {
                        addPrice = "0";
                    } else {
                        addPrice = "5";
                    }
                    break;
                case R.id.shiyuanChb:
                    wuyuanChb.setChecked(false);
                    yibaiyuanChb.setChecked(false);
                    otherChb.setChecked(false);
                    if (addPrice.equals("10")) {
                        addPrice = "0";
                    } else {
                        addPrice = "10";
                    }
                    break;
                case R.id.yibaiyuanChb:
                    wuyuanChb.setChecked(false);
                    shiyuanChb.setChecked(false);
                    otherChb.setChecked(false);
                    if (addPrice.equals("100")) {
                        addPrice = "0";
                    } else {
                        addPrice = "100";
                    }
                    break;
                case R.id.otherChb:
                    wuyuanChb.setChecked(false);
                    shiyuanChb.setChecked(false);
                    yibaiyuanChb.setChecked(false);
                    // Reset before opening the dialog, so showDialog never pre-fills the edit box
                    // on this path and the fare below is priced with no extra fee until the dialog
                    // is confirmed.
                    addPrice = "0";
                    showDialog(addPrice);
                    break;
                default:
                    break;
            }
            // Runs for every box, so the fare follows each change right away.
            getPredictCost();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Sizes the dialog to the screen width minus 200 pixels, then sets its content after show(),
     * so the content layout is set again each time it opens.
     */
    private void showDialog(String str) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.Darkdialog);
        }
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth()) - 200;

        dialog.getWindow().setAttributes(lp);

        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_money);
        TextView titleView = (TextView) window.findViewById(R.id.username_view);
        titleView.setText("感谢费");
        final EditText moneyEdt = (EditText) window.findViewById(R.id.addressEdt);

        // Pre-fills only a custom amount; the preset values and "0" leave the box empty. The
        // non-short-circuit | gives the same result as ||.
        if (!(str.equals("0") | str.equals("5") | str.equals("10") | str.equals("100"))) {
            moneyEdt.setText(str);
            moneyEdt.setSelection(str.length());
        }

        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                String editString = moneyEdt.getText().toString();
                // An empty entry counts as zero extra fee.
                if (TextUtils.isEmpty(editString)) {
                    addPrice = "0";
                    editString = "0";
                }
                // Amounts over 1000 show the hint and keep the dialog open: "1500" is refused,
                // "1000" is accepted.
                if (new BigInteger(editString).compareTo(BigInteger.valueOf(1000)) > 0) {
                    window.findViewById(R.id.text_tishi).setVisibility(View.VISIBLE);
                } else {
                    window.findViewById(R.id.text_tishi).setVisibility(View.INVISIBLE);
                    addPrice = editString;
                    // Boxes are re-synced before closing, then the fare is requested with the new
                    // amount.
                    refeshChb();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getPredictCost();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * A preset value checks only its own box; any other non-zero amount is shown on the "other"
     * box, for example "20" gives the label "20元>" with that box checked. Empty or "0" resets the
     * label and unchecks the "other" box, leaving the preset boxes as they are.
     */
    private void refeshChb() {
        if (addPrice.equals("5")) {
            wuyuanChb.setChecked(true);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(false);
        } else if (addPrice.equals("10")) {
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(true);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(false);
        } else if (addPrice.equals("100")) {
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(true);
            otherChb.setChecked(false);
        }
        if (addPrice.equals("") | addPrice.equals("0") | addPrice.equals("5") | addPrice.equals("10") | addPrice.equals("100")) {
            otherChb.setText("其他" + ">");
            otherChb.setChecked(false);

        } else {
            otherChb.setText(addPrice + "元" + ">");
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(true);
        }
    }

    @Override
    public void onPostCreate(Bundle arg0) {
        // Reports each lifecycle step to the monitoring agent before calling the framework.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(arg0);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The agent is told of start and stop before the base class handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
