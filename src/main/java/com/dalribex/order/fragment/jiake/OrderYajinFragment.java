/*
 * Shows the deposit step of a car-rental order and takes the renter through paying it. getData
 * fetches the order detail for step STEP and sends the response to mHandler. mHandler reads the
 * response and picks one of three views: a cancelled layout, an older layout that asks for car
 * money and then a separate peccancy deposit, or a newer layout that asks for one combined
 * deposit. showOldData and showNewData then set up the host activity's left_btn. Tapping it runs
 * judgeParams to choose a business code and opens a PayMethodDialog for thisPayValueString. When a
 * UnionPay result comes back through onActivityResult, the fragment posts a notify request and
 * reloads the detail.
 */
package com.dalribex.order.fragment.jiake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.my.UpdateMembershipNew;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.pay.PayMethodDialog;
import com.dalribex.pay.PayMethodDialog.OnPayButtonclickedListener;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PayDepositDialog;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.UpgradeMemberDialog;
import com.dalribex.view.OrderCancleDetail;
import com.dalribex.view.TimerShowView;
import com.dalribex.view.TimerShowView.TimerShowListener;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 预约之后的押金计算
 */
public class OrderYajinFragment extends OrderBaseFragment implements OnClickListener,OnPayButtonclickedListener{
	private Activity mActivity;
	/**
	 * Same object as mActivity, cast once in onAttach so the fragment can reach the host's
	 * left_btn, operate_ll, showPrompt and networkViewClickable.
	 */
	private OrderDetailActivity mOrderDetailActivity;
	private View contentView;
	private OrderStepInfoBean mOrderStepInfoBean;
	private OrderCancleDetail cancleLay;
	private LinearLayout contentLay, detailLay;
	private ImageButton depositCarHelp, depositPeccancyHelp;// 车租押金帮助说明
	private ImageButton depositCarHelp_new, depositPeccancyHelp_new;// 车租押金帮助说明,营运违章押金帮助说明
	private TextView carValue, peccancyValue, thisPayValue;// 车租押金账单金额
	private RelativeLayout showPenaltyRule, updateMember; // 温馨提示中的罚金标准
	private RelativeLayout payOutTimeLay, thisPayLay;
	private LinearLayout payStatusLay;
	private TimerShowView countTime;
	private TextView tv_yanjin_wenxintishi;
	private String zhimaDesc; //芝麻减免描述
	private String zhimaUrl;
	
	/**
	 * Set to true after a successful payment while fromType is 1, so the next reload of the older
	 * layout opens the deposit help prompt. showOldData sets it back to false when the status is
	 * 2.
	 */
	private boolean isShowPop = false;//是否已经弹框了
	//车租押  金押金信息
	private TextView depositCarValue, depositPeccancyValue;// 车租押金、违章押金金额
	private TextView depositCarValue_new, depositPeccancyValue_new;
	private RelativeLayout changeValue;//申请调整金额按钮
	private TextView tvThisPay;// 本次支付文字描述
	private String businessCode;//业务代码
	//营运违章押金相关信息
	private LinearLayout ll_yanjin_old; //车租押 金
	private LinearLayout ll_yanjin_new; // 车租押金,营运违章押金以及芝麻信用减免
	private TextView tv_all_despoit_new,tv_all_despoit_paid_new,tv_daifuyajin_car_price,tv_daifuyajin_weizhang_price;//预付租车押金，已支付车租押金
	private RelativeLayout rl_daifuyajin_car,rl_daifuyajin_weizhang;//待支付车租押金
	private Button btn_dialog_msg; //弹框按钮
	private TextView tv_dialog_msg; //弹框描述
	/**
	 * Whole-yuan amount from un_current_pay_int. For example, 3000 becomes thisPayValueString
	 * "3000.00元", which toInt turns back into 3000 for the adjustment dialog.
	 */
	private int current; //当前支付营运违章押金应支付金额
	private String dialogUrl; //弹框用户跳转链接
	private UpgradeMemberDialog upgradeMemberDialog;
	private TextView zhimaValue;
	private ImageButton zhimaHelp;
	private RelativeLayout zhimaRl;	
	private PayDepositDialog mPayDepositDialog; // 计算金额的弹框

	private String payableHelpTitle;//帮助标题
	private String payableHelpDesc;//帮助内容描述
	private String depositHelpTitle;
	private String depositHelpDesc;
	private String upgradeTip,upgradeRemark;//直接升级弹框描述
	
