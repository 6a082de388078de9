/*
 * Runs the deposit-payment step of a day-rental order inside OrderDetailDayRentedActivity. getData
 * fetches the order detail for step 4 and picks one of three views: a cancellation view, an old
 * layout with separate car and violation deposits, or a new layout with one combined deposit.
 * showOldData or showNewData then rewires the host's left_btn so it checks permissions and opens a
 * PayMethodDialog for the amount in thisPayValueString. Payment results come back through
 * onActivityResult, which refetches either at once or after a delay via mHandler. onAttach must
 * run first because every later step reaches the host through mOrderDetailDayRentedActivity, and
 * initView must run before getData because the response callback writes straight into the bound
 * views.
 */
package com.dalribex.fragment.common.order.jiake;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.activity.user.UpdateMembershipActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PayDepositDialog;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.UpgradeMemberDialog;
import com.dalribex.view.OrderCancleDetail;
import com.dalribex.view.time.TimerShowView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 遵循命名规则Order+字段,描述支付押金
 *
 * @Title: OrderYajinFragment.java
 */
public class OrderYajinFragment extends OrderBaseFragment implements View.OnClickListener, PayMethodDialog.OnPayButtonclickedListener {
	/**
	 * Explanation text passed as the first argument to each PayDepositDialog.setData call in the
	 * changeValue branch of onClick.
	 */
	private static final String CHANGE_STRING = "如果您单次可支付的额度不足以进行本次支付，您可以调低本次支付金额，剩余金额可以使用其他信用卡（可使用非认证的信用卡）进行支付。";
	private View contentView;
	private Activity mActivity;
	private LinearLayout detailLay;
	private OrderCancleDetail cancleLay;
	private LinearLayout contentLay;
	private OrderStepInfoBean mOrderStepInfoBean;
	private String requestUrl;
	private String unappayId;
	private String unapptn;
	/**
	 * Becomes "1" only when request code 10 returns a "success" pay_result, and is reset to "0" at
	 * the start of each such result. It is sent as "result" to PayNotify and chooses between the
	 * delayed refresh and the immediate one.
	 */
	private String unappresult = "0";
	/**
	 * Set to true when a successful payment arrives while fromType is 1, so the next old-layout
	 * load shows the deposit help prompt. showOldData clears it when the status is 2.
	 */
	private boolean isShowPop = false;
	private TextView depositCarValue;// 待付押金
	private TextView depositPeccancyValue;// 待付违章押金
	private ImageButton depositCarHelp;// 待付押金提示帮助
	private ImageButton depositPeccancyHelp;// 待付违章押金提示帮助
	/**
	 * Server pay status of the payable (car) deposit. The switch labels read 1 as paid, 0 as
	 * unpaid and 2 as failed; any value other than 1 makes this deposit the one being paid.
	 */
	private int payabletPayStatus = 0;
	/**
	 * Pay status of the violation deposit. It is consulted only after the payable deposit has
	 * status 1.
	 */
	private int deposittPayStatus = 0;
	private String payableHelpTitle;
	private String payableHelpDesc;
	private String depositHelpTitle;
	private String depositHelpDesc;
	/**
	 * Passed unchanged to PayDepositDialog.setData.
	 */
	private int rateAmount=0;
	/**
	 * Taken from first_pay_amount when is_first_pay is 1, otherwise from other_pay_amount. Passed
	 * as the last argument to PayDepositDialog.setData.
	 */
	private int firstPayAmount=0;
	/**
	 * Parsed from the response in both layouts and kept for the whole fragment.
	 */
	private int isDepositEnable=0;
	/**
	 * is_order_valid from the detail object. A value of 0 forces cancel title 3 and lets the
	 * countdown's onStop post COUNT_FINISHED.
	 */
	private int isOrderValid=0;
	
	private TextView carValue;// 已付押金
	private TextView peccancyValue;// 已付押金
	private RelativeLayout thisPayLay;// 本次支付已付内容布局
	private TextView tvThisPay;// 本次支付或者继续支付
	private TextView thisPayValue;// 需要支付内容
	private RelativeLayout changeValue;// 调整金额
	private LinearLayout payStatusLay;// 押金支付状态
	private RelativeLayout payOutTimeLay;// 押金支付超时提示
	private TimerShowView countTime;// 倒计时时间组件
	/**
	 * Seconds or units from time_remain as used by TimerShowView.startTimer. Zero hides the
	 * countdown and the pay-status row.
	 */
	private int countTimeValue=0;
	/**
	 * 1 while the payable deposit is unpaid, 2 while only the violation deposit is unpaid, and 0
	 * before any old-layout load. It picks the left_btn label and, through judgeParams, the
	 * businessCode. The new layout never sets it.
	 */
	private int fromType=0;
	/**
	 * Toast text shown when request code 10 ends without a "success" pay_result, including when no
	 * data Intent comes back.
	 */
	private String PAY_INFO="";
	private TextView tv_yanjin_wenxintishi;//温馨提示文字
	private int canUpgrade;
	private String upgradeTip;
	private String    upgradeRemark;
	private RelativeLayout showPenaltyRule;
	private RelativeLayout updateMember;
	private PayDepositDialog mPayDepositDialog;
	/**
	 * Amount label shown in thisPayValue and handed to PayMethodDialog. It holds server text such
	 * as "1500.00元" (or current+".00元") until sendMoney replaces it with bare digits such as
	 * "1000".
	 */
	private String thisPayValueString;
	/**
	 * un_current_pay_int, the combined deposit still owed on new-layout orders. For example, 800
	 * becomes "800.00元" and then toInt gives 800 for maxCarMoney and defaultMoney.
	 */
	private int current;
	/**
	 * Starting amount offered by PayDepositDialog for the car or combined deposit; sendMoney
	 * overwrites it with the user's choice.
	 */
	private int defaultMoney;
	private TextView tv_daifuyajin_car_price;
	private TextView tv_daifuyajin_weizhang_price;
	private Button btn_dialog_msg;
	private TextView tv_dialog_msg;
	private String dialogUrl;
	private TextView tv_all_despoit_new;
	private TextView tv_all_despoit_paid_new;
	private ImageButton zhimaHelp;
	private RelativeLayout zhimaRl;
	private String zhimaDesc;
	private String zhimaUrl;
	private ImageButton depositCarHelp_new;// 待付押金提示帮助
	private ImageButton depositPeccancyHelp_new;// 待付违章押金提示帮助
	private TextView depositCarValue_new;// 待付押金
	private TextView depositPeccancyValue_new;// 待付违章押金
	private TextView zhimaValue;

