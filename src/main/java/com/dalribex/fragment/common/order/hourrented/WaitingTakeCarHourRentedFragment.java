/*
 * Drives the screen of an hourly rental order that is waiting for the car to be taken. getData
 * loads the order details, fills the price, timer and rows, and picks either the key controls or a
 * plain take-car row; for a key box that supports Bluetooth, getBlue fetches command strings and
 * connects a controller so find, unlock and lock can go over Bluetooth instead of the server or
 * the phone-key screen. Taking the car ends in a step change on the host callback: through
 * postcar's reply, the phone-key screen's OK result, or the broadcast that a retried status upload
 * sends after an unlock over Bluetooth. Unlocking without Bluetooth first takes one location fix,
 * then fetches a prompt whose confirm button posts the take-car status. initView must run before
 * getData, because the response handler writes straight into the views.
 */
package com.dalribex.fragment.common.order.hourrented;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.Detail_LoactionA;
import com.dalribex.activity.common.car.ElectronicKeyHourRentedActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.common.order.PhotoTakeActivity;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.OrderHourRentStrokeBean;
import com.dalribex.model.TakeCarInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.LocationServiceUtils;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.carconnector.bluebox.BlueBoxControllerProvider;
import com.dalribex.util.carconnector.bluebox.BluetoothManager;
import com.dalribex.util.carconnector.bluebox.IBlueBoxContoller;
import com.dalribex.util.retrytask.RetryTask;
import com.dalribex.util.retrytask.RetryTaskController;
import com.dalribex.view.HourRentTimeShowView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks and location fixes, the fragment is itself the Runnable that activate
 * posts as a 6.5 second timeout for the location request.
 */
public class WaitingTakeCarHourRentedFragment extends OrderBaseFragment implements OnClickListener, AMapLocationListener, Runnable {
    private View view;
    private HourRentTimeShowView wariting_timer;
    private TextView price;
    private ImageView price_detail;
    private LinearLayout waiting_whistle;
    private LinearLayout waiting_open_car;
    private LinearLayout waiting_close_car;
    private Activity activity;
    private RelativeLayout take_photo_lay;
    private RelativeLayout take_car_lay;
    private RelativeLayout car_address_lay;
    private RelativeLayout end_car_lay;
    private String address;
    /**
     * The last parsed order detail, null until the first RenterDetail response parses and replaced
     * on every reload; the click paths, toLockTheDoor and getBlue read fields through it.
     */
    private OrderHourRentStrokeBean bean;
    private Gson gson = new Gson();
    private Intent intent;
    private Dialog dialog;
    /**
     * bylat and bylon come from the last detail step with type 1 and show_type 1; if no such step
     * parses they stay null and are passed on to the car location screen as they are.
     */
    private String bylat;
    private String bylon;

    private String bluename;
    private AlertDialog mDialog;
    /**
     * total, total_desc and total_sub are copied from price_detail on each load and are read by
     * the price-detail tap to build the pricing dialog.
     */
    public String total;
    public String total_desc;
    public JSONArray total_sub;
    public String info_paid;
    private String dialogContent;
    private String dialogTitle;
    private String dialogJijia;
    private JSONArray jijiaArray;
    /**
     * A value of 1 shows the key controls instead of the take-car row, and it also makes a
     * successful take-car post send lock operation A.
     */
    private int is_install_key;
    private String show_message;

