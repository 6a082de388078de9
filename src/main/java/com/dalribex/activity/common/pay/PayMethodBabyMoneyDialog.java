/*
 * Shows the payment dialogs and carries one payment from the choice of method to the launch of a
 * payment screen. A caller picks the constructor for the payment source, which sets indexPay and
 * the order fields. It may pass the coin balance through setCoinData and then calls
 * showPayMethodDialog, which loads the method list from the server when none is set and opens
 * either the coin-deduction dialog or the method-choice dialog. Tapping a method calls startPay,
 * which maps the selected value to a channel and sends the prepay request that matches indexPay.
 * The returned tokens go into fields, and payOnlyMethod hands them to WechatPay,
 * LLPayHaveCardActivity or YinlianPay. Coin payment instead sends the password and reports success
 * through OnPayCompletedListener.
 */
package com.dalribex.activity.common.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.user.BabyMoneyActivity;
import com.dalribex.adapter.PayMethodBabyMoneyAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.PayMethod;
import com.dalribex.model.WechatPay;
import com.dalribex.pay.YinlianPay;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出选择支付方式的窗口
 */
public class PayMethodBabyMoneyDialog {
	/**
	 * Source of the payment. The value picks the request in startPay and the branch taken in
	 * payOnlyMethod; 0, 1, 2 and 4 are also matched as plain numbers in the quick-pay branch, so
	 * these values must not change.
	 */
	public static final int INDEX_AUTH_JIEDAN = 0;//判断支付来自哪个页面的
	public static final int INDEX_BABYMONEY = 6;//判断支付来自宝贝币充值
	public static final int INDEX_DOUGHTY_OPERATIONS = 1;
	public static final int INDEX_SHIZU = 2;
	public static final int INDEX_CAR_POOL = 3;
	public static final int INDEX_RIZU = 4;
	public static final int INDEX_SHIJIA = 5;

	/**
	 * Values callers pass as payType. This class only forwards payType to LLPayHaveCardActivity
	 * and never compares it with these constants.
	 */
	public static final int PAY_TYPE_AUTH = 1;
	public static final int PAY_TYPE_QUICK = 2;

	private Context context;
	private Activity activity;
	/**
	 * Value of the chosen PayMethod, set by initValueSelected in startPay. Both getChannelData and
	 * payOnlyMethod switch on it, and payOnlyMethod runs only when the prepay response arrives, so
	 * the same value must still be here by then.
	 */
	private int valueSelected;//选择的支付的值

	/**
	 * Both dialogs are created on first show and then reused, but their views are looked up and
	 * their listeners bound again on every show.
	 */
	private Dialog choosePayMethodDialog;//选择付款方式窗口
	private Dialog babyMoneyDeductionDialog;//宝贝币抵扣窗口

	private ChoosePayMethodView choosePayMethodView;
	private BabyMoneyDeductionView babyMoneyDeductionView;

	/**
	 * Null until getDialogListData loads it or setPayMethodList sets it. showPayMethodDialog uses
	 * the null check to decide whether to fetch the list from the server.
	 */
	private List<PayMethod> payMethodList;
	private PayMethodBabyMoneyAdapter payMethodBabyMoneyAdapter;
	/**
	 * Value of the method selected when the adapter is built. It is overwritten by pay_selected
	 * whenever the list is fetched.
	 */
	private int defaultPayMethod;
	/**
	 * Set only by setCoinData. If that is never called it stays false, so setJumpMethod opens the
	 * choice dialog and its recharge link leads to BabyMoneyActivity.
	 */
	private boolean isEnoughBabyMoney;
	
	/**
	 * Called only after a successful coin payment in payByBabyMoney. The other channels never call
	 * it.
	 */
	private OnPayCompletedListener onPayCompletedListener;
	
	/**
	 * Loading overlay shown before each request and dismissed in both the success and failure
	 * callbacks.
	 */
	private ActivityDialog dialogload;
	/**
	 * Coin data passed to setCoinData. Its amount key is shown as the balance in both dialogs.
	 */
	private JSONObject mCoinJSONObject;