	/**
	 * Stores the host twice, as a plain Activity and cast to OrderDetailDayRentedActivity. The
	 * cast throws ClassCastException if the fragment is attached to any other activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		this.mOrderDetailDayRentedActivity= (OrderDetailDayRentedActivity) activity;
		super.onAttach(activity);
	}

	private OrderDetailDayRentedActivity mOrderDetailDayRentedActivity;
	/**
	 * Factory with no result callback; it only applies the bundle through the base class's
	 * setArguments.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle) {
		OrderBaseFragment fragment = new OrderYajinFragment();
		return setArguments(fragment, bundle);
	}

	/**
	 * Factory that also registers the callback that getData and mHandler use to report refreshes
	 * and to pass on the parsed OrderStepInfoBean.
	 */
	public static OrderBaseFragment getInstance(Bundle bundle,OrderBaseResultCallback orderBaseResultCallback) {
		OrderBaseFragment fragment = new OrderYajinFragment();
		fragment.setOrderBaseResultCallback(orderBaseResultCallback);
		return setArguments(fragment, bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_order_yajin, container, false);
		return contentView;
	}

	/**
	 * Views are bound before the first request because the success callback writes into them
	 * without null checks.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Refetches the step exactly like the first load.
	 */
	@Override
	public void doConnect() {
		getData();
	}


	/**
	 * Removes contentView from its current parent before the base teardown; getParent must still
	 * be non-null at this point.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup) contentView.getParent()).removeView(contentView);
		super.onDestroyView();
	}

	/**
	 * Stops any countdown started by showOldData or showNewData before the fragment goes away.
	 */
	@Override
	public void onDestroy() {
		countTime.timerCancel();
		super.onDestroy();
	}


