/*
 * Wallet hub screen that fetches the member summary from Member/Index, fills the finance, coupon
 * and coin figures, and routes taps on four rows to their detail screens. doConnect is the single
 * loader, and initView, onNewIntent and onActivityResult all call it, so the figures reload
 * whenever a screen started from here returns. When the application reports no logged-in user,
 * taps open QuickLoginActivity instead. The remaining overrides report lifecycle events to the
 * tracing engine.
 */
package com.dalribex.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.CouponsNewActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.user.my.InvoiceDirectionsActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class MyWalletActivity extends AbstractBaseActivity implements
		View.OnClickListener, TraceFieldInterface {
	private TextView mMyFinanceValue, mMyDiscountValue, mMyIntegralValue,
			mMyInvoiceValue,baby_money_text_value;

	@Override
	public int bindLayout() {
		return R.layout.activity_user_wallet;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("我的钱包");
		mMyFinanceValue = (TextView) findViewById(R.id.myFinanceValue);
		mMyDiscountValue = (TextView) findViewById(R.id.myDiscountValue);
		mMyIntegralValue = (TextView) findViewById(R.id.myIntegralValue);
		mMyInvoiceValue = (TextView) findViewById(R.id.myInvoiceValue);
		baby_money_text_value = (TextView) findViewById(R.id.baby_money_text_value);
		findViewById(R.id.myFinanceLay).setOnClickListener(this);
		findViewById(R.id.myDiscountLay).setOnClickListener(this);
		findViewById(R.id.myInvoiceLay).setOnClickListener(this);
		findViewById(R.id.baby_money_layout).setOnClickListener(this);
		// The first load starts here because doBusiness and resume do nothing.
		doConnect(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(final Context mContext) {
		loadDialog.show();
		// The signed query string is appended to the URL itself, so the request is sent with null
		// params.
		String urlString = Constants.INTER + "Member/Index?"
				+ ParamsUtil.getStringSignParams("get", "");
		// Passes the handle of the started request to the loading dialog.
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(
				mContext, urlString, null, new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}

						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							int status = jsonObject.optInt("status");
							// A positive status counts as success; zero, a negative value or a
							// missing field (optInt then gives 0) falls through to the error
							// branch.
							if (status > 0) {

								int mDiscountCount = jsonObject.optInt(
										"coupon_count", 0);
								mMyDiscountValue
										.setText(mDiscountCount + "");

								String mMyFinanceCount = jsonObject.optString(
										"finance_amount", "0");
								mMyFinanceValue
										.setText(mMyFinanceCount + "");

								// The points row always shows a fixed "not yet available" label,
								// and no response field feeds it.
								mMyIntegralValue.setText("暂未开通");

								// optString with no fallback yields an empty string when
								// coin_amount is missing.
								baby_money_text_value.setText(jsonObject.optString("coin_amount"));
							} else {
								// getString throws when "info" is missing; the catch below only
								// prints the stack trace, so no toast appears in that case.
								ToastUtil.showBottomtoast(mContext,
										jsonObject.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(mContext,
								"宝亲!您的网络不给力哦");
					}
				}));

	}

	@Override
	public void resume(Context mContext) {
		
	}

	@Override
	public void destroy(Context mContext) {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		 // Every detail row needs a logged-in user; without one, any of these rows leads to the
		 // quick-login screen.
		 if (BJApplication.getMYIntance().isLogin){
			 switch (v.getId()) {
				 case R.id.myFinanceLay:
					 intent.setClass(context, FinanceActivity.class);
					 break;
				 case R.id.myDiscountLay:
					 //优惠券界面
					 intent.setClass(context, CouponsNewActivity.class);
					 break;
				 case R.id.myInvoiceLay:
					 intent.setClass(context, InvoiceDirectionsActivity.class);
					 //发票的购买说明
					 break;
				 case R.id.baby_money_layout:
					 intent.setClass(context, BabyMoneyActivity.class);
					 break;
			 }
		}else{
			 intent.setClass(context, QuickLoginActivity.class);
		 }
		// Every target starts with request code 100, and onActivityResult ignores the code and
		// reloads in all cases.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i("MyWalletActivity", "onNewIntent");
		// Reloads the figures when the activity is brought back with a new intent.
		doConnect(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		doConnect(this);
	}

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
