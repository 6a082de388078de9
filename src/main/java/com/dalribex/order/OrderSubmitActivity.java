/*
 * Drives the order submission screen for one trade: doConnect loads the order's base info by trade
 * id, and bindData fills in the car, times, fees, oil method, delivery address, insurance packages
 * and coupon, while getJiaocheLoacation fetches the candidate delivery addresses. The user can
 * then change the delivery address, oil method, insurance package or coupon. Address and insurance
 * changes are posted to the server and the returned fee replaces totalPrice; coupon changes adjust
 * totalPrice locally. Submitting runs checkInfo; for carType 8 it posts the order directly,
 * otherwise it goes through the pay method dialog, whose pay button submits and then starts the
 * earnest payment. Child screens and the payment control report back through onActivityResult,
 * keyed by request code.
 */
package com.dalribex.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.Car_Address;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Coupons;
import com.dalribex.pay.PayMethodDialog;
import com.dalribex.publish.CouponsA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class OrderSubmitActivity extends AbstractBaseActivity implements View.OnClickListener,
        InsureUpdateD.OnSelectorClickListener, InsureUpdateD.OnPromptViewClickListener,
        PayMethodDialog.OnPayButtonclickedListener {
    /**
     * Selected delivery address, first parsed from the "address" section in bindData and later
     * replaced by the picker result (request 100). It stays null until bindData gets that far, and
     * checkInfo refuses to continue while it is null.
     */
    private Car_Address car_Address;
    /**
     * Id of the selected address, passed to the picker as "selectId". The value "-200" makes
     * postJiaocheLocation also send the address text, delivery fee and coordinates.
     */
    private String car_selectId = "";
    private TextView chepai_tv, name_tv, order_CarOwner,
            tv_order_qucheDate_desc,tv_order_huancheDate_desc,tv_order_yongcheDate_desc, location_tv, zujinText_tv,
            zujinPrice_tv, youfeiText_tv, youfeiType_tv, insuranceText_tv, insurancePrice_tv,
            songcheText_tv, songchePrice_tv, activityText_tv, activityPrice_tv, couponText_tv,
            couponNum_tv, couponPrice_tv, totalText_tv, totalDesc_tv, totalPrice_tv,
            depositText_tv, depositDesc_tv, depositPrice_tv, rentText_tv, rentUse_tv,
            rentPrice_tv, rentInfo_tv;
    private LinearLayout songche_ll, activity_ll, coupon_ll, insurance_ll;
    private Button submit_btn;
    /**
     * Its state is stored in the DEFAULT_AUTO_MATCH preference on every toggle and sent as
     * isAutoRequest ("1" or "0") by submitOrderInfo.
     */
    private UISwitchButton autoMatch_sb;
    private RelativeLayout youfei_rl, insuranceBasic_rl,rl_order_jiaocheLocation,subInsurance_rl;
    private ImageView zujinHelper_iv, insuranceHelper_iv, depositHelp_iv, rentHelp_iv, autoMatchHelper_im;
    /**
     * Built in bindData for the earnest amount, so it exists only after a successful load. Its pay
     * button calls back onPayButtonClicked, and its getUnappid value is reported with the payment
     * result.
     */
    private PayMethodDialog payMethodDialog;
    /**
     * Set in bindData: true when the trade's coupon_fee string is non-empty.
     */
    private boolean isDefaultUseCoupon;
    private MyListView  insurance_lv;
    /**
     * List adapter, created only when the server returns more than two insurance packages; its
     * selections arrive in onSelectorClicked.
     */
    private InsureUpdateD insureUpdateD;
    /**
     * Current coupon state sent to the coupon screen and to submit. An Id_encrypt of "-1" marks
     * "no coupon", and submitOrderInfo then leaves couponId out.
     */
    private Coupons coupons;
    private TextView  subInsuranceDescTop_tv,subInsurancePrice_tv,subInsuranceDescBottom_tv,subInsuranceTitle_tv;
    private String dingjinPrice, rentPrompt, dingjinPrompt, depositPrompt, oilDesc, oilType, tradeId,zhimaCreditUrl,zhimaCreditAlertContent;
    /**
     * typeId is the insurance type posted to the Protection endpoint; typeRequiredId keeps the
     * mandatory package's type so clearing every optional package can fall back to it.
     */
    private int  typeId, defaultSelectedInsuranceId,typeRequiredId;
    /**
     * totalPrice is the displayed total: bindData and the address and insurance responses
     * overwrite it with the server "fee", the coupon result adjusts it locally, and checkInfo
     * blocks submission while it is exactly 0.
     */
    private double couponPrice,totalPrice,songchePrice;
    /**
     * Filled by getJiaocheLoacation; the delivery row gets its click listener only after this list
     * has loaded.
     */
    private List<Car_Address> car_addlist;
    private List<InsureM> insuranceList = new ArrayList<InsureM>();
    private boolean from_cz = false;// 是否是从再租进来的
    private boolean from_dz = false;// 是否是从调整进来的
    /**
     * Reset to "0" on each payment result and set to "1" only when the payment control reports
     * success; toDetail reads it to add paySuccess.
     */
    private String unappresult = "0";// 调用银联结果 0 未成功，1 成功
    private String PAY_INFO = "";// 支付失败提示语
    private String carId;
    /**
     * Parsed from the trade's car_type; the value 8 skips the earnest payment in both checkInfo
     * and submitOrderInfo.
     */
    private int carType;
    /**
     * Loading dialog that is shown around each request and also given the request object through
     * setRequest.
     */
    private ActivityDialog dialogload;
    private Dialog choosePayMethodDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_new_order_submit;
    }

    /**
     * Binds every view, wires the click listeners and reads tradeId, carId, from_cz and from_dz
     * from the starting intent. The delivery row is deliberately not wired here;
     * getJiaocheLoacation wires it once the address list exists.
     */
    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("提交订单");
        chepai_tv = (TextView) view.findViewById(R.id.orderCarNumber);
        name_tv = (TextView) view.findViewById(R.id.orderCarName);
        order_CarOwner = (TextView) view.findViewById(R.id.order_CarOwner);
        tv_order_qucheDate_desc = (TextView) view.findViewById(R.id.tv_order_qucheDate_desc);
        tv_order_huancheDate_desc = (TextView) view.findViewById(R.id.tv_order_huancheDa_desc);
        tv_order_yongcheDate_desc = (TextView) view.findViewById(R.id.tv_order_yongcheDate_desc);
        rl_order_jiaocheLocation = (RelativeLayout) view.findViewById(R.id.rl_order_jiaocheLocation);
        location_tv = (TextView) view.findViewById(R.id.tv_order_jiaocheLocation_desc);
        zujinText_tv = (TextView) view.findViewById(R.id.tv_order_carRent);
        zujinHelper_iv = (ImageView) view.findViewById(R.id.iv_order_carRent_help);
        zujinPrice_tv = (TextView) view.findViewById(R.id.tv_order_carRent_desc);
        youfei_rl = (RelativeLayout) view.findViewById(R.id.rl_order_oilCost);
        youfeiText_tv = (TextView) view.findViewById(R.id.tv_order_oilCost);
        youfeiType_tv = (TextView) view.findViewById(R.id.tv_order_oilCost_desc);
        insuranceBasic_rl = (RelativeLayout) view.findViewById(R.id.rl_order_baseInsure);
        insuranceText_tv = (TextView) view.findViewById(R.id.tv_order_baseInsure);
        insuranceHelper_iv = (ImageView) view.findViewById(R.id.iv_order_baseInsure_help);
        insurancePrice_tv = (TextView) view.findViewById(R.id.tv_order_baseInsure_desc);
        insurance_lv = (MyListView) view.findViewById(R.id.listview_order_insureUpdate);
        insurance_ll = (LinearLayout) view.findViewById(R.id.ll_order_insureUpdate);
        subInsurance_rl = (RelativeLayout) view.findViewById(R.id.rl_order_insureBao);
        subInsuranceTitle_tv = (TextView) view.findViewById(R.id.text_insurance_sub_order_submit_tv);
        subInsuranceDescTop_tv = (TextView) view.findViewById(R.id.tv_order_insureBao_desc);
        subInsuranceDescBottom_tv = (TextView) view.findViewById(R.id.desc_insurance_sub2_order_submit_tv);
        subInsurancePrice_tv = (TextView) view.findViewById(R.id.tv_order_insureBao_price);
        songche_ll = (LinearLayout) view.findViewById(R.id.ll_order_songche);
        songcheText_tv = (TextView) view.findViewById(R.id.tv_order_songche);
        songchePrice_tv = (TextView) view.findViewById(R.id.tv_order_songche_desc);
        activity_ll = (LinearLayout) view.findViewById(R.id.ll_order_huodongjianmian);
        activityText_tv = (TextView) view.findViewById(R.id.tv_order_huodongjianmian);
        activityPrice_tv = (TextView) view.findViewById(R.id.tv_order_huodongjianmian_desc);
        coupon_ll = (LinearLayout) view.findViewById(R.id.ll_order_coupon);
        couponText_tv = (TextView) view.findViewById(R.id.tv_order_coupon);
        couponNum_tv = (TextView) view.findViewById(R.id.tv_order_coupon_desc);
        couponPrice_tv = (TextView) view.findViewById(R.id.tv_order_coupon_choose);
        totalText_tv = (TextView) view.findViewById(R.id.tv_order_totalFee);
        totalDesc_tv = (TextView) view.findViewById(R.id.tv_order_totalFee_desc);
        totalPrice_tv = (TextView) view.findViewById(R.id.tv_order_totalFee_price);
        depositText_tv = (TextView) view.findViewById(R.id.tv_order_zucheyajin);
        depositDesc_tv = (TextView) view.findViewById(R.id.tv_order_zucheyajin_desc);
        depositHelp_iv = (ImageView) view.findViewById(R.id.iv_order_zucheyajin_help);
        depositPrice_tv = (TextView) view.findViewById(R.id.tv_order_zucheyajin_price);
        rentText_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin);
        rentUse_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin_use);
        rentHelp_iv = (ImageView) view.findViewById(R.id.iv_order_zuchedingjin_help);
        rentPrice_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin_price);
        rentInfo_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin_info);
        autoMatchHelper_im = (ImageView) view.findViewById(R.id.im_auto_match_dismiss_order);
        autoMatch_sb = (UISwitchButton) view.findViewById(R.id.sw_auto_match_dismiss_order);
        submit_btn = (Button) view.findViewById(R.id.btn_orderPayBtn);
        zujinHelper_iv.setOnClickListener(this);
        youfei_rl.setOnClickListener(this);
        insuranceHelper_iv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        depositHelp_iv.setOnClickListener(this);
        rentHelp_iv.setOnClickListener(this);
        coupon_ll.setOnClickListener(this);
        autoMatchHelper_im.setOnClickListener(this);
        // Persists each toggle, so the next order screen opens with the same auto-match choice.
        autoMatch_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BJApplication.getPerferenceUtil().putPerInt("DEFAULT_AUTO_MATCH", 1);
                } else {
                    BJApplication.getPerferenceUtil().putPerInt("DEFAULT_AUTO_MATCH", 0);
                }
            }
        });
        // The default of 1 means the switch starts checked when the preference was never written.
        // Because the listener is already attached, setChecked writes the same value back.
        if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_AUTO_MATCH", 1) == 1) {
            autoMatch_sb.setChecked(true);
        } else {
            autoMatch_sb.setChecked(false);
        }
        // tradeId is needed by every request below; with no "tradeId" extra they all send a null
        // id.
        Intent intent = getIntent();
        tradeId = intent.getStringExtra("tradeId");
        carId =  intent.getStringExtra("carId");
        from_cz = intent.getBooleanExtra("from_cz",false);
        from_dz = intent.getBooleanExtra("from_dz",false);
        dialogload = Loading.transparentLoadingDialog(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Records an analytics event before loading the order.
        MobclickAgent.onEvent(this, "car_booking_detail_count");
        doConnect(mContext);
    }

    /**
     * Signed GET of ShowOrderBaseInfo for tradeId. It also runs again when request code 2583
     * returns, which rebinds the whole screen.
     */
    @Override
    public void doConnect(Context mContext) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Trade1/ShowOrderBaseInfo?",
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        // The address list is requested on every successful response, before the
                        // login check decides whether bindData runs.
                        getJiaocheLoacation();
                        // When isLoginByOtherActivity reports true, the screen is left unbound.
                        if (!ParamsUtil.isLoginByOtherActivity(content, OrderSubmitActivity.this)) {
                            bindData(content);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        dialogload.dismiss();
                    }
                }));
    }

    /**
     * Shows a non-cancelable prompt with the given title and text, reusing one basedialog created
     * on first use; promptTitle, promptContent and promptView come from the base class.
     */
    public void ShowPromptDialog(String title, String Content){
        promptTitle.setText(title);
        promptContent.setText(Content);
        if (basedialog == null) {
            basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
        }
        basedialog.setContentView(promptView);
        basedialog.setCancelable(false);
        basedialog.show();
    }
    /**
     * 订单基础信息
     */
    private void bindData(String content) {
        // A JSONException from any getJSONObject or getJSONArray call below stops binding at that
        // point and is only printed; everything set before it stays on screen.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject headJsonObject = jsonObject.optJSONObject("head");
//            订单车、车牌信息
            chepai_tv.setText("( " + headJsonObject.optString("plate_no") + ") ");
            name_tv.setText(headJsonObject.optString("car_title"));
            order_CarOwner.setText(headJsonObject.optString("car_owner_name"));

            JSONObject tradeJsonObject = jsonObject.optJSONObject("trade");
            // Integer.valueOf of the string, so a missing car_type (optString gives "") throws a
            // NumberFormatException rather than a JSONException.
            carType = Integer.valueOf(tradeJsonObject.optString("car_type"));
            dingjinPrice = tradeJsonObject.optString("earnest_payable");//定金
            defaultSelectedInsuranceId = tradeJsonObject.optInt("protection_item_id");//套餐
//          订单时间信息
            tv_order_qucheDate_desc.setText(tradeJsonObject.optString("begin_time"));
            tv_order_huancheDate_desc.setText(tradeJsonObject.optString("end_time"));
            tv_order_yongcheDate_desc.setText(tradeJsonObject.optString("rent_time"));
            // The delivery row is shown only for a positive fee; the row displays the raw server
            // string, not the parsed number.
            songchePrice = SystemUtils.parseDouble(tradeJsonObject.optString("send_car_fee"));
            if (songchePrice>0){
                songche_ll.setVisibility(View.VISIBLE);
                songchePrice_tv.setText("¥ " + tradeJsonObject.optString("send_car_fee"));
            }else {
                songche_ll.setVisibility(View.GONE);
            }
            zujinPrice_tv.setText("¥ " + tradeJsonObject.optString("price"));
            depositPrice_tv.setText("¥ " + tradeJsonObject.optString("payable"));
            couponPrice = SystemUtils.parseDouble(tradeJsonObject.optString("coupon_fee"));
            // "#.00" always prints two decimals with at least none before the point: 1234.5
            // becomes "1234.50" and 0.5 becomes ".50".
            totalPrice = Double.valueOf(tradeJsonObject.optString("fee"));
            rentPrice_tv.setText("¥ " + tradeJsonObject.optString("earnest_payable"));
            totalPrice_tv.setText("¥ " + new DecimalFormat("#.00").format(totalPrice));
            if (SystemUtils.parseDouble(tradeJsonObject.optString("activity_price")) > 0) {
                activityPrice_tv.setText("¥ " + tradeJsonObject.optString("activity_price"));
            } else {
                activity_ll.setVisibility(View.GONE);
            }
            youfeiType_tv.setText(jsonObject.optJSONObject("oil").optString("title"));
            location_tv.setText(jsonObject.optJSONObject("address").optString("address"));
            JSONObject remarkJsonObject = jsonObject.optJSONObject("remark");
            rentPrompt = remarkJsonObject.optString("price");
            dingjinPrompt = remarkJsonObject.optString("earnest_payable");
            depositPrompt = remarkJsonObject.optString("payable");
            youfeiType_tv.setText(jsonObject.optJSONObject("oil").optString("title"));
            oilType = jsonObject.optJSONObject("oil").optString("id");

//          银联 定金支付
            payMethodDialog = new PayMethodDialog(this, this, tradeId, dingjinPrice, "earnest", 1);
            payMethodDialog.setOnPayButtonclickedListener(this);
//            提交订单 套餐列表
            try {
                // getJSONArray throws when "protection" is an object, which sends control into the
                // catch that lays out a single package.
                JSONArray jsonArray = jsonObject.getJSONArray("protection");
                insuranceList = JSON.parseArray(jsonArray instanceof JSONArray ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray), InsureM.class);
            } catch (Exception e) {
                // protection 不是数组时按单个套餐处理
                insurance_ll.setVisibility(View.GONE);
                insuranceBasic_rl.setVisibility(View.GONE);
                subInsurance_rl.setVisibility(View.VISIBLE);
                subInsuranceDescBottom_tv.setVisibility(View.VISIBLE);//套餐描述
                subInsuranceDescTop_tv.setVisibility(View.GONE);
                subInsurancePrice_tv.setText("¥ 0.00");
                // A JSONException here escapes this catch and ends binding in the outer handler.
                JSONObject protectionJsonObject = jsonObject.getJSONObject("protection");
                InsureM insureM = JSON.parseObject(protectionJsonObject instanceof JSONObject ? protectionJsonObject.toString() : NBSJSONObjectInstrumentation.toString(protectionJsonObject), InsureM.class);
                subInsuranceDescBottom_tv.setText(insureM.getDescription());
                subInsuranceTitle_tv.setText(insureM.getTitle());
                typeId = insureM.getType_id();
            }

            if (StringUtil.isEmpty(tradeJsonObject.optString("coupon_fee"))) {
                isDefaultUseCoupon = false;
            } else {
                isDefaultUseCoupon = true;
            }

            // getJSONObject throws when "address" or "coupon" is missing, which ends binding
            // before car_Address and coupons are set.
            JSONObject addressJsonObject = jsonObject.getJSONObject("address");
            car_Address = JSON.parseObject(addressJsonObject instanceof JSONObject ? addressJsonObject.toString() : NBSJSONObjectInstrumentation.toString(addressJsonObject), Car_Address.class);
            JSONObject couponJsonObject = jsonObject.getJSONObject("coupon");
            coupons = JSON.parseObject(couponJsonObject instanceof JSONObject ? couponJsonObject.toString() : NBSJSONObjectInstrumentation.toString(couponJsonObject), Coupons.class);
            // The trade's current coupon id and amount are copied into coupons, so the coupon
            // screen and submit start from the already applied coupon.
            coupons.setId_encrypt(tradeJsonObject.optString("coupon_id"));
            coupons.setMoney(tradeJsonObject.optString("coupon_fee"));
            // Address from the server carries address_id; picker results set car_selectId from
            // getId instead.
            car_selectId = car_Address.getAddress_id();

            // The coupon amount text is replaced only for a non-zero fee; otherwise the layout's
            // own text stays.
            if (SystemUtils.parseDouble(tradeJsonObject.optString("coupon_fee")) != 0) {
                couponPrice_tv.setText("- ¥ " + tradeJsonObject.optString("coupon_fee"));
            }
            // The coupon row appears only when is_show is exactly 1.
            if (coupons.getIs_show() != 1) {
                coupon_ll.setVisibility(View.GONE);
            } else {
                coupon_ll.setVisibility(View.VISIBLE);
            }
            couponNum_tv.setText("(" + coupons.getNum() + "张可用)");
            // Package count picks the layout. With 1, the sole package is shown fixed at "¥ 0.00".
            // With 2, the first fills the base row and the second fills the optional row and sets
            // typeId. With more, the list adapter is used.
            int insuranceNum = insuranceList.size();
