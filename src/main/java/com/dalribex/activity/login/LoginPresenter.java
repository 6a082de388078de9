/*
 * Runs a phone-and-password login screen. initView wires the widgets inside the given view and
 * prefills the phone number, and onClick checks the input before HttpLink posts the encoded
 * credentials. A reply with status "1" saves the number and session fields into the shared
 * application user and starts device binding through a chain: setAlias, then mHandler, then JPush
 * with callback, then mHandler again, then onBindDevice. It also fetches location-tracking
 * settings, then either finishes the activity with a result or notifies fragment1, depending on
 * fromMy. initView must run before any click, because onClick reads the fields it fills.
 */
package com.dalribex.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.publish.IdentityAcitivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.service.LocationService;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Set;

import org.json.JSONObject;

public class LoginPresenter implements View.OnClickListener {
	private Context context;
	private View view;
	private ActivityDialog mLoadDialog;
	private Button loginBtn, loginByWeixinBtn, registerBtn, forgetBtn;
	private ClearEditText usernameClearEdt, passwordClearEdt;
	private EditText usernameEdt, passwordEdt;
	private InputMethodManager inputMethodManager;
	/**
	 * The intent that opened the screen; its username, frommainpage and order extras control the
	 * prefill and the result set after login.
	 */
	private Intent intent;
	/**
	 * Used only after a successful login with fromMy 2, and only if it implements
	 * OnFragmentResultListener; it may stay null.
	 */
	private Fragment fragment1;
	/**
	 * Starts as the username extra and is overwritten in HttpLink with the typed number, which is
	 * the value saved on success.
	 */
	private String username;
	/**
	 * A value of 2 selects the embedded mode: initView leaves the keyboard alone, and a successful
	 * login reports to fragment1 instead of setting a result and finishing the activity.
	 */
	private int fromMy = 0;

	/**
	 * Only stores collaborators; no widget is looked up until initView, which needs view to
	 * contain the login layout.
	 */
	public LoginPresenter(Context context, ActivityDialog mLoadDialog,
			Intent intent, View view, int fromMy) {
		this.context = context;
		this.mLoadDialog = mLoadDialog;
		this.intent = intent;
		this.view = view;
		this.fromMy = fromMy;
	}

	/**
	 * For fragment1 to be told of a login in fromMy 2 mode, this must be called before the login
	 * reply arrives.
	 */
	public void setFragment1(Fragment fragment1) {
		this.fragment1 = fragment1;
	}