    private String takeAndReturn_confirm = "";// 提示取车或者还车的弹框内容
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";
    private LinearLayout call_service;
    private AMapLocation aMapLocation;
    /**
     * Passed as the discoverable duration in seconds when asking the user to turn Bluetooth on.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * onActivityResult matches this code to act on the user's answer to the Bluetooth request.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private IBlueBoxContoller blueBoxConnector;
    /**
     * A main-thread handler that carries both the delayed handleOverTime task and the location
     * timeout posted by activate.
     */
    private Handler handler = new Handler();
    private String service_phone;
    private ReceiveBroadCast receiveBroadCast;
    private LinearLayout operate_key_lay;
    private String urlbx;
    private String id;
    private String service_uuid;
    private String characteristics_uuid;
    private TextView bluetooth_text_hint;
    private int is_ultra_range;
    private String return_car_fee;
    private String return_desc;
    private String return_tip;
    private TextView btn_return_car;
    private String order_id;
    private TextView title_take_photo;
    private String usercar_status;
    private HashMap<String, String> cmds = new HashMap<String, String>();

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;
    private String title;
    private TextView time_difference;

    public static OrderBaseFragment getInstance(Bundle bundle) {
        return null;
    }

    /**
     * Builds the fragment, attaches the callback the host uses to receive the raw detail JSON and
     * step changes, and applies the arguments through the base-class helper.
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback callback) {
        OrderBaseFragment baseFragment = new WaitingTakeCarHourRentedFragment();
        baseFragment.setOrderBaseResultCallback(callback);
        return setArguments(baseFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept for dialogs, intents, toasts and requests, because several
        // callbacks run after the request returns and use this field rather than getActivity().
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the location client while the screen is hidden; a later unlock
        // tap builds a new client in activate.
        stopLocation();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hourrent_waiting_take_car, container, false);
        Log.d("usingfrag", "onCreateView--waite");
        return view;
    }

    /**
     * initView has to come before getData, since the response handler sets text and visibility on
     * the views it looks up; the receiver registered here is removed again in onDestroy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        getData();
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void doConnect() {
        // Repeats the same detail request as the first load, so the views and timer are filled
        // again from a fresh response.
        getData();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();
    }

    /**
     * The null check covers a teardown before registerReceiver has run, when there is nothing to
     * unregister.
     */
    private void unRegisterReceiver() {
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the Bluetooth controller and cancels the timer before the receiver is removed;
        // the timer field is nulled so nothing later touches the cancelled view.
        if (blueBoxConnector != null) {
            blueBoxConnector.onDestory();
        }
        if(wariting_timer!=null){
            wariting_timer.timerCancel();
            wariting_timer=null;
        }
        unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * Looks up the views and routes every clickable one to this fragment's onClick, which
     * dispatches by view id.
     */
    private void initView() {
        wariting_timer = (HourRentTimeShowView) view.findViewById(R.id.warit_timer);
        price = (TextView) view.findViewById(R.id.waiting_price);
        price_detail = (ImageView) view.findViewById(R.id.waiting_price_detail);
        waiting_whistle = (LinearLayout) view.findViewById(R.id.waiting_whistle);
        waiting_open_car = (LinearLayout) view.findViewById(R.id.waiting_open_car);
        waiting_close_car = (LinearLayout) view.findViewById(R.id.waiting_close_car);
        wariting_timer = (HourRentTimeShowView) view.findViewById(R.id.warit_timer);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
        car_address_lay = (RelativeLayout) view.findViewById(R.id.car_location_lay);
        take_car_lay = (RelativeLayout) view.findViewById(R.id.take_car_lay);
        end_car_lay = (RelativeLayout) view.findViewById(R.id.end_car_lay);
        operate_key_lay = (LinearLayout) view.findViewById(R.id.operate_key_lay);
        bluetooth_text_hint = (TextView) view.findViewById(R.id.bluetooth_text_hint);
        btn_return_car = (TextView) view.findViewById(R.id.btn_return_car);
        waiting_whistle.setOnClickListener(this);
        waiting_open_car.setOnClickListener(this);
        call_service.setOnClickListener(this);
        waiting_close_car.setOnClickListener(this);
        price_detail.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
        car_address_lay.setOnClickListener(this);
        take_car_lay.setOnClickListener(this);
        end_car_lay.setOnClickListener(this);
    }

    /**
     * Loads the order details, hands the raw JSON to the host, then drives row visibility, timer,
     * price, key mode, Bluetooth setup, car coordinates and service phone from the parsed bean.
     */
    private void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Showing only when hidden lets a reload started while the loading dialog is up (for
        // example after a Bluetooth connect) reuse the same dialog.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                    loadDialog.dismiss();
                }
                try {
                    // The raw response goes to the host before parsing, so the host still receives
                    // it when parsing or a later field access throws.
                    orderHourRentedBaseResultCallback.onFragmentCompleted(content);
                    bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
                    // The null checks let a response without car info fall through to the else
                    // branch, which shows the photo row; only sort_id "112" hides it.
                    if (bean != null && bean.car_info != null && bean.car_info.sort_id != null && bean.car_info.sort_id.equals("112")) {
                        take_photo_lay.setVisibility(View.GONE);
                    } else {
                        take_photo_lay.setVisibility(View.VISIBLE);
                    }

                    // A positive time starts a countdown in mode 0 and shows the rent as zero;
                    // zero or less counts elapsed use in mode 1. For time 90 the countdown starts
                    // at 90 and handleOverTime is posted 90 000 ms later; for time -30 the elapsed
                    // timer starts and handleOverTime is posted to run right away.
                    if (bean.detail.time_difference != null) {
                        if (bean.detail.time_difference.time > 0) {
                            wariting_timer.startTimer("取车倒计时", bean.detail.time_difference.time, 0, getResources().getColor(R.color.c_999));
                            dialogJijia = "租金计价: 0元";
                        } else {
                            wariting_timer.startTimer("用车时长：", bean.detail.time_difference.time, 1, getResources().getColor(R.color.c_999));
                        }
                        if (bean.detail.time_difference.time >= 0) {
                            handler.postDelayed(handleOverTime, bean.detail.time_difference.time * 1000);
                        } else {
                            handler.post(handleOverTime);
                        }
                    }
                    total = bean.detail.price_detail.total;
                    total_desc = bean.detail.price_detail.total_desc;
                    total_sub = bean.detail.price_detail.total_sub;

                    info_paid = bean.detail.price_detail.info_paid;

                    show_message = bean.detail.show_message;

                    // Only the number is shown in the price view: a total of "25元" is displayed as
                    // "25", while a total without that character is shown unchanged.
                    if (total.contains("元")) {
                        String zujin = total.replace("元", "");
                        price.setText(zujin);
                    } else {
                        price.setText(total);
                    }

                    is_install_key = bean.detail.is_install_key;

                    if (is_install_key == 1) {//安装了电子钥匙显示
                        car_address_lay.setVisibility(View.GONE);
                        operate_key_lay.setVisibility(View.VISIBLE);
                        take_car_lay.setVisibility(View.GONE);
                        // getBlue runs only when there is no controller yet or it has dropped, so
                        // reloads made after a successful connect do not fetch the commands again.
                        if (bean.car_info.is_support_bluetooth == 1 && (blueBoxConnector == null || !blueBoxConnector.isConnected())) {// 支持蓝牙
                            getBlue();
                        }
                    } else {
                        car_address_lay.setVisibility(View.VISIBLE);
                        operate_key_lay.setVisibility(View.GONE);
                        take_car_lay.setVisibility(View.VISIBLE);
                    }
                    // Every matching step overwrites the coordinates, so with several type 1 /
                    // show_type 1 steps the last one wins.
                    for (int i = 0; i < bean.detail.list.size(); i++) {
                        OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                        if (step.type == 1 && step.show_type == 1) {
                            JSONObject obj = null;
                            try {
                                // A null step value becomes an empty string, which makes the
                                // JSONObject constructor throw; the exception is caught and the
                                // coordinates keep their earlier values.
                                obj = new JSONObject(returnString(step.value));
                                bylat = obj.getString("gis_lat");
                                bylon = obj.getString("gis_lng");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    service_phone = bean.detail.customer_care.phone;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // A failed request hides the loading dialog and shows the network toast; the views
                // keep whatever the previous load put there.
                closeDialog(true);
            }
        }));
    }

