/*
 * Shows the first step of a rental order inside OrderDetailActivity: once its view is built, it
 * requests the step 1 order detail from the server and fills one of three layouts from the JSON
 * reply. A cancelled order shows the cancel view. A detail status of 1 shows the itemised fees and
 * total. Any other status shows a supplement panel with a parking-spot link and either an
 * authentication prompt or a submit action. The response handler stores fee amounts, coordinates,
 * the car id, the service phone and the authentication flag in fields, and the click handler reads
 * them later, so clicks only act on data once a reply has arrived. Returning from the submit
 * screen with RESULT_OK waits a set delay and fetches the detail again.
 */
package com.dalribex.order.fragment.jiake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.car.Detail_LoactionA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.my.UpdateMembershipNew;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.OrderSubmitActivity;
import com.dalribex.order.RentA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.OrderCancleDetail;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @describetion 详情
 */
public class OrderInfoFragment extends OrderBaseFragment implements View.OnClickListener {
    private TextView tv_order_get_car_time, tv_order_return_car_time, tv_use_car_time, tv_return_car_position, tv_order_car_rent, tv_oil_cost_compute, tv_Insurance_cost, tv_spacial_activity, tv_total;
    private TextView tv_transport_car_cost, tv_privilege;//送车费，抵用券
    private RelativeLayout rl_transport_car_cost, rl_privilege;
    private RelativeLayout rl_spacial_activity;//优惠活动
    private OrderDetailActivity orderDetailActivity;
    private RelativeLayout rl_peek_car_position;
    private RelativeLayout rl_replenish_authentication;
    private LinearLayout ll_order_phone;
    private LinearLayout ll_order_detail;
    private TextView tv_orderinfo_title, tv_orderinfo_reminder;
    private LinearLayout detailLay;
    private OrderCancleDetail cancleLay;
    private View contentView;
    private Intent intent;
    private String requestUrl;
    /**
     * Fee amounts parsed from the detail reply with the yuan sign removed; getData uses them only
     * to decide which optional fee rows are visible.
     */
    double send_car_price;
    double rent_fee;
    double protection_fee;
    double discount_fee;
    double coupon_fee;
    double totalPrice;
    /**
     * Parking-spot coordinates and address, set only by the supplement branch of getData and
     * passed to the location screen in onClick.
     */
    String gis_lng;
    String gis_lat;
    String address;
    private Activity mActivity;
    private OrderStepInfoBean mOrderStepInfoBean;
    private String service_phone;
    private String isRenZheng = "0"; // 默认是0 0 代表未认证 ，1代表认证
    String id;
    private String carId;
    private int carType = 1;

