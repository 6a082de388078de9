/*
 * Shows the settlement screen of an hourly rental order and drives the renter's side of settling
 * and paying it. A GET for the order detail feeds bindData, which fills the fee rows, the usage
 * list, the coupon row, a row of action buttons taken from the response, and the pay setup. The
 * pay button then branches on the settlement status. It can remind the owner to start settlement,
 * agree and then pay after a permission check, confirm directly, or hide the pay bar. Each
 * successful action, coupon change or completed payment ends in doConnect, which reloads the
 * detail and rebinds every view.
 */
package com.dalribex.fragment.common.order.hourrented;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.insurance.AccidentDetailActivity;
import com.dalribex.insurance.AccidentHandlingActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.common.order.PhotoTakeActivity;
import com.dalribex.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.publish.CouponsA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.my.NewEvaluationCarandVehilceA;
import com.dalribex.my.ReservationdetailRentendA;
import com.dalribex.adapter.OrderHourInfoAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.Coupons;
import com.dalribex.model.OrderHourRentStrokeBean;
import com.dalribex.model.OrderStrokeBean;
import com.dalribex.model.PayWay;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.util.ShareCouponInfoUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小时租订单结算界面
 */
public class OrderSettlementHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodBabyMoneyDialog.OnPayCompletedListener {
    /**
     * Set in onAttach. It is the context for requests, inflation, toasts and dialogs, and bindData
     * casts it to the host activity.
     */
    private Activity mActivity;
    private LinearLayout mAmountInfoLl;
    private TextView mTimeLengthTv;
    private TextView mAmountTv;
    private ListView mListView;
    private OrderHourInfoAdapter mAdapter;
    private LinearLayout mOperationLl;
    private LinearLayout mPayLl;
    private Button mPayBtn;

    /**
     * Built only when the response's is_need_pay is 1, so it stays null for orders that need no
     * payment. The permission callbacks check for null before showing it.
     */
    private PayMethodBabyMoneyDialog mPayMethodBabyMoneyDialog;
    /**
     * Whole last status-1 response and its "detail" object. The action-button listeners and the
     * phone tap read these at click time, so they always see the most recent load.
     */
    private JSONObject mRootJSONObject;
    private JSONObject mDetailJSONObject;
    /**
     * Holds rent_fee exactly as returned, including any "元" suffix. The suffix is stripped only
     * for display, and the raw string is what goes to the pay dialog.
     */
    private String mAmountPay;//实付租金

    private TextView mServiceTv;
    private LinearLayout mCouponLl;//优惠劵
    private TextView mCouponAmountTv;
    private ActivityDialog mDialog;
    /**
     * Coupon currently applied to the order. onActivityCreated blanks it, postCouponInfo fills it
     * after the server accepts a choice, and it is handed to the coupon picker so the picker knows
     * the current choice.
     */
    private Coupons mCoupons = new Coupons();
    /**
     * 是否需要支付，is_need_pay等于1则需要支付，否则不需要支付
     */
    private boolean isNeedPay = true;