    /**
     * Shows the end-of-use row once the countdown reaches zero and hides the host's title button;
     * the cast requires the host to be OrderDetailHourRentedActivity.
     */
    Runnable handleOverTime = new Runnable() {
        @Override
        public void run() {
            end_car_lay.setVisibility(View.VISIBLE);
            if(activity!=null){
                ((OrderDetailHourRentedActivity)activity).my_title_right.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Turns a null value into an empty string so toString is never called on null.
     */
    private String returnString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * Used by the request failure paths; the flag decides whether the network toast is shown after
     * the loading dialog closes.
     */
    private void closeDialog(boolean showToast) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (showToast)
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // These taps read bean, which is null until the first details response arrives, so they
        // are ignored until then.
        int clickedId = view.getId();
        if (bean == null && (clickedId == R.id.take_photo_lay || clickedId == R.id.car_location_lay
                || clickedId == R.id.waiting_whistle || clickedId == R.id.waiting_close_car)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.take_photo_lay:
                int takeCarStatus = bean.detail.take_car_status;
                // The current take_car_status goes to the photo screen, which is started with
                // request code 4 on the activity.
                intent = PhotoTakeActivity.getInstance(activity, orderId, takeCarStatus, false);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.car_location_lay:
                // Opens the car location screen with the parsed car coordinates, the car item id
                // and navigation turned on.
                intent = new Intent(activity, Detail_LoactionA.class);
                intent.putExtra("bylat", bylat);
                intent.putExtra("bylon", bylon);
                intent.putExtra("isshow", true);
                intent.putExtra("id", bean.car_info.car_item_id);
                intent.putExtra("isNavigation", true);
                intent.putExtra("content", address);
                intent.putExtra("addressList", new ArrayList<String>());
                activity.startActivityForResult(intent, 3);
                break;
            case R.id.call_service:
                SystemUtils.callPhone(activity, service_phone);
                break;
            // Builds the pricing dialog from the stored total fields; for total_desc "Rent" and
            // total "25元" the line passed to the dialog reads "Rent:25元", with total_sub as the
            // itemised array.
            case R.id.waiting_price_detail:
                dialogTitle = total_desc;
                Spannable WordtoSpan = new SpannableString(total == null ? "" : total);
                if (WordtoSpan.length() > 0) {
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(activity, 25)), 0, WordtoSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                dialogJijia = total_desc + ":" + total;
                jijiaArray = total_sub;
                // One dialog field is shared by every dialog on this screen, so this check stops a
                // second dialog of any kind from stacking over one that is still showing.
                if (dialog != null && dialog.isShowing()) {
                    break;
                }
                dialog = MyTools.showStrokeDialog(activity, dialogTitle, dialogContent, dialogJijia, jijiaArray, 1, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            case R.id.waiting_whistle:
                // With a connected controller and Bluetooth on, the find-car command goes straight
                // to the box; otherwise the phone-key screen gets the order, car, rent id, take
                // status and both take-address coordinate pairs.
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    blueBoxConnector.writeCmd(cmds.get("找车"));
                } else {// 跳转到手机钥匙
                    intent = new Intent(activity, ElectronicKeyHourRentedActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("car_item_id", bean.car_info.car_item_id);
                    intent.putExtra("rentId", bean.car_info.rent_content_id);
                    intent.putExtra("take_car_status", bean.detail.take_car_status);
                    intent.putExtra("mBaiDuTakeAddressLat", bean.order_info.take_address.baidu_gis_lat);
                    intent.putExtra("mBaiDuTakeAddressLng", bean.order_info.take_address.baidu_gis_lng);
                    intent.putExtra("mGaoDeTakeAddressLat", bean.order_info.take_address.gis_lat);
                    intent.putExtra("mGaoDeTakeAddressLng", bean.order_info.take_address.gis_lng);
                    // Request code 222 is matched in onActivityResult to move the order on to step
                    // 2 when the key screen returns an OK result.
                    activity.startActivityForResult(intent, 222);
                }
                break;
            case R.id.waiting_open_car:
                // Over Bluetooth the unlock command is written and the take-car status upload is
                // queued for retrying; without Bluetooth a location fix is taken first, and
                // onLocationChanged goes on to the take-car prompt.
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    blueBoxConnector.writeCmd(cmds.get("开门"));
                    addTakeCarTaskToGlobalTask();
                } else {
                    if (LocationServiceUtils.isOpenLocService(activity)) {
                        activate();
                    } else {
                        showLocationDialog();
                    }
                }
                break;
            case R.id.waiting_close_car:
                // Without a Bluetooth link, locking goes through the server control endpoint with
                // operation B.
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    blueBoxConnector.writeCmd(cmds.get("锁门"));
                } else {
                    toLockTheDoor("B");
                }
                break;
            case R.id.take_car_lay:
                // The confirm button of this dialog posts status "600"; show_message from the last
                // load is its only line of text.
                if (dialog != null && dialog.isShowing()) {
                    break;
                }
                List<String> list = new ArrayList();
                list.add(show_message);
                dialog = MyTools.showCommonDialog(activity, "温馨提示", list, "确定取车", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        dialog.dismiss();
                        postcar("600");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            case R.id.end_car_lay:
                // Asks the server for the end-of-use tips before anything is changed; the order is
                // only changed once the user confirms in the tips dialog.
                getEndTips();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Sends status 801 to get a title and message; a reply with status 1 shows a two-button dialog
     * whose confirm calls endJiakeChangeOrder, and any other status toasts the server's info text.
     */
    private void getEndTips() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", 801);
        String url = Constants.INTER + "renterOrderHour/JiakeChangeOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String tips = jsonObject.optString("title");
                        // This local copy of show_message is separate from the field of the same
                        // name, so the message used by the take-car dialog is not changed.
                        String show_message = jsonObject.optString("show_message");
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = MyTools.showTipDialog(activity, tips, show_message, "", false, false, "再想想", "确认", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    dialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    endJiakeChangeOrder();
                                    dialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }

                    } else {
                        ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Sends status 800; a reply with status 1 moves the host to step 3, and the finally block
     * closes the loading dialog on every parsed or unparsed reply.
     */
    private void endJiakeChangeOrder() {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", 800);
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        orderHourRentedBaseResultCallback.onFragmentChanged(3);
                        ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                    } else {
                        ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Shown when an unlock tap finds location services off; the left button opens the system
     * location settings and the right one only closes the dialog.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        window.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        // The infoTxt view holds the body text and the titleTxt view holds the heading, despite
        // the local variable names.
        TextView titleTxt = (TextView) window.findViewById(R.id.infoTxt);
        TextView title = (TextView) window.findViewById(R.id.titleTxt);
        Button okBtn = (Button) window.findViewById(R.id.okBtn);
        Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);
        title.setText("定位服务已关闭");
        titleTxt.setText("定位服务已关闭,请开启定位服务");
        okBtn.setText("去设置");
        cancleBtn.setText("取消");
        window.findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                LocationServiceUtils.gotoLocServiceSettings(activity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        window.findViewById(R.id.cancleBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The client is built once with high accuracy and a 2000 ms interval and is then started; with
     * the 6500 ms timeout posted below, roughly three fix attempts can happen before run stops the
     * client.
     */
    public void activate() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationListener(this);
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        handler.postDelayed(this, 6500);
    }

    /**
     * Listens for the broadcast that addTakeCarTaskToGlobalTask sends once the status upload has
     * succeeded, so the step change also happens when the upload finishes later.
     */
    private void registerReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS");
        receiveBroadCast = new ReceiveBroadCast();
        getActivity().registerReceiver(receiveBroadCast, intentfilter);
    }

    // 传给后台的已经开门
    private void addTakeCarTaskToGlobalTask() {
        // The task is handed to the shared RetryTaskController under the take-car upload id, and
        // each branch of its callback sets the success flag and then clears the requesting flag.
        RetryTask retTask = new RetryTask();
        retTask.setRetryCount(-1);
        // The success hook broadcasts through the application instance, so it does not need this
        // fragment's activity.
        retTask.setAfterExecuteSuccessTask(new Runnable() {
            public void run() {
                Intent i = new Intent();
                i.setAction("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS");
                BJApplication.getApplicationInstance().sendBroadcast(i);
            }
        });
        retTask.setTask(new Runnable() {

            @Override
            public void run() {
                String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
                RequestParams params = new RequestParams();
                params.put("orderId", orderId);
                params.put("status", 600);
                // The request uses the application instance as context rather than this fragment's
                // activity.
                AppContext.getInstance().getRequestManager().get(BJApplication.getApplicationInstance(), url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            Gson gson = new Gson();
                            TakeCarInfo info = gson.fromJson(content, TakeCarInfo.class);
                            Log.d("RetryTaskController", "content-" + content);
                            // The upload counts as done when status is above 0 or code is 1; for
                            // example status 0 with code 1 succeeds, while status 0 with code 2, a
                            // parse error or a network failure marks it as failed.
                            if (info.status > 0) {
                                Log.d("RetryTaskController", "retTask.setSuccess(true);code-" + info.code);
                                retTask.setSuccess(true);
                            } else {
                                if (info.code == 1) {
                                    Log.d("RetryTaskController", "info.code==1");
                                    retTask.setSuccess(true);
                                } else {
                                    retTask.setSuccess(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            retTask.setSuccess(false);
                        }
                        retTask.setResquesting(false);
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        retTask.setSuccess(false);
                        retTask.setResquesting(false);
                    }
                });
            }
        });
        RetryTaskController.getInstance().startTask(RetryTaskController.RetryTaskIds.ID_TAKE_CAR_STATUS_UPLOAD, retTask);
    }

    /**
     * Posts the given order status. Code "700" also logs a return_car analytics event, and only
     * code "600" moves the host to step 2 on success, after sending lock operation A first when a
     * key is installed.
     */
    public void postcar(String code) {
        if (code.equals("700")) {
            MobclickAgent.onEvent(activity, "return_car");
        }
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);
        AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("status") > 0) {
                        ToastUtil.showBottomtoast(activity, object.getString("info"));
                        if (code.equals("600")) {
                            if (is_install_key == 1) {// 是否拥有电子钥匙
                                toLockTheDoor("A");
                            }
                            orderHourRentedBaseResultCallback.onFragmentChanged(2);
                        }
                    } else {
                        // Any reply with a status of zero or less shows this fixed distance
                        // message instead of the server's info text.
                        ToastUtil.showBottomtoast(activity, "您当前距离车辆位置比较远，无法取车");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                closeDialog(true);
            }
        });
    }

