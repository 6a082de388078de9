/*
 * Shows a driver-recruitment invite screen. When the base activity calls doBusiness, it fetches a
 * banner image URL and a short link from the server and displays both. A logged-in user can type a
 * mobile number; if the number passes the format check, it is sent as an invitation request. Both
 * requests report the server's "info" text or a network-error toast. Tapping the top area hides
 * the soft keyboard.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明: 试驾招募推荐好友
 */
public class TestDrivecarOwnerRecommend extends AbstractBaseActivity implements View.OnClickListener {
	/**
	 * The two constants tell bindData which callback reached it: 0 for onFailure and 1 for
	 * onSuccess.
	 */
	private static final int CONNET_FAILED = 0x000;
	private static final int CONNET_SUCCESS = 0x001;

	private RelativeLayout rl_test_top;
	private ImageView iv_Banner;
	private EditText et_phone;
	private Button btn_send;
	/**
	 * Set from et_phone on each valid send tap and read by postInvitation when it builds the
	 * request, so it must be assigned before that call.
	 */
	private String mobile;
	private TextView tv_Link_Myself;
	private String bannerUrl;
	private String short_url;
	private ImageDownloader mAbImageDownloader;
	@Override
	public int bindLayout() {
		return R.layout.car_test_driver_recommend;
	}

	/**
	 * Besides binding views, this configures the banner downloader at 300 by 200 and uses the same
	 * placeholder drawable for the loading, error and no-image states.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("司机招募推荐好友");
		iv_Banner = (ImageView) findViewById(R.id.iv_recommend_Banner);
		rl_test_top = (RelativeLayout) findViewById(R.id.rl_test_top);
		et_phone = (EditText) findViewById(R.id.et_recommend_phone);
		btn_send = (Button) findViewById(R.id.btn_recommend_send);
		tv_Link_Myself = (TextView) findViewById(R.id.tv_recommend_link_myself);
		// Lets the user select and copy the short link that bindData writes into this view.
		tv_Link_Myself.setTextIsSelectable(true);
		btn_send.setOnClickListener(this);
		rl_test_top.setOnClickListener(this);
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
	}

	@Override
	public void doBusiness(Context mContext) {
		// The banner request is issued here through doConnect, which calls getData.
		doConnect(mContext);
	}

	@Override
	public void doConnect(Context mContext) {
		getData();
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.rl_test_top:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏输入法
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		case R.id.btn_recommend_send:// 登录才能发送
			// When the user is not logged in, the tap does nothing and shows no toast.
			if (BJApplication.getMYIntance().isLogin) {
				mobile = et_phone.getText().toString();
				// isPhone accepts only 11 digits that start with 1 followed by 3 to 9. For example
				// "13812345678" passes and is sent, while "12812345678" fails and shows the toast.
				if (isPhone(mobile)) {
					if (!mobile.isEmpty() && mobile.length() == 11) {
						postInvitation();
					}
				} else {
					ToastUtil.showBottomtoast(this, "请输入有效的手机号码");
				}
			}
			break;
		}
	}

	/**
	 * Uses unsigned parameters from ParamsUtil.getParams, unlike the signed invitation request,
	 * and hands the request to loadDialog.
	 */
	private void getData() {
		RequestParams req = new RequestParams();
		String url = Constants.INTER + "User/TestDriverRecommend?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getParams(req), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				// When isLoginByOtherActivity returns true, the response is dropped and nothing is
				// bound.
				if (ParamsUtil.isLoginByOtherActivity(content, TestDrivecarOwnerRecommend.this)) return;
				bindData(CONNET_SUCCESS, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				bindData(CONNET_FAILED, content);
			}
		}));
	}

	/**
	 * The parameter named failed carries either constant, not only the failure value.
	 */
	private void bindData(int failed, String content) {
		switch (failed) {
		case CONNET_FAILED:
			ToastUtil.showBottomtoast(this, "宝亲!您的网络不给力哦");
			break;
		case CONNET_SUCCESS:
			JSONObject object = null;
			// A successful but empty response leaves the screen unchanged and shows no toast.
			if (!StringUtil.isEmpty(content)) {
				try {
					object = NBSJSONObjectInstrumentation.init(content);
					// A nonzero status counts as success. If the status key is missing, getInt
					// throws and the catch below only prints the trace.
					if (object.getInt("status") != 0) {
						// optString yields an empty string when a key is absent, so the link view
						// is then cleared rather than left unchanged.
						bannerUrl = object.optString("banner");
						short_url = object.optString("short_url");
						tv_Link_Myself.setText(short_url);
						mAbImageDownloader.display(iv_Banner, bannerUrl);
					} else {
						ToastUtil.showBottomtoast(this, object.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	/**
	 * Sends the stored mobile as a signed GET parameter.
	 */
	private void postInvitation() {
		RequestParams req = new RequestParams();
		req.put("mobile", mobile);
		String url = Constants.INTER + "User/SendInviteMsg?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", req), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (ParamsUtil.isLoginByOtherActivity(content, TestDrivecarOwnerRecommend.this)) return;
				JSONObject object;
				if (!StringUtil.isEmpty(content)) {
					try {
						object = NBSJSONObjectInstrumentation.init(content);
						// Both branches toast the server's info text, so the user sees the
						// server's message whatever the status.
						if (object.getInt("status") != 0) {
							ToastUtil.showBottomtoast(TestDrivecarOwnerRecommend.this, object.getString("info"));
						} else {
							ToastUtil.showBottomtoast(TestDrivecarOwnerRecommend.this, object.getString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(TestDrivecarOwnerRecommend.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
	
	// 校验手机号格式
	private boolean isPhone(String inputText) {
		// Accepts 11 digits starting 13x to 19x, for example
		// "13812345678".
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(inputText);
		return m.matches();
	}
}
