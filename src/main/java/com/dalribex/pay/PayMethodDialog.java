/*
 * Drives payment for one order. It fetches the payment methods the server allows, lets the user
 * pick one when more than one is offered, then requests pre-pay data for the chosen channel and
 * starts the matching payment. showPayMethodDialog fetches the list once and caches it. With zero
 * or one method the listener fires at once; otherwise a bottom dialog backed by PayMethodAdapter
 * is shown, and its pay button fires the listener. startPay turns the selected value code into a
 * channel name, calls the pre-pay endpoint, keeps pay_id and tn, then dispatches on the same value
 * code.
 */
package com.dalribex.pay;

import com.dalribex.model.WechatPay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PayMethod;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式Dialog
 */
public class PayMethodDialog {

    private Activity activity;

    private Context context;
    /**
     * Created only when the server offers more than one method and null otherwise, which
     * initValueSelected uses to fall back to the first method.
     */
    private PayMethodAdapter payMethodAdapter;

    /**
     * Value code read by both getChannelData and payOnlyMethod; initValueSelected sets it at the
     * start of startPay.
     */
    private int valueSelected;

    //是否是预授权支付
    private int payType = 0;
    public static final int PAY_TYPE_AUTH = 1;
    public static final int PAY_TYPE_QUICK = 2;

    // 默认选中的支付方式
    private int defaultPayMethod;
    //可以使用的支付方式
    private List<PayMethod> payMethodList;
    // 获取payID
    private String unappayId;
    // 获取tn
    private String unapptn;

    /**
     * Built and shown on the first setDialogData call, then only reshown; the pay and close
     * buttons dismiss it.
     */
    private Dialog choosePayMethodDialog;

    private String orderId;
    private String payPrice;
    private String businessCode;
    private ChoosePayMethodView choosePayMethodView;
    private ActivityDialog dialogload;

    /**
     * Must be set before showPayMethodDialog, because setJumpMethod and the pay button call it
     * without a null check.
     */
    private OnPayButtonclickedListener onPayButtonclickedListener;

    /**
     * 构造函数
     *
     * @param context
     * @param activity
     * @param orderId
     * @param payPrice
     * @param businessCode
     * @param payType      是否为预授权
     */
    public PayMethodDialog(Context context, Activity activity,
                           String orderId, String payPrice, String businessCode, int payType) {

        this.context = context;
        this.activity = activity;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        this.payType = payType;
        this.choosePayMethodView = new ChoosePayMethodView();
        this.dialogload = Loading.transparentLoadingDialog(context);
    }

    public String getUnappid() {
        return unappayId;
    }

    public String getUnapptn() {
        return unapptn;
    }

    public void setOnPayButtonclickedListener(OnPayButtonclickedListener onPayButtonclickedListener) {
        this.onPayButtonclickedListener = onPayButtonclickedListener;
    }

    /**
     * With zero or one method there is nothing to choose, so the listener runs directly.
     * initValueSelected later takes the first method, or gives no channel for an empty list.
     */
    private void setJumpMethod() {
        if (payMethodList.size() <= 1) {
            onPayButtonclickedListener.onPayButtonClicked();
        } else {
            setDialogData();
        }
    }

