package com.dalribex.member;

import android.os.Bundle;

import com.dalribex.global.HttpUrl;
import com.dalribex.util.WebViewUtil;

/**
 * 注册服务协议: the terms page linked from the registration screen, shown in the app's web page
 * screen at HttpUrl.RegistServiceUrl.
 */
public class RegServiceA extends WebViewUtil {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are set before super.onCreate so they are already in the intent when the parent's
		// onCreate runs.
		getIntent().putExtra("url", HttpUrl.RegistServiceUrl);
		getIntent().putExtra("title", "注册服务协议");
		super.onCreate(savedInstanceState);
	}
}
