/*
 * Fetches server-prepared payment orders and hands them to MobileSecurePayer. Each of the four
 * static entry points sends signed GET parameters to its own Pay2 endpoint. On a response with
 * status above zero, it deserializes the body into PayOrder with the shared Gson, attaches the
 * card number and the logged-in user's uid, serializes it with LLBaseHelper and starts payment
 * with request code 1. The payment outcome is delivered through the caller's Handler, not
 * returned. A non-positive status shows the server's info text as a toast, while parse and network
 * errors surface differently per method.
 */
package com.dalribex.pay;

import com.dalribex.activity.common.pay.MobileSecurePayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.volley.RequestParams;

import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 连连支付封装
 * 
 */
public class LLPayUtils {

	/**
	 * One Gson instance is shared by all four callbacks, and here it only deserializes responses
	 * into PayOrder.
	 */
	private static Gson gson = new Gson();

	/**
	 * 获取预支付数据并发起支付
	 * 
	 */

	public static void startPay(final Activity activity, String id, String type, String channel,
			final Handler mHandler, final boolean is_preauth, final String cardNum,
			final boolean isFirstPay) {
		// 添加请求参数param
		RequestParams params = new RequestParams();
		// The arguments are mapped by position, not by name: type is sent as amount and channel as
		// businessCode, while the channel parameter itself is always llapp.
		params.put("orderId", id);
		params.put("channel", "llapp");
		params.put("amount", type);
		params.put("businessCode", channel);
		BJApplication
				.getHttpClientProcessor()
				.get(activity, Constants.INTER + "Pay2/GetPrePayData?",
						ParamsUtil.getSignParams("get", params), new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// When isLoginByOtherActivityFinish returns true, the response is
								// dropped and no payment starts; the same check opens every
								// callback in this class.
								boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content,
										activity);
								try {
									if (!isFinish) {
										JSONObject demoJson = new JSONObject(content);
										if (demoJson.getInt("status") > 0) {
											PayOrder payOrder = gson.fromJson(content,
													PayOrder.class);
											// On a first payment cardNum is stored as card_no; on
											// later payments the same string goes into no_agree
											// instead.
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication.getInstance()
													.mUser.getUid());
											String orderInfo = LLBaseHelper
													.toJSONString(payOrder);
											MobileSecurePayer msp = new MobileSecurePayer();
											// is_preauth selects payPreAuth over pay; both receive
											// the same order JSON, the handler and request code 1.
											if (is_preauth) {
												msp.payPreAuth(orderInfo, mHandler,
														1, activity, false);
											} else {
												msp.pay(orderInfo, mHandler, 1,
														activity, false);// 进行支付操作
											}
										} else {
											ToastUtil.showBottomtoast(activity,
													demoJson.getString("info"));
										}
									}
								} catch (Exception e) {
									// Any exception in this block, including a missing field, a
									// null current user or a payer call that throws, ends in this
									// one generic toast.
									ToastUtil.showBottomtoast(activity, "数据解析异常");
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								// Unlike StartLostCarPay and startPayBoxOnline, this method shows
								// network failures to the user.
								ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");

							}
						});
	}

	/**
	 * 
	 * @param contractId
	 *            长租合同id
	 * @param periodId
	 *            期数id
	 * @param isFirstPay
	 *            是否首次支付
	 */
	public static void startLongRentPay(final Activity activity, final Context context,
			final String contractId, final String periodId, final String cardNum,
			final boolean isFirstPay, Handler mHandler) {
		// Only the contract and period ids are sent; no channel is added, unlike the other three
		// requests.
		RequestParams params = new RequestParams();
		params.put("contractId", contractId);
		params.put("periodId", periodId);
		BJApplication
				.getHttpClientProcessor()
				.get(context, Constants.INTER + "Pay2/GetLongRent?",
						ParamsUtil.getSignParams("get", params), new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// The request is tied to context, but the login check, the toasts
								// and the payer all use activity.
								boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content,
										activity);
								try {
									if (!isFinish) {
										JSONObject demoJson = new JSONObject(content);
										if (demoJson.getInt("status") > 0) {
											PayOrder payOrder = gson.fromJson(content,
													PayOrder.class);
											if (isFirstPay) {
												payOrder.setCard_no(cardNum);
											} else {
												payOrder.setNo_agree(cardNum);
											}
											payOrder.setUser_id(BJApplication.getInstance()
													.mUser.getUid());
											String orderInfo = LLBaseHelper
													.toJSONString(payOrder);
											MobileSecurePayer msp = new MobileSecurePayer();
											msp.pay(orderInfo, mHandler, 1,
													activity, false);// 进行支付操作
										} else {
											ToastUtil.showBottomtoast(activity,
													demoJson.getString("info"));
										}
									}
								} catch (Exception e) {
									// Parse failures are only printed here, so the user sees
									// nothing.
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable e, String error_msg) {
								ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
							}
						});
	}

	/**
	 * Always requests the llquick channel for the given rentId; flag plays the role isFirstPay
	 * plays elsewhere, choosing card_no over no_agree.
	 */
	public static void StartLostCarPay(final Activity activity, final Context context,
			final boolean flag, final String rentId, final String cardNum, Handler mHandler) {
		// 添加请求参数param
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("channel", "llquick");
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetBoxPa?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					public void onSuccess(String content) {
						boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content,
								activity);
						try {
							if (!isFinish) {
								JSONObject demoJson = new JSONObject(content);
								if (demoJson.getInt("status") > 0) {
									PayOrder payOrder = gson.fromJson(content, PayOrder.class);
									if (flag) {
										payOrder.setCard_no(cardNum);
									} else {
										payOrder.setNo_agree(cardNum);
									}
									payOrder.setUser_id(BJApplication.getInstance().mUser
											.getUid());
									String orderInfo = LLBaseHelper.toJSONString(payOrder);
									MobileSecurePayer msp = new MobileSecurePayer();
									msp.pay(orderInfo, mHandler, 1, activity, false);// 进行支付操作
								} else {
									ToastUtil.showBottomtoast(activity, demoJson.getString("info"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Network failures are only printed, with no toast.
					public void onFailure(Throwable e, String error_msg) {
						e.printStackTrace();
					}
				});
	}

	/**
	 * 在线登车
	 * 
	 * @param deviceStr
	 *            登车id
	 */
	public static void startPayBoxOnline(final Activity activity, final Context context,
			final boolean flag, final String deviceStr, String channel, final String cardNum,
			Handler mHandler) {
		// 添加请求参数param
		RequestParams params = new RequestParams();
		// deviceStr is sent under the key deviceIdStr, together with the channel the caller chose.
		params.put("deviceIdStr", deviceStr);
		params.put("channel", channel);
		BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Pay2/GetBox?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content,
								activity);
						try {
							if (!isFinish) {
								JSONObject demoJson = new JSONObject(content);
								if (demoJson.getInt("status") > 0) {
									PayOrder payOrder = gson.fromJson(content, PayOrder.class);
									if (flag) {
										payOrder.setCard_no(cardNum);
									} else {
										payOrder.setNo_agree(cardNum);
									}
									payOrder.setUser_id(BJApplication.getInstance().mUser
											.getUid());
									String orderInfo = LLBaseHelper.toJSONString(payOrder);
									MobileSecurePayer msp = new MobileSecurePayer();
									msp.pay(orderInfo, mHandler, 1, activity, false);// 进行支付操作
								} else {
									ToastUtil.showBottomtoast(activity, demoJson.getString("info"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// As in StartLostCarPay, a network failure leaves the user without feedback.
					public void onFailure(Throwable e, String error_msg) {
						e.printStackTrace();
					}
				});
	}
}
