/*
 * Shows one carpool order to its owner for payment or settlement, chosen by the order_id passed in
 * the Intent. initView reads that id, binds every view in initCtl and then requests the order
 * detail with a signed GET. A successful reply is parsed into orderDetailModel, and
 * showContextOrder fills the screen from a branch picked by order_status. The settle button sends
 * a settlement request and swaps itself for the share icon at once; the reply then keeps or undoes
 * that swap. initCtl must run before any request, because both request callbacks and
 * showContextOrder use the views it binds.
 */
package com.dalribex.carpool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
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
import com.dalribex.view.pop.ShareTripPopUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.util.ShareCouponInfoUtil;

import org.json.JSONObject;

/**
 * 车主拼车订单支付/结算界面
 */
public class PayOwnerActivity extends AbstractBaseActivity {

    /****************************************公共头部************************************/
    private String order_id;
    /**
     * Title-bar container, used only as the anchor view passed to ShareTripPopUtil when the share
     * icon is tapped.
     */
    private RelativeLayout actionBarRelativeLayout;

    /********************************主体UI**************************************************/
    private LinearLayout main_ll;
    private RelativeLayout carpool_pay_cancel_ll;
    /**
     * Retry view, shown only by showNetError after a network failure; its retry callback requests
     * the detail again.
     */
    private MLoadingView londingView_rl;//全局等待提示

    private ImageDownloader imageLoader;

    //车主信息
    private ImageView avatar_im;
    private TextView avatar_name_tv;
    private TextView avatar_trip_info;
    private ImageView avatar_img_sex;
    private ImageView avatar_img_idcard;
    private ImageView avatar_img_driving_licence;
    private TextView avatar_trip_number;
    private ImageView avatar_owner_phone;
    /**
     * Filled only in showContextOrder, so a tap on the phone icon before the detail arrives does
     * nothing because of the empty check in its listener.
     */
    private String avatar_owner_phone_str;

    private TextView pay_status_tv;
    //支付信息
    private TextView pay_money_tv;
    private TextView car_money_tv;
    private TextView attach_person_num_tv;
    private TextView person_money_tv;
    private TextView real_pay_money_tv;
    /**
     * Settle button. showContextOrder makes it visible in the settlement-pending branch, and the
     * settlement callbacks toggle it opposite to pay_share_iv.
     */
    private Button ride_drivering_tv;

    private ImageView pay_share_iv;//分享给好友

    //取消
    private TextView pay_cancel_date_tv;
    private TextView pay_cancel_from_tv;
    private TextView pay_cancel_money_tv;
    private TextView pay_cancel_to_tv;
    private TextView pay_cancel_cancel_info_tv;

    /*********************************共用的 公共属性*****************************************************/
    private RenterOrderCarPoolDetailModel orderDetailModel;
    /**
     * Replaced by a new instance on every tap of the share icon.
     */
    private ShareTripPopUtil sharePop;

    @Override
    public int bindLayout() {
        return R.layout.carpool_owner_pay_main_activity;
    }