	/**
	 * Results only matter when resultCode is RESULT_OK. Code 10 is the "unapp" payment, 2584
	 * carries an isSuccess flag, and 1001 and 9000 simply refetch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands left_btn back to the host's networkViewClickable before any result is handled,
		// including cancelled results.
		mOrderDetailDayRentedActivity.networkViewClickable(mOrderDetailDayRentedActivity.left_btn);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// The outcome is read from the "pay_result" extra. "success" marks the payment
				// done and locks left_btn; "fail", "cancel" and a missing Intent all set the same
				// retry message.
				case 10:// 银联
					unappresult = "0";
					if (data != null) {
						Bundle bundle = data.getExtras();
						String result = bundle.getString("pay_result");
						if (result.equalsIgnoreCase("success")) {
							unappresult = "1";
							mOrderDetailDayRentedActivity.left_btn.setClickable(false);
						} else if (result.equalsIgnoreCase("fail")) {
							PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
						} else if (result.equalsIgnoreCase("cancel")) {
							PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
						}
					} else {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					}

					// On success this dialog stays up until the delayed PAY_FINISHED message
					// dismisses it in mHandler. On failure it is dismissed just below.
					loadDialog.show();
					try {
						// Reports the result to PayNotify together with the payId held by
						// payMethodDialog. Both callbacks are empty and exceptions are swallowed,
						// so the toast and refresh below run whatever the post does.
						RequestParams requestParamspay = new RequestParams();
						requestParamspay.put("result", unappresult);
						requestParamspay.put("orderId", orderId);
						requestParamspay.put("payId", payMethodDialog.getUnappid());
						requestParamspay.put("channel", "unapp");
						AppContext.getInstance().getRequestManager().post(mActivity, Constants.INTER + "Pay2/PayNotify?", ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {
									@Override
									public void onSuccess(String content) {
									}

									@Override
									public void onFailure(Throwable error, String content) {
									}
								}
						);
					} catch (Exception e) {
					}
					// On success the refetch waits Constants.INTERNALTIME before PAY_FINISHED
					// arrives. isShowPop is true only when the car deposit was being paid, so the
					// next load pops the deposit help.
					if (unappresult.equals("1")) {
						ToastUtil.showBottomtoast(mActivity, "本次支付成功");
						mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
						if (fromType == 1) {
							isShowPop = true;
						} else {
							isShowPop = false;
						}
						// When isKuaijie is set, also clears the stored "schedule_status"
						// preference after a successful payment.
						if (isKuaijie) {
							BJApplication.getPerferenceUtil().removePerKey("schedule_status");
						}
					}else {
						ToastUtil.showBottomtoast(mActivity, PAY_INFO);
						if(loadDialog.isShowing())loadDialog.dismiss();
						getData();
					}
					break;
				case 1001:
					getData();
					break;
				case 9000:
					getData();
					break;
				case 2584:
					// Refetches only when the returned Intent says isSuccess; otherwise shows the
					// unfinished-payment toast. A null Intent does nothing.
					if (data != null) {
						boolean isSuccess = data.getBooleanExtra("isSuccess", false);
						if (isSuccess) {
							getData();
						}else {
							ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
						}
					}
				default:
					break;
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Binds the widgets of both the old and the new deposit layouts in one pass. Every
		// listener set here is this fragment, so all taps land in onClick.
		detailLay = (LinearLayout) contentView.findViewById(R.id.detailLay);
		cancleLay = (OrderCancleDetail) contentView.findViewById(R.id.cancleLay);
		contentLay = (LinearLayout) contentView.findViewById(R.id.contentLay);

		depositCarHelp = (ImageButton) contentView.findViewById(R.id.depositCarHelp);
		depositCarHelp.setOnClickListener(this);
		depositPeccancyHelp = (ImageButton) contentView.findViewById(R.id.depositPeccancyHelp);
		depositPeccancyHelp.setOnClickListener(this);

		depositCarValue = (TextView) contentView.findViewById(R.id.depositCarValue);
		depositPeccancyValue = (TextView) contentView.findViewById(R.id.depositPeccancyValue);

		carValue = (TextView) contentView.findViewById(R.id.carValue);
		peccancyValue = (TextView) contentView.findViewById(R.id.peccancyValue);

		thisPayLay = (RelativeLayout) contentView.findViewById(R.id.thisPayLay);
		tvThisPay = (TextView) contentView.findViewById(R.id.tvThisPay);
		thisPayValue = (TextView) contentView.findViewById(R.id.thisPayValue);
		changeValue = (RelativeLayout) contentView.findViewById(R.id.changeValue);
		changeValue.setOnClickListener(this);
		payStatusLay = (LinearLayout) contentView.findViewById(R.id.payStatusLay);
		payOutTimeLay = (RelativeLayout) contentView.findViewById(R.id.payOutTimeLay);
		countTime = (TimerShowView) contentView.findViewById(R.id.countTime);
		
		tv_yanjin_wenxintishi=(TextView) contentView.findViewById(R.id.tv_yanjin_wenxintishi);
		showPenaltyRule = (RelativeLayout) contentView.findViewById(R.id.showPenaltyRule);
		showPenaltyRule.setOnClickListener(this);
		updateMember = (RelativeLayout) contentView.findViewById(R.id.updateMember);
		updateMember.setOnClickListener(this);
		zhimaRl= (RelativeLayout) contentView.findViewById(R.id.zhima_rl);
		zhimaHelp = (ImageButton) contentView.findViewById(R.id.zhimaHelp_new);
		zhimaValue = (TextView) contentView.findViewById(R.id.zhimaValue_new);
		zhimaRl.setOnClickListener(this);
		zhimaHelp.setOnClickListener(this);
		ll_yanjin_old = (LinearLayout) contentView.findViewById(R.id.ll_yanjin_old);
		rl_daifuyajin_car = (RelativeLayout) contentView.findViewById(R.id.rl_daifuyajin_car);
		tv_daifuyajin_car_price = (TextView) contentView.findViewById(R.id.tv_daifuyajin_car_price);
		rl_daifuyajin_weizhang = (RelativeLayout) contentView.findViewById(R.id.rl_daifuyajin_weizhang);
		tv_daifuyajin_weizhang_price = (TextView) contentView.findViewById(R.id.tv_daifuyajin_weizhang_price);
		ll_yanjin_new = (LinearLayout) contentView.findViewById(R.id.ll_yanjin_new);
		depositCarValue_new = (TextView) contentView.findViewById(R.id.depositCarValue_new);
		depositPeccancyValue_new = (TextView) contentView.findViewById(R.id.depositPeccancyValue_new);
		tv_all_despoit_new = (TextView) contentView.findViewById(R.id.tv_all_despoit_new);
		tv_all_despoit_paid_new = (TextView) contentView.findViewById(R.id.tv_all_despoit_paid_new);
		btn_dialog_msg = (Button) contentView.findViewById(R.id.btn_dialog_msg);
		btn_dialog_msg.setOnClickListener(this);
		tv_dialog_msg = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
		depositCarHelp_new = (ImageButton) contentView.findViewById(R.id.depositCarHelp_new);
		depositCarHelp_new.setOnClickListener(this);
		depositPeccancyHelp_new = (ImageButton) contentView.findViewById(R.id.depositPeccancyHelp_new);
		depositPeccancyHelp_new.setOnClickListener(this);
	}
	private LinearLayout ll_yanjin_old;
	private RelativeLayout rl_daifuyajin_car;
	private RelativeLayout rl_daifuyajin_weizhang;
	private LinearLayout ll_yanjin_new;
	private int all_deposit_pay_status;

	/**
	 * Loads the order detail for step 4 and rebuilds the whole view from it. The same fields are
	 * reused on every call, so a refetch overwrites the state left by the previous one.
	 */
	private void getData() {
		// The dialog may already be showing from onActivityResult, so it is only shown when it is
		// not.
		if(!loadDialog.isShowing()) loadDialog.show();

		requestUrl = Constants.INTER + "RenterOrder/Detail?";
		requestParams = new RequestParams();
		requestParams.put("uid", mUser.getUid());
		requestParams.put("iflogin", mUser.getIfLogin());
		requestParams.put("client_id", Constants.client_id);
		requestParams.put("version", Constants.version);
		requestParams.put("orderid", orderId);
		requestParams.put("step", 4);
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mActivity, requestUrl,
				ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

					@Override
					public void onSuccess(final String content) {
						// Returns without any further handling when the response is claimed by the
						// login check.
						if (ParamsUtil.isLoginByOtherActivity(content, mActivity)) {
							return;
						}
						getOrderBaseResultCallback().onRefreshCallback();
						loadDialog.dismiss();
						if (!StringUtil.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// A non-zero status counts as success here. Status 0 shows the
								// server's "info" text instead.
								if (jsonObject.getInt("status") != 0) {
									JSONObject jsonObject2 = jsonObject.getJSONObject("detail");
									mOrderStepInfoBean=new Gson().fromJson(jsonObject.getJSONObject("step_info").toString(), OrderStepInfoBean.class);
									getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
									isOrderValid=jsonObject2.optInt("is_order_valid");
									// A cancelled order whose current step status is 0 gets the
									// cancellation view instead of either deposit layout. Its
									// title is 3 when the order is invalid, otherwise the
									// cancel_status value.
									if(mOrderStepInfoBean.cancel_status>0&&mOrderStepInfoBean.current_step_status==0){
										detailLay.setVisibility(View.GONE);
										cancleLay.setVisibility(View.VISIBLE);
										if (isOrderValid == 0 ) {
											cancleLay.setTitle(3);
										}else{
											cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
										}
										
									}else if(jsonObject2.optInt("is_need_all_deposit",0)==0){//老订单
										isNew=false;

										ll_yanjin_new.setVisibility(View.GONE);
										ll_yanjin_old.setVisibility(View.VISIBLE);
										rl_daifuyajin_car.setVisibility(View.VISIBLE);
										rl_daifuyajin_weizhang.setVisibility(View.VISIBLE);
										tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
										showPenaltyRule.setVisibility(View.GONE);
										// getJSONObject throws when payable_help or deposit_help
										// is absent. The catch below then shows the parse-error
										// toast and leaves the rest of the view as it was.
										JSONObject diqujson = jsonObject2.getJSONObject("payable_help");
										payableHelpTitle = diqujson.optString("title");
										payableHelpDesc =  diqujson.optString("desc");
										JSONObject diqujson1 = jsonObject2.getJSONObject("deposit_help");
										depositHelpTitle = diqujson1.optString("title");
										depositHelpDesc = diqujson1.optString("desc");
										isDepositEnable = jsonObject2.optInt("is_deposit_enable");



										depositCarValue.setText(jsonObject2.optString("payable"));
										depositPeccancyValue.setText(jsonObject2.optString("deposit"));

										carValue.setText(jsonObject2.optString("payable_paid"));
										peccancyValue.setText(jsonObject2.optString("deposit_paid"));
										tv_yanjin_wenxintishi.setText(jsonObject2.optString("payable_tip"));
										tv_daifuyajin_car_price.setText(jsonObject2.optString("payable_need"));
										tv_daifuyajin_weizhang_price.setText(jsonObject2.optString("deposit_need"));
										payabletPayStatus=jsonObject2.optInt("payable_pay_status");
										deposittPayStatus=jsonObject2.optInt("deposit_pay_status");
										countTimeValue=jsonObject2.optInt("time_remain");
										if(jsonObject2.optInt("is_first_pay")==1){
											firstPayAmount=jsonObject2.optInt("first_pay_amount");
										}else{
											firstPayAmount=jsonObject2.optInt("other_pay_amount");
										}
										rateAmount=jsonObject2.optInt("rate_amount");
										canUpgrade=jsonObject2.optInt("can_upgrade");
										upgradeTip=jsonObject2.optString("upgrade_tip");
										upgradeRemark=jsonObject2.optString("upgrade_remark");
										if(canUpgrade==0){
											updateMember.setVisibility(View.GONE);
										}else{
											updateMember.setVisibility(View.VISIBLE);
										}
										// Starts as 1, meaning paid, so showOldData takes its paid
										// branch when both deposits have status 1.
										int errorDeposit=1;

										// The car deposit is handled before the violation deposit.
										// Example: payable_pay_status 0 with payable_need
										// "1500.00元" gives fromType 1 and sets maxCarMoney and
										// defaultMoney to 1500.
										if (payabletPayStatus != 1) {
											fromType=1;
											errorDeposit=payabletPayStatus;
											thisPayValueString=jsonObject2.optString("payable_need");
											maxCarMoney=toInt(thisPayValueString);
											defaultMoney=toInt(thisPayValueString);
										}   else if(deposittPayStatus != 1){
											fromType=2;
											errorDeposit=deposittPayStatus;
											thisPayValueString=jsonObject2.optString("deposit_need");;
											maxPeccancyMoney=toInt(thisPayValueString);

										}

										// Runs before the isShowPop check so that a status of 2
										// can clear the flag first.
										showOldData(errorDeposit);
										if(isShowPop){
											mOrderDetailDayRentedActivity.showPrompt(depositHelpTitle, depositHelpDesc);
										}
										
									}else if(jsonObject2.optInt("is_need_all_deposit",0)==1) {//新订单
										isNew=true;
										ll_yanjin_new.setVisibility(View.VISIBLE);
										ll_yanjin_old.setVisibility(View.GONE);

										tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
										showPenaltyRule.setVisibility(View.GONE);
										JSONObject diqujson = jsonObject2.getJSONObject("payable_help");
										payableHelpTitle = diqujson.optString("title");
										payableHelpDesc =  diqujson.optString("desc");
										JSONObject diqujson1 = jsonObject2.getJSONObject("deposit_help");
										depositHelpTitle = diqujson1.optString("title");
										depositHelpDesc = diqujson1.optString("desc");
										isDepositEnable = jsonObject2.optInt("is_deposit_enable");



										depositCarValue_new.setText(jsonObject2.optString("payable"));
										depositPeccancyValue_new.setText(jsonObject2.optString("deposit"));
										tv_all_despoit_new.setText(jsonObject2.optString("all_deposit"));
										tv_all_despoit_paid_new.setText(jsonObject2.optString("all_deposit_paid"));
										double v = SystemUtils.parseDouble(jsonObject2.optString("all_deposit").replace("元", ""));
										double v1 = SystemUtils.parseDouble(jsonObject2.optString("all_deposit_paid").replace("元", ""));
										// Total deposit still owed, as a whole number, used below
										// to build thisPayValueString.
										current=jsonObject2.optInt("un_current_pay_int");    //全部押金还待付多少
										tv_yanjin_wenxintishi.setText(jsonObject2.optString("payable_tip"));
										payabletPayStatus=jsonObject2.optInt("payable_pay_status");
										deposittPayStatus=jsonObject2.optInt("deposit_pay_status");
										JSONObject jsonObject3 = jsonObject2.optJSONObject("ali_zm");

										// Status 1 shows the reduction amount from
										// zm_reduction_amount; any other value shows the
										// unauthorised label.
										if(jsonObject3.optInt("zm_auth_status")==1){
											zhimaValue.setText("已减免"+jsonObject3.optString("zm_reduction_amount")+"元");
										}else{
											zhimaValue.setText("未授权");
										}
										zhimaDesc=jsonObject3.optString("zm_auth_desc");
										zhimaUrl=jsonObject3.optString("zm_auth_url");
										countTimeValue=jsonObject2.optInt("time_remain");
										if(jsonObject2.optInt("is_first_pay")==1){
											firstPayAmount=jsonObject2.optInt("first_pay_amount");
										}else{
											firstPayAmount=jsonObject2.optInt("other_pay_amount");
										}
										// Server flags choose whether the message text and the
										// button appear. dialogUrl is only refreshed when the
										// button is shown, and tapping the button opens it in
										// UrlIntentDefaultActivity.
										if(jsonObject2.optInt("is_show_dialog")==1){
											tv_dialog_msg.setVisibility(View.VISIBLE);
											tv_dialog_msg.setText(jsonObject2.optString("dialog_msg"));
										}else{
											tv_dialog_msg.setVisibility(View.GONE);
										}
										if(jsonObject2.optInt("is_show_dialog_btn")==1){
											btn_dialog_msg.setVisibility(View.VISIBLE);
											btn_dialog_msg.setText(jsonObject2.optString("dialog_btn_name"));
											dialogUrl = jsonObject2.optString("dialog_btn_url");
										}else{
											btn_dialog_msg.setVisibility(View.GONE);

										}
										rateAmount=jsonObject2.optInt("rate_amount");
										canUpgrade=jsonObject2.optInt("can_upgrade");
										upgradeTip=jsonObject2.optString("upgrade_tip");
										upgradeRemark=jsonObject2.optString("upgrade_remark");
										if(canUpgrade==0){
											updateMember.setVisibility(View.GONE);
										}else{
											updateMember.setVisibility(View.VISIBLE);
										}
										all_deposit_pay_status=jsonObject2.optInt("all_deposit_pay_status");
										int errorDeposit=1;
										// Only the combined status is checked here. fromType is
										// left as it is, and judgeParams uses isNew instead.
										if (all_deposit_pay_status != 1) {

											errorDeposit=all_deposit_pay_status;
											thisPayValueString=(current+".00元");
											maxCarMoney=toInt(thisPayValueString);
											defaultMoney=toInt(thisPayValueString);
										}
										// The host's buttons are only reconfigured while its
										// currentIndex is 3. The old layout has no such check.
										if(((OrderDetailDayRentedActivity) mActivity).currentIndex==3){
											showNewData(errorDeposit);
										}
									}
								} else {
									ToastUtil.showBottomtoast(mActivity, jsonObject.getString("info"));
								}
							} catch (Exception e) {
								// Any JSON or parsing exception inside the success branch is
								// reduced to one generic toast.
								ToastUtil.showBottomtoast(mActivity, "数据解析错误");
							}
						}
					}

