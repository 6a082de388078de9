/*
 * Drives the waiting-to-take stage of an hourly e-bike order. It loads the order details, shows a
 * countdown or an elapsed-time timer and the rent, and lets the user find, unlock, lock or take
 * the bike. After the view exists, getData fills the shared bean that most click handlers read.
 * For bikes with a key box that supports Bluetooth, getBlue then loads the command strings and
 * connects. Each key action writes a Bluetooth command when a link is up and the adapter is on;
 * otherwise it falls back to a server request, the electronic key screen or a location check. The
 * host callback is told to switch to state 2 after a confirmed status 600 report, an OK from the
 * key screen, or the take-car broadcast.
 */
package com.dalribex.ebike.order;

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
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalribex.config.Constants;
import com.dalribex.ebike.ElectronickeyEbikeActivity;
import com.dalribex.ebike.PhotoTakeEbikeActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks and for AMap location fixes; as a Runnable it is also the location
 * timeout that activate posts on handler.
 */
public class WaitingTakeCarEbikeFragment extends OrderBaseFragment implements View.OnClickListener, AMapLocationListener, Runnable {

    /**
     * Request code for the Bluetooth prompt in turnOnBluetooth; onActivityResult matches on it
     * before trying to connect.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Discoverable duration in seconds, sent with the Bluetooth prompt. The same value is accepted
     * as a result code, since the discoverable request reports the granted duration as its result
     * code instead of RESULT_OK.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    private String order_id, address, title;
    private View view;
    private TextView time_difference, bluetooth_text_hint;
    /**
     * Last successful location fix; run checks it for null to decide whether the timeout must stop
     * the client.
     */
    private AMapLocation aMapLocation;
    /**
     * Activity saved in onAttach; it is the context for requests, dialogs and toasts, and it
     * starts the activities opened from the click handlers.
     */
    private Activity activity;
    private Intent intent;
    private HourRentTimeShowView wariting_timer;
    private LinearLayout waiting_whistle, waiting_open_car, waiting_close_car,
            call_service;
    private RelativeLayout car_address_lay, take_car_lay;
    private RelativeLayout take_photo_lay;
    private LinearLayout operate_key_lay;
    private ImageView price_detail;
    private TextView price, title_take_photo;
    private JSONArray jijiaArray;
    private String dialogTitle;
    private String dialogContent;
    private String dialogJijia;
    private Gson gson = new Gson();
    private Dialog dialog;
    private String id;
    /**
     * Parsed order details, null until the first getData response succeeds; onClick ignores the
     * taps that would read it before then.
     */
    private OrderHourRentStrokeBean bean;
    /**
     * Rent total text from the details; shown in price without its unit and used whole in the fee
     * dialog.
     */
    public String total;
    public String total_desc;
    public JSONArray total_sub;
    public String info_paid;
    private String show_message;
    private String service_phone;
    private ReceiveBroadCast receiveBroadCast;

    /**
     * Car coordinates taken from the order step list in getData and passed to the car location
     * screen; they stay null if no matching step was parsed.
     */
    private String bylat;
    private String bylon;
    private String return_car_fee;
    private String return_desc;
    private String takeAndReturn_confirm = "";
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";
    private String urlbx;
    private String usercar_status;
    private String characteristics_uuid;
    private String service_uuid;
    private String return_tip;
    private String bluename;
    private HashMap<String, String> cmds = new HashMap<>();
    /**
     * 1 when the bike has an installed key box. It selects the key controls in getData and makes
     * postcar send control operation A after taking the car. It stays 0 until details load.
     */
    private int is_install_key;
    private AlertDialog mDialog;
    /**
     * Bluetooth controller from BlueBoxControllerProvider; null until a connection attempt, and
     * released in onDestroy.
     */
    private IBlueBoxContoller blueBoxConnector;
    private int is_ultra_range; // 是否是超范围

