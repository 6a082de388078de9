/*
 * Shows the wallet summary screen. initView binds the three rows, wires clicks on the finance and
 * coupon rows, then calls doConnect, which fetches Member/Index with signed parameters and writes
 * the coupon count and the finance amount into their rows. The points row always gets a fixed
 * text. Clicking a wired row opens its screen when the user is logged in, and the login screen
 * otherwise. loadDialog, my_title, initTitle and context come from AbstractBaseActivity.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.publish.CouponsANew;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class MyWallet extends AbstractBaseActivity implements View.OnClickListener {

	@Override
	public int bindLayout() {
		return R.layout.activity_my_wallet;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("我的钱包");
		mMyFinanceLay = (RelativeLayout) findViewById(R.id.myFinanceLay);
		mMyFinanceValue = (TextView) findViewById(R.id.myFinanceValue);
		mMyDiscountLay = (RelativeLayout) findViewById(R.id.myDiscountLay);
		mMyDiscountValue = (TextView) findViewById(R.id.myDiscountValue);
		mMyIntegralLay = (RelativeLayout) findViewById(R.id.myIntegralLay);
		mMyIntegralValue = (TextView) findViewById(R.id.myIntegralValue);
		mMyFinanceLay.setOnClickListener(this);
		mMyDiscountLay.setOnClickListener(this);

		// Called only after the views are bound, because the response callback writes into them.
		doConnect(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {
		loadDialog.show();
		String urlString = Constants.INTER + "Member/Index?" + ParamsUtil.getStringSignParams("get", "");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, urlString, null, new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// optInt gives 0 for a missing status, so such a response takes the else
					// branch; if info is also missing, getString throws and the catch only prints
					// the stack trace.
					if (jsonObject.optInt("status") > 0) {
						// A missing coupon_count displays as "0张".
						int mDiscountCount = jsonObject.optInt("coupon_count", 0);
						mMyDiscountValue.setText(mDiscountCount + "张");

						// The amount is read as text, so a fractional amount like 12.5
						// displays as "12.5元".
						String mMyFinanceCount = jsonObject.optString("finance_amount", "0");
						mMyFinanceValue.setText(mMyFinanceCount + "元");

						mMyIntegralValue.setText("暂未开通");

					} else
						ToastUtil.showBottomtoast((Activity) mContext, jsonObject.getString("info"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				if (loadDialog.isShowing())
					loadDialog.dismiss();
				// The cast holds because initView passes this activity as mContext.
				ToastUtil.showBottomtoast((Activity) mContext, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	/**
	 * Assigned in initView; the points row gets no click listener, so only the finance and coupon
	 * rows reach onClick.
	 */
	private RelativeLayout mMyFinanceLay;
	private TextView mMyFinanceValue;
	private RelativeLayout mMyDiscountLay;
	private TextView mMyDiscountValue;
	private RelativeLayout mMyIntegralLay;
	private TextView mMyIntegralValue;

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent();
		// onClick is registered only on the two rows handled below, so a target class is always
		// set before startActivity runs.
		switch (v.getId()) {
		case R.id.myFinanceLay:
			if (BJApplication.getMYIntance().isLogin) {
				intent.setClass(context, FinanceA.class);
			} else {
				// jump to login
				intent.setClass(context, LoginA.class);
			}
			break;
		case R.id.myDiscountLay:
			if (BJApplication.getMYIntance().isLogin) {
				intent.setClass(context, CouponsANew.class);
			} else {
				// jump to login
				intent.setClass(context, LoginA.class);
			}
			break;
		default:
			break;
		}
		startActivity(intent);
		// Applied right after startActivity, which overridePendingTransition must follow to affect
		// this transition.
		overridePendingTransition(com.dalribex.R.anim.c_right_to_left_in, com.dalribex.R.anim.c_right_to_left_out);
	}

}