	private int canUpgrade;//是否可以直接升级
	/**
	 * Status values as the code reads them: 1 means paid, and 2 shows the "继续支付" label. -1 and 0
	 * get the same unpaid screen as 2.
	 */
	private int payabletPayStatus = 0;//车租款的支付状态
	private int deposittPayStatus = 0;//违章押的支付状态
	private int all_deposit_pay_status;//统一押金的支付状态
	private int rateAmount = 0; // 每天价格
	private int firstPayAmount = 0; // 首次支付套餐数
	/**
	 * Ceiling passed to PayDepositDialog for the car money. In the newer layout it holds the
	 * combined deposit instead.
	 */
	private int maxCarMoney; // 车租押最大计算金额
	private int maxPeccancyMoney; // 违章押最大计算金额
	/**
	 * Starting amount for the adjustment dialog. Each amount the user confirms in sendMoney
	 * replaces it, so reopening the dialog starts from the last choice.
	 */
	private int defaultMoney; // 弹框显示默认金额
	private int isDepositEnable = 0;//是否显示押金具体明细
	private PayMethodDialog payMethodDialog;
	private int isOrderValid = 0; //0 超时未支付订单：支付功能隐藏 , 已支付订单:刚支付 , 1 正常订单:功能显示（默认显示）
	private int countTimeValue = 0; //支付倒计时
	private int fromType = 0; //0-1-车租 2 -违章押
	/**
	 * Amount text handed to PayMethodDialog. It comes from the server with a decimal part such as
	 * "1500.00元", but after the user adjusts it, it is a bare integer string such as "800".
	 */
	private String thisPayValueString;
	/**
	 * Toast text for a UnionPay result other than success. A pay_result other than fail or cancel
	 * leaves the earlier text in place.
	 */
	private String PAY_INFO = "";
	private String unappayId;// 银联流水号
	private String unapptn;// 银联返回交易号
	private String requestUrl;//url
	/**
	 * Sent as the result parameter of the PayNotify request. It is reset to "0" each time a
	 * code-10 result arrives, and set to "1" only when pay_result is success.
	 */
	private String unappresult = "0";// 银联支付结果
	/**
	 * Set on every successful reload. It tells the adjustment dialog and judgeParams which
	 * layout's rules to use.
	 */
	private boolean isNew = false ;//是否为新功能
	/**
	 * Message codes for mHandler. STEP is also sent as the step parameter of the detail request.
	 */
	private static final int CONNET_FAILED = 0;// 网络错误
	private static final int CONNET_SUCCESS = 1;// 请求成功
	private static final int PAY_FINISHED = 2;// 支付
	private static final int COUNT_FINISHED = 3;//倒计时结束
	private static final int STEP = 4;//订单步骤
	private static final String CHANGE_STRING = "如果您单次可支付的额度不足以进行本次支付，您可以调低本次支付金额，剩余金额可以使用其他信用卡（可使用非认证的信用卡）进行支付。";
	/**
	 * Factory that attaches no result callback. mHandler calls getOrderBaseResultCallback() on
	 * every message.
	 */
	public static OrderBaseFragment getInstance(Bundle arguments) {
		OrderBaseFragment f = new OrderYajinFragment();
		return setArguments(f, arguments);
	}

	/**
	 * Factory that registers the callback mHandler notifies on every message and after each parsed
	 * step_info.
	 */
	public static OrderBaseFragment getInstance(Bundle arguments,OrderBaseResultCallback callback) {
		OrderYajinFragment f = new OrderYajinFragment();
		f.setOrderBaseResultCallback(callback);
		return setArguments(f, arguments);
	}

	/**
	 * The cast throws ClassCastException unless the host is an OrderDetailActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		mOrderDetailActivity = (OrderDetailActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_yajin, container, false);
		return contentView;
	}

	/**
	 * initView has to run before getData, because the handler writes into the views that initView
	 * looks up.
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
	 * Called by the base class to retry. It simply repeats the detail request.
	 */
	@Override
	public void doConnect() {
		getData();
	}

	/**
	 * Detaches the inflated view from its parent, so that inflating it again under a new container
	 * does not find it still attached.
	 */
	@Override
	public void onDestroyView() {
	    ViewGroup parent = (ViewGroup)contentView.getParent();
	    parent.removeView(contentView);
		super.onDestroyView();
	}

