/*
 * Starts a WeChat login when its view is clicked. It clears Constants.FROM_VERIFY_ENTRY, then uses
 * the owning LoginActivity's WeChat API to check that the app is installed and supports the API,
 * showing a toast and returning early otherwise. Only then does it register the app id and send an
 * auth request.
 */
package com.dalribex.activity.login;

import android.view.View;
import android.widget.Toast;

import com.dalribex.config.Constants;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class WxLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	WxLoginClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		Constants.FROM_VERIFY_ENTRY = false;
		Toast.makeText(activity.context, "微信登录", Toast.LENGTH_SHORT).show();
		if (!activity.api.isWXAppInstalled()) {
			Toast.makeText(activity.context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			// Each early return closes the NBS trace first, matching the exit at the end.
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		if (!activity.api.isWXAppSupportAPI()) {
			Toast.makeText(activity.context, "请先更新微信应用", Toast.LENGTH_SHORT).show();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		// The app id is registered on every click, just before each request is sent.
		activity.api.registerApp(activity.appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login_state";
		activity.api.sendReq(req);
		NBSEventTraceEngine.onClickEventExit();
	}
}
