/*
 * Lets a rider review, change or cancel an existing carpool request. initView wires the widgets
 * and calls getRenterPublishChange, whose response fills the shared fields (request id, addresses,
 * coordinates, time, seat count, gearbox code, extra price) and then asks GetPredictCost for the
 * first quote. Each later edit (seat count, start or end location picked through
 * SetCommonLocationActivity, the extra-price checkboxes or the amount dialog) updates those same
 * fields and requests a fresh quote. The save button checks the time and all four coordinates
 * before putRenterPublishChange posts every field. The delete button posts RenterPublishDel, and
 * on a status of 1 it closes the screen and broadcasts ReceiverCfg.TripSetConfig2.
 */
package com.dalribex.activity.carpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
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
import com.dalribex.config.Constants;
import com.dalribex.config.ReceiverCfg;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.RenterPublishChangeModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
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
 * 拼车订单修改
 */
@NBSInstrumented
public class DetailsModifyActivity extends AbstractBaseActivity implements
        View.OnClickListener, TraceFieldInterface {
    /**
     * Parsed load response; only its data member is read, once, inside the success callback of
     * getRenterPublishChange.
     */
    private RenterPublishChangeModel objects;
    private TextView countValue,destinationTxt,timeTxt,moneyTxt,price_desc,addressTxt,countAdd,countReduce,titleBtn;
    private View deleteBtn;
    /**
     * Mirrors isOneDay: checked means "1", unchecked means "0".
     */
    private CheckBox rangeChb;
    @IocView(id = R.id.gearboxGroup)
    private RadioGroup mGroup;
    @IocView(id = R.id.gearboxRbtn1)
    private RadioButton shoudong;
    @IocView(id = R.id.gearboxRbtn2)
    private RadioButton zidong;
    @IocView(id = R.id.gearboxRbtn3)
    private RadioButton buxian;
    @IocView(id = R.id.wuyuanChb)
    private CheckBox wuyuanChb;
    @IocView(id = R.id.shiyuanChb)
    private CheckBox shiyuanChb;
    @IocView(id = R.id.yibaiyuanChb)
    private CheckBox yibaiyuanChb;
    @IocView(id = R.id.otherChb)
    private CheckBox otherChb;
    /**
     * Seat count, kept within 1 to 4 by the plus and minus handlers; it is re-read from the
     * countValue label before each use, so the label is the value that counts.
     */
    private int personNum = 1;
    /**
     * gis_lng, gis_lat and city only go to the location picker as starting values; nothing here
     * reassigns them, so the picker always gets "0", "0" and "".
     */
    private String gis_lng = "0";
    private String gis_lat = "0";
    private String city = "";

    /**
     * Application-wide PublishCarParams; onActivityResult reads the chosen location from this
     * object, not from the result Intent.
     */
    PublishCarParams data = BJApplication.publishCarParams;

    private Context mContext;
    /**
     * Stays empty until the load response or the time picker sets it; save refuses to post while
     * it is empty.
     */
    private String beginTime = "";
    private String beginCity = "", beginAddr = "";
    private String endCity = "", endAddr = "";
    /**
     * An empty coordinate means "not chosen yet": the quote request, the price-detail link and
     * save each need all four to be non-empty.
     */
    private String beginGisLat = "", beginGisLng = "";
    private String endGisLat = "", endGisLng = "";
    /**
     * Filled from the load response and sent with both the change and the delete request; it stays
     * "" until that response arrives.
     */
    private String requestId = "";
    private String isOneDay = "";
    /**
     * Last quote from GetPredictCost; the label moneyTxt shows it.
     */
    private double cost = 0.0;
    /**
     * Gearbox code string: GearboxCheckedChangeListener writes "30792" for gearboxRbtn2, "30793"
     * for gearboxRbtn1 and "0" otherwise; the load response may put any value here.
     */
    private String gearbox = "";
    /**
     * Extra price as a decimal string, "0" for none. It goes with every quote and save, and
     * refeshChb turns it into checkbox state. The dialog accepts at most 1000.
     */
    private String addPrice = "0";
    /** 0表示出发地 , 1表示目的地 */
    public final static int Index_depart = 0, Index_destination = 1;
    /**
     * Built once in initView; its OK handler fills both timeTxt and beginTime.
     */
    private PopDateHelper popDateHelper;
    // 增加价格的widget
    private Dialog dialog = null;
    private Window window = null;
    /**
     * Price description from the last successful quote, shown in price_desc.
     */
    private String desc;

    @Override
    public int bindLayout() {
        return R.layout.activity_carpool_modifydetails;
    }

    @Override
    public void initView(View view) {
        // 初始化标题栏
        initTitle();
        // Must be set before PopDateHelper is built below. Every toast and request callback also
        // uses it.
        mContext = this;
        my_title.setText("路线详情");
        titleBtn = (TextView) findViewById(R.id.my_new_bartaction);
        // The title-bar action button is the save button; onClick handles it as
        // R.id.my_new_bartaction.
        titleBtn.setText("保存");
        titleBtn.setVisibility(View.VISIBLE);
        titleBtn.setOnClickListener(this);

        moneyTxt = (TextView) findViewById(R.id.moneyTxt);
        price_desc=(TextView) findViewById(R.id.price_desc);
        // 删除按钮
        deleteBtn = findViewById(R.id.deleteButton);
        deleteBtn.setOnClickListener(this);
        // 位置数量相关
        countReduce = (TextView) findViewById(R.id.countReduce);
        countAdd = (TextView) findViewById(R.id.countAdd);
        countValue = (TextView) findViewById(R.id.countTxt);
        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);
        // 挡位判断
        buxian.setChecked(true);
        mGroup.setOnCheckedChangeListener(new GearboxCheckedChangeListener());
        // 若根据选项不同调整后价格不同的，动态写出
        wuyuanChb.setOnClickListener(new RadioChangeListener());
        shiyuanChb.setOnClickListener(new RadioChangeListener());
        yibaiyuanChb.setOnClickListener(new RadioChangeListener());
        otherChb.setOnClickListener(new RadioChangeListener());
        // 出发时间
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        timeTxt.setOnClickListener(this);
        popDateHelper = new PopDateHelper(mContext);
        popDateHelper.setTitle("出发日期设置");
        popDateHelper
                .setOnclickOkListener(new PopDateHelper.OnClickOkListener() {

                    @Override
                    public void onClickOk(String time) {
                        // When the picked time fails DatePackerUtil.isInDate, it is replaced by
                        // now plus 30 minutes rounded up to the next ten-minute mark, e.g. 14:23
                        // becomes 14:53 and then "15:" plus "00"; the hour is carried, so
                        // 14:53 yields "15:00".
                        if (!DatePackerUtil.isInDate(time)) {
                            // Fallback start time: now plus 30 minutes, formatted up to the hour
                            // with a trailing colon so the rounded minutes can be appended.
                            Calendar can = Calendar.getInstance();
                            can.add(Calendar.MINUTE, 30);
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:", Locale.getDefault());
                            time = dateFormat.format(can.getTime());

                            String secStr = new SimpleDateFormat("mm",
                                    Locale.getDefault()).format(can.getTime());
                            // Worked example: at 14:05 the shifted time is 14:35, so sec is 35 and
                            // the result ends in "14:40".
                            int sec = Integer.valueOf(secStr);
                            // Minutes of 50 or more give ":00" of the next hour; every other band
                            // moves up to the next multiple of ten, and minutes 0 to 9 give ":10".
                            if (sec >= 50) {
                                can.add(Calendar.MINUTE, 60 - sec);
                                time = dateFormat.format(can.getTime()) + "00";
                            } else if (sec >= 40 && sec < 50) {
                                time += "50";
                            } else if (sec >= 30 && sec < 40) {
                                time += "40";
                            } else if (sec >= 20 && sec < 30) {
                                time += "30";
                            } else if (sec >= 10 && sec < 20) {
                                time += "20";
                            } else {
                                time += "10";
                            }
                        }
                        // Save reads beginTime, not the label, so both must be written here.
                        timeTxt.setText(time);
                        beginTime = time;
                    }
                });
        // 出发地和目的地
        addressTxt = (TextView) findViewById(R.id.addressTxt);
        destinationTxt = (TextView) findViewById(R.id.destinationTxt);
        findViewById(R.id.addressLayout).setOnClickListener(this);
        findViewById(R.id.destinationLayout).setOnClickListener(this);
        findViewById(R.id.priceLayout).setOnClickListener(this);
        // 记忆型勾选框
        rangeChb = (CheckBox) findViewById(R.id.rangeChb);
        // 获取原始数据
        getRenterPublishChange();
        rangeChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // 1表示一次性出行, 0非一次性出行
                isOneDay = isChecked ? "1" : "0";
            }
        });
    }

    /**
     * 动态查找价格，
     */
    private void getPredictCost() {
        // Quotes only when both coordinate pairs are set; otherwise it shows "0" without a request
        // and leaves cost as it was. On status 1 it stores cost and desc and calls refeshChb; any
        // other status shows the server's info text.
        if (!beginGisLat.equals("") && !beginGisLng.equals("")
                && !endGisLat.equals("") && !endGisLng.equals("")) {
            // Shown here and dismissed in both callbacks, so a request is never left with the
            // spinner up.
            loadDialog.show();
            RequestParams requestParams = new RequestParams();
            // Re-reads the label so the quote uses the seat count on screen: after pressing plus
            // on "2", the label reads "3" and personCount "3" is sent.
            personNum = Integer.valueOf(countValue.getText().toString());
            requestParams.put("personCount", String.valueOf(personNum));
            requestParams.put("beginGisLat", beginGisLat);
            requestParams.put("beginGisLng", beginGisLng);
            requestParams.put("endGisLat", endGisLat);
            requestParams.put("endGisLng", endGisLng);
            requestParams.put("beginCity", beginCity);
            requestParams.put("endCity", endCity);
            requestParams.put("addPrice", addPrice);
            // Each request in this class passes getSignParams the same verb it sends with, "get"
            // here and "post" for the posts.
            String url = Constants.INTER
                    + "PublishCarPool/GetPredictCost?";
            loadDialog.setRequest(AppContext
                    .getInstance()
                    .getRequestManager()
                    .get(context, url,
                            ParamsUtil.getSignParams("get", requestParams),
                            new BaseCallback() {

                                @Override
                                public void onSuccess(String content) {
                                    if (loadDialog.isShowing()) {
                                        loadDialog.dismiss();
                                    }
                                    // An empty body is ignored; the spinner is already gone and no
                                    // message is shown.
                                    if (!StringUtil.isEmpty(content)) {
                                        try {
                                            JSONObject object = NBSJSONObjectInstrumentation.init(
                                                    content);
                                            if (object.getInt("status") == 1) {
                                                cost = object.optDouble("cost");
                                                // Normalises an empty extra price to "0" before
                                                // refeshChb, so the boxes reset and later requests
                                                // send "0".
                                                if (addPrice.equals("")) {
                                                    addPrice = "0";
                                                }
                                                moneyTxt.setText(String.valueOf(cost));
                                                desc=object.optString("desc");
                                                price_desc.setText(desc);
                                                // Re-syncs the checkboxes with addPrice after every
                                                // quote, including quotes started by a checkbox
                                                // click.
                                                refeshChb();

                                            } else {
                                                ToastUtil.showBottomtoast(
                                                        mContext,
                                                        object.optString("info"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Throwable e, String content) {
                                    if (loadDialog.isShowing()) {
                                        loadDialog.dismiss();

                                    }
                                    ToastUtil.showBottomtoast(mContext, "宝亲"
                                            + "!您的网络不给力哦");
                                }
                            }));

        } else {
            // No quote without both locations; the label shows "0".
            moneyTxt.setText("0");
        }
    }

    /**
     * Posts only requestId. On status 1 it closes the screen and broadcasts TripSetConfig2 with
     * type 1; unlike the other requests it never shows the loading dialog.
     */
    private void RenterPublishDel() {
        // 拼车订单变更之取消拼车接口
        RequestParams requestParams = new RequestParams();
        requestParams.put("requestId", requestId);
        String url = Constants.INTER
                + "PublishCarPool/RenterPublishDel?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .post(context, url,
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (!StringUtil.isEmpty(content)) {
                                    Log
                                            .e("content", content);
                                    try {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(
                                                content);
                                        if (object.getInt("status") == 1) {
                                            // finish only schedules the close, so mContext can
                                            // still send the broadcast on the next lines.
                                            finish();
                                            Intent intent = new Intent();
                                            intent.putExtra(
                                                    "type", 1);
                                            intent.setAction(ReceiverCfg.TripSetConfig2);
                                            mContext.sendBroadcast(intent);
                                        } else {
                                            ToastUtil.showBottomtoast(
                                                    mContext,
                                                    object.optString("info"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String content) {
                                ToastUtil.showBottomtoast(mContext, "宝亲"
                                        + "!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * These base-class hooks are left empty; all setup happens in initView and the request
     * callbacks.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) { }

    @Override
    public void onClick(View view) {
        // Each path out of onClick must be paired with onClickEventExit, which is why the early
        // returns in the save branch call it themselves.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
        // 出发时间 点击事件
            case R.id.timeTxt:
                // Opens the picker whose OK handler was set in initView.
                popDateHelper.show(view);
                break;
            // 出发地点击事件
            case R.id.addressLayout:
                // 跳转到地图页
                startActivityForResult(new Intent(mContext,
                        SetCommonLocationActivity.class).putExtra("city", city)
                                .putExtra("gis_lat", gis_lat)
                                .putExtra("gis_lng", gis_lng)
                                .putExtra("isFromUpdata", false)
                                .putExtra("title", "设置出发地"), Index_depart);
                break;
            // 目的地点击事件
            case R.id.destinationLayout:
                startActivityForResult(new Intent(mContext,
                        SetCommonLocationActivity.class).putExtra("city", city)
                        .putExtra("gis_lat", gis_lat)
                        .putExtra("gis_lng", gis_lng)
                        .putExtra("isFromUpdata", false)
                                .putExtra("title", "设置目的地"),
                        Index_destination);
                break;
            // 减少乘车人数
            case R.id.countReduce:
                // Decrements with a floor of 1: "3" becomes 2 and "1" stays 1. The label is
                // rewritten, the buttons are re-greyed and a new quote is requested.
                personNum = Integer.valueOf(countValue.getText().toString());
                if (personNum > 1) {
                    personNum -= 1;
                } else {
                    personNum = 1;
                }
                countValue.setText(String.valueOf(personNum));
                checkValue();
                getPredictCost();
                break;
            // 增加乘车人数
            case R.id.countAdd:
                personNum = Integer.valueOf(countValue.getText().toString());
                // Increments with a ceiling of 4: "2" becomes 3 and "4" stays 4.
                if (personNum < 4) {
                    personNum += 1;
                } else {
                    personNum = 4;
                }
                countValue.setText(String.valueOf(personNum));
                checkValue();
                getPredictCost();
                break;

            // 点击跳转到费用详情页
            case R.id.priceLayout:
                // Same four-coordinate rule as getPredictCost. The detail page gets the current
                // labels and the shown quote as CharSequence extras, and personCount as an int.
                if (!beginGisLat.equals("") && !beginGisLng.equals("")
                        && !endGisLat.equals("") && !endGisLng.equals("")) {
                    personNum = Integer.valueOf(countValue.getText().toString());
                    startActivity(new Intent(this, PriceDetailsActivity.class)
                            .putExtra("beginGisLat", beginGisLat)
                            .putExtra("beginGisLng", beginGisLng)
                            .putExtra("endGisLat", endGisLat)
                            .putExtra("endGisLng", endGisLng)
                            .putExtra("personCount", personNum)
                            .putExtra("beginAddr", addressTxt.getText())
                            .putExtra("endAddr", destinationTxt.getText())
                            .putExtra("cost", moneyTxt.getText())
                            .putExtra("beginCity", beginCity)
                            .putExtra("endCity", endCity));
                } else {
                    Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            // 点击删除
            case R.id.deleteButton:

                // Posts the cancel at once; no confirmation is shown first.
                RenterPublishDel();

                break;
            case R.id.my_new_bartaction:

                // Time is checked before the locations, so only the first failing check is
                // reported.
                if (beginTime.equals("")) {
                    Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG)
                            .show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (beginGisLat.equals("") || beginGisLng.equals("")
                        || endGisLat.equals("") || endGisLng.equals("")) {
                    Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG)
                            .show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                putRenterPublishChange();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Sends only the signed, otherwise empty parameter set. When isLoginByOtherActivity accepts
     * the content, it copies every field of the response into this activity's state, sets the
     * widgets to match and then runs checkValue and the first real quote.
     */
    private void getRenterPublishChange() {
        // 拼车订单变更之主页信息
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER
                + "PublishCarPool/RenterPublishChange?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(context, url,
                        ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content)
                            {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!ParamsUtil.isLoginByOtherActivity(content,
                                        DetailsModifyActivity.this)) {
                                    objects = (RenterPublishChangeModel) Json2Util
                                            .parserJson2Object(content,
                                                    RenterPublishChangeModel.class);
                                    // Until this point the coordinate fields are empty, so the
                                    // getPredictCost at the end of this callback is the first one
                                    // that actually sends a request.
                                    addressTxt.setText(objects.data.begin_address);
                                    destinationTxt.setText(objects.data.end_address);
                                    timeTxt.setText(objects.data.begin_time);
                                    countValue.setText(objects.data.person_count + "");
                                    requestId = objects.data.request_id;
                                    personNum = Integer.valueOf(objects.data.person_count);
                                    beginGisLat = objects.data.begin_gis_lat;
                                    beginGisLng = objects.data.begin_gis_lng;
                                    endGisLat = objects.data.end_gis_lat;
                                    endGisLng = objects.data.end_gis_lng;
                                    beginAddr = objects.data.begin_address;
                                    endAddr = objects.data.end_address;
                                    beginTime = objects.data.begin_time;
                                    beginCity = objects.data.begin_city;
                                    endCity = objects.data.end_city;
                                    isOneDay = objects.data.is_one_day;
                                    addPrice = objects.data.additional_price;
                                    gearbox = objects.data.gearbox;
                                    // Example: an additional_price of "10" checks shiyuanChb; "25"
                                    // checks otherChb, labelled "25元>".
                                    refeshChb();
                                    // For "30792" or "30793" the radio change fires the group
                                    // listener, which writes back the same code. Any other value
                                    // hits buxian, already checked in initView, so no event fires
                                    // and gearbox keeps the server's string.
                                    if (gearbox.equals("30792")) {
                                        zidong.setChecked(true);
                                    } else if (gearbox.equals("30793")) {
                                        shoudong.setChecked(true);
                                    } else {
                                        buxian.setChecked(true);
                                    }
                                    if (isOneDay.equals("1")) {
                                        rangeChb.setChecked(true);
                                    } else {
                                        rangeChb.setChecked(false);
                                    }
                                    // 检查人数
                                    checkValue();
                                    // personNum and the label were both set above, so checkValue
                                    // greys the correct buttons.
                                    getPredictCost();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error,
                                    String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(DetailsModifyActivity.this,
                                        "宝亲" + "!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Posts every editable field, with the seat count sent as allowCount. The reply is checked
     * with isLoginByOtherActivity before parsing; status 1 only closes the screen and sends no
     * broadcast.
     */
    private void putRenterPublishChange() {
        // 拼车订单变更之修改
        RequestParams requestParams = new RequestParams();
        requestParams.put("requestId", requestId);
        requestParams.put("beginTime", beginTime);
        requestParams.put("beginCity", beginCity);
        requestParams.put("beginAddr", beginAddr);
        requestParams.put("endCity", endCity);
        requestParams.put("endAddr", endAddr);
        // personNum matches the label because the plus/minus handlers and the load callback write
        // both.
        requestParams.put("allowCount", String.valueOf(personNum));
        requestParams.put("isOneDay", isOneDay);
        requestParams.put("beginGisLat", beginGisLat);
        requestParams.put("beginGisLng", beginGisLng);
        requestParams.put("endGisLat", endGisLat);
        requestParams.put("endGisLng", endGisLng);
        requestParams.put("addPrice", addPrice);
        requestParams.put("gearbox", gearbox);
        String url = Constants.INTER
                + "PublishCarPool/RenterPublishChange?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .post(context, url,
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                if (!StringUtil.isEmpty(content)) {
                                    Log
                                            .e("content", content);
                                    try {
                                //判断账户是否在其它地方被登录
                                if (!ParamsUtil.isLoginByOtherActivity(content,DetailsModifyActivity.this)) {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(
                                                content);
                                        if (object.getInt("status") == 1) {
                                            finish();

                                        } else {
                                            ToastUtil.showBottomtoast(
                                                    mContext,
                                                    object.optString("info"));
                                        }
                                }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String content) {
                                ToastUtil.showBottomtoast(mContext, "宝亲"
                                        + "!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 添加额外价格跳出层
     */
    private void showDialog(final String str) {
        // The dialog is built once and re-shown. setContentView runs on every call, so the edit
        // field and both buttons are fresh views whose listeners are bound again each time.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.Darkdialog);
        }
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 200 pixels.
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(lp);

        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_money);

        final EditText moneyEdt = (EditText) window
                .findViewById(R.id.addressEdt);

        // Prefills only amounts that are not a preset or zero, with the cursor after the text; for
        // example "12" appears with the cursor at its end. The only caller passes addPrice right
        // after setting it to "0", so the field opens empty.
        if (!str.equals("0") & !str.equals("5") & !str.equals("10")
                & !str.equals("100")) {
            moneyEdt.setText(str);
            moneyEdt.setSelection(str.length());
        }

        window.findViewById(R.id.okBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        String mm = moneyEdt.getText().toString();
                        // An empty entry counts as 0. Non-numeric text makes the parse throw.
                        if (TextUtils.isEmpty(mm)) {
                            addPrice = "0";
                            mm = "0";

                        }
                        // Amounts above 1000 show the text_tishi hint and keep the dialog open:
                        // "1500" is refused, "1000" is accepted. An accepted amount becomes
                        // addPrice, the boxes are re-synced, the dialog closes and a new quote is
                        // requested.
                        if (new BigInteger(mm).compareTo(BigInteger.valueOf(1000)) > 0) {
                            window.findViewById(R.id.text_tishi).setVisibility(
                                    View.VISIBLE);
                        } else {
                            window.findViewById(R.id.text_tishi).setVisibility(
                                    View.INVISIBLE);
                            addPrice = mm;
                            refeshChb();
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            getPredictCost();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        window.findViewById(R.id.cancelBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Cancel leaves addPrice as it is; the other-box click has already reset
                        // it to "0" and requested a quote.
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode,
            Intent mIntent) {
        super.onActivityResult(requestCode, resultcode, mIntent);
        // Only RESULT_OK is handled. The location is applied only if all four shared values are
        // non-empty; otherwise the previous location stays. A new quote is requested in both
        // cases.
        if (resultcode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Index_depart:
                    if (!StringUtil.isEmpty(data.getLngX())
                            && !StringUtil.isEmpty(data.getLatY())
                            && !StringUtil.isEmpty(data.getCity())
                            && !StringUtil.isEmpty(data.getStr_location())) {
                        beginGisLng = data.getLngX();
                        beginGisLat = data.getLatY();
                        beginCity = data.getCity();
                        beginAddr = data.getStr_location();
                        addressTxt.setText(beginAddr);
                    }
                    getPredictCost();
                    break;
                case Index_destination:
                    if (!StringUtil.isEmpty(data.getLngX())
                            && !StringUtil.isEmpty(data.getLatY())
                            && !StringUtil.isEmpty(data.getCity())
                            && !StringUtil.isEmpty(data.getStr_location())) {
                        endGisLng = data.getLngX();
                        endGisLat = data.getLatY();
                        endCity = data.getCity();
                        endAddr = data.getStr_location();
                        destinationTxt.setText(endAddr);
                    }
                    getPredictCost();
                    break;
            }
        }
    }

    /**
     * 检查加减的按钮
     */
    private void checkValue() {
        // Greys and disables minus when the label reads 1, and plus when personNum is 4. The two
        // checks read different sources, which the callers keep equal.
        if (Integer.valueOf(countValue.getText().toString()) == 1) {
            countReduce.setClickable(false);
            countReduce.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            countReduce.setClickable(true);
            countReduce.setTextColor(Color.parseColor("#767676"));
        }
        if (personNum == 4) {
            countAdd.setClickable(false);
            countAdd.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            countAdd.setClickable(true);
            countAdd.setTextColor(Color.parseColor("#767676"));
        }
    }

    /**
     * 根据额外的加价，初始化单选勾选框
     */
    private void refeshChb() {

        // Maps addPrice onto the four boxes. "5", "10" and "100" check their own box only. For ""
        // or "0", otherChb gets its default label and is unchecked, and the presets are left as
        // they are; a click that toggles a preset off has already unchecked it. Any other amount
        // checks only otherChb, labelled with the amount.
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

        // The non-short-circuit | evaluates every comparison; the result is the same as with ||.
        if (addPrice.equals("") | addPrice.equals("0") | addPrice.equals("5")
                | addPrice.equals("10") | addPrice.equals("100")) {
            otherChb.setText("其他>");
            otherChb.setChecked(false);
        } else {
            otherChb.setText(addPrice + "元>");
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(true);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the monitoring agent before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass()
                .getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass()
                .getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass()
                .getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass()
                .getSimpleName());
        super.onStop();
    }

    /**
     * 挡位改变监听器
     */
    private final class GearboxCheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Runs for user taps and for the setChecked calls in the load callback. It only writes
            // gearbox; a gearbox change does not request a new quote.
            if (checkedId == R.id.gearboxRbtn2) {
                gearbox = "30792";
            } else if (checkedId == R.id.gearboxRbtn1) {
                gearbox = "30793";
            } else {
                gearbox = "0";
            }
        }
    }

    /**
     * 普通复选框点击监听器
     */
    private final class RadioChangeListener implements
            View.OnClickListener {
        @Override
        public void onClick(View view) {
           // Picking a preset unchecks the others. Clicking the preset that is already active
           // clears it: with addPrice "5", tapping wuyuanChb sets "0", and the click itself
           // unchecks the box.
           NBSEventTraceEngine.onClickEventEnter(view, this);
           switch (view.getId()) {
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

                    // Resets the extra price before the dialog opens; only the dialog's OK sets
                    // the new amount.
                    addPrice = "0";
                    showDialog(addPrice);
                    break;
                default:
                    break;
            }
            // Re-quotes after every box click. The success callback then runs refeshChb, which
            // pulls the boxes back in line with addPrice.
            getPredictCost();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
