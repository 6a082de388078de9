/*
 * Shows the cost and time breakdown of one order fetched from the server. onCreate reads the
 * orderId and isCheDong extras into requestParams, shows loadDialog and calls initInfo. initInfo
 * sends a signed GET to one of two endpoints, chosen by isChedong. The success callback parses the
 * nested "detail" JSON into the injected TextViews and layouts. Both callbacks close the dialog,
 * except that success returns early when ParamsUtil reports a login by another activity.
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

import org.json.JSONObject;

public class ReservationRentInfo extends BaseActivity{
	String TAG="RentInfo";
	private String orderId;  //上个页面传过来的订单ID
	@IocView(id = R.id.orderStrTime)
	TextView strTime;
	@IocView(id =R.id.orderEndTime)
	TextView endTime;
	@IocView(id =R.id.orderUseTime)
	TextView useTime;
	@IocView(id =R.id.orderRent)
	TextView oilCost;
	@IocView(id =R.id.orderRentCost)
	TextView rentCost;
	@IocView(id =R.id.orderInsureCost)
	TextView insureCost;
	@IocView(id =R.id.orderRentCostTotal)
	TextView rentCostTotal;
	@IocView(id =R.id.orderRentCostTdesc)
	TextView orderFieldName;
	
	@IocView(id = R.id.order_address)
	TextView order_address;
	@IocView(id = R.id.order_address_cost_lay)
	LinearLayout order_address_cost_lay;
	
	@IocView(id = R.id.order_address_cost)
	TextView order_address_cost;

	@IocView(id = R.id.order_youhuiquan_lay)
	LinearLayout order_youhuiquan_lay;
	
	@IocView(id = R.id.order_youhuiquan_cost)
	TextView order_youhuiquan_cost;

	@IocView(id = R.id.orderInsureSel)
	TextView orderInsureSel;
	
	@IocView(id = R.id.ll_order_activity_cost)
	LinearLayout ll_order_activity_cost;
	
	@IocView(id = R.id.tv_order_activity_style)
	TextView tv_order_activity_style;
	
	@IocView(id = R.id.tv_order_activity_cost)
	TextView tv_order_activity_cost;
	
	/**
	 * requestParams is shared by onCreate, which fills it, and initInfo, which signs and sends it,
	 * so initInfo must run after onCreate has added the order id.
	 */
	private RequestParams requestParams=new RequestParams();
	/**
	 * The flag picks both the endpoint and which JSON keys are read for the times, the insurance
	 * and the coupon rows.
	 */
	private boolean isChedong=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_rent_detail);
		initTitle();
		my_title.setText("订单信息");	
		//获取上个页面传递过来的值
		Intent intent=getIntent();
		// Without an orderId extra, the parameters stay empty and isChedong stays false, yet the
		// request is still sent.
		if(intent.getStringExtra("orderId")!=null){
			isChedong=intent.getBooleanExtra("isCheDong", false);
			orderId=intent.getStringExtra("orderId");
			requestParams.put("orderId", orderId);
			requestParams.put("step", "1");
		}
		loadDialog.show();
		initInfo();
	}
	/**
	 * 获取网络数据
     */
	public void initInfo(){
		String url=null;
		if(isChedong){
			url=Constants.INTER+"MemberOrder/ChedongProcess?";
		}else{
			url=Constants.INTER+"MemberOrder/Process?";
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						// On this early return the dialog is not dismissed here.
						if (ParamsUtil.isLoginByOtherActivityFinish(response, ReservationRentInfo.this))
							return;
						JSONObject jsonobj;
						try {
							jsonobj = new JSONObject(response);
							// Only a positive status fills the views. Otherwise the layout's
							// default texts stay and the dialog is just dismissed.
							if(jsonobj.getInt("status")>0){
								// "detail" arrives as a string holding JSON, so it is parsed a
								// second time.
								JSONObject jsonobjInfo = new JSONObject(jsonobj.getString("detail"));
								if(isChedong){//送取车服务
									strTime.setText(jsonobjInfo.getString("take_time"));//送车时间
									endTime.setText(jsonobjInfo.getString("return_time"));//取车时间
									insureCost.setText(jsonobjInfo.getString("protection_status_desc"));//显示保险描述
									order_youhuiquan_lay.setVisibility(View.GONE);//优惠券隐藏
								}else{
									// The normal flow joins date and time with a space. For
									// example, take_date "D" and take_time "T" show as "D T",
									// while the chedong flow shows the time field alone.
									strTime.setText(jsonobjInfo.getString("take_date")+" "+jsonobjInfo.getString("take_time"));//取车时间
									endTime.setText(jsonobjInfo.getString("return_date")+" "+jsonobjInfo.getString("return_time"));//还车时间
									insureCost.setText(jsonobjInfo.getString("protection_free"));//保险费
									//显示优惠券信息
									if(StringUtil.isEmpty(jsonobjInfo.getString("coupon_info"))){
										order_youhuiquan_lay.setVisibility(View.GONE);
									}else{
										order_youhuiquan_lay.setVisibility(View.VISIBLE);
										order_youhuiquan_cost.setText(jsonobjInfo.getString("coupon_info"));//优惠劵
									}
									// 显示满免活动
									if (StringUtil.isEmpty(jsonobjInfo.getString("discount_money"))) {
										ll_order_activity_cost.setVisibility(View.GONE);
									} else {
										ll_order_activity_cost.setVisibility(View.VISIBLE);
										tv_order_activity_style.setText(jsonobjInfo.getString("discount_info"));//活动类型
										tv_order_activity_cost.setText(jsonobjInfo.getString("discount_money"));//满免金额
									}
								}
								useTime.setText(jsonobjInfo.getString("use_time"));//租车时长
								// Every literal "null" in the address is removed, even in the
								// middle of the text. For example, "A路null号" shows as "A路号".
								order_address.setText(jsonobjInfo.getString("address").replaceAll("null", ""));//地址信息
								// "元" is stripped before parsing. For example, "20元" parses to 20,
								// so the row shows the original "20元", while "0元" hides the row.
								if(SystemUtils.parseDouble(jsonobjInfo.getString("send_car_price").replace("元", ""))>0){
									order_address_cost_lay.setVisibility(View.VISIBLE);
									order_address_cost.setText(jsonobjInfo.getString("send_car_price"));//送取车费用
								}else{
									order_address_cost_lay.setVisibility(View.GONE);
								}
								rentCost.setText(jsonobjInfo.getString("rent_free"));
								oilCost.setText(jsonobjInfo.getString("oil_costs"));
								orderInsureSel.setText(jsonobjInfo.getString("protection_desc"));
								orderFieldName.setText(jsonobjInfo.getString("all_free_oil_desc"));
								rentCostTotal.setText(jsonobjInfo.getString("all_free"));
							}
						} catch (Exception e) {
						}
						if (loadDialog.isShowing())
							loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationRentInfo.this,
								"宝亲!您的网络不给力哦");
						
					}
	        	}
	        ));
		
	}
	
	

}
