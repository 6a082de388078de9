/*
 * Screen for choosing an identity, with three options. Car owner and tenant each report intention
 * "1" or "2" to User/SetIntention on a background thread, then open the car-info entry screen or
 * the authentication screen. Skip and the title-bar back only close this screen. Every path writes
 * the "Identity" preference, and only the owner path writes true.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.AddAuthenticationActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择身份
 */
public class IdentityAcitivity extends BaseActivity {

	@IocView(id = R.id.my_identity_title)
	TextView my_identity_title;
	@IocView(id = R.id.identity_Car_east_Txt, click = "onClick")
	TextView identity_Car_east_Txt;
	@IocView(id = R.id.identity_Skip_Txt, click = "onClick")
	TextView identity_Skip_Txt;
	@IocView(id = R.id.identity_Tenant_Txt, click = "onClick")
	TextView identity_Tenant_Txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_identity);
		// ARGB 0x55ffffff is white at 0x55/0xff (about a third) opacity, which dims the skip
		// option.
		identity_Skip_Txt.setTextColor(0x55ffffff);
		// A true "formlogin" extra only changes the title; otherwise the app-wide isFirstRegist
		// flag is set to true.
		if (getIntent().getBooleanExtra("formlogin", false)) {
			my_identity_title.setText("欢迎回来");
		} else {
			BJApplication.getMYIntance().isFirstRegist = true;
		}
	}

	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		
		// Only the tenant branch starts this intent; the owner branch builds its own in toFache.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.identity_Car_east_Txt:
			MobclickAgent.onEvent(this, "REG_selectID_owner");
			addSetIntention("1");
			toFache();
			break;
		case R.id.identity_Skip_Txt:
			MobclickAgent.onEvent(this, "REG_selectID_skip");
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			intent.setClass(this, MainA.class);
			intent.putExtra("fromWhere", 4);
			// Skip stores Identity as false and closes this screen.
			ActivityManager.finishCurrent();
			break;
		case R.id.identity_Tenant_Txt:
			MobclickAgent.onEvent(this, "REG_selectID_tenant");
			addSetIntention("2");
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			intent.setClass(this, AddAuthenticationActivity.class);
			intent.putExtra("title", "完善认证");
			intent.putExtra("fromWhere", 1);
			intent.putExtra("isFailure", false);
			intent.putExtra("grade", "1"); // 普通认证
			intent.putExtra("fromReg", true); // 注册引导页跳转过来的
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 标题栏返回按钮
	 */
	@Override
	public void goBack() {
		// Back stores Identity as false and sends a broadcast with action "action" and position 9
		// before finishing.
		BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
		Intent intent = new Intent();
		intent.putExtra("position", 9);
		intent.setAction("action");
		sendBroadcast(intent);
		ActivityManager.finishCurrent();
	}

	/**
	 * 上报所选身份意向（1 车主，2 租客）
	 */
	private void addSetIntention(final String type) {
		// The request is sent from a new thread and both callbacks are empty, so navigation after
		// a choice never waits for or reacts to the result.
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.put("intention", type);
				BJApplication
						.getHttpClientProcessor()
						.post(IdentityAcitivity.this,
								Constants.INTER + "User/SetIntention?",
								ParamsUtil.getSignParams(
										"post", params),
								new BaseCallback() {
									@Override
									public void onSuccess(String content) {
									}

									@Override
									public void onFailure(Throwable error,
											String content) {
									}
								});
			}
		}.start();
	}

	/** 去发车界面进行信息录入 */
	private void toFache() {
		BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", true);
		// Clears CarInfo.isUpdata and resets the shared publishCarParams, so CarInfo opens with
		// reset parameters.
		CarInfo.isUpdata = false;
		BJApplication.publishCarParams.reset();
		Intent intent = new Intent(this, CarInfo.class);
		intent.putExtra("fromReg", true);
		this.startActivity(intent);
	}
}
