/*
 * Runs the first step of a password reset: the user enters a mobile number and the text from a
 * verification image fetched from Verify/Index, and the screen posts both to User/checkmobile. A
 * fresh image is loaded on every resume and on each tap of the image. The server's status either
 * opens ResetPswA with the returned uid and vid or clears the code and reloads the image. A press
 * outside a focused text field hides the soft keyboard. The shared url and requestParams fields
 * are rebuilt by each image load and each submit.
 */
package com.dalribex.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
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
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class RegByPhoneA extends BaseActivity implements View.OnClickListener {

	@IocView(id = R.id.reg_back)
	Button btn_back;

	// EditText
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

	EditText et_tellphone;

	private Dialog dialog_reg;
	// 输入验证码
	@IocView(id = R.id.verify_tell)
	EditText verify_tell;
	// 验证码图片
	@IocView(id = R.id.verify_image)
	ImageView verify_image;

	/**
	 * Set up once in onCreate for 300 by 200 images of type 1, with R.drawable.verfy_default as
	 * the error image; getVerfyUrl reuses it for every reload.
	 */
	private ImageDownloader mAbImageDownloader = null;
	private ActivityDialog dialog_load;
	private String uid;
	private String vid;
	/**
	 * Read from the launching intent's "fromMy" extra, defaulting to false; it decides whether
	 * tv_login opens LoginA, and it is passed on to ResetPswA.
	 */
	private boolean fromMy; // 是否从我模块过来的

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_reg_new);
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setErrorImage(R.drawable.verfy_default);
		fromMy = getIntent().getBooleanExtra("fromMy", false);
		// et_tellphone is the inner EditText of the MyEditText wrapper; every later read or write
		// of the phone number goes through it.
		et_tellphone = myet_tellphone.getEditext();
		et_tellphone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });// 手机号限制11位
		et_tellphone.setBackgroundColor(getResources().getColor(R.color.c_fff));
		et_tellphone.setHint(R.string.reg_phone_hint);
		// onClick only checks that the number is exactly 11 characters long, so this filter and
		// the numeric keyboard are what keep the input to digits of that length.
		et_tellphone.setInputType(InputType.TYPE_CLASS_NUMBER);
		myet_tellphone.setLeftDrawImageId(R.drawable.member_login_user);

		dialog_load = Loading.transparentLoadingDialog(this);
		MobclickAgent.onEvent(this, "reset_pswd_count");
		
		// The hint set here replaces the R.string.reg_phone_hint hint set a few lines above.
		tv_title.setText("重设密码");
		tv_remind.setText("请输入您注册时填写的手机号，我们会发给您一条验证码短信，请注意查收");
		et_tellphone.setHint("请输入手机号码");

		// 如果有记录的手机号
		String mobile = getIntent().getStringExtra("usermobile");
		// An explicit "usermobile" extra wins; otherwise the number saved under the preference key
		// "uerMobile" is shown, or an empty field if none is saved.
		if (mobile != null) {
			et_tellphone.setText(mobile);
		} else {
			et_tellphone.setText(BJApplication.getPerferenceUtil()
					.getNokeyString("uerMobile", ""));
		}

		// 设置click监听
		btn_back.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		verify_image.setOnClickListener(this);// 点图片换验证码
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onResume() {
		// Because the fetch happens here rather than in onCreate, a new image is loaded each time
		// the screen comes back to the foreground, for example after returning from ResetPswA.
		getVerfyUrl();
		super.onResume();
	}

	/**
	 * 获取验证码图片
	 */
	private void getVerfyUrl() {
		// Without a connection the current image stays in place and only a toast is shown.
		if (!SystemUtils.isConnected(RegByPhoneA.this)) {
			ToastUtil.showBottomtoast(RegByPhoneA.this, "未检测到网络,请稍后再试");
			return;
		}
		requestParams = new RequestParams();
		requestParams.put("udid", SystemUtils.getDeviceId());
		// The "d" value is the time in milliseconds with a random integer from 1 to 1000 appended
		// as text, not added: 123456 and 57 give "12345657". This makes each image request URL
		// distinct.
		requestParams.put("d", System.currentTimeMillis()+String.valueOf((int) (Math.random()*1000+1)));

		mAbImageDownloader.display(
				verify_image,
				Constants.INTER + "Verify/Index?"
						+ ParamsUtil.getParams(requestParams));
	}

	/**
	 * 调转接口
	 */
	private void AddMoblie(String string, RequestParams requestParams) {
		// The returned request is handed to dialog_load, which the caller has already shown; both
		// callbacks dismiss it. string is the full endpoint URL and requestParams the body to
		// post.
		dialog_load.setRequest(BJApplication.getHttpClientProcessor().post(
				this, string, requestParams, new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(content);
							if (dialog_load.isShowing()) {
								dialog_load.dismiss();
							}
							// The server's "status" picks the branch. "2" shows dialog_reg, or the
							// server's "info" when no dialog_reg has been created. "1"
							// opens ResetPswA with uid, vid and the typed mobile. Any other status
							// clears the typed code, loads a new image and shows the server's
							// "info".
							if ("2".equals(object.getString("status"))) {
								if (dialog_reg != null) {
									dialog_reg.show();
								} else {
									ToastUtil.showBottomtoast(RegByPhoneA.this,
											object.optString("info"));
								}
							}

							else if ("1".equals(object.getString("status"))) {
								ToastUtil.showBottomtoast(RegByPhoneA.this,
										object.getString("info"));
								// uid and vid are kept in fields and forwarded to ResetPswA, which
								// sends them back along with the new password.
								uid = object.getString("uid");
								vid = object.getString("vid");
								Intent intent = new Intent(
										getApplicationContext(), ResetPswA.class);
								intent.putExtra("uid", uid);
								intent.putExtra("fromMy", fromMy);
								intent.putExtra("vid", vid);
								intent.putExtra("mobile", et_tellphone.getText().toString());
								startActivity(intent);
							} else {
								verify_tell.setText("");
								getVerfyUrl();
								ToastUtil.showBottomtoast(RegByPhoneA.this,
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
						// Every transport failure gets the same fixed network toast; the image is
						// not reloaded and the typed code is kept.
						ToastUtil.showBottomtoast(RegByPhoneA.this,
								"宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 编辑框点击空白收键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN is checked, so the keyboard decision is made once per gesture; super is
		// always called so the touch still reaches the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			// isShouldHideInput returns false for a null focus, so the short-circuit keeps v from
			// being dereferenced when nothing has focus.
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
			// When focus is on anything other than an EditText, the keyboard is never hidden.
			if (v != null && (v instanceof EditText)) {

				// 编辑框左上角的坐标
				int[] l = { 0, 0 };

				v.getLocationInWindow(l);

				// 计算自己距离边界的位置
				int left = l[0];
				int top = l[1];
				int bottom = top + v.getHeight();
				// Bounds are strict. For a field at (20, 100) that is 200 by 50 pixels, a touch at
				// (30, 120) keeps the keyboard, while a touch at (30, 160) or exactly on an edge
				// such as x = 20 hides it.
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
		// Also reached when the lookup throws, because the exception is caught and ignored.
		return false;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.reg_back:
			// 关闭当前界面
			ActivityManager.finishCurrent();
			break;
		case R.id.tv_login:

			// The login screen is started, with "frommainpage" set, only when the flow did not
			// start in the Me module; in both cases this screen closes.
			if (!fromMy) {
				startActivity(new Intent(RegByPhoneA.this, LoginA.class)
						.putExtra("frommainpage", true));
			}
			ActivityManager.finishCurrent();
			break;
		case R.id.verify_image:
			getVerfyUrl();
			break;
		case R.id.reg_next:
			// A number of any other length stops here, before the code field is checked.
			if (et_tellphone.getText().toString().length() == 11) {
				if (StringUtil.isEmpty(verify_tell.getText().toString())) {
					ToastUtil.showBottomtoast(RegByPhoneA.this, "请输入验证码");
				} else {
					dialog_load.show();
					// A new RequestParams replaces the one built for the image. The mobile goes
					// through CodeUtil.Encode with "encrypt" set to "1", while the verification
					// code and device id are sent unencoded.
					requestParams = new RequestParams();
					requestParams.put("mobile",
							CodeUtil.Encode(et_tellphone.getText().toString()));
					requestParams.put("encrypt", "1");
					requestParams.put("verifyCode", verify_tell.getText()
							.toString());
					requestParams.put("udid", SystemUtils.getDeviceId());
					url = Constants.INTER + "User/checkmobile?";
					AddMoblie(url, requestParams);
				}
			} else {
				ToastUtil.showBottomtoast(RegByPhoneA.this, "手机号长度有误");
			}
			break;

		}
	}

	/**
	 * Shared by getVerfyUrl and onClick. Each of them assigns a new RequestParams before use, so
	 * values from an earlier request are not carried into the next.
	 */
	String url = null;
	RequestParams requestParams = new RequestParams();

	/**
	 * 内部类实现ClickableSpan点击链接文字事件
	 *
	 */
	private class TextViewURLSpan extends ClickableSpan{
		
		/**
		 * Draws the link text in R.color.c_new_blue with no underline; tapping it opens
		 * RegServiceA.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.c_new_blue));
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			NBSEventTrace.onClickEvent(widget);
			Intent mIntent = new Intent(getApplicationContext(),RegServiceA.class);
			startActivity(mIntent);
		}
	}

}
