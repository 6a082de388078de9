/*
 * Shows or sets the signed-in user's emergency contact phone number. onCreate builds the views and
 * fetches the current contact from User/OtherMobile; the reply chooses between an entry form
 * (number plus verification code) and a read-only view of the saved number. In read-only mode the
 * save button only switches to the form; in form mode it submits the number, the typed code and
 * the vid from the last code request to User/VerifyOtherMobileCode. A "4004" reply to the fetch
 * clears the login and routes through the handler to the login screen, and a successful login
 * brings control back through onActivityResult, which fetches again.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.util.CodeUtil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 紧急联系人页面
 */
public class RegEmergentPhone extends BaseActivity implements OnClickListener {
	private EditText reg_emergent_phone,reg_yzm;
	private TextView emergent_phone_info1,emergent_phone_info2,emergent_phone_label,display_emergent_phone;
	private Button btn_yzm,btn_save;
	private ActivityDialog loadingDialog;
	private LinearLayout reg_emergent_phone_region,display_emergent_phone_region;
	/**
	 * Set just before the verify request is sent and cleared in both of its callbacks, so taps on
	 * save while a submission is pending do nothing.
	 */
	private boolean isCommit = false;
	/**
	 * True while the saved number is displayed; it decides whether the save button opens the form
	 * or submits it.
	 */
	private boolean isModify = false;
	/**
	 * Holds the latest countdown started after a code is sent.
	 */
	private TimeCount time = null;
	//获取验证串
	private String vid = "";
	// 登录失效时提示并跳转登录页
	private Handler handler = new Handler() {
		// Runs on the main thread for messages posted from the fetch callback; what 2 carries the
		// server's "info" text for the expired-session toast.
		@Override
		public void handleMessage(Message msg) {
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				ToastUtil.showBottomtoast(RegEmergentPhone.this, msg.getData().getString("content"));
				Intent intent = new Intent(RegEmergentPhone.this, LoginA.class);
				// Request code 1 is the one onActivityResult checks before fetching the contact
				// again.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_emergent_phone);
		init();
		getRegistMobile();
		// Restores the vid saved by an earlier code request, so a commit after the activity is
		// recreated still sends it. The fetch started just above does not read vid.
		vid = BJApplication.getPerferenceUtil().getPerString("vid", "");
	}
	/**
	 * 
	 * 方法名称：init 
	 * 方法描述：初始化控件
	 */
	private void init() {
		initTitle();
		my_title.setText(R.string.emergent_phone_title);
		reg_emergent_phone_region = (LinearLayout) findViewById(R.id.reg_emergent_phone_region);
		display_emergent_phone_region = (LinearLayout) findViewById(R.id.display_emergent_phone_region);
		emergent_phone_label = (TextView) findViewById(R.id.emergent_phone_label);
		display_emergent_phone = (TextView) findViewById(R.id.display_emergent_phone);
		reg_emergent_phone = (EditText) findViewById(R.id.reg_emergent_phone);
		reg_yzm = (EditText) findViewById(R.id.reg_yzm);
		emergent_phone_info1 = (TextView) findViewById(R.id.tv_emergent_phone_info1);
		emergent_phone_info2 = (TextView) findViewById(R.id.tv_emergent_phone_info2);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_yzm.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		loadingDialog = Loading.transparentLoadingDialog(this);
	}
	/**
	 * 获取紧急联系人号码
	 */
	private void getRegistMobile() {
		RequestParams req = new RequestParams();
		// uid and iflogin come from the in-memory user, and the parameters are signed by
		// ParamsUtil for a GET.
		req.put("uid", BJApplication.getInstance().mUser.getUid());
		req.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		
		loadingDialog.show();
		String url = Constants.INTER+"User/OtherMobile?";
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", req),new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				try {
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					// Expired sessions are detected on the raw text before any parsing: both
					// "error_code" and "4004" must occur somewhere after the first character.
					if (content.indexOf("error_code") > 0 && content.indexOf("4004") > 0) {
						// The login state is cleared before the toast and redirect, so the login
						// screen starts from a signed-out user.
						BJApplication.getInstance().mUser.clearLogin();
						BJApplication.getMYIntance().isLogin = false;
						Message msg = new Message();
						Bundle bundle = new Bundle();
						try {
							JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
							bundle.putString("content",jsonObj.getString("info"));
							msg.setData(bundle);
							msg.what = 2;
							handler.sendMessage(msg);
						} catch (Exception e) {
							LogPushUtil.commitCrashLog(RegEmergentPhone.this, e);
						}
					} else {
						// Any missing key makes getString throw; the empty catch below swallows it
						// and leaves the views as they were, apart from the dialog being
						// dismissed.
						JSONObject json = NBSJSONObjectInstrumentation.init(content);
						String is_has_mobile = json.getString("is_has_mobile");
						String mobile =	json.getString("mobile");
						String remark_title = json.getString("remark_title");
						String remark_desc = json.getString("remark_desc");
						//判断用户是否有紧急联系人，
						/*
						 * is_has_mobile="0"代表用户没有设置紧急联系人，用户输入联系人号码还有验证码的界面，
						 *  is_has_mobile="1"代表用户已经有紧急联系人，显示紧急联系人号码
						 */
						if(is_has_mobile.equals("0"))
						{
							reg_emergent_phone_region.setVisibility(View.VISIBLE);
							display_emergent_phone_region.setVisibility(View.GONE);
							// has_mobile_reward is only read when no contact exists, so its
							// absence matters only in this branch.
							String phone_label = json.getString("has_mobile_reward");
							emergent_phone_label.setText(phone_label);
							btn_save.setText("保存");
							isModify = false;
						}else if(is_has_mobile.equals("1"))
						{
							reg_emergent_phone_region.setVisibility(View.GONE);
							display_emergent_phone_region.setVisibility(View.VISIBLE);
							display_emergent_phone.setText(mobile);
							btn_save.setText("修改");
							isModify = true;
						
						}
						emergent_phone_info1.setText(remark_title);
						// All spaces are removed from the description before it is shown.
						emergent_phone_info2.setText(remark_desc.replaceAll(" ",""));
					}
				} catch (Exception e) {}
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String data) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				ToastUtil.showBottomtoast(RegEmergentPhone.this, "宝亲!您的网络不给力哦");
			}

		}));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_yzm:
			getYZM();
			break;
		case R.id.btn_save:
			// In modify mode the first tap only reveals an empty form and resets the flag; a
			// second tap is needed to submit.
			if(isModify){
				isModify = false;
				reg_emergent_phone_region.setVisibility(View.VISIBLE);
				display_emergent_phone_region.setVisibility(View.GONE);
				btn_save.setText("保存");
			}else{
				doCommit();
			}
				
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getYZM() {
		String mobile = reg_emergent_phone.getText().toString();
		// Only emptiness is checked here; the number's format is left to the server.
		if (StringUtil.isEmpty(mobile)) {
			ToastUtil.showBottomtoast(this, "请输入紧急联系号码！");
		} else {
			RequestParams req = new RequestParams();
			req.put("uid", BJApplication.getInstance().mUser.getUid());
			req.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
			// The number is sent through CodeUtil.Encode rather than as typed; doCommit encodes it
			// the same way.
			req.put("mobile", CodeUtil.Encode(mobile));

			String url = Constants.INTER + "User/SendOtherMobileCode?";
			loadingDialog.show();
			loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", req),new BaseCallback() {

						@Override
						public void onSuccess(String content) {
							if(loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(content);
								String status = object.getString("status");
								// Status "1" means the code was sent: the reply's vid is kept for
								// doCommit, the button is locked and greyed, and the countdown
								// starts.
								if ("1".equals(status)) {
									vid = object.getString("vid");
									btn_yzm.setEnabled(false);
									btn_yzm.setBackgroundResource(R.drawable.c_selector_btn_gray);
									btn_yzm.setText("60s");
									// 60 * 1000 = 60000 ms in total with one tick every 1000 ms,
									// matching the "60s" label set just above.
									time = new TimeCount(60*1000, 1000);
									time.start();
									// Persisting the vid lets onCreate recover it if the page is
									// rebuilt before the code is entered.
									BJApplication.getPerferenceUtil().putPerString("vid", vid);
								} else if ("0".equals(status)) {
									String mes = object.getString("info");
									ToastUtil.showBottomtoast(RegEmergentPhone.this, mes);
								}else{
									ToastUtil.showBottomtoast(RegEmergentPhone.this, "获取验证码失败！");
								}
							} catch (Exception e) {}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							if(loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							ToastUtil.showBottomtoast(RegEmergentPhone.this, "宝亲!您的网络不给力哦");
						}

					}));
		}
	}
	/**
	 * 
	 * 方法名称：doCommit 
	 * 方法描述：提交
	 */
	private void doCommit() {
		// Guards against duplicate submissions; the flag is cleared only when a callback returns.
		if(!isCommit){
			final String mobile = reg_emergent_phone.getText().toString();
			String yzm = reg_yzm.getText().toString();
			if(StringUtil.isEmpty(mobile)){
				ToastUtil.showBottomtoast(this, "请输入紧急联系号码！");
			}else if(StringUtil.isEmpty(yzm)){
				ToastUtil.showBottomtoast(this, "请输入验证码！");
			}else{
				RequestParams params = new RequestParams();
				params.put("uid", BJApplication.getInstance().mUser.getUid());
				params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
				// vid ties this code to the earlier send request. It may be empty if no code was
				// requested since the preference was last written.
				params.put("vid", vid);
				params.put("mobile", CodeUtil.Encode(mobile));
				params.put("code", yzm);
				
				String url = Constants.INTER+"User/VerifyOtherMobileCode?";
				loadingDialog.show();
				// The flag is set only once validation passes, so a rejected empty field leaves
				// save usable.
				isCommit = true;
				loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							String status = jsonObject.getString("status");
							if(status.equals("1")){
								Intent data = new Intent();
								// The caller receives a masked form of the number from
								// SystemUtils.getHidePhone, not the raw input.
								data.putExtra("mobile", SystemUtils.getHidePhone(mobile));
								setResult(RESULT_OK, data);
								ToastUtil.showBottomtoast(RegEmergentPhone.this, jsonObject.getString("info"));
								// Closes this page through the shared activity stack after the
								// result is set, so the caller sees RESULT_OK with the extra.
								ActivityManager.finishCurrent();
							}else if("0".equals(status)){
								String mess = jsonObject.getString("info");
								ToastUtil.showBottomtoast(RegEmergentPhone.this, mess);
							}else{
								ToastUtil.showBottomtoast(RegEmergentPhone.this, "保存失败！");
							}
						} catch (Exception e) {
							// A reply that cannot be parsed or lacks "status" or "info" is
							// reported as a save failure.
							ToastUtil.showBottomtoast(RegEmergentPhone.this, "保存失败！");
						}
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						// Cleared on every path through onSuccess, including after the page has
						// been closed.
						isCommit = false;
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						isCommit = false;
						ToastUtil.showBottomtoast(RegEmergentPhone.this, "保存失败！");
					}

				}));
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login screen (request code 1) triggers a new fetch; a
		// cancelled login leaves the page as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				getRegistMobile();
				break;
			}
		}
	}
	/**
	 * Counts down the lock on the code button; onTick relabels the button each second and onFinish
	 * restores it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, enabled state and orange background that the successful send
			// replaced.
			btn_yzm.setText("重新验证");
			btn_yzm.setEnabled(true);
			btn_yzm.setBackgroundResource(R.drawable.c_selector_btn_orange);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Android sends the final onTick about a second before the end and can skip ticks, so
			// the button is re-enabled when the whole seconds left minus one reach zero. With
			// 60000 ms and a 1000 ms interval, the first tick shows "59s". onFinish also
			// re-enables the button, in case no tick makes the sum equal zero.
			if(millisUntilFinished/1000-1 == 0){
				btn_yzm.setText("重新验证");
				btn_yzm.setEnabled(true);
				btn_yzm.setBackgroundResource(R.drawable.c_selector_btn_orange);
			}else{
				// A tick with 45300 ms left gives 45300 / 1000 = 45, minus 1, so the label reads
				// "44s".
				btn_yzm.setText(millisUntilFinished / 1000 -1 + "s");
			}
		}
	}
}
