/*
 * On every resume the screen loads a new picture code image, keyed by device id. Next checks that
 * the mobile has exactly 11 digits and that a code was typed before addMobile posts. Status "2"
 * shows the already-registered dialog. Status "1" opens RegByInfo. Any other status clears the
 * code, loads a new image and shows the server's info text. fromMy decides whether the login link
 * opens LoginA, and is passed on to RegByPhoneA.
 */
package com.dalribex.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.CodeUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;

import org.json.JSONObject;

/**
 * 注册: the registration entry. The same form as RegByPhoneA (mobile and picture code, layout
 * member_reg_new); "User/addmobile" registers the mobile, then RegByInfo takes the member's data
 * with the uid and token it returns. A mobile that is already registered offers login or a new
 * password (RegByPhoneA, given the mobile as "usermobile").
 */
public class NewReg extends BaseActivity implements View.OnClickListener {

	@IocView(id = R.id.reg_back)
	Button btn_back;
	@IocView(id = R.id.reg_tell)
	MyEditText myet_tellphone;
	@IocView(id = R.id.reg_remind)
	TextView tv_remind;
	@IocView(id = R.id.tv_title)
	TextView tv_title;
	@IocView(id = R.id.reg_next)
	Button btn_next;
	@IocView(id = R.id.tv_login)
	TextView tv_login;
	@IocView(id = R.id.verify_tell)
	EditText verify_tell;
	@IocView(id = R.id.verify_image)
	ImageView verify_image;

	EditText et_tellphone;
	private AlertDialog dialog_reg;
	private ImageDownloader mAbImageDownloader;
	private ActivityDialog dialog_load;
	private boolean fromMy; // 是否从我模块过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_reg_new);
		// The code image is requested at 300 by 200, type 1, with verfy_default shown when loading
		// fails.
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setErrorImage(R.drawable.verfy_default);
		// Defaults to false when the starting intent has no "fromMy" extra.
		fromMy = getIntent().getBooleanExtra("fromMy", false);
		dialog_load = Loading.transparentLoadingDialog(this);
		// Every read of the mobile number goes through this inner EditText of the MyEditText.
		et_tellphone = myet_tellphone.getEditext();
		et_tellphone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });// 手机号限制11位
		et_tellphone.setHint(R.string.reg_phone_hint);
		et_tellphone.setInputType(InputType.TYPE_CLASS_NUMBER);
		myet_tellphone.setLeftDrawImageId(R.drawable.member_login_user);
		tv_title.setText("注册");
		String remind = "注册即表示同意《注册服务协议》";
		SpannableString span = new SpannableString(remind);
		// The span runs from "《" to the end. In this 15-character string "《" is at index 7, so
		// characters 7 to 14, the agreement title, become the link.
		span.setSpan(new TextViewURLSpan(), remind.indexOf("《"), remind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_remind.setText(span);
		tv_remind.setMovementMethod(LinkMovementMethod.getInstance());
		// Built once and shown only when addmobile answers status "2".
		dialog_reg = new AlertDialog.Builder(this).setMessage("该手机号已注册")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Carries the typed mobile to the login screen as "username".
						startActivity(new Intent(NewReg.this, LoginA.class).putExtra("username", et_tellphone.getText().toString()));
						ActivityManager.finishCurrent();
					}
				}).setNegativeButton("找回密码", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(NewReg.this, RegByPhoneA.class).putExtra("usermobile", et_tellphone.getText().toString())
								.putExtra("fromMy", fromMy));
					}
				}).create();
		btn_back.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		verify_image.setOnClickListener(this);
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onResume() {
		// Refreshing on every resume means returning from any later screen shows a new code, not
		// one the server may already have used.
		getVerfyUrl();
		super.onResume();
	}

	/** 获取验证码图片 */
	private void getVerfyUrl() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("udid", SystemUtils.getDeviceId());
		// The value is the current milliseconds followed by a number from 1 to 1000. For example,
		// 1700000000000 and random 0.4 give "1700000000000401", so each image URL differs.
		requestParams.put("d", System.currentTimeMillis() + String.valueOf((int) (Math.random() * 1000 + 1)));
		mAbImageDownloader.display(verify_image, Constants.INTER + "Verify/Index?" + ParamsUtil.getParams(requestParams));
	}

	/** 注册手机号 */
	private void addMobile() {
		dialog_load.show();
		RequestParams requestParams = new RequestParams();
		// The mobile is sent encoded by CodeUtil.Encode, with encrypt "1" sent alongside it.
		requestParams.put("mobile", CodeUtil.Encode(et_tellphone.getText().toString()));
		requestParams.put("encrypt", "1");
		requestParams.put("verifyCode", verify_tell.getText().toString());
		requestParams.put("udid", SystemUtils.getDeviceId());
		requestParams.put("from", Constants.qudaoId);
		// The pending request is attached to dialog_load.
		dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "User/addmobile?",
				requestParams, new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						// Both callbacks dismiss the dialog only if it is still showing.
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						try {
							JSONObject object = new JSONObject(content);
							// status is compared as a string, so a body without "status" throws
							// and falls into the empty catch, leaving the screen unchanged.
							if ("2".equals(object.getString("status"))) {
								dialog_reg.show();
							} else if ("1".equals(object.getString("status"))) {
								Intent intent = new Intent(getApplicationContext(), RegByInfo.class);
								intent.putExtra("mobile", et_tellphone.getText().toString());
								intent.putExtra("uid", object.getString("uid"));
								// optString and optInt make token "" and is_recommended 0 when the
								// response lacks them; uid is required.
								intent.putExtra("token", object.optString("token"));
								intent.putExtra("is_recommended", object.optInt("is_recommended"));
								startActivity(intent);
							} else {
								// A failed attempt clears the typed code and loads a new image, so
								// the user must read a fresh code.
								verify_tell.setText("");
								getVerfyUrl();
								ToastUtil.showBottomtoast(NewReg.this, object.getString("info"));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (dialog_load.isShowing()) {
							dialog_load.dismiss();
						}
						// Network failure only shows a toast; the typed code and image stay as
						// they are.
						ToastUtil.showBottomtoast(NewReg.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_back:
			ActivityManager.finishCurrent();
			break;
		case R.id.tv_login:
			// Opened from the login screen, "login" only returns there.
			if (!fromMy) {
				// When fromMy is true, the screen just closes without opening LoginA.
				startActivity(new Intent(NewReg.this, LoginA.class).putExtra("frommainpage", true));
			}
			ActivityManager.finishCurrent();
			break;
		case R.id.verify_image:
			getVerfyUrl();
			break;
		case R.id.reg_next:
			// The length filter caps input at 11 digits, so only a shorter number fails here. For
			// example, 10 digits shows "手机号长度有误".
			if (et_tellphone.getText().toString().length() != 11) {
				ToastUtil.showBottomtoast(NewReg.this, "手机号长度有误");
			} else if (StringUtil.isEmpty(verify_tell.getText().toString())) {
				ToastUtil.showBottomtoast(NewReg.this, "请输入验证码");
			} else {
				addMobile();
			}
			break;
		}
	}

	/** 协议链接 */
	private class TextViewURLSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the agreement link in c_new_blue with no underline.
			ds.setColor(getResources().getColor(R.color.c_new_blue));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// Opens the agreement page screen.
			startActivity(new Intent(getApplicationContext(), RegServiceA.class));
		}
	}
}
