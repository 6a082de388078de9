/*
 * Estimates the rental fee for one vehicle, identified by the "id" extra, from a pickup time, a
 * return time, a driven distance and a return site. The return time is either picked exactly or
 * derived from a preset duration. initView reads the intent extras and builds the ten-entry digit
 * list for the mileage wheels, and doBusiness then loads the car details and a first estimate from
 * the server. Clicks open calendar and site pickers whose results come back through
 * onActivityResult into strDateStr, endDateStr and corporationId; initStartDate, initEndDate and
 * checkDate turn those into a duration text and call getEstimatingFee once a mileage is shown. The
 * rent button runs login check → GetProcessingOrder → confirm dialog → getCarSupportBusinessOld
 * (Init) → submitOrder → order detail, with tradeId carried from Init into Submit.
 */
package com.dalribex.ebike;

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
import com.dalribex.car.NewSearchActivity;
import com.dalribex.order.RentCalendarA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.adapter.EstimatePriceShiZuAdapter;
import com.dalribex.adapter.PriceSetItemAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.ebike.order.OrderDetailEbikeActivity;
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
public class EBikeCostEstimateActivity extends AbstractBaseActivity implements View.OnClickListener,
        TraceFieldInterface {

    /**
     * Car name and time labels, filled from the "car" object of the getEstimatingInfo response in
     * doConnect.
     */
    private TextView estimate_car_name, estimate_rent_time, estimate_return_time;
    private ImageView estimate_car_img;

    private LinearLayout ll_takeTime;
    private TextView text_takeTime;
    private LinearLayout ll_returnTime;
    private TextView text_returnTime;
    private LinearLayout ll_useTime;
    private TextView text_useTime;
    private LinearLayout ll_useMileage;
    private TextView text_useMileage;
    private Button shizu_estimate_text_rent;
    private NoScrollListView listview;
    private LinearLayout ll_listview_estimating;
    private TextView tv_estimate_fee;
    private TextView tv_estimate_fee_desc;
    /**
     * Taken from the "id" intent extra and sent as "rentId" in every server request this screen
     * makes.
     */
    private String carId;
    /**
     * Only doConnect uses this field; the other request methods build their own local
     * RequestParams.
     */
    private RequestParams requestParams;
    private AlertDialog mDialog;

    private LoginPopUtil mLoginPopUtil;
    /**
     * Parsed from the first response in doConnect and forwarded unchanged to the return-time
     * calendar; null until that response arrives.
     */
    private ArrayList<String> time_range;

    private LinearLayout shizu_estimate_return_address;
    private TextView text_rent_address;
    /**
     * Read from the intent with 0 as the default when the extra is absent.
     */
    private double car_lat, car_lng;
    String take_address;
    /**
     * Return-site id: starts from the intent extra, may be replaced by the server value in
     * doConnect or by a site picked under request code 1008, and is sent as returnCorporationId /
     * return_corporation_id.
     */
    String corporationId;
    private String carPosition = "";
    private String carItemId;
    /**
     * Set from trade.id in the Init response and read by submitOrder, so Submit can only follow a
     * successful Init.
     */
    private String tradeId;
    private String tips;
    private String floatingRatioStr;
    /**
     * Defaults to 66.7 when the intent lacks "floatingRatio"; shown as a percentage in the holiday
     * surcharge line of showOrderDialog.
     */
    private double floatingRatio;//浮动比例
    /**
     * Shared by the confirm dialog and the processing-order dialogs; each show method checks
     * isShowing first so a second dialog is not stacked over a visible one.
     */
    private Dialog dialog;
    /**
     * Created once on the first mileage pick and then only re-shown, so the wheels keep their
     * views and listeners between openings.
     */
    private Dialog numDialog;
    private PirceDialogView numDialogView;
    /**
     * Ten objects {"title":0} … {"title":9}; a wheel position indexes straight into it, so
     * position 7 yields digit 7.
     */
    private JSONArray numSelectArray;
    /**
     * Thousands, hundreds, tens and ones digits from the wheels; num_mileage combines them into
     * 0..9999 km and is sent as "distance".
     */
    private int num_qian, num_bai, num_shi, num_ge, num_mileage;//里程
    /**
     * Stored from the first response; nothing else in this class reads it.
     */
    int is_return_outside;

    @Override
    public int bindLayout() {
        return R.layout.ebike_activity_cost_estimate;
    }

    /**
     * False until the mileage dialog is closed with cancel or submit; after that, reopening
     * restores the last wheel positions, while a dialog dismissed by touching outside before
     * either button reopens at position_old_*.
     */
    boolean flag = false;

    @Override
    public void initView(View view) {
        // Sets up the shared title bar before its text is replaced.
        initTitle();
        my_title.setText("费用预估");
        // All intent extras are read before the views are bound; corporationId and carPosition may
        // be null here if the caller did not pass them.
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
        // Shows the car's current position as the initial return address until a site is picked.
        text_rent_address.setText(carPosition);

        // Pickup, return, duration and mileage rows, the help text, the rent button and the
        // address row all route to onClick in this class.
        ll_takeTime.setOnClickListener(this);
        ll_returnTime.setOnClickListener(this);
        ll_useTime.setOnClickListener(this);

        ll_useMileage.setOnClickListener(this);
        tv_estimate_fee_help.setOnClickListener(this);

        shizu_estimate_text_rent.setOnClickListener(this);
        shizu_estimate_return_address.setOnClickListener(this);
        // The holder starts empty; initReasonDialogView fills it the first time the mileage dialog
        // is opened.
        numDialogView = new PirceDialogView();
        // Builds the digit list once per screen; each entry's "title" equals its index, which the
        // submit handler relies on when it reads digits back by position.
        try {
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

    @Override
    public void doBusiness(Context mContext) {
        // The first server call happens here, after initView has read carId.
        doConnect(mContext);
    }

    @Override
    public void doConnect(Context mContext) {
        // Fetches car details and an initial estimate with a signed GET whose only parameter is
        // rentId; the load dialog is tied to the request.
        requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        loadDialog.show();
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(this,
                        Constants.INTER + "TradeHour/getEstimatingInfo?",
                        ParamsUtil.getSignParams(
                                "get", requestParams), new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                // If the response says the session was taken over elsewhere, the
                                // helper handles it and nothing on this screen is updated.
                                if (ParamsUtil.isLoginByOtherActivity(content, EBikeCostEstimateActivity.this)) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    int status = jsonObject.optInt("status");

                                    // Status 1 fills the car card, price, description, pickup
                                    // address and return site; any other status shows the server
                                    // message, disables the rent button and leaves the screen.
                                    if (status == 1) {
                                        // Kept for the return-time calendar, which receives it
                                        // through intent2 in onClick.
                                        time_range = (ArrayList<String>) JSON.parseArray(jsonObject.optString("time_range"), String.class);
                                        usecar_tip = jsonObject.optString("usecar_tip");
                                        JSONObject carJsonObject = jsonObject.optJSONObject("car");
                                        //品牌
                                        String brandString = carJsonObject.optString("brand");
                                        estimate_car_name.setText(brandString);
                                        String year_style = carJsonObject.optString("year_style");
                                        String car_item_id = carJsonObject.optString("car_item_id");//商品id
                                        String picture = carJsonObject.optString("picture");//图片

                                        AppContext.getInstance().getImageLoader().displayImage(picture, estimate_car_img);
                                        String plate_no = carJsonObject.optString("plate_no");//车牌号
                                        String service_time = carJsonObject.optString("service_time");
                                        estimate_rent_time.setText(service_time);
                                        String smallest_days = carJsonObject.optString("smallest_days");//最少租天
                                        estimate_rent_time.setText(smallest_days);
                                        String calc_price_type = jsonObject.optString("calc_price_type");
                                        if ("1".equals(calc_price_type)) {
                                            ll_useMileage.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_useMileage.setVisibility(View.VISIBLE);
                                        }

                                        // Expects the price to contain 元: the part before it is
                                        // drawn at 72px and the rest at 28px, e.g. "128元起" gives a
                                        // large "128" and a small "元起".
                                        String price = jsonObject.optString("estimating_price");
                                        if (!StringUtil.isEmpty(price)) {
                                            Spannable WordtoSpan = new SpannableString(price);
                                            WordtoSpan.setSpan(new AbsoluteSizeSpan(72), 0, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            WordtoSpan.setSpan(new AbsoluteSizeSpan(28), price.indexOf("元"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            tv_estimate_fee.setText(WordtoSpan);
                                        }

                                        // The description arrives as a JSON array of strings and
                                        // is shown joined with no separator, e.g. ["a","b"] shows
                                        // "ab".
                                        StringBuffer sb = new StringBuffer();
                                        List<Object> descList = (List<Object>) JSON.parseArray(jsonObject.optString("estimating_price_desc"));
                                        for (int i = 0; i < descList.size(); i++) {
                                            sb.append((String) descList.get(i));
                                        }
                                        tv_estimate_fee_desc.setText(sb.toString());
                                        take_address=jsonObject.optString("take_address");//取车地点
                                        // A return site passed in by the caller wins over the
                                        // server default; the server value is used only when the
                                        // extra is null or empty.
                                        if (StringUtil.isEmpty(getIntent().getStringExtra("corporationId"))) {
                                            corporationId = jsonObject.optString("corporationId");
                                        } else {
                                            corporationId = getIntent().getStringExtra("corporationId");
                                        }
                                        is_return_outside = jsonObject.optInt("is_return_outside");


                                    } else {
                                        // Shows the server's explanation, then blocks renting and
                                        // goes back because the car cannot be estimated.
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                        shizu_estimate_text_rent.setClickable(false);
                                        goBack();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // Only the load dialog is closed on network failure; the screen
                                // stays with empty fields.
                                loadDialog.dismiss();

                            }
                        }));
    }


    @Override
    public void resume(Context mContext) {

    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void destroy(Context mContext) {

    }

    private void showReasonDialog() {
        // The digit list is built in initView; the null test only guards against that build having
        // failed.
        if (numSelectArray != null) {
            if (numDialog == null) {
                // First opening inflates the wheel view and shows it as a bottom dialog that
                // closes on back or on an outside tap.
                View view = initReasonDialogView();
                numDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0, 0);
                numDialog.setCancelable(true);
                numDialog.setCanceledOnTouchOutside(true);
            } else {
                // Later openings reuse the same dialog; flag decides whether the wheels return to
                // the last moved positions or to the initial ones.
                numDialog.show();
                if (flag == true) {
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
     * Description:里程选择Dialog
     */
    private View initReasonDialogView() {
        // Inflates the mileage picker, binds its two buttons to onClick, and configures four
        // identical wheels from thousands down to ones.
        numDialogView.view = LayoutInflater.from(this).inflate(R.layout.dialog_num_select, null);
        numDialogView.cancelTextView = (TextView) numDialogView.view.findViewById(R.id.cancel_dialog_no_rental_tv);
        numDialogView.submiTextView = (TextView) numDialogView.view.findViewById(R.id.submit_dialog_no_rental_tv);
        numDialogView.abWheelView1 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_qian);
        numDialogView.abWheelView2 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_bai);
        numDialogView.abWheelView3 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_shi);
        numDialogView.abWheelView4 = (WheelView) numDialogView.view.findViewById(R.id.wheel_num_ge);
        numDialogView.cancelTextView.setOnClickListener(this);
        numDialogView.submiTextView.setOnClickListener(this);

        // Each wheel shows the ten digits, wraps around so scrolling past 9 reaches 0, and starts
        // at its position_old_* value.
        numDialogView.abWheelView1
                .setAdapter(new PriceSetItemAdapter(1, numSelectArray
                        .length(), numSelectArray));
        numDialogView.abWheelView1.setCyclic(true);
        numDialogView.abWheelView1.setValueTextSize(35);
        numDialogView.abWheelView1.setLabelTextSize(35);
        numDialogView.abWheelView1
                .setLabelTextColor(Integer.MIN_VALUE);
        numDialogView.abWheelView1.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView1.setOnClickListener(this);
        numDialogView.abWheelView1.setCurrentItem(position_old_qian);
        // Records the live position so the submit handler can read it; positionNew_* stays 0 for a
        // wheel the user never moves.
        numDialogView.abWheelView1.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                positionNew_qian = newValue;

            }
        });


        numDialogView.abWheelView2
                .setAdapter(new PriceSetItemAdapter(1, numSelectArray
                        .length(), numSelectArray));
        numDialogView.abWheelView2.setCyclic(true);
        numDialogView.abWheelView2.setValueTextSize(35);
        numDialogView.abWheelView2.setLabelTextSize(35);
        numDialogView.abWheelView2
                .setLabelTextColor(Integer.MIN_VALUE);
        numDialogView.abWheelView2.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView2.setOnClickListener(this);
        numDialogView.abWheelView2.setCurrentItem(position_old_bai);
        numDialogView.abWheelView2.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                positionNew_bai = newValue;

            }
        });

        numDialogView.abWheelView3
                .setAdapter(new PriceSetItemAdapter(1, numSelectArray
                        .length(), numSelectArray));
        numDialogView.abWheelView3.setCyclic(true);
        numDialogView.abWheelView3.setValueTextSize(35);
        numDialogView.abWheelView3.setLabelTextSize(35);
        numDialogView.abWheelView3
                .setLabelTextColor(Integer.MIN_VALUE);
        numDialogView.abWheelView3.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView3.setOnClickListener(this);
        numDialogView.abWheelView3.setCurrentItem(position_old_shi);
        numDialogView.abWheelView3.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                positionNew_shi = newValue;

            }
        });

        numDialogView.abWheelView4
                .setAdapter(new PriceSetItemAdapter(1, numSelectArray
                        .length(), numSelectArray));
        numDialogView.abWheelView4.setCyclic(true);
        numDialogView.abWheelView4.setValueTextSize(35);
        numDialogView.abWheelView4.setLabelTextSize(35);
        numDialogView.abWheelView4
                .setLabelTextColor(Integer.MIN_VALUE);
        numDialogView.abWheelView4.setCenterSelectDrawable(getResources()
                .getDrawable(R.drawable.wheel_select));
        numDialogView.abWheelView4.setOnClickListener(this);
        numDialogView.abWheelView4.setCurrentItem(position_old_ge);
        numDialogView.abWheelView4.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                positionNew_ge = newValue;

            }
        });
        // The caller passes this view to MyTools.showAutoDialog; the holder keeps the wheel
        // references for later re-showing.
        return numDialogView.view;
    }


    /**
     * Holds the inflated mileage picker: the root view, cancel and submit labels, and the
     * thousands, hundreds, tens and ones wheels in order.
     */
    class PirceDialogView {
        View view;
        TextView cancelTextView;
        TextView submiTextView;
        WheelView abWheelView1, abWheelView2, abWheelView3, abWheelView4;
    }

    private void getEstimatingFee() {
        // Sends rentId, URL-encoded begin and end, the distance in km and the return site id;
        // posted as plain params rather than through ParamsUtil.getSignParams.
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        try {
            // URL-encoding turns a "yyyy-MM-dd HH:mm" value's space into "+" and its colon into
            // "%3A"; empty strings are sent as empty values.
            requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
            requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        requestParams.put("distance", num_mileage);//行驶里程 公里
        requestParams.put("returnCorporationId", corporationId);//还车网点ID
        loadDialog.show();
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .post(this,
                        Constants.INTER + "TradeHour/estimatingFee?",
                        requestParams, new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                if (ParamsUtil.isLoginByOtherActivity(content, EBikeCostEstimateActivity.this)) {
                                    return;
                                }

                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    int status = jsonObject.optInt("status");
                                    // Status 1 refreshes the big price with the same 元 split as
                                    // doConnect and replaces the breakdown list; other statuses
                                    // only show the server message.
                                    if (status == 1) {
                                        String price = jsonObject.optString("estimating_price");
                                        if (!StringUtil.isEmpty(price)) {
                                            Spannable WordtoSpan = new SpannableString(price);
                                            WordtoSpan.setSpan(new AbsoluteSizeSpan(72), 0, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            WordtoSpan.setSpan(new AbsoluteSizeSpan(28), price.indexOf("元"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            tv_estimate_fee.setText(WordtoSpan);
                                        }
                                        // The breakdown is parsed into EstimatePriceShiZu rows; an
                                        // empty or missing list hides the whole breakdown block.
                                        List<EstimatePriceShiZu> listEstimatePriceShiZu = JSON.parseArray(jsonObject.optString("estimating_price_desc").toString(), EstimatePriceShiZu.class);
                                        if (listEstimatePriceShiZu != null && !listEstimatePriceShiZu.isEmpty()) {
                                            ll_listview_estimating.setVisibility(View.VISIBLE);
                                            EstimatePriceShiZuAdapter adapter = new EstimatePriceShiZuAdapter(context, listEstimatePriceShiZu);
                                            listview.setAdapter(adapter);
                                        } else {
                                            ll_listview_estimating.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                loadDialog.dismiss();

                            }
                        }));
    }

    /**
     * Pickup and return times as "yyyy-MM-dd HH:mm" text; "" means not chosen, and the code treats
     * a length over 1 as set.
     */
    private String strDateStr = "";
    private String endDateStr = "";


    @Override
    public void onClick(View v) {
        // Every click is wrapped by the tracing engine's enter and exit calls, whichever branch
        // runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Opens the calendar with the current pickup as preselection; the result returns as
            // request code 1001.
            case R.id.shizu_estimate_take_time: {
                //取车时间
                Intent intent1 = new Intent(this, RentCalendarA.class);
                intent1.putExtra("numIndex", 24);

                intent1.putExtra("selDateTime", strDateStr);
                intent1.putExtra("isshowPrice", false);
                startActivityForResult(intent1, 1001);

                break;
            }
            case R.id.shizu_estimate_return_time: {
                //还车时间
                if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
                    Intent intent2 = new Intent(this, RentCalendarA.class);
                    intent2.putExtra("numIndex", 24);
                    intent2.putExtra("carItemId", carId);
                    intent2.putExtra("isshowPrice", false);
                    intent2.putExtra("minDateTime", strDateStr);
                    intent2.putExtra("selDateTime", endDateStr);
                    // The result returns as 1002, either as an exact "selTime" or as a preset
                    // duration flagged by "isClickGuideButton".
                    intent2.putStringArrayListExtra("time_range", time_range);
                    startActivityForResult(intent2, 1002);
                } else {
                    ToastUtil.showBottomtoast(this, "请选择取车时间");
                }
                break;
            }
            case R.id.shizu_estimate_return_address: {
                //进去选择地址
                Intent intent5 = new Intent(context, NewSearchActivity.class);
                intent5.putExtra("return_car_index", 1);
                intent5.putExtra("isFromMainF", true);
                intent5.putExtra("rentId", carId);

                intent5.putExtra("corporationId", corporationId);
                startActivityForResult(intent5, 1008);
                ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);


                break;
            }
            case R.id.shizu_estimate_car_mileage: {
                //用车里程
                if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
                    showReasonDialog();

                } else {
                    ToastUtil.showBottomtoast(this, "请选择取车时间");
                }

                break;
            }
            case R.id.text_estimate_rent:
                // 费用预估的说明
                Intent intent = new Intent();
                intent.setClass(context, UrlIntentDefault.class);
                intent.putExtra("url", "http://m.rental.example/uc/rentSku/chargePriceThree?carItemId=" + carItemId);
                startActivity(intent);

                overridePendingTransition(R.anim.c_right_to_left_in,
                        R.anim.c_right_to_left_out);
                break;
            case R.id.shizu_estimate_text_rent:
                //立即用车
                postRentInfo();
                break;
            case R.id.cancel_dialog_no_rental_tv:
                // Cancel closes the dialog without reverting the wheels; flag makes the next
                // opening show the same positions again.
                numDialog.dismiss();
                flag = true;
                break;
            case R.id.submit_dialog_no_rental_tv:
                numDialog.dismiss();
                // Reads each digit back by wheel position, e.g. positions 0,1,2,5 give
                // 0*1000+1*100+2*10+5 = 125 km.
                num_qian = numSelectArray.optJSONObject(positionNew_qian).optInt("title");
                num_bai = numSelectArray.optJSONObject(positionNew_bai).optInt("title");
                num_shi = numSelectArray.optJSONObject(positionNew_shi).optInt("title");
                num_ge = numSelectArray.optJSONObject(positionNew_ge).optInt("title");
                num_mileage = num_qian * 1000 + num_bai * 100 + num_shi * 10 + num_ge;
                text_useMileage.setText(String.valueOf(num_mileage));
                // The fee is re-requested only when both pickup and return times are already set.
                if (!StringUtil.isEmpty(strDateStr) && !StringUtil.isEmpty(endDateStr)) {
                    getEstimatingFee();//获取费用预估
                }
                flag = true;
                break;
            default:
                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * timeType is the offset unit passed to DateUtil, -1 until a preset duration sets it; the
     * millis hold the last parsed pickup and return instants.
     */
    private int timeType = -1;
    private Long startMillis, endMillis;
    // 最长可租到当前时间的24个月之后
    private String maxDate = DateUtil.getStringByOffset(
            new Date(), "yyyy-MM-dd HH:mm", 2, 24);


    public void initStartDate() {//初始取车时间
        // Normalises the picked pickup text by parsing and reformatting it in the same pattern
        // before showing it.
        String str = DateUtil.getStringByFormat(
                DateUtil.getDateByFormat(strDateStr,
                        "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        text_takeTime.setText(str);
        // With a preset duration active, the return time is recalculated from the new pickup, e.g.
        // pickup 08:00 plus 3 units of hours gives 11:00 that day, and cleared if it passes
        // maxDate.
        if (currentIndex != 0) {
            endDateStr = DateUtil.getStringByOffset(text_takeTime.getText().toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
            Date maxT = DateUtil.getDateByFormat(maxDate,
                    "yyyy-MM-dd HH:mm");
            Date current = DateUtil.getDateByFormat(endDateStr,
                    "yyyy-MM-dd HH:mm");
            if (current.getTime() > maxT.getTime()) {
                endDateStr = "";
                text_returnTime.setText("");
                text_useTime.setText("");
                ToastUtil.showBottomtoast(this,
                        "很抱歉,租程最长时间为2年后");
            } else {
                text_returnTime.setText(endDateStr);
            }
        }
        if (strDateStr.length() > 1 && endDateStr.length() <= 1) {
            Date sDate = DateUtil.getDateByFormat(
                    strDateStr, "yyyy-MM-dd HH:mm");
            // With only a pickup time, startMillis is recorded so a later return-time pick can compute
            // the duration.
            startMillis = sDate.getTime() * 1;
        }
        // With both times set, a return not after pickup is cleared; otherwise the duration is
        // shown and the fee refreshed if a mileage is already shown.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(
                    strDateStr, "yyyy-MM-dd HH:mm");
            Date eDate = DateUtil.getDateByFormat(endDateStr,
                    "yyyy-MM-dd HH:mm");
            endMillis = eDate.getTime() * 1;
            startMillis = sDate.getTime() * 1;
            if (sDate.getTime() >= eDate.getTime()) {
                showToast("请选择结束时间！");
                endDateStr = "";
                text_returnTime.setText("");
                text_useTime.setText("");
            } else {
                // Splits the minutes into days, hours and minutes, e.g. 1570 → 1 day, 130 left → 2
                // hours 10 minutes → "1天2时10分".
                int minutes = DateUtil.getOffectMinutes(endMillis, startMillis);
                int day = minutes / 1440;
                int hour = (minutes % 1440) / 60;
                int minute = (minutes % 1440) % 60;
                String s = day + "天" + hour + "时" + minute + "分";
                text_useTime.setText(s);
                if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                    getEstimatingFee();//获取费用预估
                }
            }
        }
    }

    public void initEndDate() {//初始还车时间
        // Handles an exact return time: both instants are parsed first, then a time past maxDate
        // clears the return and duration fields.
        Date maxT = DateUtil.getDateByFormat(maxDate,
                "yyyy-MM-dd HH:mm");
        Date current = DateUtil.getDateByFormat(endDateStr,
                "yyyy-MM-dd HH:mm");
        endMillis = current.getTime() * 1;
        Date sDate = DateUtil.getDateByFormat(strDateStr,
                "yyyy-MM-dd HH:mm");
        startMillis = sDate.getTime() * 1;
        if (current.getTime() > maxT.getTime()) {
            endDateStr = "";
            text_returnTime.setText("");
            text_useTime.setText("");
            ToastUtil.showBottomtoast(this,
                    "很抱歉,租程最长时间为2年后");
        } else {
            if (StringUtil.isEmpty(endDateStr)) {
                endDateStr = "";
            }
            String  str = DateUtil.getStringByFormat(
                    DateUtil.getDateByFormat(endDateStr,
                            "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
            text_returnTime.setText(str);
            // The duration and fee are updated only when both times are set, using the same
            // day/hour/minute split as initStartDate.
            if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                int minutes = DateUtil.getOffectMinutes(endMillis,
                        startMillis);
                int day = minutes / 1440;
                int hour = (minutes % 1440) / 60;
                int minute = (minutes % 1440) % 60;
                String s = day + "天" + hour + "时" + minute + "分";
                text_useTime.setText(s);
                if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                    getEstimatingFee();//获取费用预估
                }
            }
        }
    }


    /**
     * 检查车辆借还时间
     */
    private void CheckCarTime() {
        // Asks the server whether the rent window is acceptable, sending begin and end unencoded;
        // status 0 shows the reason and clears the return time and the preset duration.
        loadDialog.show();
        RequestParams mParams = new RequestParams();
        mParams.put("rentId", carId);
        mParams.put("begin", strDateStr);
        mParams.put("end", endDateStr);
        String url = Constants.INTER + "Trade5/CheckCarRentTime?";
        AppContext.getInstance().getRequestManager()
                .get(this, url, mParams, new BaseCallback() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.optInt("status") == 0) {
                                showToast(jsonObject.optString("info"));
                                endDateStr = "";
                                // Resetting currentIndex means a later pickup change no longer
                                // derives a return time from the old duration.
                                currentIndex = 0;
                                text_returnTime.setText("");
                                text_useTime.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void showOrderDialog() {

        // Builds the confirm text from the shared car tip and a surcharge line, e.g. floatingRatio
        // 66.7 gives "…租金将上浮66.7%".
        tips = Constants.CAR_TIP_TEXT;

        floatingRatioStr = "如法定节假日用车，租金将上浮" + floatingRatio + "%";
        // Only a confirm tap continues to getCarSupportBusinessOld; the other button just closes
        // the dialog.
        if (dialog == null || !dialog.isShowing()) {

            dialog = MyTools.showTipDialog(context, "温馨提示", tips, floatingRatioStr, true, true,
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
     * 费用预估立即申请
     */
    private void postRentInfo() {
        // Logged-in users go on to the processing-order check; others get a login popup anchored
        // on the header.
        if (BJApplication.getMYIntance().isLogin) {
            GetProcessingOrder();
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.c_head);
            mLoginPopUtil = new LoginPopUtil(this);
            mLoginPopUtil.showLoginPop(relativeLayout);
            mLoginPopUtil.setOnDataChange(new LoginPopUtil.OnDataChange() {
                @Override
                public void onDataChanged() {
                    // After a login the screen data is reloaded, and the user taps the rent button
                    // again to continue.
                    doConnect(context);
                }
            });
        }
    }

    /**
     * 查询进行中的订单
     */
    private void GetProcessingOrder() {
        // Checks for an order already in progress before creating a new one, with a signed GET
        // carrying no extra parameters.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(context,
                        url,
                        ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context,
                                        "宝亲!您的网络不给力哦");
                            }

                            @Override
                            public void onSuccess(String content) {
                                JSONObject jsonObject;
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                if (!StringUtil.isEmpty(content)) {
                                    try {
                                        jsonObject = NBSJSONObjectInstrumentation.init(content);
                                        Log.e("content", content);
                                        // order_id 0 means none is in progress and the confirm
                                        // dialog follows; any other id offers that order instead,
                                        // and a status other than 1 does nothing.
                                        if (jsonObject.getInt("status") == 1) {
                                            if(jsonObject.optInt("order_id")==0){
                                                showOrderDialog();

                                            }else{
                                                showProcessingOrderDialog(jsonObject.optInt("order_id"));
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }));
    }

    private void showProcessingOrderDialog(final int requestId) {
        // Offers to open the running order; the confirm button passes requestId as the tradeId
        // string to the order detail screen.
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(context, tips, "不看了",
                    "去看看", new View.OnClickListener() {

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
                            startActivity(new Intent(context, OrderDetailEbikeActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        RequestParams requestParams = new RequestParams();
        // Second step of the order flow: confirms the trade created by Init, shows the server
        // message and opens its detail screen on status 1.
        requestParams.put("tradeId", tradeId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "TradeHour/Submit?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }

                    @Override
                    public void onSuccess(String content) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = NBSJSONObjectInstrumentation.init(content);
                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            if (jsonObject.optInt("status") == 1) {
                                context.startActivity(new Intent(context, OrderDetailEbikeActivity.class).putExtra("tradeId", tradeId));
                                ((Activity) context).overridePendingTransition(
                                        R.anim.c_right_to_left_in,
                                        R.anim.c_right_to_left_out);
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    public void getCarSupportBusinessOld() {
        // First step of the order flow: Init with rentId, the return site when set, province and
        // city from preferences, and the client id.
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        if (!StringUtil.isEmpty(corporationId)) {
            requestParams.put("return_corporation_id", corporationId);
        }
        try {
            // Province and city fall back to 北京 and 北京市 when no preference is stored, and are
            // URL-encoded before signing.
            requestParams.put("province", URLEncoder.encode(
                    BJApplication.getPerferenceUtil().getNokeyString("province",
                            "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(
                    BJApplication.getPerferenceUtil().getNokeyString("city",
                            "北京市"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("client_id", Constants.client_id);

        loadDialog.show();
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .get(context,
                        Constants.INTER + "TradeHour/Init?",
                        ParamsUtil.getSignParams("get",
                                requestParams), new BaseCallback() {

                            @Override
                            public void onFailure(Throwable error, String content) {
                                loadDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    int status = jsonObject.optInt("status");
                                    // Status 1 stores the new trade id and immediately submits it;
                                    // other statuses show the server message.
                                    if (status == 1) {
                                        JSONObject tradeJson = jsonObject.optJSONObject("trade");
                                        tradeId = tradeJson.optString("id");
                                        submitOrder();
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }));
    }

    private void getCarSupportBusiness() {
        // Asks the server for a trade for this car; a positive trade id with is_order 0 opens its
        // detail screen and closes this one, otherwise a dialog offers the existing order.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", carId);
        String url = Constants.INTER + "Car/getCarSupportBusiness?";
        loadDialog.setRequest(AppContext
                .getInstance()
                .getRequestManager()
                .post(context,
                        url,
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                ToastUtil.showBottomtoast(context,
                                        "宝亲!您的网络不给力哦");
                            }

                            @Override
                            public void onSuccess(String content) {

                                if (loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // A login taken over elsewhere ends handling before the response
                                // is parsed.
                                if (ParamsUtil.isLoginByOtherActivity(content,
                                        EBikeCostEstimateActivity.this)) {
                                    return;
                                }
                                JSONObject jsonObject;
                                if (!StringUtil.isEmpty(content)) {
                                    try {
                                        jsonObject = NBSJSONObjectInstrumentation.init(content);
                                        if (jsonObject.optInt("status") == 1) {
                                            // The trade object is re-parsed from its string form;
                                            // an id of 0 or less is ignored without a message.
                                            JSONObject obj = NBSJSONObjectInstrumentation.init(jsonObject.optString("trade"));
                                            int id = obj.optInt("id");
                                            if (id > 0) {
                                                if (obj.optInt("is_order") == 0) {//0.单子没有,直接跳转订单页面
                                                    context.startActivity(new Intent(context, OrderDetailEbikeActivity.class).putExtra("tradeId", String.valueOf(id)));
                                                    overridePendingTransition(
                                                            R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                                    finish();

                                                } else {//1有单子了,要显示去看看,然后跳转订单页面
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
                        }));
    }

    private void showTipsDialog(final int requestId) {
        // Same dialog as showProcessingOrderDialog: the confirm button opens the given trade's
        // detail screen.
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(context, tips, "不看了",
                    "去看看", new View.OnClickListener() {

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
                            startActivity(new Intent(context, OrderDetailEbikeActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }

    }

    public boolean checkInfo() {
        return true;

    }


    /**
     * Initial wheel positions used on first build and on reopening before any button press;
     * nothing in this class reassigns them, so they stay 0.
     */
    private int position_old_qian = 0;
    private int position_old_bai = 0;
    private int position_old_shi = 0;
    private int position_old_ge = 0;
    /**
     * Last positions reported by the wheel listeners, read by the submit handler and restored once
     * flag is true.
     */
    private int positionNew_qian;
    private int positionNew_bai;
    private int positionNew_shi;
    private int positionNew_ge;
    /**
     * Stored from the first response; nothing else in this class reads it.
     */
    String usecar_tip;


    /**
     * Number of timeType units in a preset duration; 0 means the return time was picked exactly
     * and is not derived from the pickup.
     */
    private int currentIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        // Results without data or not RESULT_OK are ignored, so backing out of a picker keeps the
        // current values.
        if (mIntent != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1001:
                        //取车时间
                        strDateStr = mIntent.getStringExtra("selTime");

                        // A new pickup at or after the current return time clears the return and
                        // duration before initStartDate recomputes.
                        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
                            Date sDate = DateUtil.getDateByFormat(
                                    strDateStr, "yyyy-MM-dd HH:mm");
                            Date eDate = DateUtil.getDateByFormat(endDateStr,
                                    "yyyy-MM-dd HH:mm");
                            if (sDate.getTime() >= eDate.getTime()) {
                                text_returnTime.setText("");
                                endDateStr = "";
                                text_useTime.setText("");
                            }
                        }
                        initStartDate();
                        break;
                    case 1002:
                        // A preset duration stores its unit and count, defaulting to unit 11 and
                        // count 0, and lets checkDate derive the return time; the argument only
                        // reflects login state.
                        if(mIntent.getBooleanExtra("isClickGuideButton",false)){
                            timeType = mIntent.getIntExtra("timeType", 11);
                            currentIndex = mIntent.getIntExtra("timeIndex", 0);
                            if(BJApplication.getMYIntance().isLogin){
                                checkDate(0);
                            }else {
                                checkDate(1);
                            }
                        }else {
                            //还车时间
                            endDateStr = mIntent.getStringExtra("selTime");
                            initEndDate();
                        }
                        break;
                    case 1008:
                        //车辆还车地址选择
                        Bundle mData = mIntent.getExtras();
                        ReturnCarAddressModel stores = (ReturnCarAddressModel) mData
                                .getParcelable("Stores");
                        if (stores != null) {
                            text_rent_address.setText(stores.getAddress());
                            corporationId = stores.getId();
                        }
                        if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                            getEstimatingFee();//获取费用预估
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 根据选择的时长计算还车时间和用车时长
     */
    private void checkDate(int type) {
        // The return time is derived only when a pickup is shown on screen; both millis are
        // updated from the strings.
        if (!HttpUntil.isEmpty(text_takeTime.getText().toString())) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            startMillis = sDate.getTime() * 1;
            // A zero currentIndex means no preset duration, so only startMillis is updated here.
            if (currentIndex != 0) {
                endDateStr = DateUtil.getStringByOffset(text_takeTime.getText().toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
                Date maxT = DateUtil.getDateByFormat(maxDate,
                        "yyyy-MM-dd HH:mm");
                Date current = DateUtil.getDateByFormat(endDateStr,
                        "yyyy-MM-dd HH:mm");
                endMillis = current.getTime();
                // A derived return time past maxDate is cleared with a message, as in
                // initStartDate.
                if (current.getTime() > maxT.getTime()) {
                    endDateStr = "";
                    text_returnTime.setText("");
                    text_useTime.setText("");
                    ToastUtil.showBottomtoast(this,
                            "很抱歉,租程最长时间为2年后");
                } else {
                    text_returnTime.setText(endDateStr);
                }
            }

        }
        // With both times set, the duration text is rebuilt with the same day/hour/minute split,
        // and the fee refreshed if a mileage is shown.
        if (strDateStr.length() > 1 && endDateStr.length() > 1) {
            Date sDate = DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
            startMillis = sDate.getTime() * 1;
            Date eDate = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
            endMillis = eDate.getTime() * 1;
            int minutes = DateUtil.getOffectMinutes(endMillis, startMillis);
            int day = minutes / 1440;
            int hour = (minutes % 1440) / 60;
            int minute = (minutes % 1440) % 60;
            String s = day + "天" + hour + "时" + minute + "分";
            text_useTime.setText(s);
            if (!StringUtil.isEmpty(text_useMileage.getText().toString())) {
                getEstimatingFee();//获取费用预估
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook here reports the activity's simple name to the tracing agent before
        // calling the base implementation.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