    /**
     * Builds the fragment with a result callback, which getData calls after every reply (refresh)
     * and after each parsed step (result); the bundle is applied through the base class's
     * setArguments helper.
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseResultCallback callback) {
        OrderBaseFragment fragment = new OrderInfoFragment();
        fragment.setOrderBaseResultCallback(callback);
        return setArguments(fragment, bundle);
    }

    /**
     * Same as the other factory, but no result callback is set.
     */
    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment fragment = new OrderInfoFragment();
        return setArguments(fragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an OrderDetailActivity, or this cast throws ClassCastException; both
        // fields hold the same activity, one typed for its public fields and one for general
        // Activity calls.
        orderDetailActivity = ((OrderDetailActivity) activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_info, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // carType decides which screen the submit action in onClick opens (1 or 2); if reading
            // it fails, the default of 1 stays.
            carType = ((OrderDetailActivity) mActivity).carType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must be bound before doConnect, because the response handler writes straight into
        // them.
        initView();
        doConnect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void doConnect() {
        // The host's button is relabelled and routed to this fragment's onClick before the fetch;
        // if the host or its button is missing, no request is made and only a toast appears.
        if (orderDetailActivity != null && orderDetailActivity.left_btn != null) {
            orderDetailActivity.left_btn.setText("提交订单，支付押金");
            orderDetailActivity.left_btn.setOnClickListener(this);
            getData();
        } else {
            ToastUtil.showBottomtoast(orderDetailActivity, "出现错误,请重试!");
        }
    }

    private void getData() {
        // The loading dialog is shown only if not already visible; the request handle is then
        // given to it through setRequest, and both callbacks dismiss it.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        requestUrl = Constants.INTER + "RenterOrder/Detail?";
        requestParams = new RequestParams();
        requestParams.put("orderid", orderId);
        // Step 1 asks for this fragment's stage of the order; the parameters are signed for a GET
        // before sending.
        requestParams.put("step", "1");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // The refresh callback runs before any parsing, on success and failure alike, so
                // the host hears the request ended even when the content is empty or unparseable.
                getOrderBaseResultCallback().onRefreshCallback();
                loadDialog.dismiss();
                // A reply that reports a login elsewhere ends handling here, after the dialog is
                // already gone.
                if (ParamsUtil.isLoginByOtherActivityFinish(content, mActivity)) {
                    return;
                }
                if (!StringUtil.isEmpty(content)) {
                    try {
                        JSONObject job1 = new JSONObject(content);
                        // Only a non-zero status is parsed; a zero status leaves the screen as it
                        // was, with no message.
                        if (job1.getInt("status") != 0) {
                            mOrderStepInfoBean = new Gson().fromJson(job1.getJSONObject("step_info").toString(), OrderStepInfoBean.class);
                            getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
                            // The cancel view replaces the detail layout only for a positive
                            // cancel status together with a current step status of 0; e.g.
                            // cancel_status 2 with current_step_status 0 shows cancel title 2,
                            // while cancel_status 2 with current_step_status 1 falls through to
                            // the detail layouts.
                            if (mOrderStepInfoBean.cancel_status > 0 && mOrderStepInfoBean.current_step_status == 0) {
                                detailLay.setVisibility(View.GONE);
                                cancleLay.setVisibility(View.VISIBLE);
                                cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
                            } else {
                                JSONObject job2 = job1.getJSONObject("detail");
                                // customer_care.phone is read for both detail layouts and is the
                                // number the phone row dials; a missing object or key throws and
                                // lands in the parse-error toast.
                                JSONObject telJob = job2.getJSONObject("customer_care");
                                service_phone = telJob.getString("phone");
                                if (job2.optInt("status", 0) == 1) {
                                    ll_order_detail.setVisibility(View.VISIBLE);
                                    rl_peek_car_position.setVisibility(View.GONE);
                                    rl_replenish_authentication.setVisibility(View.GONE);
                                    ll_order_phone.setVisibility(View.VISIBLE);
                                    // Each fee string loses its yuan sign before parsing, e.g.
                                    // "30元" becomes 30.0; the numbers only pick which rows appear,
                                    // while the rows display the server's original strings such as
                                    // "30元".
                                    send_car_price = SystemUtils.parseDouble(job2.optString("send_car_price").replace("元", ""));
                                    rent_fee = SystemUtils.parseDouble(job2.optString("rent_fee").replace("元", ""));
                                    protection_fee = SystemUtils.parseDouble(job2.optString("protection_fee").replace("元", ""));
                                    discount_fee = SystemUtils.parseDouble(job2.optString("discount_fee").replace("元", ""));
                                    coupon_fee = SystemUtils.parseDouble(job2.optString("coupon_fee").replace("元", ""));
                                    // These getString calls throw JSONException when a key is
                                    // absent; views set before the failing key keep their new
                                    // text, later ones keep their old text, and the catch shows a
                                    // parse-error toast.
                                    tv_order_get_car_time.setText(job2.getString("take_time"));
                                    tv_order_return_car_time.setText(job2.getString("return_time"));
                                    tv_use_car_time.setText(job2.getString("use_time"));
                                    tv_return_car_position.setText(job2.getString("address"));
                                    tv_order_car_rent.setText(job2.getString("rent_fee"));
                                    tv_oil_cost_compute.setText(job2.getString("oil_costs"));
                                    tv_Insurance_cost.setText(job2.getString("protection_fee"));
                                    // A zero fee hides its row. A value that
                                    // SystemUtils.parseDouble turns into 0 also hides the row.
                                    if (send_car_price == 0) {
                                        rl_transport_car_cost.setVisibility(View.GONE);
                                    } else {
                                        rl_transport_car_cost.setVisibility(View.VISIBLE);
                                        tv_transport_car_cost.setText(job2.getString("send_car_price"));
                                    }
                                    if (coupon_fee == 0) {
                                        rl_privilege.setVisibility(View.GONE);
                                    } else {
                                        rl_privilege.setVisibility(View.VISIBLE);
                                        tv_privilege.setText(job2.getString("coupon_fee"));
                                    }
                                    if (discount_fee == 0) {
                                        rl_spacial_activity.setVisibility(View.GONE);
                                    } else {
                                        rl_spacial_activity.setVisibility(View.VISIBLE);
                                        tv_spacial_activity.setText(job2.getString("discount_fee"));
                                    }
                                    tv_total.setText(job2.getString("total_fee"));//订单总额
                                } else {
                                    JSONObject job3 = job2.getJSONObject("supplement");//补充详情
                                    JSONObject addJob = job2.getJSONObject("address");//地址
                                    JSONObject carJob = job1.getJSONObject("car_info");//车辆信息
                                    // The car id, coordinates and address saved here feed the
                                    // parking-spot and submit actions in onClick; they remain null
                                    // until a reply takes this branch.
                                    carId = carJob.getString("rent_content_id");
                                    gis_lng = addJob.getString("gis_lng");
                                    gis_lat = addJob.getString("gis_lat");
                                    address = addJob.getString("address");
                                    // is_need_go_up of 1 keeps isRenZheng at "0", so the
                                    // authentication row opens the membership update screen and
                                    // the reminder text is filled; 0 sets "1", so the row starts
                                    // order submission and the reminder is hidden. Any other value
                                    // matches neither check and leaves the flag and the views
                                    // unchanged.
                                    if (job3.optInt("is_need_go_up", 0) == 1) {
                                        //认证
                                        isRenZheng = "0";
                                        ll_order_detail.setVisibility(View.GONE);
                                        rl_peek_car_position.setVisibility(View.VISIBLE);
                                        ll_order_phone.setVisibility(View.VISIBLE);
                                        rl_replenish_authentication.setVisibility(View.VISIBLE);
                                        tv_orderinfo_title.setText(job3.getString("title"));
                                        tv_orderinfo_reminder.setText(job3.getString("reminder"));
                                    }
                                    if (job3.optInt("is_need_go_up", 0) == 0) {
                                        isRenZheng = "1";
                                        ll_order_detail.setVisibility(View.GONE);
                                        rl_peek_car_position.setVisibility(View.VISIBLE);
                                        ll_order_phone.setVisibility(View.VISIBLE);
                                        rl_replenish_authentication.setVisibility(View.VISIBLE);
                                        tv_orderinfo_title.setText(job3.getString("title"));
                                        tv_orderinfo_reminder.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any JSON or Gson failure, including a missing key in step_info or
                        // detail, ends here; the result callback may already have run with the
                        // parsed step.
                        ToastUtil.showBottomtoast(mActivity, "数据解析错误");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // A failed request still tells the host the refresh ended, drops the dialog and
                // shows a network toast; no retry is made.
                getOrderBaseResultCallback().onRefreshCallback();
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    private double setTotalPrice() {
        double totalPrice_nocoupon = rent_fee + protection_fee + send_car_price - coupon_fee;
        double totalPrice_next = protection_fee + send_car_price;
        if (totalPrice_nocoupon <= totalPrice_next) {
            totalPrice = totalPrice_next;
        } else
            totalPrice = totalPrice_nocoupon;
        return totalPrice;
    }

    /**
     * Binds every view that the response handler and onClick use; the three clickable rows are
     * routed to onClick, which tells them apart by id.
     */
    private void initView() {
        rl_spacial_activity = (RelativeLayout) contentView.findViewById(R.id.rl_spacial_activity);
        detailLay = (LinearLayout) contentView.findViewById(R.id.contentLay);
        cancleLay = (OrderCancleDetail) contentView.findViewById(R.id.cancleLay);
        tv_order_get_car_time = (TextView) contentView.findViewById(R.id.tv_order_get_car_time);
        tv_order_return_car_time = (TextView) contentView.findViewById(R.id.tv_order_return_car_time);
        tv_use_car_time = (TextView) contentView.findViewById(R.id.tv_use_car_time);
        tv_return_car_position = (TextView) contentView.findViewById(R.id.tv_return_car_position);
        tv_order_car_rent = (TextView) contentView.findViewById(R.id.tv_order_car_rent);
        tv_oil_cost_compute = (TextView) contentView.findViewById(R.id.tv_oil_cost_compute);
        tv_Insurance_cost = (TextView) contentView.findViewById(R.id.tv_Insurance_cost);
        tv_spacial_activity = (TextView) contentView.findViewById(R.id.tv_spacial_activity);
        tv_total = (TextView) contentView.findViewById(R.id.tv_total);
        tv_transport_car_cost = (TextView) contentView.findViewById(R.id.tv_transport_car_cost);//接送车
        rl_transport_car_cost = (RelativeLayout) contentView.findViewById(R.id.rl_transport_car_cost);
        rl_privilege = (RelativeLayout) contentView.findViewById(R.id.rl_privilege);
        tv_privilege = (TextView) contentView.findViewById(R.id.tv_privilege);
        tv_orderinfo_title = (TextView) contentView.findViewById(R.id.tv_orderinfo_title);
        tv_orderinfo_reminder = (TextView) contentView.findViewById(R.id.tv_orderinfo_reminder);
        ll_order_detail = (LinearLayout) contentView.findViewById(R.id.ll_order_detail);
        rl_replenish_authentication = (RelativeLayout) contentView.findViewById(R.id.rl_replenish_authentication);
        rl_peek_car_position = (RelativeLayout) contentView.findViewById(R.id.rl_peek_car_position);
        ll_order_phone = (LinearLayout) contentView.findViewById(R.id.ll_order_phone);
        ll_order_phone.setOnClickListener(this);
        rl_peek_car_position.setOnClickListener(this);
        rl_replenish_authentication.setOnClickListener(this);
    }

    /**
     * Detaches the inflated view from its parent container before the base class tears the view
     * down.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        super.onDestroyView();
    }

    /**
     * Message code for the delayed refresh after returning from the submit screen; handleMessage
     * dismisses the dialog for every message, and only this code triggers a new fetch.
     */
    private static final int PAY_FINISHED = 2;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadDialog.dismiss();
            switch (msg.what) {
                case PAY_FINISHED:
                    getData();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 matches the request code that onClick uses to start OrderSubmitActivity; on
        // RESULT_OK the dialog shows and the refetch runs after Constants.INTERNALTIME
        // milliseconds through mHandler.
        if (requestCode == 909 && resultCode == Activity.RESULT_OK) {
            loadDialog.show();
            mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
        }
    }

    @Override
    public void onClick(View v) {
        // Values read in these branches come from the last successful detail reply.
        switch (v.getId()) {
            case R.id.rl_replenish_authentication:
                //补充认证
                if (isRenZheng.equals("0")) {
                    intent = new Intent(mActivity, UpdateMembershipNew.class);
                    startActivity(intent);
                }
                if (isRenZheng.equals("1")) {
                    if (carType == 1) {
                        intent = new Intent(mActivity, OrderSubmitActivity.class);
                        intent.putExtra("tradeId", orderId);
                        intent.putExtra("carId", carId);
                        mActivity.startActivityForResult(intent, 909);
                    } else if (carType == 2) {
                        intent = new Intent(mActivity, RentA.class);
                        intent.putExtra("flag", 1);
                        intent.putExtra("check", false);
                        intent.putExtra("trade_id", orderId);
                        mActivity.startActivity(intent);
                    }
                }
                break;
            case R.id.rl_peek_car_position:
                //查看车位
                intent = new Intent(mActivity, Detail_LoactionA.class);
                // Opens the location screen with the saved coordinates, car id and address, with
                // navigation off and an empty address list.
                intent.putExtra("bylat", gis_lat);
                intent.putExtra("bylon", gis_lng);
                intent.putExtra("isshow", true);
                intent.putExtra("id", carId);
                intent.putExtra("isNavigation", false);
                intent.putExtra("content", address);
                intent.putExtra("addressList", new ArrayList());
                startActivity(intent);
                break;
            // Dials service_phone from the last detail reply; it is null until a reply has set it.
            case R.id.ll_order_phone:
                //联系小保
                SystemUtils.dialPhone(mActivity, service_phone);
                break;
        }
    }
}
