/*
 * Shows and drives the settlement step of an hourly e-bike rental order. getData fetches the order
 * detail, and bindData parses the response into the fee, duration, fee breakdown rows, usage list,
 * coupon row, operation rows and pay setup. The pay button goes through getNoKeyPayProcess, which
 * uses settle_status to remind, agree then pay, apply for settlement, or hide the pay area. Every
 * successful state-changing request, and every completed payment, calls doConnect to fetch and
 * rebind. bindData stores bean, mRootJSONObject, mDetailJSONObject, isNeedPay and
 * mPayMethodBabyMoneyDialog, and the click handlers read them, so each click acts on the most
 * recently bound response.
 */
package com.dalribex.ebike.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.dalribex.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.publish.CouponsA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.my.NewEvaluationCarandVehilceA;
import com.dalribex.my.ReservationdetailRentendA;
import com.dalribex.adapter.OrderHourInfoAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.ebike.AccidentDetailEbikeActivity;
import com.dalribex.ebike.AccidentHandlingEbikeActivity;
import com.dalribex.ebike.PhotoTakeEbikeActivity;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.model.Coupons;
import com.dalribex.model.OrderHourRentStrokeBean;
import com.dalribex.model.OrderStrokeBean;
import com.dalribex.model.PayWay;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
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
 * Registers itself as the click listener for its own views and as the pay dialog's completion
 * listener, so one onClick switch and one onPayCompleted handle those events.
 */