	/**
	 * PayMethod成员变量
	 */
	private String payPrice;// 支付的价格
	private String orderId;//订单id
	private String rentId;//租Id
	private String offlineId;//线下付款Id
	private String businessCode;//业务编码
	private int months;//几个月
	/**
	 * Taken from pay_id in every successful prepay response and exposed through getUnappid.
	 */
	private String unappayId;//银联产生支付订单id

	/**
	 * 保存微信产生支付订单id
	 */
	private String prepayId;
	/**
	 * These fields, together with prepayId above, are read from the noncestr, sign, timestamp and
	 * prepayid keys of the prepay response and passed unchanged to WechatPay.
	 */
	private String nonceStr;
	private String sign;
	private int timeStamp;
	/**
	 * Both getters return values from the latest successful prepay response. They return null
	 * before any response has arrived.
	 */
	public String getUnappid() {
		return unappayId;
	}
	public String getUnapptn() {
		return unapptn;
	}
	/**
	 * 保存银联产生的tn流水号
	 */
	private String unapptn;

	/*
	 * 支付来源，取值见 INDEX_* 常量
	 * */
	private int indexPay;
	
	/**
	 * amount is sent with the recharge request only when packageId is 6. Otherwise the package
	 * alone is sent.
	 */
	private int packageId;//充值套餐
	private int amount;//充值金额
	
	/**
	 * Stays 0 for the constructors that take no payType.
	 */
	private int payType = 0;

	/**
	 * @param activity context
	 * @param packageId 宝贝币套餐
	 */
	public PayMethodBabyMoneyDialog(Context context, Activity activity,
			int packageId, int payType, int amount) {
		this.context = context;
		this.activity = activity;
		this.packageId = packageId;
		this.payType = payType;
		this.amount = amount;
		// Coin recharge source. startPay routes it to getPayDataBabyAmountPayment, which needs
		// packageId and, for package 6, amount.
		indexPay = INDEX_BABYMONEY;
		choosePayMethodView = new ChoosePayMethodView();
		babyMoneyDeductionView = new BabyMoneyDeductionView();
		// Every constructor builds the loading dialog, so each request method can call
		// dialogload.show() without a null check.
		dialogload=Loading.transparentLoadingDialog(this.context);
	}

	/**
	 * @param activity context
	 * @param offlineId 线下付款Id
	 * @param rentId 订单id
	 * @param defaultPayMethod 默认支付方式
	 */
	public PayMethodBabyMoneyDialog(Context context, Activity activity,
			String rentId, String offlineId, int defaultPayMethod,
			String payPrice) {
		this.context = context;
		this.activity = activity;
		this.rentId = rentId;
		this.offlineId = offlineId;
		this.payPrice = payPrice;
		this.defaultPayMethod = defaultPayMethod;
		// Offline payment source. startPay sends rentId and offlineId to GetRentApply, and a
		// WeChat payment stores rentId, not orderId, on BJApplication.
		indexPay = INDEX_DOUGHTY_OPERATIONS;
		choosePayMethodView = new ChoosePayMethodView();
		babyMoneyDeductionView = new BabyMoneyDeductionView();
		dialogload=Loading.transparentLoadingDialog(this.context);
	}

	/**
	 * @param context
	 * @param activity
	 * @param orderId  租车的订单Id
	 * @param months 月份
	 */
	public PayMethodBabyMoneyDialog(Context context, Activity activity,
			String orderId, int months) {
		this.context = context;
		this.activity = activity;
		// This constructor leaves indexPay at its default of 0, which is INDEX_AUTH_JIEDAN, so
		// startPay uses getPayDataAuthJieDan and sends orderId as rentId together with months.
		this.orderId = orderId;
		this.months = months;
		choosePayMethodView = new ChoosePayMethodView();
		babyMoneyDeductionView = new BabyMoneyDeductionView();
		dialogload=Loading.transparentLoadingDialog(this.context);
	}

	/**
	 * @param activity context
	 * @param orderId 订单id
	 * @param isAuthJieDan 认证接单
	 */
	public PayMethodBabyMoneyDialog(Context context, Activity activity,
			String orderId, int payType, boolean isAuthJieDan) {
		this.context = context;
		this.activity = activity;
		this.orderId = orderId;
		this.payType = payType;
		// months stays 0 here unless setMonth is called, and getPayDataAuthJieDan sends it as it
		// is.
		indexPay = INDEX_AUTH_JIEDAN;
		choosePayMethodView = new ChoosePayMethodView();
		babyMoneyDeductionView = new BabyMoneyDeductionView();
		dialogload=Loading.transparentLoadingDialog(this.context);
	}

