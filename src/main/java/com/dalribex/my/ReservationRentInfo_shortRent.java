/*
 * Shows the rent details of one order. onCreate reads the order id and an owner flag from the
 * launching intent, puts them into the shared request params, shows the loading dialog and calls
 * initInfo. initInfo picks one of two endpoints by that flag and sends a signed GET; its callback
 * fills the text views from the response's "detail" object, hides or shows the coupon,
 * delivery-fee and discount rows, and dismisses the dialog. The flag must be set before initInfo
 * runs, because both the URL and the field mapping depend on it.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ReservationRentInfo_shortRent extends BaseActivity {
	String TAG = "RentInfo";
	private String orderId;
	@IocView(id = R.id.orderStrTime)
	TextView strTime;
	@IocView(id = R.id.orderEndTime)
	TextView endTime;
	@IocView(id = R.id.orderUseTime)
	TextView useTime;
	@IocView(id = R.id.order_address)
	TextView order_address;
	@IocView(id = R.id.order_address_cost) // 派车费用
	TextView order_address_cost;
	@IocView(id = R.id.order_youhuiquan_cost) // 优惠券
	TextView order_youhuiquan_cost;
	@IocView(id = R.id.orderRentCost)
	TextView rentCost;
	@IocView(id = R.id.orderInsureCost)
	TextView insureCost;
	@IocView(id = R.id.orderRent)
	TextView oilCost;
	@IocView(id = R.id.orderInsureSel)
	TextView orderInsureSel;
	@IocView(id = R.id.orderRentCostTotal)
	TextView rentCostTotal;
	@IocView(id = R.id.orderRentCostTdesc)
	TextView orderFieldName;
	@IocView(id = R.id.tv_order_activity_style) // 活动类型
	TextView tv_order_activity_style;
	@IocView(id = R.id.tv_order_activity_cost)
	TextView tv_order_activity_cost;
	@IocView(id = R.id.ll_order_activity_cost)
	LinearLayout ll_order_activity_cost; // 有活动,有派车，有优惠券
	@IocView(id = R.id.order_address_cost_lay)
	LinearLayout order_address_cost_lay;
	@IocView(id = R.id.order_youhuiquan_lay)
	LinearLayout order_youhuiquan_lay;
	/**
	 * Chooses the owner endpoint and the owner field mapping; stays false when the intent has no
	 * order id or no "isCheDong" extra.
	 */
	private boolean isChedong = false; // 车主的订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_rent_detail);
		initTitle();
		my_title.setText("订单信息");
		Intent intent = getIntent();
		// The flag and params are set only when an order id is present; otherwise the request goes
		// out with empty params and the non-owner endpoint.
		if (intent.getStringExtra("orderId") != null) {
			isChedong = intent.getBooleanExtra("isCheDong", false);
			orderId = intent.getStringExtra("orderId");
			requestParams.put("orderId", orderId);
			requestParams.put("step", "1");
		}
		loadDialog.show();
		initInfo();
	}

	/**
	 * Declared below onCreate, but as a field initializer it is created at construction, so it is
	 * already non-null when onCreate writes into it.
	 */
	private RequestParams requestParams = new RequestParams();

	public void initInfo() {
		String url;
		if (isChedong) {
			url = "MemberOrder/ChedongProcess1505?";
		} else {
			url = "memberOrder/Process1505?";
		}
		// The params are signed for a "get" call, and the resulting request is handed to the
		// loading dialog.
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(ReservationRentInfo_shortRent.this,
						Constants.INTER+url,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {
							@Override
							public void onFailure(Throwable e,
									String failString) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(
										ReservationRentInfo_shortRent.this,
										"宝亲!您的网络不给力哦");
							}

							@Override
							public void onSuccess(String response) {
								// The response is handled only when this check returns false;
								// otherwise nothing below runs, including the dialog dismissal.
								if (!ParamsUtil
										.isLoginByOtherActivityFinish(response,ReservationRentInfo_shortRent.this)) {
									try {
										JSONObject jsonObj = NBSJSONObjectInstrumentation.init(
												response);
										int status = jsonObj.getInt("status");
										// Only a positive status fills the views; zero or a
										// negative status leaves the layout as inflated and just
										// dismisses the dialog.
										if (status > 0) {
											JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
													jsonObj.getString("detail"));
											// Owner orders show times without dates and the
											// protection status text, and always hide the coupon
											// row.
											if (isChedong) {
												strTime.setText(jsonObject
														.getString("take_time"));
												endTime.setText(jsonObject
														.getString("return_time"));
												insureCost
														.setText(jsonObject
																.getString("protection_status_desc"));
												order_youhuiquan_lay
														.setVisibility(View.GONE);
											} else {
												// Non-owner orders join each date and time with one
												// space, and show the coupon row only when
												// "coupon_info" is non-empty.
												strTime.setText(jsonObject
														.getString("take_date")
														+ " "
														+ jsonObject
																.getString("take_time"));
												endTime.setText(jsonObject
														.getString("return_date")
														+ " "
														+ jsonObject
																.getString("return_time"));
												insureCost.setText(jsonObject
														.getString("protection_free"));
												if (StringUtil.isEmpty(jsonObject.getString("coupon_info"))) {
													// 优惠券
													order_youhuiquan_lay.setVisibility(View.GONE);
												}else{
													order_youhuiquan_lay.setVisibility(View.VISIBLE);
													order_youhuiquan_cost.setText(jsonObject.getString("coupon_info"));
												}
											}
											useTime.setText(jsonObject.getString("use_time"));
											// Every "null" substring is removed, so "null 5 Road"
											// is shown as " 5 Road".
											order_address.setText(jsonObject.getString("address").replaceAll("null",""));// 接送地点，需要替换null为空串
											// The "元" suffix is stripped only for parsing. For
											// example, "30元" parses to 30 and the row shows "30元",
											// while "0元" parses to 0 and the row is hidden.
											double p = SystemUtils.parseDouble(jsonObject.getString("send_car_price").replace("元",""));
											if (p > 0) {
												order_address_cost_lay.setVisibility(View.VISIBLE);
												order_address_cost.setText(jsonObject.getString("send_car_price"));
											}else{
												order_address_cost_lay.setVisibility(View.GONE);
											}
											rentCost.setText(jsonObject.getString("rent_free"));
											oilCost.setText(jsonObject.getString("oil_costs"));
											orderInsureSel.setText(jsonObject.getString("protection_desc"));
											orderFieldName.setText(jsonObject.getString("all_free_oil_desc"));
											rentCostTotal.setText(jsonObject.getString("all_free"));
											// The discount row is shown only when "discount_money"
											// is non-empty, and then it also shows "discount_info"
											// as the activity type.
											if (StringUtil.isEmpty(jsonObject.getString("discount_money"))) {
												ll_order_activity_cost.setVisibility(View.GONE);
											} else {
												ll_order_activity_cost.setVisibility(View.VISIBLE);
												tv_order_activity_style.setText(jsonObject.getString("discount_info"));
												tv_order_activity_cost.setText(jsonObject.getString("discount_money"));
											}
										}

									} catch (Exception e) {
									}
									// A missing key makes getString throw and stops filling at
									// that view. Because the catch is empty, control still reaches
									// this dismissal.
									if (loadDialog.isShowing()) {
										loadDialog.dismiss();
									}
								}
							}
						}));
	}
}
