/*
 * Loads one carpool order, identified by the "order_id" extra, and renders it by order status,
 * letting the renter pick a coupon and pay through WeChat. initView wires the views in initCtl and
 * then calls getRenterOrderDetail, whose success callback fills orderDetailModel and hands off to
 * showContextOrder. The coupon row opens CouponsActivity with request code 102, and
 * onActivityResult sends the choice through postCouponInfo, whose reply replaces
 * pricePayForCoupons. The pay button calls getPayData, which sends pricePayForCoupons as the
 * amount and starts a WechatPay with the returned prepay fields. Both back paths also close
 * WXPayEntryActivity through ActivityManager.
 */
package com.dalribex.activity.carpool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.CouponsActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.Coupons;
import com.dalribex.model.RenterOrderCarPoolDetailModel;
import com.dalribex.model.WechatPay;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Json2Util;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pop.ShareCouponInfoUtil;
import com.dalribex.view.pop.ShareTripPopUtil;
import com.dalribex.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members it does not declare, inherited from AbstractBaseActivity: context, loadDialog,
 * title_back, my_title, initTitle and goBack.
 */
public class PayActivity extends AbstractBaseActivity {

    /* 出行次数 */
    private TextView avatar_trip_info;
    /* 状态（隐藏） */
    private TextView avatar_trip_number;
    /* 电话 */
    private ImageView avatar_owner_phone;
    /* 分享 */
    private ImageView avatar_owner_share;
    /* 电话号码 */
    private String avatar_owner_phone_str;

    /**
     * Filled from publicHead.avatar by the image loader in showContextOrder, using the options
     * built in initCtl.
     */
    private ImageView avatar_im;

    /**
     * Shows publicHead.userName once the detail has loaded.
     */
    private TextView avatar_name_tv;

    /* 重新加载信息的View */
    private MLoadingView londingView_rl;
    /* 主要布局 */
    private LinearLayout main_ll;

    /**
     * Transparent loading dialog built in initView and used by getPayData and postCouponInfo,
     * while the inherited loadDialog covers only the detail request.
     */
    private ActivityDialog dialogload;

    /**
     * Null until the first successful detail load. The coupon row listener checks it for null
     * before reading detail.coupon_id and detail.coupon_fee.
     */
    private RenterOrderCarPoolDetailModel orderDetailModel;
    /* 订单号 */
    private String order_id;
    /* 日期 */
    private TextView pay_cancel_date_tv;
    /* 候车地点 */
    private TextView pay_cancel_from_tv;
    /* 应付车费 */
    private TextView pay_cancel_money_tv;
    /* 目的地点 */
    private TextView pay_cancel_to_tv;
    /* 取消信息 */
    private TextView pay_cancel_cancel_info_tv;
    /* 已取消 */
    private RelativeLayout carpool_pay_cancel_ll;
    /* 支付状态 */
    private TextView pay_status_tv;
    /* 支付金额 */
    private TextView pay_money_tv;
    /* 车费金额 */
    private TextView car_money_tv;
    /* 附加金额 */
    private TextView add_price_tv;
    /* 乘客数 */
    private TextView attach_person_num_tv;
    /* 乘客金额 */
    private TextView person_money_tv;
    /* 折扣优惠 */
    private TextView coupon_money_tv;
    /* 折扣优惠布局 */
    private LinearLayout coupon_money_ll;
    /* 实际支付 */
    private TextView real_pay_money_tv;
    /* 微信布局 */
    private LinearLayout weixing_pay_ll;

    /**
     * The pay button (ride_done_btn). Only the awaiting-payment branch of showContextOrder makes
     * it visible, and a tap pays only while agreeCheckBox is checked.
     */
    private Button ride_drivering_tv;

    /**
     * Hidden only in the completed branch of showContextOrder.
     */
    View bottom_line;
    /**
     * A single instance reused across picks. It is seeded from the order detail before
     * CouponsActivity opens, then overwritten by the picker result, or set to "-1", "-1" and "0"
     * when nothing is returned.
     */
    private Coupons coupons = new Coupons();

    /* 分享 */
    private ShareTripPopUtil sharePop;
    /**
     * Assigned only in the awaiting-payment branch and then copied into pricePayForCoupons, with
     * no other reader.
     */
    private String pricePay;
    /**
     * Written by showContextOrder and postCouponInfo and read only by getPayData as the "amount"
     * parameter.
     */
    private String pricePayForCoupons;
    /**
     * The c_head header view, handed to ShareTripPopUtil on each share tap.
     */
    private RelativeLayout actionBarRelativeLayout;

