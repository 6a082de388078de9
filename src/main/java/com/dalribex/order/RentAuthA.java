/*
 * Runs the rental-period screen for one car. It loads the car and a trade id from the server, lets
 * the user pick start and end times on RentCalendarA, then either prices the period on the server
 * (logged in) or works out the duration locally and checks availability (logged out). From there
 * it goes on to order submission, to a protection-then-submit flow that ends at deposit payment,
 * or to a certification prompt. The strings strDateStr and endDateStr ("yyyy-MM-dd HH:mm") and the
 * shared requestParams carry state between the requests, and initInfo must succeed first because
 * later requests rely on the tradeId it stores.
 */
package com.dalribex.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.my.DepositPay;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.UpdateMembershipNew;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.LoginPopUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several members used below, such as my_title, context, showToast, loadDialog and the
 * isNetworkClickable guard methods, come from BaseActivity rather than being declared here.
 */
public class RentAuthA extends BaseActivity {

    /**
     * Only the views whose IocView carries a click name send taps to myClick; the other bound
     * views are display targets that the server responses fill in.
     */
    @IocView(click = "myClick", id = R.id.orderPayBtn)
    Button orderPayBtn;
    @IocView(click = "myClick", id = R.id.orderStrTimeBox)
    LinearLayout strTimeBox;
    @IocView(click = "myClick", id = R.id.orderEndTimeBox)
    LinearLayout endTimeBox;
    @IocView(id = R.id.orderCarPic)
    ImageView carPic;
    @IocView(id = R.id.orderCarName)
    TextView carName;
    @IocView(id = R.id.smallest_days)
    TextView smallestDays;
    @IocView(id = R.id.ordeCarNunmber)
    TextView carNumber;
    @IocView(id = R.id.orderTakeCar)
    TextView carTakeCar;
    @IocView(id = R.id.orderStrTime)
    TextView strTime;
    @IocView(id = R.id.orderEndTime)
    TextView endTime;
    @IocView(id = R.id.orderUseTime)
    TextView orderUseTime;
    @IocView(id = R.id.tiejia_title_txt)
    TextView tiejia_title_txt;
    @IocView(id = R.id.prompt_xianxing_order_rent_long_tv)
    TextView xianxing_title_txt;
    @IocView(id = R.id.changd_zu_title)
    LinearLayout changd_zu_title;
    @IocView(id = R.id.changd_zu_title_txt)
    TextView changd_zu_title_txt;
    /**
     * Start and end times. Every check treats a value of length 0 or 1 as unset (length() > 1),
     * and the requests send these strings, not the TextView contents.
     */
    private String strDateStr = "";
    private String endDateStr = "";
    /**
     * Filled from the Init response's "time_range" array and passed as-is to the end-date
     * calendar.
     */
    private ArrayList<String> time_range;
    /**
     * Calendar field for the quick-duration offset. It stays -1 until the end-date calendar
     * returns a guide-button result, which also sets currentIndex.
     */
    private int timeType = -1;
    /**
     * Quick-duration count. While it is nonzero, each new start time re-derives the end as start
     * plus this offset; it is reset to 0 when the server rejects the period.
     */
    private int currentIndex;
    private RadioButton clickedButtion;
    private Intent intent;
    /**
     * Epoch milliseconds of the current start and end, used for the local duration text when no
     * user is logged in; the "* 1" in the assignments leaves the value unchanged.
     */
    private long startMillis;
    private long endMillis;
    private ImageDownloader mAbImageDownloader;
    /**
     * Latest end time accepted, built from the current time with Calendar.MONTH and 24 (the toast
     * calls it 2 years). It is computed once when the activity is created and does not move while
     * the screen stays open.
     */
    private String maxDate = DateUtil.getStringByOffset(new Date(), "yyyy-MM-dd HH:mm", Calendar.MONTH, 24);
    private boolean isInit = false;
    /**
     * Shared by initInfo, checkInfo, postInsure, postInfo and getPriceInfo. Keys build up and are
     * overwritten across calls, so a value such as typeId, once put by postInsure, is also sent by
     * the Submit request that follows.
     */
    private RequestParams requestParams = new RequestParams();
    /**
     * Set from the Init response. getPriceInfo calls toString() on it, so pricing must only run
     * after initInfo has succeeded.
     */
    private String tradeId;
    /**
     * Holds the last response parsed by the initInfo, postInfo or getPriceInfo callbacks; each of
     * them overwrites it.
     */
    JSONObject jsonObj;
    JSONObject jsonInfo;
    private String carId;
    /**
     * Order id from the SelectedTime response, if present; goOrder forwards it, otherwise the
     * empty default is sent.
     */
    private String order_id = "";
    private int um_order_process_count;
    /**
     * Set from the SelectedTime response. goOrder submits only when it is 0 and shows the
     * certification dialog for any other value.
     */
    private int is_need_go_up = 0;
    private ActivityDialog dialogload;
    private boolean isSearchCar = false;
    View promptView;