	/**
	 * networkViewClickable is called for every result, even a cancelled one. The request codes are
	 * handled only when resultCode is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mOrderDetailActivity.networkViewClickable(mOrderDetailActivity.left_btn);
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			// Codes 1001 and 9000 only reload the order, and code 2584 reloads only when its
			// isSuccess extra is true.
			case 1001:
			case 9000:
				getData();
				break;
			// If data is null here, nothing is shown and nothing is reloaded.
			case 2584:
				if (data != null) {
					boolean isSuccess = data.getBooleanExtra("isSuccess", false);
					if (!isSuccess) {
						ToastUtil.showBottomtoast(mActivity, "您未完成本次支付，可以继续支付或选择其他车辆");
					} else {
						getData();
					}
				}
				break;
			// Handles the UnionPay result. The outcome is reported to the server first, and the
			// screen is then refreshed according to unappresult.
			case 10://支付成功后进入支付结果界面，并返回数据
				unappresult = "0";
				if (data == null) {
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					} else {
						// The result is compared without regard to case. success marks the payment
						// done and locks left_btn, so the user cannot pay twice before the reload.
						String payresult = data.getExtras().getString("pay_result");
						if (payresult.equalsIgnoreCase("success")) {
								unappresult="1";
								mOrderDetailActivity.left_btn.setClickable(false);
							} else if (payresult.equalsIgnoreCase("fail")) {
									PAY_INFO="您未完成本次支付，可以继续支付或选择其他车辆";
								} else if (payresult.equalsIgnoreCase("cancel")) {
										PAY_INFO="您未完成本次支付，可以继续支付或选择其他车辆";
									}
						}
				// On success the loading dialog stays up until the delayed PAY_FINISHED message,
				// because mHandler dismisses it before reloading. On failure it is dismissed
				// below.
				loadDialog.show();
				try {
						RequestParams requestParamspay = new RequestParams();
						requestParamspay.put("result", unappresult);
						requestParamspay.put("orderId",orderId);
						requestParamspay.put("payId", payMethodDialog.getUnappid());
						requestParamspay.put("channel", "unapp");
						// The PayNotify callbacks are empty, so the screen never waits for this
						// post. Any exception thrown while building or sending it is swallowed.
						BJApplication.getHttpClientProcessor().post(mActivity,Constants.INTER+"Pay2/PayNotify?",ParamsUtil.getSignParams("post", requestParamspay), new BaseCallback() {
								@Override
								public void onSuccess(String content) {
								}
								@Override
								public void onFailure(Throwable error,String content) {
							}
						});
				} catch (Exception e) {
			 }
				// A successful payment waits Constants.INTERNALTIME before reloading the order,
				// rather than reloading at once.
				if (unappresult.equals("1")) {
						ToastUtil.showBottomtoast(mActivity,"本次支付成功");
						mHandler.sendEmptyMessageDelayed(PAY_FINISHED, Constants.INTERNALTIME);
						// After the car money is paid (fromType 1), the next reload opens the
						// deposit help prompt.
						if(fromType==1){
							isShowPop = true;
						}else{
							isShowPop = false;
						}
						// isKuaijie comes from the base class. When it is set, the stored
						// schedule_status preference is cleared after a successful payment.
						if (isKuaijie) {
							BJApplication.getPerferenceUtil().removePerKey("schedule_status");
						}
					} else {
						// A failed, cancelled or missing result shows PAY_INFO and reloads at
						// once, so the pay button is rebuilt.
						ToastUtil.showBottomtoast(mActivity,PAY_INFO);
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
							}
							getData();
						}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Finds every view once and registers this fragment as the click listener for the help
	 * buttons, the adjust-amount row, the upgrade row, the sesame rows and the dialog button.
	 */
	private void initView() {
		detailLay = (LinearLayout) contentView.findViewById(R.id.detailLay);
		cancleLay = (OrderCancleDetail)contentView.findViewById(R.id.cancleLay);
		contentLay = (LinearLayout) contentView.findViewById(R.id.contentLay);
		depositCarHelp = (ImageButton) contentView
				.findViewById(R.id.depositCarHelp);
		depositCarHelp.setOnClickListener(this);
		depositPeccancyHelp = (ImageButton) contentView
				.findViewById(R.id.depositPeccancyHelp);
		depositPeccancyHelp.setOnClickListener(this);
		//旧版本车租押金赋值
		depositCarValue = (TextView) contentView.findViewById(R.id.depositCarValue);
		depositPeccancyValue = (TextView) contentView.findViewById(R.id.depositPeccancyValue);
		carValue = (TextView) contentView.findViewById(R.id.carValue);
		peccancyValue = (TextView) contentView.findViewById(R.id.peccancyValue);
		//应支付租车押金页
		thisPayLay = (RelativeLayout) contentView.findViewById(R.id.thisPayLay);
		tvThisPay = (TextView) contentView.findViewById(R.id.tvThisPay);
		thisPayValue = (TextView) contentView.findViewById(R.id.thisPayValue);
		changeValue = (RelativeLayout) contentView.findViewById(R.id.changeValue);
		changeValue.setOnClickListener(this);
		payStatusLay = (LinearLayout) contentView.findViewById(R.id.payStatusLay);
		payOutTimeLay = (RelativeLayout) contentView.findViewById(R.id.payOutTimeLay);
		countTime = (TimerShowView) contentView.findViewById(R.id.countTime);
		tv_yanjin_wenxintishi = (TextView)contentView.findViewById(R.id.tv_yanjin_wenxintishi);
		showPenaltyRule = (RelativeLayout) contentView.findViewById(R.id.showPenaltyRule);
		showPenaltyRule.setOnClickListener(this);
		updateMember = (RelativeLayout) contentView.findViewById(R.id.updateMember);
		updateMember.setOnClickListener(this); 
		zhimaRl = (RelativeLayout) contentView.findViewById(R.id.zhima_rl);
		zhimaHelp = (ImageButton) contentView.findViewById(R.id.zhimaHelp_new);
		zhimaValue = (TextView) contentView.findViewById(R.id.zhimaValue_new);
		zhimaRl.setOnClickListener(this);
		zhimaHelp.setOnClickListener(this);
		//车租押 金押金信息
		ll_yanjin_old = (LinearLayout)contentView.findViewById(R.id.ll_yanjin_old);
		//待支付车租押金
		rl_daifuyajin_car = (RelativeLayout)contentView.findViewById(R.id.rl_daifuyajin_car);
		tv_daifuyajin_car_price = (TextView)contentView.findViewById(R.id.tv_daifuyajin_car_price);
		//待支付违章押金
		rl_daifuyajin_weizhang = (RelativeLayout)contentView.findViewById(R.id.rl_daifuyajin_weizhang);
		tv_daifuyajin_weizhang_price = (TextView)contentView.findViewById(R.id.tv_daifuyajin_weizhang_price);
		
		ll_yanjin_new = (LinearLayout)contentView.findViewById(R.id.ll_yanjin_new);
		depositCarValue_new = (TextView) contentView.findViewById(R.id.depositCarValue_new);
		depositPeccancyValue_new = (TextView)contentView.findViewById(R.id.depositPeccancyValue_new);
		tv_all_despoit_new = (TextView)contentView.findViewById(R.id.tv_all_despoit_new);
		tv_all_despoit_paid_new = (TextView)contentView.findViewById(R.id.tv_all_despoit_paid_new);
		btn_dialog_msg = (Button)contentView.findViewById(R.id.btn_dialog_msg);
		btn_dialog_msg.setOnClickListener(this);
		tv_dialog_msg = (TextView)contentView.findViewById(R.id.tv_dialog_msg);
		depositCarHelp_new = (ImageButton) contentView.findViewById(R.id.depositCarHelp_new);
		depositCarHelp_new.setOnClickListener(this);
		depositPeccancyHelp_new = (ImageButton) contentView.findViewById(R.id.depositPeccancyHelp_new);
		depositPeccancyHelp_new.setOnClickListener(this);
	}

