/*
 * Shows one passenger carpool order and, when the order is awaiting payment, starts a WeChat
 * payment for it. initView takes order_id from the launching intent, binds every view in initCtl
 * and then fetches the order detail; onNewIntent repeats the fetch for a new id. A successful
 * response is parsed into orderDetailModel, and showContextOrder picks a layout from order_status:
 * one status hands off to RenterCarPoolDetailActivity, and others show the amounts with a pay
 * button, a completed receipt with sharing, or a cancellation panel. Tapping pay with the
 * agreement box checked calls getPayData, which sends pricePayForCoupons and passes the returned
 * signing fields to WechatPay.
 */
package com.dalribex.carpool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.RenterOrderCarPoolDetailModel;
import com.dalribex.model.WechatPay;
import com.dalribex.view.pop.ShareTripPopUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.wxapi.WXPayEntryActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 付款
 */
public class PayActivity extends AbstractBaseActivity {

    /**
     * Dialog used only by getPayData; the detail request uses the inherited loadDialog instead, so
     * the two requests never dismiss each other's indicator.
     */
    private ActivityDialog dialogload;
    private RelativeLayout actionBarRelativeLayout;
    /**
     * Comes from the "order_id" intent extra and is replaced in onNewIntent; it is sent as orderId
     * in both requests and handed to the share popup.
     */
    private String order_id;
    /**
     * Assigned only when the detail response has status 1, just before showContextOrder reads it.
     */
    private RenterOrderCarPoolDetailModel orderDetailModel;
    private Button ride_drivering_tv;//立即支付
    private MLoadingView londingView_rl;
    private LinearLayout main_ll;
    private ImageDownloader imageLoader;
    private ImageView avatar_im;//头像
    private TextView avatar_name_tv;//名字
    private TextView avatar_trip_info;//信息
    private TextView avatar_trip_number;//次数（暂时没有用到）
    private ImageView avatar_img_sex;
    private ImageView avatar_img_idcard;
    private ImageView avatar_img_driving_licence;
    private ImageView avatar_owner_phone;//打电话
    /**
     * Filled in showContextOrder; until then it is null, so the dial click handler does nothing.
     */
    private String avatar_owner_phone_str;//电话号码

    private TextView pay_status_tv;//状态
    private TextView pay_money_tv;//钱
    private TextView car_money_tv;//钱
    private TextView attach_person_num_tv;//钱
    private TextView person_money_tv;//钱
    private LinearLayout coupon_money_ll;
    private TextView coupon_money_tv;//钱
    private TextView real_pay_money_tv;//钱
    private LinearLayout weixing_pay_ll;
    private CheckBox agreeCheckBox;
    /**
     * Working copy of wait_fee with its last character removed; it is copied into
     * pricePayForCoupons.
     */
    private String pricePay;//应付金额
    /**
     * Sent as the amount in getPayData and assigned only in the awaiting-payment branch of
     * showContextOrder.
     */
    private String pricePayForCoupons;
    private ImageView pay_share_iv;//分享
    private ShareTripPopUtil sharePop;//分享弹窗

    //取消状态
    private RelativeLayout carpool_pay_cancel_ll;
    private TextView pay_cancel_date_tv;
    private TextView pay_cancel_from_tv;
    private TextView pay_cancel_to_tv;//to
    private TextView pay_cancel_money_tv;//退款金额
    private TextView pay_cancel_cancel_info_tv;//取消原因


    @Override
    public int bindLayout() {
        return R.layout.carpool_pay_main_activity;
    }