    /**
     * Location client created lazily in activate; stopLocation destroys it and sets it to null, so
     * each activate after a stop builds a fresh one.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;

    /**
     * Main-thread handler, used only to post this fragment as the location timeout.
     */
    private Handler handler = new Handler();

    /**
     * Creates the fragment, hands it the host callback that receives the raw details and the state
     * changes, and applies the bundle through setArguments.
     */
    public static OrderBaseFragment getInstance(Bundle bundles,
                                                OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment instance = new WaitingTakeCarEbikeFragment();
        instance.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(instance, bundles);
    }

    public static OrderBaseFragment getInstance(Bundle bundles) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        // Stopping here keeps a pending location request from running while the screen is not in
        // front; the next activate starts a fresh client.
        super.onPause();
        stopLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.ebike_fragment_waiting_take_car, container, false);
        Log.d("usingfrag", "onCreateView--waite");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must be looked up before getData, because its success callback writes into the
        // timer, price and layout views. The take-car receiver is registered last.
        initView();
        getData();
        registerReceiver();


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the order details through the same path as the first load.
     */
    @Override
    public void doConnect() {
        getData();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();
    }

    /**
     * Unregisters the take-car receiver only if registerReceiver created it.
     */
    private void unRegisterReceiver() {
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * Releases the Bluetooth controller, cancels and drops the timer, then unregisters the
     * receiver, all before the base destroy.
     */
    @Override
    public void onDestroy() {
        if (this.blueBoxConnector != null) {
            this.blueBoxConnector.onDestory();
        }
        if (this.wariting_timer != null) {
            wariting_timer.timerCancel();
            wariting_timer = null;
        }
        unRegisterReceiver();
        super.onDestroy();
    }


    /**
     * Looks up the views from the inflated layout and routes each tappable one to onClick; it must
     * run before any getData callback.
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
        operate_key_lay = (LinearLayout) view.findViewById(R.id.operate_key_lay);
        bluetooth_text_hint = (TextView) view.findViewById(R.id.bluetooth_text_hint);
        waiting_whistle.setOnClickListener(this);
        waiting_open_car.setOnClickListener(this);
        call_service.setOnClickListener(this);
        waiting_close_car.setOnClickListener(this);
        price_detail.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
        car_address_lay.setOnClickListener(this);
        take_car_lay.setOnClickListener(this);
    }

    /**
     * Loads the order details and applies them to the screen. The shared loading dialog is shown
     * only if it is not already up, so calls from getBlue or onActivityResult reuse it; the
     * request is attached to the dialog through setRequest.
     */
    private void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        if (!loadDialog.isShowing()) {
            this.loadDialog.show();
        }
        loadDialog
                .setRequest(AppContext
                        .getInstance()
                        .getRequestManager()
                        .get(activity,
                                Constants.INTER + "RenterOrderHour/RenterDetail?",
                                ParamsUtil.getSignParams("get", requestParams),
                                new BaseCallback() {
                                    @Override
                                    public void onFailure(Throwable error,
                                                          String content) {
                                        // A failed load dismisses the dialog and shows the network
                                        // toast; bean keeps its previous value, which is still
                                        // null after a failed first load.
                                        closeDialog(true);
                                    }

                                    @Override
                                    public void onSuccess(String content) {
                                        if (loadDialog.isShowing()) {
                                            loadDialog.dismiss();
                                            loadDialog.dismiss();
                                        }
                                        try {
                                            // The host gets the raw content before parsing, so it
                                            // is notified even when the parse below fails.
                                            orderHourRentedBaseResultCallback
                                                    .onFragmentCompleted(content);
                                            bean = gson.fromJson(content,
                                                    OrderHourRentStrokeBean.class);

                                            // A positive time starts the take-car countdown in
                                            // mode 0 and sets the rent line to 0 yuan. Zero or a
                                            // negative value starts the usage-time display in mode
                                            // 1 instead. With no time_difference object, no timer
                                            // starts.
                                            if (bean.detail.time_difference != null) {
                                                if (bean.detail.time_difference.time > 0) {
                                                    wariting_timer.startTimer("取车倒计时", bean.detail.time_difference.time, 0, getResources().getColor(R.color.c_999));
                                                    dialogJijia = "租金计价: 0元";
                                                } else {
                                                    wariting_timer.startTimer("用车时长：", bean.detail.time_difference.time, 1, getResources().getColor(R.color.c_999));
                                                }
                                            }
                                            total = bean.detail.price_detail.total;
                                            total_desc = bean.detail.price_detail.total_desc;
                                            total_sub = bean.detail.price_detail.total_sub;
                                            info_paid = bean.detail.price_detail.info_paid;
                                            show_message = bean.detail.show_message;

                                            // Strips the unit so only the number shows; for
                                            // example, a total of 12.5元 becomes 12.5. A total
                                            // without the unit is shown as is.
                                            if (total.contains("元")) {
                                                String zujin = total.replace("元", "");
                                                price.setText(zujin);
                                            }else{
                                                price.setText(total);
                                            }

                                            // With a key box, the car address and take-car
                                            // controls are hidden and the key controls shown. A
                                            // Bluetooth-capable bike with no live link loads its
                                            // commands through getBlue. getBlue calls getData
                                            // again after connecting, and this check stops that
                                            // cycle once the link is up.
                                            is_install_key = bean.detail.is_install_key;
                                            if (is_install_key == 1) {
                                                car_address_lay.setVisibility(View.GONE);
                                                operate_key_lay.setVisibility(View.VISIBLE);
                                                take_car_lay.setVisibility(View.GONE);
                                                if (bean.car_info.is_support_bluetooth == 1
                                                        && (blueBoxConnector == null || !blueBoxConnector.isConnected())) {
                                                    getBlue();
                                                }
                                            } else {
                                                car_address_lay.setVisibility(View.VISIBLE);
                                                operate_key_lay.setVisibility(View.GONE);
                                                take_car_lay.setVisibility(View.VISIBLE);
                                            }


                                            // Each step with type 1 and show_type 1 holds JSON
                                            // with gis_lat and gis_lng. A later matching step
                                            // overwrites an earlier one, and a null or invalid
                                            // value is printed and skipped.
                                            for (int i = 0; i < bean.detail.list.size(); i++) {
                                                OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                                                if (step.type == 1 && step.show_type == 1) {
                                                    try {
                                                        JSONObject jobj = new JSONObject(returnString(step.value));
                                                        bylat = jobj.getString("gis_lat");
                                                        bylon = jobj.getString("gis_lng");

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Phone number for the call_service tap; until this
                                            // line runs, that tap passes null.
                                            service_phone = bean.detail.customer_care.phone;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
    }

    /**
     * Turns a step value into text for JSON parsing. Null becomes an empty string, which the
     * JSONObject constructor rejects, so a null step value ends up in the JSONException catch.
     */
    private String returnString(Object object) {
        return object == null ? "" : object.toString();
    }

    /**
     * Dismisses the loading dialog if it is up and, when asked, shows the network error toast; the
     * failure callbacks of getData and postcar use it.
     */
    private void closeDialog(boolean isToast) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (isToast) {
            ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
        }
    }

    /**
     * Dispatches taps. Each key action first tries its Bluetooth command and otherwise falls back
     * to a server request or another screen.
     */
    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        if (bean == null && (clickedId == R.id.take_photo_lay || clickedId == R.id.car_location_lay
                || clickedId == R.id.waiting_whistle || clickedId == R.id.waiting_close_car)) {
            return;
        }
        switch (v.getId()) {
            case R.id.take_photo_lay:
                // Every branch below reads bean, which is null until the first details response
                // arrives. Such taps are ignored above.
                int take_car_status = bean.detail.take_car_status;
                // Started from the activity, so the result for request code 4 is delivered to the
                // activity.
                intent = PhotoTakeEbikeActivity.getInstance(activity, orderId, take_car_status, false);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.car_location_lay:
                // Opens the car location screen with the coordinates from the step list, the car
                // item id and navigation turned on; request code 3.
                intent = new Intent(activity, Detail_LoactionA.class);
                intent.putExtra("bylat", bylat);
                intent.putExtra("bylon", bylon);
                intent.putExtra("isshow", true);
                intent.putExtra("id", bean.car_info.car_item_id);
                intent.putExtra("isNavigation", true);
                intent.putExtra("content", address);
                intent.putExtra("addressList", new ArrayList<Object>());
                activity.startActivityForResult(intent, 3);
                break;
            case R.id.call_service:
                SystemUtils.callPhone(activity, service_phone);
                break;
            case R.id.waiting_price_detail:
                // 费用明细
                dialogTitle = total_desc;
                // Applies the large size to every character except the last one, the unit. The
                // span is never used afterwards, and it is built only when total has more than
                // one character.
                if (total != null && total.length() > 1) {
                    Spannable WordtoSpan = new SpannableString(total);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(activity, 25)), 0, total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Builds the rent line from the description and the total; for example, a
                // total_desc of Rent and a total of 12元 give Rent:12元.
                dialogJijia = total_desc + ":" + total;
                jijiaArray = total_sub;
                // One shared dialog field serves every dialog; while one is up, a tap leaves
                // onClick without opening another.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                // Both buttons of the fee dialog only dismiss it.
                dialog = MyTools.showStrokeDialog(activity, dialogTitle,
                        dialogContent, dialogJijia, jijiaArray, 1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                break;
            case R.id.waiting_whistle:
                // Bluetooth is used only when it is connected and the adapter is on. Otherwise the
                // user is sent to the full electronic key screen (request code 222), whose OK
                // result switches this screen to the in-use state.
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    String cmd = cmds.get("找车");
                    blueBoxConnector.writeCmd(cmd);
                } else {
                    intent = new Intent(activity, ElectronickeyEbikeActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("car_item_id", bean.car_info.car_item_id);
                    intent.putExtra("rentId", bean.car_info.rent_content_id);
                    intent.putExtra("take_car_status", bean.detail.take_car_status);
                    intent.putExtra("mBaiDuTakeAddressLat", bean.order_info.take_address.baidu_gis_lat);
                    intent.putExtra("mBaiDuTakeAddressLng", bean.order_info.take_address.baidu_gis_lng);
                    intent.putExtra("mGaoDeTakeAddressLat", bean.order_info.take_address.gis_lat);
                    intent.putExtra("mGaoDeTakeAddressLng", bean.order_info.take_address.gis_lng);
                    activity.startActivityForResult(intent, 222);
                }
                break;
            case R.id.waiting_open_car:
                // 开门
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    // A Bluetooth unlock is reported to the server through a retry task, whose
                    // success broadcast switches this screen to state 2.
                    String cmd = cmds.get("开门");
                    blueBoxConnector.writeCmd(cmd);
                    addTakeCarTaskToGlobalTask();

                } else {
                    // Without Bluetooth, unlocking needs a location fix. activate requests one,
                    // and onLocationChanged then fetches the take prompt. If location services are
                    // off, the settings dialog is shown instead.
                    if (LocationServiceUtils.isOpenLocService(activity)) {
                        activate();
                    } else {
                        showLocationDialog();
                    }
                }
                break;
            case R.id.waiting_close_car:
                // 锁门
                if (blueBoxConnector != null && blueBoxConnector.isConnected() && BluetoothManager.isBluetoothEnabled()) {
                    String cmd = cmds.get("锁门");
                    blueBoxConnector.writeCmd(cmd);
                } else {
                    // The server fallback uses operation B, while postcar sends A after the car is
                    // taken.
                    toLockTheDoor("B");
                }
                break;
            case R.id.take_car_lay:
                Log.d("usingfrag", " R.id.take_car_lay");
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                // Unlike the unlock path, this confirm needs no location fix and reports status
                // 600 directly.
                List<String> list = new ArrayList<String>();
                list.add(show_message);
                dialog = MyTools.showCommonDialog(activity,
                        "温馨提示", list, "确定取车", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // A successful status 600 reply in postcar switches the screen to
                                // state 2.
                                postcar("600");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Tells the user that location services are off and offers a button that opens the location
     * settings. The window content is set after show(), since show builds the dialog's default
     * content first.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        window.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);

        TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
        TextView title = (TextView) window.findViewById(R.id.titleTxt);
        Button okBtn = (Button) window.findViewById(R.id.okBtn);
        Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);
        title.setText("定位服务已关闭");
        infoTxt.setText("定位服务已关闭,请开启定位服务");
        okBtn.setText("去设置");
        cancleBtn.setText("取消");

        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                LocationServiceUtils.gotoLocServiceSettings(activity);
            }
        });

        window.findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


    }

    /**
     * Starts a location request. The client is built once, with high accuracy, a 2000 ms interval
     * and this fragment as listener, and is rebuilt only after stopLocation clears it. A 6500 ms
     * timeout is then posted; at one fix every 2000 ms, that leaves room for about three attempts
     * before run stops a client that got none.
     */
    public void activate() {
        // 初始化定位
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            // 初始化定位参数
            mLocationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位间隔,单位毫秒
            mLocationClientOption.setInterval(2000);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        if (mLocationClient != null) {
            // 启动定位
            mLocationClient.startLocation();
        }
        handler.postDelayed(this, 6500);
    }

    /**
     * Listens for the take-car success broadcast sent by the retry task's success runnable; it
     * stays registered on the activity until onDestroy.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS");
        receiveBroadCast = new ReceiveBroadCast();
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    /**
     * Queues the report that the bike was taken over Bluetooth. RetryTaskController runs it under
     * the take-car upload id. Each attempt requests status 600 and records its outcome on the
     * task; after a success the task broadcasts the take-car action, which ReceiveBroadCast turns
     * into the state 2 switch.
     */
    private void addTakeCarTaskToGlobalTask() {
        // 蓝牙取车成功上报
        final RetryTask retTask = new RetryTask();
        retTask.setRetryCount(-1);
        retTask.setAfterExecuteSuccessTask(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS");
                // Sent through the application instance, so sending does not depend on this
                // fragment still being attached.
                BJApplication.getApplicationInstance().sendBroadcast(i);
            }
        });
        retTask.setTask(new Runnable() {

            @Override
            public void run() {
                final String url = Constants.INTER
                        + "RenterOrderHour/JiakeChangeOrder?";

                RequestParams params = new RequestParams();
                params.put("orderId", orderId);
                params.put("status", 600);
                // Uses the application instance as the request context, like the broadcast,
                // instead of this fragment's activity.
                AppContext
                        .getInstance()
                        .getRequestManager()
                        .get(BJApplication.getApplicationInstance(), url,
                                ParamsUtil.getSignParams("get", params),
                                new BaseCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        try {
                                            TakeCarInfo info = new Gson().fromJson(content, TakeCarInfo.class);
                                            Log.d("RetryTaskController", "content-" + content);
                                            // A positive status counts as success, and so does a
                                            // non-positive status with code 1. Any other reply, an
                                            // unparsable body or a network failure counts as
                                            // failure. For example, status 0 with code 1 succeeds,
                                            // while status 0 with code 2 fails.
                                            if (info.status > 0) {
                                                Log.d("RetryTaskController", "retTask.setSuccess(true);" + "code-" + info.code);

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
                                        // The requesting flag is cleared after every response,
                                        // whatever the outcome.
                                        retTask.setResquesting(false);
                                    }

                                    @Override
                                    public void onFailure(Throwable error,
                                                          String content) {
                                        retTask.setSuccess(false);
                                        retTask.setResquesting(false);
                                    }
                                });
            }
        });
        RetryTaskController
                .getInstance()
                .startTask(
                        RetryTaskController.RetryTaskIds.ID_TAKE_CAR_STATUS_UPLOAD,
                        retTask);
    }

    /**
     * Reports an order status change. Code 700 also logs the return_car analytics event. A
     * successful 600 reply shows the server message, sends control operation A when a key box is
     * installed, and asks the host to switch to state 2. A status of 0 or below shows the fixed
     * too-far message, whatever the server says.
     */
    public void postcar(final String code) {
        if (code.equals("700")) {
            MobclickAgent.onEvent(activity, "return_car");
        }
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);
        AppContext
                .getInstance()
                .getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                try {

                                    JSONObject object = new JSONObject(content);
                                    if (object.getInt("status") > 0) {
                                        ToastUtil.showBottomtoast(activity, object.getString("info"));
                                        if (code.equals("600")) {

                                             // is_install_key becomes 1 only after a details
                                             // response, so bean is set when toLockTheDoor reads
                                             // it.
                                             if (is_install_key == 1){
                                                 toLockTheDoor("A");
                                             }
                                            orderHourRentedBaseResultCallback.onFragmentChanged(2);
                                        }

                                    } else {

                                        // 您当前距离车辆位置比较远，无法取车！
                                        ToastUtil.showBottomtoast(activity, "您当前距离车辆位置比较远，无法取车");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                closeDialog(true);
                            }
                        });
    }

    /**
     * Sends a car control request with the given operation, the key box device id and the car item
     * id, showing the loading dialog while it runs. It reads bean, so it may run only after
     * details have loaded. The server info is toasted on both outcomes, for longer on success.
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
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Fetches the take or return confirmation text for the given operation type, with rent type 3,
     * the user's uid and the login flag. On status 1 it shows the tip title and content lines in a
     * dialog whose confirm button reports status 600; a dialog already showing suppresses it. Any
     * other status toasts the server info.
     */
    private void GetTakeReturnPrompt(final int carOpType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams.put("carOpType", carOpType);
        requestParams.put("rentType", 3);
        final String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(activity, url, ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {

                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    if (jsonObject.optInt("status") == 1) {
                                        JSONObject tipJson = jsonObject.optJSONObject("tip");
                                        takeAndReturn_confirm_title = tipJson.optString("title");
                                        org.json.JSONArray array = tipJson.optJSONArray("content");
                                        // The content array becomes a list of strings for the
                                        // dialog, one line per element.
                                        List<String> list = JSON.parseArray(array.toString(),
                                                String.class);
                                        takeAndReturn_confirm_cancle = "取消";
                                        takeAndReturn_confirm_right = "我要取车";

                                        if (dialog != null && dialog.isShowing()) {
                                            return;
                                        } else {
                                            dialog = MyTools.showCommonDialog(activity, takeAndReturn_confirm_title, list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    postcar("600");
                                                    Log.d("usingfrag", "postcar(\"600\");");

                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });

                                        }

                                    } else {
                                        ToastUtil.showBottomtoast(activity,
                                                jsonObject.optString("info"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                ToastUtil.showBottomtoast(activity,
                                        "宝亲!您的网络不给力哦");

                            }
                        }));
    }

    /**
     * Handles the electronic key screen result and the Bluetooth prompt result; both checks run on
     * every call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        // The key screen switches state only when it returns an OK result.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            orderHourRentedBaseResultCallback.onFragmentChanged(2);
        }
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {

                // The discoverable prompt returns the granted duration as its result code, so 250
                // is accepted the same as RESULT_OK. Any other code, such as a cancel, does
                // nothing.
                case BLUETOOTH_DISCOVERABLE_DURATION:
                case Activity.RESULT_OK:
                    // Connects only if getBlue has already stored a device name and the adapter is
                    // now on; a live link then triggers a details reload.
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


    /**
     * Loads the Bluetooth commands for the car, then connects. It reads the car item id, so it
     * must run after bean is set. If the adapter is off, it offers to turn it on, hides the
     * Bluetooth hint and stops; if the adapter is on, it connects straight away. On a device
     * without Bluetooth it only stores the commands.
     */
    private void getBlue() {
        loadDialog.show();
        RequestParams req = new RequestParams();
        req.put("rentId", bean.car_info.car_item_id);
        req.put("orderId", orderId);
        // Parameters go through getNUllParams here rather than the signed helper used by the other
        // requests.
        AppContext.getInstance().getRequestManager().get(activity, Constants.INTER + "Bluetooth/getCommands?", ParamsUtil.getNUllParams(req), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                todoRes(content);
                if (BluetoothManager.isBluetoothSupported()) {
                    if (!BluetoothManager.isBluetoothEnabled()) {
                        if (dialog == null || !dialog.isShowing()) {
                            List<String> list = new ArrayList<String>();
                            list.add("检查到您未开启蓝牙，开启后可在开关车门时节省手机流量，还可解决手机信号弱连接不上电子钥匙的问题。");
                            dialog = MyTools.showCommonDialog(activity, "温馨提示", list,
                                    "开启蓝牙", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            turnOnBluetooth();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        bluetooth_text_hint.setVisibility(View.GONE);
                        return;
                    } else {
                        // BlueBoxStateListener closes this loading dialog when the connection
                        // succeeds or fails.
                        loadDialog.show();
                        blueBoxConnector = BlueBoxControllerProvider.getInstance(bluename,
                                activity, new BlueBoxStateListener());
                        if (blueBoxConnector != null && blueBoxConnector.isConnected()) {
                            bluetooth_text_hint.setVisibility(View.VISIBLE);
                            // Connecting calls getData, and getData calls getBlue again only
                            // while the key box is not connected.
                            getData();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        });
    }

    /**
     * Stores the command reply when status is 1. It clears the old commands, saves each command
     * and the device name to preferences, reads them back, and maps each non-empty command under
     * its label. For example, a reply without a commands field makes the nested JSONObject
     * constructor throw; cmds is left empty, bluename is unchanged, and the catch only dismisses
     * the loading dialog.
     */
    private void todoRes(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (1 == status) {
                if (cmds != null && cmds.size() > 0) {
                    cmds.clear();
                }
                characteristics_uuid = obj.optString("characteristics_uuid");
                service_uuid = obj.optString("service_uuid");
                String name = obj.optString("name");
                JSONObject objIn = new JSONObject(obj.optString("commands"));
                String open_window = objIn.optString("open_window");
                String lock_door = objIn.optString("lock_door");
                String find_car = objIn.optString("find_car");
                String unlock_door = objIn.optString("unlock_door");
                String close_window = objIn.optString("close_window");
                String query_carinfo = objIn.optString("query_car");

                BJApplication.getPerferenceUtil().putPerString("open_window", open_window);
                BJApplication.getPerferenceUtil().putPerString("lock_door", lock_door);
                BJApplication.getPerferenceUtil().putPerString("find_car", find_car);
                BJApplication.getPerferenceUtil().putPerString("unlock_door", unlock_door);
                BJApplication.getPerferenceUtil().putPerString("close_window", close_window);
                BJApplication.getPerferenceUtil().putPerString("query_carinfo", query_carinfo);
                // The name is written and then read back with the same NokeyString helpers, so
                // bluename holds whatever preferences now store.
                BJApplication.getPerferenceUtil().putNokeyString("bluename", name);
                bluename = BJApplication.getPerferenceUtil().getNokeyString("bluename", "");

                if (!"".equals(lock_door)) {
                    cmds.put("锁门", BJApplication.getPerferenceUtil().getPerString("lock_door", ""));
                }
                if (!"".equals(unlock_door)) {
                    cmds.put("开门", BJApplication.getPerferenceUtil().getPerString("unlock_door", ""));
                }
                if (!"".equals(close_window)) {
                    cmds.put("关窗", BJApplication.getPerferenceUtil().getPerString("close_window", ""));
                }
                if (!"".equals(open_window)) {
                    cmds.put("开窗", BJApplication.getPerferenceUtil().getPerString("open_window", ""));
                }
                if (!"".equals(find_car)) {
                    cmds.put("找车", BJApplication.getPerferenceUtil().getPerString("find_car", ""));
                }
                if (!"".equals(query_carinfo)) {
                    cmds.put("查询车况信息", BJApplication.getPerferenceUtil().getPerString("query_carinfo", ""));
                }
            }
        } catch (JSONException e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }


    /**
     * Asks the user to turn on Bluetooth. The intent is built with the enable action, but
     * setAction replaces it with the discoverable request, which also prompts to turn the adapter
     * on and asks for 250 seconds of visibility under REQUEST_CODE_BLUETOOTH_ON.
     */
    private void turnOnBluetooth() {
        Intent requestBluetoothOn = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        requestBluetoothOn.setAction("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
        requestBluetoothOn.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", BLUETOOTH_DISCOVERABLE_DURATION);
        getActivity().startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
    }

    /**
     * Receives connection events from the key box controller. Both connect outcomes close the
     * loading dialog shown before the attempt, and the Bluetooth hint follows whether a link is
     * up.
     */
    private class BlueBoxStateListener implements IBlueBoxContoller.BlueBoxStateListener<String> {

        @Override
        public void onConnectFailure() {
            // 连接失败
            cancelProgressDialog();
        }

        @Override
        public void onConnectSuccess() {
            // 连接成功
            cancelProgressDialog();
            bluetooth_text_hint.setVisibility(View.VISIBLE);
        }

        /**
         * Replies from the box are only logged.
         */
        @Override
        public void onReadResult(String data) {
            // 通知指令回调
            Log.d("AAAA", data);
        }

        @Override
        public void onDisConnected() {
            bluetooth_text_hint.setVisibility(View.GONE);
        }

        private void cancelProgressDialog() {
            if (loadDialog.isShowing())
                loadDialog.dismiss();
        }
    }

    /**
     * Switches the screen to state 2 when the take-car success broadcast arrives, if a host
     * callback is set.
     */
    private class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROAD_CAST_FILTER_TAKE_CAR_SUCCESS")) {
                if (orderHourRentedBaseResultCallback != null) {
                    orderHourRentedBaseResultCallback.onFragmentChanged(2);
                }
            }
        }

    }


    /**
     * Accepts only fixes with error code 0. It stores the position on the application object and,
     * as text, in preferences. It then stops the client, so one activate gives one prompt, and
     * fetches the take prompt with operation type 1. Failed fixes are ignored and left to the
     * timeout.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                aMapLocation = amapLocation;
                BJApplication.getMYIntance().lat = amapLocation.getLatitude();
                BJApplication.getMYIntance().lon = amapLocation.getLongitude();
                BJApplication.getPerferenceUtil().putNokeyString("lng", BJApplication.getMYIntance().lon + "");
                BJApplication.getPerferenceUtil().putNokeyString("lat", BJApplication.getMYIntance().lat + "");
                stopLocation();
                GetTakeReturnPrompt(1);
            }
        }
    }


    /**
     * Location timeout posted by activate; it stops the client only while no fix has ever arrived.
     * aMapLocation is never reset, so after any earlier fix this check leaves the client running,
     * and only onLocationChanged or onPause stop it.
     */
    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();

        }
    }

    /**
     * 销毁定位
     */
    private void stopLocation() {
        // Stops and destroys the client and clears both fields so activate builds a new one; with
        // no client it does nothing.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }


}