	/***
	 * @param activity context
	 * @param orderId 订单id
	 * @param payPrice 支付的价格
	 * @param businessCode 业务编码
	 */
	public PayMethodBabyMoneyDialog(Context context, Activity activity,
			String orderId, String payPrice, String businessCode, int payType) {
		this.context = context;
		this.activity = activity;
		this.payPrice = payPrice;
		this.orderId = orderId;
		this.businessCode = businessCode;
		// Daily rental takes the default branch of startPay (getPayData), which sends orderId,
		// businessCode and usually payPrice.
		this.indexPay = INDEX_RIZU;
		this.payType = payType;
		choosePayMethodView = new ChoosePayMethodView();
		babyMoneyDeductionView = new BabyMoneyDeductionView();
		dialogload=Loading.transparentLoadingDialog(this.context);
	}

	/**
	 * @param activity context
	 * @param orderId 订单id
	 * @param payPrice 支付的价格
	 * @param businessCode 业务编码
	 * @param isShizuPay
	 * @param payType 支付类型
	 */
	public PayMethodBabyMoneyDialog(Context context, Activity activity,
			String orderId, String payPrice, String businessCode, boolean isShizuPay, int payType/*时租*/) {
		this.context = context;
		this.activity = activity;
		this.payPrice = payPrice;
		this.orderId = orderId;
		this.businessCode = businessCode;
		// Hourly rental. Like the daily source it is routed to getPayData in startPay.
		this.indexPay = INDEX_SHIZU;
		this.payType = payType;
		choosePayMethodView = new ChoosePayMethodView();
		babyMoneyDeductionView = new BabyMoneyDeductionView();
		dialogload=Loading.transparentLoadingDialog(this.context);
	}

	/**
	 * The setters only change fields. They take effect on the next request, because each request
	 * reads the fields at the moment it is built.
	 */
	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setMonth(int month) {
		this.months = month;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public void setOnPayCompletedListener(OnPayCompletedListener listener) {
		this.onPayCompletedListener = listener;
	}


	/** 
	 * 跳转到选择支付方式或宝贝币支付。根据 isEnoughBabyMoney判断跳转到宝贝币支付还是其他支付
	 */
	private void setJumpMethod(){
		if(isEnoughBabyMoney){
			showBabyMoneyPayDialog();
		}else{
			showPayWayDialog();
		}
	}
	
	/**
	 * 获取对话框的列表的数据
	 */
	private void getDialogListData(){
		dialogload.show();

		// Only this request hands its handle to the loading dialog through setRequest. The payment
		// requests just show and dismiss the dialog.
		dialogload.setRequest(AppContext.getInstance().getRequestManager().get(
				context,
				Constants.INTER + "Trade1/GetSelectPaymentType?",
				ParamsUtil.getSignParams("get", new RequestParams()),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
							if (jsonObj.optInt("status") == 1) {
								// getJSONObject and getJSONArray throw JSONException when detail
								// or pay_select is missing. That exception is caught below, so no
								// dialog opens and no message is shown.
								defaultPayMethod = jsonObj.optJSONObject("detail").optInt("pay_selected");
								payMethodList = JSON.parseArray(jsonObj.getJSONObject("detail").getJSONArray("pay_select").toString(), PayMethod.class);

								// With an empty list no adapter is built, so
								// payMethodBabyMoneyAdapter keeps its earlier value (null on the
								// first load), and the choice dialog still opens.
								if(payMethodList.size() > 0){
									payMethodBabyMoneyAdapter = new PayMethodBabyMoneyAdapter(context, payMethodList, defaultPayMethod);
								}
								setJumpMethod();
							}else{
								ToastUtil.showBottomtoast(context, jsonObj.optString("info"));
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable exception, String content) {
						// A network failure only hides the overlay, and the user sees no message.
						dialogload.dismiss();
					}
				}));
	}
	