    /**
     * Message 0 is the only case handled. getPriceInfo queues it, so the scroll runs after that
     * callback has finished updating the views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler_ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Scrolls by the screen-height pixel value so the price and long-lease notes
                    // below the pickers come into view.
                    ordr_rent_scrollview.scrollTo(0, BJApplication.getMYIntance().heightPixels);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_rent_long);
        initTitle();
        isSearchCar = getIntent().getBooleanExtra("isSearchCar", false);
        my_title.setText("选择租期");
        my_title_imgBtn.setVisibility(View.VISIBLE);
        initView();
    }

    @IocView(id = R.id.ordr_rent_scrollview)
    ScrollView ordr_rent_scrollview;

    private void initView() {
        // 1 and 2 pick different analytics event names here and in goOrder; any other value logs
        // nothing.
        um_order_process_count = getIntent().getIntExtra("um_order_process_count", 0);

        switch (um_order_process_count) {
            case 1:
                MobclickAgent.onEvent(this, "Select lease");
                break;

            case 2:
                MobclickAgent.onEvent(this, "Select lease_Banner");
                break;

            default:
                break;
        }
        mAbImageDownloader = new ImageDownloader(this);
        // Initial size for the downloader; initInfo switches it to 120x80 just before displaying
        // the car picture.
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
        intent = getIntent();
        // Created before getAuth because getAuth and initInfo show it right away.
        dialogload = Loading.transparentLoadingDialog(this);
        // Put once here and kept for every later request that uses the shared params.
        requestParams.put("fromType", Constants.qudaoId);
        getAuth();
        // The title icon opens the web page at Constants.urlLiucheng in UrlIntentDefault.
        my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent itent_ = new Intent(context, UrlIntentDefault.class);
                itent_.putExtra("url", Constants.urlLiucheng);
                startActivity(itent_);
            }
        });
    }

    /**
     * Recomputes the end from a quick-duration choice and then refreshes the price or duration.
     * type is passed on to getPriceInfo, where 1 makes a successful pricing press the pay button
     * automatically.
     */
    private void checkDate(int type) {
        // The end is derived only when a start is already shown; strDateStr must then hold a
        // parseable time, because its Date is dereferenced at once.
        if (!HttpUntil.isEmpty(strTime.getText().toString())) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            startMillis = sDate.getTime() * 1;

            // currentIndex 0 means no quick duration is active, so a manually chosen end is left
            // untouched.
            if (currentIndex != 0) {
                endDateStr = DateUtil.getStringByOffset(strTime.getText().toString(),
                        "yyyy-MM-dd HH:mm", timeType, currentIndex);
                Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
                Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
                endMillis = current.getTime();
                // An end past maxDate clears the end, hides the long-lease note, puts back the
                // "下一步" label and shows the two-year toast; it is not clamped.
                if (current.getTime() > maxT.getTime()) {
                    endDateStr = "";
                    endTime.setText("");
                    changd_zu_title.setVisibility(View.GONE);
                    orderPayBtn.setText("下一步");
                    orderUseTime.setText("");
                    ToastUtil.showBottomtoast(this,
                            "很抱歉,租程最长时间为2年后");
                } else {
                    endTime.setText(endDateStr);
                }
            }
        }
        // Runs only when both times are set; after an over-limit end has been cleared, nothing
        // further happens.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            if (BJApplication.getMYIntance().isLogin) {
                getPriceInfo(type);
            } else {
                // Logged-out path: the duration is computed on the device and the server is asked
                // only whether the car is free.
                Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
                startMillis = sDate.getTime() * 1;
                Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
                endMillis = eDate.getTime() * 1;

                int minutes = DateUtil.getOffectMinutes(endMillis, startMillis);
                // 1440 minutes make a day. For example, 1530 minutes gives 1 day, 1530 % 1440 = 90
                // → 1 hour, and 90 % 60 = 30 minutes, shown as "1天1时30分".
                int day = minutes / (60 * 24);
                int hour = (minutes % (60 * 24)) / 60;
                int minute = (minutes % (60 * 24)) % 60;
                String s = day + "天" + hour + "时" + minute + "分";

                orderUseTime.setText(s);
                // Availability is checked only for logged-out users; logged-in users get the same
                // check from getPriceInfo.
                CheckCarTime();
            }
        }
        isInit = false;
    }

    /**
     * Reads the car id and any preset times from the launching intent, then reloads the screen. It
     * runs at start-up and again after a successful login (20001) or result 2583.
     */
    public void getAuth() {
        if (intent.getStringExtra("id") != null) {
            carId = intent.getStringExtra("id");
            requestParams.put("cid", carId);
            requestParams.put("rentId", carId);
            // Preset times are trimmed. A missing end leaves endDateStr at its previous value,
            // empty on the first call.
            if (intent.getStringExtra("startDate") != null) {
                strDateStr = intent.getStringExtra("startDate").trim();
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("endDate"))) {
                endDateStr = intent.getStringExtra("endDate").trim();
            }
        }
        MobclickAgent.onEvent(this, "long_lease_count");
        dialogload.show();
        // type 0, so after loading, pricing does not press the pay button.
        initInfo(0);
    }

    /**
     * Last step for a normal (not long-lease) order once checkInfo has passed: it submits or asks
     * for more certification, depending on is_need_go_up.
     */
    public void goOrder() {
        carId = getIntent().getStringExtra("id");
        if (carId == null) {
            showToast("请选择一个有效的车辆");
            ActivityManager.finishCurrent();
        }
        // is_need_go_up comes from the latest SelectedTime response; 0 lets the order proceed.
        if (is_need_go_up == 0) {
            switch (um_order_process_count) {
                case 1:
                    MobclickAgent.onEvent(this, "Submit Order");
                    break;

                case 2:
                    MobclickAgent.onEvent(this, "Submit Order_Banner");
                    break;

                default:
                    break;
            }
            // OrderSubmitActivity receives the priced order id, the car and the trade id from
            // Init; flag 0 and from_dz true go along unchanged.
            Intent intent = new Intent();
            intent.setClass(this, OrderSubmitActivity.class);
            intent.putExtra("orderId", order_id);
            intent.putExtra("carId", carId);
            intent.putExtra("tradeId", tradeId);
            intent.putExtra("from_dz", true);
            intent.putExtra("flag", 0);
            startActivity(intent);
        } else {
            switch (um_order_process_count) {
                case 2:
                    MobclickAgent.onEvent(this, "Certification later");
                    break;

                default:
                    break;
            }
            // Any nonzero is_need_go_up leads to the dialog offering certification or choosing
            // another car.
            showOrderCancelDialog();
        }
        // Applied on both branches, so the transition is set even when only the dialog was shown.
        overridePendingTransition(R.anim.c_left_to_right_in,
                R.anim.c_left_to_right_out);
    }

    /**
     * Loads the car and trade data and fills the screen. type 0 is used for the first load and 1
     * after logging in from the popup, which lets pricing go straight on to the pay button.
     */
    public void initInfo(final int type) {
        String url;
        // Logged-in users get Trade1/Init, whose car data sits under "car"; others get
        // Trade5/NologinCheckAvaiLable, whose car data sits under "trade".
        if (BJApplication.getMYIntance().isLogin) {
            url = Constants.INTER + "Trade1/Init?";
        } else {
            url = Constants.INTER + "Trade5/NologinCheckAvaiLable?";
        }
        try {
            dialogload.show();
            // Province and city come from preferences with Beijing defaults and are URL-encoded
            // before being put into the shared params.
            requestParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
            BJApplication
                    .getHttpClientProcessor()
                    .get(this, url,
                            ParamsUtil.getSignParams("get", requestParams),
                            new BaseCallback() {

                                @Override
                                public void onSuccess(String response) {
                                    dialogload.dismiss();
                                    // When this reports true, the response is only shown as a
                                    // toast and the screen is not filled.
                                    boolean loginByOtherActivityFinish = ParamsUtil
                                            .isLoginByOtherActivityFinish(response, RentAuthA.this);
                                    if (loginByOtherActivityFinish == false) {
                                        try {
                                            jsonObj = NBSJSONObjectInstrumentation.init(response);
                                            // Only status 1 fills the screen. Every other status
                                            // shows the server's "info" in a dialog whose button
                                            // goes back.
                                            if (jsonObj.optInt("status") == 1) {
                                                if (strDateStr.length() > 1) {
                                                    strTime.setText(strDateStr);
                                                }
                                                if (endDateStr.length() > 1) {
                                                    endTime.setText(endDateStr);
                                                }
                                                tradeId = jsonObj.optString("trade_id");
                                                // fastjson returns a List, which is cast to
                                                // ArrayList so it can be put straight into the
                                                // end-calendar intent.
                                                time_range = (ArrayList<String>) JSON.parseArray(jsonObj.optString("time_range"), String.class);
                                                JSONObject carInfoJsonObject;
                                                // Login state is read again at response time, so it
                                                // must match the endpoint chosen above.
                                                if (BJApplication.getMYIntance().isLogin) {
                                                    carInfoJsonObject = jsonObj.optJSONObject("car");
                                                } else {
                                                    carInfoJsonObject = jsonObj.optJSONObject("trade");
                                                }
                                                carItemId = carInfoJsonObject.optString("car_item_id");
                                                carName.setText(carInfoJsonObject.optString("brand"));
                                                carNumber.setText(carInfoJsonObject.optString("plate_no"));
                                                carTakeCar.setText(carInfoJsonObject.optString("service_time") + "交车");
                                                smallestDays.setText("最短" + carInfoJsonObject.optString("smallest_days"));
                                                // checkDate runs only in this branch, so pricing and
                                                // duration are reached only when the picture value
                                                // is longer than 10 characters.
                                                if (StringUtil.strLength(carInfoJsonObject.optString("picture")) > 10) {
                                                    mAbImageDownloader.setWidth(120);
                                                    mAbImageDownloader.setHeight(80);
                                                    mAbImageDownloader.setType(1);
                                                    mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
                                                    mAbImageDownloader.display(carPic, carInfoJsonObject.optString("picture"));
                                                    checkDate(type);
                                                } else {
                                                    if (jsonObj.optInt("status") == 0)
                                                        showialog = MyTools.showOneButtonDialogue(RentAuthA.this,
                                                                jsonObj.optString("info"), "知道了",
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        NBSEventTrace.onClickEvent(v);
                                                                        goBack();
                                                                        showialog.dismiss();
                                                                    }
                                                                });
                                                }
                                            } else {
                                                showialog = MyTools.showOneButtonDialogue(RentAuthA.this,
                                                        jsonObj.optString("info"), "知道了",
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                NBSEventTrace.onClickEvent(v);
                                                                goBack();
                                                                showialog.dismiss();
                                                            }
                                                        });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Response taken over by another login: only its "info"
                                        // message is shown.
                                        try {
                                            jsonObj = NBSJSONObjectInstrumentation.init(response);
                                            ToastUtil.showBottomtoast(RentAuthA.this, jsonObj.optString("info"));
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, String errorResponse) {
                                    dialogload.dismiss();
                                }
                            });
        } catch (Exception e1) {

        }
    }

    /**
     * Validates both times and, on success, puts them URL-encoded into the shared params as begin
     * and end. Each failure shows a toast and returns false before any param is written.
     */
    public boolean checkInfo() {
        if (StringUtil.isEmpty(strDateStr)) {
            showToast("取车时间不能为空");
            return false;
        }
        if (StringUtil.isEmpty(endDateStr)) {
            showToast("还车时间不能为空");
            return false;
        }
        // The current time goes through the same format and back, so it is truncated to the minute
        // like the chosen times.
        Date cDate = DateUtil.getDateByFormat(
                DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"),
                "yyyy-MM-dd HH:mm");
        Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
        Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");

        // A start up to two hours in the past is still accepted: at 10:00, 08:00 is rejected (<=)
        // and 08:01 passes.
        if (sDate.getTime() <= cDate.getTime() - (1000 * 60 * 60 * 2)) {
            showToast("开始时间要大于当前时间");
            return false;
        }
        // An end equal to the start is rejected as well as one before it.
        if (eDate.getTime() <= sDate.getTime()) {
            showToast("结束时间要大于开始时间");
            return false;
        }

        // Encoding errors are swallowed, and true is returned anyway.
        try {
            requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
            requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Pay-button handler. Which path it takes depends on login state and on the label that the
     * last pricing response set.
     */
    private void postRentInfo() {
        if (BJApplication.getMYIntance().isLogin) {
            MobclickAgent.onEvent(this, "NEIGHBH_LIST_chooseDate_next");
            // The labels are "下一步" (3 chars) and "提交长租订单" (6 chars), so length > 3 means a
            // long-lease order, which goes through postInsure; otherwise checkInfo then goOrder.
            if (orderPayBtn.getText().toString().length() > 3) {
                delayedClickable();
                // delayedClickable and the isNetworkClickable flag keep a second tap from starting
                // a second insurance request; the postInsure callbacks clear it again.
                if (isNetworkClickable) {
                    networkNotClickable();
                    postInsure();
                }
            } else {
                if (checkInfo())
                    goOrder();
            }
        } else {
            // Logged-out users must pass checkInfo before the login popup appears.
            if (checkInfo()) {
                RelativeLayout c_head = (RelativeLayout) findViewById(R.id.c_head);
                mLoginPopUtil = new LoginPopUtil(this);
                mLoginPopUtil.showLoginPop(c_head);
                mLoginPopUtil.setOnDataChange(new LoginPopUtil.OnDataChange() {
                    @Override
                    public void onDataChanged() {
                        // After the popup login, the screen is reloaded with type 1. Once the
                        // logged-in pricing succeeds with no traffic-limit note, this leads back
                        // to postRentInfo through performClick.
                        initInfo(1);
                    }
                });
            }
        }
    }

    private Dialog showialog;

    /**
     * Click dispatch for the fields bound with IocView. The calendar request codes 1001 and 1002
     * must match the cases in onActivityResult.
     */
    public void myClick(View view) {

        switch (view.getId()) {
            case R.id.orderStrTimeBox: // 点击开始租车时间事件
                // Start picker, sent the current start as the preselected time.
                Intent intent1 = new Intent(this, RentCalendarA.class);
                intent1.putExtra("numIndex", 24);
                intent1.putExtra("carItemId", carId);
                intent1.putExtra("selDateTime", strDateStr);
                LogUtil.i("test", "strDateStr::" + strDateStr);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.orderEndTimeBox: // 点击结束租车时间事件
                // The end picker opens only after a start is shown, and gets it as the earliest
                // allowed time along with time_range.
                if (!HttpUntil.isEmpty(strTime.getText().toString())) {
                    Intent intent2 = new Intent(this, RentCalendarA.class);
                    intent2.putExtra("numIndex", 24);
                    intent2.putExtra("carItemId", carId);
                    intent2.putExtra("minDateTime", strDateStr);
                    intent2.putExtra("selDateTime", endDateStr);
                    intent2.putStringArrayListExtra("time_range", time_range);
                    startActivityForResult(intent2, 1002);
                } else {
                    ToastUtil.showBottomtoast(this,
                            "请选择取车时间");
                }
                break;
            case R.id.orderPayBtn: // 点击支付事件
                postRentInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Submits the order after postInsure's protection step has succeeded; the loader shown there
     * stays up until this response arrives.
     */
    public void postInfo() {
        try {
            BJApplication
                    .getHttpClientProcessor()
                    .post(this, Constants.INTER + "Trade3/Submit?",
                            ParamsUtil.getSignParams("post", requestParams),
                            new BaseCallback() {

                                @Override
                                public void onSuccess(String response) {

                                    boolean loginByOtherActivityFinish = ParamsUtil
                                            .isLoginByOtherActivity(response, RentAuthA.this);
                                    if (loginByOtherActivityFinish == false) {
                                        try {
                                            jsonObj = NBSJSONObjectInstrumentation.init(response);
                                            // Any positive status goes to DepositPay with the ids
                                            // from this response, and closes both this screen and
                                            // DetailA.
                                            if (jsonObj.optInt("status") > 0) {
                                                Intent intent = new Intent(RentAuthA.this,
                                                        DepositPay.class);
                                                intent.putExtra("orderId",
                                                        jsonObj.optString("order_id"));
                                                intent.putExtra("rent_id",
                                                        jsonObj.optString("rent_id"));
                                                intent.putExtra("order_num",
                                                        jsonObj.optString("order"));
                                                intent.putExtra("car_item_id",
                                                        jsonObj.optString("car_item_id"));
                                                intent.putExtra("rent_type", "1");
                                                intent.putExtra("from", 0);
                                                intent.putExtra("from_cz", true);
                                                startActivity(intent);
                                                overridePendingTransition(
                                                        R.anim.c_left_to_right_in,
                                                        R.anim.c_left_to_right_out);
                                                ActivityManager.finishCurrent();
                                                ActivityManager.finishByActivityName(DetailA.class.getName());
                                            } else {
                                                showToast(jsonObj
                                                        .optString("info"));
                                            }
                                            // Reached for both positive and non-positive status,
                                            // but skipped if parsing throws.
                                            dialogload.dismiss();
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        dialogload.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error,
                                                      String content) {
                                    // Network failure hides the loader and shows a network toast.
                                    dialogload.dismiss();
                                    ToastUtil.showBottomtoast(RentAuthA.this,
                                            "宝亲!您的网络不给力哦");
                                }
                            });
        } catch (Exception e1) {

        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * The result comes back to onActivityResult as 20001: success reloads through getAuth,
     * anything else closes this screen.
     */
    @Override
    public void goLogin() {
        Intent intent = new Intent(this, LoginA.class);
        startActivityForResult(intent, 20001);
    }

    private Dialog sureCloseAuthDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on resultCode, so every requestCode case below applies only to
        // RESULT_OK; every other result goes to the default branch.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 20001: // 从登录页面放回的结果
                        getAuth();
                        break;
                    case 1000: // 从用户中心调过来补充认证信息
                        break;
                    // 2583 is handled like a login return: reload on OK, close on anything else.
                    case 2583:
                        getAuth();
                        break;
                    // New start from the calendar; initStartDate shows it and re-derives the end
                    // if a quick duration is active.
                    case 1001:// 点击按钮时间
                        strDateStr = data.getStringExtra("selTime");
                        initStartDate();
                        break;
                    // Checks the end that endDateStr already holds; data is not read in this case.
                    case 1055:// 选择的结束数据
                        Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
                        Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");

                        // Unlike the other max-date checks, this one tolerates unparseable dates
                        // through null checks; with a null date it goes to the else branch.
                        if (current != null && maxT != null && current.getTime() > maxT.getTime()) {
                            endDateStr = "";
                            endTime.setText("");
                            changd_zu_title.setVisibility(View.GONE);
                            orderPayBtn.setText("下一步");
                            orderUseTime.setText("");
                            ToastUtil.showBottomtoast(RentAuthA.this,
                                    "很抱歉,租程最长时间为2年后");
                        } else {
                            endTime.setText(endDateStr);
                            if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                                getPriceInfo(0);
                            }
                        }
                        break;
                    // End-calendar result. The guide-button flag tells a quick duration apart from
                    // an explicitly chosen end time.
                    case 1002:// 点击按钮时间
                        // A quick duration stores the offset and lets checkDate derive the end.
                        // Logged-out users get type 1, which becomes the auto-press path once
                        // pricing runs while logged in.
                        if (data.getBooleanExtra("isClickGuideButton", false)) {
                            timeType = data.getIntExtra("timeType", Calendar.HOUR_OF_DAY);
                            currentIndex = data.getIntExtra("timeIndex", 0);
                            if (BJApplication.getMYIntance().isLogin) {
                                checkDate(0);
                            } else {
                                checkDate(1);
                            }
                        } else {
                            // An explicit end replaces any quick-duration choice shown on
                            // clickedButtion, if one is set.
                            if (clickedButtion != null
                                    && clickedButtion.isChecked()) {
                                clickedButtion.setChecked(false);
                            }
                            endDateStr = data.getStringExtra("selTime");
                            initEndDate();
                            break;
                        }
                    default:
                        break;
                }
                break;

            // Cancelled login (20001) or 2583 closes the screen; cancelling certification (1000)
            // only shows a toast.
            default:
                if (requestCode == 20001 || requestCode == 2583) {
                    ActivityManager.finishCurrent();
                    overridePendingTransition(R.anim.c_left_to_right_in,
                            R.anim.c_left_to_right_out);
                }
                if (requestCode == 1000) {
                    ToastUtil.showBottomtoast(RentAuthA.this,
                            "您的认证资料已提交,请通过审核以后重新下单。");
                }
                break;
        }
    }

    /**
     * Shows a new start, derives the end for an active quick duration, and refreshes the price or
     * duration.
     */
    public void initStartDate() {
        strTime.setText(strDateStr);
        // The end is derived from the shown text, which was just set from strDateStr, so both use
        // the same value.
        if (currentIndex != 0) {
            endDateStr = DateUtil.getStringByOffset(strTime.getText().toString(), "yyyy-MM-dd HH:mm", timeType,
                    currentIndex);
            Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
            Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            if (current.getTime() > maxT.getTime()) {
                endDateStr = "";
                endTime.setText("");
                changd_zu_title.setVisibility(View.GONE);
                orderPayBtn.setText("下一步");
                orderUseTime.setText("");
                ToastUtil.showBottomtoast(RentAuthA.this,
                        "很抱歉,租程最长时间为2年后");
            } else {
                endTime.setText(endDateStr);
            }
        }
        // With only a start set, startMillis is still stored so the duration can be computed once an
        // end arrives.
        if (strDateStr.length() > 1 && endDateStr.length() <= 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            startMillis = sDate.getTime() * 1;
        }
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            endMillis = eDate.getTime() * 1;
            startMillis = sDate.getTime() * 1;

            // A start at or after the end clears the end, so the user must choose it again.
            if (sDate.getTime() >= eDate.getTime()) {
                showToast("请选择结束时间！");
                endDateStr = "";
                endTime.setText("");
                orderUseTime.setText("");
            } else {
                // Logged-in users get the server's rent time through getPriceInfo. Logged-out
                // users get only the local duration here, with no availability check, unlike
                // checkDate and initEndDate.
                if (BJApplication.getMYIntance().isLogin) {
                    getPriceInfo(0);
                } else {
                    int minutes = DateUtil.getOffectMinutes(endMillis, startMillis);
                    int day = minutes / (60 * 24);
                    int hour = (minutes % (60 * 24)) / 60;
                    int minute = (minutes % (60 * 24)) % 60;
                    String s = day + "天" + hour + "时" + minute + "分";
                    orderUseTime.setText(s);
                }
            }
        }
    }

    /**
     * Applies an explicitly chosen end time. Both endDateStr and strDateStr must parse, because
     * their Dates are dereferenced before any check.
     */
    public void initEndDate() {
        Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
        Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
        endMillis = current.getTime() * 1;
        Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
        startMillis = sDate.getTime() * 1;
        // The max-date cap is checked before the times are used, and an over-limit end resets the
        // same views as in checkDate.
        if (current.getTime() > maxT.getTime()) {
            endDateStr = "";
            endTime.setText("");
            changd_zu_title.setVisibility(View.GONE);
            orderPayBtn.setText("下一步");
            orderUseTime.setText("");
            ToastUtil.showBottomtoast(RentAuthA.this,
                    "很抱歉,租程最长时间为2年后");
        } else {
            if (StringUtil.isEmpty(endDateStr)) {
                endDateStr = "";
            }
            endTime.setText(endDateStr);
            // For a logged-out user, the local duration is followed by the availability check, as
            // in checkDate.
            if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                if (BJApplication.getMYIntance().isLogin) {
                    getPriceInfo(0);
                } else {
                    int minutes = DateUtil.getOffectMinutes(endMillis, startMillis);
                    int day = minutes / (60 * 24);
                    int hour = (minutes % (60 * 24)) / 60;
                    int minute = (minutes % (60 * 24)) % 60;
                    String s = day + "天" + hour + "时" + minute + "分";
                    orderUseTime.setText(s);
                    CheckCarTime();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadDialog is the base-class loader; the error dialog is dismissed only if one was
        // shown.
        loadDialog.dismiss();
        if (showialog != null) {
            showialog.dismiss();
        }
    }

    /**
     * First step of a long-lease order. When checkInfo passes, it posts Trade3/Protection and, on
     * a positive status, continues with postInfo under the same loader.
     */
    public void postInsure() {
        if (checkInfo()) {
            dialogload.show();
            try {
                // typeId and tradeId join the shared params and are also sent with the Submit that
                // follows.
                requestParams.put("typeId", "4");
                requestParams.put("tradeId", tradeId);
                // The request handle is given to the loading dialog.
                dialogload.setRequest(BJApplication
                        .getHttpClientProcessor()
                        .post(this,
                                Constants.INTER + "Trade3/Protection?",
                                ParamsUtil.getSignParams("post", requestParams),
                                new BaseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        // The click guard is cleared as soon as any response
                                        // arrives, before the status is checked.
                                        networkClickable();
                                        try {
                                            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(response);
                                            if (jsonObj.optInt("status") > 0) {
                                                // The loader is left showing here; postInfo
                                                // dismisses it.
                                                postInfo();
                                            } else {
                                                dialogload.dismiss();
                                                ToastUtil.showBottomtoast(
                                                        RentAuthA.this,
                                                        jsonObj.optString("info"));
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e,
                                                          String errorResponse) {
                                        networkClickable();
                                        dialogload.dismiss();
                                    }
                                }));

            } catch (Exception e1) {

            }
        }
    }

    private String carItemId;
    private LoginPopUtil mLoginPopUtil;

    /**
     * Asks Trade1/SelectedTime to price the chosen period. It fills the rent time and long-lease
     * notes, decides the pay-button label and is_need_go_up, and with type 1 presses the pay
     * button once pricing succeeds.
     */
    public void getPriceInfo(final int type) {
        // Both times must be set; the check is repeated here because several callers invoke this
        // method directly.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            try {
                dialogload.show();
                requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
                requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
                // tradeId must be non-null here; otherwise the exception is caught below and no
                // request is sent.
                requestParams.put("tradeId", tradeId.toString());
                showLog(Constants.INTER + "Trade5/GetRentCarInfo?" + requestParams.toString());
                BJApplication
                        .getHttpClientProcessor()
                        .post(this, Constants.INTER + "Trade1/SelectedTime?",
                                ParamsUtil.getSignParams("post", requestParams),
                                new BaseCallback() {

                                    @Override
                                    public void onSuccess(String response) {
                                        dialogload.dismiss();
                                        final boolean loginByOtherActivityFinish = ParamsUtil
                                                .isLoginByOtherActivityFinish(response, RentAuthA.this);
                                        try {
                                            if (loginByOtherActivityFinish == false) {
                                                jsonObj = NBSJSONObjectInstrumentation.init(response);
                                                if (jsonObj.optInt("status") > 0) {
                                                    // order_id is replaced only when the response
                                                    // carries it, so a value from an earlier pricing
                                                    // stays otherwise.
                                                    if (jsonObj.has("order_id")) {
                                                        order_id = jsonObj.optString("order_id");
                                                    }
                                                    // A non-empty traffic-limit description asks for
                                                    // confirmation: "直接下单" goes straight to
                                                    // postRentInfo, while "再想想" shows the description
                                                    // under the pickers.
                                                    final String limitDesc = jsonObj.optString("limit_desc");
                                                    if (!TextUtils.isEmpty(limitDesc)) {
                                                        ad = MyTools.showDialogue(
                                                                RentAuthA.this,
                                                                "您所订车辆在租期内包含有限行日期，请确定后下单，以免给您的用车带来不必要的影响。",
                                                                "直接下单", "再想想", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        NBSEventTrace.onClickEvent(v);
                                                                        ad.dismiss();
                                                                        // Continues with the label and is_need_go_up set
                                                                        // further down in this callback, since the dialog
                                                                        // button is tapped only after the callback has
                                                                        // finished.
                                                                        postRentInfo();
                                                                    }
                                                                }, new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        NBSEventTrace.onClickEvent(v);
                                                                        ad.dismiss();
                                                                        xianxing_title_txt.setVisibility(View.VISIBLE);
                                                                        xianxing_title_txt.setText(limitDesc);
                                                                    }
                                                                }, null, 0, true, true, false
                                                        );
                                                    } else {
                                                        xianxing_title_txt.setVisibility(View.GONE);
                                                        xianxing_title_txt.setText(limitDesc);
                                                    }
                                                    orderUseTime.setText(jsonObj.optString("rent_time"));
                                                    changd_zu_title.setVisibility(View.VISIBLE);
                                                    // Stored for goOrder, which runs only if the pay
                                                    // button later takes the non-long-lease path.
                                                    is_need_go_up=jsonObj.optInt("is_need_go_up");
                                                    changd_zu_title_txt.setText(jsonObj.optString("long_trade_desc"));
                                                    if (jsonObj.has("sale_tip")) {
                                                        tiejia_title_txt.setText(jsonObj.optString("sale_tip"));
                                                    }
                                                    handler_.sendEmptyMessage(0);

                                                    // This label decides the path in postRentInfo: the
                                                    // long-lease text routes through postInsure, "下一步"
                                                    // through goOrder.
                                                    if (1 == jsonObj.optInt("is_long_trade")) {
                                                        orderPayBtn.setText("提交长租订单");
                                                    } else {
                                                        orderPayBtn.setText("下一步");
                                                    }

                                                    // Auto-continue is skipped when a traffic-limit note
                                                    // exists, because that dialog's own button continues
                                                    // the order.
                                                    if (type == 1) {
                                                        if (TextUtils.isEmpty(limitDesc)) {
                                                            orderPayBtn.performClick();
                                                        }
                                                    }
                                                } else {
                                                    showToast(jsonObj
                                                            .optString("info"));
                                                    // A rejected period clears the end and the
                                                    // quick-duration index, so a later start change does
                                                    // not rebuild the same end.
                                                    endDateStr = "";
                                                    currentIndex = 0;
                                                    endTime.setText("");
                                                    changd_zu_title.setVisibility(View.GONE);
                                                    orderUseTime.setText("");
                                                    orderPayBtn.setText("下一步");
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e,
                                                          String errorResponse) {
                                        dialogload.dismiss();
                                    }
                                });
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Logged-out availability check for the chosen period. It builds its own params, unsigned and
     * with plain begin and end, so the shared requestParams are not changed.
     */
    private void CheckCarTime() {
        dialogload.show();
        RequestParams mParams = new RequestParams();
        mParams.put("rentId", carId);
        mParams.put("begin", strDateStr);
        mParams.put("end", endDateStr);
        String url = Constants.INTER + "Trade5/CheckCarRentTime?";
        BJApplication.getHttpClientProcessor().get(this, url, mParams, new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                dialogload.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = NBSJSONObjectInstrumentation.init(content);
                    // On a clash, the end and quick-duration choice are cleared, as after a
                    // rejected pricing.
                    if (jsonObject.optInt("status") == 0) { // 当前租期有交叉时间
                        showToast(jsonObject.optString("info"));
                        endDateStr = "";
                        currentIndex = 0;
                        endTime.setText("");
                        changd_zu_title.setVisibility(View.GONE);
                        orderUseTime.setText("");
                        orderPayBtn.setText("下一步");
                    } else {
                        // Any other status sets the pay-button label from is_long_trade. The
                        // long-lease note is shown only when its description is non-empty, and
                        // hidden for a normal order.
                        if (1 == jsonObject.optInt("is_long_trade")) {
                            orderPayBtn.setText("提交长租订单");
                            String long_trade_desc = jsonObject.optString("long_trade_desc");
                            if (!StringUtil.isEmpty(long_trade_desc)) {
                                changd_zu_title.setVisibility(View.VISIBLE);
                                changd_zu_title_txt.setText(long_trade_desc);
                            }
                        } else {
                            orderPayBtn.setText("下一步");
                            changd_zu_title.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dialogload.dismiss();
            }
        });
    }

    /**
     * 长租资格验证失败弹窗
     */
    private void showOrderCancelDialog() {
        // The first button opens UpdateMembershipNew with request 1000, whose result is handled in
        // onActivityResult. The second sends a broadcast with action "action" and position 0, then
        // closes this screen together with DetailA, NewOrderA and OrderDetailActivity.
        ad = MyTools.showDialogue(this,
                "您目前的等级无法租用该车辆，请完善认证信息提高认证等级后重新下单",
                "完善认证信息", "重新选车", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ad.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(RentAuthA.this, UpdateMembershipNew.class);
                        startActivityForResult(intent, 1000);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ad.dismiss();
                        Intent it = new Intent();
                        it.putExtra("position", 0);
                        it.setAction("action");
                        sendBroadcast(it);
                        ActivityManager.finishCurrent();
                        ActivityManager.finishByActivityName(DetailA.class.getName());
                        ActivityManager.finishByActivityName(NewOrderA.class.getName());
                        ActivityManager.finishByActivityName(OrderDetailActivity.class.getName());
                    }
                }, null, 0, true, true, false
        );
    }
}