    @Override
    public void initView(View view) {
        actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.c_head);
        initTitle();
        my_title.setText("确认支付");
        order_id = getIntent().getStringExtra("order_id");
        initCtl();
        if (!TextUtils.isEmpty(order_id)) {
            getRenterOrderDetail();//获取订单详情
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

    /*****************************
     * 网络请求
     ******************************************/
    /**
     * 获取订单详情
     */
    private void getRenterOrderDetail() {
        // The request handle is given to loadDialog through setRequest; the dialog is dismissed
        // first in both callbacks.
        loadDialog.show();
        RequestParams rp = new RequestParams();
        rp.put("orderId", order_id);
        // The endpoint path ends in "?"; the orderId parameter is signed by ParamsUtil for a GET
        // before it is sent.
        String url = Constants.INTER + "OwnerOrderCarPool/Detail?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", rp),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // When the session check reports a login problem, handling stops here; the
                        // dialog has already been dismissed above.
                        if (ParamsUtil.isLoginByOtherActivity(content, PayOwnerActivity.this))
                            return;
                        if (!StringUtil.isEmpty(content)) {
                            try {
                                JSONObject obj = new JSONObject(content);
                                // Only status 1 renders the order. Any other status, an empty body
                                // or a parse error, including a missing "status" key, shows the
                                // same toast without the retry view, so the screen body stays
                                // hidden.
                                if (obj.getInt("status") == 1) {
                                    orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util.parserJson2Object(content, RenterOrderCarPoolDetailModel.class);
                                    showContextOrder();
                                } else {
                                    ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
                                }
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
                            }
                        } else {
                            ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // A network failure is the only path that reveals the retry view, through
                        // showNetError.
                        ToastUtil.showBottomtoast(PayOwnerActivity.this, "宝亲!您的网络不给力哦");
                        showNetError();
                    }
                }));
    }


    /**
     * 发起结算付款
     */
    private void getOwnerApplySettlement() {
        // Unlike the detail request, loadDialog is not shown here, so the isShowing checks below
        // only close a dialog that was already open.
        RequestParams rp = new RequestParams();
        rp.put("orderId", order_id);
        // The fee parameter is always sent as the string "0".
        rp.put("fee", "0");
        String url = Constants.INTER + "OwnerOrderCarPool/ApplySettlement?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", rp),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (ParamsUtil.isLoginByOtherActivity(content, PayOwnerActivity.this))
                            return;
                        if (!StringUtil.isEmpty(content)) {
                            try {
                                JSONObject obj = new JSONObject(content);
                                // On status 1 the swap made by the click is kept; on any other
                                // status the button comes back and the share icon hides. Both
                                // cases toast the server's "info" text, which optString returns as
                                // an empty string when the key is missing.
                                if (obj.getInt("status") == 1) {
                                    ride_drivering_tv.setVisibility(View.GONE);
                                    pay_share_iv.setVisibility(View.VISIBLE);
                                    ToastUtil.showBottomtoast(PayOwnerActivity.this, obj.optString("info"));
                                } else {
                                    ride_drivering_tv.setVisibility(View.VISIBLE);
                                    pay_share_iv.setVisibility(View.GONE);
                                    ToastUtil.showBottomtoast(PayOwnerActivity.this, obj.optString("info"));
                                }
                            } catch (Exception e) {
                                ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
                            }
                        } else {
                            ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // A network failure undoes the click's swap so the owner can try settling
                        // again.
                        ride_drivering_tv.setVisibility(View.VISIBLE);
                        pay_share_iv.setVisibility(View.GONE);
                        ToastUtil.showBottomtoast(PayOwnerActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /******************************初始化控件和显示数据**********************************************/
    /**
     * 初始化控件
     */
    private void initCtl() {
        main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
        // The body stays hidden until a status branch in showContextOrder shows it.
        main_ll.setVisibility(View.GONE);
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 with a non-empty order id sends the detail request again;
                // other types are ignored.
                if (TYPE == 0 && !TextUtils.isEmpty(order_id)) {
                    getRenterOrderDetail();//获取订单详情
                }
            }
        });
        londingView_rl.setVisibility(View.GONE);
        carpool_pay_cancel_ll = (RelativeLayout) findViewById(R.id.carpool_pay_cancel_ll);
        carpool_pay_cancel_ll.setVisibility(View.GONE);

        imageLoader = new ImageDownloader(this);
        //车主信息
        View c_avatar_phone_info = findViewById(R.id.c_avatar_phone_info);
        avatar_im = (ImageView) c_avatar_phone_info.findViewById(R.id.avatar_order_car_info_iv);
        avatar_name_tv = (TextView) c_avatar_phone_info.findViewById(R.id.name_order_car_info_tv);
        avatar_trip_info = (TextView) c_avatar_phone_info.findViewById(R.id.date_order_car_info_tv);
        avatar_trip_number = (TextView) c_avatar_phone_info.findViewById(R.id.status_order_car_info_tv);//已出行次数
        // Hidden for good; the trip count is shown in avatar_trip_info instead.
        avatar_trip_number.setVisibility(View.GONE);
        avatar_img_sex = (ImageView) c_avatar_phone_info.findViewById(R.id.ride_avatar_info_img1);
        avatar_img_idcard = (ImageView) c_avatar_phone_info.findViewById(R.id.ride_avatar_info_img2);
        avatar_img_driving_licence = (ImageView) c_avatar_phone_info.findViewById(R.id.ride_avatar_info_img3);
        avatar_owner_phone = (ImageView) c_avatar_phone_info.findViewById(R.id.ride_avatar_info_phone_img1);
        avatar_owner_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(avatar_owner_phone_str)) {
                    SystemUtils.dialPhone(PayOwnerActivity.this, avatar_owner_phone_str);
                }
            }
        });

        pay_status_tv = (TextView) findViewById(R.id.pay_status_tv);
        //支付信息
        pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
        car_money_tv = (TextView) findViewById(R.id.car_money_tv);
        attach_person_num_tv = (TextView) findViewById(R.id.attach_person_num_tv);
        person_money_tv = (TextView) findViewById(R.id.person_money_tv);
        real_pay_money_tv = (TextView) findViewById(R.id.real_pay_money_tv);
        ride_drivering_tv = (Button) findViewById(R.id.ride_done_btn);
        // The request is sent first, then the button is hidden and the share icon shown, so the
        // button cannot be tapped again while the request is pending. The response callbacks then
        // keep or reverse this state.
        ride_drivering_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOwnerApplySettlement();//发起结算付款
                ride_drivering_tv.setVisibility(View.GONE);
                pay_share_iv.setVisibility(View.VISIBLE);
            }
        });
        // Bound after the settle listener is set; that listener reads the field only when clicked,
        // so the later assignment is already in place by then.
        pay_share_iv = (ImageView) findViewById(R.id.pay_share_iv);
        pay_share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareTripPopUtil is built on every tap, bound to this order and anchored on
                // the title bar.
                sharePop = new ShareTripPopUtil(context, true, order_id, actionBarRelativeLayout, 2, 31, 0, 1);//分享给好友
                sharePop.getUrlAddress();
                sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
                    @Override
                    public void onShareCompleted(int messageId, String platformNames) {
                        // The toast shows the platformNames string as delivered; messageId is not
                        // used.
                        ToastUtil.showBottomtoast(context, platformNames);
                    }
                });
            }
        });

        //取消订单
        pay_cancel_date_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_date_tv);
        // Fields of the cancelled-order panel are looked up inside carpool_pay_cancel_ll, which
        // stays hidden unless the order is cancelled.
        pay_cancel_from_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_from_tv);
        pay_cancel_money_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_money_tv);
        pay_cancel_to_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_to_tv);
        pay_cancel_cancel_info_tv = (TextView) carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_cancel_info_tv);
    }

    /**
     * Shows the retry view and hides the order body, so only the header and the reload prompt
     * remain.
     */
    private void showNetError() {
        londingView_rl.setVisibility(View.VISIBLE);
        main_ll.setVisibility(View.GONE);
    }

    /**
     * 获取到订单后进行界面显示
     */
    private void showContextOrder() {
        // Hides the retry view each time the order renders, so a successful retry clears the
        // reload prompt.
        londingView_rl.setVisibility(View.GONE);
        imageLoader.display(avatar_im, orderDetailModel.publicHead.avatar);
        avatar_name_tv.setText(orderDetailModel.publicHead.userName);
        // The trip count is inserted between two fixed strings, e.g. travel_count 5 gives "出行5次".
        avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count + "次");
        // Any sex value containing the character "1" takes the first branch, e.g. "1" or "10"; any
        // other value takes the second.
        if (orderDetailModel.publicHead.sex.contains("1")) {
            avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
        } else {
            avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
        }
        // The ID-card icon is set only for identity_status "1" and the licence icon only for "2".
        // Calling equals on the literal means a null status just skips the icon, leaving whatever
        // the layout defines.
        if ("1".equals(orderDetailModel.publicHead.identity_status)) {
            avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
        }
        if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
            avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
        }
        avatar_owner_phone_str = orderDetailModel.publicHead.mobile;
        // Status 20200 opens OwnerCarPoolDetailActivity with the same order_id and finishes this
        // screen, so nothing here becomes visible.
        if (orderDetailModel.publicOrder.order_status == 20200) {//转到拼车订单详情页
            Intent intent = new Intent(PayOwnerActivity.this, OwnerCarPoolDetailActivity.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            ActivityManager.finishCurrent();
        } else if (orderDetailModel.publicOrder.order_status == 30200) {//待支付
            main_ll.setVisibility(View.VISIBLE);
            pay_status_tv.setText("等待支付");
            my_title.setText("确认支付");
            pay_money_tv.setText(orderDetailModel.detail.price);
            car_money_tv.setText(orderDetailModel.detail.renter_price);
            // The companion count goes between full-width brackets, e.g. together_person 2 gives
            // "随行人员费用（2人）".
            String attach_personString = "随行人员费用" + "（" + orderDetailModel.detail.together_person + "人）";
            attach_person_num_tv.setText(attach_personString);
            person_money_tv.setText(orderDetailModel.detail.attach_price);
            real_pay_money_tv.setText(orderDetailModel.detail.price);
        } else if (orderDetailModel.publicOrder.order_status == 70200) {//待结算
            main_ll.setVisibility(View.VISIBLE);
            pay_status_tv.setText("等待结算");
            my_title.setText("确认结算");
            pay_money_tv.setText(orderDetailModel.detail.price);
            car_money_tv.setText(orderDetailModel.detail.renter_price);
            String attach_personString = "随行人员费用" + "（" + orderDetailModel.detail.together_person + "人）";
            attach_person_num_tv.setText(attach_personString);
            person_money_tv.setText(orderDetailModel.detail.attach_price);
            real_pay_money_tv.setText(orderDetailModel.detail.price);
            ride_drivering_tv.setVisibility(View.VISIBLE);
        } else if (orderDetailModel.publicOrder.order_status == 80200) {//已完成
            main_ll.setVisibility(View.VISIBLE);
            pay_status_tv.setText("成功支付");
            my_title.setText("已完成");
            pay_money_tv.setText(orderDetailModel.detail.price);
            car_money_tv.setText(orderDetailModel.detail.renter_price);
            String attach_personString = "随行人员费用" + "（" + orderDetailModel.detail.together_person + "人）";
            attach_person_num_tv.setText(attach_personString);
            person_money_tv.setText(orderDetailModel.detail.attach_price);
            real_pay_money_tv.setText(orderDetailModel.detail.price);
            pay_share_iv.setVisibility(View.VISIBLE);
        } else if (orderDetailModel.publicOrder.order_status == 10301) {//已取消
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
