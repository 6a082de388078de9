package com.dalribex.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalribex.sdk.util.LogUtil;
import com.alibaba.fastjson.JSONObject;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.config.Constants;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.member.NewReg;
import com.dalribex.model.User;
import com.dalribex.my.AddAuthenticationActivity;
import com.dalribex.util.Loading;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UrlIntent extends BaseActivity {
	private WebView wv;
	private ActivityDialog loadDialog;
	private User mUser;
	/** The page the web view shows now; only the app's own pages are given the user's session. */
	private volatile String pageUrl = "";
	TextView c_head_title;
	TextView chedong_add; 
	
	/**
	 * Sets up the header buttons, the web settings and both clients, then exposes the bridge. The
	 * user is read before the WebViewClient is installed because its login checks dereference
	 * mUser.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_guanggao_url);
		
		loadDialog = Loading.transparentLoadingDialog(this);
		loadDialog.setCancelable(true);
		loadDialog.setCanceledOnTouchOutside(true);

		
		//标题栏设置
		wv = (WebView) findViewById(R.id.list_guanggao_detail);
		c_head_title= (TextView) findViewById(R.id.c_head_title);

		
		findViewById(R.id.c_head_leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Back goes through page history first and only closes the screen when there is
				// nowhere left to go.
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					ActivityManager.finishCurrent();
				}
			}
		});
		
		//返回主页的按钮
		findViewById(R.id.c_head_backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				ActivityManager.finishCurrent();
			}
		});

		// 0 is SCROLLBARS_INSIDE_OVERLAY.
		wv.setScrollBarStyle(0);
		// getDir creates or reuses a private directory (named with an "app_" prefix) that holds
		// the geolocation permission database.
		String appCachePath = this
				.getApplicationContext()
				.getDir("database", MODE_PRIVATE)
				.getPath();
				WebSettings webSettings = wv.getSettings();
				// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		webSettings.setUseWideViewPort(true);// 扩大比例的缩放
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationDatabasePath(appCachePath);
		// Starts the page at 25% zoom. With wide viewport and overview mode set above, this lets
		// wide pages fit the screen at first.
		wv.setInitialScale(25);
		String url = getIntent().getStringExtra("url");
		wv.loadUrl(url);
		LogUtil.i("H5 地址", url);
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100% the dialog is dismissed and set to null, so it appears only during the
				// first load. Later navigations find it null and show nothing.
				if (newProgress == 100) {
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
						loadDialog = null;
					}
				} else {
					if (loadDialog != null && !loadDialog.isShowing()) {
						loadDialog.show();
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				c_head_title.setText(title);
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// The dialog answers the callback later, when a button is pressed. The web view
				// waits for that callback rather than for this method to return.
				askForLocation(UrlIntent.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

		mUser = BJApplication.getInstance().mUser;
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The id is whatever follows the first "=": "...?carItemId=123" gives "123". A
				// link ending in "=" splits into one piece and is ignored.
				if (url.startsWith("protocol://webview.enterIntoCarDetailsView?carItemId")) {// 跳转到详细
					if (url.split("=").length > 1) {
						MobclickAgent.onEvent(UrlIntent.this,
								"car_detail_count");
						Intent intent = new Intent(UrlIntent.this, DetailA.class);
						intent.putExtra("id", url.split("=")[1]);
						startActivity(intent);
						overridePendingTransition(R.anim.c_left_to_right_in,R.anim.c_left_to_right_out);
					}
				} else if (url.startsWith("protocol://webview.userLogin")) {// 跳转到登录界面
					if (!mUser.isLogin()) {
						goLogin();
					} else {
						ToastUtil.showCentertoast(UrlIntent.this,"您已经登录过了");
						ActivityManager.finishCurrent();
					}
				} else if (url.startsWith("protocol://webview.userRegist")) {// 跳转到注册界面
					if (!mUser.isLogin()) {
						Intent intent = new Intent(UrlIntent.this, NewReg.class);
						startActivity(intent);
						overridePendingTransition(
								R.anim.c_right_to_left_in,
								R.anim.c_right_to_left_out);
					} else {
						ToastUtil.showCentertoast(UrlIntent.this,"您已经注册过了");
						ActivityManager.finishCurrent();
					}
				} else if (url.startsWith("protocol://webview.renterAuth")) {// 去实名认证
					if (!mUser.isLogin()) {
						goLogin();
					} else {
						Intent intent = new Intent(UrlIntent.this,AddAuthenticationActivity.class);
						intent.putExtra("fromWhere", 1);
						intent.putExtra("isFailure", false);
						intent.putExtra("grade", "1");
						intent.putExtra("fromReg", false);
						startActivity(intent);
						overridePendingTransition(R.anim.c_left_to_right_in,
								R.anim.c_left_to_right_out);
					}
				} else {
					// Links on the same host as the start URL (compared case-insensitively) load
					// in place. If no app can handle any other link, the link is only logged.
					String host = Uri.parse(url).getHost();
					if (host != null && host.equalsIgnoreCase(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
						wv.loadUrl(url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							LogUtil.i("H5 地址", url);
						}
					}
				}
				// Every link is consumed here, so the web view never navigates on its own. In-app
				// pages load only through the explicit loadUrl call.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error aborts that load, with no prompt.
				handler.cancel();
			}
		});
		
		// Pages reach the bridge as window.dalribex. Only methods marked @JavascriptInterface are
		// callable.
		wv.addJavascriptInterface(new InJSLocalObj(), "dalribex");

	}

	public boolean isLogin() {
		return false;
	}

	public void goLogin() {
		// Clears the shared user's login flag before opening the login screen.
		mUser.setLogin(false);
		ToastUtil.showBottomtoast(this, "请先登录");
		startActivity(new Intent(this, LoginA.class));
		overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/* 设置返回键的功能 */
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// When there is no history, the key dismisses the loading dialog and closes the screen. In
		// every branch except history navigation it returns false.
		if (wv.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			wv.goBack();
			return true;
		} else if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (loadDialog != null && loadDialog.isShowing()) {
				loadDialog.dismiss();
				loadDialog = null;
			}
			ActivityManager.finishCurrent();
		}
		return false;
	}
	
	/**内部调用对象*/
	final class InJSLocalObj{		
		
		/** 跳转到详情 */
		@JavascriptInterface
		public void startDetail(String id) {
			// Coordinates come from the stored "lng"/"lat" strings, and the application's current
			// lon/lat are used when those are absent.
			Intent mIntent = new Intent(UrlIntent.this,DetailA.class);
			mIntent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString(
					"lng", "" + BJApplication.getMYIntance().lon));
			mIntent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString(
					"lat", "" + BJApplication.getMYIntance().lat));
			// Drops two characters from each end, so "abcdefg" becomes "cde". An argument of four
			// characters yields "", and a shorter one makes substring throw.
			mIntent.putExtra("id", id.substring(2, id.length() - 2));
			startActivity(mIntent);
		}

		/** 软件类型区分android/ios */
		@JavascriptInterface
		public String getMobileType() {
			return "android";
		}
		
		/** 跳转到我的点车界面 */
		@JavascriptInterface
		public void gotoAuto(String rentId) {
			Intent intent = new Intent();
			intent.setClass(UrlIntent.this, MineCar.class);
			intent.putExtra("rentId", rentId);
			// Opens the user's car screen for this rental and then closes the web screen.
			intent.putExtra("fromReg", true);
			startActivity(intent);
			ActivityManager.finishCurrent();
			
		}

		/** 获取本地存储的用户数据 */
		@JavascriptInterface
		public String getUserInfo() {
			// Pages whose host differs from the server's get an empty object instead of uid and
			// session fields.
			if (!isOwnPage(pageUrl)) {
				return "{}";
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", BJApplication.getInstance().mUser.getUid());
			map.put("ifLogin", BJApplication.getInstance().mUser.getIfLogin());
			map.put("session_id", BJApplication.getInstance().mUser.getSession_id());
			map.put("session_key", BJApplication.getInstance().mUser.getSession_key());
			// Sends a partly hidden form of the stored mobile number.
			map.put("mobile", SystemUtils.getHidePhone(BJApplication.getPerferenceUtil().getNokeyString("uerMobile", "")));// 隐藏部分号码的用户手机号
			map.put("nickName", BJApplication.getInstance().mUser.getNickName());
			JSONObject userInfo = new JSONObject(map);
			String userInfoString = userInfo.toString();
			return userInfoString;
		}
		
		/** 点车调用用户经纬度 */
		@JavascriptInterface
		public String getLocation() {
			// Returns a JSON object with string values under slngX and slatY. Unlike getUserInfo,
			// this does not depend on the current page.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
			map.put("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
			JSONObject userLoc = new JSONObject(map);
			String userLocString = userLoc.toString();
			return userLocString;
		}
	}

	/** Whether url is on the app's server (conf.info's inter), whose pages alone are given the user's session. */
	static boolean isOwnPage(String url) {
		// Both hosts are compared case-insensitively. A URL with no host, such as about:blank,
		// never matches.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(Constants.INTER).getHost());
	}

	/** Asks the user whether the page at origin may have the location, and tells the web view. */
	static void askForLocation(Activity activity, final String origin,
			final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(activity)
				.setMessage(origin + " 请求获取您的位置信息")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The last argument is false, so the answer is not remembered and the
						// page's next request asks again.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}
}