public class OrderSettlementEbikeFragment extends OrderBaseFragment implements View.OnClickListener,
        PayMethodBabyMoneyDialog.OnPayCompletedListener {
    /**
     * Set from pay_info.is_need_pay on each bind. normalPay reads it to choose between agreeing
     * then paying (true) and applying for settlement directly (false); it starts true until data
     * arrives.
     */
    private boolean isNeedPay = true;

    private TextView mAmountTv;
    private TextView mTimeLengthTv;
    private LinearLayout mAmountInfoLl;

    private LinearLayout mCouponLl;
    private TextView mCouponAmountTv;
    private ListView mListView;
    private LinearLayout mOperationLl;
    private TextView mServiceTv;
    private LinearLayout mPayLl;
    private Button mPayBtn;
    private Activity mActivity;

    private OrderHourInfoAdapter mAdapter;

    /**
     * Both stay null until the first status-1 bind; the operation row and phone handlers read them
     * later, so they must keep the whole response and its detail object.
     */
    private JSONObject mRootJSONObject;
    private JSONObject mDetailJSONObject;

    /**
     * Holds rent_fee exactly as the server sent it, unit suffix included; only the text shown in
     * mAmountTv has the suffix stripped, while the pay dialog receives this raw value.
     */
    private String mAmountPay;

    /**
     * The currently applied coupon, sent to the coupon picker. It starts with empty strings and
     * changes only after the server accepts a coupon in postCouponInfo.
     */
    private Coupons mCoupons = new Coupons();
    /**
     * Separate transparent loading dialog used only by postCouponInfo; it is created in
     * onActivityCreated, so coupon submission needs that step to have run.
     */
    private ActivityDialog mDialog;
    /**
     * Built only when the last bind had is_need_pay == 1; while it is null, a successful
     * agree-settlement response opens no pay dialog.
     */
    private PayMethodBabyMoneyDialog mPayMethodBabyMoneyDialog;
    /**
     * The whole response mapped by Gson in bindData. The pay button does nothing while it is null,
     * and getNoKeyPayProcess reads step_info.settle_status from it.
     */
    private OrderHourRentStrokeBean bean;// 计价明细
    private ImageView settlement_price_detail;
    /**
     * Shared by the price detail dialog and the remind dialog; each one's button listeners dismiss
     * whatever dialog this field holds at click time.
     */
    private Dialog dialog;

    /**
     * Fee detail values copied from the last bind, which the price detail dialog reads when its
     * icon is tapped.
     */
    public String total;
    public String total_desc;
    public JSONArray total_sub;
    public String info_paid;
    private String dialogTitle;
    private String dialogContent;
    private String dialogJijia;
    private JSONArray jijiaArray;
    private Gson gson = new Gson();

    /**
     * Share-coupon popup created in onViewCreated; its completion callback refreshes the
     * settlement data.
     */
    ShareCouponInfoUtil pop;

    /**
     * Sets the result callback on the new instance; getData and bindData pass every successful raw
     * response to orderHourRentedBaseResultCallback, so this factory supplies the callback they
     * use.
     */
    public static OrderBaseFragment getInstance(Bundle bundle,
                                                OrderHourRentedBaseResultCallback orderBaseResultCallback) {
        OrderBaseFragment orderBaseFragment = new OrderSettlementEbikeFragment();
        orderBaseFragment.setOrderBaseResultCallback(orderBaseResultCallback);
        return setArguments(orderBaseFragment, bundle);
    }

    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment orderInfoFragment = new OrderSettlementEbikeFragment();
        return setArguments(orderInfoFragment, bundle);
    }

    /**
     * Keeps the host activity for inflating, toasts, intents and the pay dialog, because the
     * network callbacks use mActivity rather than getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ebike_fragment_order_settlement, container, false);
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
        // The anchor view c_head is looked up in the host activity's layout, not this fragment's,
        // so the host must contain it; the numeric arguments are passed through unchanged.
        pop = new ShareCouponInfoUtil(mActivity, true, orderId, getActivity().findViewById(R.id.c_head), 1, 11, 3);
        pop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

            @Override
            public void onShareCompleted(int status, String info) {
                // A positive status reloads the data, since sharing can change the coupon and
                // payable amount; the server's info text is shown as a toast whether or not the
                // share succeeded.
                if (status > 0) {
                    getData();
                }
                ToastUtil.showBottomtoast(BJApplication.getInstance().getApplicationContext(), info);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCoupons.setMoney("");
        mCoupons.setId_encrypt("");
        mCoupons.setId("");
        mDialog = Loading.transparentLoadingDialog(mActivity);
        doConnect();
    }

    /**
     * Single refresh entry point; the settlement, remind, coupon and payment success paths all
     * come back through here.
     */
    @Override
    public void doConnect() {
        getData();
    }

    /**
     * 获取结算数据
     */
    private void getData() {
        // Shown only if not already showing, because onActivityResult shows the dialog itself
        // before calling getData.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }

        String url = Constants.INTER + "RenterOrderHour/RenterDetail?";

        // Unlike the other request methods, this one puts its parameters in the requestParams
        // field rather than a local variable.
        requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        // Sends a GET signed by ParamsUtil with method "get"; the request handle is attached to
        // the loading dialog.
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .get(mActivity, url, ParamsUtil.getSignParams("get", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String t) {

                                loadDialog.dismiss();

                                // When the response shows the user logged in elsewhere, the helper
                                // deals with the activity and this callback stops before touching
                                // any views.
                                if (ParamsUtil.isLoginByOtherActivityFinish(t, mActivity)) {
                                    return;
                                }

                                // An empty body ends the callback with the loader dismissed and
                                // the views unchanged.
                                if (StringUtil.isEmpty(t)) {
                                    return;
                                }

                                // The raw response goes to the host before parsing, whatever its
                                // status value.
                                orderHourRentedBaseResultCallback
                                        .onFragmentCompleted(t);

                                bindData(t);

                            }

                            @Override
                            public void onFailure(Throwable throwable, String strMsg) {
                                loadDialog.dismiss();

                                ToastUtil.showBottomtoast(mActivity,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 解析以及刷新界面
     */
    private void bindData(String t) {
        try {

            JSONObject jsonObject = new JSONObject(t);
            if (jsonObject.getInt("status") == 1) {
                orderHourRentedBaseResultCallback.onFragmentCompleted(t);
                // Maps the whole response into the bean field; its fee detail feeds the price
                // dialog and its step_info drives the pay button.
                bean = gson.fromJson(t,
                        OrderHourRentStrokeBean.class);
                total = bean.detail.order_base.rent_fee_detail.total;
                total_desc = bean.detail.order_base.rent_fee_detail.total_desc;
                total_sub = bean.detail.order_base.rent_fee_detail.total_sub;
                info_paid = bean.detail.order_base.rent_fee_detail.info_paid;

                // Reads the fourth entry of step_info.detail, so the array must have at least four
                // entries or the chain throws and the catch block reports a parse error. When
                // detail_step is 402, operation rows are shown, the pay area is hidden, and the
                // host's phone button is hidden through a cast to OrderDetailEbikeActivity.
                if (jsonObject.optJSONObject("step_info").optJSONArray("detail").optJSONObject(3).optInt("detail_step") == 402) {
                    mOperationLl.setVisibility(View.VISIBLE);
                    mPayLl.setVisibility(View.GONE);
                    if (null != mActivity) {
                        ((OrderDetailEbikeActivity) mActivity).phone_ib.setVisibility(View.GONE);
                    }
                }

                // A second Gson maps rent_fee_detail into PriceDetail, and this local bean hides
                // the bean field for the rest of this block, so the field is not changed here.
                com.networkbench.com.google.gson.Gson gson = new com.networkbench.com.google.gson.Gson();
                OrderStrokeBean.Detail.PriceDetail bean = gson
                        .fromJson(jsonObject.optJSONObject("detail").optJSONObject("order_base").optJSONObject("rent_fee_detail")
                                .toString(), OrderStrokeBean.Detail.PriceDetail.class);
                // total_sub is a list of arrays. ["Time fee", "3.00"] makes a row with title and
                // price; ["Note"] makes a row with only the title, price hidden. Null or empty
                // entries are skipped, and any other size adds a row with the layout's default
                // texts.
                JSONArray contentArr = bean.total_sub;
                if (null != contentArr) {
                    // Old rows are removed first so a refresh does not add duplicates; if
                    // total_sub is null the whole container is hidden instead.
                    mAmountInfoLl.removeAllViews();
                    for (int i = 0; i < contentArr.size(); i++) {
                        JSONArray arr = contentArr.getJSONArray(i);
                        if (null != arr && arr.size() > 0) {
                            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_dialog_zujin_jijia, null);
                            TextView title_tv = (TextView) view.findViewById(R.id.title_item_dialog_zujin_jijia_tv);
                            TextView price_tv = (TextView) view.findViewById(R.id.price_item_dialog_zujin_jijia_tv);
                            if (arr.size() == 2) {
                                title_tv.setText(arr.getString(0));
                                price_tv.setText(arr.getString(1));
                            } else if (arr.size() == 1) {
                                title_tv.setText(arr.getString(0));
                                price_tv.setVisibility(View.GONE);
                            }
                            mAmountInfoLl.addView(view);
                        }
                    }
                } else {
                    mAmountInfoLl.setVisibility(View.GONE);
                }

                // Stored now for the click handlers, after the breakdown rows; a failure before
                // this line leaves the previous response in place.
                mRootJSONObject = jsonObject;
                mDetailJSONObject = jsonObject.optJSONObject("detail");

                // order_use_info.content is handed to a new adapter on every bind, replacing the
                // old list contents.
                org.json.JSONArray array = mDetailJSONObject.optJSONObject("order_use_info").optJSONArray("content");

                mAdapter = new OrderHourInfoAdapter(mActivity, array);
                mListView.setAdapter(mAdapter);

                // 优惠券
                JSONObject couponJSONObject = mDetailJSONObject.optJSONObject("order_base").optJSONObject("coupon");

                mTimeLengthTv.setText(mDetailJSONObject.optJSONObject("order_base").optString("use_time"));
                // String.replace removes every "元" in the display text only, so "12.5元" shows as
                // "12.5" while mAmountPay keeps "12.5元" for the pay dialog.
                mAmountPay = mDetailJSONObject.optJSONObject("order_base").optString("rent_fee");
                if (mAmountPay.contains("元")) {
                    String zujin = mAmountPay.replace("元", "");
                    mAmountTv.setText(zujin);
                } else {
                    mAmountTv.setText(mAmountPay);
                }
                // A non-empty coupon_fee wins: it is shown and the text view's compound drawables
                // are removed. Otherwise coupon_num_desc is shown with the drawables kept, and if
                // both are empty the text stays as it was.
                if (!StringUtil.isEmpty(couponJSONObject.optString("coupon_fee"))) {
                    mCouponAmountTv.setText(couponJSONObject.optString("coupon_fee"));
                    mCouponAmountTv.setCompoundDrawables(null, null, null, null);
                } else if (!StringUtil.isEmpty(couponJSONObject.optString("coupon_num_desc"))) {
                    mCouponAmountTv.setText(couponJSONObject.optString("coupon_num_desc"));
                }
                // is_can_use_coupon 是否可用优惠卷 1 是 0 否
                if (couponJSONObject.optInt("is_can_use_coupon") == 0) {
                    mCouponLl.setEnabled(false);
                }
                // list operation

                org.json.JSONArray operationArray = jsonObject.optJSONObject("detail")
                        .optJSONArray("list");
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                mOperationLl.removeAllViews();
                for (int i = 0; i < operationArray.length(); i++) {
                    JSONObject itemJSONObject = operationArray.optJSONObject(i);
                    View itemView = inflater.inflate(R.layout.item_order_settlement_hour_rented, mOperationLl, false);
                    TextView itemTv = (TextView) itemView.findViewById(R.id.item_order_settlement_hour_rented_tv);
                    itemTv.setText(itemJSONObject.optString("title"));
                    mOperationLl.addView(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dispatches on the row's type. 0 is coupon sharing, 2 is return
                            // photos, 3 is a web page, 4 is accident handling and 6 is evaluation;
                            // any other type, including 1 and 5, does nothing.
                            if (null != itemJSONObject && null != mDetailJSONObject) {
                                String value = itemJSONObject.optString("value");
                                switch (itemJSONObject.optInt("type")) {
                                    // 分享优惠券
                                    case 0:
                                        if (!StringUtil.isEmpty(value)) {
                                            // Value "1" opens the share popup, whose result comes
                                            // back through onShareCompleted; value "2" opens the
                                            // reservation detail screen. Other values are ignored.
                                            if ("1".equals(value)) {
                                                pop.getData();
                                            } else if ("2".equals(value)) {
                                                Intent intent = new Intent(mActivity,
                                                        ReservationdetailRentendA.class);
                                                intent.putExtra("orderId", orderId);
                                                // Request codes 0, 4, 5, 6 and 2 used by these rows
                                                // are not among those onActivityResult handles (909
                                                // and 110), so their results trigger no refresh in
                                                // this class.
                                                startActivityForResult(intent, 0);
                                            }
                                        }
                                        break;
                                    // 还车上传照片
                                    case 2:
                                        // optInt gives 0 when take_car_status is absent, and that
                                        // value is passed to the photo screen as is.
                                        int takeCarStatus = mDetailJSONObject
                                                .optInt("take_car_status");
                                        Intent intent = PhotoTakeEbikeActivity.getInstance(mActivity, orderId,
                                                takeCarStatus, false);
                                        startActivityForResult(intent, 4);
                                        break;
                                    // 打开网页
                                    case 3:
                                        Intent intent3 = new Intent(
                                                mActivity, UrlIntentDefault.class);
                                        // An empty URL shows an error toast and returns from
                                        // onClick without starting anything.
                                        if (!HttpUntil
                                                .isEmpty(value)) {
                                            intent3.putExtra("url", value);
                                            startActivity(intent3);
                                        } else {
                                            ToastUtil
                                                    .showBottomtoast(
                                                            mActivity,
                                                            "网络异常!访问网址失败");
                                            return;
                                        }
                                        break;
                                    // 发生事故处理
                                    case 4:
                                        // Value "2" opens the accident detail screen with only the
                                        // order number. Any other value opens accident handling,
                                        // which also receives orderId.
                                        if ("2".equals(value)) {
                                            Intent intent4a = new Intent(
                                                    mActivity,
                                                    AccidentDetailEbikeActivity.class);
                                            intent4a.putExtra("orderNo",
                                                    mRootJSONObject
                                                            .optJSONObject("step_info")
                                                            .optString("order_no"));
                                            startActivityForResult(intent4a,
                                                    5);
                                        } else {
                                            Intent intent4 = new Intent(
                                                    mActivity,
                                                    AccidentHandlingEbikeActivity.class);
                                            intent4.putExtra("orderNo",
                                                    mRootJSONObject
                                                            .optJSONObject("step_info")
                                                            .optString("order_no"));
                                            intent4.putExtra("orderId", orderId);
                                            startActivityForResult(intent4,
                                                    6);
                                        }
                                        break;
                                    // 去评价
                                    case 6:
                                        Intent intent6 = new Intent(mActivity,
                                                NewEvaluationCarandVehilceA.class);
                                        intent6.putExtra("orderId", orderId);
                                        // car_item_id comes from car_info, and order_num from
                                        // step_info's "order" key, a different key from the
                                        // "order_no" used by the accident rows.
                                        intent6.putExtra(
                                                "car_item_id",
                                                mRootJSONObject
                                                        .optJSONObject("car_info")
                                                        .optString("car_item_id"));
                                        intent6.putExtra("order_num",
                                                mRootJSONObject
                                                        .optJSONObject("step_info")
                                                        .optString("order"));
                                        startActivityForResult(intent6, 2);
                                        break;
                                }

                            }
                        }
                    });
                }

                // channel_list is mapped before is_need_pay is checked, so pay_info.channel_list
                // must be present even when no payment is needed, or the bind fails.
                JSONObject payInfoJSONObject = jsonObject.optJSONObject("detail").optJSONObject("pay_info");
                com.networkbench.com.google.gson.Gson gson_6 = new com.networkbench.com.google.gson.Gson();
                PayWay payWay = gson_6
                        .fromJson(payInfoJSONObject.optJSONObject("channel_list").toString(), PayWay.class);
                // A new pay dialog is built on every bind that needs payment. It gets the raw
                // amount, the channel list, the default channel and the coin data, and reports
                // back through onPayCompleted.
                if (payInfoJSONObject.optInt("is_need_pay") == 1) {
                    mPayMethodBabyMoneyDialog = new PayMethodBabyMoneyDialog(mActivity,
                            mActivity, orderId, mAmountPay,
                            "moredeposit", true, 2);
                    mPayMethodBabyMoneyDialog.setPayMethodList(payWay.pay_select);
                    mPayMethodBabyMoneyDialog.setDefaultPayMethod(payWay.pay_selected);
                    mPayMethodBabyMoneyDialog.setCoinData(jsonObject.optJSONObject("detail").optJSONObject("coin"));
                    mPayMethodBabyMoneyDialog.setOnPayCompletedListener(this);
                    isNeedPay = true;
                } else {// 不需要支付时，按钮显示“确认结算”
                    // Relabels the pay button as confirming settlement and routes it to the
                    // apply-settlement request via normalPay.
                    mPayBtn.setText("确认结算");
                    isNeedPay = false;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            ToastUtil.showBottomtoast(mActivity, "数据解析错误");

        }
    }

    /**
     * 申请结算
     */
    private void getApplySettlementData() {
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }

        String url = Constants.INTER + "RenterOrderHour/RenterCompleteSettlement?";

        // A local parameter set, so this request does not overwrite the requestParams field that
        // getData fills.
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .post(mActivity, url, ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String t) {

                                loadDialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    if (jsonObject.optInt("status") == 1) {

                                        // Reloads so the views show the state after settlement.
                                        doConnect();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable throwable, String strMsg) {
                                loadDialog.dismiss();

                                ToastUtil.showBottomtoast(mActivity,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 提醒发起结算
     */
    private void getRemindSettlementData() {
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }

        String url = Constants.INTER + "renterOrderHour/remindSettle?";

        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);

        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .post(mActivity, url, ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String t) {

                                loadDialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    if (jsonObject.optInt("status") == 1) {

                                        ToastUtil.showBottomtoast(mActivity,
                                                jsonObject.optString("info"));
                                        doConnect();
                                    } else {
                                        ToastUtil.showBottomtoast(
                                                mActivity,
                                                jsonObject.optString("info"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable throwable, String strMsg) {
                                loadDialog.dismiss();

                                ToastUtil.showBottomtoast(mActivity,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }

    /**
     * 租客同意结算
     */
    private void getRenterAgreeSettlementData() {
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }

        String url = Constants.INTER + "RenterOrderHour/RenterAgreeSettlement?";

        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .post(mActivity, url, ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String t) {

                                loadDialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    if (jsonObject.optInt("status") == 1) {
                                        // Null when the last bind did not need payment, and then
                                        // nothing further happens after a successful agreement.
                                        if (null != mPayMethodBabyMoneyDialog) {
                                            mPayMethodBabyMoneyDialog
                                                    .showPayMethodDialog();
                                        } else {
                                            return;
                                        }
                                    } else {
                                        ToastUtil.showBottomtoast(
                                                mActivity,
                                                jsonObject.optString("info"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable throwable, String strMsg) {
                                loadDialog.dismiss();

                                ToastUtil.showBottomtoast(mActivity,
                                        "宝亲!您的网络不给力哦");
                            }
                        }));
    }


    /**
     * 提交优惠券
     */
    private void postCouponInfo(final Coupons coupons) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("couponId", coupons.getId_encrypt());
        mDialog.show();
        mDialog.setRequest(AppContext.getInstance()
                .getRequestManager()
                .post(mActivity, Constants.INTER + "MemberOrder/JiakeSettlementChangeCounpon?",
                        ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String t) {
                                mDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(t);
                                    if (jsonObject.optInt("status") == 1) {
                                        // Only the three fields are copied into mCoupons, so the
                                        // picker's object is not kept. The copy happens only after
                                        // the server accepts the coupon.
                                        mCoupons.setId_encrypt(coupons.getId_encrypt());
                                        mCoupons.setId(coupons.getId());
                                        mCoupons.setMoney(coupons.getMoney());

                                        // 默认显示该张优惠券的抵用价钱
                                        mCouponLl.setEnabled(false);
                                        // With money "10" this shows "- ¥ 10元" at once; the reload
                                        // below can then replace it with the server's coupon_fee.
                                        mCouponAmountTv.setText("- ¥ " + coupons.getMoney() + "元");

                                        mCouponAmountTv.setCompoundDrawables(
                                                null, null, null, null);

                                        ToastUtil.showBottomtoast(mActivity, "使用优惠券成功");
                                        doConnect();
                                    } else {
                                        ToastUtil.showBottomtoast(mActivity,
                                                jsonObject.optString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, String strMsg) {
                                mDialog.dismiss();
                            }
                        }));

    }

    /**
     * 对于传递回来数据,刷新视图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 909) {
                if (resultCode == Activity.RESULT_OK) {
                    loadDialog.show();
                    getData();
                }
            } else if (requestCode == 110) {
                // 使用优惠券成功返回
                Coupons coupons = (Coupons) data
                        .getSerializableExtra("coupons");
                if (null != coupons) {
                    postCouponInfo(coupons);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        String phone;
        switch (view.getId()) {
            case R.id.settlement_price_detail:// 计价明细
                // Uses total, total_desc and total_sub from the last bind, so the dialog text
                // reflects the most recently loaded fee detail.
                dialogTitle = total_desc;
                // 以下代码是为了改变数字部分的TextSize
                Spannable WordtoSpan = new SpannableString(total);

                WordtoSpan
                        .setSpan(
                                new AbsoluteSizeSpan(
                                        (int) ViewUtil.dip2px(
                                                mActivity, 25)), 0,
                                total.length() - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With total_desc "Total" and total "12.5" the line reads "Total:12.5"; total_sub
                // supplies the itemised rows.
                dialogJijia = total_desc + ":" + total;
                jijiaArray = total_sub;
                // While a dialog held in the shared field is showing, the tap does nothing, so
                // dialogs do not stack.
                if (dialog != null && dialog.isShowing()) {
                } else {
                    // Both button listeners just dismiss the dialog; the argument 1 is passed
                    // through unchanged.
                    dialog = MyTools.showStrokeDialog(mActivity, dialogTitle, dialogContent, dialogJijia, jijiaArray, 1,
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
                }
                break;
            case R.id.coupon_settlement_hour_rented_ll:// 优惠券
                // Opens the coupon picker through the activity with the current coupon and isFrom
                // 2, expecting the choice back under request code 110 with a "coupons" extra.
                Intent intent = new Intent(mActivity,
                        CouponsA.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("CouponsA", mCoupons);
                intent.putExtra("isFrom", 2);
                mActivity.startActivityForResult(intent, 110);
                break;
            case R.id.phone_settlement_hour_rented_tv:
                // Before the first bind there is no detail object and the tap is ignored; a
                // missing customer_care object would throw here.
                if (null != mDetailJSONObject) {
                    phone = mDetailJSONObject.optJSONObject("customer_care")
                            .optString("phone");
                    SystemUtils.callPhone(mActivity, phone);
                }
                break;
            case R.id.pay_settlement_hour_rented_btn:
                // bean is null until a status-1 bind, so taps before data loads are ignored.
                if (null != bean) {
                    getNoKeyPayProcess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only when settle_status is "1". It agrees and then pays when payment is due,
     * otherwise it applies for settlement directly.
     */
    private void normalPay() {
        if (isNeedPay) {
            getRenterAgreeSettlementData();
        } else {
            getApplySettlementData();
        }
    }

    /**
     * Branches on settle_status from the last bind. "0" (the car owner has not applied to settle)
     * offers to send a reminder in a dialog stored in the shared dialog field; "1" goes to
     * normalPay; "2" hides the pay area. Any other value does nothing.
     */
    private void getNoKeyPayProcess() {
        if ("0".equals(bean.step_info.settle_status)) {
            List<String> content = new ArrayList<>();
            content.add("车东尚未申请结算,您可提醒车东发起结算申请。");
            dialog = MyTools.showCommonDialog(getActivity(), "温馨提示", content,
                    "发送提醒", "暂不发送", new View.OnClickListener() {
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
        } else if ("1".equals(bean.step_info.settle_status)) {
            normalPay();
        } else if ("2".equals(bean.step_info.settle_status)) {
            mPayLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPayCompleted() {
        doConnect();
    }

}
