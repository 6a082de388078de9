/*
 * Shows the deposit step of an order and drives its payment. Once the activity is created, the
 * fragment binds its views, builds a loading dialog and requests the order detail for step 2. The
 * response either shows the cancellation panel or fills in the deposit amounts. When the deposit
 * is unpaid, it also arms the host activity's left button to open a PayMethodDialog. Payment
 * results come back through onActivityResult: for request code 10, the result is reported to the
 * server and a success re-fetches the detail after a delay through mHandler.
 */
package com.dalribex.order.fragment.jiake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.pay.PayMethodDialog;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.OrderCancleDetail;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.json.JSONObject;

/**
 * 支付订金界面fragment
 *
 */
public class OrderDingjinFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodDialog.OnPayButtonclickedListener {

    private PayMethodDialog payMethodDialog;

    /**
     * Builds the fragment without a result callback. getData calls the callback on every response,
     * so one must be set through setOrderBaseResultCallback before the fragment's activity is
     * created.
     */
    public static OrderBaseFragment getInstance(Bundle args) {
        OrderBaseFragment f = new OrderDingjinFragment();
        return setArguments(f, args);
    }

    public static OrderBaseFragment getInstance(Bundle args, OrderBaseResultCallback orderBaseResultCallback) {
        OrderBaseFragment f = new OrderDingjinFragment();
        f.setOrderBaseResultCallback(orderBaseResultCallback);
        return setArguments(f, args);
    }

