package com.dalribex.wxapi;

import android.content.Context;
import android.view.View;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;

/**
 * The screen WeChat opens with the result of a payment (the package and the name are WeChat's
 * convention for it). The carpool pay screen closes it together with itself.
 */
public class WXPayEntryActivity extends AbstractBaseActivity {

	@Override
	public int bindLayout() {
		return R.layout.wx_pay_result;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("支付结果");
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}
}
