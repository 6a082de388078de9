/*
 * Lets a member change their password: onCreate sets up three masked fields capped at 20
 * characters, MyClick validates them on submit, and ResetPwsd posts the encoded old and new
 * passwords as signed params. A loading dialog and the base activity's network gate bracket the
 * request. On status "1" the login state is dropped, the member info screen is closed and the
 * login screen opens. Tapping outside a focused text field hides the keyboard.
 */
package com.dalribex.member;

import android.content.Intent;
import android.os.Bundle;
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

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.my.MineInfoA;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePswA extends BaseActivity implements TextWatcher{
	@IocView(id = R.id.reset_psw_cuurent)
	MyEditText et_pwd_cuurent;
	@IocView(id = R.id.reset_psw)
	MyEditText myet_psw;
	@IocView(id = R.id.reset_again_psw)
	MyEditText myreset_again_psw;
	@IocView(click = "MyClick", id = R.id.reset_btn)
	Button btn_reset;
	EditText et_pwd, et_psw, et_again_psw;
	private ActivityDialog dialog_load;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_update_psw_new);
		initTitle();
		my_title.setText(R.string.update_title);
		dialog_load = Loading.transparentLoadingDialog(UpdatePswA.this);
		
		et_pwd = et_pwd_cuurent.getEditext();
		et_psw = myet_psw.getEditext();
		et_again_psw = myreset_again_psw.getEditext();
		// setFilters replaces each field's whole filter list, so typed text beyond 20 characters
		// is cut off.
		et_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		et_psw.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		et_again_psw.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		//设置hint文字提示
		et_pwd.setHint(R.string.current_pwd);
		et_psw.setHint(R.string.mineinfo_update_psw);
		et_again_psw.setHint(R.string.reset_again_psw);
		//设置密码样式，不可见
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_again_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		et_pwd_cuurent.setLeftDrawImageId(R.drawable.menber_login_password);
		myet_psw.setLeftDrawImageId(R.drawable.menber_login_password);
		myreset_again_psw.setLeftDrawImageId(R.drawable.menber_login_password);
		
		btn_reset.setSelected(false);
		btn_reset.setEnabled(true);
	}
	
	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	public void MyClick(View v) {
		switch (v.getId()) {
		case R.id.reset_btn:// 提交
			// Checks stop at the first failure: empty current password, empty new password, then a
			// mismatch with the repeat field; an empty repeat field with a non-empty new password
			// falls into the mismatch case.
			if (StringUtil.isEmpty(et_pwd.getText().toString())) {
				ToastUtil.showBottomtoast(this, "请输入当前密码");
				return;
			}

			if (StringUtil.isEmpty(et_psw.getText().toString())) {
				ToastUtil.showBottomtoast(this, "请输入新密码");
				return;
			}

			if (!et_psw.getText().toString().equals(et_again_psw.getText().toString())) {
				ToastUtil.showBottomtoast(this, "前后新密码输入不一致，请仔细检查");
				return;
			}

			MobclickAgent.onEvent(this, "MINE_info_modiPWD_commit");
			
			delayedClickable();
			// The request is sent only while isNetworkClickable is true; networkNotClickable runs
			// before sending and networkClickable runs in each callback, bracketing the pending
			// request.
			if(isNetworkClickable){
				networkNotClickable();
				dialog_load.show();
				ResetPwsd();
			}
			
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void ResetPwsd() {
		RequestParams params = new RequestParams();
		// password and passwordConfirm both carry the encoded text of et_psw, which MyClick has
		// already required to equal the repeat field.
		params.put("oldPwd", CodeUtil.Encode(et_pwd.getText().toString()));
		params.put("password", CodeUtil.Encode(et_psw.getText().toString()));
		params.put("passwordConfirm", CodeUtil.Encode(et_psw.getText().toString()));
		dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(UpdatePswA.this, Constants.INTER + "MemberUser/ChangePassword?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				// The dialog is dismissed and the gate reopened before parsing, so a malformed
				// reply still leaves the screen usable.
				if (dialog_load.isShowing())
					dialog_load.dismiss();
				networkClickable();
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
					// The server's info text is shown for every parsed reply, success or not; a
					// missing info or status key makes getString throw, which leads to the
					// parse-failure toast.
					ToastUtil.showBottomtoast(UpdatePswA.this, jsonObject.getString("info"));
					if ("1".equals(jsonObject.getString("status"))) {
						// Logout steps: clear the login flag, broadcast action "action" with
						// position 8, clear stored user data and the alias, then close MineInfoA
						// before opening LoginA.
						BJApplication.getMYIntance().isLogin = false;
						Intent intent = new Intent();
						intent.putExtra("position", 8);
						intent.setAction("action");
						sendBroadcast(intent);
						//清空用户数据
						BJApplication.getInstance().mUser.clearLogin();
						ParamsUtil.clearAlias();
						ActivityManager.finishByActivityName(MineInfoA.class.getName());
						Intent intent2 = new Intent();
						intent2.setClass(UpdatePswA.this, LoginA.class);
						startActivityForResult(intent2, 2000);// 第一个参数Intent类的,第二个参数区别用户是从哪触发 登录
						ActivityManager.finishCurrent();
					}
				} catch (Exception e) {
					ToastUtil.showBottomtoast(UpdatePswA.this, "解析数据失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (dialog_load.isShowing())
					dialog_load.dismiss();
				ToastUtil.showBottomtoast(UpdatePswA.this, "宝亲!您的网络不给力哦");
				networkClickable();
			}
		}));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event always goes on to super, so the tapped view
		// still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				if (v.getWindowToken() != null) {
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 焦点在输入框上且点击位置在输入框之外时，需要隐藏键盘
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// Example: a field at window position (40, 200) sized 600x100 spans x 40–640 and y
			// 200–300, so a touch at (100, 350) returns true; the strict comparisons count a touch
			// exactly on an edge as outside.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public boolean isLogin() {
		return false;
	}
}
