/*
 * Shows an existing day-rental order, fetched by the tradeId intent extra, as a price breakdown:
 * rent, service fund, delivery fee, insurance, activity discount, coupon, deposit and earnest. The
 * user can change the pick-up and return times, the handover address, the oil cost method, the
 * insurance tier and the coupon, then submit. Address, insurance and coupon changes are posted to
 * the server, and the "fee" it returns replaces totalPrice and the total label; the screen never
 * adds up the items itself. Times come back from a calendar screen through onActivityResult, are
 * checked against maxDate and by checkDateInfo, then sent to the server by getCarStatus. After an
 * accepted time, doConnect reloads the whole order through bindData. Submitting runs check, then
 * either submitOrderInfo directly, or the permission request, the pay method dialog and
 * onPayButtonClicked; a payment result comes back as request code 10.
 */
package com.dalribex.activity.common.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.activity.common.publish.CouponsActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.adapter.InsureUpdateAdapter;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.CarAddress;
import com.dalribex.model.Coupons;
import com.dalribex.model.InsureM;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.permission.PermissionActionUtil;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.NoScrollListView;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交日租订单
 */
@NBSInstrumented
public class OrderSubmitDayRentedActivity extends AbstractBaseActivity implements View.OnClickListener, InsureUpdateAdapter.OnSelectorClickListener, InsureUpdateAdapter.OnPromptViewClickListener, PayMethodDialog.OnPayButtonclickedListener, TraceFieldInterface {

	private Button submit_btn;
	private RelativeLayout youfei_rl, rl_order_jiaocheLocation, rl_order_qucheDate_desc, rl_order_huancheDate;
	private LinearLayout insurance_ll, activity_ll, songche_ll,coupon_ll;
	private TextView chepai_tv, name_tv, order_CarOwner,tv_order_qucheDate_desc;
	private TextView youfeiType_tv, location_tv, ServiceFund_Price_tv, insurancePrice_tv,
					 songchePrice_tv, activityPrice_tv, couponNum_tv, couponPrice_tv,
					 depositDesc_tv, depositPrice_tv, depositAlert_tv, rentUse_tv,
					 rentInfo_tv, rentPrice_tv,subInsuranceDescBottom_tv,subInsuranceDescTop_tv, activityText_tv,
					 totalPrice_tv, totalDesc_tv,subInsurancePrice_tv,tv_order_huancheDate_desc,tv_order_yongcheDate_desc,
					 zujinPrice_tv, ServiceFund_tv;
	private TextView subInsuranceTitle_tv,youfeiText_tv,insuranceText_tv,songcheText_tv,couponText_tv,depositText_tv,rentText_tv,totalText_tv,zujinText_tv;
	private ImageView zujinHelper_iv, ServiceFund_iv, insuranceHelper_iv,
			depositHelp_iv, rentHelp_iv, autoMatchHelper_im;
	private NoScrollListView insurance_lv;
	private InsureUpdateAdapter adapter;
	private CarAddress car_Address;
	private RadioButton clickedButtion;
	private List<CarAddress> car_addlist;
	private RelativeLayout ServiceFund_rl,subInsurance_rl,insuranceBasic_rl;
	private UISwitchButton autoMatch_sb;
	/**
	 * PAY_INFO is the toast shown after an unfinished payment in onActivityResult case 10.
	 * serviceInfo is the service fund text shown by the service fund help icon.
	 */
	private String PAY_INFO = "",serviceInfo;
	private int carType;//车辆类型
	/**
	 * server_rent is the service fund fee from bindData. couponPrice is set from the trade's
	 * coupon_fee and from the coupon screen's result, but is not read when the total is computed.
	 */
	private double couponPrice,server_rent;
	/**
	 * strDateStr and endDateStr hold the times being edited, in "yyyy-MM-dd HH:mm" format; a
	 * length of 1 or less counts as unset. starTime and endTime are the last times loaded by
	 * bindData, and goSelectDateBeforeOrder restores them. unappresult becomes "1" only after a
	 * successful payment result. When car_selectId is "-200", postJiaocheLocation also sends the
	 * full address.
	 */
	private String oilType,strDateStr,endDateStr,unappresult = "0", car_selectId = "",starTime,endTime;
	/**
	 * typeId is the insurance type posted to the Protection endpoint. typeRequiredId is the
	 * mandatory tier from bindData, used again when every optional tier is deselected. timeType
	 * and currentIndex come from the calendar's guide button; currentIndex 0 means no duration has
	 * been picked, so the return time is not derived from the pick-up time.
	 */
	private int typeId,typeRequiredId, timeType = -1, currentIndex;
	private ArrayList<String> time_range;
	/**
	 * Millisecond values of the start (long1) and end (long2) times, updated whenever the date
	 * methods parse them.
	 */
	private long long1,long2;
	private double songchePrice, totalPrice;
	private List<InsureM> insuranceList = new ArrayList<>();
	private Coupons coupons;
	/**
	 * from_cz and from_dz are intent flags. Either one makes goBack open the order detail screen;
	 * from_dz alone sends the payment result to toDetail instead of finishing.
	 */
	private boolean isDefaultUseCoupon,from_cz = false,from_dz = false;
	private Dialog choosePayMethodDialog;
	/**
	 * Shared by checkDateInfo and getCarStatus, which both write "begin" and "end". Keys build up
	 * across calls, because this object is never recreated; every other request builds its own
	 * local RequestParams.
	 */
	private RequestParams requestParams = new RequestParams();
	private String zhimaCreditAlertContent,zhimaCreditUrl;
	private String depositPrompt, rentPrompt,dingjinPrompt ,oilDesc, tradeId, carId, dingjinPrice ;
	/**
	 * The protection_item_id from the trade, passed to InsureUpdateAdapter when there are more
	 * than two insurance tiers.
	 */
	private int defaultSelectedInsuranceId;
	/**
	 * Computed once, from the current time, when the activity object is built. Any return time
	 * later than this is cleared, and the toast about the two-year limit is shown.
	 */
	private String maxDate = DateUtil.getStringByOffset(new Date(), "yyyy-MM-dd HH:mm", 2, 24);
	private ActivityDialog dialogload;
	private PayMethodDialog payMethodDialog;
	/**
	 * Filled in by check() and kept, so that onRequestPermissionsResult can hand the same list
	 * back to PermissionActionUtil.
	 */
	private List<String[]> permission;

	@Override
	public int bindLayout() {
		return R.layout.activity_order_submit;
	}

	/**
	 * Looks up every view and wires the click listeners, restores the auto-match switch and reads
	 * tradeId, carId, the from_ flags and time_range from the intent. doBusiness depends on
	 * tradeId and dialogload being set here.
	 */
	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("提交订单");

		chepai_tv = (TextView) view.findViewById(R.id.orderCarNumber);
		name_tv = (TextView) view.findViewById(R.id.orderCarName);
		order_CarOwner = (TextView) view.findViewById(R.id.order_CarOwner);