	/** 获取即时付款的数据
	 * @param channel 传入的下单的方式  wxapp 微信支付 aliapp 支付宝  unapp 银联   llapp 连连
	 */
	public void getPayData(String channel){
		dialogload.show();
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("orderId", orderId);
		requestParamspay.put("channel", channel);
		// The && checks businessCode only when payPrice is not empty. For example, payPrice ""
		// sends no amount and never compares businessCode, while payPrice "99" with businessCode
		// "moredeposit" also sends no amount.
		if(!StringUtil.isEmpty(payPrice) && !businessCode.equals("moredeposit")){
			requestParamspay.put("amount", payPrice);
		}
		requestParamspay.put("businessCode", businessCode);
		AppContext.getInstance().getRequestManager().get(context,
				Constants.INTER + "Pay2/GetPrePayData?",
				ParamsUtil.getSignParams("get", requestParamspay),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						// The body is parsed only when isLoginByOtherActivityFinish returns false.
						// The cast requires context to be an Activity.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								(Activity) context)) {
							try {
								JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
								if (jsonObj.getInt("status") == 1) {
									// Each key is read with optString or optInt, so a missing
									// token becomes "" or 0 instead of an exception. Only the
									// tokens of the channel chosen in valueSelected are used
									// later.
									unappayId = jsonObj.optString("pay_id");
									unapptn = jsonObj.optString("tn");
									prepayId = jsonObj.optString("prepayid");
									timeStamp = jsonObj.optInt("timestamp");
									nonceStr = jsonObj.optString("noncestr");
									sign = jsonObj.optString("sign");
									// Uses the valueSelected stored by startPay before the
									// request, so the method that launches is the one chosen at
									// request time.
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,
											jsonObj.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(Throwable exception, String content) {
						exception.printStackTrace();
						dialogload.dismiss();
					}
				});
	}

	/** 获取租车支付数据
	 * @param channel 传入的下单的方式  wxapp 微信支付 aliapp 支付宝  unapp 银联   llapp 连连app llquick 连连快捷支付
	 */
	public void getPayDataAuthJieDan(String channel) {
		dialogload.show();
		RequestParams requestParamspay = new RequestParams();
		requestParamspay.put("channel", channel);
		// orderId from the constructor is sent under the key rentId, and months is sent with it.
		requestParamspay.put("months", months);
		requestParamspay.put("rentId", orderId);
		AppContext.getInstance().getRequestManager().get(context,
				Constants.INTER + "Pay2/GetCarAuto?",
				ParamsUtil.getSignParams("get", requestParamspay),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								(Activity) context)) {
							try {
								JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
								if (jsonObj.getInt("status") == 1) {
									unappayId = jsonObj.optString("pay_id");
									unapptn = jsonObj.optString("tn");
									prepayId = jsonObj.optString("prepayid");
									timeStamp = jsonObj.optInt("timestamp");
									nonceStr = jsonObj.optString("noncestr");
									sign = jsonObj.optString("sign");
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,
											jsonObj.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(Throwable exception, String content) {
						exception.printStackTrace();
						dialogload.dismiss();
					}
				});
	}
	/**
	 * 获取线下支付数据
	 */
	public void getPayDataOfflinePayment(String channel) {
		dialogload.show();
		RequestParams paymentRequestParams = new RequestParams();
		paymentRequestParams.put("channel", channel);
		// This request sends the offline-payment pair from the second constructor instead of
		// orderId.
		paymentRequestParams.put("offlineId", offlineId);
		paymentRequestParams.put("rentId", rentId);
		AppContext.getInstance().getRequestManager().get(context,
				Constants.INTER + "Pay2/GetRentApply?",
				ParamsUtil.getSignParams("get",
						paymentRequestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								(Activity) context)) {
							try {
								JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
								if (jsonObj.getInt("status") == 1) {
									unappayId = jsonObj.optString("pay_id");
									unapptn = jsonObj.optString("tn");
									String wxPackage = jsonObj.optString("package");
									prepayId = jsonObj.optString("prepayid");
									timeStamp = jsonObj.optInt("timestamp");
									nonceStr = jsonObj.optString("noncestr");
									sign = jsonObj.optString("sign");
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,
											jsonObj.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable exception, String content) {
						exception.printStackTrace();
						dialogload.dismiss();

					}
				});
	}
	/**
	 * 宝贝币充值数据
	 */
	public void getPayDataBabyAmountPayment(String channel) {
		dialogload.show();
		RequestParams paymentRequestParams = new RequestParams();
		paymentRequestParams.put("channel", channel);
		paymentRequestParams.put("packageId", packageId);
		// Any package other than 6 sends only packageId. Package 6 also sends the amount passed to
		// the constructor or to setAmount.
		if(packageId == 6){
			paymentRequestParams.put("amount", amount);
		}
		AppContext.getInstance().getRequestManager().get(context,
				Constants.INTER + "Pay2/getPayCoin?",
				ParamsUtil.getSignParams("get",
						paymentRequestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								(Activity) context)) {
							try {
								JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
								if (jsonObj.getInt("status") == 1) {
									unappayId = jsonObj.optString("pay_id");
									unapptn = jsonObj.optString("tn");
									String wxPackage = jsonObj.optString("package");
									prepayId = jsonObj.optString("prepayid");
									timeStamp = jsonObj.optInt("timestamp");
									nonceStr = jsonObj.optString("noncestr");
									sign = jsonObj.optString("sign");
									payOnlyMethod();
								} else {
									ToastUtil.showBottomtoast(context,
											jsonObj.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable exception, String content) {
						exception.printStackTrace();
						dialogload.dismiss();

					}
				});
	}
	/**
	 * 使用宝贝币支付
	 * @param pwd 支付密码，发送前编码
	 */
	private void payByBabyMoney(String pwd){
		dialogload.show();
		RequestParams paymentRequestParams = new RequestParams();
		paymentRequestParams.put("businessCode", businessCode);
		paymentRequestParams.put("amount", payPrice);
		// The password goes through CodeUtil.Encode, and encrypt=1 is sent with it.
		paymentRequestParams.put("pwd", CodeUtil.Encode(pwd));
		paymentRequestParams.put("encrypt", 1);
		paymentRequestParams.put("orderId", orderId);
		AppContext.getInstance().getRequestManager().get(context,
				Constants.INTER + "Pay2/getPayByCoin?",
				ParamsUtil.getSignParams("get",
						paymentRequestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								(Activity) context)) {
							try {
								JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
								// The server's info message is shown for success and failure
								// alike. Only status 1 closes the deduction dialog and notifies
								// the listener.
								ToastUtil.showBottomtoast(context, jsonObj.getString("info"));
								if (jsonObj.getInt("status") == 1) {
									// The dialog exists here because payByBabyMoney is reached
									// only from its confirm button.
									babyMoneyDeductionDialog.dismiss();
									if(onPayCompletedListener != null){
										onPayCompletedListener.onPayCompleted();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable exception, String content) {
						exception.printStackTrace();
						dialogload.dismiss();
					}
				});
	}
	
	/** 
	 * 初始化选择付款方式对话框view
	 */ 
	private void initChoosePayMethodDialogView(){
		// Runs on every showPayWayDialog, so the views are looked up and the listeners replaced
		// each time the dialog opens.
		choosePayMethodView.close_iv = (ImageView) choosePayMethodDialog.findViewById(R.id.close_choose_pay_method_iv);
		choosePayMethodView.title_tv = (TextView) choosePayMethodDialog.findViewById(R.id.title_choose_pay_method_tv);
		choosePayMethodView.amount_tv = (TextView) choosePayMethodDialog.findViewById(R.id.amount_dialog_choose_pay_method_baby_money_tv);
		choosePayMethodView.babyMoney_ll = (LinearLayout) choosePayMethodDialog.findViewById(R.id.baby_money_dialog_pay_method_baby_money_ll);
		choosePayMethodView.babyMoneyCount_tv = (TextView) choosePayMethodDialog.findViewById(R.id.baby_num_dialog_choose_pay_method_baby_money_tv);
		choosePayMethodView.recharge_tv = (TextView) choosePayMethodDialog.findViewById(R.id.recharge_dialog_choose_pay_method_baby_money_tv);
		choosePayMethodView.method_lv = (ListView) choosePayMethodDialog.findViewById(R.id.method_choose_pay_method_lv);
		
		// The adapter is null when the fetched list was empty, which leaves the list without rows.
		choosePayMethodView.method_lv.setAdapter(payMethodBabyMoneyAdapter);
		if(mCoinJSONObject != null){
			choosePayMethodView.babyMoneyCount_tv.setText("(现有"+mCoinJSONObject.optString("amount")+"个)");
		}
		if(!StringUtil.isEmpty(payPrice)){
			choosePayMethodView.amount_tv.setText("¥"+payPrice);
		}
		// When coins are enough, the recharge link shows no text but still reacts to taps by
		// switching to the coin dialog.
		if(isEnoughBabyMoney){
			choosePayMethodView.recharge_tv.setText("");
		}else{
			choosePayMethodView.recharge_tv.setText("去充值");
			choosePayMethodView.recharge_tv.setCompoundDrawables(null, null, null, null);
		}
		
		choosePayMethodView.recharge_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When coins are short, the tap opens BabyMoneyActivity and leaves the choice
				// dialog open.
				if(!isEnoughBabyMoney){
					//跳转到充值界面
					Intent intent = new Intent(context,BabyMoneyActivity.class);
					context.startActivity(intent);
				}else if(isEnoughBabyMoney){
					if(choosePayMethodDialog == null){
					}else{
						choosePayMethodDialog.dismiss();
					}
					
					showBabyMoneyPayDialog();
				}
			}
		});
		choosePayMethodView.close_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(choosePayMethodDialog == null){
				}else{
					choosePayMethodDialog.dismiss();
				}
			}
		});
		choosePayMethodView.babyMoney_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When coins are short, tapping the coin row does nothing.
				if(!isEnoughBabyMoney){
				}else if(isEnoughBabyMoney){
					if(choosePayMethodDialog == null){
					}else{
						choosePayMethodDialog.dismiss();
					}
					
					showBabyMoneyPayDialog();
				}
			}
		});
		choosePayMethodView.method_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// startPay takes the method from the adapter's selection (initValueSelected), so
				// the tapped item's value becomes that selection.
				payMethodBabyMoneyAdapter = new PayMethodBabyMoneyAdapter(context, payMethodList, payMethodList.get(position).getValue());
				// The choice dialog stays open while the prepay request runs.
				startPay();
			}
		});
	}
	
	/** 
	 * 初始化宝贝币支付对话框view
	 */ 
	private void initBabyMoneyPayDialog(){
		babyMoneyDeductionView.name_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.title_dialog_pay_baby_money_deduction_tv);
		babyMoneyDeductionView.close_iv = (ImageView) babyMoneyDeductionDialog.findViewById(R.id.close_dialog_pay_baby_money_deduction_iv);
		babyMoneyDeductionView.amount_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.amount_dialog_pay_baby_money_deduction_tv);
		babyMoneyDeductionView.pwd_et = (EditText) babyMoneyDeductionDialog.findViewById(R.id.pwd_dialog_pay_baby_money_deduction_et);
		babyMoneyDeductionView.confirm_btn = (Button) babyMoneyDeductionDialog.findViewById(R.id.confirm_dialog_pay_baby_money_deduction_btn);
	
		babyMoneyDeductionView.babyMoneyCount_tv = (TextView) babyMoneyDeductionDialog.findViewById(R.id.baby_num_dialog_choose_pay_method_baby_money_tv);
		babyMoneyDeductionView.babyMoney_ll = (LinearLayout) babyMoneyDeductionDialog.findViewById(R.id.baby_money_dialog_pay_baby_money_deduction_ll);
		
		if(mCoinJSONObject != null){
			babyMoneyDeductionView.babyMoneyCount_tv.setText("(现有"+mCoinJSONObject.optString("amount")+"个)");
		}
		if(!StringUtil.isEmpty(payPrice)){
			babyMoneyDeductionView.amount_tv.setText("¥"+payPrice);
		}
		
		// Only a non-empty password is sent. An empty field is ignored without a message.
		babyMoneyDeductionView.confirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd =  babyMoneyDeductionView.pwd_et.getEditableText().toString();
				if(!StringUtil.isEmpty(pwd)){
					payByBabyMoney(pwd);
				}
			}
		});
		babyMoneyDeductionView.close_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(babyMoneyDeductionDialog == null){
				}else{
					babyMoneyDeductionDialog.dismiss();
				}
			}
		});
		// Tapping the coin row here switches back to the method-choice dialog, so the user can
		// move between the two dialogs.
		babyMoneyDeductionView.babyMoney_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(babyMoneyDeductionDialog == null){
				}else{
					babyMoneyDeductionDialog.dismiss();
				}
				showPayWayDialog();
			}
		});
	}
	
	/** 
	 * 显示宝贝币支付对话框
	 */ 
	private void showBabyMoneyPayDialog(){
		// Created once, then rebound by initBabyMoneyPayDialog before each show.
		if (babyMoneyDeductionDialog == null) {
			babyMoneyDeductionDialog = new Dialog(context, R.style.dialog_alert);
			babyMoneyDeductionDialog.setContentView(R.layout.dialog_pay_baby_money_deduction);
			babyMoneyDeductionDialog.setCancelable(false);
			babyMoneyDeductionDialog.setCanceledOnTouchOutside(true);
		}
		initBabyMoneyPayDialog();
		babyMoneyDeductionDialog.show();
	}
	
	/** 
	 * 初始化支付方式，如果适配器不为空则取适配器选中的值
	 */ 
	private void initValueSelected(){
		// The first list entry is the fallback when no adapter exists. payMethodList must
		// therefore be non-null and hold at least one entry when startPay runs.
		valueSelected = payMethodList.get(0).getValue();
		if(payMethodBabyMoneyAdapter != null){
			valueSelected = payMethodBabyMoneyAdapter.getValueSelected();
		}
	}
	
	/** 
	 * 显示支付方式选择对话框
	 */ 
	private void showPayWayDialog(){
		if (choosePayMethodDialog == null) {
			choosePayMethodDialog = new Dialog(context, R.style.dialog_alert);
			choosePayMethodDialog.setContentView(R.layout.dialog_choose_pay_method_baby_money);
			choosePayMethodDialog.setCancelable(false);
			choosePayMethodDialog.setCanceledOnTouchOutside(true);
		}
		initChoosePayMethodDialogView();
		choosePayMethodDialog.show();
	}
	
	/** 
	 * 根据选择的支付方式返回传入的支付的渠道
	 * @return channel 传入的下单的方式  wxapp 微信支付 aliapp 支付宝  unapp 银联   llapp 连连app llquick 连连快捷支付
	 */ 
	private String getChannelData(){
		String channel = null;
		// Example: valueSelected 7 gives "wxapp" and 10 gives "llquick". A value with no case,
		// such as 3, leaves channel null, and startPay then shows an error toast without sending a
		// request.
		switch (valueSelected) {
		case 7:
			channel = "wxapp";
			break;
		case 6:
			channel = "llapp";
			break;
		case 2:
			channel = "unapp";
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
	 * 根据选择方式跳转到相应支付页面
	 */ 
	private void payOnlyMethod(){
		Intent intent;
		switch (valueSelected) {
		case 7://微信
			WechatPay weChat = new WechatPay(context,prepayId,nonceStr,timeStamp,sign);
			weChat.startPay();
			// indexPay and the matching order id are stored on BJApplication after WechatPay
			// starts. For sources 3, 5 and 6 the orderId stored there is left unchanged.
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
		case 6://连连app
			LogUtil.i("PayMethodDialog","indexPay = "+indexPay);
			// Request code 2584 is used here and for hourly and daily rental quick pay. Code 2585 is
			// used for the other quick-pay sources, so the caller's onActivityResult tells them
			// apart by the code.
			intent = LLPayHaveCardActivity.getInstance(context,orderId,payPrice,true,indexPay,payType,businessCode);
			((Activity)context).startActivityForResult(intent, 2584);
			break;
		case 10://连连快捷支付
			// Quick pay handles only sources 0, 1, 2 and 4; for the others the prepay request runs
			// and then nothing opens.
			switch (indexPay) {//连连支付需要
			case 0:
				// Source 0 passes orderId and months, and source 1 passes rentId and offlineId,
				// matching what their prepay requests sent.
				intent = LLPayHaveCardActivity.getInstance(context,orderId,months,payPrice,true,true,2);
				((Activity)context).startActivityForResult(intent, 2585);
				break;
			case 1:
				intent = LLPayHaveCardActivity.getInstance(context,true,rentId,offlineId,payPrice,2);
				((Activity)context).startActivityForResult(intent, 2585);
				break;
			case 2:
			case 4:
				intent = LLPayHaveCardActivity.getInstance(context,orderId,payPrice,true,indexPay,payType,businessCode);
				((Activity)context).startActivityForResult(intent, 2584);
				break;
			}
			break;
		case 2://银联
			// UnionPay starts from the tn serial number returned by the prepay response.
			YinlianPay yinlianPay = new YinlianPay(context, unapptn);
			yinlianPay.startPay();
			break;
		}
	}
	
	/**
	 * 打开选择支付方式的窗口
	 */
	public void showPayMethodDialog() {
		// The first call fetches the list and opens a dialog only when that request succeeds.
		// Later calls reuse the cached list.
		if(payMethodList == null){
			getDialogListData();
		}else{
			// The adapter is rebuilt with defaultPayMethod, so a method tapped earlier is no
			// longer the selection when the dialog is opened again.
			payMethodBabyMoneyAdapter = new PayMethodBabyMoneyAdapter(context, payMethodList, defaultPayMethod);
			setJumpMethod();
		}
	}

	/**
	 * 支付Api接口
	 */
	public void startPay(){
		// Reads the selection first, so the channel and the later payOnlyMethod call both use the
		// same valueSelected.
		initValueSelected();
		String channel = getChannelData();
		if(channel != null){
			// Sources 1, 0 and 6 each have their own prepay endpoint. Sources 2, 3, 4 and 5 all
			// use getPayData.
			switch (indexPay) {
			case INDEX_DOUGHTY_OPERATIONS:
				getPayDataOfflinePayment(channel);
				break;
			case INDEX_AUTH_JIEDAN:
				getPayDataAuthJieDan(channel);
				break;
			case INDEX_BABYMONEY:
				getPayDataBabyAmountPayment(channel);
				break;
			default:
				getPayData(channel);
				break;
			}
		}else{
			ToastUtil.showCentertoast(context, "出现错误,请退出页面重试");
		}
	}

	public List<PayMethod> getPayMethodList() {
		return payMethodList;
	}

	/**
	 * Setting a list here lets showPayMethodDialog skip the fetch. In that case defaultPayMethod
	 * comes only from the constructor or setDefaultPayMethod.
	 */
	public void setPayMethodList(List<PayMethod> payMethodList) {
		this.payMethodList = payMethodList;
	}

	public int getDefaultPayMethod() {
		return defaultPayMethod;
	}

	public void setDefaultPayMethod(int defaultPayMethod) {
		this.defaultPayMethod = defaultPayMethod;
	}

	/** 
	 * 根据传入的宝贝币的数量JSON判断宝贝币是否能只用宝贝币支付
	 * @param jsonObject 返回的数据
	 */ 
	public void setCoinData(JSONObject jsonObject) {
		mCoinJSONObject = jsonObject;
		// Only is_can_pay_only_by_coin equal to 1 counts as enough. Any other value, or a missing
		// key (optInt gives 0), sends the user to the choice dialog.
		if (mCoinJSONObject.optInt("is_can_pay_only_by_coin") == 1) {
			isEnoughBabyMoney = true;
		} else {
			isEnoughBabyMoney = false;
		}
	}

	/**
	 * Formats with two decimals in the default locale. For example, 12.5 gives "12.50" and 3.456
	 * gives "3.46".
	 */
	private String retainTwoDecimal(double d) {
		return String.format("%.2f", d);
	}

	/**
	 * Holders for the views of the choice dialog, filled by initChoosePayMethodDialogView.
	 */
	class ChoosePayMethodView{
		View root_view;
		TextView title_tv;
		ImageView close_iv;
		LinearLayout babyMoney_ll;
		TextView babyMoneyCount_tv;
		TextView recharge_tv;
		TextView amount_tv;
		ListView method_lv;
	}

	/**
	 * Holders for the views of the coin-deduction dialog, filled by initBabyMoneyPayDialog.
	 */
	class BabyMoneyDeductionView{
		View root_view;
		ImageView close_iv;
		EditText pwd_et;
		Button confirm_btn;
		LinearLayout babyMoney_ll;
		TextView babyMoneyCount_tv;
		TextView amount_tv;
		TextView name_tv;
	}
	
	/**
	 * Callback for a finished coin payment. It is called on success only, so callers get no signal
	 * for failures.
	 */
	public interface OnPayCompletedListener{
		void onPayCompleted();
	}
}