    private Gson gson = new Gson();
    /**
     * Stays null until the first status-1 response. getNoKeyPayProcess returns early while it is
     * null, so the pay button does nothing before data has loaded.
     */
    private OrderHourRentStrokeBean bean;
    /**
     * One field shared by the price-detail dialog and the reminder dialog. The price-detail tap
     * checks isShowing on whichever of the two was stored last.
     */
    private Dialog dialog;
    private String dialogTitle, dialogContent, dialogJijia;
    /**
     * Copied from rent_fee_detail on each status-1 bind. A null total means no data yet, and the
     * price-detail tap is then ignored.
     */
    public String total, total_desc, info_paid;
    public JSONArray total_sub;
    private JSONArray jijiaArray;
    private ImageView settlement_price_detail;
    /**
     * Share-for-coupon helper. Type-0 action buttons with value "1" call its getData, and its
     * completion callback can trigger a reload.
     */
    ShareCouponInfoUtil pop;
    /**
     * Factory used when the host wants each loaded response. The callback is stored through the
     * base class before the arguments bundle is attached.
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseFragment.OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        OrderBaseFragment fragment = new OrderSettlementHourRentedFragment();
        fragment.setOrderBaseResultCallback(orderHourRentedBaseResultCallback);
        return setArguments(fragment, bundle);
    }
    /**
     * Factory without a result callback. getData and bindData call
     * orderHourRentedBaseResultCallback on every successful response, so that field has to be set
     * some other way before data arrives.
     */
    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment orderInfoFragment = new OrderSettlementHourRentedFragment();
        return setArguments(orderInfoFragment, bundle);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_settlement_hour_rented, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAmountTv = (TextView) view.findViewById(R.id.amount_settlement_hour_rented_tv);
        mTimeLengthTv = (TextView) view.findViewById(R.id.date_settlement_hour_rented_tv);
        mAmountInfoLl = (LinearLayout) view.findViewById(R.id.info_settlement_hour_rented_ll);
        mCouponLl = (LinearLayout) view.findViewById(R.id.coupon_settlement_hour_rented_ll);
        mCouponAmountTv = (TextView) view.findViewById(R.id.amount_coupon_settlement_hour_rented_tv);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mOperationLl = (LinearLayout) view.findViewById(R.id.operation_settlement_hour_rented_ll);
        mServiceTv = (TextView) view.findViewById(R.id.phone_settlement_hour_rented_tv);
        mPayLl = (LinearLayout) view.findViewById(R.id.pay_settlement_hour_rented_ll);
        mPayBtn = (Button) view.findViewById(R.id.pay_settlement_hour_rented_btn);
        settlement_price_detail = (ImageView) view.findViewById(R.id.settlement_price_detail);
        mCouponLl.setOnClickListener(this);
        mServiceTv.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        settlement_price_detail.setOnClickListener(this);
        // Needs the host activity's layout to contain R.id.c_head, which is passed to the helper
        // as a view. It is created here, before the first load finishes, so any type-0 button
        // bound later can use it.
        pop = new ShareCouponInfoUtil(mActivity,true,orderId, getActivity().findViewById(R.id.c_head),1,11,3);
        pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
            @Override
            public void onShareCompleted(int status, String info) {
                // A positive status means the share produced something that changes the order, so
                // the detail is reloaded. The server's info text is shown in every case.
                if (status>0){
                    getData();
                }
                ToastUtil.showBottomtoast(BJApplication.getInstance().getApplicationContext(), info);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Blanks the applied coupon before the picker can first be opened. The picker then
        // receives empty strings rather than unset fields.
        mCoupons.setMoney("");
        mCoupons.setId_encrypt("");
        mCoupons.setId("");
        // Loading dialog used only by postCouponInfo. It must exist before any coupon result is
        // handled.
        mDialog = Loading.transparentLoadingDialog(mActivity);
        // Runs after onViewCreated has bound every view, so the response can be written straight
        // into them.
        doConnect();
    }
    @Override
    public void doConnect() {
        getData();
    }
    /**
     *获取订单明细
     */
    private void getData() {
        // Shows the shared loading dialog only when it isn't already up. Reloads started from
        // another request's callback then don't show it twice.
        if (!loadDialog.isShowing()) loadDialog.show();
        String requestUrl = Constants.INTER + "RenterOrderHour/RenterDetail?";
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                // Skips binding when the response forces a re-login (the helper may finish the
                // activity) or when it is empty.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, mActivity) && !StringUtil.isEmpty(content)) {
                    // The host receives the raw response before parsing. bindData passes the same
                    // content again when status is 1.
                    orderHourRentedBaseResultCallback.onFragmentCompleted(content);
                    bindData(content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }
    /**
     * 数据绑定
     *
     * @param content
     */
    private void bindData(String content) {
        try {
            // Any exception in the block, including a NullPointerException from a missing object
            // in an opt chain, lands in the catch below, which shows a parse-error toast. Parts
            // already bound stay as they are.
            JSONObject jsonObject = new JSONObject(content);
            // Only status 1 is handled; any other status leaves the screen unchanged.
            switch (jsonObject.getInt("status")) {
                case 1:
                    orderHourRentedBaseResultCallback.onFragmentCompleted(content);
                    bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
                    total = bean.detail.order_base.rent_fee_detail.total;
                    total_desc = bean.detail.order_base.rent_fee_detail.total_desc;
                    total_sub = bean.detail.order_base.rent_fee_detail.total_sub;
                    info_paid = bean.detail.order_base.rent_fee_detail.info_paid;
                    //详细状态码为402时，显示操作按钮，不显示‘电话’且不显示‘支付’
                    if (jsonObject.optJSONObject("step_info").optJSONArray("detail").optJSONObject(3).optInt("detail_step") == 402) {
                        mOperationLl.setVisibility(View.VISIBLE);
                        mPayLl.setVisibility(View.GONE);
                        // The cast requires the host to be OrderDetailHourRentedActivity, because
                        // it reaches that activity's public phone_ib button.
                        if (mActivity!=null){
                            ((OrderDetailHourRentedActivity)mActivity).phone_ib.setVisibility(View.GONE);
                        }

                    }

                // Parses rent_fee_detail again into a PriceDetail, whose total_sub is a fastjson
                // JSONArray of rows.
                com.networkbench.com.google.gson.Gson gson = new com.networkbench.com.google.gson.Gson();
                JSONObject rent_fee_detail = jsonObject.optJSONObject("detail").optJSONObject("order_base").optJSONObject("rent_fee_detail");//租金明细
                OrderStrokeBean.Detail.PriceDetail priceDetail = gson.fromJson(rent_fee_detail.toString(), OrderStrokeBean.Detail.PriceDetail.class);
                JSONArray jsonArray = priceDetail.total_sub;
                //加载租金信息，循环加载多行
                if (jsonArray != null) {
                    mAmountInfoLl.removeAllViews();
                    for(int i = 0; i < jsonArray.size(); i++) {
                        //每一行也是一个数组类型
                        JSONArray itemJSONArray = jsonArray.getJSONArray(i);
                        if (itemJSONArray != null && itemJSONArray.size() > 0) {
                            View jisuanView = LayoutInflater.from(mActivity).inflate(R.layout.item_dialog_zujin_jijia, null);
                            TextView infoTv = (TextView) jisuanView.findViewById(R.id.title_item_dialog_zujin_jijia_tv);
                            TextView amountTv = (TextView) jisuanView.findViewById(R.id.price_item_dialog_zujin_jijia_tv);
                            //有一组两个是正常显示，有一组一个时只显示在左侧,
                            if (itemJSONArray.size() == 2) {
                                infoTv.setText(itemJSONArray.getString(0));
                                amountTv.setText(itemJSONArray.getString(1));
                            } else if (itemJSONArray.size() == 1) {
                                infoTv.setText(itemJSONArray.getString(0));
                                amountTv.setVisibility(View.GONE);
                            }
                            mAmountInfoLl.addView(jisuanView);
                        }
                    }
                } else {
                    mAmountInfoLl.setVisibility(View.GONE);
                }
                //显示租金信息详情,结束
                mRootJSONObject = jsonObject;
                mDetailJSONObject = jsonObject.optJSONObject("detail");
                    //底部用车信息
                    org.json.JSONArray jsonArrayUseCar = mDetailJSONObject.optJSONObject("order_use_info").optJSONArray("content");
                    mAdapter = new OrderHourInfoAdapter(mActivity, jsonArrayUseCar);
                    mListView.setAdapter(mAdapter);
                    JSONObject couponJSONObject = mDetailJSONObject.optJSONObject("order_base").optJSONObject("coupon");
                    //用车时长
                    mTimeLengthTv.setText(mDetailJSONObject.optJSONObject("order_base").optString("use_time"));
                    mAmountPay = mDetailJSONObject.optJSONObject("order_base").optString("rent_fee");
                    // For example, "58.00元" is shown as "58.00". Values without the suffix are
                    // shown as they are.
                    if (mAmountPay.contains("元")){
                        String zujin = mAmountPay.replace("元", "");
                        mAmountTv.setText(zujin);
                    }else {
                        mAmountTv.setText(mAmountPay);
                    }
                    //				优惠券：有优惠券抵扣时显示抵扣金额，否则显示优惠券数量描述。
                    if (!StringUtil.isEmpty(couponJSONObject.optString("coupon_fee"))) {
                        mCouponAmountTv.setText(couponJSONObject.optString("coupon_fee"));
                        mCouponAmountTv.setCompoundDrawables(null, null, null, null);
                    } else if (!StringUtil.isEmpty(couponJSONObject.optString("coupon_num_desc"))) {
                        mCouponAmountTv.setText(couponJSONObject.optString("coupon_num_desc"));
                    }
                    //				0不可使用优惠劵，1可以使用优惠券
                    if (couponJSONObject.optInt("is_can_use_coupon") == 0){
                        mCouponLl.setEnabled(false);
                    }
                    //加载底部按钮
                    org.json.JSONArray jsonArray1 = jsonObject.optJSONObject("detail").optJSONArray("list");
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    mOperationLl.removeAllViews();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        // Each listener captures its own item through this final local, so a tap
                        // acts on the entry that built that button.
                        final JSONObject itemJSONObject = jsonArray1.optJSONObject(i);
                        View view = inflater.inflate(R.layout.item_order_settlement_hour_rented, mOperationLl, false);
                        TextView infoTv = (TextView) view.findViewById(R.id.item_order_settlement_hour_rented_tv);
                        infoTv.setText(itemJSONObject.optString("title"));
                        mOperationLl.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemJSONObject != null && mDetailJSONObject != null) {
                                    String value = itemJSONObject.optString("value");
                                    switch (itemJSONObject.optInt("type")) {
                                        //消费送优惠券
                                        case 0:
                                            // Value "1" asks the share helper for its data. Value
                                            // "2" opens the reservation detail screen. Any other
                                            // value, or an empty one, does nothing.
                                            if (!StringUtil.isEmpty(value)) {
                                                if ("1".equals(value)) {
                                                    pop.getData();
                                                } else if ("2".equals(value)) {
                                                    Intent intent2 = new Intent(mActivity, ReservationdetailRentendA.class);
                                                    intent2.putExtra("orderId", orderId);
                                                    startActivityForResult(intent2, 0);
                                                }
                                            }
                                            break;
                                        //上传还车照片
                                        case 2:
                                            // Request codes 0, 2, 4, 5 and 6 are used by these
                                            // buttons. onActivityResult handles only 909 and 110,
                                            // so results from these screens cause no reload here.
                                            final int takeCarStatus = mDetailJSONObject.optInt("take_car_status");
                                            Intent intent = PhotoTakeActivity.getInstance(mActivity, orderId, takeCarStatus, false);
                                            startActivityForResult(intent, 4);
                                            break;
                                        //打开网页
                                        case 3:
                                            Intent pingIntent = new Intent(mActivity, UrlIntentDefault.class);
                                            // Opens the web screen only when the value holds a
                                            // URL. An empty value shows a network-error toast
                                            // instead.
                                            if (!HttpUntil.isEmpty(value)) {
                                                pingIntent.putExtra("url", value);
                                                startActivity(pingIntent);
                                            } else {
                                                ToastUtil.showBottomtoast(mActivity, "网络异常!访问网址失败");
                                            }
                                            break;
                                        //事故处理
                                        case 4:
                                            // Value "2" opens the accident detail screen. Every
                                            // other value opens accident handling, which also gets
                                            // the orderId. Both read order_no from step_info.
                                            if ("2".equals(value)) {
                                                Intent intent5 = new Intent(mActivity, AccidentDetailActivity.class);
                                                intent5.putExtra("orderNo", mRootJSONObject.optJSONObject("step_info").optString("order_no"));
                                                startActivityForResult(intent5, 5);
                                            } else {
                                                Intent intent5 = new Intent(mActivity, AccidentHandlingActivity.class);
                                                intent5.putExtra("orderNo", mRootJSONObject.optJSONObject("step_info").optString("order_no"));
                                                intent5.putExtra("orderId", orderId);
                                                startActivityForResult(intent5, 6);
                                            }
                                            break;
                                        //评价车辆
                                        case 6:
                                            // Passes the car_item_id from car_info and the
                                            // step_info "order" field along with the orderId.
                                            Intent intent1 = new Intent(mActivity, NewEvaluationCarandVehilceA.class);
                                            intent1.putExtra("orderId", orderId);
                                            intent1.putExtra("car_item_id", mRootJSONObject.optJSONObject("car_info").optString("car_item_id"));
                                            intent1.putExtra("order_num", mRootJSONObject.optJSONObject("step_info").optString("order"));
                                            startActivityForResult(intent1, 2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                    }
                    //				加载支付信息
                    JSONObject payInfoJSONObject = jsonObject.optJSONObject("detail").optJSONObject("pay_info");
                    com.networkbench.com.google.gson.Gson gson1 = new com.networkbench.com.google.gson.Gson();
                    // Maps pay_info.channel_list to the available pay methods and the preselected
                    // one. A missing channel_list throws into the catch before the pay state is
                    // set.
                    PayWay payWay = gson1.fromJson(payInfoJSONObject.optJSONObject("channel_list").toString(), PayWay.class);
                    // On 1, a fresh pay dialog is built for the raw rent amount and this fragment
                    // is registered as its completion listener. onPayCompleted can then reload the
                    // order.
                    if (payInfoJSONObject.optInt("is_need_pay") == 1) {//is_need_pay  是否需要立即支付： 0不需要支付,1 需要支付
                        mPayMethodBabyMoneyDialog = new PayMethodBabyMoneyDialog(mActivity, mActivity, orderId, mAmountPay, "moredeposit", true,2);
                        mPayMethodBabyMoneyDialog.setPayMethodList(payWay.pay_select);
                        mPayMethodBabyMoneyDialog.setDefaultPayMethod(payWay.pay_selected);
                        mPayMethodBabyMoneyDialog.setCoinData(jsonObject.optJSONObject("detail").optJSONObject("coin"));
                        mPayMethodBabyMoneyDialog.setOnPayCompletedListener(OrderSettlementHourRentedFragment.this);
                        isNeedPay = true;
                    } else {
                        // No payment is due, so the button reads as a plain settlement
                        // confirmation and normalPay takes the apply-settlement path. The text is
                        // not reset if a later load needs payment again.
                        mPayBtn.setText("确认结算");
                        isNeedPay = false;
                    }
                break;
            }
        } catch (Exception e) {
            // Parsing and binding errors are reported only through this toast and the stack trace.
            e.printStackTrace();
            ToastUtil.showBottomtoast(mActivity, "数据解析错误");
        }
    }
    /**
     * 申请结算接口
     */
    private void getApplySettlementData(){
        // Confirms settlement when no payment is due. On status 1 it reloads the order; any other
        // status is dropped without a message.
        if (!loadDialog.isShowing()) loadDialog.show();
        String requestUrl = Constants.INTER + "RenterOrderHour/RenterCompleteSettlement?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, requestUrl, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    // A body that is not JSON is caught and only printed, leaving the screen as it
                    // was.
                    if (new JSONObject(content).optInt("status") == 1) {
                        doConnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }
    /**
     * 提醒结算接口
     */
    private void getRemindSettlementData(){
        // Asks the server to remind the owner to start settlement. The server's info text is shown
        // whether or not it succeeded, and only success reloads.
        if (!loadDialog.isShowing()) loadDialog.show();
        String requestUrl = Constants.INTER + "renterOrderHour/remindSettle?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, requestUrl, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtil.showBottomtoast(mActivity, jsonObject.optString("info"));
                        doConnect();
                    } else {
                        ToastUtil.showBottomtoast(mActivity, jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }
    /**
     * 同意结算接口
     */
    private void getRenterAgreeSettlementData(){
        // Records the renter's agreement. On status 1 it goes straight to the pay-method dialog
        // through a permission check instead of reloading. The reload comes later from
        // onPayCompleted.
        if (!loadDialog.isShowing()) loadDialog.show();
        String requestUrl = Constants.INTER + "RenterOrderHour/RenterAgreeSettlement?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, requestUrl, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("status") == 1) {
                        // Each entry pairs a permission with the message shown if it is refused.
                        // The list is stored in the field because onRequestPermissionsResult needs
                        // the same list.
                        permission = new ArrayList<>();
                        permission.add(new String[]{Manifest.permission.INTERNET, "请授予网络权限"});
                        permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE,"请授予获取网络状态权限"});
                        permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE,"请授予获取WiFi状态权限"});
                        permission.add(new String[]{Manifest.permission.READ_PHONE_STATE,"请授予访问电话状态权限"});
                        permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "请授予写入外部存储权限"});
                        // Request code 1 must match the check in onRequestPermissionsResult. When
                        // all permissions are already granted, the runnable presumably runs at
                        // once; otherwise it runs after the user answers.
                        PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {

                            @Override
                            public void run() {
                                if (mPayMethodBabyMoneyDialog != null) {
                                    mPayMethodBabyMoneyDialog.showPayMethodDialog();
                                }
                            }
                        },permission,1);

                    } else {
                        ToastUtil.showBottomtoast(mActivity, jsonObject.optString("info"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * 同意结算后申请的权限
     */
    private List<String[]> permission;
    /**
     * Handles the answer to the code-1 request from the agree step and shows the pay dialog
     * through the helper. It relies on the permission field having been set by that step first.
     * Other codes go to the base implementation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            PermissionActionUtil.onRequestPermissionsResult(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (mPayMethodBabyMoneyDialog != null) {
                        mPayMethodBabyMoneyDialog.showPayMethodDialog();
                    }
                }
            }, permission, permissions, grantResults);
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 提交所选优惠劵，成功后刷新订单明细
     *
     * @param coupons
     */
    private void postCouponInfo(final Coupons coupons) {
        // Sends the encrypted coupon id, not the plain id. The mDialog it uses is created in
        // onActivityCreated, so this can run only after that.
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("couponId", coupons.getId_encrypt());
        mDialog.show();
        mDialog.setRequest(AppContext.getInstance().getRequestManager().post(mActivity, Constants.INTER + "MemberOrder/JiakeSettlementChangeCounpon?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                mDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("status") == 1) {
                        // The local copy is updated only after the server accepts the coupon, so a
                        // rejected choice leaves the picker's current coupon unchanged.
                        mCoupons.setId_encrypt(coupons.getId_encrypt());
                        mCoupons.setId(coupons.getId());
                        mCoupons.setMoney(coupons.getMoney());
                        //1.使用优惠劵后不可再次更换优惠劵2.更改为不可点击3.根据金额抵扣4.清除图标
                        mCouponLl.setEnabled(false);
                        // A coupon with money "10" shows as "- ¥ 10元". The reload that follows may
                        // overwrite this with the server's coupon_fee text.
                        mCouponAmountTv.setText("- ¥ " + coupons.getMoney() + "元");
                        mCouponAmountTv.setCompoundDrawables(null, null, null, null);
                        ToastUtil.showBottomtoast(mActivity, "使用优惠券成功");
                        doConnect();
                    } else {
                        ToastUtil.showBottomtoast(mActivity, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here only closes the loading dialog; no message is shown.
            @Override
            public void onFailure(Throwable error, String content) {
                mDialog.dismiss();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // The inner resultCode check repeats the outer one. loadDialog is shown here and
            // getData's own guard then skips showing it again.
            if (requestCode == 909) {
                if (resultCode == Activity.RESULT_OK) {
                    loadDialog.show();
                    getData();
                }
            }else if (requestCode == 110) {
                // The picker returns the chosen coupon as a Serializable extra under "coupons". A
                // null extra means nothing is sent.
                Coupons returnCoupons = (Coupons) data.getSerializableExtra("coupons");
                if (returnCoupons != null) {
                    postCouponInfo(returnCoupons);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settlement_price_detail:
                // total is set only by a status-1 bind, so the detail dialog can't open before
                // data loads.
                if (total == null) break;
                dialogTitle = total_desc;
                Spannable WordtoSpan = new SpannableString(total);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (ViewUtil.dip2px(mActivity, (float) 25))), 0, total.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogJijia = total_desc + ":" + total;
                jijiaArray = total_sub;
                // Because the field is shared, a reminder dialog still on screen also blocks this
                // tap. A dismissed dialog is replaced by a new one built from the latest totals.
                if (dialog!=null){
                    if (dialog.isShowing()){
                        break;
                    }else {
                        dialog = MyTools.showStrokeDialog(mActivity,dialogTitle,dialogContent,dialogJijia,jijiaArray,1, new View.OnClickListener() {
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
                    }
                }else {
                    dialog = MyTools.showStrokeDialog(mActivity,dialogTitle,dialogContent,dialogJijia,jijiaArray,1, new View.OnClickListener() {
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
                }
                break;
            case R.id.coupon_settlement_hour_rented_ll:
                // isFrom 2 and the current coupon tell the picker where it was opened from and
                // what is already applied.
                Intent intent = new Intent(mActivity, CouponsA.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("CouponsA", mCoupons);
                intent.putExtra("isFrom", 2);
                // Started on the activity, so the 110 result reaches the host activity's
                // onActivityResult first, not this fragment's.
                mActivity.startActivityForResult(intent, 110);
                break;
            case R.id.phone_settlement_hour_rented_tv:
                // Does nothing until the first load sets mDetailJSONObject. It then dials
                // customer_care.phone from that response.
                if (mDetailJSONObject != null) {
                    SystemUtils.callPhone(mActivity, mDetailJSONObject.optJSONObject("customer_care").optString("phone"));
                }
                break;
            case R.id.pay_settlement_hour_rented_btn:
                // Every pay-button tap is routed through the settlement-status check, never
                // straight to payment.
                getNoKeyPayProcess();
                break;
            default:
                break;
        }
    }
    /**
     * Reached only when the owner has started settlement. isNeedPay comes from the last bind, so
     * it reflects the latest pay_info.
     */
    private void normalPay(){
        if (isNeedPay) {//需要支付时同意结算并支付，否则直接确认结算
            getRenterAgreeSettlementData();
        } else {
            getApplySettlementData();
        }
    }
    /**
     * 点击按钮后根据结算状态处理：提醒车东发起结算、同意结算或隐藏支付栏
     */
    private void getNoKeyPayProcess() {
        // No-op until bean is loaded. A settle_status other than "0", "1" or "2" also does
        // nothing.
        if (bean == null) return;
//				0：订单使用结束车东未发起结算，租客提醒车东发起，1：车东发起，租客需要同意，2.租客同意后车东确认即可完成结算
        if ("0".equals(bean.step_info.settle_status)) {
            List<String> list = new ArrayList<>();
            list.add("车东尚未申请结算,您可提醒车东发起结算申请。");
            // Stored in the shared dialog field so its own buttons can dismiss it. "发送提醒"
            // dismisses and sends the reminder; the other button only dismisses.
            dialog = MyTools.showCommonDialog(getActivity(),"温馨提示",list,
            "发送提醒", "暂不发送"
            , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            getRemindSettlementData();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
        } else if ("1".equals(bean.step_info.settle_status)) {//车东已发起，租客需要同意
            normalPay();
        } else if ("2".equals(bean.step_info.settle_status)) {//租客已同意
            // The renter has already agreed, so the pay bar is hidden and no request is sent.
            mPayLl.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPayCompleted() {
        doConnect();
    }
}