		rl_order_qucheDate_desc = (RelativeLayout) view.findViewById(R.id.rl_order_qucheDate);
		tv_order_qucheDate_desc = (TextView) view.findViewById(R.id.tv_order_qucheDate_desc);
		rl_order_qucheDate_desc.setOnClickListener(this);
		tv_order_qucheDate_desc.setOnClickListener(this);
		rl_order_huancheDate = (RelativeLayout) view.findViewById(R.id.rl_order_huancheDate);
		tv_order_huancheDate_desc = (TextView) view.findViewById(R.id.tv_order_huancheDa_desc);
		rl_order_huancheDate.setOnClickListener(this);
		tv_order_huancheDate_desc.setOnClickListener(this);
		tv_order_yongcheDate_desc = (TextView) view.findViewById(R.id.tv_order_yongcheDate_desc);
		// The handover location row gets no listener here; getJiaocheLoacation attaches it only
		// after the address list has loaded.
		rl_order_jiaocheLocation = (RelativeLayout) view.findViewById(R.id.rl_order_jiaocheLocation);
		location_tv = (TextView) view.findViewById(R.id.tv_order_jiaocheLocation_desc);
		zujinText_tv=(TextView) view.findViewById(R.id.tv_order_carRent);
		zujinHelper_iv = (ImageView) view.findViewById(R.id.iv_order_carRent_help);
		zujinPrice_tv = (TextView) view.findViewById(R.id.tv_order_carRent_desc);
		ServiceFund_rl = (RelativeLayout) view.findViewById(R.id.rl_order_serviceFund);
		ServiceFund_tv = (TextView) view.findViewById(R.id.tv_order_serviceFund);
		ServiceFund_iv = (ImageView) view.findViewById(R.id.iv_order_serviceFund_help);
		ServiceFund_Price_tv = (TextView) view.findViewById(R.id.tv_order_serviceFund_desc);
		youfei_rl = (RelativeLayout) view.findViewById(R.id.rl_order_oilCost);
		youfeiText_tv=(TextView) view.findViewById(R.id.tv_order_oilCost);
		youfeiType_tv = (TextView) view.findViewById(R.id.tv_order_oilCost_desc);
		insuranceBasic_rl=(RelativeLayout) view.findViewById(R.id.rl_order_baseInsure);
		insuranceText_tv=(TextView) view.findViewById(R.id.tv_order_baseInsure);
		insuranceHelper_iv = (ImageView) view.findViewById(R.id.iv_order_baseInsure_help);
		insurancePrice_tv = (TextView) view.findViewById(R.id.tv_order_baseInsure_desc);
		insurance_lv = (NoScrollListView) view.findViewById(R.id.listview_order_insureUpdate);
		insurance_ll = (LinearLayout) view.findViewById(R.id.ll_order_insureUpdate);
		subInsurance_rl=(RelativeLayout) view.findViewById(R.id.rl_order_insureBao);
		subInsuranceTitle_tv=(TextView) view.findViewById(R.id.text_insurance_sub_order_submit_tv);
		subInsuranceDescTop_tv=(TextView) view.findViewById(R.id.tv_order_insureBao_desc);
		subInsuranceDescBottom_tv=(TextView) view.findViewById(R.id.desc_insurance_sub2_order_submit_tv);
		subInsurancePrice_tv=(TextView) view.findViewById(R.id.tv_order_insureBao_price);
		songche_ll = (LinearLayout) view.findViewById(R.id.ll_order_songche);
		songcheText_tv=(TextView) view.findViewById(R.id.tv_order_songche);
		songchePrice_tv = (TextView) view.findViewById(R.id.tv_order_songche_desc);
		activity_ll = (LinearLayout) view.findViewById(R.id.ll_order_huodongjianmian);
		activityText_tv=(TextView) view.findViewById(R.id.tv_order_huodongjianmian);
		activityPrice_tv = (TextView) view.findViewById(R.id.tv_order_huodongjianmian_desc);
		coupon_ll = (LinearLayout) view.findViewById(R.id.ll_order_coupon);
		couponText_tv=(TextView) view.findViewById(R.id.tv_order_coupon);
		couponNum_tv = (TextView) view.findViewById(R.id.tv_order_coupon_desc);
		couponPrice_tv = (TextView) view.findViewById(R.id.tv_order_coupon_choose);
		totalText_tv=(TextView) view.findViewById(R.id.tv_order_totalFee);
		totalDesc_tv = (TextView) view.findViewById(R.id.tv_order_totalFee_desc);
		totalPrice_tv = (TextView) view.findViewById(R.id.tv_order_totalFee_price);
		depositText_tv=(TextView) view.findViewById(R.id.tv_order_zucheyajin);
		depositDesc_tv = (TextView) view.findViewById(R.id.tv_order_zucheyajin_desc);
		depositHelp_iv = (ImageView) view.findViewById(R.id.iv_order_zucheyajin_help);
		depositPrice_tv = (TextView) view.findViewById(R.id.tv_order_zucheyajin_price);
		depositAlert_tv = (TextView) view.findViewById(R.id.tv_order_zucheyajin_alert);
		rentText_tv=(TextView) view.findViewById(R.id.tv_order_zuchedingjin);
		rentUse_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin_use);
		rentHelp_iv = (ImageView) view.findViewById(R.id.iv_order_zuchedingjin_help);
		rentPrice_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin_price);
		rentInfo_tv = (TextView) view.findViewById(R.id.tv_order_zuchedingjin_info);
		autoMatchHelper_im = (ImageView) view.findViewById(R.id.im_auto_match_dismiss_order);
		autoMatch_sb = (UISwitchButton) view.findViewById(R.id.sw_auto_match_dismiss_order);
		submit_btn = (Button) view.findViewById(R.id.btn_orderPayBtn);

		zujinHelper_iv.setOnClickListener(this);
		ServiceFund_iv.setOnClickListener(this);
		youfei_rl.setOnClickListener(this);
		insuranceHelper_iv.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		depositHelp_iv.setOnClickListener(this);
		rentHelp_iv.setOnClickListener(this);
		coupon_ll.setOnClickListener(this);
		autoMatchHelper_im.setOnClickListener(this);
		// Every toggle is saved to the DEFAULT_AUTO_MATCH preference as 1 or 0. The listener is
		// registered before setChecked below, so restoring the saved state can also fire it.
		autoMatch_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					BJApplication.getPerferenceUtil().putPerInt("DEFAULT_AUTO_MATCH",1);
				}else{
					BJApplication.getPerferenceUtil().putPerInt("DEFAULT_AUTO_MATCH",0);
				}
			}
		});
		// An unsaved preference defaults to 1, so the switch starts on. submitOrderInfo later
		// reads the switch as isAutoRequest.
		autoMatch_sb.setChecked(BJApplication.getPerferenceUtil().getPerInt("DEFAULT_AUTO_MATCH",1) == 1 ? true : false);
		Intent intent = getIntent();
		tradeId=intent.getStringExtra("tradeId");
		carId = intent.getStringExtra("carId");
		from_cz = intent.getBooleanExtra("from_cz",false);
		from_dz = intent.getBooleanExtra("from_dz", false);
		// Must be created before doBusiness, because doConnect shows it straight away.
		dialogload = Loading.transparentLoadingDialog(this);
		time_range=getIntent().getStringArrayListExtra("time_range");
	}

	@Override
	public void doBusiness(Context mContext) {
		MobclickAgent.onEvent(this,"car_booking_detail_count");
		doConnect(mContext);
	}

	/**
	 * Fetches the order with a signed GET to ShowOrderBaseInfo. On success it closes the loader,
	 * starts the address list request, and calls bindData unless the response is a login-elsewhere
	 * reply. Accepted time changes and request code 2583 call it again, so bindData can run
	 * several times and overwrite the edited times with the server's values.
	 */
	@Override
	public void doConnect(Context mContext) {
		// A local RequestParams shadows the field, so this request carries only tradeId.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId",tradeId);
		dialogload.show();
		dialogload.setRequest(AppContext.getInstance().getRequestManager()
				.get(this, Constants.INTER + "Trade1/ShowOrderBaseInfo?", ParamsUtil.getSignParams("get",requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						getJiaocheLoacation();
						if (!ParamsUtil.isLoginByOtherActivity(content, OrderSubmitDayRentedActivity.this)){
							bindData(content);
						}
					}
					@Override
					public void onFailure(Throwable t, String errorMsg) {
						dialogload.dismiss();
					}

				}));
	}

	/**
	 * 检查时间是否合法
	 * @return
	 */
	public boolean checkDateInfo() {
		// Checks the time pair without calling the server. Both strings must be non-empty, the
		// start must be later than two hours before the current minute, and the end must be
		// strictly after the start. Example: at 10:00, a 08:30 start passes because it is later
		// than 08:00, while a 07:59 start is rejected. Only when every check passes are the
		// URL-encoded times written into the shared requestParams and true returned.
		boolean isInfo = false;
		if(StringUtil.isEmpty(strDateStr)){
			showToast("取车时间不能为空");
		}else if(StringUtil.isEmpty(endDateStr)){
			showToast("还车时间不能为空");
		}else{
			Date cDate=DateUtil.getDateByFormat(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
			Date sDate=DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			Date eDate=DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
			// 2*60*60*1000 is 7,200,000 ms, a two-hour allowance before the current time.
			if(sDate.getTime()>cDate.getTime()-2*60*60*1000){
				if(eDate.getTime()>sDate.getTime()){
					// UTF-8 is a charset every Java platform must support, so URLEncoder does not
					// throw here; isInfo is set to true either way.
					try {
						requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
						requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
					} catch (Exception e) {
					}
					isInfo = true;
				}else{
					showToast("结束时间要大于开始时间");
				}
			}else{
				showToast("开始时间要大于当前时间");
			}
		}
		return isInfo;
	}

	/**
	 * Runs after the calendar's guide button returns a duration. When currentIndex is not 0,
	 * DateUtil derives the return time from the pick-up text, timeType and currentIndex; the
	 * return time is cleared if it falls after maxDate. With both times set, it validates them
	 * locally and then on the server.
	 */
	private void checkDate() {
		if (!HttpUntil.isEmpty(tv_order_qucheDate_desc.getText().toString())) {
			Date sDate=DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
			long1=sDate.getTime()*1;
			if( currentIndex != 0 ){
				endDateStr = DateUtil.getStringByOffset(tv_order_qucheDate_desc.getText().toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
				Date maxT=DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
				Date current=DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
				long2 = current.getTime();
				if(current.getTime()>maxT.getTime()){
					endDateStr = "";
					tv_order_huancheDate_desc.setText(endDateStr);
					ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "很抱歉,租程最长时间为2年后");
				}else{
					tv_order_huancheDate_desc.setText(endDateStr);
				}
			}
		}

		// Uses length rather than null checks; bindData fills these with optString values, which
		// are never null.
		if (strDateStr.length()>1&&endDateStr.length()>1) {
			if (checkDateInfo()) {
				getCarStatus();
			}
		}
	}

	/**
	 *验证所选时间是否可以
	 */
	public void getCarStatus() {

		// Asks the SelectedTime endpoint whether the car can be rented for the chosen times; carId
		// is sent as both rentId and cid. With status > 0 and order_time_clash_status 1, the time
		// is accepted. If limit_desc is non-empty, a dialog first warns about restricted dates:
		// "order directly" reloads the order and "think again" restores the earlier times. Any
		// other clash status, or status <= 0, restores the earlier times and shows the server's
		// message.
		if (strDateStr.length()>1&&endDateStr.length()>1) {
			try{
				dialogload.show();
				requestParams.put("rentId", carId);
				requestParams.put("cid", carId);
				requestParams.put("begin", URLEncoder.encode(strDateStr, "utf-8"));
				requestParams.put("end", URLEncoder.encode(endDateStr, "utf-8"));
				requestParams.put("tradeId", tradeId.toString());
				showLog(Constants.INTER + "Trade5/GetRentCarInfo?"+requestParams.toString());
				AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Trade1/SelectedTime?",
						ParamsUtil.getSignParams("post",requestParams), new BaseCallback() {
							@Override
							public void onSuccess(String response) {
								dialogload.dismiss();
								boolean loginByOtherActivityFinish = ParamsUtil
										.isLoginByOtherActivityFinish(response,OrderSubmitDayRentedActivity.this);
								try {
									if (!loginByOtherActivityFinish) {
										JSONObject jsonObj = NBSJSONObjectInstrumentation.init(response);
										if (jsonObj.optInt("status") >0) {
											if(jsonObj.optInt("order_time_clash_status") == 1){
												if(!TextUtils.isEmpty(jsonObj.optString("limit_desc"))){
													ad = MyTools.showDialogue(OrderSubmitDayRentedActivity.this, "您所订车辆在租期内包含有限行日期，请确定后下单，以免给您的用车带来不必要的影响。",
															"直接下单", "再想想", new View.OnClickListener() {
																@Override
																public void onClick(View arg0) {
																	ad.dismiss();
																	// Reloads the order, which runs bindData again and
																	// replaces the shown times and prices with the
																	// server's values.
																	doConnect(context);
																}
															}, new View.OnClickListener() {
																@Override
																public void onClick(View arg0) {
																	ad.dismiss();
																	goSelectDateBeforeOrder();
																}
															}, null, 0, true, true, false);
												}else{
													doConnect(context);
												}
											}else{
												goSelectDateBeforeOrder();
												ToastUtil.showBottomtoast(context, jsonObj.optString("order_time_clash_desc"));
											}
										}else{
											goSelectDateBeforeOrder();
											showToast(jsonObj.optString("info"));
										}
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onFailure(Throwable t, String errorMsg) {
								dialogload.dismiss();
							}
						});
			} catch (Exception e) {
			}
		}
	}

	//选择时间不符合规定，返回选择的时间到开车之前
	private  void goSelectDateBeforeOrder(){
		// Puts back the times last loaded by bindData, not the user's previous pick, since
		// starTime and endTime change only in bindData. tradeId is read from the intent again.
		tradeId=getIntent().getStringExtra("tradeId");
		strDateStr=starTime;
		endDateStr=endTime;
		tv_order_qucheDate_desc.setText(starTime);
		tv_order_huancheDate_desc.setText(endTime);
	}

	/**
	 * Fills the prompt view's title and content, creates the dialog on first use and reuses it
	 * afterwards. Because setCancelable(false) is set, the back key does not close it.
	 */
	public void ShowPromptDialog(String title, String content) {
		promptTitle.setText(title);
		promptContent.setText(content);
		if (basedialog == null)
			basedialog = new Dialog(context, R.style.dialog_alert_paddiong);
		basedialog.setContentView(promptView);
		basedialog.setCancelable(false);
		basedialog.show();
	}

	//拿到订单数据初始化页面
	private void bindData(String content) {
		// Fills the whole page from the ShowOrderBaseInfo response, using its head, renter_server,
		// trade, oil, address, remark, protection and coupon objects. It also builds the
		// PayMethodDialog, coupons and car_Address that later steps rely on. A JSONException
		// partway through leaves the rest of the page unbound.
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
			JSONObject headJsonObject = jsonObject.optJSONObject("head");
			JSONObject serviceJsonObject = jsonObject.optJSONObject("renter_server");

			String is_show = serviceJsonObject.optString("is_show");
			// The service fund row is shown only when is_show is exactly "1". "#.00" formats a fee
			// of 12.5 as "12.50".
			if("1".equals(is_show)){
				ServiceFund_rl.setVisibility(View.VISIBLE);
				serviceInfo = serviceJsonObject.optString("remark");
				server_rent = Double.valueOf(serviceJsonObject.optString("fee"));
				ServiceFund_Price_tv.setText("¥" + new DecimalFormat("#.00").format(server_rent));
			}else{
				ServiceFund_rl.setVisibility(View.GONE);
			}

			chepai_tv.setText("( " + headJsonObject.optString("plate_no") + ") ");
			name_tv.setText(headJsonObject.optString("car_title"));
			order_CarOwner.setText(headJsonObject.optString("car_owner_name"));

			JSONObject tradeJsonObject = jsonObject.optJSONObject("trade");
			// carType decides the submit path: check() and submitOrderInfo skip the pay dialog
			// when it is 8.
			carType = Integer.valueOf(tradeJsonObject.optString("car_type"));
			dingjinPrice = tradeJsonObject.optString("earnest_payable");
			defaultSelectedInsuranceId = tradeJsonObject.optInt("protection_item_id");
			tv_order_qucheDate_desc.setText(tradeJsonObject.optString("begin_time"));
			// strDateStr and endDateStr are the times the user edits. starTime and endTime keep
			// the loaded values so that a rejected choice can be reverted.
			strDateStr = tradeJsonObject.optString("begin_time");
			starTime= tradeJsonObject.optString("begin_time");
			endTime = tradeJsonObject.optString("end_time");
			endDateStr = tradeJsonObject.optString("end_time");
			tv_order_huancheDate_desc.setText(tradeJsonObject.optString("end_time"));
			tv_order_yongcheDate_desc.setText(tradeJsonObject.optString("rent_time"));
			// The button text keeps only the integer part of earnest_payable; a value without "."
			// is shown whole. For "50.00" the text reads 50元订金.
			String earnest = tradeJsonObject.optString("earnest_payable");
			submit_btn.setText("提交订单并支付"+(earnest.indexOf(".") < 0 ? earnest : earnest.substring(0, earnest.indexOf(".")))+"元订金");
			songchePrice=SystemUtils.parseDouble(tradeJsonObject.optString("send_car_fee"));
			// The delivery row appears only for a fee above 0; an empty or unparsable value goes
			// through SystemUtils.parseDouble.
			if (songchePrice>0) {
				songche_ll.setVisibility(View.VISIBLE);
				songchePrice_tv.setText("¥ " + tradeJsonObject.optString("send_car_fee"));
			}else{
				songche_ll.setVisibility(View.GONE);
			}
			zujinPrice_tv.setText("¥ " + tradeJsonObject.optString("price"));
			depositPrice_tv.setText("¥ " + tradeJsonObject.optString("payable"));
			if(StringUtil.isEmpty(jsonObject.optString("zm_tip"))){
				depositAlert_tv.setVisibility(View.GONE);
			}else{
				depositAlert_tv.setText(jsonObject.optString("zm_tip"));
			}
			// fee must be a numeric string; Double.valueOf throws on empty input.
			couponPrice=SystemUtils.parseDouble(tradeJsonObject.optString("coupon_fee"));
			// totalPrice starts as the server's fee and is replaced by every later address,
			// insurance or coupon response; check() refuses to submit while it is 0.
			totalPrice=Double.valueOf(tradeJsonObject.optString("fee"));
			rentPrice_tv.setText("¥ " + tradeJsonObject.optString("earnest_payable"));
			totalPrice_tv.setText("¥ " + new DecimalFormat("#.00").format(totalPrice));
			// The activity discount row is hidden unless its price is above 0.
			if(SystemUtils.parseDouble(tradeJsonObject.optString("activity_price"))>0){
				activityPrice_tv.setText("¥ "+ tradeJsonObject.optString("activity_price"));
			}else{
				activity_ll.setVisibility(View.GONE);
			}
			youfeiType_tv.setText(jsonObject.optJSONObject("oil").optString("title"));
			location_tv.setText(jsonObject.optJSONObject("address").optString("address"));
			JSONObject remarkJsonObject = jsonObject.optJSONObject("remark");
			rentPrompt=remarkJsonObject.optString("price");
			dingjinPrompt=remarkJsonObject.optString("earnest_payable");
			depositPrompt=remarkJsonObject.optString("payable");
			youfeiType_tv.setText(jsonObject.optJSONObject("oil").optString("title"));
			oilType = jsonObject.optJSONObject("oil").optString("id");
			// The pay dialog is built with the earnest amount and "earnest". Because it exists
			// only after bindData, check() and submitOrderInfo must not run before the order has
			// loaded; each reload replaces it.
			payMethodDialog = new PayMethodDialog(OrderSubmitDayRentedActivity.this, OrderSubmitDayRentedActivity.this, tradeId, dingjinPrice, "earnest", 1);
			payMethodDialog.setOnPayButtonclickedListener(OrderSubmitDayRentedActivity.this);
			try {
				// getJSONArray throws a JSONException when protection is not an array, which leads
				// to the catch below. insuranceList then keeps its earlier contents, empty on the
				// first load, so the size switch further down leaves that layout alone.
				insuranceList=JSON.parseArray(jsonObject.getJSONArray("protection").toString(),InsureM.class);
			}catch (Exception e) {
				// protection is a single object instead of a list
				insurance_ll.setVisibility(View.GONE);
				insuranceBasic_rl.setVisibility(View.GONE);
				subInsurance_rl.setVisibility(View.VISIBLE);
				subInsuranceDescBottom_tv.setVisibility(View.VISIBLE);
				subInsuranceDescTop_tv.setVisibility(View.GONE);
				subInsurancePrice_tv.setText("¥ 0.00");
				InsureM insureM = JSON.parseObject(jsonObject.getJSONObject("protection").toString(),InsureM.class);
				subInsuranceDescBottom_tv.setText(insureM.getDescription());
				subInsuranceTitle_tv.setText(insureM.getTitle());
				typeId=insureM.getType_id();
			}
			isDefaultUseCoupon = !StringUtil.isEmpty(tradeJsonObject.optString("coupon_fee"));
			// car_selectId starts as the loaded address's address_id, and HandCarLocActivity
			// receives it as the current selection.
			car_Address=JSON.parseObject(jsonObject.getJSONObject("address").toString(),CarAddress.class);
			// The coupon object is merged with the trade's coupon_id and coupon_fee, so
			// submitOrderInfo sends the coupon already applied to the order.
			coupons = JSON.parseObject(jsonObject.getJSONObject("coupon").toString(), Coupons.class);
			coupons.setId_encrypt(tradeJsonObject.optString("coupon_id"));
			coupons.setMoney(tradeJsonObject.optString("coupon_fee"));
			car_selectId=car_Address.getAddress_id();
			// The "- ¥" coupon label is set only for a non-zero coupon fee; otherwise the layout's
			// own text stays.
			if (SystemUtils.parseDouble(tradeJsonObject.optString("coupon_fee"))!=0){
				couponPrice_tv.setText("- ¥ " + tradeJsonObject.optString("coupon_fee"));
			}

			if (coupons.getIs_show()!=1) {
				coupon_ll.setVisibility(View.GONE);
			}else{
				coupon_ll.setVisibility(View.VISIBLE);
			}
			couponNum_tv.setText("(" + coupons.getNum()+"张可用)");

			// The insurance layout depends on the tier count. With 1, a single row shows its
			// description and the basic row and list are hidden. With 2, the first tier goes in
			// the basic row and the second in the sub row, and the second's type becomes typeId.
			// With more than 2, the adapter list is used.
			int insuranceNum = insuranceList.size();
			if (insuranceNum==1) {
				insurance_ll.setVisibility(View.GONE);
				insuranceBasic_rl.setVisibility(View.GONE);
				subInsurance_rl.setVisibility(View.VISIBLE);
				subInsuranceDescBottom_tv.setVisibility(View.VISIBLE);
				subInsuranceDescTop_tv.setVisibility(View.GONE);

				InsureM insureM = insuranceList.get(0);
				subInsurancePrice_tv.setText(insureM.getFee());
				subInsuranceDescBottom_tv.setText(insureM.getDescription());
				subInsuranceTitle_tv.setText(insureM.getTitle());
				typeId= insureM.getType_id();
			}else if (insuranceNum==2) {
				insurance_ll.setVisibility(View.GONE);
				subInsurance_rl.setVisibility(View.VISIBLE);

				for (int i = 0; i < insuranceList.size(); i++) {
					InsureM insureM = insuranceList.get(i);
					if (i==0) {
						insuranceText_tv.setText(insureM.getTitle());
						insurancePrice_tv.setText(insureM.getFee());
					}else{
						typeId= insureM.getType_id();
						subInsuranceTitle_tv.setText(insureM.getTitle());
						subInsuranceDescTop_tv.setText("("+insureM.getDescription()+")");
						subInsurancePrice_tv.setText(insureM.getFee());
					}
				}
			}else if (insuranceNum>2) {

				insurance_ll.setVisibility(View.VISIBLE);
				subInsurance_rl.setVisibility(View.GONE);

				for (int i = 0; i < insuranceList.size(); i++) {
					InsureM insureM = insuranceList.get(i);
					// The first tier with is_must_select 1 goes to the basic row and becomes
					// typeRequiredId and typeId. It is then removed and the rest reversed:
					// [A(must), B, C] becomes basic A with the list [C, B]. If no tier is
					// mandatory, nothing is removed and typeRequiredId stays 0.
					if (insureM.getIs_must_select()==1) {
						insuranceText_tv.setText(insureM.getTitle());
						insurancePrice_tv.setText(insureM.getFee());
						typeRequiredId=insureM.getType_id();
						typeId=typeRequiredId;
						// Removing inside the index loop is fine because the break right after
						// ends iteration.
						insuranceList.remove(insureM);
						Collections.reverse(insuranceList);
						break;
					}
				}
				adapter = new InsureUpdateAdapter(this, insuranceList,defaultSelectedInsuranceId);
				adapter.setOnSelectorClickListener(this);
				adapter.setOnPromptClickListener(this);
				insurance_lv.setAdapter(adapter);
			}
			zhimaCreditUrl = jsonObject.optString("zm_auth_url");
			zhimaCreditAlertContent = jsonObject.optString("zm_auth_desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取交车地点
	private void getJiaocheLoacation(){
		// Loads the selectable handover addresses. Only a status of 1 stores the list and makes
		// the location row clickable; any other status shows the server's info text. A failed
		// request changes nothing, so the row stays unclickable.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId",tradeId);
		AppContext.getInstance().getRequestManager().get(this, Constants.INTER+"Trade1/Address?", ParamsUtil.getSignParams("get",requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					int status=jsonObject.optInt("status");
					if (status==1) {
						car_addlist = JSON.parseArray(jsonObject.optJSONArray("address").toString(), CarAddress.class);
						rl_order_jiaocheLocation.setOnClickListener(OrderSubmitDayRentedActivity.this);
					}else{
						ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this,jsonObject.optString("info"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, String errorMsg) {
			}
		});
	}

	// 提交交车
	private void postJiaocheLocation(final Double price){
		// Posts the chosen handover address. addressId uses getId and falls back to address_id
		// when getId is empty. On status 1 the delivery fee label and totalPrice come from the
		// response; any other status leaves them as they were.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId",tradeId);
		if (TextUtils.isEmpty(car_Address.getId())){
			requestParams.put("addressId",car_Address.getAddress_id());
		}else{
			requestParams.put("addressId",car_Address.getId());
		}

		try {
			// Only the "-200" selection sends the encoded address text, the delivery price and the
			// coordinates along with the id.
			if (car_selectId.equals("-200")) {
				requestParams.put("address",URLEncoder.encode(car_Address.getAddress(), "utf-8"));
				requestParams.put("sendCarPrice",price.doubleValue());
				requestParams.put("lngX",car_Address.getLngX());
				requestParams.put("latY",car_Address.getLatY());
			}
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		dialogload.show();
		dialogload.setRequest(AppContext.getInstance().getRequestManager()
				.post(this, Constants.INTER + "Trade1/Address?", ParamsUtil.getSignParams("post",requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content, OrderSubmitDayRentedActivity.this)){
								int status=jsonObject.optInt("status");
								if (status==1) {
									songchePrice_tv.setText("¥ "+jsonObject.optString("send_car_fee"));
									totalPrice=Double.valueOf(jsonObject.optString("fee"));
									totalPrice_tv.setText("¥ "+ new DecimalFormat("#.00").format(totalPrice));

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onFailure(Throwable t, String errorMsg) {
						ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "请求服务器失败,请重试");
						dialogload.dismiss();
					}

				}));
	}

	// 提交保险
	private void postInsuranceInfo(){
		// Sends the current typeId, set by bindData or onSelectorClicked, to the Protection
		// endpoint. Status 1 replaces totalPrice with the returned fee; any other status shows the
		// server's info text and keeps the old total.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId",tradeId);
		requestParams.put("typeId",typeId);

		dialogload.show();
		dialogload.setRequest(AppContext.getInstance().getRequestManager()
				.post(this, Constants.INTER + "Trade1/Protection?", ParamsUtil.getSignParams("post",requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content, OrderSubmitDayRentedActivity.this)){
								int status=jsonObject.optInt("status");
								if (status==1) {
									totalPrice=Double.valueOf(jsonObject.optString("fee"));
									totalPrice_tv.setText("¥ "+ new DecimalFormat("#.00").format(totalPrice));
								}else{
									ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this,jsonObject.optString("info"));
								}
							}else{
								ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "检测到是异地登陆");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onFailure(Throwable t, String errorMsg) {
						ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "请求服务器失败,请重试");
						dialogload.dismiss();
					}

				}));
	}

	// 提交优惠券
	private void postCouponInfo(String couponId_encrypt){
		// Applies a coupon to the order, or removes it when onActivityResult passes "-1". Status 1
		// replaces totalPrice with the returned fee; otherwise the server's info text is shown.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId",tradeId);
		requestParams.put("couponId",couponId_encrypt);
		dialogload.show();
		dialogload.setRequest(AppContext.getInstance().getRequestManager()
				.post(this, Constants.INTER + "Trade1/UseCoupon?", ParamsUtil.getSignParams("post",requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content) {
						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							int status=jsonObject.optInt("status");
							if (status==1) {
								totalPrice=Double.valueOf(jsonObject.optString("fee"));
								totalPrice_tv.setText("¥ "+ new DecimalFormat("#.00").format(totalPrice));
							}else{
								ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this,jsonObject.optString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String errorMsg) {
						dialogload.dismiss();
					}

				}));
	}

	// 提交订单
	private void submitOrderInfo(){
		// Submits the order with isAutoRequest taken from the switch, 1 or 0. couponId is added
		// only when a real coupon is chosen, that is, not empty and not "-1". coupons comes from
		// bindData, so this must follow a successful load.
		RequestParams requestParams = new RequestParams();
		requestParams.put("tradeId",tradeId);
		if (autoMatch_sb.isChecked()) {
			requestParams.put("isAutoRequest",String.valueOf(1));
		}else{
			requestParams.put("isAutoRequest",String.valueOf(0));
		}
		if (!TextUtils.isEmpty(coupons.getId_encrypt())&&!coupons.getId_encrypt().equals("-1")) {
			requestParams.put("couponId",coupons.getId_encrypt());
		}

		dialogload.show();
		dialogload.setRequest(AppContext.getInstance().getRequestManager()
				.post(this, Constants.INTER + "Trade1/Submit?", ParamsUtil.getSignParams("post",requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content) {

						dialogload.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							if (!ParamsUtil.isLoginByOtherActivity(content, OrderSubmitDayRentedActivity.this)){
								ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this,jsonObject.optString("info"));
								int status=jsonObject.optInt("status");
								// On status 1, carType 8 opens the order detail screen without
								// finishing this one; every other type starts payment through the
								// dialog built in bindData.
								if (status==1) {
									if (carType == 8) {
										Intent intent = new Intent(OrderSubmitDayRentedActivity.this,OrderDetailDayRentedActivity.class);
										intent.putExtra("orderId",tradeId);
										startActivity(intent);
									}else{
										payMethodDialog.startPay();
									}
								}else{
									ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this,jsonObject.optString("info"));
								}
							}else{
								ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "检测到是异地登陆");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, String errorMsg) {
						ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "请求服务器失败,请重试,详细错误:"+t.toString());
						dialogload.dismiss();
					}

				}));
	}

	/**
	 * Checks, in order: pick-up time, return time, a handover address that is set and not the
	 * placeholder text, an oil method, and a non-zero total. The first failure shows a toast and
	 * stops. If all pass, carType 8 submits straight away; other types request the listed
	 * permissions and then open the pay method dialog.
	 */
	private void check() {
		if(StringUtil.isEmpty(strDateStr)){
			ToastUtil.showBottomtoast(this, "取车时间不能为空");
		}else if(StringUtil.isEmpty(endDateStr)){
			ToastUtil.showBottomtoast(this, "还车时间不能为空");
		}else if(car_Address != null && (car_Address == null || !"请选择交车位置".equals(car_Address.getAddress()))){
			if (TextUtils.isEmpty(oilType)) {
				ToastUtil.showBottomtoast(this, "请设置油费计算方式");
			}else if(totalPrice == 0){
				ToastUtil.showBottomtoast(this, "合计费用不能为空");
			}else{
				submit_btn.setClickable(true);
				if (carType == 8) {
					submit_btn.setText("提交订单");
					submitOrderInfo();
				} else {
					// The list is kept in the field because the permission result callback passes
					// it back with request code 1.
					permission = new ArrayList<>();
					permission.add(new String[]{Manifest.permission.INTERNET, "请授予网络权限"});
					permission.add(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, "请授予获取网络状态权限"});
					permission.add(new String[]{Manifest.permission.ACCESS_WIFI_STATE, "请授予获取WiFi状态权限"});
					permission.add(new String[]{Manifest.permission.READ_PHONE_STATE, "请授予访问电话状态权限"});
					permission.add(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, "请授予写入外部存储权限"});
					PermissionActionUtil.executePermissionMethod(this, new Runnable() {
						@Override
						public void run() {
							payMethodDialog.showPayMethodDialog();
						}
					}, permission, 1);
				}
			}

		}else{
			ToastUtil.showBottomtoast(this, "请设置交车位置");
		}
	}

	/**
	 * When opened with from_cz or from_dz, opens the order detail screen first, with from_dz true
	 * and from 0. This screen finishes with the same slide animation either way.
	 */
	@Override
	public void goBack() {
		if (from_cz||from_dz) {
			Intent intent = new Intent(OrderSubmitDayRentedActivity.this,OrderDetailDayRentedActivity.class);
			intent.putExtra("orderId",tradeId);
			intent.putExtra("from_dz",true);
			intent.putExtra("from",0);
			startActivity(intent);
		}
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
	}

	@Override
	public void resume(Context mContext) {
	}
	@Override
	public void destroy(Context mContext) {
	}

	/**
	 * Runs after the calendar returns a new pick-up time (request code 1001). strDateStr is
	 * normalised by parsing and formatting it again. If a duration was picked earlier
	 * (currentIndex not 0), the return time is derived again from the new start and limited by
	 * maxDate.
	 */
	public void initStartDate() {
		strDateStr=DateUtil.getStringByFormat(DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm");
		tv_order_qucheDate_desc.setText(strDateStr);

		if( currentIndex != 0 ){
			endDateStr = DateUtil.getStringByOffset(tv_order_qucheDate_desc.getText().toString(), "yyyy-MM-dd HH:mm", timeType, currentIndex);
			Date maxT=DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
			Date current=DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
			if(current.getTime()>maxT.getTime()){
				endDateStr = "";
				tv_order_huancheDate_desc.setText(endDateStr);
				ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "很抱歉,租程最长时间为2年后");
			}else{
				tv_order_huancheDate_desc.setText(endDateStr);
			}
		}

		if (strDateStr!=null && endDateStr!=null) {
			if(strDateStr.length()>1&&endDateStr.length()<=1){
				Date sDate=DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
				long1=sDate.getTime()*1;
			}
			// With both times set, an end not strictly after the start is cleared. Example: start
			// 10:00 and end 10:00 clears the end and asks for a new one. Otherwise the pair is
			// validated and then checked by the server.
			if(strDateStr.length()>1&&endDateStr.length()>1){
				Date sDate=DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
				Date eDate=DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
				long2=eDate.getTime()*1;
				long1=sDate.getTime()*1;
				if(sDate.getTime()>=eDate.getTime()){
					showToast("请选择结束时间！");
					endDateStr = "";
					tv_order_huancheDate_desc.setText(endDateStr);
				}else if(checkDateInfo()){
					getCarStatus();
				}
			}
		}
	}

	/**
	 * Runs after a return time is picked directly in the calendar (request code 1002). It
	 * normalises endDateStr and rejects times after maxDate. Otherwise it shows the time and runs
	 * the same local check and server check as the other date paths.
	 */
	public void initEndDate() {
		Date maxT=DateUtil.getDateByFormat(maxDate, "yyyy-MM-dd HH:mm");
		Date current = DateUtil.getDateByFormat(endDateStr, "yyyy-MM-dd HH:mm");
		endDateStr = DateUtil.getStringByFormat(current, "yyyy-MM-dd HH:mm");
		long2 = current.getTime();
		Date sDate=DateUtil.getDateByFormat(strDateStr, "yyyy-MM-dd HH:mm");
		long1 = sDate.getTime();
		if(current.getTime()>maxT.getTime()){
			endDateStr = "";
			tv_order_huancheDate_desc.setText(endDateStr);
			ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "很抱歉,租程最长时间为2年后");
		}else{
			if(StringUtil.isEmpty(endDateStr)){
				endDateStr = "";
			}
			tv_order_huancheDate_desc.setText(endDateStr);
			if (strDateStr.length()>1&&endDateStr.length()>1) {
				if (checkDateInfo()) {
					getCarStatus();
				}
			}
		}
	}

	/**
	 * Only RESULT_OK is handled; a cancelled child screen leaves the page as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 10://支付结果
				// Starts at "0"; only a "success" pay_result sets it to "1". A null intent, "fail"
				// or "cancel" sets the unfinished-payment message; any other value leaves PAY_INFO
				// unchanged.
				unappresult="0";
				if(mIntent==null){
					PAY_INFO="您未完成本次支付，可以继续支付或选择其他车辆";
				}else{
					String str=mIntent.getExtras().getString("pay_result");
					if(str.equalsIgnoreCase("success")){
						unappresult="1";
					}else if(str.equalsIgnoreCase("fail")){
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					}else if(str.equalsIgnoreCase("cancel")){
						PAY_INFO = "您未完成本次支付，可以继续支付或选择其他车辆";
					}
				}
				loadDialog.show();
				try {
					RequestParams requestParamspay = new RequestParams();
					requestParamspay.put("result",unappresult);
					requestParamspay.put("orderId",tradeId);
					requestParamspay.put("payId",payMethodDialog.getUnappid());
					requestParamspay.put("channel","unapp");
					// PayNotify reports the result, order, payId and the "unapp" channel. The
					// callbacks are empty and the screen carries on without waiting for the reply.
					AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "pay2/PayNotify?", ParamsUtil.getSignParams("post",requestParamspay), new BaseCallback() {
						@Override
						public void onSuccess(String response) {
						}
						@Override
						public void onFailure(Throwable t, String errorMsg) {
						}
					});
				} catch (Exception e) {
					LogUtil.e(TAG, e.getMessage());
				}
				if(unappresult.equals("1")){//支付成功
					ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "本次支付成功");
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					// Success and failure end the same way: from_dz goes to the detail screen, and
					// anything else returns RESULT_OK and finishes. Only the toast text differs.
					if (from_dz) {
						toDetail();
					}else{
						setResult(RESULT_OK);
						ActivityManager.finishCurrent();
						overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
					}
				}else{//支付失败
					ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, PAY_INFO);
					if(loadDialog.isShowing()){
						loadDialog.dismiss();
					}
					if (from_dz) {
						toDetail();
					}else{
						setResult(RESULT_OK);
						ActivityManager.finishCurrent();
						overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
					}
				}
				break;
			case 100://选择交车位置
				car_Address = (CarAddress) mIntent .getSerializableExtra("Car_Address");
				car_selectId=car_Address.getId();
				// The price text loses its "元" suffix before parsing, so "15元" becomes 15.0.
				songchePrice=SystemUtils.parseDouble(car_Address.getPrice().replace("元", ""));

				// For types "2" and "-200" the delivery row shows only when the integer part of
				// the fee is non-zero; 0.5 truncates to 0 and hides the row. The address is posted
				// in every case, so the server can recalculate the total.
				if (car_Address.getType().equals("2")|| car_Address.getType().equals("-200")) {
					if (Double.valueOf(songchePrice).intValue() == 0) {
						songche_ll.setVisibility(View.GONE);
					} else {
						songche_ll.setVisibility(View.VISIBLE);
						songchePrice_tv.setText("¥ " + songchePrice);
					}
					location_tv.setText(car_Address.getAddress());
				} else {
					songche_ll.setVisibility(View.GONE);
					location_tv.setText(car_Address.getAddress());
				}
				postJiaocheLocation(songchePrice);
				break;
			case 101://油费
				// The oil method is only stored and shown here; nothing is sent to the server
				// until submit.
				oilDesc = mIntent.getStringExtra("desc");
				oilType = mIntent.getStringExtra("type");
				youfeiType_tv.setText(oilDesc);
				break;
			case 102://优惠券
				// A returned coupon is copied into coupons, shown as "#.00" ("20" becomes
				// "20.00"), lowers the available count by one and is posted. A null coupon resets
				// the id to "-1" and the money to "0", raises the count by one and posts "-1" to
				// remove it.
				Coupons returnCoupons = (Coupons) mIntent.getSerializableExtra("coupons");
				if (returnCoupons != null) {
					if (!StringUtil.isEmpty(mIntent.getStringExtra("coupon_fee"))) {
						couponPrice = Double.valueOf(mIntent.getStringExtra("coupon_fee"));
					}
					coupons.setId_encrypt(returnCoupons.getId_encrypt());
					coupons.setId(returnCoupons.getId());
					coupons.setMoney(returnCoupons.getMoney());
					couponPrice_tv.setText("- ¥ " + new DecimalFormat("#.00").format(Double.valueOf(coupons.getMoney())));
					coupons.setNum(coupons.getNum()-1);
					postCouponInfo(returnCoupons.getId_encrypt());
				} else {
					coupons.setId_encrypt("-1");
					coupons.setId("-1");
					coupons.setMoney("0");
					couponPrice_tv.setText("请选择");
					coupons.setNum(coupons.getNum()+1);
					postCouponInfo("-1");
				}
				break;
			case 1001:
				strDateStr=mIntent.getStringExtra("selTime");
				initStartDate();
				break;
			case 1002:
				// The guide button returns a duration: timeType defaults to 11 and timeIndex to 0,
				// and checkDate derives the return time from them. A direct pick carries the time
				// itself in selTime.
				if (mIntent.getBooleanExtra("isClickGuideButton",false)){
					timeType = mIntent.getIntExtra("timeType",11);
					currentIndex = mIntent.getIntExtra("timeIndex",0);
					checkDate();
				}else{
					if (clickedButtion!=null && clickedButtion.isChecked()) {
						clickedButtion.setChecked(false);
					}
					endDateStr=mIntent.getStringExtra("selTime");
					initEndDate();
				}
				break;
			case 2583:
				doConnect(this);
				break;
			case 2584://跳转到详情页
				toDetail();
				break;
			}
		}
	}

	//跳转到详情页
	private void toDetail(){
		// Opens the order detail screen for tradeId, adding from_dz only when it is true and
		// paySuccess 1 only after a successful payment, then finishes this screen.
		Intent intent = new Intent(OrderSubmitDayRentedActivity.this,OrderDetailDayRentedActivity.class);
		intent.putExtra("orderId", tradeId);
		if(from_dz){
			intent.putExtra("from_dz", from_dz);
		}
		if(unappresult.equals("1")){
			intent.putExtra("paySuccess", 1);
		}
		startActivity(intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
	}

	@Override
	public void onClick(View view) {
		// The NBSEventTraceEngine enter and exit calls wrap the whole switch; the shared intent is
		// used only by the oil and coupon cases.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		Intent intent = new Intent();
		switch(view.getId()){
		case R.id.rl_order_qucheDate://取车时间
		case R.id.tv_order_qucheDate_desc:
			// Opens the calendar for the pick-up time with the current value preselected; the
			// result comes back as 1001.
			Intent intent1 = new Intent(this, RentCalendarActivity.class);
			intent1.putExtra("numIndex", 24);
			intent1.putExtra("carItemId", carId);
			intent1.putExtra("selDateTime", strDateStr);
			LogUtil.i("test","strDateStr::"+strDateStr);
			startActivityForResult(intent1, 1001);
			break;
		case R.id.rl_order_huancheDate://还车时间
		case R.id.tv_order_huancheDa_desc:
			// A return time can be picked only after a pick-up time is shown. The pick-up time is
			// passed as minDateTime, together with the allowed time_range; the result comes back
			// as 1002.
			if (!HttpUntil.isEmpty(tv_order_qucheDate_desc.getText().toString())) {
				Intent intent2 = new Intent(this, RentCalendarActivity.class);
				intent2.putExtra("numIndex", 24);
				intent2.putExtra("carItemId", carId);
				intent2.putExtra("minDateTime", strDateStr);
				intent2.putExtra("selDateTime", endDateStr);
				intent2.putStringArrayListExtra("time_range", time_range);
				startActivityForResult(intent2, 1002);
			}else{
				ToastUtil.showBottomtoast(OrderSubmitDayRentedActivity.this, "请选择取车时间");
			}
			break;
		case R.id.rl_order_jiaocheLocation://选择交车位置
			// car_addlist is set only by a successful getJiaocheLoacation, which is also what
			// makes this row clickable.
			if (car_addlist != null) {
				Intent intent_jiaoche = new Intent(this,HandCarLocActivity.class);
				intent_jiaoche.putExtra("selectId",car_selectId);
				intent_jiaoche.putExtra("carItemId",carId);
				if (car_Address!=null) {
					intent_jiaoche.putExtra("caraddSelect",car_Address);
				}
				intent_jiaoche.putExtra("car_addlist",(Serializable)car_addlist);
				startActivityForResult(intent_jiaoche, 100);
				overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
			}
			break;
		case R.id.rl_order_oilCost://设置油费计算费用
			// oilType is set by bindData, so the oil screen cannot open before the order has
			// loaded.
			if (tradeId != null&& oilType != null) {
				intent.setClass(this, OilCalculateActivity.class);
				intent.putExtra("tradeId", tradeId);
				intent.putExtra("type", oilType);
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.iv_order_carRent_help:
			if (!TextUtils.isEmpty(rentPrompt)) {
				showPrompt("车辆租金说明", rentPrompt);
			}
			break;
		case R.id.iv_order_serviceFund_help:
			if (!TextUtils.isEmpty(serviceInfo)) {
				showPrompt("服务基金说明",serviceInfo);
			}
			break;
		case R.id.iv_order_baseInsure_help:
			Intent mIntent = new Intent(this, UrlIntentDefaultActivity.class);
			mIntent.putExtra("isHaveGuide", true);
			mIntent.putExtra("url", "http://www.carrental.example/Inapp/baoxian/baoxianshuoming.html");
			startActivity(mIntent);
			break;
		case R.id.ll_order_coupon://优惠券
			// coupons is null until bindData has run.
			if (coupons!=null) {
				intent.setClass(this, CouponsActivity.class);
				intent.putExtra("CouponsActivity", coupons);
				intent.putExtra("orderId", tradeId);
				intent.putExtra("isFrom", 1);
				startActivityForResult(intent, 102);
			}
			break;
		case R.id.iv_order_zucheyajin_help://押金说明
			if (!TextUtils.isEmpty(depositPrompt)) {
				showPrompt("押金说明", depositPrompt);
			}
			break;
		case R.id.iv_order_zuchedingjin_help://订金说明
			if (!TextUtils.isEmpty(dingjinPrompt)) {
				showPrompt("订金说明", dingjinPrompt);
			}
			break;
		case R.id.im_auto_match_dismiss_order://自动匹配说明
			String content = "\t如果该订单在25分钟后车主未响应或拒单，我们将自动为您匹配品牌、价格和距离相近的车辆。";
			showPrompt("推荐说明", content);
			break;
		case R.id.btn_orderPayBtn://提交订单并且支付
			// check runs only when isNetworkClickable allows it, and networkNotClickable is called
			// first.
			delayedClickable();
			if (isNetworkClickable) {
				networkNotClickable();
				check();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onSelectorClicked(InsureM data, boolean isAllCancel) {
		// Deselecting every optional tier falls back to the mandatory tier; in either case the
		// server recalculates the total.
		if (isAllCancel) {
			typeId = typeRequiredId;
		}else{
			typeId = data.getType_id();
		}
		postInsuranceInfo();
	}

	@Override
	public void onPromptViewClicked(String title, String content) {
		// The prompt opens only when both title and content are non-empty.
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(title)) {
			showPrompt(title, content);
		}
	}

	@Override
	public void onPayButtonClicked() {
		// Called from the pay method dialog. submitOrderInfo then starts payment on success for
		// any carType other than 8.
		submitOrderInfo();
	}

	@Override
	public void onPromptViewClicked(String tip) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 matches the permission request in check(); once granted the pay method
		// dialog is shown.
		if (requestCode == 1){
			PermissionActionUtil.onRequestPermissionsResult(this, new Runnable() {
				@Override
				public void run() {
					payMethodDialog.showPayMethodDialog();
				}
			}, permission, permissions, grantResults);
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * These lifecycle overrides report each event, tagged with the class's simple name, to the NBS
	 * monitoring agent and then call the superclass.
	 */
	@Override
	public void onPostCreate(Bundle bundle) {
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());

		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());

		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
