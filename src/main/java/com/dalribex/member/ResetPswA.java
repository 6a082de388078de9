/*
 * Runs the second step of a password reset, taking uid, vid, mobile and fromMy from the intent
 * that RegByPhoneA builds. On creation a 60-second TimeCount keeps the resend label disabled. Once
 * it runs down, the label can be tapped to post User/checkmobile again, and a successful resend
 * restarts the countdown. The submit button validates the code and both password fields, then
 * posts User/ResetPw. A successful reset closes NewReg and RegByPhoneA, may open LoginA with the
 * mobile as username, and finishes this screen; dialog_load is shown before each request and
 * dismissed by its callbacks.
 */
package com.dalribex.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ResetPswA extends BaseActivity implements TextWatcher {

	/**
	 * MyClick is named in the click attribute here and on btn_reset, so the method name and these
	 * two strings must stay in step.
	 */
	@IocView(id = R.id.reset_time, click = "MyClick")
	TextView tv_time;

	@IocView(id = R.id.reset_yzm)
	EditText et_yzm;
	@IocView(id = R.id.reset_psw)
	MyEditText myet_psw;
	
	@IocView(id = R.id.reset_again_psw)
	MyEditText myreset_again_psw;
	
	/**
	 * et_psw and et_again_psw are the inner EditTexts of the two MyEditText wrappers, assigned in
	 * onCreate.
	 */
	EditText et_psw;

	EditText et_again_psw;
	@IocView(id = R.id.reset_btn, click = "MyClick")
	Button btn_reset;

	private ActivityDialog dialog_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_reset_psw_new);
		initTitle();
		my_title.setText(R.string.reset_title);
		mobile = getIntent().getStringExtra("mobile");
		fromMy = getIntent().getBooleanExtra("fromMy", false);
		dialog_load = Loading.transparentLoadingDialog(this);

		// The resend label starts disabled and grey, showing 60s, to match the timer of 60000 ms
		// with 1000 ms ticks that is started next.
		tv_time.setEnabled(false);
		tv_time.setTextColor(getResources().getColor(R.color.c_ccc));
		tv_time.setText("60s");
		time = new TimeCount(60000, 1000);
		time.start();

		et_psw = myet_psw.getEditext();
		et_again_psw = myreset_again_psw.getEditext();
		// Both password fields take at most 16 characters and mask what is typed; on submit the
		// only checks are for an empty password and for the two fields matching.
		et_psw.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });// 密码限制16位
		et_again_psw.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });// 密码限制16位
		et_psw.setHint(R.string.mineinfo_update_psw);
		et_again_psw.setHint(R.string.reset_again_psw);
		et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		et_again_psw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		
		myet_psw.setLeftDrawImageId(R.drawable.menber_login_password);
		myreset_again_psw.setLeftDrawImageId(R.drawable.menber_login_password);
		btn_reset.setSelected(false);
		btn_reset.setEnabled(true);
	}

	/**
	 * Read from the "fromMy" extra that RegByPhoneA passes on; when it is true, a successful reset
	 * does not open LoginA.
	 */
	private boolean fromMy; // 是否从我模块过来的

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Handles clicks on tv_time and btn_reset. For submit, the checks run in order: empty code,
	 * empty new password, then equality. An empty confirmation with a filled password is therefore
	 * reported as a mismatch.
	 */
	public void MyClick(View v) {
		switch (v.getId()) {
		// 验证码点击时间
		case R.id.reset_time:
			// The dialog is shown before the resend so that its callbacks can dismiss it.
			dialog_load.show();
			AddMoblie();
			break;
		// 密码编辑完成，提交按钮
		case R.id.reset_btn:
			if (StringUtil.isEmpty(et_yzm.getText().toString())) {
				ToastUtil.showBottomtoast(ResetPswA.this, "请输入验证码");
			} else if (StringUtil.isEmpty(et_psw.getText().toString())) {
				ToastUtil.showBottomtoast(ResetPswA.this, "请输入新密码");
			} else if (et_psw
					.getText()
					.toString()
					.equals(et_again_psw.getText().toString())) {
				dialog_load.show();
				ResetPwsd();
			} else {
				ToastUtil.showBottomtoast(ResetPswA.this, "两次密码不一致");
			}
			break;
		}
	}

	/**
	 * Filled from the "mobile" extra in onCreate. AddMoblie sends this field, while ResetPwsd
	 * reads the extra again.
	 */
	private String mobile;

	/** 重新发送 验证码 */
	private void AddMoblie() {
		String url;

		url = Constants.INTER + "User/checkmobile?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", CodeUtil.Encode(mobile));
		requestParams.put("encrypt", "1");
		// Unlike the first step, this request carries no verification code or device id: only the
		// encoded mobile, "encrypt" and "fromPageType" set to "2".
		requestParams.put("fromPageType", "2");

		dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this,
				url, requestParams, new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							if (dialog_load.isShowing()) {
								dialog_load.dismiss();
							}
							// Status "2" and any unknown status only show the server's info and
							// leave tv_time enabled, so it can be tapped again. Only "1" disables
							// it and starts a new 60-second countdown.
							if ("2".equals(object.getString("status"))) {
								ToastUtil.showBottomtoast(ResetPswA.this, object.getString("info"));
							} else if ("1".equals(object.getString("status"))) {
								ToastUtil.showBottomtoast(ResetPswA.this, object.getString("info"));
								
								tv_time.setEnabled(false);
								tv_time.setTextColor(getResources().getColor(R.color.c_ccc));
								time = new TimeCount(60000, 1000);
								time.start();
							} else {
								ToastUtil.showBottomtoast(ResetPswA.this,
										object.getString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						ToastUtil.showBottomtoast(ResetPswA.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/** 重设密码 */
	private void ResetPwsd() {
		RequestParams params = new RequestParams();
		// uid and vid come straight from the extras that RegByPhoneA set after its checkmobile
		// call; user_token is read from the application's current mUser.
		params.put("uid", getIntent().getStringExtra("uid"));
		params.put("vid", getIntent().getStringExtra("vid"));
		params.put("client_id", Constants.client_id);
		params.put("user_token", BJApplication.getInstance().mUser.getUser_token());
		params.put("mobile",
				CodeUtil.Encode(getIntent().getStringExtra("mobile")));
		// The code and the password both go through CodeUtil.Encode with "encrypt" set to "1",
		// whereas the first step sent its image code unencoded.
		params.put("code", CodeUtil.Encode(et_yzm.getText().toString()));
		params.put("pw", CodeUtil.Encode(et_psw.getText().toString()));
		params.put("encrypt", "1");

		dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this,
				Constants.INTER + "User/ResetPw?", params,
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// Here the dialog is dismissed before parsing, so a malformed reply still
						// closes it and then shows the parse-failure toast.
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							// The server's info is shown whatever the status; only "1" goes on to
							// close screens.
							ToastUtil.showBottomtoast(ResetPswA.this,
									object.getString("info"));
							if ("1".equals(object.getString("status"))) {
								// Closes the earlier registration and reset screens by class name
								// so they are not left on the back stack, and finishes this screen
								// last.
								ActivityManager.finishByActivityName(NewReg.class
										.getName());
								
								ActivityManager.finishByActivityName(RegByPhoneA.class
										.getName());
								
								// The "username" prefill for LoginA is the mobile extra; this step
								// is skipped when the flow began in the Me module.
								if (!fromMy) {
									startActivity(new Intent(
											getApplication(),
											LoginA.class).putExtra(
													"username",
													getIntent().getStringExtra("mobile")));
								}
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ResetPswA.this, "解析数据失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						ToastUtil.showBottomtoast(ResetPswA.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
            // The label shows the whole seconds left minus one: 59998 ms left gives 59 - 1 = 58,
            // shown as "58s". With between 1000 and 1999 ms left the value is 0, so the label
            // turns blue, shows the resend text and is enabled again. onFinish does nothing, so
            // this tick is what unlocks resending.
            if (millisUntilFinished/1000-1 == 0) {
            	tv_time.setTextColor(getResources().getColor(R.color.c_new_blue));
				tv_time.setText("重新验证");
				tv_time.setEnabled(true);
				
				return;
			}
			tv_time.setText(millisUntilFinished / 1000 - 1 + "s");
            
		}
	}

	/** 计时器 */
	private TimeCount time;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Uses the same keyboard rule as RegByPhoneA: a press outside the focused EditText hides
		// the soft keyboard, and the event is passed on in either case.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev) && v.getWindowToken() != null) {
				// 收起键盘事件
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 是否收起键盘
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// 获得当前焦点是不是一个编辑框
		try {
			if (v != null && (v instanceof EditText)) {

				// 编辑框左上角的坐标
				int[] l = { 0, 0 };

				v.getLocationInWindow(l);

				// 计算自己距离边界的位置
				int left = l[0];
				int top = l[1];
				int bottom = top + v.getHeight();
				// The comparisons are strict, so a touch exactly on the field's edge counts as
				// outside and hides the keyboard.
				int right = left + v.getWidth();
				// 判断当做的点击事件是不是发生在不应该收起的区域
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					// 保留当前的编辑框
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * These three callbacks exist only to satisfy the TextWatcher interface; each one does
	 * nothing.
	 */
	public void afterTextChanged(Editable arg0) {
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