//            套餐列表处理
            if (insuranceNum == 1) {
                insurance_ll.setVisibility(View.GONE);
                insuranceBasic_rl.setVisibility(View.GONE);
                subInsurance_rl.setVisibility(View.VISIBLE);
                subInsuranceDescBottom_tv.setVisibility(View.VISIBLE);//套餐描述
                subInsuranceDescTop_tv.setVisibility(View.GONE);
                subInsurancePrice_tv.setText("¥ 0.00");
                InsureM insureM = insuranceList.get(0);
                subInsuranceDescBottom_tv.setText(insureM.getDescription());
                subInsuranceTitle_tv.setText(insureM.getTitle());
                typeId = insureM.getType_id();
            } else if (insuranceNum == 2) {
                insurance_ll.setVisibility(View.GONE);
                subInsurance_rl.setVisibility(View.VISIBLE);
                for (int i = 0; i < insuranceList.size(); i++) {
                    InsureM insureM = insuranceList.get(i);
                    if (i == 0) {
                        insuranceText_tv.setText(insureM.getTitle());
                        insurancePrice_tv.setText("¥ " + insureM.getFee());
                    } else {
                        typeId = insureM.getType_id();
                        subInsuranceTitle_tv.setText(insureM.getTitle());
                        subInsuranceDescTop_tv.setText("(" + insureM.getDescription() + ")");
                        subInsurancePrice_tv.setText("¥ " + insureM.getFee());
                    }
                }

            } else if (insuranceNum > 2) {
                insurance_ll.setVisibility(View.VISIBLE);
                subInsurance_rl.setVisibility(View.GONE);
                // The first package with is_must_select 1 goes to the base row and is removed, and
                // the rest are reversed. For example, [A, B(required), C, D] becomes [D, C, A].
                // With no required package the list is left as is, and typeId and typeRequiredId
                // keep their earlier values.
                for (int i = 0; i < insuranceList.size(); i++) {
                    InsureM insureM = insuranceList.get(i);
                    if (insureM.getIs_must_select() == 1) {
                        insuranceText_tv.setText(insureM.getTitle());
                        insurancePrice_tv.setText("¥ " + insureM.getFee());
                        typeRequiredId = insureM.getType_id();
                        typeId = typeRequiredId;
                        insuranceList.remove(insureM);
                        Collections.reverse(insuranceList);
                        break;
                    }
                }
//                显示列表
                insureUpdateD = new InsureUpdateD(this, insuranceList, defaultSelectedInsuranceId);
                insureUpdateD.setOnSelectorClickListener(this);
                insureUpdateD.setOnPromptClickListener(this);
                insurance_lv.setAdapter(insureUpdateD);
            }
            // Read with optString, so a missing key yields an empty string.
            zhimaCreditUrl = jsonObject.optString("zm_auth_url");
            zhimaCreditAlertContent = jsonObject.optString("zm_auth_desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 交车地点
     */
    private void getJiaocheLoacation() {
        // Signed GET of the candidate addresses. There is no loading dialog, and failures are
        // ignored, so the delivery row simply stays unclickable.
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Trade1/Address?",
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("status") == 1) {
                                JSONArray jsonArray = jsonObject.optJSONArray("address");
                                car_addlist = JSON.parseArray(jsonArray instanceof JSONArray ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray), Car_Address.class);
                                // The click listener is attached only here, so the picker can
                                // never open with a null car_addlist.
                                rl_order_jiaocheLocation.setOnClickListener(OrderSubmitActivity.this);
                            } else {
                                ToastUtil.showBottomtoast(OrderSubmitActivity.this, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                    }
                });
    }

    /**
     * Posts the chosen delivery address and, on status 1, shows the server's delivery fee and
     * replaces totalPrice with its "fee". addressId uses getId when present and otherwise
     * getAddress_id, because server-loaded and picker-returned addresses fill different fields.
     */
    private void postJiaocheLocation(Double price) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        if (TextUtils.isEmpty(car_Address.getId())) {
            requestParams.put("addressId", car_Address.getAddress_id());
        } else {
            requestParams.put("addressId", car_Address.getId());
        }
        try {
            // Only a "-200" selection sends the free-form address: URL-encoded UTF-8 text, the
            // delivery price passed in, and the coordinates.
            if (car_selectId.equals("-200")) {
                requestParams.put("address", URLEncoder.encode(car_Address.getAddress(),"utf-8"));
                requestParams.put("sendCarPrice", price.doubleValue());
                requestParams.put("lngX", car_Address.getLngX());
                requestParams.put("latY", car_Address.getLatY());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Trade1/Address?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // A response that triggers the other-login handling, or any status
                            // other than 1, leaves the old fee and total on screen.
                            if (ParamsUtil.isLoginByOtherActivity(content, OrderSubmitActivity.this)) {
                                return;
                            }
                            if (jsonObject.optInt("status") != 1) {
                                return;
                            }else {
                                songchePrice_tv.setText("¥ " + jsonObject.optString("send_car_fee"));
                                totalPrice = Double.valueOf(jsonObject.optString("fee"));
                                totalPrice_tv.setText("¥ " + new DecimalFormat("#.00").format(totalPrice));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        dialogload.dismiss();
                    }
                }));
    }

    /**
     * 提交保险部分
     */
    private void postInsuranceInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        requestParams.put("typeId", typeId);
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Trade1/Protection?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (ParamsUtil.isLoginByOtherActivity(content, OrderSubmitActivity.this)) {
                                return;
                            }
                            if (jsonObject.optInt("status") != 1) {
                                ToastUtil.showBottomtoast(OrderSubmitActivity.this, jsonObject.optString("info"));
                                return;
                            }else {
                                totalPrice = Double.valueOf(jsonObject.optString("fee"));
                                totalPrice_tv.setText("¥ " + new DecimalFormat("#.00").format(totalPrice));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        dialogload.dismiss();
                    }
                }));
    }

    /**
     * 提交订单
     */
    private void submitOrderInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        if (autoMatch_sb.isChecked()) {
            requestParams.put("isAutoRequest", "1");
        } else {
            requestParams.put("isAutoRequest", "0");
        }
        // An empty id or "-1" means no coupon, so couponId is left out of the request.
        if (!TextUtils.isEmpty(coupons.getId_encrypt()) && !coupons.getId_encrypt().equals("-1")) {
            requestParams.put("couponId", coupons.getId_encrypt());
        }
        dialogload.show();
        dialogload.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Trade1/Submit?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (ParamsUtil.isLoginByOtherActivity(content, OrderSubmitActivity.this)) {
                                return;
                            }
                            // The server's info text is toasted for every non-login response,
                            // before status is checked.
                            ToastUtil.showBottomtoast(OrderSubmitActivity.this, jsonObject.optString("info"));
                            if (jsonObject.optInt("status") == 1) {
                                // carType 为 8 时直接进入订单详情，不支付定金
                                if (carType == 8) {
                                    Intent intent = new Intent(OrderSubmitActivity.this, OrderDetailActivity.class);
                                    intent.putExtra("orderId", tradeId);
                                    startActivity(intent);
                                } else {
                                    payMethodDialog.startPay();
                                }
                            } else {
                                ToastUtil.showBottomtoast(OrderSubmitActivity.this, jsonObject.optString("info"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        dialogload.dismiss();
                    }
                }));
    }

    /**
     * 检查订单是否符合提交条件
     */
    private void checkInfo() {
        // The button is unclickable while the checks run and becomes clickable again once they
        // finish.
        submit_btn.setClickable(false);
        // Checks run in order and stop at the first failure: address, then oil method, then total.
        // For example, with an address and oil type set but a total of 0, only the "合计费用不能为空"
        // toast appears.
        if (car_Address == null) {
            ToastUtil.showBottomtoast(OrderSubmitActivity.this, "请设置交车位置");
        } else if (TextUtils.isEmpty(oilType)) {
            ToastUtil.showBottomtoast(OrderSubmitActivity.this, "请设置油费计算方式");
        } else if (totalPrice == 0) {
            ToastUtil.showBottomtoast(OrderSubmitActivity.this, "合计费用不能为空");
        }else {
            submit_btn.setClickable(true);

            // Type 8 needs no earnest, so the order is posted immediately; other types open the
            // pay method chooser, and its pay button leads back to submitOrderInfo.
            if (carType == 8) {
                submit_btn.setText("提交订单");
                submitOrderInfo();
            } else {
                // 其他获取定金
                payMethodDialog.showPayMethodDialog();
            }
        }
        submit_btn.setClickable(true);
    }

    @Override
    public void goBack() {
        // Arriving from either flag opens the order detail with from_dz true and from 0 before
        // this screen closes; otherwise the screen just closes.
        if (from_cz||from_dz) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("orderId", tradeId);
            intent.putExtra("from_dz", true);
            intent.putExtra("from", 0);
            startActivity(intent);
        }
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Acts only on RESULT_OK. The codes are: 10 for the UnionPay control, 100 for the address
     * picker, 101 for oil, 102 for coupons, 2583 to reload and 2584 to go to the detail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10://银联交易结果通知接口
                    unappresult = "0";
                /*
                 * 支付控件返回字符串:success、fail、cancel 分别代表支付的三种状态
				 */
                    if (mIntent == null) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else {
                        String result = mIntent.getExtras().getString("pay_result");
                        if (result.equalsIgnoreCase("success")) {
                            unappresult = "1";
                        } else if (result.equalsIgnoreCase("fail")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        } else if (result.equalsIgnoreCase("cancel")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        }
                    }
                    // loadDialog is the base class's dialog; it is dismissed below right after the
                    // notify request is sent, not when it answers.
                    loadDialog.show();
                    try {

                        // Reports the outcome to PayNotify with the pay id from payMethodDialog
                        // and channel "unapp". The response is ignored, and navigation below does
                        // not wait for it.
                        RequestParams requestParamspay = new RequestParams();
                        requestParamspay.put("result", unappresult);
                        requestParamspay.put("orderId", tradeId);
                        requestParamspay.put("payId", payMethodDialog.getUnappid());
                        requestParamspay.put("channel", "unapp");
                        BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "pay2/PayNotify?",
                                ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {

                                    @Override
                                    public void onSuccess(String response) {

                                    }

                                    @Override
                                    public void onFailure(Throwable e, String data) {


                                    }
                                });
                    } catch (Exception e) {
                        LogUtil.e(TAG,e.getMessage());
                    }
                    // Success and failure navigate the same way and differ only in the toast:
                    // from_dz goes to the order detail, anything else returns RESULT_OK and
                    // closes.
                    if (unappresult.equals("1")) {
                        ToastUtil.showBottomtoast(this, "本次支付成功");
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (from_dz) {
                            toDetail();
                            return;
                        }else {
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrent();
                            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                        }

                    } else {
                        ToastUtil.showBottomtoast(this, PAY_INFO);
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (from_dz) {
                            toDetail();
                            return;
                        }else {
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrent();
                            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                        }
                    }
                    break;
                case 2584:
                    toDetail();
                    break;
                case 100:
                    // The picker returns a serialized address, and its getId becomes the new
                    // selection id.
                    car_Address = (Car_Address) mIntent.getSerializableExtra("Car_Address");
                    car_selectId = car_Address.getId();
                    // The price text has "元" stripped before parsing, so "30元" gives 30.0.
                    songchePrice = SystemUtils.parseDouble(car_Address.getPrice().replace("元",""));
                    // Types "2" and "-200" show the delivery row unless the fee's integer part is
                    // 0, so 0.5 hides it. Other types always hide the row. The fee is then posted
                    // so the server recalculates the total.
                    if (car_Address.getType().equals("2")||car_Address.getType().equals("-200")){
                        if (Double.valueOf(songchePrice).intValue()==0){
                            songche_ll.setVisibility(View.GONE);
                        }else{
                            songche_ll.setVisibility(View.VISIBLE);
                            songchePrice_tv.setText("¥ " + songchePrice);
                        }
                        location_tv.setText(car_Address.getAddress());
                    }else {
                        songche_ll.setVisibility(View.GONE);
                        location_tv.setText(car_Address.getAddress());
                    }
                    postJiaocheLocation(songchePrice);
                    break;
                case 101:
                    // The returned type becomes oilType, which checkInfo requires. Nothing is
                    // posted to the server here.
                    oilDesc = mIntent.getStringExtra("desc");
                    oilType = mIntent.getStringExtra("type");
                    youfeiType_tv.setText(oilDesc);
                    break;
                case 102:
                    // Worked example for a chosen coupon: total 500 with a 20 coupon applied,
                    // choosing a coupon with coupon_fee 30 gives 500 + 20 = 520, then 520 − 30 =
                    // 490, and the available count drops by one. When the coupon_fee extra is
                    // empty, couponPrice keeps its old value.
                    Coupons returnCoupons = (Coupons) mIntent.getSerializableExtra("coupons");
                    if (returnCoupons != null) {
                        // The coupon applied so far is added back before the new one is taken off.
                        if (!"-1".equals(coupons.getId_encrypt())) {
                            totalPrice += couponPrice;
                        }
                        if (!StringUtil.isEmpty(mIntent.getStringExtra("coupon_fee"))) {
                            couponPrice = Double.valueOf(mIntent.getStringExtra("coupon_fee"));
                        }
                        coupons.setId_encrypt(returnCoupons.getId_encrypt());
                        coupons.setId(returnCoupons.getId());
                        coupons.setMoney(returnCoupons.getMoney());
                        couponPrice_tv.setText("- ¥ " + new DecimalFormat("#.00").format(Double.valueOf(coupons.getMoney())));
                        coupons.setNum(coupons.getNum() - 1);
                        totalPrice -= couponPrice;
                    } else {
                        // A null return clears the coupon: the id becomes "-1", the money "0", the
                        // count goes up by one and couponPrice is added back, so 490 returns to
                        // 520.
                        coupons.setId_encrypt("-1");
                        coupons.setId("-1");
                        coupons.setMoney("0");
                        couponPrice_tv.setText("请选择");
                        coupons.setNum(coupons.getNum() + 1);
                        totalPrice += couponPrice;
                    }
                    couponNum_tv.setText("(" + coupons.getNum() + "张可用)");
                    totalPrice_tv.setText("¥ " + new DecimalFormat("#.00").format(totalPrice));
                    break;
                case 2583:
                    // Reloads the whole order from the server through the same path as the first
                    // load.
                    doConnect(this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转订单详情并关闭当前页面
     */
    private void toDetail() {
        // from_dz is added only when true, and paySuccess 1 only when unappresult is "1"; the
        // current screen always closes afterwards.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderId", tradeId);
        if (from_dz) {
            intent.putExtra("from_dz", from_dz);
        }
        if (unappresult.equals("1")) {
            intent.putExtra("paySuccess", 1);
        }
        startActivity(intent);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);

    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS event trace before handling it.
        NBSEventTrace.onClickEvent(view);
        // This shared intent is used only by the oil and coupon cases; the other cases build their
        // own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_order_jiaocheLocation:
                if (car_addlist != null) {
                    // Opens the address picker with the current selection id, the car id, the
                    // current address when set and the loaded list; the choice returns as request
                    // 100.
                    Intent intent_jiaoche = new Intent(this, Jiaoche_loc.class);
                    intent_jiaoche.putExtra("selectId", car_selectId);
                    intent_jiaoche.putExtra("carItemId", carId);
                    if (car_Address != null) {
                        intent_jiaoche.putExtra("caraddSelect", car_Address);
                    }
                    intent_jiaoche.putExtra("car_addlist", (Serializable) car_addlist);
                    startActivityForResult(intent_jiaoche, 100);
                    overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                }
                break;
            case R.id.rl_order_oilCost:
                // The oil screen opens only once bindData has set oilType, and its result returns
                // as request 101.
                if (tradeId != null && oilType != null) {
                    intent.setClass(this, OilCalculateA.class);
                    intent.putExtra("tradeId", tradeId);
                    intent.putExtra("type", oilType);
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.iv_order_carRent_help:
                // The three help icons show the remark texts from bindData and do nothing while
                // their text is empty.
                if (!TextUtils.isEmpty(rentPrompt)) {
                    showPrompt(rentPrompt);
                }
                break;
            case R.id.iv_order_baseInsure_help:
                // Opens the insurance explanation page in UrlIntentDefault with isHaveGuide set.
                Intent mIntent = new Intent(this, UrlIntentDefault.class);
                mIntent.putExtra("isHaveGuide", true);
                mIntent.putExtra("url", "http://www.carrental.example/Inapp/baoxian/baoxianshuoming.html");
                startActivity(mIntent);
                break;
            case R.id.ll_order_coupon:
                // Passes the current coupon state and the order id; the selection returns as
                // request 102.
                if (coupons != null) {
                    intent.setClass(this, CouponsA.class);
                    intent.putExtra("CouponsA", coupons);
                    intent.putExtra("orderId", tradeId);
                    startActivityForResult(intent, 102);
                }
                break;
            case R.id.iv_order_zucheyajin_help:
                if (!TextUtils.isEmpty(depositPrompt)) {
                    showPrompt(depositPrompt);
                }
                break;
            case R.id.iv_order_zuchedingjin_help:
                if (!TextUtils.isEmpty(dingjinPrompt)) {
                    showPrompt(dingjinPrompt);
                }
                break;
            case R.id.im_auto_match_dismiss_order:
                String content = "\t如果该订单在25分钟后车主未响应或拒单，我们将自动为您匹配品牌、价格和距离相近的车辆。";
                showPrompt("推荐说明", content);
                break;
            case R.id.btn_orderPayBtn:
                // Submission goes on to checkInfo only while isNetworkClickable is true, and
                // networkNotClickable is called before the checks run.
                delayedClickable();
                if (isNetworkClickable) {
                    networkNotClickable();
                    checkInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectorClicked(InsureM insureM, boolean isAllCancel) {
        // Clearing every optional package falls back to the required type; otherwise the chosen
        // package's type is posted, and the server's new fee updates the total.
        if (isAllCancel) {
            typeId = typeRequiredId;
        } else {
            typeId = insureM.getType_id();
        }
        postInsuranceInfo();
    }

    @Override
    public void onPromptViewClicked(String content) {
        // Empty prompt text from the adapter is ignored.
        if (!TextUtils.isEmpty(content)) {
            showPrompt(content);
        }
    }

    @Override
    public void onPayButtonClicked() {
        // The order is posted first, and submitOrderInfo starts the payment only after the server
        // accepts it.
        submitOrderInfo();
    }

}
