/*
 * Shows one test-drive order with the profile of the user attached to it, and moves the order
 * through its states. initView reads the order id, wires the buttons and a broadcast receiver,
 * then calls getData. getData fetches DriveTest/OwnerDriveTestProcess and uses the returned
 * order_status to pick which views show, what the single action button does and which timers run.
 * Button taps post ChangeOrder or ApplySettlement and then call getData again, so the screen
 * follows the server. While the drive runs, timeHandler ticks an elapsed-seconds clock and saves
 * its text to preferences, and each ACTION_UPDATEUI broadcast requests a location reading, uploads
 * a track point and refreshes price and distance.
 */
package com.dalribex.activity.drivetest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.car.OrdersMgrActivity;
import com.dalribex.my.ReservationManagement;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.service.UpdateOrderUIService;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.view.pop.ShareTripPopUtil;
import com.dalribex.view.TimerShowView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own AMapLocationListener, receiving readings requested by activate, and its
 * own Runnable, posted by activate as the 6.5-second location timeout.
 */
@NBSInstrumented
public class OwnerOrderDetailActivity extends AbstractBaseActivity implements AMapLocationListener,
        Runnable {

    /**
     * Shown only when user_info.identity_status is 1. The zhDriveImg field below is shown only
     * when driving_licence_status is 2.
     */
    @IocView(id = R.id.zhIdImg)
    private ImageView zhIdImg;

    @IocView(id = R.id.zhDriveImg)
    private ImageView zhDriveImg;

    /**
     * Elapsed-time display for a running drive. The TIMEKEEPING tick fills these four fields, and
     * stopHandler restores them from preferences.
     */
    @IocView(id = R.id.timershow_day1)
    private TextView timershow_day;

    @IocView(id = R.id.timershow_hour1)
    private TextView timershow_hour;

    @IocView(id = R.id.timershow_minute1)
    private TextView timershow_minute;

    @IocView(id = R.id.timershow_second1)
    private TextView timershow_second;

    /**
     * Message code that makes timeHandler call getData again. Only the 70200 branch queues it,
     * with a 10-second delay, so each reply still in 70200 queues the next poll.
     */
    private static final int GETDATA = 2;

    /**
     * Countdown view used only in state 10100. It is cancelled by its own onStop callback and
     * again in destroy.
     */
    @IocView(id = R.id.timer)
    private TimerShowView timer;

    @IocView(id = R.id.sexImg)
    private ImageView sexImg;

    /**
     * Single action button. The click listener in initView reads order_status when tapped, so its
     * action always matches the last loaded state.
     */
    @IocView(id = R.id.releaseButton)
    private Button releaseButton;

    @IocView(id = R.id.releaseButton_lay)
    private Button releaseButton_lay;

    /**
     * Holds start_price before settlement. The 70200, 40200 and 80200 branches replace it with
     * all_price.
     */
    @IocView(id = R.id.price_text)
    private TextView price_text;

    /**
     * Share icon. Each tap builds a new ShareTripPopUtil for this order and car model.
     */
    @IocView(id = R.id.ride_avatar_info_share_img1)
    private ImageView avatar_owner_share;

    /**
     * Phone icon. It dials phone_str only when that is non-empty.
     */
    @IocView(id = R.id.ride_avatar_info_phone_img1)
    private ImageView avatar_owner_phone;

    /**
     * Unit labels. The day and hour labels are hidden together with their values while those
     * values are zero.
     */
    @IocView(id = R.id.timershow_day_txt1)
    private TextView timershow_day_txt;

    @IocView(id = R.id.timershow_hour_txt1)
    private TextView timershow_hour_txt;

    @IocView(id = R.id.timershow_minute_text1)
    private TextView timershow_minute_txt;

    @IocView(id = R.id.timershow_second_text1)
    private TextView timershow_second_txt;

    /**
     * Running price and distance. reData rewrites both on every update broadcast, getData sets
     * them on every full load, and the 40200 branch overwrites the price with all_price.
     */
    @IocView(id = R.id.drivetest_price_text1)
    private TextView drivetest_price_text;

    @IocView(id = R.id.miles_drivetest_text1)
    private TextView miles_drivetest_text;

    /**
     * Message code for the one-second clock tick. Each tick schedules the next one itself.
     */
    private final static int TIMEKEEPING = 0;

    /**
     * Hidden in the 10100, 70200, 40200 and 80200 branches.
     */
    @IocView(id = R.id.prompt_price_text_lay)
    private LinearLayout prompt_price_text_lay;

    /**
     * Last order_status from getData. It stays 0 until the first reply, so a release tap before
     * then falls to the default branch and does nothing.
     */
    private int order_status;

    /**
     * Kept as strings from the reply. price comes through String.valueOf(double), so 58 arrives as
     * "58.0".
     */
    private String price;
    private String miles;
    /**
     * Last reading with error code 0. run() treats null here as the sign that no reading arrived
     * before the timeout.
     */
    private AMapLocation aMapLocation;
    /**
     * Overwritten from the isBak extra. Only the exact string "0" redirects back navigation to an
     * order list, and a missing extra (null) counts as not "0".
     */
    private String isback = "1";

    /**
     * The three fee views show unit prices and the package before settlement. The 70200, 40200 and
     * 80200 branches rewrite them with owner_price, out_time_price and out_mile_price plus a yuan
     * suffix.
     */
    @IocView(id = R.id.exceed_mileage_text)
    private TextView exceed_mileage_text;

    @IocView(id = R.id.overtime_cost_text)
    private TextView overtime_cost_text;

    @IocView(id = R.id.basic_combo_text)
    private TextView basic_combo_text;

    /**
     * Incremented by every timeHandler message before its time > 0 check. Because it starts at
     * 1000 and only grows, that check passes.
     */
    int time = 1000;
    /**
     * Container of the elapsed-time views. It is visible in 20200, 70200 and 40200 and gone in
     * 10100, 80200 and 10301.
     */
    @IocView(id = R.id.time_keeping)
    private LinearLayout time_keeping;

    private ShareTripPopUtil sharePop;

    /**
     * Cancel-confirmation popup. initPopupWindow rebuilds it each time it is not on screen.
     */
    private PopupWindow popupWindow;

    /**
     * Status code that clickBtn sends. Every caller sets it right before the call: 600 or 700 from
     * the release button, 10303 or 10302 from the cancel popup.
     */
    private String status;

    @IocView(id = R.id.prompt_user_text)
    private TextView prompt_user_text;

    /**
     * The mobile field from user_info, refreshed on every full load.
     */
    private String phone_str;

    @IocView(id = R.id.car_return_text)
    private TextView car_return_text;

    @IocView(id = R.id.car_from_text)
    private TextView car_from_text;

    @IocView(id = R.id.user_img)
    private RoundImageView user_img;

    @IocView(id = R.id.user_name_text)
    private TextView user_name_text;

    @IocView(id = R.id.user_grade_text)
    private TextView user_grade_text;

    @IocView(id = R.id.test_drive_number_text)
    private TextView test_drive_number_text;

    @IocView(id = R.id.driving_experience_text)
    private TextView driving_experience_text;

    /**
     * Set to the yuan unit in the 70200, 40200 and 80200 branches, next to all_price.
     */
    @IocView(id = R.id.price_hint_text)
    private TextView price_hint_text;

    /**
     * Elapsed seconds shown by the running clock. It is seeded with the absolute time_diff when
     * 20200 loads and grows by one per TIMEKEEPING tick.
     */
    private long timermills = 0;

    /**
     * The car_model_id from user_info, passed to the share popup.
     */
    private String car_model_id;

    /**
     * Static, so it is shared by all instances. Each initView rebuilds it before any avatar is
     * loaded.
     */
    private static DisplayImageOptions options;

    @IocView(id = R.id.test_drive_time_text)
    private TextView test_drive_time_text;

    /**
     * Order id from the intent extra. Every request and every preference key for the saved clock
     * text includes it.
     */
    private String orderId;
    /**
     * Anchor for both the cancel popup and the share popup.
     */
    @IocView(id = R.id.c_head)
    private RelativeLayout actionBarRelativeLayout;

    /**
     * Made visible only in state 10301, showing cancel_title from the detail object.
     */
    @IocView(id = R.id.pay_cancel_cancel_im)
    private TextView pay_cancel_cancel_im;

    @Override
    public int bindLayout() {
        return R.layout.activity_drivetest_ownerorderdetail;
    }

    /**
     * Setup runs in a fixed order. orderId must be read before getData and the listeners use it,
     * and the receiver registered here is the one destroy unregisters.
     */
    @Override
    public void initView(View view) {
        initTitle();
        // The title reads "order details". The right title action reads "cancel order" and opens
        // the cancel popup.
        my_title.setText("订单详情");
        my_title_right.setText("取消订单");
        orderId = getIntent().getStringExtra("orderId");
        isback = getIntent().getStringExtra("isBak");
        // The title back button is replaced only when isBak is "0". Otherwise the handler set by
        // initTitle stays in place.
        if ("0".equals(isback)) {
            title_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Corporation users (preference is_corporation_user equal to 1) go to
                    // OrdersMgrActivity. Everyone else goes to ReservationManagement, including
                    // when the key is absent and the default -1 is returned. onKeyDown repeats
                    // this choice for the hardware back key.
                    if (BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1) == 1) {
                        startActivity(new Intent(OwnerOrderDetailActivity.this, OrdersMgrActivity.class));
                    } else {
                        startActivity(new Intent(OwnerOrderDetailActivity.this, ReservationManagement.class));
                    }
                    OwnerOrderDetailActivity.this.finish();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Avatar options: nav_user stands in while loading, on failure and for an empty URL.
        // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, and results are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.nav_user)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.nav_user).showImageOnLoading(R.drawable.nav_user).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        my_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                initPopupWindow(actionBarRelativeLayout);
                NBSEventTraceEngine.onClickEventExit();
            }

        });
        getData();
        // Listens for ACTION_UPDATEUI. Each broadcast runs activate, SetDriveTestTrack and reData
        // through UpdateUIBroadcastReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Maps the loaded state to an action: 10100 sends ChangeOrder with 600, 20200
                // sends ChangeOrder with 700.
                switch (order_status) {
                    case 10100:
                        status = "600";
                        clickBtn();
                        break;
                    case 20200:
                        status = "700";
                        clickBtn();
                        break;
                    case 40200:
                        // 40200 sends no status code. It posts ApplySettlement through clickBtn2
                        // instead.
                        clickBtn2();
                        break;
                    // Other states ignore the tap. This covers 70200, where the button is also
                    // disabled, and 0 before the first load.
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }

        });
        avatar_owner_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A new popup is built per tap, anchored at the title bar, and asked for its URL
                // with getUrlAddress before the completion listener is attached.
                sharePop = new ShareTripPopUtil(context, true, orderId, car_model_id, actionBarRelativeLayout, 1, 41, 0, 1);
                sharePop.getUrlAddress();
                sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
                    @Override
                    public void onShareCompleted(int platform, String msg) {
                        // The completion text travels as the message obj, so popuHandler shows it
                        // as a toast from its own thread.
                        Message messsage = new Message();
                        messsage.obj = msg;
                        popuHandler.sendMessage(messsage);
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        avatar_owner_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(phone_str))
                    SystemUtils.callPhone(OwnerOrderDetailActivity.this, phone_str);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The countdown cancels itself once it reports onStop. destroy cancels it too, in case it
        // is still running.
        timer.setTimerShowListener(new TimerShowView.TimerShowListener() {
            @Override
            public void onStop() {
                timer.timerCancel();
            }
        });

    }

    /**
     * Created during activity construction on the main thread, so toasts for share completion are
     * raised there. msg.obj must be the text to show.
     */
    private Handler popuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String completeCode = (String) msg.obj;
            ToastUtil.showBottomtoast(context, completeCode);
        }
    };

    /**
     * Full load of the order: shows the loading dialog, fetches the order process with a signed
     * GET, and rebuilds the screen from the reply. It is called from initView, after each
     * successful ChangeOrder or ApplySettlement, and by the GETDATA poll.
     */
    private void getData() {
        // The dialog stays up for the whole request. Both callbacks dismiss it only if it is still
        // showing.
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("orderId", orderId);
        AppContext
                .getInstance()
                .getRequestManager()
                .get(context, Constants.INTER + "DriveTest/OwnerDriveTestProcess",
                        ParamsUtil.getSignParams("get", req),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // When isLoginByOtherActivity reports true, nothing is parsed and
                                // the screen stays as it was.
                                boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, OwnerOrderDetailActivity.this);
                                try {
                                    if (!isLoginByOther) {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                        // A status of "1" is the only success. Any other value
                                        // leaves every view untouched and shows no message.
                                        if (jsonObject.optString("status").equals("1")) {
                                            JSONObject detailObject = jsonObject.optJSONObject("detail");
                                            JSONObject orderObject = detailObject.optJSONObject("order");
                                            // user_info sits at the top level of the reply next to
                                            // detail, while order is nested inside detail.
                                            JSONObject userinfoObject = jsonObject.optJSONObject("user_info");
                                            AppContext.getInstance().getImageLoader()
                                                    .displayImage(userinfoObject.optString("avater"), user_img, options);
                                            user_name_text.setText(userinfoObject.optString("name"));
                                            user_grade_text.setText(userinfoObject.optString("level"));
                                            driving_experience_text.setText(userinfoObject.optString("drive_age"));
                                            test_drive_number_text.setText("试驾" + userinfoObject.optString("drive_test_count") + "次");
                                            price = String.valueOf(detailObject.optDouble("price"));
                                            miles = String.valueOf(detailObject.optString("distance"));
                                            drivetest_price_text.setText(price);
                                            miles_drivetest_text.setText(miles);
                                            // A sex value of "1" picks one drawable. Every other
                                            // value, including empty, picks the other.
                                            if (userinfoObject.optString("sex").equals("1")) {
                                                sexImg.setImageResource(R.drawable.ic_sex_nan);
                                            } else {
                                                sexImg.setImageResource(R.drawable.ic_sex_nv);
                                            }
                                            if (userinfoObject.optInt("identity_status") == 1) {
                                                zhIdImg.setVisibility(View.VISIBLE);
                                            } else {
                                                zhIdImg.setVisibility(View.GONE);
                                            }
                                            if (userinfoObject.optInt("driving_licence_status") == 2) {
                                                zhDriveImg.setVisibility(View.VISIBLE);
                                            } else {
                                                zhDriveImg.setVisibility(View.GONE);
                                            }
                                            car_from_text.setText(detailObject.optString("address"));
                                            car_return_text.setText(detailObject.optString("return_address"));
                                            price_text.setText(orderObject.optString("start_price"));
                                            test_drive_time_text.setText(detailObject.optString("begin_time_format"));
                                            // Joins package_miles and package_minutes. For
                                            // example, 10 and 30 give "10公里或30分钟" (10 km or 30
                                            // minutes).
                                            basic_combo_text.setText(orderObject.optString("package_miles") + "公里或" + orderObject.optString("package_minutes")
                                                    + "分钟");
                                            overtime_cost_text.setText(orderObject.optString("out_time_unit_price"));
                                            exceed_mileage_text.setText(orderObject.optString("out_mile_unit_price"));
                                            // order_status is read from the top level, not from
                                            // order, and picks the branch below. Every listed
                                            // branch decides which of the two timers runs.
                                            order_status = jsonObject.optInt("order_status");
                                            phone_str = userinfoObject.optString("mobile");
                                            car_model_id = userinfoObject.optString("car_model_id");
                                            // A new Intent for UpdateOrderUIService on each load.
                                            // 20200 starts the service, 40200 stops it, and other
                                            // states leave it alone.
                                            intent = new Intent(context, UpdateOrderUIService.class);
                                            switch (order_status) {
                                                case 10100:
                                                    // State 10100: freeze the elapsed clock, stop
                                                    // polling, show the countdown, and offer
                                                    // cancellation through the title action.
                                                    stopHandler();
                                                    timeHandler.removeMessages(GETDATA);
                                                    releaseButton.setText("开始试驾");
                                                    timer.setVisibility(View.VISIBLE);
                                                    time_keeping.setVisibility(View.GONE);
                                                    prompt_price_text_lay.setVisibility(View.GONE);
                                                    if (detailObject != null) {
                                                        // A positive time_diff counts down with the label
                                                        // "pickup countdown" in orange. Zero or negative
                                                        // shows the overdue time with the label "overtime"
                                                        // in grey, using the absolute value, so -120 starts
                                                        // the overdue timer from 120.
                                                        if (detailObject.optInt("time_diff") > 0) {
                                                            timer.startTimer(detailObject.optInt("time_diff"), 0, "接驾倒计时", context
                                                                    .getResources().getColor(R.color.orange));
                                                        } else {
                                                            timer.startTimer(Math.abs(detailObject.optInt("time_diff")), 1, "超时", context
                                                                    .getResources().getColor(R.color.c_999));
                                                        }
                                                    }
                                                    my_title_right.setVisibility(View.VISIBLE);
                                                    prompt_user_text.setVisibility(View.VISIBLE);
                                                    // Joins the first two entries of the msg array with
                                                    // a line break. JSONArray.get throws JSONException
                                                    // if an entry is missing, and the catch below turns
                                                    // that into the network toast.
                                                    prompt_user_text.setText(detailObject.optJSONArray("msg")
                                                            .get(0).toString()
                                                            + "\n"
                                                            + detailObject.optJSONArray("msg")
                                                            .get(1).toString());
                                                    break;
                                                case 20200:
                                                    // State 20200: start the service, stop polling,
                                                    // label the button "end test drive", and run the
                                                    // elapsed clock.
                                                    startService(intent);
                                                    timeHandler.removeMessages(GETDATA);
                                                    releaseButton.setText("结束试驾");
                                                    timer.setVisibility(View.GONE);
                                                    my_title_right.setVisibility(View.GONE);
                                                    prompt_user_text
                                                            .setVisibility(View.GONE);
                                                    time_keeping.setVisibility(View.VISIBLE);
                                                    // Math.abs accepts either sign of time_diff. The
                                                    // first tick runs at once and adds one before
                                                    // drawing, so a seed of 125 displays minutes 02 and
                                                    // seconds 06.
                                                    timermills = Math.abs(detailObject.optLong("time_diff"));
                                                    timeHandler.sendEmptyMessage(TIMEKEEPING);
                                                    break;
                                                // State 70200: the clock shows its last saved text,
                                                // final fees are shown, and the button reads "apply
                                                // for settlement" but is disabled. getData is
                                                // re-polled every 10 seconds until the reply shows
                                                // another state.
                                                case 70200:
                                                    stopHandler();
                                                    timeHandler.sendEmptyMessageDelayed(GETDATA, 10000);
                                                    time_keeping.setVisibility(View.VISIBLE);
                                                    my_title_right.setVisibility(View.GONE);
                                                    prompt_user_text.setVisibility(View.GONE);
                                                    prompt_price_text_lay.setVisibility(View.GONE);
                                                    basic_combo_text.setText(orderObject.optString("owner_price") + "元");
                                                    overtime_cost_text.setText(orderObject.optString("out_time_price") + "元");
                                                    exceed_mileage_text.setText(orderObject.optString("out_mile_price") + "元");
                                                    timer.setVisibility(View.GONE);
                                                    releaseButton.setText("申请结算");
                                                    releaseButton.setClickable(false);
                                                    releaseButton.setEnabled(false);
                                                    price_text.setText(orderObject.optString("all_price"));
                                                    price_hint_text.setText("元");
                                                    break;
                                                // State 40200: same fee display as 70200, but the
                                                // button is enabled so a tap posts ApplySettlement.
                                                // The service, clock and polling are stopped, and
                                                // all_price replaces the running price.
                                                case 40200:
                                                    stopService(intent);
                                                    stopHandler();
                                                    timeHandler.removeMessages(GETDATA);
                                                    time_keeping.setVisibility(View.VISIBLE);
                                                    my_title_right.setVisibility(View.GONE);
                                                    prompt_user_text.setVisibility(View.GONE);
                                                    releaseButton.setText("申请结算");
                                                    releaseButton.setClickable(true);
                                                    releaseButton.setEnabled(true);
                                                    basic_combo_text.setText(orderObject.optString("owner_price") + "元");
                                                    overtime_cost_text.setText(orderObject.optString("out_time_price") + "元");
                                                    exceed_mileage_text.setText(orderObject.optString("out_mile_price") + "元");
                                                    drivetest_price_text.setText(String.valueOf(orderObject.optDouble("all_price")));
                                                    prompt_price_text_lay.setVisibility(View.GONE);
                                                    price_text.setText(String.valueOf(orderObject.optDouble("all_price")));
                                                    price_hint_text.setText("元");
                                                    break;
                                                // State 80200: the clock and the action button are
                                                // hidden, and the final fees and all_price are
                                                // shown.
                                                case 80200:
                                                    stopHandler();
                                                    timeHandler.removeMessages(GETDATA);
                                                    time_keeping.setVisibility(View.GONE);
                                                    my_title_right.setVisibility(View.GONE);
                                                    prompt_user_text.setVisibility(View.GONE);
                                                    prompt_price_text_lay.setVisibility(View.GONE);
                                                    basic_combo_text.setText(orderObject.optString("owner_price") + "元");
                                                    overtime_cost_text.setText(orderObject.optString("out_time_price") + "元");
                                                    exceed_mileage_text.setText(orderObject.optString("out_mile_price") + "元");
                                                    timer.setVisibility(View.GONE);
                                                    releaseButton.setVisibility(View.GONE);
                                                    price_text.setText(String.valueOf(orderObject.optDouble("all_price")));
                                                    price_hint_text.setText("元");
                                                    break;
                                                // State 10301: every action view is hidden, and the
                                                // pay_cancel_cancel_im text shows cancel_title from
                                                // the detail object.
                                                case 10301:
                                                    stopHandler();
                                                    timeHandler.removeMessages(GETDATA);
                                                    time_keeping.setVisibility(View.GONE);
                                                    my_title_right.setVisibility(View.GONE);
                                                    prompt_user_text.setVisibility(View.GONE);
                                                    prompt_price_text_lay.setVisibility(View.GONE);
                                                    timer.setVisibility(View.GONE);
                                                    releaseButton.setVisibility(View.GONE);
                                                    pay_cancel_cancel_im.setVisibility(View.VISIBLE);
                                                    pay_cancel_cancel_im.setText(detailObject.optString("cancel_title"));
                                                    break;
                                                // States not listed leave the views as the previous
                                                // load set them.
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A JSONException stops the update part-way, keeping the views
                                    // already set, and shows a "network is poor" toast.
                                    e.printStackTrace();
                                    ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                            "宝亲!您的网络不给力哦");
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String s) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // Network failure only closes the dialog and shows the toast. The
                                // screen keeps its previous content.
                                ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        });
    }

    /**
     * Builds a new cancel popup unless one is already on screen, so repeated taps never stack two.
     * The given view is the anchor, and the popup is shown at the bottom of that view's window.
     */
    private void initPopupWindow(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            View timeView = LayoutInflater.from(context).inflate(R.layout.carpool_cancel_dialog, null, false);
            popupWindow = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.c_anim_move_bt);
            // Outside taps close the popup. The transparent background drawable lets PopupWindow
            // react to outside touches.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(android.R.color.transparent)));
            TextView alert_title1 = (TextView) timeView.findViewById(R.id.alert_title1);
            alert_title1.setText("取消确认");
            TextView alert_title2 = (TextView) timeView.findViewById(R.id.alert_title2);
            // Warns that cancelling without cause is recorded, and that only two cancellations a
            // week are allowed.
            alert_title2.setText("您确认取消订单?若无故取消,则将被记录,一周最多两次取消机会，请慎重考虑!");
            TextView phoneView = (TextView) timeView.findViewById(R.id.phone_owner_tv);
            phoneView.setText("驾客原因取消");
            // Cancellation blamed on the driving customer: dismiss the popup and send status 10303
            // through clickBtn.
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    status = "10303";
                    clickBtn();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            TextView cancelOrder = (TextView) timeView.findViewById(R.id.cancel_order_tv);
            cancelOrder.setText("自身原因取消");
            // Cancellation for the owner's own reason: dismiss the popup and send status 10302.
            cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    status = "10302";
                    clickBtn();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            TextView noCancelOrder = (TextView) timeView.findViewById(R.id.no_cancel_order_tv);
            noCancelOrder.setText("不忍心取消了");
            // "Don't cancel after all" only dismisses the popup.
            noCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Tapping the popup's background also dismisses it without sending anything.
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // A newly built window is not showing yet, so this shows it at the bottom of the
            // anchor's window.
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Posts the activity itself (run) as the location timeout that activate schedules.
     */
    private Handler handler=new Handler();


    /**
     * Lighter reload used on each update broadcast. It calls the same endpoint as getData without
     * the loading dialog and rewrites only price and distance, leaving order_status and both
     * timers as they are.
     */
    private void reData() {
        RequestParams req = new RequestParams();
        req.put("orderId", orderId);
        AppContext.getInstance().getRequestManager()
                .get(context, Constants.INTER + "DriveTest/OwnerDriveTestProcess", ParamsUtil.getSignParams("get", req),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                boolean isLoginByOther = ParamsUtil.isLoginByOtherActivity(content, OwnerOrderDetailActivity.this);
                                if (!isLoginByOther) {
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                        if (jsonObject.optString("status").equals("1")) {
                                            JSONObject detailObject = jsonObject.optJSONObject("detail");
                                            price = String.valueOf(detailObject.optDouble("price"));
                                            miles = String.valueOf(detailObject.optString("distance"));
                                            drivetest_price_text.setText(price);
                                            miles_drivetest_text.setText(miles);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                "宝亲!您的网络不给力哦");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String s) {
                                ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        });
    }

    /**
     * Posts ChangeOrder with orderId and the current status field, so status must be set first. On
     * status 1 it shows info and calls getData, which reopens the dialog and closes it on its own
     * reply. On any other status it closes the dialog and shows info.
     */
    private void clickBtn() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("status", status);
        loadDialog.setRequest(
                AppContext.getInstance().getRequestManager().post(this,
                        Constants.INTER + "DriveTest/ChangeOrder?",
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                // Uses isLoginByOtherActivityFinish. When that returns true, the
                                // reply is ignored.
                                boolean isLoginByOther = ParamsUtil.isLoginByOtherActivityFinish(content, OwnerOrderDetailActivity.this);
                                if (!isLoginByOther) {
                                    try {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                        // getInt throws JSONException when status is missing or
                                        // cannot be read as a number. That path shows the "parse
                                        // error" toast.
                                        if (object.getInt("status") == 1) {
                                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                    object.getString("info"));
                                            getData();
                                        } else {
                                            if (loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                            }
                                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                    object.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                "解析错误");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String s) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * Posts ApplySettlement with only orderId. It handles the reply the same way clickBtn does,
     * reloading through getData on status 1.
     */
    private void clickBtn2() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(
                AppContext.getInstance().getRequestManager().post(this,
                        Constants.INTER + "DriveTest/ApplySettlement?",
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                boolean isLoginByOther = ParamsUtil.isLoginByOtherActivityFinish(content, OwnerOrderDetailActivity.this);
                                if (!isLoginByOther) {
                                    try {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                        // On success, getData runs again, so the screen moves to
                                        // whatever state the server now reports.
                                        if (object.getInt("status") == 1) {
                                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                    object.getString("info"));
                                            getData();
                                        } else {
                                            if (loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                            }
                                            ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                    object.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                                "解析错误");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String s) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(OwnerOrderDetailActivity.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * These lifecycle overrides report the activity's simple class name to the NBS agent and
     * otherwise keep the default behaviour.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }
    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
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
    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }
    /**
     * Broadcast action this screen listens for. It is public so a sender can use the same string.
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";
    /**
     * Rebuilt on every successful getData before its switch. startService and stopService use it.
     */
    private Intent intent = null;
    private UpdateUIBroadcastReceiver broadcastReceiver;

    /**
     * Runs on the main thread and drives two loops: the one-second elapsed clock (TIMEKEEPING) and
     * the 10-second reload (GETDATA). Returning false lets Handler.handleMessage run as well, and
     * that method is empty by default.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEKEEPING:
                    time += 1;
                    if (time > 0) {
                        // Each tick adds one second, then splits timermills into days, hours,
                        // minutes and seconds. For example, 90061 gives 1 day, 1 hour, 1 minute
                        // and 1 second, shown as 01, 01, 01, 01.
                        timermills += 1;
                        int day = (int) (timermills / (24 * 3600));
                        int hour = (int) ((timermills - day * 60 * 60 * 24) / (3600));
                        int minute = (int) ((timermills - day * 60 * 60 * 24 - hour * 60 * 60) / (60));
                        int second = (int) (timermills - day * 60 * 60 * 24 - hour * 60 * 60 - minute * 60);
                        // The day and hour fields and their labels are hidden while zero. Minutes
                        // and seconds always show. Single digits get a leading zero.
                        if (day == 0) {
                            timershow_day.setVisibility(View.GONE);
                            timershow_day_txt.setVisibility(View.GONE);
                        } else {
                            timershow_day.setVisibility(View.VISIBLE);
                            timershow_day_txt.setVisibility(View.VISIBLE);
                            if (day < 10) {
                                timershow_day.setText("0" + day);
                            } else {
                                timershow_day.setText("" + day);
                            }
                        }
                        if (hour == 0) {
                            timershow_hour.setVisibility(View.GONE);
                            timershow_hour_txt.setVisibility(View.GONE);
                        } else {
                            timershow_hour.setVisibility(View.VISIBLE);
                            timershow_hour_txt.setVisibility(View.VISIBLE);
                            if (hour < 10) {
                                timershow_hour.setText("0" + hour);
                            } else {
                                timershow_hour.setText("" + hour);
                            }
                        }
                        if (minute < 10) {
                            timershow_minute.setText("0" + minute);
                        } else {
                            timershow_minute.setText("" + minute);
                        }
                        if (second < 10) {
                            timershow_second.setText("0" + second);
                        } else {
                            timershow_second.setText("" + second);
                        }
                        // The next tick is queued before saving, so the clock keeps running until
                        // stopHandler or destroy removes TIMEKEEPING.
                        timeHandler.sendEmptyMessageDelayed(TIMEKEEPING, 1000);
                        // Saves each field's text under a key with this order id, so stopHandler
                        // can restore the last display. A hidden day or hour field keeps, and
                        // saves, whatever text it last held.
                        BJApplication.getPerferenceUtil().putPerString("timershow_day" + orderId, timershow_day.getText().toString());
                        BJApplication.getPerferenceUtil().putPerString("timershow_hour" + orderId, timershow_hour.getText().toString());
                        BJApplication.getPerferenceUtil().putPerString("timershow_minute" + orderId, timershow_minute.getText().toString());
                        BJApplication.getPerferenceUtil().putPerString("timershow_second" + orderId, timershow_second.getText().toString());
                    }
                    break;
                case GETDATA:
                    // Reload request queued by the 70200 branch. getData decides from its reply
                    // whether to queue another.
                    time += 1;
                    if (time > 0) {
                        getData();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Removes any pending tick, then restores the last saved texts for this order, defaulting each
     * field to "0". For example, an order whose clock never ran shows 0 in every field.
     */
    private void stopHandler() {
        timeHandler.removeMessages(TIMEKEEPING);
        timershow_day.setText(BJApplication.getPerferenceUtil().getPerString(
                "timershow_day" + orderId, "0"));
        timershow_hour.setText(BJApplication.getPerferenceUtil().getPerString(
                "timershow_hour" + orderId, "0"));
        timershow_minute.setText(BJApplication.getPerferenceUtil().getPerString(
                "timershow_minute" + orderId, "0"));
        timershow_second.setText(BJApplication.getPerferenceUtil().getPerString(
                "timershow_second" + orderId, "0"));
    }

    /**
     * Teardown: cancel the countdown, stop the clock, drop any pending reload, and unregister the
     * receiver registered in initView.
     */
    @Override
    public void destroy(Context mContext) {
        timer.timerCancel();
        stopHandler();
        timeHandler.removeMessages(GETDATA);
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Back key: when isBak is "0", open the order list chosen as for the title back button and
     * finish. Otherwise call goBack. The back key is always reported as handled, and other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean falgS = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("0".equals(isback)) {
                if (BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", -1) == 1) {
                    startActivity(new Intent(OwnerOrderDetailActivity.this, OrdersMgrActivity.class));
                } else {
                    startActivity(new Intent(OwnerOrderDetailActivity.this, ReservationManagement.class));
                }
                OwnerOrderDetailActivity.this.finish();
            } else {
                goBack();
            }
        } else {
            falgS = super.onKeyDown(keyCode, event);
        }
        return falgS;
    }

    /**
     * Location client state. activate creates it and stopLocation clears it, and the latest
     * coordinates are kept as strings.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;
    private String latY = "";
    private String lngX = "";

    /**
     * Starts a location client only if none exists: GPS first, battery-saving mode, a 2-second
     * interval, and this activity as listener. Every call also posts run() 6.5 seconds later, even
     * when a client already existed.
     */
    public void activate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //初始化定位参数
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClientOption.setGpsFirst(true);
            mLocationClientOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位间隔,单位毫秒
            mLocationClientOption.setInterval(2000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationClientOption);
            mLocationClient.startLocation();

        }
        // 超时后若仍未定位成功则停止定位
        handler.postDelayed(this, 6500);
    }

    /**
     * Only readings with error code 0 are stored, and aMapLocation records that one arrived for
     * the run() timeout.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
                Bundle locBundle = aMapLocation.getExtras();
                // A reading counts only when its extras carry a non-empty desc. Its coordinates
                // then go to the application object, to preferences under lng and lat, to the
                // locationparams map (created on first use), and to the special fields read by
                // SetDriveTestTrack, and the client is stopped.
                if (null != locBundle && !StringUtil.isEmpty(locBundle.getString("desc"))) {
                    BJApplication.getMYIntance().lat = aMapLocation.getLatitude();
                    BJApplication.getMYIntance().lon = aMapLocation.getLongitude();
                    lngX = "" + aMapLocation.getLongitude();
                    latY = "" + aMapLocation.getLatitude();
                    BJApplication.getPerferenceUtil().putNokeyString("lng", ""
                            + BJApplication.getMYIntance().lon);
                    BJApplication.getPerferenceUtil().putNokeyString("lat", ""
                            + BJApplication.getMYIntance().lat);
                    if (BJApplication.getMYIntance().locationparams == null) {
                        BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
                    }
                    BJApplication.getMYIntance().locationparams.put("lat", latY);
                    BJApplication.getMYIntance().locationparams.put("lng", lngX);
                    BJApplication.getMYIntance().speciallngX = lngX;
                    BJApplication.getMYIntance().speciallatY = latY;
                    stopLocation();
                } else {
                    // A reading without desc clears serachCity and keeps the client running.
                    BJApplication.getMYIntance().serachCity = "";

                }
            }
        }
    }

    /**
     * Timeout posted by activate. It stops the client only if this activity has never stored a
     * reading with error code 0.
     */
    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
        }
    }

    /**
     * Stops and destroys the client and nulls both fields, so the next activate builds a new one.
     * A second call does nothing.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation();
            //销毁定位客户端
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    /**
     * activate only starts an asynchronous request, so SetDriveTestTrack posts the coordinates
     * stored from an earlier reading, not the one just requested. reData then refreshes price and
     * distance.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            activate();
            SetDriveTestTrack();
            reData();
        }
    }

    /**
     * Posts orderId with speciallatY and speciallngX from the application object as one track
     * point. On status 1 it stays silent. Otherwise it closes the dialog and shows info, and
     * failures show the network toast.
     */
    private void SetDriveTestTrack() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("latY", BJApplication.getMYIntance().speciallatY);
        requestParams.put("lngX", BJApplication.getMYIntance().speciallngX);
        loadDialog.setRequest(
                AppContext.getInstance().getRequestManager().post(this,
                        Constants.INTER + "DriveTest/SetDriveTestTrack?",
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                boolean isLoginByOther = ParamsUtil.isLoginByOtherActivityFinish(content, OwnerOrderDetailActivity.this);
                                if (!isLoginByOther) {
                                    try {
                                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                        if (object.getInt("status") != 1) {
                                            if (loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                            }
                                            ToastUtil.showBottomtoast(
                                                    OwnerOrderDetailActivity.this,
                                                    object.getString("info"));
                                        }
                                    } catch (JSONException e) {
                                        ToastUtil.showBottomtoast(
                                                OwnerOrderDetailActivity.this,
                                                "解析错误");
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Throwable e, String s) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(
                                        OwnerOrderDetailActivity.this,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }
}
