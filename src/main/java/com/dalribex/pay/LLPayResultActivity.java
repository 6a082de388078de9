/*
 * Shows the outcome of a payment and decides where the user goes next. One of the two getInstance
 * factories builds the launch intent: the first carries isBackOrderDetail for order or rental
 * payments, and the second carries deviceStr for a device payment. doBusiness reads those extras
 * and sets the icon, message and button. For a successful device payment it locks the button for a
 * six-second TimeCount, whose onFinish calls startGetInstallationUrl to fetch the url field. A
 * click then opens that url in UrlIntentDefault, while every other case routes the click through
 * goBack.
 */
package com.dalribex.pay;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.OrderSubmitActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;

import org.json.JSONObject;

/**
 * 连连支付结果处理
 * 
 */
public class LLPayResultActivity extends AbstractBaseActivity {
	private ImageView icon_iv;
	private TextView content_tv, online_box_tv;
	private Button return_btn;
	private boolean isSuccess;
	private boolean isBackOrderDetail;
	/**
	 * orderOrRentId holds the orderId extra in every flow; OrderNo is filled from the same extra
	 * only when deviceStr is present, and it is the order number sent to the installation-URL
	 * request.
	 */
	private String orderOrRentId, OrderNo;
	private TimeCount time;
	private String price;
	private String deviceStr;
	/**
	 * Stays null until startGetInstallationUrl gets a response with status above zero, so clicks
	 * in the device flow do nothing before then.
	 */
	private String url;

	/**
	 * Multiplied by 1000 in doBusiness, giving a 6000 ms countdown that ticks every 1000 ms.
	 */
	private int timerNumber = 6;// 秒

	public static Intent getInstance(Context context, String price, boolean isSuccess,
			boolean isBackOrderDetail, String orderId) {
		Intent intent = new Intent(context, LLPayResultActivity.class);
		intent.putExtra("price", price);
		intent.putExtra("isBackOrderDetail", isBackOrderDetail);
		intent.putExtra("isSuccess", isSuccess);
		intent.putExtra("orderId", orderId);
		return intent;
	}

	/**
	 * Leaves isBackOrderDetail unset, so doBusiness reads its default false; a non-empty deviceStr
	 * is what selects the device flow everywhere else in the class.
	 */
	public static Intent getInstance(Context context, String price, boolean isSuccess,
			String deviceStr, String orderId) {
		Intent intent = new Intent(context, LLPayResultActivity.class);
		intent.putExtra("price", price);
		intent.putExtra("deviceStr", deviceStr);
		intent.putExtra("isSuccess", isSuccess);
		intent.putExtra("orderId", orderId);
		return intent;
	}

	public int bindLayout() {
		return R.layout.activity_pay_result;
	}

	public void initView(View view) {
		initTitle();
		my_title.setText("支付结果");
		icon_iv = (ImageView) findViewById(R.id.icon_pay_result_iv);
		content_tv = (TextView) findViewById(R.id.content_pay_result_tv);
		online_box_tv = (TextView) findViewById(R.id.content_online_box_tv);
		return_btn = (Button) findViewById(R.id.return_pay_result_btn);
	}