    /**
     * Sends a car control operation to the server with the order, device id and car item id;
     * requestParams is not declared in this class, so it comes from the base class, and bean with
     * its key-box detail must already be loaded.
     */
    public void toLockTheDoor(String operation) {
        loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        requestParams.put("orderId", orderId);
        requestParams.put("operation", operation);
        requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
        requestParams.put("carItemId", bean.car_info.car_item_id);
        requestParams.put("isCheDong", "0");
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(activity, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    // The same server info text is shown either way; only the toast length
                    // differs, long on success and short otherwise.
                    if (object.getInt("status") > 0) {
                        Toast.makeText(activity, object.getString("info"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 获取提示取车弹框
     */
    private void GetTakeReturnPrompt(int carOpType) {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("carOpType", carOpType);
        params.put("rentType", 3);
        String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject tipJson = jsonObject.optJSONObject("tip");
                        takeAndReturn_confirm_title = tipJson.optString("title");
                        org.json.JSONArray array = tipJson.optJSONArray("content");
                        List<String> list = JSON.parseArray(array.toString(), String.class);
                        takeAndReturn_confirm_cancle = "取消";
                        takeAndReturn_confirm_right = "我要取车";
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = MyTools.showCommonDialog(activity, takeAndReturn_confirm_title, list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle, new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    dialog.dismiss();
                                    postcar("600");
                                    Log.d("usingfrag", "postcar(\"600\");");
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    dialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    } else {
                        ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void interceptFailure() {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the phone-key screen moves the order view to step 2.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            orderHourRentedBaseResultCallback.onFragmentChanged(2);
        }

        // A discoverable request returns the duration as its result code (250 here) instead of
        // RESULT_OK, so every code other than RESULT_CANCELED counts as the user agreeing.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    if (!StringUtil.isEmpty(bluename) && BluetoothManager.isBluetoothSupported() && BluetoothManager.isBluetoothEnabled()) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(bluename, activity, new BlueBoxStateListener());
                        if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                            bluetooth_text_hint.setVisibility(View.VISIBLE);
                            getData();
                        }
                    }
                    break;
            }
        }
    }

    private void getBlue() {
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("rentId", bean.car_info.car_item_id);
        req.put("orderId", orderId);
        AppContext.getInstance().getRequestManager().get(activity, Constants.INTER + "Bluetooth/getCommands?", ParamsUtil.getNUllParams(req), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                todoRes(content);
                if (BluetoothManager.isBluetoothSupported()) {
                    if (BluetoothManager.isBluetoothEnabled()) {
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(bluename, activity, new BlueBoxStateListener());
                        // The loading dialog shown before connecting is closed by
                        // BlueBoxStateListener when the connection finishes, or by the reload that
                        // getData starts.
                        if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                            bluetooth_text_hint.setVisibility(View.VISIBLE);
                            getData();
                        }
                    } else {
                        if (dialog == null || !dialog.isShowing()) {
                            List<String> list = new ArrayList<String>();
                            list.add("检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。");
                            dialog = MyTools.showCommonDialog(activity, "温馨提示", list, "开启蓝牙", "取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    dialog.dismiss();
                                    turnOnBluetooth();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    dialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                        // The hint is hidden while Bluetooth is off, whether or not the prompt
                        // could be shown.
                        bluetooth_text_hint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * On status 1 the command map is rebuilt from scratch: uuids and name are stored, each command
     * is saved to preferences, and only non-empty commands are read back into cmds. With lock_door
     * set and find_car empty, cmds gets the lock entry but no find-car entry; any other status
     * leaves cmds and bluename as they were.
     */
    private void todoRes(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            int status = obj.optInt("status");
            if (1 == status) {
                if (cmds != null && cmds.size() > 0)
                    cmds.clear();

                characteristics_uuid = obj.optString("characteristics_uuid");
                service_uuid = obj.optString("service_uuid");
                String name = obj.optString("name");
                JSONObject commandsObj = new JSONObject(obj.optString("commands"));
                String open_window = commandsObj.optString("open_window");
                String lock_door = commandsObj.optString("lock_door");
                String find_car = commandsObj.optString("find_car");
                String unlock_door = commandsObj.optString("unlock_door");
                String close_window = commandsObj.optString("close_window");
                String query_carinfo = commandsObj.optString("query_car");

                BJApplication.getPerferenceUtil().putPerString("open_window", open_window);
                BJApplication.getPerferenceUtil().putPerString("lock_door", lock_door);
                BJApplication.getPerferenceUtil().putPerString("find_car", find_car);
                BJApplication.getPerferenceUtil().putPerString("unlock_door", unlock_door);
                BJApplication.getPerferenceUtil().putPerString("close_window", close_window);
                BJApplication.getPerferenceUtil().putPerString("query_carinfo", query_carinfo);

                BJApplication.getPerferenceUtil().putNokeyString("bluename", name);
                // bluename is read back from the preference just written, so it holds the name
                // from this response.
                bluename = BJApplication.getPerferenceUtil().getNokeyString("bluename", "");

                if (!"".equals(lock_door))
                    cmds.put("锁门", BJApplication.getPerferenceUtil().getPerString("lock_door", ""));
                if (!"".equals(unlock_door))
                    cmds.put("开门", BJApplication.getPerferenceUtil().getPerString("unlock_door", ""));
                if (!"".equals(close_window))
                    cmds.put("关窗", BJApplication.getPerferenceUtil().getPerString("close_window", ""));
                if (!"".equals(open_window))
                    cmds.put("开窗", BJApplication.getPerferenceUtil().getPerString("open_window", ""));
                if (!"".equals(find_car))
                    cmds.put("找车", BJApplication.getPerferenceUtil().getPerString("find_car", ""));
                if (!"".equals(query_carinfo))
                    cmds.put("查询车况信息", BJApplication.getPerferenceUtil().getPerString("query_carinfo", ""));
            }
        } catch (JSONException e) {
            // On bad JSON only the loading dialog is closed; cmds keeps whatever was already in
            // it, which may be an empty map after the clear above.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    private void turnOnBluetooth() {
        // setAction replaces ACTION_REQUEST_ENABLE with the discoverable request, which also turns
        // Bluetooth on when it is off and makes the device discoverable for the given seconds.
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requestBluetoothOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
        // The request is started on the activity with REQUEST_CODE_BLUETOOTH_ON, and that code is
        // what onActivityResult checks for.
        getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a fix with error code 0 is used. It updates the shared latitude and longitude,
        // saves them as strings in preferences, stops the client so one fix leads to one prompt,
        // and then fetches the take-car prompt.
        if (null != location && location.getErrorCode() == 0) {
            aMapLocation = location;
            BJApplication.getMYIntance().lat = location.getLatitude();
            BJApplication.getMYIntance().lon = location.getLongitude();
            BJApplication.getPerferenceUtil().putNokeyString("lng", "" + BJApplication.getMYIntance().lon);
            BJApplication.getPerferenceUtil().putNokeyString("lat", "" + BJApplication.getMYIntance().lat);
            stopLocation();
            GetTakeReturnPrompt(1);
        }

    }

    @Override
    public void run() {
        // The timeout posted by activate: when no fix has been stored yet, the client is stopped
        // instead of polling on.
        if (aMapLocation == null) {
            stopLocation();
        }
    }

    /**
     * The client is destroyed and both fields are nulled, so the next activate builds a fresh
     * client with new options.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    /**
     * The loading dialog shown before a connect attempt is closed on success or failure, and the
     * Bluetooth hint is shown on connect and hidden on disconnect.
     */
    private class BlueBoxStateListener implements IBlueBoxContoller.BlueBoxStateListener<String> {
        @Override
        public void onConnectFailure() {
            cancelProgressDialog();
        }

        @Override
        public void onConnectSuccess() {
            cancelProgressDialog();
            bluetooth_text_hint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReadResult(String data) {
            Log.d("AAAA", data);
        }

        @Override
        public void onDisConnected() {
            bluetooth_text_hint.setVisibility(View.GONE);
        }

        private void cancelProgressDialog() {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    private class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The host callback is checked for null because the broadcast can arrive from the
            // retried upload at any time while the receiver is still registered.
            if (intent.getAction().equals("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS") && orderHourRentedBaseResultCallback != null) {
                orderHourRentedBaseResultCallback.onFragmentChanged(2);
            }
        }
    }

}