    @Override
    public void initView(View view) {
        // Kept as the anchor view passed to ShareTripPopUtil when the share icon is tapped.
        actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.c_head);
        initTitle();
        my_title.setText("确认支付");
        // Read before initCtl so that the retry listener there can test it for emptiness.
        order_id = getIntent().getStringExtra("order_id");
        dialogload = Loading.transparentLoadingDialog(context);
        // Title back does the same three steps as the hardware back key in onKeyDown: finish this
        // screen, finish any WXPayEntryActivity by class name, then goBack.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
                ActivityManager.finishByActivityName(WXPayEntryActivity.class.getName());
                goBack();
            }
        });

        // initCtl must run before the detail request, because its callbacks write into the views
        // bound there.
        initCtl();
        // With no order id the request is skipped, and both main_ll and the loading view stay
        // hidden.
        if (!TextUtils.isEmpty(order_id)) {
            getRenterOrderDetail();
        }
    }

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
    public void destroy(Context mContext) {

    }

    /**
     * Back is consumed (returns true) so the default handling does not run after the custom close
     * sequence.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityManager.finishByActivityName(WXPayEntryActivity.class.getName());
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Handles a relaunch of this existing instance; unlike initView, the new id is fetched without
     * an emptiness check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        order_id = intent.getStringExtra("order_id");
        getRenterOrderDetail();
    }

    /**
     * 拼车 乘客我的行程详情
     */
    private void getRenterOrderDetail() {
        // The request handle is attached to loadDialog through setRequest.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("orderId", order_id);
        String url = Constants.INTER + "RenterOrderCarPool/Detail?";
        loadDialog.setRequest(BJApplication
                .getHttpClientProcessor()
                .get(context, url,
                        ParamsUtil.getSignParams("get", params),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                if (loadDialog.isShowing())
                                    loadDialog.dismiss();
                                // The body is processed only when
                                // ParamsUtil.isLoginByOtherActivity returns false for it.
                                if (!ParamsUtil.isLoginByOtherActivity(content, PayActivity.this)) {
                                    if (!StringUtil.isEmpty(content)) {
                                        try {
                                            JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                            // getInt throws when "status" is missing, which falls
                                            // into the catch; a non-1 status, a parse failure and
                                            // an empty body all produce the same toast.
                                            int status = json.getInt("status");
                                            if (status == 1) {
                                                orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util.parserJson2Object(content, RenterOrderCarPoolDetailModel.class);
                                                showContextOrder();
                                            } else {
                                                ToastUtil.showBottomtoast(PayActivity.this, "服务器返回错误,请稍后再试！");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showBottomtoast(PayActivity.this, "服务器返回错误,请稍后再试！");
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(PayActivity.this, "服务器返回错误,请稍后再试！");
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                if (loadDialog.isShowing())
                                    loadDialog.dismiss();
                                ToastUtil.showBottomtoast(PayActivity.this, "宝亲!您的网络不给力哦");
                                showNetError();
                            }
                        }));
    }

    /**
     * 请求Pay
     */
    public void getPayData() {
        // Shown here and dismissed in both callbacks, whatever the outcome.
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", order_id);
        requestParamspay.put("channel", "wxapp");
        // pricePayForCoupons is assigned only when the order was shown in the awaiting-payment
        // state, so the pay button normally appears with it set.
        requestParamspay.put("amount", pricePayForCoupons);
        String url_pay = Constants.INTER + "Pay2/GetOrderCarPool?";
        BJApplication
                .getHttpClientProcessor()
                .get(context, url_pay, ParamsUtil.getSignParams("get", requestParamspay),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                dialogload.dismiss();
                                // Unlike the detail request, this uses the
                                // isLoginByOtherActivityFinish variant and casts context to
                                // Activity.
                                if (!ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                                    try {
                                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                                        int status = json.getInt("status");
                                        // optString returns "" and optInt returns 0 for missing
                                        // keys, so WechatPay gets those defaults rather than an
                                        // exception.
                                        if (status == 1) {
                                            String prepayid = json.optString("prepayid");
                                            String noncestr = json.optString("noncestr");
                                            int timestamp = json.optInt("timestamp");
                                            String sign = json.optString("sign");
                                            new WechatPay(PayActivity.this, prepayid, noncestr,
                                                    timestamp, sign,order_id).startPay();
                                            // The order id is stored on the application object
                                            // after startPay, so code outside this activity can
                                            // read which order was paid.
                                            BJApplication.getInstance().orderId = order_id;
                                        } else {
                                            // A non-1 status shows the server's "info" text;
                                            // getString throws if it is absent, and that exception
                                            // is only printed.
                                            ToastUtil.showBottomtoast(context, json.getString("info"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
                                error.printStackTrace();
                                dialogload.dismiss();
                            }
                        });
    }

    /**
     * Binds every view and listener; main_ll, the loading view and the cancel panel start hidden,
     * and showContextOrder or showNetError reveals the right one.
     */
    private void initCtl() {
        main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
        main_ll.setVisibility(View.GONE);
        // 网络加载
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int TYPE) {
                // Only a TYPE of 0 with a known order id triggers a new detail request.
                if (TYPE == 0 && !TextUtils.isEmpty(order_id)) {
                    getRenterOrderDetail();
                }

            }
        });
        londingView_rl.setVisibility(View.GONE);
        //取消状态布局
        carpool_pay_cancel_ll = (RelativeLayout) findViewById(R.id.carpool_pay_cancel_ll);
        carpool_pay_cancel_ll.setVisibility(View.GONE);

        imageLoader = new ImageDownloader(this);
        // 头像信息
        View avatar_phone = findViewById(R.id.c_avatar_phone_info);
        avatar_im = (ImageView) avatar_phone.findViewById(R.id.avatar_order_car_info_iv);
        avatar_name_tv = (TextView) avatar_phone.findViewById(R.id.name_order_car_info_tv);
        avatar_trip_info = (TextView) avatar_phone.findViewById(R.id.date_order_car_info_tv);
        avatar_trip_number = (TextView) avatar_phone.findViewById(R.id.status_order_car_info_tv);
        avatar_trip_number.setVisibility(View.GONE);
        avatar_img_sex = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img1);
        avatar_img_idcard = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img2);
        avatar_img_driving_licence = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img3);
        avatar_owner_phone = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_phone_img1);
        avatar_owner_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
                    SystemUtils.dialPhone(PayActivity.this, avatar_owner_phone_str);
                }
            }
        });
        pay_status_tv = (TextView) findViewById(R.id.pay_status_tv);
        pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
        car_money_tv = (TextView) findViewById(R.id.car_money_tv);
        attach_person_num_tv = (TextView) findViewById(R.id.attach_person_num_tv);
        person_money_tv = (TextView) findViewById(R.id.person_money_tv);
        coupon_money_ll = (LinearLayout) findViewById(R.id.coupon_money_ll);
        coupon_money_tv = (TextView) findViewById(R.id.coupon_money_tv);
        real_pay_money_tv = (TextView) findViewById(R.id.real_pay_money_tv);
        weixing_pay_ll = (LinearLayout) findViewById(R.id.weixing_pay_ll);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeChb);
        // Checking the box only shows and enables the pay button, and unchecking leaves it as is;
        // the click handler below checks isChecked again before paying.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ride_drivering_tv is assigned a few lines later, but this listener runs only on
                // a later user check, by which time the field is set.
                if (isChecked) {
                    ride_drivering_tv.setVisibility(View.VISIBLE);
                    ride_drivering_tv.setEnabled(true);
                }
            }
        });
        ride_drivering_tv = (Button) findViewById(R.id.ride_done_btn);
        ride_drivering_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (agreeCheckBox.isChecked()) {
                    getPayData();
                }
            }
        });
        pay_share_iv = (ImageView) findViewById(R.id.pay_share_iv);
        pay_share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A new popup is built on every tap with the current order id and the action bar
                // as its anchor; the result text of a completed share is shown as a toast.
                sharePop = new ShareTripPopUtil(context, true, order_id, actionBarRelativeLayout, 1, 31, 0, 1);
                sharePop.getUrlAddress();//分享的时候记录
                sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
                    @Override
                    public void onShareCompleted(int shareType, String info) {
                        ToastUtil.showBottomtoast(context, info);
                    }
                });
            }
        });

        // These fields are looked up inside the cancel panel rather than the whole layout, so they
        // resolve within that subtree.
        pay_cancel_date_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_date_tv);
        pay_cancel_from_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_from_tv);
        pay_cancel_money_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_money_tv);
        pay_cancel_to_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_to_tv);
        pay_cancel_cancel_info_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_cancel_info_tv);

    }

    /**
     * Used on network failure; it leaves the cancel panel untouched.
     */
    private void showNetError() {
        londingView_rl.setVisibility(View.VISIBLE);
        main_ll.setVisibility(View.GONE);
    }

    /**
     * 显示订单页面信息
     */
    private void showContextOrder() {
        // The avatar header is filled for every status before the status branch decides which body
        // to show.
        londingView_rl.setVisibility(View.GONE);
        //头像
        imageLoader.display(avatar_im, orderDetailModel.publicHead.avatar);
        avatar_name_tv.setText(orderDetailModel.publicHead.userName);
        avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count + "次");
        // contains("1") matches any sex value holding the character 1, so "1" and "10" both give
        // the boy icon; any other value, "" included, gives the girl icon.
        if (orderDetailModel.publicHead.sex.contains("1")) {
            avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
        } else {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        if ("1".equals(orderDetailModel.publicHead.identity_status)) {          // 证件认证成功
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {    // 驾驶证认证成功
            avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
        }
        avatar_owner_phone_str = orderDetailModel.publicHead.mobile;
        // Status 20200 opens RenterCarPoolDetailActivity with the same order_id and finishes this
        // screen through ActivityManager, so none of the payment layout is shown.
        if (orderDetailModel.publicOrder.order_status == 20200) {//跳转到行程详情
            Intent intent = new Intent(PayActivity.this, RenterCarPoolDetailActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            ActivityManager.finishCurrent();
        } else {
            // Status 40200 is the only branch that shows weixing_pay_ll and the pay button and
            // that sets the amount used for payment.
            if (orderDetailModel.publicOrder.order_status == 40200) {
                main_ll.setVisibility(View.VISIBLE);
                weixing_pay_ll.setVisibility(View.VISIBLE);
                pay_status_tv.setText("等待支付");
                my_title.setText("确认支付");
                pay_money_tv.setText(orderDetailModel.detail.price);
                car_money_tv.setText(orderDetailModel.detail.renter_price);
                String attach_personString = "随行人员费用" + "（" + orderDetailModel.detail.together_person + "人）";
                attach_person_num_tv.setText(attach_personString);
                person_money_tv.setText(orderDetailModel.detail.attach_price);
                coupon_money_tv.setText(orderDetailModel.detail.coupon_fee + "元");
                real_pay_money_tv.setText(orderDetailModel.detail.wait_fee);
                pricePay = orderDetailModel.detail.wait_fee;
                // Drops the final character of wait_fee; for a six-character value only the first
                // five remain, and substring needs at least one character.
                pricePay = pricePay.substring(0, pricePay.length() - 1);//应付多少钱
                pricePayForCoupons = pricePay;
                ride_drivering_tv.setVisibility(View.VISIBLE);
            } else if (orderDetailModel.publicOrder.order_status == 80200) {
                coupon_money_ll.setEnabled(false);
                main_ll.setVisibility(View.VISIBLE);
                pay_status_tv.setText("成功支付");
                my_title.setText("已完成");
                pay_money_tv.setText(orderDetailModel.detail.price);
                car_money_tv.setText(orderDetailModel.detail.renter_price);
                String attach_personString = "随行人员费用" + "（" + orderDetailModel.detail.together_person + "人）";
                attach_person_num_tv.setText(attach_personString);
                person_money_tv.setText(orderDetailModel.detail.attach_price);
                coupon_money_tv.setText(orderDetailModel.detail.coupon_fee + "元");
                pay_share_iv.setVisibility(View.VISIBLE);

            } else if (orderDetailModel.publicOrder.order_status == 10301) {
                my_title.setText("已取消");
                carpool_pay_cancel_ll.setVisibility(View.VISIBLE);
                pay_cancel_date_tv.setText(orderDetailModel.detail.begin_time);
                pay_cancel_from_tv.setText(orderDetailModel.detail.begin_address);
                pay_cancel_money_tv.setText(orderDetailModel.detail.price);
                pay_cancel_to_tv.setText(orderDetailModel.detail.end_address);
                pay_cancel_cancel_info_tv.setText(orderDetailModel.detail.cancel_title);
            }
        }
    }
}
