/*
 * Each public method requests prepared payment data from the server and hands it to
 * MobileSecurePayer. Every method follows the same path. It fills RequestParams, signs them with
 * ParamsUtil.getSignParams("get", ...) and sends an asynchronous GET to Constants.INTER plus an
 * endpoint path. On success it checks the response with ParamsUtil.isLoginByOtherActivityFinish,
 * parses "status" and, on success status, maps the body into a PayOrder. It then puts cardNum into
 * one of two fields, stamps the current user id, serializes the order with LLBaseHelper and starts
 * payment. The only state the methods share is the static Gson instance.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.volley.RequestParams;

import com.dalribex.BJApplication;
import com.dalribex.activity.common.pay.MobileSecurePayer;
import com.dalribex.config.Constants;
import com.dalribex.model.PayOrder;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class LLPayUtils {

    /**
     * One Gson instance is reused by every callback in this class; Gson instances hold no per-call
     * state, so sharing is allowed across threads.
     */
    private static Gson gson = new Gson();

    /**
     * Sends orderId, amount and businessCode with the fixed channel "llapp"; is_preauth later
     * selects payPreAuth instead of pay, and isFirstPay decides how cardNum is placed in the
     * order.
     */
    public static void startPay(final Activity activity, String orderId,
                                String amount, String businessCode, final Handler handler,
                                final boolean is_preauth, final String cardNum, final boolean isFirstPay) {
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", orderId);
        requestParamspay.put("channel", "llapp");
        requestParamspay.put("amount", amount);
        requestParamspay.put("businessCode", businessCode);
        // The URL is Constants.INTER with "Pay2/GetPrePayData?" appended. The parameters are
        // signed for "get" before sending. The reply arrives later in the callback, so startPay
        // returns before any payment starts.
        AppContext.getInstance().getRequestManager().get(activity, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // This check runs before the try. When it returns true, the callback
                        // returns at once with no parsing and no toast.
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
                        try {
                            if (finis) {
                                return;
                            }
                            // The body is parsed as a JSON object; a body that is not JSON, or
                            // lacks an integer "status", throws into the catch below.
                            JSONObject searchObj = NBSJSONObjectInstrumentation.init(data);
                            // Any status above zero counts as success. Zero or a negative value
                            // shows the server's "info" text instead; for example status 0 takes
                            // the else branch.
                            if (searchObj.getInt("status") > 0) {
                                // The whole response body is mapped onto PayOrder, so its fields
                                // are filled from top-level keys of the same name.
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                // cardNum goes into card_no on a first payment and into no_agree
                                // otherwise; the other field keeps whatever Gson read from the
                                // response.
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                // The user id is read from the application's current user when the
                                // reply arrives. If mUser is null, the NullPointerException is
                                // caught below and shown as the same fixed toast.
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                // The order is re-serialized through LLBaseHelper rather than
                                // gson, and that string is the only order data the payer receives.
                                String content = LLBaseHelper.toJSONString(order);
                                MobileSecurePayer msp = new MobileSecurePayer();
                                // 开始支付
                                if (is_preauth) {
                                    msp.payPreAuth(content, handler, 1,
                                            activity, false);
                                } else {
                                    msp.pay(content, handler, 1, activity,
                                            false);
                                }
                            } else {
                                // getString throws if "info" is absent, which also lands in the
                                // catch.
                                ToastUtil.showBottomtoast(activity, searchObj.getString("info"));
                            }
                        } catch (Exception e) {
                            // Every exception from parsing through starting the payer ends here as
                            // one fixed toast; the exception itself is not printed.
                            ToastUtil.showBottomtoast(activity, "数据解析异常");
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // On transport failure, e and data are ignored and a fixed toast is shown.
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");

                    }

                });

    }

    /**
     * Differs from startPay only in the channel value it sends; the success handling is otherwise
     * the same code written twice, so an edit to one copy does not reach the other.
     */
    public static void startShizuPay(final Activity activity, String orderId,
                                     String amount, String businessCode, final Handler handler,
                                     final boolean is_preauth, final String cardNum, final boolean isFirstPay) {
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("orderId", orderId);
        // "llquick" is sent here, where startPay sends "llapp"; amount and businessCode go through
        // unchanged.
        requestParamspay.put("channel", "llquick");
        requestParamspay.put("amount", amount);
        requestParamspay.put("businessCode", businessCode);
        // Uses the same endpoint and signing as startPay, so the server tells the two calls apart
        // only by channel.
        AppContext.getInstance().getRequestManager().get(activity, Constants.INTER + "Pay2/GetPrePayData?", ParamsUtil.getSignParams("get", requestParamspay),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
                        try {
                            if (finis) {
                                return;
                            }
                            JSONObject searchObj = NBSJSONObjectInstrumentation.init(data);
                            if (searchObj.getInt("status") > 0) {
                                // From here the steps match startPay: card field by isFirstPay,
                                // user id, LLBaseHelper serialization, then pay or payPreAuth.
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                String content = LLBaseHelper.toJSONString(order);
                                MobileSecurePayer msp = new MobileSecurePayer();
                                // 开始支付
                                if (is_preauth) {
                                    msp.payPreAuth(content, handler, 1,
                                            activity, false);
                                } else {
                                    msp.pay(content, handler, 1, activity,
                                            false);
                                }
                            } else {
                                ToastUtil.showBottomtoast(activity, searchObj.getString("info"));
                            }
                        } catch (Exception e) {
                            // As in startPay, a failure while parsing or starting payment shows
                            // only the fixed toast.
                            ToastUtil.showBottomtoast(activity, "数据解析异常");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }

                });

    }

    /**
     * 长租支付接口
     *
     * @param activity
     * @param contractId
     * @param periodId
     * @param cardNum
     * @param isFirstPay
     * @param handler
     */
    public static void startLongRentPay(final Activity activity, final Context context, final String contractId,
                                        final String periodId, final String cardNum, final boolean isFirstPay, final Handler handler) {

        // Only contractId and periodId are sent, with no channel or amount. The request is made
        // with context, while the login check and the toasts use activity.
        RequestParams requestParams = new RequestParams();
        requestParams.put("contractId", contractId);
        requestParams.put("periodId", periodId);
        // The reply from "Pay2/GetLongRent?" must have the same status/info shape as the other
        // endpoints for the parsing below to work.
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetLongRent?",
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
                        try {
                            if (finis) {
                                return;
                            }
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                            if (jsonObject.getInt("status") > 0) {
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                // No pre-auth branch exists here; the order always goes to
                                // msp.pay.
                                String content = LLBaseHelper.toJSONString(order);

                                MobileSecurePayer msp = new MobileSecurePayer();
                                msp.pay(content, handler, 1, activity,
                                        false);
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.getString("info"));
                            }

                        } catch (Exception e) {
                            // Unlike startPay, a parse failure is only printed; the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        // A network failure still shows the fixed toast, even though parse
                        // failures above do not.
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * 支付丢车赔偿
     */
    public static void StartLostCarPay(final Activity activity, final Context context, final boolean isFirstPay, final String rentId, final String cardNum, final Handler handler) {
        // Sends rentId with the fixed channel "llquick" to "Pay2/GetBoxPa?"; no amount is sent.
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        requestParams.put("channel", "llquick");
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetBoxPa?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String data) {
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
                        try {
                            if (finis) {
                                return;
                            }
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(data);
                            // The success rule is the same as in startPay: any status above zero.
                            if (demoJson.getInt("status") > 0) {
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                String content = LLBaseHelper.toJSONString(order);
                                MobileSecurePayer msp = new MobileSecurePayer();
                                msp.pay(content, handler, 1, activity,
                                        false);
                            } else {
                                ToastUtil.showBottomtoast(activity, demoJson.getString("info"));
                            }

                        } catch (Exception e) {
                            // Exceptions are printed only, so a bad reply leaves the screen
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // A transport failure is only printed; neither a toast nor handler reaches
                        // the caller.
                        t.printStackTrace();
                    }

                });
    }

    /**
     * 在线获取数据
     *
     * @param activity  实例
     * @param context   上下文
     * @param isFirstPay
     * @param deviceStr
     * @param channel
     * @param cardNum
     * @param handler
     */
    public static void startPayBoxOnline(final Activity activity, final Context context,
                                         final boolean isFirstPay, final String deviceStr, final String channel,
                                         final String cardNum, final Handler handler) {

        // The value of deviceStr is sent under the key "deviceIdStr". The channel comes from the
        // caller rather than being fixed as in the other methods.
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceIdStr", deviceStr);
        requestParams.put("channel", channel);

        // Request and reply go through "Pay2/GetBox?"; the reply steps match StartLostCarPay.
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetBox?", ParamsUtil.getSignParams("get", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String data) {
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
                        try {
                            if (finis) {
                                return;
                            }
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(data);
                            if (demoJson.getInt("status") > 0) {
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                String content = LLBaseHelper.toJSONString(order);

                                MobileSecurePayer msp = new MobileSecurePayer();
                                // 开始支付
                                msp.pay(content, handler, 1, activity,
                                        false);
                            } else {
                                ToastUtil.showBottomtoast(activity, demoJson.getString("info"));
                            }

                        } catch (Exception e) {
                            // As in the methods above, a parse failure is printed and nothing is
                            // shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // Network failure is only logged here.
                        t.printStackTrace();
                    }

                });
    }

    /**
     * 接单中免押授权开启接口
     */
    public static void startPayAuthJieDanOpened(final Activity activity, final Context context,
                                                final boolean isFirstPay, final int months, final String orderId, final String cardNum, final Handler handler) {
        // The orderId argument is sent under the key "rentId", and months goes as an int alongside
        // the fixed "llquick" channel.
        RequestParams requestParamspay = new RequestParams();
        requestParamspay.put("channel", "llquick");
        requestParamspay.put("months", months);
        requestParamspay.put("rentId", orderId);
        // Data comes from "Pay2/GetCarAuto?"; the rest of the flow matches the other non-pre-auth
        // methods.
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetCarAuto?", ParamsUtil.getSignParams("get", requestParamspay),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The cast requires context to be an Activity. Because it runs outside the
                        // try, any other Context type throws from the callback itself.
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, (Activity) context);
                        if (finis) {
                            return;
                        }
                        // The same check runs a second time with activity, and parsing starts only
                        // when both calls return false.
                        boolean finishActivity = ParamsUtil.isLoginByOtherActivityFinish(data, activity);
                        if (finishActivity) {
                            return;
                        }
                        try {
                            JSONObject demoJson = NBSJSONObjectInstrumentation.init(data);
                            if (demoJson.getInt("status") > 0) {
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                String content = LLBaseHelper.toJSONString(order);

                                MobileSecurePayer msp = new MobileSecurePayer();
                                // 开始支付
                                msp.pay(content, handler, 1, activity,
                                        false);
                            } else {
                                ToastUtil.showBottomtoast(activity, demoJson.getString("info"));
                            }

                        } catch (Exception e) {
                            // Parse errors are printed without a toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // Transport failure is logged only.
                        t.printStackTrace();
                    }

                });

    }

    /**
     * 线下转线上接口
     *
     * @param activity
     * @param context
     * @param cardNum
     * @param rentId
     * @param offlineId
     * @param isFirstPay
     * @param handler
     */
    public static void startOnlinePay(final Activity activity, final Context context, final String cardNum,
                                      final String rentId, final String offlineId, final boolean isFirstPay, final Handler handler) {
        // Sends offlineId and rentId with the fixed "llquick" channel to "Pay2/GetRentApply?".
        RequestParams paymentRequestParams = new RequestParams();
        paymentRequestParams.put("channel", "llquick");
        paymentRequestParams.put("offlineId", offlineId);
        paymentRequestParams.put("rentId", rentId);
        AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetRentApply?",
                ParamsUtil.getSignParams("get", paymentRequestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Only context, cast to Activity, is checked here; activity is not passed
                        // to the check. The cast must succeed, since it is outside the try.
                        boolean finis = ParamsUtil.isLoginByOtherActivityFinish(data, (Activity) context);
                        if (finis) {
                            return;
                        }
                        try {
                            JSONObject searchObj = NBSJSONObjectInstrumentation.init(data);
                            // Only status exactly 1 counts as success here. A status of 2, which
                            // the other methods accept, falls through to the info toast.
                            if (searchObj.getInt("status") == 1) {
                                PayOrder order = gson.fromJson(data, PayOrder.class);
                                if (isFirstPay) {
                                    order.setCard_no(cardNum);
                                } else {
                                    order.setNo_agree(cardNum);
                                }
                                order.setUser_id(BJApplication.getInstance().mUser.getUid());
                                String content = LLBaseHelper.toJSONString(order);

                                MobileSecurePayer msp = new MobileSecurePayer();
                                // 开始支付
                                msp.pay(content, handler, 1, activity,
                                        false);
                            } else {
                                // The server message is shown through context, while the payer
                                // still receives activity.
                                ToastUtil.showBottomtoast(context, searchObj.getString("info"));
                            }
                        } catch (Exception e) {
                            // A parse failure is printed only, with no message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // Network failure is logged and nothing is shown.
                        t.printStackTrace();
                    }

                });
    }


}