    /**
     * 获取支付列表数据
     */
    private void getDialogListData() {

        dialogload.show();
        // The request is handed to the loading dialog through setRequest, and both callbacks
        // dismiss that dialog.
        dialogload.setRequest(
                BJApplication.getHttpClientProcessor().get(context,
                        Constants.INTER + "Trade1/GetSelectPaymentType?",
                        ParamsUtil.getSignParams("get", new RequestParams()),
                        new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {

                                dialogload.dismiss();
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                    // Only status 1 stores the list. On any other status the
                                    // server's info text is shown and payMethodList stays null, so
                                    // the next showPayMethodDialog call fetches again.
                                    if (jsonObject.optInt("status") == 1) {
                                        // pay_selected is used only as the adapter's starting
                                        // selection, so it has no effect when the chooser is not
                                        // built.
                                        defaultPayMethod = jsonObject.optJSONObject("detail").optInt("pay_selected");
                                        payMethodList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(jsonObject.getJSONObject("detail").getJSONArray("pay_select")), PayMethod.class);
                                        if (payMethodList.size() > 1) {
                                            payMethodAdapter = new PayMethodAdapter(context, payMethodList, defaultPayMethod);
                                        }
                                        setJumpMethod();
                                    } else {
                                        ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // After a failed request payMethodList also stays null, so nothing
                                // is shown and a later call retries the fetch.
                                dialogload.dismiss();
                            }
                        }));
    }

    /**
     * Dialog里面 获取支付数据
     *
     * @param channel
     */
    public void getPayData(String channel) {
        // The order id, channel name, price and business code are all sent, passed through
        // ParamsUtil.getSignParams for a GET.
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", orderId);
        requestParamspay.put("channel", channel);
        requestParamspay.put("amount", payPrice);
        requestParamspay.put("businessCode", businessCode);
        BJApplication.getHttpClientProcessor().get(context,
                Constants.INTER + "Pay2/GetPrePayData?",
                ParamsUtil.getSignParams("get", requestParamspay),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        dialogload.dismiss();
                        // The reply is parsed only when ParamsUtil.isLoginByOtherActivityFinish
                        // returns false. context is cast to Activity here, so it must be one.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                // On status 1, pay_id and tn are kept for the getters and the
                                // payment classes, and payOnlyMethod starts the flow for
                                // valueSelected. Any exception while parsing is only logged.
                                if (object.getInt("status") == 1) {
                                    unappayId = object.optString("pay_id");
                                    unapptn = object.optString("tn");
                                    payOnlyMethod();
                                } else {
                                    ToastUtil.showBottomtoast(context, object.getString("info"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
     * Inflates a new chooser view on each call and attaches the shared adapter, so the list shows
     * whatever selection the adapter already holds.
     */
    private void initChoosePayMethodDialogView() {
        choosePayMethodView.root_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay_method, null);
        choosePayMethodView.close_iv = (ImageView) choosePayMethodView.root_view.findViewById(R.id.close_choose_pay_method_iv);
        choosePayMethodView.title_tv = (TextView) choosePayMethodView.root_view.findViewById(R.id.title_choose_pay_method_tv);
        choosePayMethodView.pay_btn = (Button) choosePayMethodView.root_view.findViewById(R.id.pay_choose_pay_method_btn);
        choosePayMethodView.method_lv = (ListView) choosePayMethodView.root_view.findViewById(R.id.method_choose_pay_method_lv);
        choosePayMethodView.method_lv.setAdapter(payMethodAdapter);
        choosePayMethodView.pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);

                // The dialog is dismissed before the listener runs. The choice stays in the
                // adapter, where initValueSelected reads it.
                choosePayMethodDialog.dismiss();
                onPayButtonclickedListener.onPayButtonClicked();
            }
        });

        choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);

                if (choosePayMethodDialog != null) {
                    choosePayMethodDialog.dismiss();
                }
            }
        });
    }

    /**
     * Defaults to the first method, then uses the user's choice from the adapter when the chooser
     * was used. An empty list gives no channel, so startPay shows an error.
     */
    private void initValueSelected() {
        // Example: a single method coded 7 gives 7 and, with no adapter, stays 7. With an adapter
        // where the user tapped code 2, the value becomes 2.
        this.valueSelected = payMethodList.isEmpty() ? 0 : payMethodList.get(0).getValue();
        if (payMethodAdapter != null) {
            this.valueSelected = payMethodAdapter.getValueSelected();
        }
    }

    /**
     * dialog中添加支付方式数据
     */
    private void setDialogData() {

        initChoosePayMethodDialogView();

        if (choosePayMethodDialog == null) {
            choosePayMethodDialog = MyTools.showAutoDialog(activity, choosePayMethodView.root_view, Gravity.BOTTOM, 0, 0);
            choosePayMethodDialog.setCancelable(true);
            choosePayMethodDialog.setCanceledOnTouchOutside(true);

        } else
            choosePayMethodDialog.show();
    }


    /**
     * 根据选择的value值获取支付渠道,比如value=2,则渠道是unapp
     *
     * @return 渠道信息
     */
    private String getChannelData() {
        String channel = null;
        // Example: valueSelected 5 gives "aliapp", while 0 or any code not listed gives null,
        // which startPay reports as an error toast.
        switch (valueSelected) {
            case 2:
                channel = "unapp";
                break;
            case 5:
                channel = "aliapp";
                break;
            case 6:
                channel = "llapp";
                break;
            case 7:
                channel = "wxapp";
                break;
            default:
                break;
        }
        return channel;
    }

    private void payOnlyMethod() {
        // Dispatches on the same code that picked the channel. Codes 2 and 7 start a payment with
        // the tn just received, code 6 opens LLPayHaveCardA with the order details and payType,
        // and other codes do nothing in this switch.
        switch (valueSelected) {
            case 2:
                // 银联支付
                YinlianPay yinlian = new YinlianPay(context, unapptn);
                yinlian.startPay();
                break;
            case 6:// 连连支付
                // The intent is started for a result on context cast to Activity, so the caller's
                // Activity receives the outcome under that request code.
                Intent intent = LLPayHaveCardA.getInstance(context, orderId, payPrice, true, payType, businessCode);
                ((Activity) context).startActivityForResult(intent, 2584);
                break;
            case 7:
                // 微信APP支付
                WechatPay weChat = new WechatPay(context, unapptn);
                weChat.startPay();
                break;
            default:
                break;
        }
    }

    public void showPayMethodDialog() {
        // The list is fetched only while payMethodList is null, so after one successful fetch
        // later calls reuse it without a request.
        if (payMethodList == null) {
            getDialogListData();
        } else {
            setJumpMethod();
        }
    }


    /**
     * 开始支付
     */
    public void startPay() {
        // The selection is read first, so the channel and the later dispatch in payOnlyMethod both
        // use the same value code.
        initValueSelected();
        String channel = getChannelData();
        if (channel != null) {
            getPayData(channel);
        } else {
            ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
        }
    }

    /**
     * Holds the chooser's views; each initChoosePayMethodDialogView call fills it again.
     */
    class ChoosePayMethodView {
        View root_view;
        ImageView close_iv;
        TextView title_tv;
        Button pay_btn;
        ListView method_lv;
    }


    /**
     * Fires when payment should go ahead: directly when there is at most one method, or from the
     * chooser's pay button.
     */
    public interface OnPayButtonclickedListener {
        public void onPayButtonClicked();
    }
}