	@Override
	public void goBack() {
		// A device payment only closes the UrlIntentDefault screen. Otherwise the user goes to the
		// order detail (also closing OrderSubmitActivity) or to MineCar with the id as rentId, and
		// this screen finishes in every case.
		if (!TextUtils.isEmpty(deviceStr)) {
			ActivityManager.finishByActivityName(UrlIntentDefault.class.getName());
		} else {
			if (isBackOrderDetail) {
				Intent intent = OrderDetailActivity.getInstance(this, orderOrRentId);
				ActivityManager.finishByActivityName(OrderSubmitActivity.class.getName());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MineCar.class);
				intent.putExtra("rentId", orderOrRentId);
				startActivity(intent);
			}
		}
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
		ActivityManager.finishCurrent();
	}

	public void doConnect(Context mContext) {
	}

	public void doBusiness(Context mContext) {
		Intent intent = getIntent();
		isBackOrderDetail = intent.getBooleanExtra("isBackOrderDetail", false);
		isSuccess = intent.getBooleanExtra("isSuccess", false);
		price = intent.getStringExtra("price");
		orderOrRentId = intent.getStringExtra("orderId");
		deviceStr = intent.getStringExtra("deviceStr");
		if (!TextUtils.isEmpty(deviceStr)) {
			OrderNo = intent.getStringExtra("orderId");
		}
		if (isSuccess) {
			icon_iv.setImageResource(R.drawable.auth_email_pass);
			try {
				if (isBackOrderDetail) {
					// The prefix 您已成功支付 is six characters, so the indices 6 and 8 + length - 2
					// bracket exactly the price: for price "12.5" the range is 6 to 10. A null
					// price throws here, and the catch leaves the text unchanged.
					content_tv.setText(SpannableStr.colorAdaptableStr(6, 8 + price.length() - 2,
							"您已成功支付" + price + "元!", getResources().getColor(R.color.c_a6a6a6)));
				} else {
					content_tv
							.setText("若您是从【接单确认】页进入购买开户费，则需手动点击【我的座驾】左上角的【<】才能继续完成接单。");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return_btn.setText("返回");
			// The device flow replaces the message set above, since isBackOrderDetail is false
			// there and the earlier branch wrote the non-order text. The button starts grey and
			// unclickable, with a fixed "（5s）" label until the first tick rewrites it.
			if (!TextUtils.isEmpty(deviceStr)) {
				try {
					content_tv.setText(SpannableStr.colorAdaptableStr(6, 8 + price.length() - 2,
							"您已成功支付" + price + "元!", getResources().getColor(R.color.c_a6a6a6)));
					String installInfo = "（5s）";
					return_btn.setText("填写预约安装信息" + installInfo);
					int color = getResources().getColor(R.color.c_a6a6a6);
					return_btn.setBackgroundColor(color);
					return_btn.setClickable(false);
					time = new TimeCount(timerNumber * 1000, 1000);// 构造CountDownTimer对象
					time.start();// 开始计时
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			icon_iv.setImageResource(R.drawable.auth_email_error);
			content_tv.setText("支付失败");
			return_btn.setText("重新支付");
		}
		return_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only a successful device payment uses the fetched url; failures and the other
				// flows fall back to goBack, which is also where the 重新支付 button leads.
				if (isSuccess && !TextUtils.isEmpty(deviceStr)) {
					if (url != null) {
						Intent intent = new Intent(LLPayResultActivity.this, UrlIntentDefault.class);
						intent.putExtra("url", url);
						startActivity(intent);
						overridePendingTransition(R.anim.c_right_to_left_in,
								R.anim.c_right_to_left_out);
						ActivityManager.finishCurrent();
					}
				} else {
					goBack();
				}
			}
		});
	}

	public void resume(Context mContext) {
	}

	public void destroy(Context mContext) {
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {// 计时完毕
			return_btn.setClickable(true);
			return_btn.setBackgroundResource(R.drawable.c_selector_btn_line_orange);
			return_btn.setText("填写预约安装信息");
			// Runs once the countdown ends, so the request is sent only after the button is
			// re-enabled.
			startGetInstallationUrl(LLPayResultActivity.this, OrderNo);
		}

		public void onTick(long millisUntilFinished) {// 计时过程
			// Integer division drops the fraction, so 4300 ms left shows as 4s.
			return_btn.setText("填写预约安装信息（" + millisUntilFinished / 1000 + "s）");
		}
	}

	/**
	 * 获取预约安装信息地址
	 */

	public void startGetInstallationUrl(final Context context, final String orderNo) {
		// 添加请求参数param
		RequestParams params = new RequestParams();
		// The orderNo is signed by ParamsUtil.getSignParams and sent as a GET to
		// Box/GetInstallationUrl.
		params.put("orderNo", orderNo);
		BJApplication.getHttpClientProcessor().get(context,
				Constants.INTER + "Box/GetInstallationUrl?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					public void onSuccess(String content) {
						boolean isFinish = ParamsUtil.isLoginByOtherActivityFinish(content,
								LLPayResultActivity.this);
						// When isLoginByOtherActivityFinish returns true, the response body is
						// ignored.
						if (!isFinish) {
							try {
								JSONObject demoJson = new JSONObject(content);
								// A positive status reveals online_box_tv and stores the url, and
								// the text is replaced only when msg is non-empty; otherwise the
								// server's info message is toasted. Parse errors and network
								// failures are only printed, leaving url null.
								if (demoJson.getInt("status") > 0) {
									online_box_tv.setVisibility(View.VISIBLE);
									url = demoJson.getString("url");
									String msg = demoJson.getString("msg");
									if (!TextUtils.isEmpty(msg)) {
										online_box_tv.setText(msg);
									}
								} else {
									ToastUtil.showBottomtoast(LLPayResultActivity.this,
											demoJson.getString("info"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					public void onFailure(Throwable e, String error_msg) {
						e.printStackTrace();
					}
				});
	}
}