					// A network failure still reports a refresh to the callback and dismisses the
					// dialog before showing the toast.
					@Override
					public void onFailure(Throwable error, String content) {
						getOrderBaseResultCallback().onRefreshCallback();
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
					}
				}));
	}
	/**
	 * Configures the pay label, the host buttons and the countdown for an old-layout order.
	 * errorDeposite is the status of the deposit chosen in getData, or 1 when both are paid.
	 */
	private void showOldData(int errorDeposite) {
		thisPayValue.setText(thisPayValueString);
		// Status 2 labels the amount as a continued payment and cancels any pending help prompt.
		if(errorDeposite==2){
			tvThisPay.setText("继续支付");
			isShowPop=false;
		}else{
			tvThisPay.setText("本次支付");
		}
		switch (errorDeposite) {
			case -1:
			case 0:///未支付
			case 2:///支付失败
				rl_daifuyajin_car.setVisibility(View.VISIBLE);
				rl_daifuyajin_weizhang.setVisibility(View.VISIBLE);
				tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
				// An apply_cancelorder_status of 1 hides the host's operate_ll even when the order
				// is not cancelled. The cancellation view replaces the details only when
				// cancel_status is also positive.
				if (mOrderStepInfoBean.apply_cancelorder_status == 1) {
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					if(mOrderStepInfoBean.cancel_status>0){
						detailLay.setVisibility(View.GONE);
						cancleLay.setVisibility(View.VISIBLE);
						cancleLay.setTitle(mOrderStepInfoBean.desc);
					}
				} else if (mOrderStepInfoBean.cancel_status>0) {
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					detailLay.setVisibility(View.GONE);
					cancleLay.setVisibility(View.VISIBLE);
					cancleLay.setTitle(mOrderStepInfoBean.desc);
				} else {
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.VISIBLE);
				}
				mOrderDetailDayRentedActivity.left_btn.setVisibility(View.VISIBLE);
				mOrderDetailDayRentedActivity.left_btn.setText(fromType==2?"支付违章押金":"支付车辆押金");
				// The label set on the line above is compared as text. When the violation deposit
				// is the one due, amount adjustment and the membership upgrade are hidden.
				if(mOrderDetailDayRentedActivity.left_btn.getText().equals("支付违章押金")){
					changeValue.setVisibility(View.GONE);
					updateMember.setVisibility(View.GONE);
				}
				mOrderDetailDayRentedActivity.left_btn.setClickable(true);
				mOrderDetailDayRentedActivity.left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
				// The dialog is built at tap time so that it uses the current thisPayValueString,
				// which includes any amount picked through changeValue, and the businessCode from
				// judgeParams.
				mOrderDetailDayRentedActivity.left_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						judgeParams();
						payMethodDialog = new PayMethodDialog(mActivity, mActivity, orderId,thisPayValueString,businessCode,1);
						payMethodDialog.setOnPayButtonclickedListener(OrderYajinFragment.this);
						{
							// The list pairs each permission with its prompt text. Request code 1
							// must match the check in onRequestPermissionsResult, which repeats
							// the same show action.
							permission = new ArrayList<>();
							permission.add(new String[]{Manifest.permission.INTERNET,"请授予网络权限"});
							permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE,"请授予获取网络状态权限"});
							permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE,"请授予获取WiFi状态权限"});
							permission.add(new String[]{Manifest.permission.READ_PHONE_STATE ,"请授予访问电话状态权限"});
							permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,"请授予写入外部存储权限"});
							PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
								@Override
								public void run() {

									payMethodDialog.showPayMethodDialog();
								}
							}, permission,1);
						}
					}
				});
				// The countdown restarts on each load with a non-zero countTimeValue. When it
				// stops, COUNT_FINISHED is posted only if isOrderValid is 0.
				if(countTimeValue!=0){
					payStatusLay.setVisibility(View.VISIBLE);
					countTime.setVisibility(View.VISIBLE);
					countTime.startTimer(countTimeValue, 0, "支付倒计时",0);
					countTime.setTimerShowListener(new TimerShowView.TimerShowListener() {
						
						@Override
						public void onStop() {
							if (isOrderValid == 0 ) {
							mHandler.sendEmptyMessage(COUNT_FINISHED);
							}
						}
					});
				}else{
					payStatusLay.setVisibility(View.GONE);
					countTime.setVisibility(View.GONE);
				}
				break;
			case 1:// 已支付
				payStatusLay.setVisibility(View.GONE);
				countTime.setVisibility(View.GONE);
				// The pay row, adjustment and upgrade entries and the host's operate_ll are hidden
				// only when both deposits report status 1.
				if(payabletPayStatus==1&&deposittPayStatus==1){
					thisPayLay.setVisibility(View.GONE);
					changeValue.setVisibility(View.GONE);
					updateMember.setVisibility(View.GONE);
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					rl_daifuyajin_car.setVisibility(View.GONE);
					rl_daifuyajin_weizhang.setVisibility(View.GONE);
					tv_yanjin_wenxintishi.setVisibility(View.GONE);


				}

				break;

			default:
				break;
		}
	}
	private PayMethodDialog payMethodDialog;
	private List<String[]> permission;

	/**
	 * Handles the answer to the request started from left_btn. payMethodDialog and permission must
	 * already have been set by that tap, because the Runnable uses both.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode==1) {
			PermissionActionUtil.onRequestPermissionsResult(getActivity(), new Runnable() {
				@Override
				public void run() {

					payMethodDialog.showPayMethodDialog();
				}
			}, permission,permissions, grantResults);
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/**
	 * Set by getData: true for the combined-deposit layout. It selects "doubledeposit" in
	 * judgeParams and the combined limits in the changeValue branch.
	 */
	private boolean isNew=false;
	/**
	 * New-layout version of showOldData. It works from all_deposit_pay_status, uses a fixed button
	 * label and does not hide adjustment or upgrade for a violation deposit.
	 */
	private void showNewData(int errorDeposite) {
		thisPayValue.setText(thisPayValueString);
		tvThisPay.setText("继续支付");
		// The label defaults to the continue text, which is replaced unless the status is 2.
		if(errorDeposite!=2){
			tvThisPay.setText("本次支付");
		}
		switch (errorDeposite) {
			case -1:
			case 0:///未支付
			case 2:///支付失败
				tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
				if (mOrderStepInfoBean.apply_cancelorder_status == 1) {
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					if(mOrderStepInfoBean.cancel_status>0){
						detailLay.setVisibility(View.GONE);
						cancleLay.setVisibility(View.VISIBLE);
						cancleLay.setTitle(mOrderStepInfoBean.desc);
					}
				} else if (mOrderStepInfoBean.cancel_status>0) {
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					detailLay.setVisibility(View.GONE);
					cancleLay.setVisibility(View.VISIBLE);
					cancleLay.setTitle(mOrderStepInfoBean.desc);
				} else {
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.VISIBLE);
				}
				mOrderDetailDayRentedActivity.left_btn.setVisibility(View.VISIBLE);
				mOrderDetailDayRentedActivity.left_btn.setText("支付租车押金");
				mOrderDetailDayRentedActivity.left_btn.setClickable(true);
				mOrderDetailDayRentedActivity.left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
				mOrderDetailDayRentedActivity.left_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						judgeParams();
						payMethodDialog = new PayMethodDialog(mActivity, mActivity, orderId,thisPayValueString,businessCode,1);
						payMethodDialog.setOnPayButtonclickedListener(OrderYajinFragment.this);
						{
							permission = new ArrayList<>();
							permission.add(new String[]{Manifest.permission.INTERNET,"请授予网络权限"});
							permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE,"请授予获取网络状态权限"});
							permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE,"请授予获取WiFi状态权限"});
							permission.add(new String[]{Manifest.permission.READ_PHONE_STATE ,"请授予访问电话状态权限"});
							permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,"请授予写入外部存储权限"});
							PermissionActionUtil.executePermissionMethod(getActivity(), new Runnable() {
								@Override
								public void run() {

									payMethodDialog.showPayMethodDialog();
								}
							}, permission,1);
						}
					}
				});
				if(countTimeValue!=0){
					payStatusLay.setVisibility(View.VISIBLE);
					countTime.setVisibility(View.VISIBLE);
					countTime.startTimer(countTimeValue, 0, "支付倒计时",0);
					countTime.setTimerShowListener(new TimerShowView.TimerShowListener() {
						
						@Override
						public void onStop() {
							if (isOrderValid == 0 ) {
							mHandler.sendEmptyMessage(COUNT_FINISHED);
							}
						}
					});
				}else{
					payStatusLay.setVisibility(View.GONE);
					countTime.setVisibility(View.GONE);
				}
				break;
			case 1:// 已支付
				payStatusLay.setVisibility(View.GONE);
				countTime.setVisibility(View.GONE);
				// With the combined deposit paid, the pay row, the adjustment and upgrade entries,
				// the tip and both server message widgets are hidden.
				if(all_deposit_pay_status==1){
					thisPayLay.setVisibility(View.GONE);
					changeValue.setVisibility(View.GONE);
					updateMember.setVisibility(View.GONE);
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					tv_yanjin_wenxintishi.setVisibility(View.GONE);
					tv_dialog_msg.setVisibility(View.GONE);
					btn_dialog_msg.setVisibility(View.GONE);
				}

				break;

			default:
				break;
		}



	}
	/**
	 * Message codes for mHandler. Only PAY_FINISHED and COUNT_FINISHED have handling; anything
	 * else reaches the default branch.
	 */
	private static final int CONNET_FAILED = 0;
	private static final int CONNET_SUCCESS = 1;
	private static final int PAY_FINISHED = 2;
	private static final int COUNT_FINISHED = 3;
	private static final int STEP = 4;

	/**
	 * Every message first reports a refresh and dismisses loadDialog. PAY_FINISHED then refetches,
	 * and COUNT_FINISHED replaces the content with the payment-timeout layout. Returning false
	 * lets Handler.handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			getOrderBaseResultCallback().onRefreshCallback();;
			loadDialog.dismiss();
			switch (msg.what) {
				case PAY_FINISHED:
					getData();
					break;
				case COUNT_FINISHED:
					mOrderDetailDayRentedActivity.operate_ll.setVisibility(View.GONE);
					contentLay.setVisibility(View.GONE);
					showPenaltyRule.setVisibility(View.GONE);
					countTime.setVisibility(View.GONE);
					payOutTimeLay.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.depositCarHelp_new:
				mOrderDetailDayRentedActivity.showPrompt(payableHelpTitle, payableHelpDesc);
				break;
			case R.id.depositPeccancyHelp_new:
				mOrderDetailDayRentedActivity.showPrompt(depositHelpTitle, depositHelpDesc);
				break;

			case R.id.btn_dialog_msg:
				Intent intent = new Intent(mActivity, UrlIntentDefaultActivity.class);
				intent.putExtra("url", dialogUrl);
				startActivity(intent);
				break;
			case R.id.depositCarHelp:
				mOrderDetailDayRentedActivity.showPrompt(payableHelpTitle, payableHelpDesc);
				break;
			case R.id.depositPeccancyHelp:
				mOrderDetailDayRentedActivity.showPrompt(depositHelpTitle, depositHelpDesc);
				break;
			// A new PayDepositDialog is created on each tap. setData is skipped when the relevant
			// deposit is already paid. Example: if the car deposit is due with a maximum of 1500
			// and the user picks 1000, sendMoney sets defaultMoney to 1000, thisPayValue to
			// "1000.00元" and thisPayValueString to "1000".
			case R.id.changeValue:
				mPayDepositDialog=new PayDepositDialog(mActivity);
				if(isNew){
					if(all_deposit_pay_status!=1){
						mPayDepositDialog.setData(CHANGE_STRING,defaultMoney,rateAmount,maxCarMoney,firstPayAmount);
					}
				}else {
					if (payabletPayStatus != 1) {
						mPayDepositDialog.setData(CHANGE_STRING, defaultMoney, rateAmount, maxCarMoney, firstPayAmount);
					} else if (deposittPayStatus != 1) {

						// For the violation deposit, maxPeccancyMoney serves as both the starting
						// amount and the maximum.
						mPayDepositDialog.setData(CHANGE_STRING, maxPeccancyMoney, rateAmount, maxPeccancyMoney, firstPayAmount);
					}
				}
				mPayDepositDialog.setMonitorDialogBtn(new PayDepositDialog.IMonitorDialogBtn() {
					
					@Override
					public void sendMoney(int money) {
						defaultMoney=money;
						thisPayValue.setText(money+".00元");
						thisPayValueString=money+"";
					}
				});
				mPayDepositDialog.show();
				break;
			case R.id.updateMember:
				// The dialog and its listener are created once and reused; only the tip text is
				// refreshed on each tap. The upgrade screen is started from the activity, so its
				// result code 101 goes to the activity's onActivityResult.
				if(upgradeMemberDialog == null) {
					upgradeMemberDialog = new UpgradeMemberDialog(mActivity);
					upgradeMemberDialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent updateTip = new Intent(mActivity, UpdateMembershipActivity.class);
							mActivity.startActivityForResult(updateTip, 101);
						}
					});
				}
				upgradeMemberDialog.setData(upgradeTip,upgradeRemark);
				upgradeMemberDialog.show();
				break;
			case R.id.zhima_rl:
				// Opens zhimaUrl in the web view only when the response supplied one.
				if(!StringUtil.isEmpty(zhimaUrl)){
					Intent zhimaIntent = new Intent(getActivity(), UrlIntentDefaultActivity.class);
					zhimaIntent.putExtra("url", zhimaUrl);
					startActivity(zhimaIntent);
				}
				break;
			case R.id.zhimaHelp_new:
				if(!StringUtil.isEmpty(zhimaDesc)){
					mOrderDetailDayRentedActivity.showPrompt("押金降低说明", zhimaDesc);
				}
				break;
			default:
				break;
		}
	}
	private UpgradeMemberDialog upgradeMemberDialog;
	private int maxCarMoney;
	private int maxPeccancyMoney;



	/**
	 * Keeps the digits before the first "." as an int, so "1500.00元" gives 1500. The input must
	 * contain a "." and a numeric prefix; otherwise substring or Integer.valueOf throws.
	 */
	private  int toInt(String string) {
			int tmp=0;
			int indexOf = string.indexOf(".");
			String substring = string.substring(0, indexOf);
			tmp = tmp+Integer.valueOf(substring);
			return tmp;
	}
	/**
	 * Business type passed to PayMethodDialog, chosen by judgeParams just before the dialog is
	 * built.
	 */
	private String businessCode;

	/**
	 * Called by PayMethodDialog through the listener set when left_btn is tapped; payment starts
	 * on that same dialog.
	 */
	@Override
	public void onPayButtonClicked() {
		payMethodDialog.startPay();
	}

	/**
	 * Reset to null on each call. New-layout orders use "doubledeposit". Old-layout orders use
	 * "rent" when fromType is 0 or 1 and "deposit" when it is 2, so any other fromType leaves it
	 * null.
	 */
	private void judgeParams() {
		businessCode = null;
		if(isNew) {
			businessCode = "doubledeposit";
		}else {
			switch (fromType) {
				case 0:
				case 1:
					businessCode = "rent";
					break;
				case 2:
					businessCode = "deposit";
					break;
			}
		}
	}



}
