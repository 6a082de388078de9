/*
 * Shows an order-status message, chosen from a status code or given as a string, plus a contact
 * area that dials the customer-service number when tapped.
 */
package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Title:订单状态不同的提示View
 * 
 */
public class OrderCancleDetail extends LinearLayout implements View.OnClickListener {
	private LinearLayout order_cancle, call_service;
	private Context context;
	private LayoutInflater inflater;
	private TextView info;

	public OrderCancleDetail(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		order_cancle = (LinearLayout) inflater.inflate(
				R.layout.fragment_order_cancle_detail, this);
		call_service = (LinearLayout) order_cancle
				.findViewById(R.id.call_service);
		info = (TextView) order_cancle.findViewById(R.id.info);
		call_service.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// Passes Constants.Phone with this view's context to SystemUtils.callPhone.
		case R.id.call_service:
			SystemUtils.callPhone(context, Constants.Phone);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	
	/**
	 * Only codes 1, 2 and 3 map to a message: cancelled by you, refused by the car owner, and
	 * cancelled for unpaid timeout. Codes of 0, below 0 or above 3 leave the current text
	 * untouched.
	 */
	public void setTitle(int status){
		if(status>0){
			if(status==1){
				info.setText("您已取消订单");
			}else if(status==2){
				info.setText("车东已拒绝");
			}else if(status==3){
				info.setText("超时未支付，订单已取消");
			}
			
		}
	}
	
	public void setTitle(String str){
		info.setText(str);
	}
}
