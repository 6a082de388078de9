/*
 * Shows the deposit step of a rental order and lets the renter pay it. Once the host activity has
 * been created, initView binds the views and getData fetches step 2 of the order, then shows or
 * hides rows according to the server's earnest fields. When the deposit is unpaid, getData turns
 * the host's button into a pay button and builds a PayMethodDialog. A click on that button asks
 * for permissions before it shows the dialog. Payment results come back through onActivityResult,
 * and a successful payment triggers a refresh through mHandler or getData.
 */
package com.dalribex.fragment.common.order.jiake;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.config.Constants;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.OrderCancleDetail;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The host's order button, the help icon and the rules text all send clicks to onClick, and the
 * pay dialog's button calls back into onPayButtonClicked.
 */
public class OrderDingjinFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodDialog.OnPayButtonclickedListener {
    View convertView;
    Activity mActivity;

    //覆盖层
    private OrderCancleDetail cancleLay;

    private LinearLayout ll_dingjin_pay_style;
    private OrderDetailDayRentedActivity orderDetailDayRentedActivity;
    private RelativeLayout rl_quick_desc;
    private TextView tv_quick_desc;
    private TextView tv_dingjinguize;
    private TextView tv_dingjin_zuchedingjin, tv_dingjin_price_zuchedingjin, tv_dingjin_yifudingjin, tv_dingjin_price_yifudingjin;
    private ImageView iv_dingjin_help;
    private RelativeLayout rl_daifudingjin;
    private RelativeLayout rl_dingjin_zuchedingjin, rl_dingjin_yifudingjin;
    private LinearLayout ll_dingjin_paystyle;
    private RelativeLayout rl_dingjin_response;
    private View view_dingjin_downline;
    private ImageView iv_dingjin_response;
    private TextView tv_dingjin_response;
    private TextView tv_daifudingjin_price, tv_daifudingjin_desc;
    private String dingjinPrompt;
    private TextView tv_wenxintishi;

    /**
     * These ints serve two purposes: they are message codes for mHandler, and 0/1 values compared
     * with JSON integers or with their string forms such as "0" and "1".
     */
    private static final int CONNET_FAILED = 0;
    private static final int CONNET_SUCCESS = 1;
    private static final int PAY_FINISHED = 2;
    /**
     * Picks the businessCode that getData passes to PayMethodDialog: 0 or 1 gives "earnest" and 2
     * gives "doubledeposit". Nothing in this class assigns it, so it stays 0.
     */
    private int fromType = 0;
    public ActivityDialog loadDialog;
    //布局
    private LinearLayout detailLay;
    private OrderStepInfoBean mOrderStepInfoBean;
    protected RequestParams requestParams;
    private String requestUrl;
    private PayMethodDialog payMethodDialog;
    private String PAY_INFO = "";
    private String aliappresult = CONNET_FAILED + "";
    private int currtentPayType = CONNET_FAILED;
    private int ali_current_int = CONNET_FAILED;
    private int un_current_int = CONNET_FAILED;
    private String unappresult = CONNET_FAILED + "";
    private String unapppayId;
    private String unapptn;
    private String thisPayValueString;
    /**
     * Every message first dismisses loadDialog. PAY_FINISHED also reloads the order, which shows
     * the dialog again while the request runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadDialog.dismiss();
            switch (msg.what) {
                case PAY_FINISHED:
                    getData();
                    break;
            }
            return false;
        }
    });
    /**
     * Set to "1" when a union pay result reports success.
     */
    private String ispay_success = CONNET_FAILED + "";
    //动态申请的权限
    private List<String[]> permission;

    /**
     * 获取该类自己的实例
     *
     * @param args
     * @return
     */
    public static OrderBaseFragment getInstance(Bundle args) {
        OrderBaseFragment frag = new OrderDingjinFragment();
        return setArguments(frag, args);
    }