    /**
     * Message codes for mHandler. Every message dismisses the loading dialog, and only
     * PAY_FINISHED does more by re-fetching the detail.
     */
    private static final int CONNET_FAILED = 0;
    private static final int CONNET_SUCCESS = 1;
    private static final int PAY_FINISHED = 2;
    private OrderDetailActivity orderDetailActivity;
    public ActivityDialog loadDialog;
    Activity mActivity;
    View convertView;
    /**
     * Chooses the business code handed to PayMethodDialog: 0 or 1 give "earnest" and 2 gives
     * "doubledeposit"; it starts at 0.
     */
    private int fromType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is an OrderDetailActivity. This
        // fragment drives that activity's left button, operate bar and prompt dialog.
        orderDetailActivity = (OrderDetailActivity) activity;
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager adds the view to the
        // container.
        convertView = inflater.inflate(R.layout.fragment_order_dingjin, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the views must be bound before the response handler writes to them, and
        // loadDialog must exist before getData shows it.
        initView();
        loadDialog = Loading.transparentLoadingDialog(mActivity);
        doConnect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 拉取网络数据
     */
    public void doConnect() {
        getData();
    }

    private void getData() {
        loadDialog.show();
        // Asks for step 2 of this order; the parameters are signed before the GET is sent.
        requestUrl = Constants.INTER + "RenterOrder/Detail?";
        requestParams = new RequestParams();
        requestParams.put("orderid", orderId);
        requestParams.put("step", "2");
        // The pending request is handed to the loading dialog, which is dismissed in both
        // callbacks.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, requestUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // The callback is notified before any parsing, on success and on failure alike.
                getOrderBaseResultCallback().onRefreshCallback();
                loadDialog.dismiss();
                // Parsing is skipped when ParamsUtil reports that a login elsewhere was handled,
                // or when the body is empty.
                if (!ParamsUtil.isLoginByOtherActivityFinish(content, mActivity) && !StringUtil.isEmpty(content)) {
                    try {
                        JSONObject job = new JSONObject(content);
                        // Any nonzero status counts as success; status 0 leaves every view as it
                        // was.
                        if (job.getInt("status") != 0) {
                            mOrderStepInfoBean = new Gson().fromJson(job.getJSONObject("step_info").toString(), OrderStepInfoBean.class);
                            getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
                            // The cancellation panel replaces the detail only when both conditions
                            // hold. For example, cancel_status 2 with current_step_status 0 shows
                            // the panel, while cancel_status 2 with current_step_status 1 still
                            // renders the deposit detail.
                            if (mOrderStepInfoBean.cancel_status > 0 && mOrderStepInfoBean.current_step_status == 0) {
                                detailLay.setVisibility(View.GONE);
                                cancleLay.setVisibility(View.VISIBLE);
                                cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
                            } else {
                                // From here on, job is the nested "detail" object, so every later
                                // key is read from it.
                                job = job.getJSONObject("detail");
                                String businessCode = null;
                                switch (fromType) {
                                    case 0:
                                    case 1:
                                        businessCode = "earnest";
                                        break;
                                    case 2:
                                        businessCode = "doubledeposit";
                                        break;
                                }
                                // A missing earnest_needed reads as 0, which falls through to the
                                // no-deposit layout below.
                                if (job.optInt("earnest_needed", 0) == 1) {
                                    tv_dingjin_price_zuchedingjin.setText(job.getString("earnest"));
                                    tv_dingjin_price_yifudingjin.setText(job.getString("earnest_paid"));
                                    // Paid deposit: the pay button, help icon, pay-style rows and
                                    // pending row are hidden, and the response row is shown.
                                    if ("1".equals(job.getString("earnest_pay_status"))) {
                                        orderDetailActivity.left_btn.setVisibility(View.GONE);
                                        rl_dingjin_response.setVisibility(View.VISIBLE);
                                        iv_dingjin_response.setVisibility(View.VISIBLE);
                                        tv_dingjin_response.setVisibility(View.VISIBLE);
                                        iv_dingjin_help.setVisibility(View.GONE);
                                        ll_dingjin_paystyle.setVisibility(View.GONE);
                                        ll_dingjin_pay_style.setVisibility(View.GONE);
                                        rl_daifudingjin.setVisibility(View.GONE);
                                        // Refunded deposit: the paid row is relabelled as refunded
                                        // and shows earnest_return, and the response row and the
                                        // divider are hidden again.
                                        if (1 == job.optInt("earnest_return_status", 0)) {
                                            tv_dingjin_yifudingjin.setText("已退订金");
                                            tv_dingjin_price_yifudingjin.setText(job.getString("earnest_return"));
                                            rl_dingjin_response.setVisibility(View.GONE);
                                            iv_dingjin_response.setVisibility(View.GONE);
                                            tv_dingjin_response.setVisibility(View.GONE);
                                            view_dingjin_downline.setVisibility(View.GONE);
                                        }
                                        if (0 == job.optInt("earnest_return_status", 0)) {
                                        }
                                    }
                                    // Unpaid deposit: the left button is turned into a pay button
                                    // showing the amount, and the pending-deposit row and tip are
                                    // shown.
                                    if ("0".equals(job.getString("earnest_pay_status"))) {
                                        orderDetailActivity.left_btn.setText("立即支付" + job.getString("earnest"));
                                        orderDetailActivity.operate_ll.setVisibility(View.VISIBLE);
                                        orderDetailActivity.left_btn.setVisibility(View.VISIBLE);
                                        orderDetailActivity.left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
                                        // Clicks on the host's left button are routed to this
                                        // fragment's onClick.
                                        orderDetailActivity.left_btn.setOnClickListener(OrderDingjinFragment.this);
                                        iv_dingjin_help.setVisibility(View.VISIBLE);
                                        ll_dingjin_paystyle.setVisibility(View.GONE);
                                        ll_dingjin_pay_style.setVisibility(View.GONE);
                                        rl_daifudingjin.setVisibility(View.VISIBLE);
                                        // dingjinPrompt is set only in this unpaid branch, so in
                                        // the other branches the help icon and rules link show
                                        // nothing.
                                        dingjinPrompt = job.optString("earnest_tip");
                                        // Drops the last character of "earnest" to get the amount
                                        // passed to the pay dialog; a 4-character value keeps its
                                        // first 3. An empty value throws here and ends in the
                                        // catch below.
                                        thisPayValueString = job.getString("earnest").substring(0, job.getString("earnest").length() - 1);
                                        tv_daifudingjin_price.setText(job.getString("earnest"));
                                        tv_wenxintishi.setVisibility(View.VISIBLE);
                                        tv_wenxintishi.setText(job.getString("tip"));

                                        // The dialog exists only after this branch has run, and
                                        // onClick, onActivityResult and onPayButtonClicked all use
                                        // it.
                                        payMethodDialog = new PayMethodDialog(mActivity, mActivity,
                                                orderId, thisPayValueString,
                                                businessCode, 1);
                                        payMethodDialog.setOnPayButtonclickedListener(OrderDingjinFragment.this);
                                    }
                                }

                                // Both checks use optInt with default 0, so a value other than 0
                                // or 1 runs neither layout.
                                if (job.optInt("earnest_needed", 0) == 0) {
                                    rl_dingjin_zuchedingjin.setVisibility(View.GONE);
                                    rl_dingjin_yifudingjin.setVisibility(View.GONE);
                                    rl_dingjin_response.setVisibility(View.GONE);
                                    iv_dingjin_response.setVisibility(View.GONE);
                                    tv_dingjin_response.setVisibility(View.GONE);
                                    rl_quick_desc.setVisibility(View.VISIBLE);
                                    tv_quick_desc.setVisibility(View.VISIBLE);
                                    tv_quick_desc.setText(job.optString("msg"));
                                }
                            }


                        }
                    } catch (Exception e) {
                        // A missing key read with getString or getInt, or any other failure, lands
                        // here with a parse-error toast. Views changed before the failure keep
                        // their new state.
                        ToastUtil.showBottomtoast(mActivity, "数据解析错误");
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure still notifies the callback and dismisses the dialog, but
                // leaves the views untouched.
                getOrderBaseResultCallback().onRefreshCallback();
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    private OrderCancleDetail cancleLay;
    private LinearLayout detailLay;
    private TextView tv_dingjin_zuchedingjin;// 租车订金
    private TextView tv_dingjin_price_zuchedingjin;// 租车订金需要支付的金额
    private TextView tv_dingjin_yifudingjin;// 已付订金
    private TextView tv_dingjin_price_yifudingjin;// 已支付订金的金额
    private RelativeLayout rl_daifudingjin;// "待支付订金"项
    private TextView tv_daifudingjin_price;// 待支付订金的金额
    private TextView tv_daifudingjin_desc;// 待支付订金文字描述
    private TextView tv_dingjinguize;// 查看订金规则
    private TextView tv_wenxintishi;// 温馨提示
    private RelativeLayout rl_quick_desc;
    private TextView tv_quick_desc;
    private ImageView iv_dingjin_response;
    private TextView tv_dingjin_response;
    private ImageView iv_dingjin_help;
    private RelativeLayout rl_dingjin_zuchedingjin;
    private RelativeLayout rl_dingjin_yifudingjin;
    private LinearLayout ll_dingjin_paystyle;
    private View view_dingjin_downline;
    private RelativeLayout rl_dingjin_response;
    private LinearLayout ll_dingjin_pay_style;
    protected RequestParams requestParams;
    private String requestUrl;

    private OrderStepInfoBean mOrderStepInfoBean;

    /**
     * Looks up views in convertView, so it must run after onCreateView has inflated it.
     */
    private void initView() {
        detailLay = (LinearLayout) convertView.findViewById(R.id.detailLay);
        cancleLay = (OrderCancleDetail) convertView.findViewById(R.id.cancleLay);
        rl_quick_desc = (RelativeLayout) convertView.findViewById(R.id.rl_quick_desc);
        tv_quick_desc = (TextView) convertView.findViewById(R.id.tv_quick_desc);
        tv_dingjin_zuchedingjin = (TextView) convertView.findViewById(R.id.tv_dingjin_zuchedingjin);
        tv_dingjin_price_zuchedingjin = (TextView) convertView
                .findViewById(R.id.tv_dingjin_price_zuchedingjin);
        tv_dingjin_yifudingjin = (TextView) convertView
                .findViewById(R.id.tv_dingjin_yifudingjin);
        tv_dingjin_price_yifudingjin = (TextView) convertView
                .findViewById(R.id.tv_dingjin_price_yifudingjin);
        rl_daifudingjin = (RelativeLayout) convertView.findViewById(R.id.rl_daifudingjin);
        tv_daifudingjin_price = (TextView) convertView.findViewById(R.id.tv_daifudingjin_price);
        tv_daifudingjin_desc = (TextView) convertView.findViewById(R.id.tv_daifudingjin_desc);
        tv_dingjinguize = (TextView) convertView.findViewById(R.id.tv_dingjinguize);
        tv_dingjinguize.setOnClickListener(this);
        tv_wenxintishi = (TextView) convertView.findViewById(R.id.tv_wenxintishi);
        iv_dingjin_response = (ImageView) convertView.findViewById(R.id.iv_dingjin_response);
        tv_dingjin_response = (TextView) convertView.findViewById(R.id.tv_dingjin_response);
        iv_dingjin_help = (ImageView) convertView.findViewById(R.id.iv_dingjin_help);
        rl_dingjin_zuchedingjin = (RelativeLayout) convertView
                .findViewById(R.id.rl_dingjin_zuchedingjin);
        rl_dingjin_yifudingjin = (RelativeLayout) convertView
                .findViewById(R.id.rl_dingjin_yifudingjin);
        ll_dingjin_paystyle = (LinearLayout) convertView
                .findViewById(R.id.ll_dingjin_paystyle);
        view_dingjin_downline = convertView.findViewById(R.id.view_dingjin_downline);
        rl_dingjin_response = (RelativeLayout) convertView.findViewById(R.id.rl_dingjin_response);
        // Uses the same id as ll_dingjin_paystyle, so both fields refer to one view and hiding
        // either hides it.
        ll_dingjin_pay_style = (LinearLayout) convertView.findViewById(R.id.ll_dingjin_paystyle);

        iv_dingjin_help.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending PAY_FINISHED so no re-fetch is started after the view is gone.
        mHandler.removeMessages(PAY_FINISHED);
        ((ViewGroup) convertView.getParent()).removeView(convertView);
        super.onDestroyView();
    }

    private String PAY_INFO = "";
    private String aliappresult = "0";
    private String thisPayValueString;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.left_order_detail_btn:
                // Opens the pay dialog only while the host reports its network action as
                // clickable.
                if (orderDetailActivity.isNetworkClickable) {
                    payMethodDialog.showPayMethodDialog();
                }
                break;
            case R.id.iv_dingjin_help:
                // The help icon and the rules link both show the same earnest_tip prompt, and only
                // when one was received.
                if (!TextUtils.isEmpty(dingjinPrompt)) {
                    orderDetailActivity.showPrompt(dingjinPrompt);
                }
                break;
            case R.id.tv_dingjinguize:
                if (!TextUtils.isEmpty(dingjinPrompt)) {
                    orderDetailActivity.showPrompt(dingjinPrompt);
                }
                break;
        }
    }

    private int currtentPayType = 0;
    private int ali_current_int = 0;
    private int un_current_int = 0;
    private String unapppayId;
    private String unapptn;
    private String unappresult = "0";
    private String ispay_success = "0";
    private String dingjinPrompt;


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, before resultCode is checked.
        orderDetailActivity.networkViewClickable(orderDetailActivity.left_btn);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 10 carries a "pay_result" extra. unappresult is reset to "0" first
                // so that an earlier success does not carry over.
                case 10:
                    unappresult = "0";
                    // A result with no data is treated as an unfinished payment.
                    if (data == null) {
                        PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                    } else {
                        // Matching ignores case. A value other than the three listed leaves
                        // PAY_INFO as it was.
                        String str = data.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            ispay_success = "1";
                            unappresult = "1";
                            orderDetailActivity.left_btn.setClickable(false);
                        } else if (str.equalsIgnoreCase("fail")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        } else if (str.equalsIgnoreCase("cancel")) {
                            PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
                        }
                    }
                    // The loading dialog stays up while the server is notified, and on success
                    // until mHandler dismisses it.
                    loadDialog.show();
                    try {
                        RequestParams requestParamspay;
                        requestParamspay = new RequestParams();
                        // Reports "1" or "0" together with the dialog's pay id and channel
                        // "unapp". Both callbacks ignore the reply, and the catch lets local
                        // handling go on even if building or sending the request throws.
                        requestParamspay.put("result", unappresult);
                        requestParamspay.put("orderId", orderId);
                        requestParamspay.put("payId", payMethodDialog.getUnappid());
                        requestParamspay.put("channel", "unapp");

                        BJApplication
                                .getHttpClientProcessor()
                                .post(mActivity, Constants.INTER
                                        + "Pay2/PayNotify?",
                                        ParamsUtil.getSignParams("post",
                                                requestParamspay),
                                        new BaseCallback() {

                                            @Override
                                            public void onSuccess(
                                                    String content) {

                                            }

                                            @Override
                                            public void onFailure(
                                                    Throwable error,
                                                    String content) {
                                            }
                                        });
                    } catch (Exception e) {
                    }
                    // On success, the re-fetch is delayed by Constants.INTERNALTIME through
                    // PAY_FINISHED instead of being run at once, and the method returns with the
                    // dialog still showing.
                    if (unappresult.equals("1")) {
                        ToastUtil.showBottomtoast(mActivity, "本次支付成功");
                        mHandler.sendEmptyMessageDelayed(
                                PAY_FINISHED, Constants.INTERNALTIME);
                        return;
                    }
                    ToastUtil.showBottomtoast(mActivity, PAY_INFO);
                    // Only the failure path reaches here, so the dialog is closed after the toast.
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                // Request code 2584 returns a boolean "isSuccess" extra. Success reloads the
                // detail at once, failure shows a toast, and no data does nothing.
                case 2584:
                    if (data != null) {
                        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                        if (!isSuccess) {
                            ToastUtil.showBottomtoast(mActivity,
                                    "您未完成本次支付，可以继续支付或选择其他车辆");
                        } else {
                            // get data
                            getData();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Returning false also lets
     * the Handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            loadDialog.dismiss();
            switch (msg.what) {
                case CONNET_SUCCESS:
                    break;
                case CONNET_FAILED:
                    break;
                case PAY_FINISHED:
                    getData();
                    break;
            }

            return false;
        }
    });

    /**
     * Called by PayMethodDialog when its pay button is pressed. The payment outcome arrives later
     * through onActivityResult.
     */
    @Override
    public void onPayButtonClicked() {
        payMethodDialog.startPay();
    }
}
