/*
 * Shows an hourly-rental cost estimate for one car and drives the order flow that starts from it.
 * initView reads the car id, car position and return store id from the launching Intent and wires
 * the click rows; doBusiness then loads the car details, an initial price and the allowed time
 * ranges from the server. A start time (request 1001), an end time (1002), a return store (1008)
 * and a four-digit mileage from a wheel dialog are written into shared fields: strDateStr,
 * endDateStr, corporationId and num_mileage. Once both times and a mileage are set, these handlers
 * request a new fee. Ordering is a chain of callbacks: login check, processing-order check,
 * confirm dialog, trade init, then submit, with each step started from the previous step's success
 * callback.
 */
package com.dalribex.activity.common.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.order.RentCalendarA;
import com.dalribex.car.NewSearchActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.adapter.EstimatePriceShiZuAdapter;
import com.dalribex.adapter.PriceSetItemAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.EstimatePriceShiZu;
import com.dalribex.model.ReturnCarAddressModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.NoScrollListView;
import com.dalribex.util.LoginPopUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用预估
 */

@NBSInstrumented
public class CostEstimateHourRentedActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * carId
     */
    private String carId;
    /**
     * 车型ID
     */
    private String carItemId;
    /**
     * 车型名
     */
    private TextView estimate_car_name;
    /**
     * 车型图片
     */
    private ImageView estimate_car_img;
    /**
     * Filled from the car block of the estimating info. The smallest_days text is set after
     * service_time, so smallest_days is the text that stays visible.
     */
    private TextView estimate_rent_time;
    private TextView estimate_return_time;
    /**
     * 取车时间
     */
    private LinearLayout ll_takeTime;
    /**
     * Start and end times in epoch milliseconds, stored as boxed Long so they stay null until
     * first set. initStartDate, initEndDate and checkDate refresh them from strDateStr and
     * endDateStr before computing the duration.
     */
    private Long long1, long2;
    /**
     * The return-time and mileage clicks test this view's text, not strDateStr, to decide whether
     * a start time has been chosen. checkDate also offsets the derived end time from this text.
     */
    private TextView text_takeTime;
    /**
     * 还车时间
     */
    private LinearLayout ll_returnTime;
    /**
     * Holds endDateStr once accepted. It is cleared whenever the end time is dropped for being too
     * late, not after the start, or rejected by the server.
     */
    private TextView text_returnTime;
    /**
     * 用车时长
     */
    private LinearLayout ll_useTime;
    /**
     * Shows the rental length as days, hours and minutes. It is built the same way in
     * initStartDate, initEndDate and checkDate, and cleared together with the return time.
     */
    private TextView text_useTime;
    /**
     * 用车里程
     */
    private LinearLayout ll_useMileage;
    /**
     * Stays empty until the mileage dialog is confirmed. The date and store handlers check whether
     * it is empty to decide whether a fee request is worth sending.
     */
    private TextView text_useMileage;
    /**
     * 预估费用
     */
    private NoScrollListView listview;
    /**下单*/
    private Button shizu_estimate_text_rent;
    /**取车地点*/
    String take_address;
    /**还车地点*/
    private LinearLayout shizu_estimate_return_address;
    /**
     * Starts with carPosition from the Intent. It is replaced by the address of a store picked in
     * the search screen (request 1008).
     */
    private TextView text_rent_address;

    /**
     * Read from the Intent in initView, with 0 when the extra is absent.
     */
    private double car_lat;
    private double car_lng;
    /**
     * Built fresh on each doConnect call. The other request methods use their own local
     * RequestParams.
     */
    private RequestParams requestParams;

    /**
     * 手动输入里程数
     */
    private Dialog numDialog;

    /**
     * Created once in initView and filled by initReasonDialogView the first time the mileage
     * dialog is opened. showReasonDialog later reuses its wheels to restore positions.
     */
    private PirceDialogView numDialogView;

    /**
     * Plain holder for the inflated mileage dialog and its controls, so showReasonDialog can reach
     * the wheels again without inflating a second time.
     */
    class PirceDialogView {

        View view;
        TextView cancelTextView;
        TextView submiTextView;
        /**
         * One wheel per digit: thousands, hundreds, tens and ones. All four read the same
         * ten-entry numSelectArray, so a wheel position equals the digit it shows.
         */
        WheelView abWheelView1, abWheelView2, abWheelView3, abWheelView4;

    }


    /**
     * False until the mileage dialog has been closed once through cancel or submit. After that,
     * reopening it restores the wheels to positionNew_* instead of position_old_*.
     */
    boolean flag = false;

    /**
     * Read from the Intent in initView, with a fixed default when the extra is missing.
     */
    private double floatingRatio;

    /**
     * 提示
     */
    private String tips;
    /**
     * Reset to an empty string before each confirm dialog is built, and passed to
     * MyTools.showTipDialog along with tips.
     */
    private String floatingRatioStr;

    /**
     * Shared by the confirm, processing-order and tips dialogs. Each one is only built when no
     * dialog is showing, so a second tap while one is open does nothing.
     */
    private Dialog dialog;

    private AlertDialog mDialog;
    /**
     * Ten JSON objects whose "title" runs from 0 to 9 in order. The submit handler reads "title"
     * at each wheel position, so position 7 yields digit 7.
     */
    private JSONArray numSelectArray;

    /**
     * Created on each order tap made while logged out. Its data-change callback reloads the
     * estimating info.
     */
    private LoginPopUtil mLoginPopUtil;

    /**
     * Receives the price text styled in two sizes by doConnect and getEstimatingFee.
     */
    private TextView tv_estimate_fee;
    private TextView tv_estimate_fee_desc;


    /**车辆位置*/
    private String carPosition = "";
    /**
     * Wraps the fee breakdown list. It is shown when getEstimatingFee returns a non-empty
     * breakdown and hidden otherwise.
     */
    private LinearLayout ll_listview_estimating;
    /**
     * Stored from the estimating info as an int; optInt yields 0 when the key is missing.
     */
    int is_return_outside;

    /**
     * Supplies the layout resource that the base activity inflates before initView runs.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_cost_estimate;
    }

    /**
     * Runs before doBusiness, so every view field and numSelectArray are ready before the first
     * network callback touches them.
     */
    @Override
    public void initView(View view) {
        initTitle();

        my_title.setText("费用预估");
        // Intent extras are read before any view lookups. corporationId may still be null here;
        // doConnect replaces it with the server value when this extra is empty.
        floatingRatio = getIntent().getDoubleExtra("floatingRatio", 66.7);
        carId = getIntent().getStringExtra("id");
        carItemId = getIntent().getStringExtra("carItemId");
        car_lat = getIntent().getDoubleExtra("car_lat", 0);
        car_lng = getIntent().getDoubleExtra("car_lng", 0);
        carPosition = getIntent().getStringExtra("carPosition");
        corporationId = getIntent().getStringExtra("corporationId");
        estimate_car_name = (TextView) findViewById(R.id.estimate_car_name);
        estimate_rent_time = (TextView) findViewById(R.id.estimate_rent_time);
        estimate_return_time = (TextView) findViewById(R.id.estimate_return_time);
        estimate_car_img = (ImageView) findViewById(R.id.estimate_car_img);
        ll_takeTime = (LinearLayout) findViewById(R.id.shizu_estimate_take_time);
        text_takeTime = (TextView) findViewById(R.id.text_take_time);
        text_returnTime = (TextView) findViewById(R.id.text_rent_time);
        ll_returnTime = (LinearLayout) findViewById(R.id.shizu_estimate_return_time);
        ll_useTime = (LinearLayout) findViewById(R.id.shizu_estimate_use_time);
        text_useTime = (TextView) findViewById(R.id.text_use_time);
        ll_useMileage = (LinearLayout) findViewById(R.id.shizu_estimate_car_mileage);
        text_useMileage = (TextView) findViewById(R.id.text_rent_mileage);
        listview = (NoScrollListView) findViewById(R.id.listview_estimating_price_desc);
        ll_listview_estimating = (LinearLayout) findViewById(R.id.ll_listview_estimating);
        shizu_estimate_text_rent = (Button) findViewById(R.id.shizu_estimate_text_rent);
        tv_estimate_fee = (TextView) findViewById(R.id.text_estimate_rent_price);
        tv_estimate_fee_desc = (TextView) findViewById(R.id.text_estimate_rent_desc);
        TextView tv_estimate_fee_help = (TextView) findViewById(R.id.text_estimate_rent);
        shizu_estimate_return_address = (LinearLayout) findViewById(R.id.shizu_estimate_return_address);
        text_rent_address = (TextView) findViewById(R.id.text_rent_address);
        // The pickup address shown is the car position from the Intent; take_address from the
        // server is stored but not shown.
        text_rent_address.setText(carPosition);
        ll_takeTime.setOnClickListener(this);
        ll_returnTime.setOnClickListener(this);
        ll_useTime.setOnClickListener(this);
        ll_useMileage.setOnClickListener(this);
        tv_estimate_fee_help.setOnClickListener(this);
        shizu_estimate_text_rent.setOnClickListener(this);
        shizu_estimate_return_address.setOnClickListener(this);
        // The holder must exist before the mileage row is tapped, because initReasonDialogView
        // writes straight into its fields.
        numDialogView = new PirceDialogView();
        /**初始数据*/
        try {
            // Builds the digit list 0 to 9 that backs all four wheels. put with an int cannot fail
            // here, but JSONObject.put still declares JSONException.
            numSelectArray = new JSONArray();
            for (int i = 0; i < 10; i++) {
                JSONObject Json = new JSONObject();
                Json.put("title", i);
                numSelectArray.put(Json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The base activity's business hook; it simply loads the estimating info.
     */
    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
    }

    /**
     * Signed GET to TradeHour/getEstimatingInfo for carId. On status 1 it fills the car header,
     * the tip, time_range, the price text, the price description and the return store id. Any
     * other status shows the server info, disables the order button and leaves the screen through
     * goBack. Also called again after a successful login from postRentInfo.
     */
    @Override
    public void doConnect(Context mContext) {
        requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        // The dialog is shown before the request starts, and each callback branch dismisses it
        // first.
        loadDialog.show();

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(CostEstimateHourRentedActivity.this, Constants.INTER
                + "TradeHour/getEstimatingInfo?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        // When this helper reports true for the response, the rest of the response
                        // is not handled.
                        if (ParamsUtil.isLoginByOtherActivity(content, CostEstimateHourRentedActivity.this)) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                if (jsonObject.optInt("status") == 1) {
                                    // fastjson turns the "time_range" array into strings. The list
                                    // is later handed unchanged to the return-time calendar.
                                    time_range = (ArrayList<String>) JSON.parseArray(jsonObject.optString("time_range"), String.class);
                                    usecar_tip = jsonObject.optString("usecar_tip");
                                    JSONObject carJsonObject = jsonObject.optJSONObject("car");
                                    String brandString = carJsonObject.optString("brand");
                                    estimate_car_name.setText(brandString);
                                    carJsonObject.optString("year_style");
                                    carJsonObject.optString("car_item_id");
                                    String picture = carJsonObject.optString("picture");
                                    AppContext.getInstance().getImageLoader().displayImage(picture, estimate_car_img);
                                    carJsonObject.optString("plate_no");
                                    String service_time = carJsonObject.optString("service_time");
                                    estimate_rent_time.setText(service_time);
                                    String smallest_days = carJsonObject.optString("smallest_days");
                                    estimate_rent_time.setText(smallest_days);
                                    String calc_price_type = jsonObject.optString("calc_price_type");
                                    if("1".equals(calc_price_type)){
                                        ll_useMileage.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_useMileage.setVisibility(View.VISIBLE);
                                    }


                                    // The price text is expected to contain 元. The part before it
                                    // gets a 72 size span, and the 元 and everything after it get
                                    // 28. For example, "120元" shows "120" large and "元" small.
                                    String price = jsonObject.optString("estimating_price");
                                    if (!StringUtil.isEmpty(price)) {
                                        Spannable WordtoSpan = new SpannableString(price);
                                        WordtoSpan.setSpan(new AbsoluteSizeSpan(72), 0, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        WordtoSpan.setSpan(new AbsoluteSizeSpan(28), price.indexOf("元"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_estimate_fee.setText(WordtoSpan);
                                    }
                                    StringBuffer sb = new StringBuffer();
                                    // Here the description is a JSON array of strings joined with
                                    // no separator, so ["a","b"] shows as "ab". getEstimatingFee
                                    // parses the same key as EstimatePriceShiZu objects instead.
                                    List<Object> list1 = JSON.parseArray(jsonObject.optString("estimating_price_desc"));
                                    for (int i = 0; i < list1.size(); i++) {
                                        String string = (String) list1.get(i);
                                        sb.append(string);
                                    }
                                    tv_estimate_fee_desc.setText(sb.toString());
                                    take_address = jsonObject.optString("take_address");
                                    // A return store id passed in the Intent wins. The server's
                                    // corporationId is only used when that extra is empty or
                                    // absent.
                                    if(StringUtil.isEmpty(getIntent().getStringExtra("corporationId"))){
                                        corporationId = jsonObject.optString("corporationId");
                                    }else{
                                        corporationId = getIntent().getStringExtra("corporationId");
                                    }

                                    is_return_outside = jsonObject.optInt("is_return_outside");
                                } else {
                                    // A non-success status ends the screen: the order button is
                                    // disabled and goBack leaves it.
                                    ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    shizu_estimate_text_rent.setClickable(false);
                                    goBack();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failure only dismisses the loading dialog; the screen keeps its
                    // empty fields.
                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                    }
                }));
    }

    /**
     * Empty lifecycle hook required by the base activity.
     */
    @Override
    public void resume(Context mContext) {

    }

    /**
     * Empty lifecycle hook required by the base activity.
     */
    @Override
    public void destroy(Context mContext) {

    }

    /**
     * 输入里程数
     */
    private void showReasonDialog() {
        // The first call inflates the wheel view and hands it to MyTools.showAutoDialog at the
        // bottom of the screen. Later calls reshow the same dialog and move the wheels back to the
        // saved positions.
        if (numSelectArray != null) {
            /**输入里程数*/
            if (numDialog == null) {
                View view = initReasonDialogView();
                numDialog = MyTools.showAutoDialog(CostEstimateHourRentedActivity.this, view, Gravity.BOTTOM, 0, 0);
                numDialog.setCancelable(true);
                numDialog.setCanceledOnTouchOutside(true);
            } else {
                numDialog.show();
                // After any earlier cancel or submit, the wheels return to where the user last
                // scrolled them, even if that dialog was cancelled.
                if (flag) {
                    numDialogView.abWheelView1.setCurrentItem(positionNew_qian);
                    numDialogView.abWheelView2.setCurrentItem(positionNew_bai);
                    numDialogView.abWheelView3.setCurrentItem(positionNew_shi);
                    numDialogView.abWheelView4.setCurrentItem(positionNew_ge);
                } else {
                    numDialogView.abWheelView1.setCurrentItem(position_old_qian);
                    numDialogView.abWheelView2.setCurrentItem(position_old_bai);
                    numDialogView.abWheelView3.setCurrentItem(position_old_shi);
                    numDialogView.abWheelView4.setCurrentItem(position_old_ge);
                }
            }
        }
    }

    /**
     * num 选择框
     */
    private View initReasonDialogView() {
        // Cancel and submit are sent to this activity's onClick and told apart there by view id,
        // so those ids must stay unique in the switch.
        numDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_num_select, null);
        numDialogView.cancelTextView = (TextView) numDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
        numDialogView.submiTextView = (TextView) numDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
        numDialogView.abWheelView1 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_qian);
        numDialogView.abWheelView2 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_bai);
        numDialogView.abWheelView3 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_shi);
        numDialogView.abWheelView4 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_ge);
        numDialogView.cancelTextView.setOnClickListener(this);
        numDialogView.submiTextView.setOnClickListener(this);

        // Each wheel gets its own adapter over the same numSelectArray and is cyclic, so scrolling
        // past 9 wraps to 0.
        numDialogView.abWheelView1.setAdapter(new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray));
        numDialogView.abWheelView1.setCyclic(true);
        numDialogView.abWheelView1.setValueTextSize(35); // 设置value的放大字体
        numDialogView.abWheelView1.setLabelTextSize(35); // 设置label的放大字体
        numDialogView.abWheelView1.setLabelTextColor(0x80000000);// 设置label的文字颜色
        numDialogView.abWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView1.setOnClickListener(CostEstimateHourRentedActivity.this);
        // position_old_* are only ever 0 in this class, so a newly built wheel starts on digit 0.
        numDialogView.abWheelView1.setCurrentItem(position_old_qian);
        numDialogView.abWheelView1.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // positionNew_* change only when a wheel moves. Submitting without scrolling
                // therefore reads the int default 0 for that digit.
                positionNew_qian = newValue;
            }
        });

        numDialogView.abWheelView2.setAdapter(new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray));
        numDialogView.abWheelView2.setCyclic(true);
        numDialogView.abWheelView2.setValueTextSize(35); // 设置value的放大字体
        numDialogView.abWheelView2.setLabelTextSize(35); // 设置label的放大字体
        numDialogView.abWheelView2.setLabelTextColor(0x80000000);// 设置label的文字颜色
        numDialogView.abWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView2.setOnClickListener(CostEstimateHourRentedActivity.this);
        numDialogView.abWheelView2.setCurrentItem(position_old_bai);
        numDialogView.abWheelView2.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                positionNew_bai = newValue;
            }
        });

        numDialogView.abWheelView3.setAdapter(new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray));
        numDialogView.abWheelView3.setCyclic(true);
        numDialogView.abWheelView3.setValueTextSize(35); // 设置value的放大字体
        numDialogView.abWheelView3.setLabelTextSize(35); // 设置label的放大字体
        numDialogView.abWheelView3.setLabelTextColor(0x80000000);// 设置label的文字颜色
        numDialogView.abWheelView3.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView3.setOnClickListener(CostEstimateHourRentedActivity.this);
        numDialogView.abWheelView3.setCurrentItem(position_old_shi);
        numDialogView.abWheelView3.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                positionNew_shi = newValue;
            }
        });

        numDialogView.abWheelView4.setAdapter(new PriceSetItemAdapter(1, numSelectArray.length(), numSelectArray));
        numDialogView.abWheelView4.setCyclic(true);
        numDialogView.abWheelView4.setValueTextSize(35); // 设置value的放大字体
        numDialogView.abWheelView4.setLabelTextSize(35); // 设置label的放大字体
        numDialogView.abWheelView4.setLabelTextColor(0x80000000);// 设置label的文字颜色
        numDialogView.abWheelView4.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView4.setOnClickListener(CostEstimateHourRentedActivity.this);
        numDialogView.abWheelView4.setCurrentItem(position_old_ge);
        numDialogView.abWheelView4.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                positionNew_ge = newValue;
            }
        });
        return numDialogView.view;
    }

    /**里程及其千、百、十、个位数字*/
    private int num_mileage, num_qian, num_bai, num_shi, num_ge;
    /**滚轮新位置*/
    private int positionNew_qian, positionNew_bai, positionNew_shi, positionNew_ge;
    /**记录上一次位置*/
    private int position_old_qian = 0, position_old_bai = 0, position_old_shi = 0, position_old_ge = 0;

    /**
     * POST to TradeHour/estimatingFee with rentId, both times, the mileage and the return store.
     * It is called after mileage submit, after date changes in initStartDate, initEndDate and
     * checkDate, and after a store pick. The response replaces the price text and the breakdown
     * list.
     */
    private void getEstimatingFee() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        try {
            // The times have the form yyyy-MM-dd HH:mm, so the space and colon are percent-encoded
            // by URLEncoder before being put into the parameters.
            requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
            requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // num_mileage is the sum built from the wheel digits. It is 0 if the dialog was never
        // confirmed, so callers check text_useMileage first.
        requestParams.put("distance", num_mileage);
        // This is the id from the Intent, from the estimating info, or from the latest store pick,
        // whichever was set last.
        requestParams.put("returnCorporationId", corporationId);
        loadDialog.show();

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(CostEstimateHourRentedActivity.this, Constants.INTER
                + "TradeHour/estimatingFee?", requestParams,
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (ParamsUtil.isLoginByOtherActivity(content, CostEstimateHourRentedActivity.this)) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                if (jsonObject.optInt("status") == 1) {
                                    String price = jsonObject.optString("estimating_price");
                                    if (!StringUtil.isEmpty(price)) {
                                        Spannable WordtoSpan = new SpannableString(price);
                                        WordtoSpan.setSpan(new AbsoluteSizeSpan(72), 0, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        WordtoSpan.setSpan(new AbsoluteSizeSpan(28), price.indexOf("元"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tv_estimate_fee.setText(WordtoSpan);
                                    }
                                    // Unlike doConnect, the breakdown is mapped to
                                    // EstimatePriceShiZu rows. An empty or missing list hides the
                                    // wrapper instead of showing a stale adapter.
                                    List<EstimatePriceShiZu> list = JSON.parseArray(jsonObject.optString("estimating_price_desc").toString(), EstimatePriceShiZu.class);
                                    if (list != null && !list.isEmpty()) {
                                        ll_listview_estimating.setVisibility(View.VISIBLE);
                                        EstimatePriceShiZuAdapter adapter = new EstimatePriceShiZuAdapter(context, list);
                                        listview.setAdapter(adapter);
                                    } else {
                                        ll_listview_estimating.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A failed status only shows the server info; the previous
                                    // price stays on screen.
                                    ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                    }
                }));
    }

    /**
     * Handles every row on the screen and both mileage dialog buttons by view id. Each call is
     * wrapped in the trace engine's enter and exit calls.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Opens the calendar with the current start time preselected, which is empty on first
            // use. The result arrives in onActivityResult under 1001.
            case R.id.shizu_estimate_take_time:
                Intent intent1 = new Intent(this, RentCalendarA.class);
                intent1.putExtra("numIndex", 24);
                intent1.putExtra("selDateTime", strDateStr);
                intent1.putExtra("isshowPrice", false);
                startActivityForResult(intent1, 1001);
                break;
            // The end time can only be chosen after a start time is shown. The start is passed as
            // the earliest date, and the server's time_range is passed along.
            case R.id.shizu_estimate_return_time:
                if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
                    Intent intent2 = new Intent(this, RentCalendarA.class);
                    intent2.putExtra("numIndex", 24);
                    intent2.putExtra("carItemId", carId);
                    intent2.putExtra("isshowPrice", false);
                    intent2.putExtra("minDateTime", strDateStr);
                    intent2.putExtra("selDateTime", endDateStr);
                    intent2.putStringArrayListExtra("time_range", time_range);
                    startActivityForResult(intent2, 1002);
                } else {
                    ToastUtil.showBottomtoast(CostEstimateHourRentedActivity.this, "请选择取车时间");
                }
                break;
            // Opens the store search with the rent id and current store. The picked store comes
            // back in onActivityResult under 1008 with a right-to-left transition.
            case R.id.shizu_estimate_return_address:
                Intent intent5 = new Intent(context, NewSearchActivity.class);
                intent5.putExtra("return_car_index", 1);
                intent5.putExtra("isFromMainF", true);
                intent5.putExtra("rentId", carId);
                intent5.putExtra("corporationId", corporationId);
                startActivityForResult(intent5, 1008);
                ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;

            // The mileage dialog is only opened after a start time exists; otherwise a toast asks
            // for the start time.
            case R.id.shizu_estimate_car_mileage:
                if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
                    showReasonDialog();
                } else {
                    ToastUtil.showBottomtoast(CostEstimateHourRentedActivity.this, "请选择取车时间");
                }
                break;
            // Opens a charging-rules web page for this car model in the in-app web screen.
            case R.id.text_estimate_rent:
                Intent intent = new Intent();
                intent.setClass(context, UrlIntentDefault.class);
                intent.putExtra("url", "http://m.carrental.example/uc/rentSku/chargePriceThree?carItemId=" + carItemId);
                startActivity(intent);
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            // Starts the login and order chain in postRentInfo.
            case R.id.shizu_estimate_text_rent:
                postRentInfo();
                break;
            // Cancel keeps the scrolled positions in positionNew_* and sets flag, so the next open
            // shows them even though num_mileage is unchanged.
            case R.id.cancel_dialog_no_rental_tv:
                numDialog.dismiss();
                flag = true;
                break;
            case R.id.submit_dialog_no_rental_tv:
                numDialog.dismiss();
                // Each wheel position is mapped back to its digit through numSelectArray. For
                // example, positions 0,1,2,5 give 0*1000+1*100+2*10+5 = 125, and 9999 is the
                // largest value.
                num_qian = numSelectArray.optJSONObject(positionNew_qian).optInt("title");
                num_bai = numSelectArray.optJSONObject(positionNew_bai).optInt("title");
                num_shi = numSelectArray.optJSONObject(positionNew_shi).optInt("title");
                num_ge = numSelectArray.optJSONObject(positionNew_ge).optInt("title");
                num_mileage = num_qian * 1000 + num_bai * 100 + num_shi * 10 + num_ge;
                text_useMileage.setText(String.valueOf(num_mileage));
                // A fee is only requested when both times are set; otherwise the mileage waits for
                // the date handlers to trigger the request.
                if (!StringUtil.isEmpty(strDateStr) && !StringUtil.isEmpty(endDateStr)) {
                    getEstimatingFee();
                }
                flag = true;
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 取车日期和时长
     */
    private String strDateStr = "";
    /**
     * Empty string means no end time; code tests this with length() > 1.
     */
    private String endDateStr = "";
    /**
     * Duration index from the calendar guide. 0 means no preset duration, so the end time is not
     * derived from the start.
     */
    private int currentIndex;
    /**
     * Latest allowed end time, computed once when the activity object is created, by offsetting
     * the current time through DateUtil.getStringByOffset. Later end times are rejected with the
     * two-year toast.
     */
    private String maxDate = DateUtil.getStringByOffset(new Date(), "yyyy-MM-dd HH:mm", 2, 24);
    /**
     * Set from the guide result in onActivityResult; it is -1 until then, or 11 when that extra is
     * missing.
     */
    private int timeType = -1;

    /**
     * Called after a new start time. It reformats the start, re-derives the end when a guide
     * duration is active, enforces maxDate, then recomputes the duration and fee if both times
     * exist.
     */
    public void initStartDate() {
        // Parsing and reformatting with the same pattern normalises the start text to yyyy-MM-dd
        // HH:mm.
        String str = DateUtil.getStringByFormat(
                DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm"),
                "yyyy-MM-dd HH:mm");
        text_takeTime.setText(str);
        // With a guide duration active, the end follows the start: the end is recomputed from the
        // displayed start using timeType and currentIndex.
        if (currentIndex != 0) {
            endDateStr = DateUtil.getStringByOffset(text_takeTime.getText().toString(), "yyyy-MM-dd HH:mm",
                    timeType, currentIndex);
            Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
            Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            if (current.getTime() > maxT.getTime()) {
                endDateStr = "";
                text_returnTime.setText("");
                text_useTime.setText("");
                ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
            } else {
                text_returnTime.setText(endDateStr);
            }
        }

        // When only the start is set, its millisecond value is kept so later steps have long1
        // ready.
        if (strDateStr.length() > 1 && endDateStr.length() <= 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            long1 = sDate.getTime() * 1;
        }

        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            long2 = eDate.getTime() * 1;
            long1 = sDate.getTime() * 1;

            // An end time equal to or before the start is dropped, together with the duration
            // text.
            if (sDate.getTime() >= eDate.getTime()) {
                showToast("请选择结束时间！");
                endDateStr = "";
                text_returnTime.setText("");
                text_useTime.setText("");
            } else {
                // Minutes are split into days, hours and minutes. For example, 1590 minutes gives
                // 1590/1440 = 1 day, 150/60 = 2 hours and 150%60 = 30 minutes, shown as 1天2时30分.
                int minutes = DateUtil.getOffectMinutes(long2, long1);
                int day = minutes / (24 * 60);
                int hour = minutes % (24 * 60) / 60;
                int minute = minutes % (24 * 60) % 60;
                String s = "" + day + "天" + hour + "时" + minute + "分";
                text_useTime.setText(s);
                // The fee is only refreshed when a mileage has already been chosen.
                if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                    getEstimatingFee();
                }
            }
        }

    }

    /**
     * Handles a directly picked end time from request 1002. That calendar is only opened after a
     * start is shown, so strDateStr is set when this runs.
     */
    public void initEndDate() {
        Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
        Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
        long2 = current.getTime() * 1;
        Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
        long1 = sDate.getTime() * 1;
        // An end time past maxDate is dropped and the user is told the two-year limit.
        if (current.getTime() > maxT.getTime()) {
            endDateStr = "";
            text_returnTime.setText("");
            text_useTime.setText("");
            ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
        } else {
            if (StringUtil.isEmpty(endDateStr)) {
                endDateStr = "";
            }
            // Round-trips the end time through the date pattern so the view shows it in yyyy-MM-dd
            // HH:mm form.
            String str = DateUtil.getStringByFormat(
                    DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm"),
                    "yyyy-MM-dd HH:mm");

            text_returnTime.setText(str);

            // Same duration split as initStartDate, using the long1 and long2 values just parsed
            // above.
            if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                int minutes = DateUtil.getOffectMinutes(long2, long1);
                int day = minutes / (24 * 60);
                int hour = minutes % (24 * 60) / 60;
                int minute = minutes % (24 * 60) % 60;
                String s = "" + day + "天" + hour + "时" + minute + "分";
                text_useTime.setText(s);

                if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                    getEstimatingFee();
                }
            }
        }
    }

    /**
     * 检查取车时间和还车时间
     */
    private void CheckCarTime() {
        // GET to Trade5/CheckCarRentTime with the raw begin and end strings. Status 0 shows the
        // server info and clears the end time, the guide duration index and both dependent views;
        // other statuses leave everything as it is.
        loadDialog.show();
        RequestParams mParams = new RequestParams();
        mParams.put("rentId", carId);
        mParams.put("begin", strDateStr);
        mParams.put("end", endDateStr);

        String url = Constants.INTER + "Trade5/CheckCarRentTime?";
        AppContext.getInstance().getRequestManager().get(CostEstimateHourRentedActivity.this, url, mParams, new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject o = NBSJSONObjectInstrumentation.init(content);
                    int status = o.optInt("status");
                    if (status == 0) {
                        showToast(o.optString("info"));
                        endDateStr = "";
                        currentIndex = 0;
                        text_returnTime.setText("");
                        text_useTime.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                loadDialog.dismiss();
            }
        });
    }


    /**
     * 确认用车提示
     */
    private void showOrderDialog() {

        // The tip text comes from Constants.CAR_TIP_TEXT. The right-hand button dismisses the
        // dialog and starts the trade with getCarSupportBusinessOld, while the left-hand button
        // only dismisses it.
        tips = Constants.CAR_TIP_TEXT;
        floatingRatioStr = "";
        // Guard against stacking: a new dialog is built only when none exists or the last one is
        // no longer showing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showTipDialog(context, "温馨提示", tips, floatingRatioStr, false, true,
                    "再想想", "确认用车", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            getCarSupportBusinessOld();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * 下单条件 1.已经登录 2.没有进行中的订单
     */
    private void postRentInfo() {
        // Logged-in users go straight to the processing-order check. Others get the login popup
        // anchored to the header, and a successful login reloads the estimating info instead of
        // continuing the order.
        if (BJApplication.getMYIntance().isLogin) {
            GetProcessingOrder();
        } else {//未登录,跳出登陆界面
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.c_head);
            mLoginPopUtil = new LoginPopUtil(CostEstimateHourRentedActivity.this);
            mLoginPopUtil.showLoginPop(relativeLayout);
            mLoginPopUtil.setOnDataChange(new LoginPopUtil.OnDataChange() {
                @Override
                public void onDataChanged() {
                    doConnect(context);
                }
            });
        }
    }


    /**
     * Signed GET to TradeHour/GetProcessingOrder. A success status with order_id 0 (or missing)
     * opens the confirm dialog, while a non-zero id offers to open that order instead.
     */
    private void GetProcessingOrder() {
        loadDialog.show();

        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        // An empty body stops here, after the loading dialog is already dismissed.
                        if (StringUtil.isEmpty(content)) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                Log.e("content", content);
                                // getInt, unlike optInt, throws when status is missing. The broad
                                // catch below then swallows it, and no dialog appears.
                                if (jsonObject.getInt("status") == 1) {
                                    if (jsonObject.optInt("order_id") == 0) {
                                        showOrderDialog();
                                    } else {
                                        showProcessingOrderDialog(jsonObject.optInt("order_id"));
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        // Network failure shows a generic poor-network toast.
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * The order id is final so the click listener can put it, as a string, into the order-detail
     * Intent.
     */
    private void showProcessingOrderDialog(final int requestId) {
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(context, tips,
                    "不看了", "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * 订单提交
     */
    private String tradeId;

    /**
     * Submits the trade created by getCarSupportBusinessOld, so tradeId must be set first. On
     * status 1 it opens the order detail for that trade; the server info is toasted in either
     * case.
     */
    private void submitOrder() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                .post(context, Constants.INTER + "TradeHour/Submit?", ParamsUtil
                                .getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    if (jsonObject.optInt("status") == 1) {
                                        context.startActivity(new Intent(context,
                                                OrderDetailHourRentedActivity.class).putExtra("tradeId", tradeId));
                                        ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                            }
                        }));
    }


    /**
     * Stored from the estimating info.
     */
    String usecar_tip;
    /**
     * Raw time ranges from the estimating info, passed to the end-time calendar. It stays null if
     * that request failed.
     */
    private ArrayList<String> time_range;

    /**
     * Return store id shared by the fee request, the trade init and the store picker. It can come
     * from the Intent, the server or a picked store.
     */
    String corporationId;
    /**
     * GET to TradeHour/Init that creates the trade. The stored province and city (with default
     * values when unset) are URL-encoded, the return store is added only when known, and on
     * success the trade id is kept and submitOrder runs.
     */
    public void getCarSupportBusinessOld() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        if (!StringUtil.isEmpty(corporationId)) {
            requestParams.put("return_corporation_id", corporationId);
        }
        try {
            // An encoding failure is only logged. The request still goes out without province and
            // city.
            requestParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil()
                    .getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil()
                    .getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("client_id", Constants.client_id);
        loadDialog.show();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "TradeHour/Init?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.optInt("status") == 1) {
                                JSONObject tradeJson = jsonObject.optJSONObject("trade");
                                // The trade id from this response is the value submitOrder sends
                                // and later passes to the order detail.
                                tradeId = tradeJson.optString("id");
                                submitOrder();
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                    }
                }));
    }




    /**
     * Signed POST to Car/getCarSupportBusiness. A positive trade id with is_order 0 opens that
     * order's detail and closes this screen. A positive id with another is_order value offers the
     * existing order through showTipsDialog.
     */
    private void getCarSupportBusiness() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        String url = Constants.INTER + "Car/getCarSupportBusiness?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        // Same early exit as doConnect when the helper reports true for the
                        // response.
                        if (ParamsUtil.isLoginByOtherActivity(content, CostEstimateHourRentedActivity.this)) {
                            return;
                        }
                        if (StringUtil.isEmpty(content)) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                if (jsonObject.optInt("status") == 1) {
                                    // The "trade" value is read as a string and parsed again as
                                    // its own JSON object.
                                    JSONObject obj = NBSJSONObjectInstrumentation.init(jsonObject.optString("trade"));
                                    int id = obj.optInt("id");
                                    if (id > 0) {
                                        if (obj.optInt("is_order") == 0) {
                                            context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(id)));
                                            overridePendingTransition(R.anim.c_right_to_left_in,
                                                    R.anim.c_right_to_left_out);
                                            finish();
                                        } else {
                                            showTipsDialog(id);
                                        }
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * Same flow as showProcessingOrderDialog: the right-hand button opens the order detail for
     * requestId, and the left-hand button only closes.
     */
    private void showTipsDialog(final int requestId) {
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(context, tips,
                    "不看了", "去看看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            dialog.dismiss();
                            startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * Always returns true.
     */
    public boolean checkInfo() {

        return true;
    }

    /**
     * Returns false to the base activity's login hook.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * 取车、还车
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // Cancelled results and results without data are ignored, so the existing times and store
        // stay as they were.
        if (mIntent != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // If the new start is at or after the current end, the end is cleared first so
                    // initStartDate does not compute a negative duration.
                    strDateStr = mIntent.getStringExtra("selTime");
                    if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                        Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
                        Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
                        if (sDate.getTime() >= eDate.getTime()) {
                            text_returnTime.setText("");
                            endDateStr = "";
                            text_useTime.setText("");
                        }
                    }
                    initStartDate();
                    break;
                case 1002:
                    // 是否点击了引导页
                    if (mIntent.getBooleanExtra("isClickGuideButton", false)) {
                        // A guide pick carries a duration instead of a date. The end is derived
                        // from the start, and the login state only decides the argument passed to
                        // checkDate.
                        timeType = mIntent.getIntExtra("timeType", 11);
                        currentIndex = mIntent.getIntExtra("timeIndex", 0);
                        if (BJApplication.getMYIntance().isLogin) {
                            checkDate(0);
                        } else {
                            checkDate(1);
                        }
                    } else {
                        // A direct pick carries the end time itself, which initEndDate validates
                        // against maxDate.
                        endDateStr = mIntent.getStringExtra("selTime");
                        initEndDate();
                    }
                    break;
                case 1008:
                    // The store comes back as a Parcelable under "Stores". Both the shown address
                    // and the return store id are replaced, and the fee is recomputed if a mileage
                    // exists.
                    ReturnCarAddressModel stores = mIntent.getExtras().getParcelable("Stores");
                    if (stores != null) {
                        text_rent_address.setText(stores.getAddress());
                        corporationId = stores.getId();
                    }
                    if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                        getEstimatingFee();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Derives the end time from the displayed start with timeType and currentIndex, rejects it
     * past maxDate, then shows the duration and refreshes the fee when both times and a mileage
     * are set.
     */
    private void checkDate(int type) {
        if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            long1 = sDate.getTime() * 1;
            if (currentIndex != 0) {
                endDateStr = DateUtil.getStringByOffset(text_takeTime.getText().toString(), "yyyy-MM-dd HH:mm",
                        timeType, currentIndex);
                Date maxT = DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
                Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
                long2 = current.getTime();
                if (current.getTime() > maxT.getTime()) {
                    endDateStr = "";
                    text_returnTime.setText("");
                    text_useTime.setText("");
                    ToastUtil.showBottomtoast(this, "很抱歉,租程最长时间为2年后");
                } else {
                    text_returnTime.setText(endDateStr);
                }
            }
        }
        // Reached even when no end could be derived; the length check skips the duration and fee
        // until both times exist.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            long1 = sDate.getTime() * 1;
            Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            long2 = eDate.getTime() * 1;
            int minutes = DateUtil.getOffectMinutes(long2, long1);
            int day = minutes / (24 * 60);
            int hour = minutes % (24 * 60) / 60;
            int minute = minutes % (24 * 60) % 60;
            String s = "" + day + "天" + hour + "时" + minute + "分";
            text_useTime.setText(s);

            if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                getEstimatingFee();
            }
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The trace engine is notified before the superclass runs, by activity class name.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        // Post-resume trace event, recorded before the superclass call.
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Tells the application state monitor this activity started, before the normal start
        // logic.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Tells the application state monitor this activity stopped, before the normal stop logic.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