    /**
     * getData calls getOrderBaseResultCallback() on every response, so this overload stores that
     * callback before the arguments are attached.
     */
    public static OrderBaseFragment getInstance(Bundle args, OrderBaseResultCallback orderBaseFragmentCallback) {
        OrderBaseFragment frag = new OrderDingjinFragment();
        frag.setOrderBaseResultCallback(orderBaseFragmentCallback);
        return setArguments(frag, args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an OrderDetailDayRentedActivity, or this cast throws. getData and
        // onClick reach straight into its left_btn, operate_ll and prompt methods.
        this.orderDetailDayRentedActivity = (OrderDetailDayRentedActivity) activity;
        mActivity = activity;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_order_dingjin, container, false);

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The order matters here: the views must be bound and loadDialog created before doConnect,
        // because getData shows the dialog at once and its callbacks write to these views.
        initView();
        loadDialog = Loading.transparentLoadingDialog(mActivity);
        doConnect();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void doConnect() {
        getData();
    }

    //订单详情数据
    private void getData() {
        loadDialog.show();
        // Asks for step "2" of the order; orderId comes from the base fragment.
        requestUrl = Constants.INTER + "RenterOrder/Detail?";
        requestParams = new RequestParams();
        requestParams.put("orderid", orderId);
        requestParams.put("step", "2");
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                // The refresh callback runs before any parsing, on both success and failure, so
                // the host is told even when the body is later rejected.
                getOrderBaseResultCallback().onRefreshCallback();

                loadDialog.dismiss();
                //判断是否别的原因退出登录
                if (ParamsUtil.isLoginByOtherActivityFinish(content, mActivity)) {
                    return;
                }
                if (StringUtil.isEmpty(content)) return;

                try {
                    JSONObject job = new JSONObject(content);
                    // A status of 0 ends processing without a message, and the views keep their
                    // last state.
                    if (job.getInt("status") == CONNET_FAILED) {
                        return;
                    }
                    mOrderStepInfoBean = new Gson().fromJson(job.getJSONObject("step_info").toString(), OrderStepInfoBean.class);
                    // The step info goes to the host before the cancel check, so the host updates
                    // even for a cancelled order.
                    getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
                    // A cancelled order whose current step status is 0 swaps the detail layout for
                    // the cancel overlay and skips every deposit field.
                    if (mOrderStepInfoBean.cancel_status > 0 && mOrderStepInfoBean.current_step_status == 0) {
                        detailLay.setVisibility(View.GONE);
                        cancleLay.setVisibility(View.VISIBLE);
                        cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
                        return;
                    }
                    JSONObject jobj = job.getJSONObject("detail");
                    String businessCode = null;
                    switch (fromType) {
                        case 0:
                        case 1:
                            //订金
                            businessCode = "earnest";
                            break;
                        case 2:
                            businessCode = "doubledeposit";
                            break;
                        default:
                            break;
                    }
                    // optInt defaults to 0, so a missing earnest_needed falls into the "not
                    // needed" branch below. A value other than 0 or 1 matches neither branch and
                    // leaves the views as they are.
                    if (jobj.optInt("earnest_needed", CONNET_FAILED) == CONNET_SUCCESS) {
                        //下单金额
                        tv_dingjin_price_zuchedingjin.setText(jobj.getString("earnest"));
                        //已付订金
                        tv_dingjin_price_yifudingjin.setText(jobj.getString("earnest_paid"));

                        //订金为已支付状态
                        if ("1".equals(jobj.getString("earnest_pay_status"))) {
                            // Once the deposit is paid, the host's button is hidden, so no pay
                            // action stays reachable.
                            orderDetailDayRentedActivity.left_btn.setVisibility(View.GONE);
                            rl_dingjin_response.setVisibility(View.VISIBLE);
                            iv_dingjin_response.setVisibility(View.VISIBLE);
                            tv_dingjin_response.setVisibility(View.VISIBLE);
                            iv_dingjin_help.setVisibility(View.GONE);
                            ll_dingjin_paystyle.setVisibility(View.GONE);
                            ll_dingjin_pay_style.setVisibility(View.GONE);
                            rl_daifudingjin.setVisibility(View.GONE);
                            //已付订金 退还订金
                            if (jobj.optInt("earnest_return_status", CONNET_FAILED) == CONNET_SUCCESS) {
                                tv_dingjin_yifudingjin.setText("已退订金");
                                tv_dingjin_price_yifudingjin.setText(jobj.getString("earnest_return"));
                                rl_dingjin_response.setVisibility(View.GONE);
                                iv_dingjin_response.setVisibility(View.GONE);
                                tv_dingjin_response.setVisibility(View.GONE);
                                //订金和支付方式间隔按钮
                                view_dingjin_downline.setVisibility(View.GONE);
                            }
                            //未退订金
                            if (jobj.optInt("earnest_return_status", CONNET_FAILED) == CONNET_FAILED) {

                            }
                        }
                        //订金未支付
                        if ("0".equals(jobj.getString("earnest_pay_status"))) {
                            // Turns the host's left button into the pay button. Its click goes to
                            // onClick, which relies on payMethodDialog being built further down
                            // this branch.
                            orderDetailDayRentedActivity.left_btn.setText("立即支付");
                            orderDetailDayRentedActivity.operate_ll.setVisibility(View.VISIBLE);
                            orderDetailDayRentedActivity.left_btn.setVisibility(View.VISIBLE);
                            orderDetailDayRentedActivity.left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
                            orderDetailDayRentedActivity.left_btn.setOnClickListener(OrderDingjinFragment.this);
                            //订金支付提示图标
                            iv_dingjin_help.setVisibility(View.VISIBLE);
                            //支付方式布局切换
                            ll_dingjin_paystyle.setVisibility(View.GONE);
                            ll_dingjin_pay_style.setVisibility(View.GONE);
                            //待支付订金布局
                            rl_daifudingjin.setVisibility(View.VISIBLE);
                            //订金服务条例
                            dingjinPrompt = jobj.optString("earnest_tip");
                            //支付方法用Value，去掉金额末尾的单位字符
                            thisPayValueString = jobj.getString("earnest").substring(0, jobj.getString("earnest").length() - 1);
                            //待支付订金金额
                            tv_daifudingjin_price.setText(jobj.getString("earnest"));
                            tv_wenxintishi.setVisibility(View.VISIBLE);
                            tv_wenxintishi.setText(jobj.getString("tip"));
                            //初始化支付方式类
                            //输入参数：订单号：orderId   订金支付使用的数字：thisPayValueString   业务请求码：businessCode

                            payMethodDialog = new PayMethodDialog(mActivity, mActivity, orderId, thisPayValueString, businessCode, CONNET_SUCCESS);
                            payMethodDialog.setOnPayButtonclickedListener(OrderDingjinFragment.this);

                        }
                    }

                    //不需要订金
                    if (jobj.optInt("earnest_needed", CONNET_FAILED) == CONNET_FAILED) {
                        rl_dingjin_zuchedingjin.setVisibility(View.GONE);
                        rl_dingjin_yifudingjin.setVisibility(View.GONE);

                        rl_dingjin_response.setVisibility(View.GONE);
                        iv_dingjin_response.setVisibility(View.GONE);
                        tv_dingjin_response.setVisibility(View.GONE);

                        rl_quick_desc.setVisibility(View.VISIBLE);
                        tv_quick_desc.setVisibility(View.VISIBLE);
                        tv_quick_desc.setText(jobj.optString("msg"));
                    }
                } catch (Exception e) {
                    // Any JSON or parsing error ends up here. Views updated before the failing
                    // line keep their new state.
                    ToastUtil.showBottomtoast(mActivity, "数据解析错误");
                }
            }


            @Override
            public void onFailure(Throwable t, String error) {
                getOrderBaseResultCallback().onRefreshCallback();

                loadDialog.dismiss();
                // Network failure: the dialog is closed and a toast is shown; the views are not
                // changed.
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    private void initView() {
        detailLay = (LinearLayout) convertView.findViewById(R.id.detailLay);
        cancleLay = (OrderCancleDetail) convertView.findViewById(R.id.cancleLay);
        rl_quick_desc = (RelativeLayout) convertView.findViewById(R.id.rl_quick_desc);
        tv_quick_desc = (TextView) convertView.findViewById(R.id.tv_quick_desc);
        //租车订金
        tv_dingjin_zuchedingjin = (TextView) convertView.findViewById(R.id.tv_dingjin_zuchedingjin);
        tv_dingjin_price_zuchedingjin = (TextView) convertView.findViewById(R.id.tv_dingjin_price_zuchedingjin);
        //已付订金
        tv_dingjin_yifudingjin = (TextView) convertView.findViewById(R.id.tv_dingjin_yifudingjin);
        tv_dingjin_price_yifudingjin = (TextView) convertView.findViewById(R.id.tv_dingjin_price_yifudingjin);
        //待付订金布局
        rl_daifudingjin = (RelativeLayout) convertView.findViewById(R.id.rl_daifudingjin);
        tv_daifudingjin_price = (TextView) convertView.findViewById(R.id.tv_daifudingjin_price);
        tv_daifudingjin_desc = (TextView) convertView.findViewById(R.id.tv_daifudingjin_desc);
        tv_dingjinguize = (TextView) convertView.findViewById(R.id.tv_dingjinguize);
        // Both the rules text and the help icon show the same dingjinPrompt through onClick.
        tv_dingjinguize.setOnClickListener(this);
        //温馨提示
        tv_wenxintishi = (TextView) convertView.findViewById(R.id.tv_wenxintishi);
        //退还订金布局
        iv_dingjin_response = (ImageView) convertView.findViewById(R.id.iv_dingjin_response);
        tv_dingjin_response = (TextView) convertView.findViewById(R.id.tv_dingjin_response);
        iv_dingjin_help = (ImageView) convertView.findViewById(R.id.iv_dingjin_help);
        iv_dingjin_help.setOnClickListener(this);
        rl_dingjin_zuchedingjin = (RelativeLayout) convertView.findViewById(R.id.rl_dingjin_zuchedingjin);
        rl_dingjin_yifudingjin = (RelativeLayout) convertView.findViewById(R.id.rl_dingjin_yifudingjin);
        //支付方式
        ll_dingjin_paystyle = (LinearLayout) convertView.findViewById(R.id.ll_dingjin_paystyle);
        //订金和支付方式间隔按钮
        view_dingjin_downline = convertView.findViewById(R.id.view_dingjin_downline);
        rl_dingjin_response = (RelativeLayout) convertView.findViewById(R.id.rl_dingjin_response);
        // Binds the same view id as ll_dingjin_paystyle, so both fields refer to one layout.
        ll_dingjin_pay_style = (LinearLayout) convertView.findViewById(R.id.ll_dingjin_paystyle);

    }

    @Override
    public void onDestroyView() {
        // Drops any pending PAY_FINISHED, so that getData cannot run after this view is gone. The
        // inflated view is then detached from its parent.
        mHandler.removeMessages(PAY_FINISHED);
        ViewGroup parent = (ViewGroup) convertView.getParent();
        parent.removeView(convertView);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_order_detail_btn:
                // Goes ahead only while the host reports isNetworkClickable. onActivityResult
                // resets that state through networkViewClickable.
                if (orderDetailDayRentedActivity.isNetworkClickable) {

                    //动态申请权限
                    permission = new ArrayList<>();
                    permission.add(new String[]{
                            Manifest.permission.INTERNET,
                            "请授予网络权限"});
                    permission.add(new String[]{
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            "请授予获取网络状态权限"});
                    permission.add(new String[]{
                            Manifest.permission.ACCESS_WIFI_STATE,
                            "请授予获取WiFi状态权限"});
                    permission.add(new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            "请授予访问电话状态权限"});
                    permission.add(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "请授予写入外部存储权限"});
                    // Request code 1 here must match case 1 in onRequestPermissionsResult, which
                    // passes on the same action of showing the pay dialog.
                    PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            payMethodDialog.showPayMethodDialog();
                        }
                    }, permission, 1);
                }
                break;
            case R.id.iv_dingjin_help:
                // The prompt stays empty until a load reaches the unpaid branch, so taps before
                // that do nothing.
                if (!TextUtils.isEmpty(dingjinPrompt)) {
                    orderDetailDayRentedActivity.showPrompt(dingjinPrompt);
                }
                break;
            case R.id.tv_dingjinguize:
                if (!TextUtils.isEmpty(dingjinPrompt)) {
                    orderDetailDayRentedActivity.showPrompt(dingjinPrompt);
                }
                break;
        }
    }


    /**
     * 处理申请权限返回结果方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used in onClick. Any other code goes to the default
            // handling.
            case 1:
                PermissionActionUtil.onRequestPermissionsResult(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        payMethodDialog.showPayMethodDialog();
                    }
                }, permission, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //可以操作下方按钮
        orderDetailDayRentedActivity.networkViewClickable(orderDetailDayRentedActivity.left_btn);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //银联支付
                case 10:
                    unappresult = CONNET_FAILED + "";
                    if (data == null) {
                        //result = 失败
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else {
                        String str = data.getExtras().getString("pay_result");
                        // Only "success" marks the payment as paid. "fail" and "cancel" set the
                        // retry message, and any other value leaves PAY_INFO as it was (initially
                        // "").
                        if (str.equalsIgnoreCase("success")) {
                            //result = 成功
                            ispay_success = CONNET_SUCCESS + "";
                            //状态=1
                            unappresult = CONNET_SUCCESS + "";
                            //不可以点击下方按钮
                            orderDetailDayRentedActivity.left_btn.setClickable(false);
                        } else if (str.equalsIgnoreCase("fail")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        } else if (str.equalsIgnoreCase("cancel")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        }
                    }
                    //转圈圈
                    loadDialog.show();
                    try {
                        RequestParams requestParamspay = new RequestParams();
                        requestParamspay.put("result", unappresult);
                        requestParamspay.put("orderId", orderId);
                        requestParamspay.put("payId", payMethodDialog.getUnappid());
                        requestParamspay.put("channel", "unapp");
                        // Reports the outcome to the server with the dialog's union pay id and
                        // channel "unapp". Both callbacks are empty and exceptions are swallowed,
                        // so the local flow continues whatever the server replies.
                        AppContext.getInstance().getRequestManager().post(mActivity, Constants.INTER + "Pay2/PayNotify?", ParamsUtil.getSignParams("post", requestParamspay),
                                new BaseCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                    }

                                    @Override
                                    public void onFailure(Throwable t, String error) {
                                    }
                                });
                    } catch (Exception e) {
                    }

                    if (unappresult.equals(CONNET_SUCCESS + "")) {//支付成功
                        ToastUtil.showBottomtoast(mActivity, "本次支付成功");
                        // The delayed PAY_FINISHED message dismisses the dialog and reloads the
                        // order, which should then show the deposit as paid.
                        mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
                    } else {
                        ToastUtil.showBottomtoast(mActivity, PAY_INFO);
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                    break;

                // Another payment result that carries a boolean isSuccess. If the data is null
                // nothing happens; if it is false the retry toast is shown; if it is true the
                // order reloads at once, with no server notification.
                case 2584:
                    if (data != null) {
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (!isSuccess) {
                            ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
                            return;
                        }
                        getData();
                    }
                    break;
            }

        }
    }

    @Override
    public void onPayButtonClicked() {
        payMethodDialog.startPay();
    }
}