	/**
	 * The loading dialog is shown only if it is not already visible, so a reload started while a
	 * payment notify is pending does not show it a second time.
	 */
	private void getData(){
		if(!loadDialog.isShowing()){
			loadDialog.show();
		}
        requestUrl = Constants.INTER+"RenterOrder/Detail?";
		requestParams = new RequestParams();
		requestParams.put("uid", mUser.getUid());
		requestParams.put("iflogin", mUser.getIfLogin());
		requestParams.put("client_id", Constants.client_id);
		requestParams.put("version", Constants.version);
		requestParams.put("orderid", orderId);
		// The request is signed by ParamsUtil.getSignParams. Both outcomes go through mHandler, so
		// the view work runs on the handler's thread.
		requestParams.put("step", STEP);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity,requestUrl,ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onFailure(Throwable error, String content) {
				Message msg = mHandler.obtainMessage(CONNET_FAILED);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess(String content) {
				// When the response means the login was taken over elsewhere, ParamsUtil handles
				// it and no message is posted, so the loading dialog stays as it is.
				if (!ParamsUtil.isLoginByOtherActivity(content, mActivity)) {
					Message msg = mHandler.obtainMessage(CONNET_SUCCESS,content);
					mHandler.sendMessage(msg);
				}
			}
		}));
	}

/**
 * Handles the detail response, network failure, the delayed reload after payment and the end of
 * the countdown. It returns false, so the Handler's own handleMessage also runs.
 */