	public void initView() {
		loginBtn = (Button) view.findViewById(R.id.login_btn);
		loginByWeixinBtn = (Button) view.findViewById(R.id.loginByWeixinBtn);
		registerBtn = (Button) view.findViewById(R.id.login_tv_registration);
		usernameClearEdt = (ClearEditText) view.findViewById(R.id.login_username);
		passwordClearEdt = (ClearEditText) view.findViewById(R.id.login_psw);
		forgetBtn = (Button) view.findViewById(R.id.member_login_forget);

		registerBtn.setOnClickListener(this);
		loginByWeixinBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		forgetBtn.setOnClickListener(this);
		// The plain EditTexts inside the ClearEditText wrappers are the ones read at login, so the
		// filters, hints and input types go on them.
		usernameEdt = usernameClearEdt.getEditext();
		passwordEdt = passwordClearEdt.getEditext();
		// Caps input at 11 characters for the phone number and 16 for the password; longer pasted
		// text is cut by the filter.
		usernameEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		passwordEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		usernameClearEdt.setLeftDrawImageId(R.drawable.member_login_user_new);
		passwordClearEdt.setLeftDrawImageId(R.drawable.menber_login_pwd_new);
		usernameEdt.setHint(R.string.login_username);
		passwordEdt.setHint(R.string.login_pass);
		usernameEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Outside the embedded mode, the keyboard is forced open on the username when nobody is
		// logged in, and hidden for both fields otherwise.
		if (fromMy != 2) {
			if(!BJApplication.getMYIntance().isLogin){
				usernameEdt.requestFocus();
				inputMethodManager.showSoftInput(usernameEdt,
						InputMethodManager.SHOW_FORCED);
			}else{
				inputMethodManager.hideSoftInputFromWindow(usernameEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				inputMethodManager.hideSoftInputFromWindow(passwordEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// A non-empty username extra wins over the number last saved under "uerMobile"; the cursor
		// is then placed after the last character.
		username = intent.getStringExtra("username");
		if (!StringUtil.isEmpty(username)) {
			usernameEdt.setText(username);
		} else {
			usernameEdt.setText(BJApplication.getPerferenceUtil()
					.getNokeyString("uerMobile", ""));
		}
		usernameEdt.setSelection(usernameEdt.getText().toString().length());
		passwordEdt.setText("");
		// Announces the screen with a broadcast carrying position 8; a successful login later
		// sends position 4 on the same action.
		Intent intent_ = new Intent();
		intent_.putExtra("position", 8);
		intent_.setAction("action");
		context.sendBroadcast(intent_);

	}

	/**
	 * Runs the JPush steps on the looper of the thread that created the presenter: 1001 sets the
	 * alias from msg.obj, 1002 sets tags from a Set in msg.obj, and 2 starts device binding.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(BJApplication.getInstance(),
						(String) msg.obj, null, callback);
				break;
			case 1002:
				// 调用 JPush 接口来设置标签。
				JPushInterface.setAliasAndTags(BJApplication.getInstance(),
						null, (Set<String>) msg.obj, callback);
				break;
			case 2:
				onBindDevice();
				break;
			}
		}
	};

	/**
	 * Code 0 queues message 2, so binding runs on the handler. Code 6002 queues the alias again
	 * after 1000 * 5 = 5000 ms if the network check passes, and each retry reports back here too.
	 * Any other code ends the chain without binding.
	 */
	private TagAliasCallback callback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			switch (code) {
			case 0:
				mHandler.sendEmptyMessage(2);
				break;
			case 6002:
				// 网络可用时5秒后重试设置别名
				if (PublishWiFi.CheckNetworkState(BJApplication.getInstance())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(1001,
									alias), 1000 * 5);
				}
				break;

			}

		}
	};

	/**
	 * An alias that HttpUntil.isEmpty rejects is dropped, so neither JPush nor device binding
	 * runs.
	 */
	private void setAlias(String alias) {
		if (!HttpUntil.isEmpty(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(
					1001, alias));
		}

	}

	// 登录成功，获取deviceid，绑定设备
	private void onBindDevice() {
		// Reads user_token and uid from the shared user, so it relies on HttpLink having stored
		// them; the parameters are signed by ParamsUtil, and both callbacks ignore the reply.
		RequestParams requestParams = new RequestParams();
		requestParams.put("device_type", "2");
		requestParams.put("bundle_id_type", "2");
		requestParams.put("bundle_id", SystemUtils.getDeviceId());
		requestParams.put("user_token", BJApplication.getInstance().mUser.getUser_token());
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		AppContext
				.getInstance()
				.getRequestManager()
				.post(context, Constants.INTER + "User/bindDevice?",
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String str) {
							}

							@Override
							public void onFailure(Throwable error, String content) {
							}

						});

	}

	/**
	 * Every click is wrapped in the NBS trace enter and exit calls, so any new case must break
	 * rather than return, or the exit call is skipped.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.login_btn:
			inputMethodManager.hideSoftInputFromWindow(usernameEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			inputMethodManager.hideSoftInputFromWindow(passwordEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The phone number is checked first, so with both fields empty only its toast appears
			// and no request is sent.
			if (StringUtil.isEmpty(usernameEdt.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入手机号");
			} else if (StringUtil.isEmpty(passwordEdt.getText().toString())) {
				ToastUtil.showBottomtoast(context, "请输入密码");
			} else {
				HttpLink();
			}
			break;

		case R.id.member_login_forget:
			// The forgot-password and registration screens both open with fromMy set to true.
			Intent intentReset = new Intent(context,RegByPhoneActivity.class);
			intentReset.putExtra("fromMy", true);
			context.startActivity(intentReset);
			break;

		case R.id.login_tv_registration:
			Intent intent = new Intent(context, NewRegActivity.class);
			intent.putExtra("fromMy", true);
			context.startActivity(intent);
			break;

		case R.id.loginByWeixinBtn:
			ToastUtil.showBottomtoast(context, "微信登录");
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Shows the load dialog and registers the request with it; both callbacks dismiss the dialog
	 * if it is still showing.
	 */
	private void HttpLink() {
		mLoadDialog.show();
		RequestParams params = new RequestParams();
		// Refreshing username from the field makes the saved number match what was sent, not the
		// prefill.
		username = usernameEdt.getText().toString();
		// Both credentials go through CodeUtil.Encode, with encrypt flagged "1"; unlike the bind
		// and track calls, these parameters are not passed through getSignParams.
		params.put("username", CodeUtil.Encode(username));
		params.put("password", CodeUtil.Encode(passwordEdt.getText().toString()));
		params.put("timestamp", ParamsUtil.getTimestamp());
		params.put("encrypt", "1");
		mLoadDialog.setRequest(AppContext
				.getInstance()
				.getRequestManager()
				.post(context, Constants.INTER + "User/login?", params,
						new BaseCallback() {

							@Override
							public void onSuccess(String str) {
								try {
									// The dialog is dismissed before the reply is read, so it
									// closes on a rejected login, a successful one and an
									// unreadable reply.
									if (mLoadDialog.isShowing()) {
										mLoadDialog.dismiss();
									}
									JSONObject object = NBSJSONObjectInstrumentation.init(str);
									// Only status "1" counts as success; any other status shows
									// the server's info text as a toast.
									if ("1".equals(object.getString("status"))) {
										BJApplication.getPerferenceUtil().putNokeyString("uerMobile", username);
										BJApplication.getPerferenceUtil().putNokeyBoolean("Identity",true);
										BJApplication.getMYIntance().LoginResult = 1;
										BJApplication.getMYIntance().isLogin = true;
										BJApplication.getPerferenceUtil().setFixKey(object.getString("uid"));
										String ip;
										ip = SystemUtils.getIp(context);

										BJApplication.getInstance().mUser
												.setUid(object.getString("uid"));
										// The alias is the device id, not the uid; JPush accepting
										// it is what leads to onBindDevice.
										setAlias(SystemUtils.getDeviceId());

										BJApplication.getInstance().mUser.setIfLogin(object.getString("iflogin"));
										BJApplication.getInstance().mUser.setSession_id(object.getString("session_id"));
										BJApplication.getInstance().mUser.setSession_key(object.getString("session_key"));
										BJApplication.getInstance().mUser.setLogin(true);
										BJApplication.getInstance().mUser
												.setLoginIp(ip);
										BJApplication.getInstance().mUser.setUser_token(object.getString("user_token"));

										// Fetches tracking settings. With status 1 and gps_enable
										// 1, a non-negative interval_seconds is stored in
										// milliseconds (30 becomes 30000), and the service is
										// started only if it was inactive.
										AppContext
												.getInstance()
												.getRequestManager()
												.get(context, Constants.INTER + "Track/log?",
														ParamsUtil.getSignParams(
																"get",
																new RequestParams()),
														new BaseCallback() {

															@Override
															public void onSuccess(
																	String str) {
																try {
																	JSONObject object = NBSJSONObjectInstrumentation.init(
																			str);
																	if (object
																			.getInt("status") == 1) {
																		if (object
																				.getInt("gps_enable") == 1) {
																			// A negative interval, or gps_enable other than 1,
																			// marks the service inactive and calls startService
																			// anyway.
																			if (object
																					.getInt("interval_seconds") < 0) {
																				LocationService.isactivate = false;
																				context.startService(new Intent(
																						context,
																						LocationService.class));
																			} else {
																				LocationService.interval_seconds = object
																						.getInt("interval_seconds") * 1000;
																				if (!LocationService.isactivate) {
																					LocationService.isactivate = true;
																					context.startService(new Intent(
																							context,
																							LocationService.class));
																				}
																			}
																		} else {
																			LocationService.isactivate = false;
																			context.startService(new Intent(
																					context,
																					LocationService.class));
																		}

																	}

																} catch (Exception e) {
																}
															}

															@Override
															public void onFailure(
																	Throwable error,
																	String content) {
															}
														});

										// Closes any QuickLoginActivity before the position-4
										// broadcast.
										ActivityManager.finishByActivityName(QuickLoginActivity.class.getName());
										Intent intent_ = new Intent();
										intent_.putExtra("position", 4);
										intent_.setAction("action");
										context.sendBroadcast(intent_);
										// Full-screen mode sets RESULT_OK, with an order extra if
										// the opening intent had order true, then finishes the
										// current activity. Opened from the main page with
										// is_need_select 1, it opens IdentityAcitivity instead and
										// sets no result. A missing is_need_select field throws
										// into the empty catch and skips the finish.
										if (fromMy != 2) {
											if (intent.getBooleanExtra("frommainpage", false)) {
												if (object.getInt("is_need_select") == 1) {
													Intent intent2 = new Intent(context, IdentityAcitivity.class);
													intent2.putExtra("formlogin",true);
													context.startActivity(intent2);
												} else {
													if (intent.getBooleanExtra("order", false)) {
														// context must be an Activity here; a failed cast
														// lands in the empty catch, so no result is set and
														// the screen stays open.
														Intent intent2 = new Intent();
														intent2.putExtra("order", true);
														((Activity) context).setResult(Activity.RESULT_OK, intent2);
													} else {
														((Activity) context)
																.setResult(Activity.RESULT_OK);
													}

												}
											} else {
												if (intent.getBooleanExtra("order", false)) {
													Intent intent2 = new Intent();
													intent2.putExtra("order", true);
													((Activity) context).setResult(Activity.RESULT_OK, intent2);
												} else {
													((Activity) context)
															.setResult(Activity.RESULT_OK);
												}

											}

											ActivityManager.finishCurrent();
										} else {

											// Embedded mode passes 1, 8 and an empty intent to the
											// fragment, without setting a result or finishing.
											if (fragment1 != null
													&& fragment1 instanceof OnFragmentResultListener) {
												OnFragmentResultListener listener = (OnFragmentResultListener) fragment1;
												listener.OnFragmentResult(
														1,
														8,
														new Intent());

											}
										}

									} else {
										ToastUtil.showBottomtoast(context,
												object.getString("info"));
									}
								} catch (Exception e) {
								}

							}

							@Override
							public void onFailure(Throwable error, String content) {
								// A network failure changes no login state; it only closes the
								// dialog and shows a network toast.
								if (mLoadDialog.isShowing()) {
									mLoadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(context,
										"宝亲!您的网络不给力哦");

							}
						}));

	}

}