    /**
     * Checked by default in initCtl, and it gates the pay button.
     */
    private CheckBox agreeCheckBox;
    /**
     * The sex, ID card and driving licence icons are set in showContextOrder from publicHead
     * flags. When a flag does not match, the icon keeps whatever the layout gives it.
     */
    private ImageView avatar_img_sex;
    private ImageView avatar_img_idcard;
    private ImageView avatar_img_driving_licence;


    /**
     * Supplies the layout the base class inflates before initView runs.
     */
    @Override
    public int bindLayout() {
        return R.layout.carpool_pay_main_activity;
    }


    /**
     * initTitle must run before my_title is used. initCtl must run before getRenterOrderDetail,
     * because the response callback writes to the views it looks up.
     */
    @Override
    public void initView(View view) {

        actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.c_head);
        initTitle();
        my_title.setText("确认支付");
        order_id = getIntent().getStringExtra("order_id");
        dialogload = Loading.transparentLoadingDialog(context);
        // The title back arrow does the same as the hardware Back key: it finishes this screen,
        // closes any WXPayEntryActivity, then calls goBack.
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PayActivity.this.finish();
                ActivityManager.finishByActivityName(WXPayEntryActivity.class.getName());
                goBack();
            }
        });

        initCtl();


        // A missing or empty id skips loading, so main_ll stays hidden as initCtl left it.
        if (!TextUtils.isEmpty(order_id)) {
            // 获取 订单信息
            getRenterOrderDetail();
        }
    }

    /**
     * Back is consumed (returns true) and handled like the title arrow. All other keys fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityManager.finishByActivityName(WXPayEntryActivity.class.getName());
            goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * The base class lifecycle hooks are left empty. Loading is driven from initView and
     * onNewIntent instead.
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
    public void destroy(Context mContext) {

    }

    /**
     * When the running instance is reused, it takes the new order id and reloads at once, without
     * the empty check initView applies.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        order_id = intent.getStringExtra("order_id");
        // 获取 订单信息
        getRenterOrderDetail();
    }

    /**
     * Sends a signed GET with orderId to RenterOrderCarPool/Detail. Only status 1 is parsed and
     * rendered. Any other status, an empty body or any exception, including one thrown while
     * rendering, ends in the same server-error toast.
     */
    private void getRenterOrderDetail() {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", order_id);
        String url = Constants.INTER + "RenterOrderCarPool/Detail?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context,
                url,
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // When ParamsUtil.isLoginByOtherActivity reports true for this response,
                        // nothing else is done.
                        if (ParamsUtil.isLoginByOtherActivity(result, PayActivity.this))
                            return;
                        if (!StringUtil.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    // showContextOrder runs inside this try, so a null field or a
                                    // bad substring in the model lands in the catch below.
                                    orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util.parserJson2Object(result, RenterOrderCarPoolDetailModel.class);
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

                    @Override
                    public void onFailure(Throwable error, String data) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(PayActivity.this, "宝亲!您的网络不给力哦");
                        // A transport failure swaps the main layout for the retry view, whose
                        // callback in initCtl calls this method again.
                        showNetError();
                    }
                }));

    }

    /**
     * Sends a signed GET with the order id, the "wxapp" channel and pricePayForCoupons as the
     * amount. On status 1 it builds a WechatPay from the reply and starts it. Otherwise it shows
     * the server's info text.
     */
    public void getPayData() {
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", order_id);// 订单号
        requestParamspay.put("channel", "wxapp");// 渠道，wxapp为微信第三方
        requestParamspay.put("amount", pricePayForCoupons);// 付款金额

        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetOrderCarPool?",
                ParamsUtil.getSignParams("get", requestParamspay), new BaseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        dialogload.dismiss();
                        // Uses the isLoginByOtherActivityFinish variant and casts context to
                        // Activity, unlike the detail request.
                        if (ParamsUtil.isLoginByOtherActivityFinish(result, (Activity) context))
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                // optString and optInt return "" and 0 for absent keys, so a reply
                                // missing prepay fields still reaches startPay with those
                                // defaults.
                                new WechatPay(PayActivity.this
                                        , jsonObject.optString("prepayid")
                                        , jsonObject.optString("noncestr"),
                                        jsonObject.optInt("timestamp"),
                                        jsonObject.optString("sign"),
                                        order_id).startPay();// 微信支付对象
                                // The order id and indexPay are stored on the shared BJApplication
                                // instance after startPay is called, where other screens can read
                                // them.
                                BJApplication.getInstance().orderId = order_id;
                                BJApplication.getInstance().indexPay = 3;
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            // A malformed reply is only printed, and the dialog was already
                            // dismissed, so the user sees no message. The failure path below
                            // likewise shows nothing.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        error.printStackTrace();
                        dialogload.dismiss();
                    }
                });

    }

    /**
     * Built once in initCtl. The nav_user drawable stands in while loading, for an empty URI and
     * on failure, and images are decoded as RGB_565 with disk and memory caching.
     */
    private DisplayImageOptions options;

    /**
     * Looks up and wires every view, then hides the main layout, the retry view and the cancelled
     * layout until showContextOrder reveals the one that fits the order.
     */
    private void initCtl() {
        options = new DisplayImageOptions.Builder()//
                .cacheOnDisk(true)//
                .cacheInMemory(true)//
                .showImageForEmptyUri(R.drawable.nav_user)//
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
                .showImageOnFail(R.drawable.nav_user)//
                .showImageOnLoading(R.drawable.nav_user)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .build();
        main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
        main_ll.setVisibility(View.GONE);
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // The retry view reloads only for TYPE 0, and only while an order id is known.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                if (TYPE == 0) {
                    if (!TextUtils.isEmpty(order_id)) {
                        // 获取 订单信息
                        getRenterOrderDetail();
                    }
                }
            }
        });
        londingView_rl.setVisibility(View.GONE);
        carpool_pay_cancel_ll = (RelativeLayout) findViewById(R.id.carpool_pay_cancel_ll);
        carpool_pay_cancel_ll.setVisibility(View.GONE);
        // The avatar, name, trip count, icons, phone and share views are all looked up inside the
        // c_avatar_phone_info container.
        View avatar_phone = findViewById(R.id.c_avatar_phone_info);
        avatar_im = (ImageView) avatar_phone.findViewById(R.id.avatar_order_car_info_iv);
        avatar_name_tv = (TextView) avatar_phone.findViewById(R.id.name_order_car_info_tv);
        avatar_trip_info = (TextView) avatar_phone.findViewById(R.id.date_order_car_info_tv);
        avatar_trip_number = (TextView) avatar_phone.findViewById(R.id.status_order_car_info_tv);
        avatar_trip_number.setVisibility(View.GONE);

        // 性别
        avatar_img_sex = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img1);
        // 身份证
        avatar_img_idcard = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img2);
        // 驾驶证
        avatar_img_driving_licence = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img3);


        avatar_owner_phone = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_phone_img1);
        avatar_owner_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dials only once showContextOrder has copied publicHead.mobile into
                // avatar_owner_phone_str.
                if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
                    SystemUtils.callPhone(PayActivity.this, avatar_owner_phone_str);
                }
            }
        });

        avatar_owner_share = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_share_img1);
        avatar_owner_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap builds a fresh ShareTripPopUtil and replaces the previous one. The
                // completion callback posts the platform name to handler, so the toast is shown
                // from handleMessage.
                sharePop = new ShareTripPopUtil(context, true, order_id, actionBarRelativeLayout, 1, 31, 0, 1);
                sharePop.getUrlAddress();
                sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

                    @Override
                    public void onShareCompleted(int shareType, String platName) {
                        Message message = new Message();
                        message.obj = platName;
                        handler.sendMessage(message);
                    }
                });
            }
        });

        pay_status_tv = (TextView) findViewById(R.id.pay_status_tv);
        pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
        car_money_tv = (TextView) findViewById(R.id.car_money_tv);
        add_price_tv = (TextView) findViewById(R.id.add_price_tv);
        attach_person_num_tv = (TextView) findViewById(R.id.attach_person_num_tv);
        person_money_tv = (TextView) findViewById(R.id.person_money_tv);
        coupon_money_ll = (LinearLayout) findViewById(R.id.coupon_money_ll);
        coupon_money_tv = (TextView) findViewById(R.id.coupon_money_tv);
        real_pay_money_tv = (TextView) findViewById(R.id.real_pay_money_tv);
        bottom_line = findViewById(R.id.bottom_line);
        weixing_pay_ll = (LinearLayout) findViewById(R.id.weixing_pay_ll);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeChb);
        agreeCheckBox.setChecked(true);
        ride_drivering_tv = (Button) findViewById(R.id.ride_done_btn);
        ride_drivering_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (agreeCheckBox.isChecked()) getPayData();
            }
        });


        // Seeds coupons with the order's current coupon id and fee, so the picker can show the
        // existing choice, then waits for the result under request code 102.
        coupon_money_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (orderDetailModel != null) {
                    // 选择优惠券
                    coupons.setId_encrypt(orderDetailModel.detail.coupon_id);
                    coupons.setMoney(orderDetailModel.detail.coupon_fee);
                    Intent intent = new Intent(PayActivity.this, CouponsActivity.class);
                    intent.putExtra("CouponsActivity", coupons);
                    intent.putExtra("orderId", order_id);
                    intent.putExtra("isFrom", 2);
                    startActivityForResult(intent, 102);
                }

            }
        });

        // 已取消布局
        pay_cancel_date_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_date_tv);
        pay_cancel_from_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_from_tv);
        pay_cancel_money_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_money_tv);
        pay_cancel_to_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_to_tv);
        pay_cancel_cancel_info_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_cancel_info_tv);
    }

    /**
     * 显示重新加载View，隐藏主要布局
     */
    private void showNetError() {
        // Shows the retry view and hides main_ll. The cancelled layout keeps its current
        // visibility.
        londingView_rl.setVisibility(View.VISIBLE);
        main_ll.setVisibility(View.GONE);
    }

    /**
     * Always fills the owner header first, then picks one branch by order_status. A status
     * matching none of the four leaves only the header updated.
     */
    private void showContextOrder() {
        avatar_owner_share.setVisibility(View.VISIBLE);
        londingView_rl.setVisibility(View.GONE);
        AppContext.getInstance().getImageLoader().displayImage(orderDetailModel.publicHead.avatar, avatar_im, options);
        avatar_name_tv.setText(orderDetailModel.publicHead.userName);
        avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count + "次");
        // contains("1") matches any sex string holding that digit. Every other value, including
        // "", gets the girl icon, while a null sex throws into the caller's catch.
        if (orderDetailModel.publicHead.sex.contains("1")) {
            avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
        } else {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        if ("1".equals(orderDetailModel.publicHead.identity_status)) {
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
            avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
        }
        avatar_owner_phone_str = orderDetailModel.publicHead.mobile;
        // Opens RenterCarPoolDetailActivity for the same order and finishes this screen through
        // ActivityManager.finishCurrent. The coupon check at the end of this method still runs
        // afterwards.
        if (orderDetailModel.publicOrder.order_status == 20200) {
            // 跳转到行程详情
            Intent intent = new Intent(this, RenterCarPoolDetailActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            ActivityManager.finishCurrent();
        } else if (orderDetailModel.publicOrder.order_status == 40200) {
            // 等待付款
            main_ll.setVisibility(View.VISIBLE);
            weixing_pay_ll.setVisibility(View.VISIBLE);
            pay_status_tv.setText("等待支付");
            my_title.setText("确认支付");
            pay_money_tv.setText(orderDetailModel.detail.price);
            car_money_tv.setText(orderDetailModel.detail.renter_price);
            add_price_tv.setText(orderDetailModel.detail.additional_price);
            String attach_personString = "同行人员（" + orderDetailModel.detail.together_person + "人）";
            attach_person_num_tv.setText(attach_personString);
            person_money_tv.setText(orderDetailModel.detail.attach_price);
            coupon_money_tv.setText(orderDetailModel.detail.coupon_fee + "元");
            real_pay_money_tv.setText(orderDetailModel.detail.wait_fee);
            // Drops the last character of wait_fee. For example, "12.50元" becomes "12.50", and an
            // empty wait_fee makes substring throw into getRenterOrderDetail's catch.
            pricePay = orderDetailModel.detail.wait_fee.substring(0, orderDetailModel.detail.wait_fee.length() - 1);
            // pricePayForCoupons starts equal to pricePay and is the value getPayData sends as
            // "amount"; a coupon accepted later replaces it with the fee the server returns.
            pricePayForCoupons = pricePay;
            ride_drivering_tv.setVisibility(View.VISIBLE);
        } else if (orderDetailModel.publicOrder.order_status == 80200) {
            // 已完成
            coupon_money_ll.setEnabled(false);
            main_ll.setVisibility(View.VISIBLE);
            pay_status_tv.setText("成功支付");
            my_title.setText("已完成");
            pay_money_tv.setText(orderDetailModel.detail.price);
            car_money_tv.setText(orderDetailModel.detail.renter_price);
            add_price_tv.setText(orderDetailModel.detail.additional_price);
            String attach_personString = "同行人员（" + orderDetailModel.detail.together_person + "人）";
            attach_person_num_tv.setText(attach_personString);
            person_money_tv.setText(orderDetailModel.detail.attach_price);
            bottom_line.setVisibility(View.GONE);
            coupon_money_tv.setText(orderDetailModel.detail.coupon_fee);
            real_pay_money_tv.setText(orderDetailModel.detail.price);
        } else if (orderDetailModel.publicOrder.order_status == 10301) {
            // 已取消
            my_title.setText("已取消");
            carpool_pay_cancel_ll.setVisibility(View.VISIBLE);
            pay_cancel_date_tv.setText(orderDetailModel.detail.begin_time);
            pay_cancel_from_tv.setText(orderDetailModel.detail.begin_address);
            pay_cancel_money_tv.setText(orderDetailModel.detail.price);
            pay_cancel_to_tv.setText(orderDetailModel.detail.end_address);
            pay_cancel_cancel_info_tv.setText(orderDetailModel.detail.cancel_title);
            avatar_owner_share.setVisibility(View.GONE);
        }
        // Runs after every branch, so it sets the coupon row's final enabled state for all
        // statuses. The row is enabled only when coupon_id is exactly "0", e.g. a coupon_id of "0"
        // re-enables it even after the completed branch disabled it.
        if (orderDetailModel.detail.coupon_id.equals("0")) {
            coupon_money_ll.setEnabled(true);
        } else {
            coupon_money_ll.setEnabled(false);
        }
    }

    /**
     * 分享结果提示
     */
    private Handler handler = new Handler() {
        // Shows the platform name passed in msg.obj as a bottom toast. The Handler belongs to the
        // thread that created the activity, the main thread.
        @Override
        public void handleMessage(Message msg) {
            String string = (String) msg.obj;
            ToastUtil.showBottomtoast(context, string);
        }
    };

    /**
     * Handles only RESULT_OK for request 102. A returned coupon is copied into coupons and shown
     * with a minus sign; for example, money "5" displays as "- ¥ 5.00" and "0.5" as "- ¥ .50"
     * under the "#.00" pattern.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 优惠券
                case 102:
                    Coupons couponsget = (Coupons) mIntent.getSerializableExtra("coupons");
                    if (couponsget != null) {
                        coupons.setId_encrypt(couponsget.getId_encrypt());
                        coupons.setId(couponsget.getId());
                        coupons.setMoney(couponsget.getMoney());
                        coupon_money_tv.setText("- ¥ " + new DecimalFormat("#.00").format(Double.valueOf(coupons.getMoney())));
                        postCouponInfo(couponsget.getId_encrypt());
                    } else {
                        // No coupon in the result clears the selection locally, then sends "-1" to
                        // the server so the order's coupon is reset too.
                        coupons.setId_encrypt("-1");
                        coupons.setId("-1");
                        coupons.setMoney("0");
                        coupon_money_tv.setText("请选择");
                        postCouponInfo("-1");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * POSTs the order id and encrypted coupon id to UpdateTradeOrder. On status 1 the fee text
     * overwrites the label set in onActivityResult, and the raw fee string becomes the next
     * payment amount. For example, fee "18" shows "¥ 18.00" and sends "18".
     */
    private void postCouponInfo(String couponId_encrypt) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", order_id);
        requestParams.put("couponId", couponId_encrypt);
        dialogload.show();
        dialogload.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "RenterOrderCarPool/UpdateTradeOrder?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        dialogload.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.optInt("status");
                            if (status == 1) {

                                coupon_money_tv.setText("¥ " + new DecimalFormat("#.00").format(Double.valueOf(jsonObject.optString("fee"))));
                                pricePayForCoupons = jsonObject.optString("fee");


                            } else {
                                // A rejected coupon shows the server's info, and
                                // pricePayForCoupons keeps its previous value.
                                ToastUtil.showBottomtoast(PayActivity.this, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A transport failure only closes the dialog. The label written in
                        // onActivityResult stays, while the amount to pay is unchanged.
                        dialogload.dismiss();
                    }
                }));
    }
}