private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// Every message first refreshes the host and closes the loading dialog. Cases that
			// call getData open it again.
			getOrderBaseResultCallback().onRefreshCallback();
			loadDialog.dismiss();
			switch (message.what) {
			case CONNET_SUCCESS:
				String result = (String) message.obj;
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A status other than 0 means success. A status of 0 shows the server's
						// info text instead.
						if (jsonObject.getInt("status") != 0) {
							JSONObject detail = jsonObject.getJSONObject("detail");
							mOrderStepInfoBean = new Gson().fromJson(jsonObject.getJSONObject("step_info").toString(),OrderStepInfoBean.class);
							getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
							isOrderValid = detail.optInt("is_order_valid");
							// A cancelled order whose current step has not started shows only the
							// cancel layout. Title 3 is used when the order is no longer valid,
							// and the cancel status otherwise.
							if (mOrderStepInfoBean.cancel_status > 0 && mOrderStepInfoBean.current_step_status == 0) {
								detailLay.setVisibility(View.GONE);
								cancleLay.setVisibility(View.VISIBLE);
								if (isOrderValid == 0) { // 0 超时未支付订单：支付功能隐藏
									cancleLay.setTitle(3);
								} else {
									cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
								}
							}else if(detail.optInt("is_need_all_deposit",0)==0){//没有传is_need_all_deposit 0 老版本
								isNew = false ;
								ll_yanjin_new.setVisibility(View.GONE);
								ll_yanjin_old.setVisibility(View.VISIBLE);
								rl_daifuyajin_car.setVisibility(View.VISIBLE);
								rl_daifuyajin_weizhang.setVisibility(View.VISIBLE);
								tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
								showPenaltyRule.setVisibility(View.GONE);

								// 车租款描述信息
								JSONObject payableHelp = detail.getJSONObject("payable_help");
								payableHelpTitle = payableHelp.optString("title");
								payableHelpDesc = payableHelp.optString("desc");
								//违章押 描述信息 
								JSONObject depositHelp = detail.getJSONObject("deposit_help");
								depositHelpTitle = depositHelp.optString("title");
								depositHelpDesc = depositHelp.optString("desc");
	
								isDepositEnable = detail.optInt("is_deposit_enable");
								//车租押金额度信息
								depositCarValue.setText(detail.optString("payable"));
								depositPeccancyValue.setText(detail.optString("deposit"));
								carValue.setText(detail.optString("payable_paid"));
								peccancyValue.setText(detail.optString("deposit_paid"));
								tv_yanjin_wenxintishi.setText(detail.optString("payable_tip"));
								tv_daifuyajin_car_price.setText(detail.optString("payable_need"));
								tv_daifuyajin_weizhang_price.setText(detail.optString("deposit_need"));
								payabletPayStatus = detail.optInt("payable_pay_status");
								deposittPayStatus = detail.optInt("deposit_pay_status");
								countTimeValue = detail.optInt("time_remain");
								// The first payment and any later payment use different package
								// counts. The chosen count becomes firstPayAmount for the
								// adjustment dialog.
								if (detail.optInt("is_first_pay") == 1) {
									firstPayAmount = detail.optInt("first_pay_amount");
								} else {
									firstPayAmount = detail.optInt("other_pay_amount");
								}
								rateAmount = detail.optInt("rate_amount");
								canUpgrade = detail.optInt("can_upgrade");
								upgradeTip = detail.optString("upgrade_tip");
								upgradeRemark = detail.optString("upgrade_remark");
								if (canUpgrade==0) {
									updateMember.setVisibility(View.GONE);
								} else {
									updateMember.setVisibility(View.VISIBLE);
								}
								//判断支付状态
								int status = 0;
								// Car money is always paid before the peccancy deposit. The
								// deposit is only offered once payable_pay_status is 1, and
								// fromType records which one is paid now.
								if (payabletPayStatus!=1) {
									fromType = 1;
									status = payabletPayStatus;
									thisPayValueString = detail.optString("payable_need");
									// toInt keeps the digits before the first dot. For example,
									// "1500.00元" gives 1500. Text with no dot throws, and the
									// catch below turns that into the parse error toast.
									maxCarMoney = toInt(thisPayValueString);
									defaultMoney = toInt(thisPayValueString);
								}else if (deposittPayStatus!=1) {
									fromType = 2;
									status = deposittPayStatus;
									thisPayValueString = detail.optString("deposit_need");
									maxPeccancyMoney = toInt(thisPayValueString);
								}else {
									status = 1;
								}
								// showOldData has to run before the prompt check, because a status
								// of 2 clears isShowPop.
								showOldData(status);
								if(isShowPop){
									mOrderDetailActivity.showPrompt(depositHelpTitle, depositHelpDesc);
								}
							}else if(detail.optInt("is_need_all_deposit",0)==1){//传is_need_all_deposit 1 新版本
								isNew = true;
								ll_yanjin_new.setVisibility(View.VISIBLE);
								ll_yanjin_old.setVisibility(View.GONE);
								tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
								showPenaltyRule.setVisibility(View.GONE);

								//车租款描述信息
								JSONObject payableHelp = detail.getJSONObject("payable_help");
								payableHelpTitle = payableHelp.optString("title");
								payableHelpDesc=payableHelp.optString("desc");
								//违章押描述信息
								JSONObject depositHelp = detail.getJSONObject("deposit_help");
								depositHelpTitle=depositHelp.optString("title");
								depositHelpDesc=depositHelp.optString("desc");
								
								isDepositEnable = detail.optInt("is_deposit_enable");
								//车租押金额度信息
								depositCarValue_new.setText(detail.optString("payable"));
								depositPeccancyValue_new.setText(detail.optString("deposit"));
								tv_all_despoit_new.setText(detail.optString("all_deposit"));
								tv_all_despoit_paid_new.setText(detail.optString("all_deposit_paid"));
								double dizu = SystemUtils.parseDouble(detail.optString("all_deposit").replace("元",""));
								double dizu_yuyi = SystemUtils.parseDouble(detail.optString("all_deposit_paid").replace("元",""));
								current = detail.optInt("un_current_pay_int");
								tv_yanjin_wenxintishi.setText(detail.optString("payable_tip"));
								payabletPayStatus = detail.optInt("payable_pay_status");
								deposittPayStatus = detail.optInt("deposit_pay_status");
								JSONObject ali_zm_score = detail.optJSONObject("ali_zm");
								
								// optJSONObject returns null when ali_zm is missing. The call on
								// it then throws, and the catch shows the parse error toast.
								if (ali_zm_score.optInt("zm_auth_status")==1) {
									// Authorised users see the reduced amount, for example
									// "已减免500元". Everyone else sees "未授权".
									zhimaValue.setText("已减免"+ali_zm_score.optString("zm_reduction_amount")+"元");
								} else {
									zhimaValue.setText("未授权");
								}
								zhimaDesc = ali_zm_score.optString("zm_auth_desc");
								zhimaUrl = ali_zm_score.optString("zm_auth_url");
								
								countTimeValue = detail.optInt("time_remain");
								if (detail.optInt("is_first_pay") == 1) {
										firstPayAmount = detail.optInt("first_pay_amount");
									} else {
										firstPayAmount = detail.optInt("other_pay_amount");
									}

								// The message and its button are shown independently. The button's
								// URL is stored only when the button is shown.
								if (detail.optInt("is_show_dialog")==1) {
									tv_dialog_msg.setVisibility(View.VISIBLE);
									tv_dialog_msg.setText(detail.optString("dialog_msg"));
								}else {
									tv_dialog_msg.setVisibility(View.GONE);
								}
								if (detail.optInt("is_show_dialog_btn")==1) {
									btn_dialog_msg.setVisibility(View.VISIBLE);
									btn_dialog_msg.setText(detail.optString("dialog_btn_name"));
									dialogUrl = detail.optString("dialog_btn_url");
								}else {
									btn_dialog_msg.setVisibility(View.GONE);
								}
								rateAmount = detail.optInt("rate_amount");
								canUpgrade = detail.optInt("can_upgrade");
								upgradeTip = detail.optString("upgrade_tip");
								upgradeRemark = detail.optString("upgrade_remark");
								if (canUpgrade==0) {
									updateMember.setVisibility(View.GONE);
								} else {
									updateMember.setVisibility(View.VISIBLE);
								}

								all_deposit_pay_status = detail.optInt("all_deposit_pay_status");
								int status = 0;
								// The amount due here is always built from un_current_pay_int,
								// with ".00元" appended, so that toInt can parse it.
								if (all_deposit_pay_status!=1) {
									status = all_deposit_pay_status;
									thisPayValueString = current+".00元";
									maxCarMoney = toInt(thisPayValueString);
									defaultMoney = toInt(thisPayValueString);
								} else {
									status = 1;
								}
								showNewData(status);
							}
						} else {
							ToastUtil.showBottomtoast(mActivity,jsonObject.getString("info"));
						}
					} catch (Exception e) {
						ToastUtil.showBottomtoast(mActivity, "数据解析错误");
					}
				}
				break;
			case CONNET_FAILED:
				ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
				break;
			case PAY_FINISHED://支付完成回调
				getData();
				break;
				case COUNT_FINISHED://倒计时结束
					mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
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
	
	/**
	 * Fills the payment area of the older layout. Statuses -1, 0 and 2 set up a live pay button,
	 * status 1 hides everything once both parts are paid, and any other status changes only the
	 * label and the amount.
	 */
	private void showOldData(int receivedStatus){
		thisPayValue.setText(thisPayValueString);
		if (receivedStatus==2) {
			tvThisPay.setText("继续支付");
			isShowPop = false;
		}else {
			tvThisPay.setText("本次支付");
		}
		// -1, 0 and 2 share one setup. Only the label above differs for 2.
		switch (receivedStatus) {
		case -1:
		case 0:
		case 2:
			rl_daifuyajin_car.setVisibility(View.VISIBLE);
			rl_daifuyajin_weizhang.setVisibility(View.VISIBLE);
			tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
			// After a cancellation request, the bottom operation bar is hidden even when the order
			// is not yet cancelled. The cancel layout appears only when cancel_status is above 0.
			if (mOrderStepInfoBean.apply_cancelorder_status==1) {
				mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
				if (mOrderStepInfoBean.cancel_status>0) {
					detailLay.setVisibility(View.GONE);
					cancleLay.setVisibility(View.VISIBLE);
					cancleLay.setTitle(mOrderStepInfoBean.desc);
				}
			} else {
				if (mOrderStepInfoBean.cancel_status>0) {
					mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
					detailLay.setVisibility(View.GONE);
					cancleLay.setVisibility(View.VISIBLE);
					cancleLay.setTitle(mOrderStepInfoBean.desc);
				}else {
					mOrderDetailActivity.operate_ll.setVisibility(View.VISIBLE);
				}
			}
			mOrderDetailActivity.left_btn.setVisibility(View.VISIBLE);
			// The button text is the only sign of which part is due. The next line compares
			// against it to hide the adjust and upgrade rows while the peccancy deposit is being
			// paid.
			mOrderDetailActivity.left_btn.setText(fromType==2?"支付违章押金":"支付车辆押金");
			if (mOrderDetailActivity.left_btn.getText().equals("支付违章押金")) {
				changeValue.setVisibility(View.GONE);
				updateMember.setVisibility(View.GONE);
			}
			mOrderDetailActivity.left_btn.setClickable(true);
			mOrderDetailActivity.left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
			// judgeParams has to run before the dialog is built, because the dialog receives
			// businessCode. Each tap creates a new dialog with the current thisPayValueString.
			mOrderDetailActivity.left_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					judgeParams();
						payMethodDialog = new PayMethodDialog(mActivity,mActivity,orderId,thisPayValueString,businessCode,1);
						payMethodDialog.setOnPayButtonclickedListener(OrderYajinFragment.this);
						payMethodDialog.showPayMethodDialog();
				}
			});

			// A time_remain of 0 hides the countdown. Otherwise, when the timer stops on an order
			// whose is_order_valid is 0, COUNT_FINISHED hides the payment UI and shows the
			// time-out layout.
			if (countTimeValue != 0) {
				payStatusLay.setVisibility(View.VISIBLE);
				countTime.setVisibility(View.VISIBLE);
				countTime.startTimer(countTimeValue, 0, "支付倒计时",0);
				countTime.setTimerShowListener(new TimerShowListener() {
					@Override
					public void onStop() {
						if (isOrderValid==0) {
							mHandler.sendEmptyMessage(COUNT_FINISHED);
						}
					}
				});
			} else {
				payStatusLay.setVisibility(View.GONE);
				countTime.setVisibility(View.GONE);
			}
			break;
		case 1:
			payStatusLay.setVisibility(View.GONE);
			countTime.setVisibility(View.GONE);
			// With the older layout, status 1 is chosen only when both parts are paid, so this
			// check holds whenever status 1 reaches here.
			if (payabletPayStatus == 1&&deposittPayStatus==1) {
				thisPayLay.setVisibility(View.GONE);
				changeValue.setVisibility(View.GONE);
				updateMember.setVisibility(View.GONE);
				mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
				rl_daifuyajin_car.setVisibility(View.GONE);
				rl_daifuyajin_weizhang.setVisibility(View.GONE);
				tv_yanjin_wenxintishi.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same flow as showOldData, but with one combined deposit. The button always reads "支付租车押金",
	 * and paying in full also hides the server message and its button.
	 */
	private void showNewData(int receivedStatus) {
		thisPayValue.setText(thisPayValueString);
		// The label starts as "继续支付" and is replaced by "本次支付" for every status except 2.
		tvThisPay.setText("继续支付");
		if (receivedStatus != 2) {
			tvThisPay.setText("本次支付");
		}
		switch (receivedStatus) {
		case -1:
		case 0:
		case 2:
			tv_yanjin_wenxintishi.setVisibility(View.VISIBLE);
			if (mOrderStepInfoBean.apply_cancelorder_status==1) {
				mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
				if (mOrderStepInfoBean.cancel_status>0) {
					detailLay.setVisibility(View.GONE);
					cancleLay.setVisibility(View.VISIBLE);
					cancleLay.setTitle(mOrderStepInfoBean.desc);
				}
			} else {
				if (mOrderStepInfoBean.cancel_status>0) {
					mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
					detailLay.setVisibility(View.GONE);
					cancleLay.setVisibility(View.VISIBLE);
					cancleLay.setTitle(mOrderStepInfoBean.desc);
				}else {
					mOrderDetailActivity.operate_ll.setVisibility(View.VISIBLE);
				}
			}
			mOrderDetailActivity.left_btn.setVisibility(View.VISIBLE);
			mOrderDetailActivity.left_btn.setText("支付租车押金");
			mOrderDetailActivity.left_btn.setClickable(true);
			mOrderDetailActivity.left_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
			mOrderDetailActivity.left_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {	
					judgeParams();
						payMethodDialog = new PayMethodDialog(mActivity,mActivity,orderId,thisPayValueString,businessCode,1);
						payMethodDialog.setOnPayButtonclickedListener(OrderYajinFragment.this);
						payMethodDialog.showPayMethodDialog();
				}
			});
			if (countTimeValue != 0) {
				payStatusLay.setVisibility(View.VISIBLE);
				countTime.setVisibility(View.VISIBLE);
				countTime.startTimer(countTimeValue, 0, "支付倒计时",0);
				countTime.setTimerShowListener(new TimerShowListener() {
					@Override
					public void onStop() {
						if (isOrderValid==0) {
							mHandler.sendEmptyMessage(COUNT_FINISHED);
						}
					}
				});
			} else {
				payStatusLay.setVisibility(View.GONE);
				countTime.setVisibility(View.GONE);
			}
			break;
		case 1:
			payStatusLay.setVisibility(View.GONE);
			countTime.setVisibility(View.GONE);
			// Status 1 is passed only when all_deposit_pay_status is 1, so this check holds
			// whenever status 1 reaches here.
			if (all_deposit_pay_status == 1) {
				thisPayLay.setVisibility(View.GONE);
				changeValue.setVisibility(View.GONE);
				updateMember.setVisibility(View.GONE);
				mOrderDetailActivity.operate_ll.setVisibility(View.GONE);
				tv_yanjin_wenxintishi.setVisibility(View.GONE);
				tv_dialog_msg.setVisibility(View.GONE);
				btn_dialog_msg.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.depositCarHelp_new:
			mOrderDetailActivity.showPrompt(payableHelpTitle, payableHelpDesc);// 押金计算方式
			break;
		case R.id.depositPeccancyHelp_new:
			mOrderDetailActivity.showPrompt(depositHelpTitle, depositHelpDesc);
			break;
		case R.id.btn_dialog_msg:
			Intent intent = new Intent(mActivity, UrlIntentDefault.class);
			intent.putExtra("url", dialogUrl);
			startActivity(intent);
			break;
		case R.id.depositCarHelp:
			mOrderDetailActivity.showPrompt(payableHelpTitle, payableHelpDesc);// 押金计算方式
			break;
		case R.id.depositPeccancyHelp:
			mOrderDetailActivity.showPrompt(depositHelpTitle, depositHelpDesc);
			break;
		// Opens the dialog for choosing this payment's amount. For the peccancy deposit, the
		// starting value and the ceiling are both maxPeccancyMoney. When everything is paid,
		// setData is not called before show.
		case R.id.changeValue:// 调整本次支付金额
			mPayDepositDialog = new PayDepositDialog(mActivity);
			// The newer layout always uses the car-money arguments, because maxCarMoney and
			// defaultMoney then hold the combined deposit.
			if (isNew) {
				if (all_deposit_pay_status != 1) {
					mPayDepositDialog.setData(CHANGE_STRING, defaultMoney,rateAmount, maxCarMoney, firstPayAmount);
				}
			} else {
				if (payabletPayStatus != 1) {
					mPayDepositDialog.setData(CHANGE_STRING, defaultMoney,rateAmount, maxCarMoney, firstPayAmount);
				} else if (deposittPayStatus != 1) {
					mPayDepositDialog.setData(CHANGE_STRING, maxPeccancyMoney,rateAmount, maxPeccancyMoney, firstPayAmount);
				}
			}
			// The chosen amount replaces defaultMoney and thisPayValueString. For example,
			// choosing 800 shows "800.00元" and sends "800" to the next PayMethodDialog.
			mPayDepositDialog.setMonitorDialogBtn(new PayDepositDialog.IMonitorDialogBtn() {
				@Override
				public void sendMoney(int money) {
					defaultMoney = money;
					thisPayValue.setText(money + ".00元");
					thisPayValueString = money + "";
				}
			});
			mPayDepositDialog.show();
			break;
		case R.id.updateMember:// 直接升级
			// The dialog is built once and reused. Its text is refreshed from the latest response
			// on every click.
			if (upgradeMemberDialog==null) {
				upgradeMemberDialog = new UpgradeMemberDialog(mActivity);
				upgradeMemberDialog.setClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, UpdateMembershipNew.class);
						// Started from the host activity with request code 101.
						mActivity.startActivityForResult(intent, 101);
					}
				});
			}
			upgradeMemberDialog.setData(upgradeTip, upgradeRemark);
			upgradeMemberDialog.show();
			break;
		case R.id.zhima_rl:
			// The sesame row and its help button act only when the server supplied a URL or a
			// description.
			if (!StringUtil.isEmpty(zhimaUrl)) {
				Intent intent1 = new Intent(getActivity(),UrlIntentDefault.class);
				intent1.putExtra("url", zhimaUrl);
				startActivity(intent1);
			}
			
			break;
		case R.id.zhimaHelp_new:
			if (!StringUtil.isEmpty(zhimaDesc)) {
				mOrderDetailActivity.showPrompt("押金降低说明",zhimaDesc);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Precondition: the text contains a dot and only digits before it. For example, "3000.00元"
	 * gives 3000. With no dot, substring receives -1 and throws.
	 */
	private int toInt(String numberString) {
		return Integer.valueOf(numberString.substring(0,numberString.indexOf(".")));
	}
	
	/**
	 * Called by PayMethodDialog when the user confirms a payment method. It uses the dialog built
	 * by the latest tap on left_btn.
	 */
	@Override
	public void onPayButtonClicked() {
		payMethodDialog.startPay();	
	}
//支付押金
	private void judgeParams(){
		// Recomputed on every tap from isNew and fromType. The combined deposit uses
		// "doubledeposit", fromType 0 or 1 uses "rent", fromType 2 uses "deposit", and any other
		// fromType leaves it null.
		businessCode = null;
		if (isNew) {
			businessCode = "doubledeposit";
		} else {
			switch (fromType) {
			case 0:
			case 1:
				businessCode = "rent";
				break;
			case 2:
				businessCode = "deposit";
				break;

			default:
				break;
			}
		}
	}
}
