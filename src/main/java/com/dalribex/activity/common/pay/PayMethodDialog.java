/*
 * Runs a two-step payment: first a payment method is picked, then the server's prepay data for the
 * chosen business is fetched and the matching payment flow is started. Each constructor fixes the
 * business through indexPay and stores the ids and amounts that business's request needs.
 * showPayMethodDialog loads the method list from Trade1/GetSelectPaymentType once and caches it.
 * It then either calls the caller's OnPayButtonclickedListener at once or shows a bottom dialog
 * whose pay button calls it. startPay maps the selected value to a channel string and sends one of
 * four Pay2 requests chosen by indexPay; each success stores the returned ids and signature in
 * fields that payOnlyMethod reads to launch the payment. A listener must be set before
 * showPayMethodDialog, and the context must be an Activity because the callbacks cast it.
 */
package com.dalribex.activity.common.pay;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.pay.PayMethodAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.PayMethod;
import com.dalribex.model.WechatPay;
import com.dalribex.pay.YinlianPay;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodDialog {
    //进入页面表示支付哪个业务
    private Context context;
    /**
     * Business selector compared with the INDEX_ constants: startPay uses it to choose the
     * request, and payOnlyMethod uses it to choose the screen and the ids it records.
     */
    private int indexPay;
    //    租车的唯一标识
    private String orderId;
    /**
     * Values held in indexPay. The constructors set only 0, 1, 2, 4 and 6; startPay routes 0, 1
     * and 6 to their own requests and every other value to getPayData.
     */
    public static final int INDEX_AUTH_JIEDAN = 0;
    public static final int INDEX_DOUGHTY_OPERATIONS = 1;
    //    实租支付
    public static final int INDEX_SHIZU = 2;
    //    拼车支付
    public static final int INDEX_CAR_POOL = 3;
    public static final int INDEX_RIZU = 4;
    public static final int INDEX_SHIJIA = 5;
    public static final int INDEX_BABYMONEY = 6;
    public static final int INDEX_BAOJIAHEZI = 7;
    //    特包年费支付
    public static final int INDEX_TEBAONIANFEI = 8;
    //    违章罚款支付
    public static final int INDEX_VIOLATION_FINES = 9;
    public static final int PAY_TYPE_AUTH = 1;
    public static final int PAY_TYPE_QUICK = 2;
    //    代付类型
    private int payType = 0;
    //    渠道
    private int valueSelected;
    /**
     * Created on the first setDialogData call and reused after that; the pay and close handlers
     * dismiss it.
     */
    private Dialog choosePayMethodDialog = null;
    private ChoosePayMethodView choosePayMethodView;
    /**
     * Built only when the list has more than one entry, with defaultPayMethod as its initial
     * selection; initValueSelected reads the user's choice from it, so it stays null for a
     * one-entry list.
     */
    private PayMethodAdapter payMethodAdapter;
    private Activity activity;
    private OnPayButtonclickedListener onPayButtonclickedListener;
    /**
     * Shown before every request and dismissed in both the success and the failure callback.
     */
    private ActivityDialog dialogload;
    private String businessCode;
    /**
     * Filled from pay_id and tn by each successful prepay response and returned by getUnappid and
     * getUnapptn; tn is also what the YinlianPay branch uses.
     */
    private String unappayId;
    private String unapptn;
    /**
     * Null means not loaded yet, so showPayMethodDialog fetches it; once it is set, by the server
     * or by setPayMethodList, later calls reuse it.
     */
    private List<PayMethod> payMethodList;
    private String payPrice;
    /**
     * prepayId, timeStamp, nonceStr and sign are the WechatPay branch's inputs and are overwritten
     * by each successful prepay response; the opt getters leave defaults rather than throwing when
     * a key is absent.
     */
    private String prepayId;
    private int timeStamp;
    private String nonceStr;
    private String sign;
    private String rentId;
    private String offlineId;
    /**
     * Method value preselected in the adapter; a fetched list overwrites it with the server's
     * pay_selected.
     */
    private int defaultPayMethod;
    private int packageId;//宝钓倍包id
    /**
     * Sent as months by getPayDataAuthJieDan and passed to the quick-pay screen for the auth
     * business.
     */
    private int months;
    /**
     * Sent by getPayDataBabyAmountPayment only when packageId equals 6, and ignored otherwise.
     */
    private int amount;


    //宝价倍支付的构造方法
    public PayMethodDialog(Context context, Activity activity, int packageId, int payType, int amount) {
        this.context = context;
        this.activity = activity;
        this.packageId = packageId;
        this.payType = payType;
        this.amount = amount;
        // 6 is INDEX_BABYMONEY, so startPay sends this business through
        // getPayDataBabyAmountPayment with packageId and, for package 6, amount.
        this.indexPay = 6;
        choosePayMethodView = new ChoosePayMethodView();
        // Every constructor builds the view holder and the loading dialog up front, so the request
        // methods call dialogload.show() with no null check.
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * indexPay is not assigned here and keeps its default 0, which is INDEX_AUTH_JIEDAN, so
     * getPayDataAuthJieDan sends orderId as rentId and monthCount as months.
     */
    public PayMethodDialog(Context context, Activity activity, String orderId, int monthCount) {
        this.context = context;
        this.activity = activity;
        this.orderId = orderId;
        this.months = monthCount;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMonth(int months) {
        this.months = months;
    }

    /**
     * payPrice is sent as amount by getPayData and is passed into the LLPayHaveCardActivity
     * intents.
     */
    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * Null until a prepay response has been handled, because only the success callbacks assign it.
     */
    public String getUnappid() {
        return unappayId;
    }

    public String getUnapptn() {
        return unapptn;
    }

    /**
     * Offline business: rentId and offlineId feed getPayDataOfflinePayment, and defaultPayMethod
     * preselects a method until a fetched list replaces it.
     */
    public PayMethodDialog(Context context, Activity activity, String rentId, String offlineId, int defaultPayMethod, String payPrice) {
        this.context = context;
        this.activity = activity;
        this.rentId = rentId;
        this.offlineId = offlineId;
        this.payPrice = payPrice;
        this.defaultPayMethod = defaultPayMethod;
        indexPay = INDEX_DOUGHTY_OPERATIONS;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);

    }

    /**
     * indexPay 0 routes to getPayDataAuthJieDan with orderId sent as rentId; months stays 0 unless
     * setMonth is called.
     */
    public PayMethodDialog(Context context, Activity activity, String orderId, int payType, boolean isAuthJieDan) {
        this.context = context;
        this.activity = activity;
        this.orderId = orderId;
        this.payType = payType;
        this.indexPay = 0;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    /**
     * @param orderId       订单id
     * @param payPrice      支付价格
     * @param businessCode  业务显示
     */
    public PayMethodDialog(Context context, Activity activity, String orderId, String payPrice, String businessCode, int payType) {
        this.context = context;
        this.activity = activity;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        // 4 is INDEX_RIZU, which startPay sends through getPayData together with businessCode and
        // payPrice.
        this.indexPay = 4;
        this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }

    public PayMethodDialog(Context context, Activity activity, String orderId, String payPrice, String businessCode, boolean isShiJia, int payType) {
        this.context = context;
        this.activity = activity;
        this.payPrice = payPrice;
        this.orderId = orderId;
        this.businessCode = businessCode;
        // 2 is INDEX_SHIZU; like INDEX_RIZU it goes through getPayData, and payOnlyMethod handles
        // the two alike.
        this.indexPay = 2;
        this.payType = payType;
        choosePayMethodView = new ChoosePayMethodView();
        dialogload = Loading.transparentLoadingDialog(context);
    }


    /**
     * The listener is the single hook for the pay step: setJumpMethod calls it directly, or the
     * dialog's pay button calls it after closing the dialog.
     */
    public void setOnPayButtonclickedListener(OnPayButtonclickedListener onPayButtonclickedListener) {
        this.onPayButtonclickedListener = onPayButtonclickedListener;
    }


    //    判断只有一种支付方式,无需弹出列表,直接就支付
    private void setJumpMethod() {
        // With zero or one method the list dialog is skipped and the listener runs at once, so
        // startPay must cope with the list it gets; an empty list gives no channel, so startPay shows an error.
        if (payMethodList.size() <= 1) {
            onPayButtonclickedListener.onPayButtonClicked();
        } else {
            setDialogData();
        }
    }

    //获取服务器数据
    private void getDialogListData() {
        dialogload.show();
        // Only this request hands its request handle to the loading dialog through setRequest.
        dialogload.setRequest(AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Trade1/GetSelectPaymentType?",
                ParamsUtil.getSignParams("get",
                        new RequestParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dialogload.dismiss();
                        try {
                            JSONObject obj = NBSJSONObjectInstrumentation.init(data);
                            // A status other than 1 leaves payMethodList untouched, so on a first
                            // load it stays null and the next showPayMethodDialog retries the
                            // fetch.
                            if (obj.optInt("status") == 1) {
                                defaultPayMethod = obj.optJSONObject("detail").optInt("pay_selected");
                                // fastjson maps each pay_select entry onto PayMethod; the list is
                                // kept for later calls.
                                payMethodList = JSON.parseArray(obj.getJSONObject("detail").getJSONArray("pay_select").toString(), PayMethod.class);
                                // With a single entry no adapter is needed, because
                                // initValueSelected falls back to that entry's value.
                                if (payMethodList.size() > 1) {
                                    payMethodAdapter = new PayMethodAdapter(context, payMethodList, defaultPayMethod);
                                }
                                setJumpMethod();
                            } else {
                                ToastUtil.showBottomtoast(context, obj.optString("info"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogload.dismiss();
                        Toast.makeText(context,
                                "取服务器数据出现错误,请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }));

    }


    //    租车的支付
    public void getPayData(String channel) {
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", orderId);
        requestParamspay.put("channel", channel);
        // Example: payPrice 120 with businessCode moredeposit sends only orderId, channel and
        // businessCode; with any other code amount 120 is added. businessCode must be non-null
        // whenever payPrice is non-empty, since equals is called on it.
        if (!StringUtil.isEmpty(payPrice) && !businessCode.equals("moredeposit")) {
            requestParamspay.put("amount", payPrice);
        }
        requestParamspay.put("businessCode", businessCode);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetPrePayData?",
                ParamsUtil.getSignParams("get",
                        requestParamspay), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dialogload.dismiss();
                        // The raw response goes through isLoginByOtherActivityFinish before it is
                        // parsed; context is cast to Activity here, so it must be one.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(data, (Activity) context)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(data);
                                if (object.getInt("status") == 1) {
                                    // All six values are stored before payOnlyMethod runs, and it
                                    // reads only what the selected value needs: tn for value 2,
                                    // and prepayid, timestamp, noncestr and sign for value 7.
                                    unappayId = object.optString("pay_id");
                                    unapptn = object.optString("tn");
                                    prepayId = object.optString("prepayid");
                                    timeStamp = object.optInt("timestamp");
                                    nonceStr = object.optString("noncestr");
                                    sign = object.optString("sign");
                                    payOnlyMethod();
                                } else {
                                    ToastUtil.showBottomtoast(context, object.getString("info"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showBottomtoast(context, "检测到是异地登陆");
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Of the four prepay requests, only this one shows a failure message to
                        // the user, with the error text appended.
                        ToastUtil.showBottomtoast(context, "请求服务器失败,请重试,详细错误:" + error.toString());
                        dialogload.dismiss();

                    }
                });

    }

    /**
     * 获取免密续租的支付数据
     */
    public void getPayDataAuthJieDan(String channel) {
        dialogload.show();
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("channel", channel);
        requestParamspay.put("months", months);
        // orderId is sent under the rentId key with months; no amount goes with this request.
        requestParamspay.put("rentId", orderId);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetCarAuto?",
                ParamsUtil.getSignParams("get", requestParamspay), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dialogload.dismiss();
                        // When isLoginByOtherActivityFinish returns true, nothing is shown here,
                        // unlike in getPayData.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(data, (Activity) context)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(data);
                                if (object.getInt("status") == 1) {
                                    unappayId = object.optString("pay_id");
                                    unapptn = object.optString("tn");
                                    prepayId = object.optString("prepayid");
                                    timeStamp = object.optInt("timestamp");
                                    nonceStr = object.optString("noncestr");
                                    sign = object.optString("sign");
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
                        // The failure is only logged, so the user just sees the loading dialog
                        // close.
                        error.printStackTrace();
                        dialogload.dismiss();
                    }
                });
    }

    public void getPayDataOfflinePayment(String channel) {
        dialogload.show();
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", channel);
        paymentRequestParams.put("offlineId", offlineId);
        // rentId and offlineId come from the offline constructor; payOnlyMethod also uses rentId
        // for this business in both its quick-pay and WechatPay branches.
        paymentRequestParams.put("rentId", rentId);

        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetRentApply?",
                ParamsUtil.getSignParams("get", paymentRequestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dialogload.dismiss();
                        if (!ParamsUtil.isLoginByOtherActivityFinish(data, (Activity) context)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(data);
                                if (object.getInt("status") == 1) {
                                    unappayId = object.optString("pay_id");
                                    unapptn = object.optString("tn");
                                    String contents = object.optString("package");
                                    prepayId = object.optString("prepayid");
                                    timeStamp = object.optInt("timestamp");
                                    nonceStr = object.optString("noncestr");
                                    sign = object.optString("sign");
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
     * 获取宝钓倍支付数据
     */
    public void getPayDataBabyAmountPayment(String channel) {
        dialogload.show();
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", channel);
        paymentRequestParams.put("packageId", packageId);
        // Packages other than 6 send only channel and packageId.
        if(packageId == 6) {
            paymentRequestParams.put("amount", amount);
        }
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/getPayCoin?",
                ParamsUtil.getSignParams("get", paymentRequestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dialogload.dismiss();
                        if (!ParamsUtil.isLoginByOtherActivityFinish(data, (Activity) context)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(data);
                                if (object.getInt("status") == 1) {
                                    unappayId = object.optString("pay_id");
                                    unapptn = object.optString("tn");
                                    String contents = object.optString("package");
                                    prepayId = object.optString("prepayid");
                                    timeStamp = object.optInt("timestamp");
                                    nonceStr = object.optString("noncestr");
                                    sign = object.optString("sign");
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
     * Holder for the views of dialog_choose_pay_method, filled by initChoosePayMethodDialogView.
     */
    class ChoosePayMethodView {
        View root_view;
        Button pay_btn;
        TextView title_tv;
        ImageView close_iv;
        ListView method_lv;
    }

    //初始化ChoosePayMethodDialog
    private void initChoosePayMethodDialogView() {
        // Inflated with no parent, so a new view tree and new click handlers are built on every
        // call.
        choosePayMethodView.root_view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay_method, null);
        choosePayMethodView.close_iv = (ImageView) choosePayMethodView.root_view.findViewById(R.id.close_choose_pay_method_iv);
        choosePayMethodView.title_tv = (TextView) choosePayMethodView.root_view.findViewById(R.id.title_choose_pay_method_tv);
        choosePayMethodView.pay_btn = (Button) choosePayMethodView.root_view.findViewById(R.id.pay_choose_pay_method_btn);
        choosePayMethodView.method_lv = (ListView) choosePayMethodView.root_view.findViewById(R.id.method_choose_pay_method_lv);
        // The adapter already exists here, because setDialogData is reached only when the list has
        // more than one entry, and that is when it is created.
        choosePayMethodView.method_lv.setAdapter(payMethodAdapter);
        // 点击了按钮
        choosePayMethodView.pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs; the adapter keeps the user's
                // selection for initValueSelected.
                choosePayMethodDialog.dismiss();
                onPayButtonclickedListener.onPayButtonClicked();


            }
        });
        // 点击了关闭按钮
        choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choosePayMethodDialog != null) {
                    choosePayMethodDialog.dismiss();
                }
            }
        });
    }


    /**
     * Example: for entries with values 7 and 2 where the user picks 2, the first-entry default 7
     * is replaced by the adapter's 2; a single entry of value 5 with no adapter keeps 5.
     */
    private void initValueSelected() {
        valueSelected = payMethodList.isEmpty() ? 0 : payMethodList.get(0).getValue();
        if (payMethodAdapter != null)
            valueSelected = payMethodAdapter.getValueSelected();
    }

    //显示ChoosePayMethodDialog
    private void setDialogData() {
        initChoosePayMethodDialogView();
        // The first call creates the dialog at the bottom through MyTools.showAutoDialog and makes
        // it closable with back or an outside touch; later calls show that existing dialog again.
        if (choosePayMethodDialog == null) {
            //底部pop出来
            choosePayMethodDialog = MyTools.showAutoDialog(activity, choosePayMethodView.root_view,
                    Gravity.BOTTOM, 0.0, 0.0);
            choosePayMethodDialog.setCancelable(true);
            choosePayMethodDialog.setCanceledOnTouchOutside(true);
        } else {
            choosePayMethodDialog.show();
        }
    }

    /**
     * Turns a method value into the channel string sent to the server; any value other than 2, 5,
     * 6, 7 or 10 gives null, which startPay reports as an error.
     */
    private String getChannelData() {
        String channel = null;
        switch (valueSelected) {
            case 2:
                channel = "unapp";
                break;
            case 6:
                channel = "llapp";
                break;
            case 7:
                channel = "wxapp";
                break;
            case 5:
                channel = "aliapp";
                break;
            case 10:
                channel = "llquick";
                break;
        }
        return channel;
    }

    /**
     * Launches the payment for valueSelected using the fields set by the last prepay response; it
     * runs only from each request's success callback.
     */
    private void payOnlyMethod() {
        Intent intent;
        switch (valueSelected) {
            case 2:
                // Value 2 needs only the tn from the response.
                YinlianPay yinlianPay = new YinlianPay(context, unapptn);
                yinlianPay.startPay();
                break;
            case 6:
                LogUtil.i("PayMethodDialog", "indexPay = " + indexPay);
                // Value 6 opens LLPayHaveCardActivity for a result under request code 2584, with
                // order, price, business index, payType and businessCode.
                intent = LLPayHaveCardActivity.getInstance(context, orderId, payPrice, true, indexPay, payType, businessCode);
                ((Activity) context).startActivityForResult(intent, 2584);
                break;
            case 7:
                WechatPay weChat = new WechatPay(context, prepayId, nonceStr, timeStamp, sign);
                weChat.startPay();
                // The business index is always recorded on the application object; orderId is
                // recorded only for the auth, shizu, rizu and doughty businesses and is left
                // unchanged for the others.
                BJApplication.getInstance().indexPay = indexPay;
                switch (indexPay) {
                    case INDEX_AUTH_JIEDAN:
                    case INDEX_SHIZU:
                    case INDEX_RIZU:
                        BJApplication.getInstance().orderId = orderId;
                        break;
                    case INDEX_DOUGHTY_OPERATIONS:
                        BJApplication.getInstance().orderId = rentId;
                        break;
                }
                break;
            case 10:
                // Quick pay starts only for these four businesses; for any other indexPay the
                // request succeeds but no payment screen opens.
                switch (indexPay) {
                    case INDEX_DOUGHTY_OPERATIONS:
                        // The offline business passes rentId and offlineId instead of orderId and
                        // uses request code 2585.
                        intent = LLPayHaveCardActivity.getInstance(context, true, rentId, offlineId, payPrice, 2);
                        ((Activity) context).startActivityForResult(intent, 2585);
                        break;
                    case INDEX_SHIZU:
                    case INDEX_RIZU:
                        intent = LLPayHaveCardActivity.getInstance(context, orderId, payPrice, true, indexPay, payType, businessCode);
                        ((Activity) context).startActivityForResult(intent, 2584);
                        break;
                    case INDEX_AUTH_JIEDAN:
                        // The auth business passes months alongside orderId and payPrice.
                        intent = LLPayHaveCardActivity.getInstance(context, orderId, months, payPrice, true, true, 2);
                        ((Activity) context).startActivityForResult(intent, 2585);
                        break;

                }
                break;
        }
    }

    //    part1显示支付方式对话框
    public void showPayMethodDialog() {
        // A null list starts the fetch, whose success callback calls setJumpMethod itself; a
        // cached list skips the request.
        if (payMethodList == null) {
            getDialogListData();
        } else if (payMethodList.size() > 1) {
            // A list supplied through setPayMethodList has no adapter yet, so the adapter is
            // created here on first use.
            if (payMethodAdapter == null)
                payMethodAdapter = new PayMethodAdapter(context, payMethodList, defaultPayMethod);
            setJumpMethod();
        } else
            setJumpMethod();
    }

    //part2支付
    public void startPay() {
        // Must run before getChannelData: the adapter exists only when the list has more than one
        // entry, so with a single method the first entry's value is used; an empty list gives no
        // channel.
        initValueSelected();
        // Example: valueSelected 7 with INDEX_SHIZU gives wxapp and then getPayData; on status 1
        // payOnlyMethod starts WechatPay and records orderId on the application object.
        String channel = getChannelData();
        if (channel != null) {
            switch (indexPay) {
                case INDEX_AUTH_JIEDAN:
                    getPayDataAuthJieDan(channel);
                    break;
                case INDEX_DOUGHTY_OPERATIONS:
                    getPayDataOfflinePayment(channel);
                    break;
                case INDEX_BABYMONEY:
                    getPayDataBabyAmountPayment(channel);
                    break;
                default:
                    // INDEX_SHIZU, INDEX_RIZU and any other index not listed above use getPayData
                    // with orderId and businessCode.
                    getPayData(channel);
                    break;
            }
        } else
            ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
    }


    public interface OnPayButtonclickedListener {
        public void onPayButtonClicked();
    }

    public List<PayMethod> getPayMethodList() {
        return payMethodList;
    }

    /**
     * A list set here before showPayMethodDialog skips the server fetch, and setting null makes
     * the next call fetch again.
     */
    public void setPayMethodList(List<PayMethod> payMethodList) {
        this.payMethodList = payMethodList;
    }


    public int getDefaultPayMethod() {
        return defaultPayMethod;
    }

    /**
     * Read only when an adapter is built, and getDialogListData overwrites it with pay_selected
     * when it fetches the list.
     */
    public void setDefaultPayMethod(int defaultPayMethod) {
        this.defaultPayMethod = defaultPayMethod;
    }
}
