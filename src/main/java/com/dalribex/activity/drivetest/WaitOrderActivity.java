/*
 * Shows one drive-test order and keeps it current as it moves from dispatch through driving,
 * payment and completion, with the test_status extra choosing the starting screen. Each
 * Detail-family method sends a signed GET to DriveTest/Detail with orderId. When order_status
 * matches the state that method expects, it fills the driver, car and price views; otherwise it
 * removes a polling runnable, and Detail and DetailIng also switch to the next state's screen.
 * Three Handler/Runnable pairs repeat those fetches every 10 seconds, while the dispatch screen
 * uses GetRenterRequest, a background countdown thread and a self-reposting progress-bar Handler.
 * Fields such as time, mobile, car_model_id and pricePayForCoupons are written by responses and
 * read by the countdown, call, share and payment actions, and onDestroy cancels the pollers and
 * ends the countdown.
 */
package com.dalribex.activity.drivetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.WechatPay;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.view.pop.ShareTripPopUtil;
import com.dalribex.view.progressbar.RoundProgressBarWidthNumber;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是正在派单中的类
 */
@NBSInstrumented
public class WaitOrderActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface{
	/**
	 * Filled by the IocView injection from the c_head view, and handed to ShareTripPopUtil
	 * whenever the share icon is tapped.
	 */
	@IocView(id = R.id.c_head)
	private RelativeLayout actionBarRelativeLayout;
	/**
	 * Read from the intent. When it is empty and test_status matches none of the known states,
	 * initView loads nothing. GetRenterRequest parses it with Integer.valueOf, so it must hold a
	 * decimal integer whenever that path runs.
	 */
	private String requestId="";
	/**
	 * Overwritten by every successful Detail-family response from user_info, and read only by the
	 * call dialog, which skips the call while it is empty.
	 */
	private String mobile="";
	private String orderId="";
	/**
	 * Keeps the value from the intent and is never updated when polling moves the screen to
	 * another state, so the cancel-button branch in onClick always sees the starting status; 0
	 * when the extra is absent.
	 */
	private int test_status = 0;
	private TextView timeTips, numberTips, progressBarInfo;
	private RoundProgressBarWidthNumber progressBar;
	
	private Button changeBtn, tmpBtn1, tmpBtn2, tmpBtn3;
	
	private ImageView avatarImg,sexImg,zhIdImg, zhDriveImg;
	private TextView nameTxt, transmissionTxt, plate_noTxt;
	private Button paymyBtn;
	private TextView line2Txt, package_priceTxt,priceTxt,price1Txt,
	price2Txt,price3Txt,price4Txt,car_nameTxt,begin_timeTxt, addressTxt, 
	return_addressTxt;
	/**
	 * Written only by GetRenterRequest from order_test and not read back by other code here.
	 */
	private String return_addressStr = "";
	private String begin_timeStr = "";
	
	
	/**
	 * Seconds left on the dispatch countdown, shared between the UI thread and the TimeCountDown
	 * thread; most writes take the activity's lock. Any positive value keeps the countdown loop
	 * running, and success, failed, startTest and onDestroy set it to -1 so the loop exits after
	 * its current pass.
	 */
	volatile int time = 0;
	/**
	 * Created during field initialisation on the main thread, so runnables posted to it by the
	 * countdown thread run on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Rebuilt on every share tap, so each tap gets a fresh popup and completion listener.
	 */
	private ShareTripPopUtil sharePop;//分享使用
	@Override
	public int bindLayout() {
		return R.layout.activity_drivetest_waitorder;
	}
	/**
	 * Taken from user_info by each Detail-family response; stays empty until one succeeds, and is
	 * passed to ShareTripPopUtil.
	 */
	private String car_model_id="";//分享使用
	
	@Override
	public void initView(View view) {
		initTitle();
		findViewById(R.id.authorLayout).setVisibility(View.GONE);
		
		// The options field is static, so this rebuild is shared by all instances. nav_user covers
		// the empty-URI, failure and loading cases, and RGB_565 stores 2 bytes per pixel instead
		// of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.nav_user) // 设置图片Uri为空或是错误的时候显示的图片
				// resource or drawable
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.nav_user).showImageOnLoading(R.drawable.nav_user).bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置过得DisplayImageOption对象
		my_title.setText("正在派单");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("取消订单");
		my_title_right.setOnClickListener(this);
		// Extras are optional: each key is read only when present, so missing keys leave requestId
		// and orderId empty and test_status at 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("requestId")) {
				requestId = extras.getString("requestId");
			}
			if (extras.containsKey("test_status")) {
				test_status = extras.getInt("test_status");
			}
			if (extras.containsKey("orderId")) {
				orderId = extras.getString("orderId");
			}
		}

		avatarImg = (ImageView) findViewById(R.id.avatarImg);
		sexImg = (ImageView) findViewById(R.id.sexImg);
		zhIdImg = (ImageView) findViewById(R.id.zhIdImg);
		zhDriveImg = (ImageView) findViewById(R.id.zhDriveImg);

		nameTxt = (TextView) findViewById(R.id.nameTxt);
		transmissionTxt = (TextView) findViewById(R.id.transmissionTxt);
		plate_noTxt = (TextView) findViewById(R.id.plate_noTxt);

		paymyBtn = (Button) findViewById(R.id.paymyBtn);
		findViewById(R.id.shareImg).setOnClickListener(this);
		findViewById(R.id.phoneImg).setOnClickListener(this);
		paymyBtn.setOnClickListener(this);

		progressBar = (RoundProgressBarWidthNumber) findViewById(R.id.progressBar);
		timeTips = (TextView) findViewById(R.id.timeTips);
		numberTips = (TextView) findViewById(R.id.numberTips);
		progressBarInfo = (TextView) findViewById(R.id.progressBarInfo);

		changeBtn = (Button) findViewById(R.id.changeBtn);
		tmpBtn1 = (Button) findViewById(R.id.tmpBtn1);
		tmpBtn2 = (Button) findViewById(R.id.tmpBtn2);
		tmpBtn3 = (Button) findViewById(R.id.tmpBtn3);

		return_addressTxt = (TextView) findViewById(R.id.return_addressTxt);
		line2Txt = (TextView) findViewById(R.id.line2Txt);
		addressTxt = (TextView) findViewById(R.id.addressTxt);
		car_nameTxt = (TextView) findViewById(R.id.car_nameTxt);
		package_priceTxt = (TextView) findViewById(R.id.package_priceTxt);
		begin_timeTxt = (TextView) findViewById(R.id.begin_timeTxt);
		priceTxt = (TextView) findViewById(R.id.priceTxt);
		price1Txt = (TextView) findViewById(R.id.price1Txt);
		price2Txt = (TextView) findViewById(R.id.price2Txt);
		price3Txt = (TextView) findViewById(R.id.price3Txt);
		price4Txt = (TextView) findViewById(R.id.price4Txt);

		Log.e("test_status", ""+test_status);
		//订单的不同状态
		if (test_status == 10301){//已取消
			my_title.setText("订单详情");
			findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.orderLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
			findViewById(R.id.payLayout).setVisibility(View.GONE);
			DetailCancel();
		}else if (test_status == 10100){//待派单
			my_title.setText("订单详情");
			findViewById(R.id.orderLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.my_new_bartaction).setVisibility(View.VISIBLE);
			findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.payLayout).setVisibility(View.GONE);
			// A zero delay still defers the first Detail call to a later message-loop pass, after
			// initView has bound every view and listener below.
			handlerDetail.postDelayed(runnableDetail, 0);
		}else if (test_status == 20200){//进行
			my_title.setText("订单详情");
			findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
			findViewById(R.id.payLayout).setVisibility(View.GONE);
			findViewById(R.id.orderLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
			handlerDetailIng.postDelayed(runnableDetailIng, 0);
		} else if (test_status == 40200){//待支付
			my_title.setText("待支付");
			findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
			findViewById(R.id.payLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.orderLayout).setVisibility(View.GONE);
			findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
			DetailPay();
		} else if (test_status == 70200){//待支付(无套餐)
			my_title.setText("待支付");
			findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
			findViewById(R.id.payLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.orderLayout).setVisibility(View.GONE);
			findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
			paymyBtn.setEnabled(false);//无套餐不让点击
			// Polls with DetailPay, which handles only 40200 and ends this polling on any other
			// status. DetailPayNo below fills the 70200 view once.
			handlerDetailPay.postDelayed(runnableDetailPay, 0);
			DetailPayNo();
		}else if (test_status == 80200){//完成
			my_title.setText("已完成");
			findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
			findViewById(R.id.payLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.orderLayout).setVisibility(View.GONE);
			findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.payStyleLayout1).setVisibility(View.GONE);
			findViewById(R.id.payStyleLayout2).setVisibility(View.GONE);
			paymyBtn.setVisibility(View.GONE);
			DetailPayed();
		} else {
				// Without a requestId nothing is requested and the dispatch blocks keep their
				// layout defaults.
				if (!TextUtils.isEmpty(requestId)) {
					findViewById(R.id.authorLayout).setVisibility(View.GONE);
					findViewById(R.id.payLayout).setVisibility(View.GONE);
					findViewById(R.id.orderLayout).setVisibility(View.VISIBLE);

					GetRenterRequest();
				}
			}

		// Registered after the state branch, so these buttons respond whichever screen was chosen.
		changeBtn.setOnClickListener(this);
		tmpBtn1.setOnClickListener(this);
		tmpBtn2.setOnClickListener(this);
		tmpBtn3.setOnClickListener(this);
	}
	
	/**组件功能 - 待派单呼叫*/
	private void Detail(){
		// One polling pass for the awaiting-dispatch state, run from runnableDetail. A 10100
		// answer refreshes the author and order blocks. Any other order_status cancels the pending
		// repeat, and a 20200 answer also switches the screen to in-progress and starts
		// runnableDetailIng. This lets the page follow the order without being reopened.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "DriveTest/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// An empty body leaves every view unchanged, but polling continues because
				// runnableDetail has already reposted itself.
				boolean startGetRenterRequests = StringUtil.isEmpty(content);
				try {
					if (!startGetRenterRequests) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						// Answers whose status is not 1 are dropped silently; the next poll tries
						// again.
						if (thisStatus == 1) {
							int order_status = obj.optInt("order_status");
							if (order_status == 10100) {//待派单
								String user_info = obj.optString("user_info");
								// optString returns a nested object as its JSON text, which is
								// parsed again here. A JSONException from any of these nested
								// parses jumps to the catch below, so views set before the failure
								// keep their new values and later ones keep their old values.
								JSONObject user_infoObj = NBSJSONObjectInstrumentation.init(user_info);
								
								mobile = user_infoObj.optString("mobile");
								car_model_id = user_infoObj.optString("car_model_id");
								String imgUrl = user_infoObj.optString("avater");
								if (!StringUtil.isEmpty(imgUrl)) {
									AppContext.getInstance().getImageLoader().displayImage(imgUrl, avatarImg, options);
								}
								nameTxt.setText(user_infoObj.optString("name"));
								transmissionTxt.setText(user_infoObj.optString("transmission"));
								plate_noTxt.setText(user_infoObj.optString("plate_no"));
								// A sex value equal to "1" picks ic_sex_nan; any other value,
								// including a missing key, picks ic_sex_nv.
								if (user_infoObj.optString("sex").equals("1")) {
									sexImg.setImageResource(R.drawable.ic_sex_nan);
								} else {
									sexImg.setImageResource(R.drawable.ic_sex_nv);
								}
								// INVISIBLE rather than GONE keeps the badge's space, so the row
								// layout does not shift when verification changes.
								if (user_infoObj.optInt("identity_status") == 1) {
									zhIdImg.setVisibility(View.VISIBLE);
								} else {
									zhIdImg.setVisibility(View.INVISIBLE);
								}
								if (user_infoObj.optInt("driving_licence_status") == 1) {
									zhDriveImg.setVisibility(View.VISIBLE);
								} else {
									zhDriveImg.setVisibility(View.INVISIBLE);
								}
								String detail = obj.optString("detail");
								JSONObject detailObj = NBSJSONObjectInstrumentation.init(detail);
								
								// In this state the one-line description replaces line2Layout;
								// DetailIng does the reverse to show timer and distance.
								findViewById(R.id.line2Layout).setVisibility(View.GONE);
								line2Txt.setVisibility(View.VISIBLE);
								line2Txt.setText(detailObj.optString("desc"));
								progressBarInfo.setText(detailObj.optString("msg_tip"));				
								String order_public = detailObj.optString("order_public");
								JSONObject order_publicObj = NBSJSONObjectInstrumentation.init(order_public);
								package_priceTxt.setText("基本套餐" + order_publicObj.optString("package_price") + "元");
								addressTxt.setText(order_publicObj.optString("address"));
								return_addressTxt.setText(order_publicObj.optString("return_address"));
								car_nameTxt.setText(order_publicObj.optString("car_name"));
								Locale locale = Locale.getDefault();
								// Formats with the device's default locale and time zone, so the
								// same timestamp can show a different hour on devices in other
								// zones.
								SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", locale);
								// 指定一个日期
								long lcc_time = Long.valueOf(order_publicObj.optString("begin_time") + "000");
								Date d2 = new Date(lcc_time);
								String begin_timeStrTmp = sdf.format(d2); // 几月几日
								begin_timeTxt.setText(begin_timeStrTmp);
							} else {//干掉10100
								// runnableDetail reposts itself before this response arrives, so
								// this removes the already queued next poll and stops the loop.
								handlerDetail.removeCallbacks(runnableDetail);
								// Only 20200 hands over to another screen; any other status just
								// stops polling and leaves the current view.
								if (order_status == 20200) { //进行中
									my_title.setText("订单详情");									
									findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
									findViewById(R.id.payLayout).setVisibility(View.GONE);
									findViewById(R.id.orderLayout).setVisibility(View.VISIBLE);
									findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
									handlerDetailIng.postDelayed(runnableDetailIng, 0);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	/**组件功能 - 待开始呼叫  - （进行中）*/
	private void DetailIng(){
		// One polling pass for the in-progress state, run from runnableDetailIng. A 20200 answer
		// refreshes the driver, order, elapsed time and distance. Any other status cancels the
		// queued repeat, and a 40200 answer switches to the payment layout and calls DetailPay
		// once without starting its poller.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "DriveTest/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean startGetRenterRequests = StringUtil.isEmpty(content);
				try {
					if (!startGetRenterRequests) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						if (thisStatus == 1) {
							int order_status = obj.optInt("order_status");
							if (order_status == 20200) { //进行中
								String user_info = obj.optString("user_info");
								JSONObject user_infoObj = NBSJSONObjectInstrumentation.init(user_info);
								
								mobile = user_infoObj.optString("mobile");
								car_model_id = user_infoObj.optString("car_model_id");

								String imgUrl = user_infoObj.optString("avater");
								if (!StringUtil.isEmpty(imgUrl)) {
									AppContext.getInstance().getImageLoader().displayImage(imgUrl, avatarImg, options);
								}
								nameTxt.setText(user_infoObj.optString("name"));
								transmissionTxt.setText(user_infoObj.optString("transmission"));
								plate_noTxt.setText(user_infoObj.optString("plate_no"));
								if (user_infoObj.optString("sex").equals("1")) {
									sexImg.setImageResource(R.drawable.ic_sex_nan);
								} else {
									sexImg.setImageResource(R.drawable.ic_sex_nv);
								}
								if (user_infoObj.optInt("identity_status") == 1) {
									zhIdImg.setVisibility(View.VISIBLE);
								} else {
									zhIdImg.setVisibility(View.INVISIBLE);
								}
								if (user_infoObj.optInt("driving_licence_status") == 1) {
									zhDriveImg.setVisibility(View.VISIBLE);
								} else {
									zhDriveImg.setVisibility(View.INVISIBLE);
								}
								
								String detail = obj.optString("detail");
								JSONObject detailObj = NBSJSONObjectInstrumentation.init(detail);
								String order_public = detailObj.optString("order_public");
								JSONObject order_publicObj = NBSJSONObjectInstrumentation.init(order_public);
								package_priceTxt.setText("基本套餐" + order_publicObj.optString("package_price") + "元");
								addressTxt.setText(order_publicObj.optString("address"));
								return_addressTxt.setText(order_publicObj.optString("return_address"));
								car_nameTxt.setText(order_publicObj.optString("car_name"));
								Locale locale = Locale.getDefault();
								SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", locale);
								// 指定一个日期
								long lcc_time = Long.valueOf(order_publicObj.optString("begin_time") + "000");
								Date d2 = new Date(lcc_time);
								String begin_timeStrTmp = sdf.format(d2); // 几月几日
								begin_timeTxt.setText(begin_timeStrTmp);
								// In-progress shows line2Layout with timer and distance and hides
								// the single description line and the tip that Detail used.
								progressBarInfo.setVisibility(View.GONE);
								findViewById(R.id.line2Layout).setVisibility(View.VISIBLE);
								line2Txt.setVisibility(View.GONE);
								
								// useTime is seconds formatted by secToTime, so 200 becomes
								// "03分20秒"; Html.fromHtml applies the orange colour to the value.
								String dealStatusStr1 = "已用时<font color=\"#FB7617\">" + secToTime(detailObj.optInt("useTime"));	
								timeTips.setText(Html.fromHtml(dealStatusStr1));
								timeTips.setTextSize(ViewUtil.px2sp(context, 70));
								// A missing travel_distance reads as 0 through optInt.
								numberTips.setText(Html.fromHtml("行驶<font color=\"#FB7617\">" + detailObj.optInt("travel_distance") + "</font>公里"));
							} else {//干掉20200
								// Cancels the next DetailIng poll that runnableDetailIng queued
								// before this response arrived.
								handlerDetailIng.removeCallbacks(runnableDetailIng);
								if (order_status == 40200) {//待支付
									my_title.setText("待支付");									
									findViewById(R.id.my_new_bartaction).setVisibility(View.GONE);
									findViewById(R.id.payLayout).setVisibility(View.VISIBLE);
									findViewById(R.id.orderLayout).setVisibility(View.GONE);
									findViewById(R.id.authorLayout).setVisibility(View.VISIBLE);
									DetailPay();									
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	/**组件功能 - 已取消呼叫  - （已取消）*/
	private void DetailCancel(){
		// Single fetch for a cancelled order. A 10301 answer fills the author and order blocks and
		// shows cancel_title in place of the description, with the tip hidden. Any other status
		// only removes runnableDetail's pending post.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "DriveTest/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean startGetRenterRequests = StringUtil.isEmpty(content);
				try {
					if (!startGetRenterRequests) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						if (thisStatus == 1) {
							int order_status = obj.optInt("order_status");
							if (order_status == 10301) {//已取消
								String user_info = obj.optString("user_info");
								JSONObject user_infoObj = NBSJSONObjectInstrumentation.init(user_info);
								
								mobile = user_infoObj.optString("mobile");
								car_model_id = user_infoObj.optString("car_model_id");

								String imgUrl = user_infoObj.optString("avater");
								if (!StringUtil.isEmpty(imgUrl)) {
									AppContext.getInstance().getImageLoader().displayImage(imgUrl, avatarImg, options);
								}
								nameTxt.setText(user_infoObj.optString("name"));
								transmissionTxt.setText(user_infoObj.optString("transmission"));
								plate_noTxt.setText(user_infoObj.optString("plate_no"));
								if (user_infoObj.optString("sex").equals("1")) {
									sexImg.setImageResource(R.drawable.ic_sex_nan);
								} else {
									sexImg.setImageResource(R.drawable.ic_sex_nv);
								}
								if (user_infoObj.optInt("identity_status") == 1) {
									zhIdImg.setVisibility(View.VISIBLE);
								} else {
									zhIdImg.setVisibility(View.INVISIBLE);
								}
								if (user_infoObj.optInt("driving_licence_status") == 1) {
									zhDriveImg.setVisibility(View.VISIBLE);
								} else {
									zhDriveImg.setVisibility(View.INVISIBLE);
								}
								
								String detail = obj.optString("detail");
								JSONObject detailObj = NBSJSONObjectInstrumentation.init(detail);
								findViewById(R.id.line2Layout).setVisibility(View.GONE);
								line2Txt.setVisibility(View.VISIBLE);
								line2Txt.setText(detailObj.optString("cancel_title"));
								progressBarInfo.setVisibility(View.GONE);
								
								String order_public = detailObj.optString("order_public");
								JSONObject order_publicObj = NBSJSONObjectInstrumentation.init(order_public);
								package_priceTxt.setText("基本套餐" + order_publicObj.optString("package_price") + "元");
								addressTxt.setText(order_publicObj.optString("address"));
								return_addressTxt.setText(order_publicObj.optString("return_address"));
								car_nameTxt.setText(order_publicObj.optString("car_name"));
								Locale locale = Locale.getDefault();
								SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", locale);
								// 指定一个日期
								long lcc_time = Long.valueOf(order_publicObj.optString("begin_time") + "000");
								Date d2 = new Date(lcc_time);
								String begin_timeStrTmp = sdf.format(d2); // 几月几日
								begin_timeTxt.setText(begin_timeStrTmp);

							} else {//干掉已取消
								handlerDetail.removeCallbacks(runnableDetail);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	/**组件功能 - 支付呼叫  - （待支付）*/
	private void DetailPay(){
		// Fetch for the awaiting-payment state, called directly or by runnableDetailPay. A 40200
		// answer fills the fee rows and stores the payable total for getPayData. Any other status
		// removes runnableDetailPay's queued repeat.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "DriveTest/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean startGetRenterRequests = StringUtil.isEmpty(content);
				try {
					if (!startGetRenterRequests) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						if (thisStatus == 1) {
							int order_status = obj.optInt("order_status");
							if (order_status == 40200) {//待支付
								String user_info = obj.optString("user_info");
								JSONObject user_infoObj = NBSJSONObjectInstrumentation.init(user_info);
								
								mobile = user_infoObj.optString("mobile");
								car_model_id = user_infoObj.optString("car_model_id");

								String imgUrl = user_infoObj.optString("avater");
								if (!StringUtil.isEmpty(imgUrl)) {
									AppContext.getInstance().getImageLoader().displayImage(imgUrl, avatarImg, options);
								}
								nameTxt.setText(user_infoObj.optString("name"));
								transmissionTxt.setText(user_infoObj.optString("transmission"));
								plate_noTxt.setText(user_infoObj.optString("plate_no"));
								if (user_infoObj.optString("sex").equals("1")) {
									sexImg.setImageResource(R.drawable.ic_sex_nan);
								} else {
									sexImg.setImageResource(R.drawable.ic_sex_nv);
								}
								if (user_infoObj.optInt("identity_status") == 1) {
									zhIdImg.setVisibility(View.VISIBLE);
								} else {
									zhIdImg.setVisibility(View.INVISIBLE);
								}
								if (user_infoObj.optInt("driving_licence_status") == 1) {
									zhDriveImg.setVisibility(View.VISIBLE);
								} else {
									zhDriveImg.setVisibility(View.INVISIBLE);
								}
								
								String detail = obj.optString("detail");
								JSONObject detailObj = NBSJSONObjectInstrumentation.init(detail);
								String price = detailObj.optString("price").replace("元", "");
								// The trailing 元 is stripped so the amount can go to the payment
								// request as a bare number: "35元" becomes "35", which priceTxt
								// shows as is and price4Txt shows as "35元".
								String total_fee = detailObj.optString("total_fee").replace("元", "");
								priceTxt.setText(total_fee);
								price1Txt.setText(detailObj.optString("price"));
								price2Txt.setText(detailObj.optString("out_mile_fee")+"元");
								price3Txt.setText(detailObj.optString("out_time_fee")+"元");
								price4Txt.setText(total_fee+"元");

								// getPayData sends this as the amount. Until a 40200 or 70200
								// answer arrives it stays empty.
								pricePayForCoupons = total_fee;
								String total_fee2 = detailObj.optString("total_fee");
								String coupon_fee = detailObj.optString("coupon_fee");//优惠卷
							} else {//干掉40200
								handlerDetailPay.removeCallbacks(runnableDetailPay);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**组件功能 - 无套餐待支付呼叫  - （无套餐待支付）*/
	private void DetailPayNo(){
		// Single fetch for the awaiting-payment state without a package. A 70200 answer fills the
		// same fee rows as DetailPay and stores the payable total. Any other status removes
		// runnableDetail's pending post.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "DriveTest/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean startGetRenterRequests = StringUtil.isEmpty(content);
				try {
					if (!startGetRenterRequests) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						if (thisStatus == 1) {
							int order_status = obj.optInt("order_status");
							if (order_status == 70200) {
								String user_info = obj.optString("user_info");
								JSONObject user_infoObj = NBSJSONObjectInstrumentation.init(user_info);
								
								mobile = user_infoObj.optString("mobile");
								car_model_id = user_infoObj.optString("car_model_id");

								String imgUrl = user_infoObj.optString("avater");
								if (!StringUtil.isEmpty(imgUrl)) {
									AppContext.getInstance().getImageLoader().displayImage(imgUrl, avatarImg, options);
								}
								nameTxt.setText(user_infoObj.optString("name"));
								transmissionTxt.setText(user_infoObj.optString("transmission"));
								plate_noTxt.setText(user_infoObj.optString("plate_no"));
								if (user_infoObj.optString("sex").equals("1")) {
									sexImg.setImageResource(R.drawable.ic_sex_nan);
								} else {
									sexImg.setImageResource(R.drawable.ic_sex_nv);
								}
								if (user_infoObj.optInt("identity_status") == 1) {
									zhIdImg.setVisibility(View.VISIBLE);
								} else {
									zhIdImg.setVisibility(View.INVISIBLE);
								}
								if (user_infoObj.optInt("driving_licence_status") == 1) {
									zhDriveImg.setVisibility(View.VISIBLE);
								} else {
									zhDriveImg.setVisibility(View.INVISIBLE);
								}
								
								String detail = obj.optString("detail");
								JSONObject detailObj = NBSJSONObjectInstrumentation.init(detail);
								String price = detailObj.optString("price").replace("元", "");
								String total_fee = detailObj.optString("total_fee").replace("元", "");
								priceTxt.setText(total_fee);
								price1Txt.setText(detailObj.optString("price"));
								price2Txt.setText(detailObj.optString("out_mile_fee")+"元");
								price3Txt.setText(detailObj.optString("out_time_fee")+"元");
								price4Txt.setText(total_fee+"元");

								pricePayForCoupons = total_fee;
								String total_fee2 = detailObj.optString("total_fee");
								String coupon_fee = detailObj.optString("coupon_fee");//优惠卷
							} else {//干掉70200
								handlerDetail.removeCallbacks(runnableDetail);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}
	
	/**组件功能 - 已完成呼叫  - （支付成功）*/
	private void DetailPayed(){
		// Single fetch for a completed order. An 80200 answer fills the author block and fee rows.
		// The headline priceTxt shows price with 元 removed, while price4Txt shows total_fee
		// exactly as received.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = Constants.INTER + "DriveTest/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean startGetRenterRequests = StringUtil.isEmpty(content);				
				try {
					if (!startGetRenterRequests) {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						if (thisStatus == 1) {
							int order_status = obj.optInt("order_status");
							if (order_status == 80200) {//完成
								String user_info = obj.optString("user_info");
								JSONObject user_infoObj = NBSJSONObjectInstrumentation.init(user_info);
								
								mobile = user_infoObj.optString("mobile");
								car_model_id = user_infoObj.optString("car_model_id");

								String imgUrl = user_infoObj.optString("avater");
								if (!StringUtil.isEmpty(imgUrl)) {
									AppContext.getInstance().getImageLoader().displayImage(imgUrl, avatarImg, options);
								}
								nameTxt.setText(user_infoObj.optString("name"));
								transmissionTxt.setText(user_infoObj.optString("transmission"));
								plate_noTxt.setText(user_infoObj.optString("plate_no"));
								if (user_infoObj.optString("sex").equals("1")) {
									sexImg.setImageResource(R.drawable.ic_sex_nan);
								} else {
									sexImg.setImageResource(R.drawable.ic_sex_nv);
								}
								if (user_infoObj.optInt("identity_status") == 1) {
									zhIdImg.setVisibility(View.VISIBLE);
								} else {
									zhIdImg.setVisibility(View.INVISIBLE);
								}
								if (user_infoObj.optInt("driving_licence_status") == 1) {
									zhDriveImg.setVisibility(View.VISIBLE);
								} else {
									zhDriveImg.setVisibility(View.INVISIBLE);
								}
								
								String detail = obj.optString("detail");
								JSONObject detailObj = NBSJSONObjectInstrumentation.init(detail);
								String price = detailObj.optString("price").replace("元", "");
								priceTxt.setText(price);
								price1Txt.setText(detailObj.optString("price"));
								price2Txt.setText(detailObj.optString("out_mile_fee")+"元");
								price3Txt.setText(detailObj.optString("out_time_fee")+"元");
								price4Txt.setText(detailObj.optString("total_fee"));

								String total_fee2 = detailObj.optString("total_fee");
								String coupon_fee = detailObj.optString("coupon_fee");//优惠卷
							} else {//干掉完成
								handlerDetail.removeCallbacks(runnableDetail);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**组件功能 - 正在派单呼叫  - （待派单）*/
	private void GetRenterRequest(){
		// Loads the dispatch screen from DriveTest/GetRenterRequest. It is first called from
		// initView and then every ten countdown ticks by TimeCountDown. A status-1 answer starts
		// or refreshes the countdown through daoJiShi, resets the progress bar, and fills the
		// order summary, tip, count of notified owners and timer text. Any other status shows the
		// server's info text as a toast.
		loadDialog.show();
		RequestParams params = new RequestParams();
		// The server receives requestId as an int here, while RenterCancelRequest sends the same
		// id as a string.
		params.put("requestId", Integer.valueOf(requestId).intValue());
		String url = Constants.INTER + "DriveTest/GetRenterRequest?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean startGetRenterRequests = StringUtil.isEmpty(content);
				
				try {
					if (!startGetRenterRequests) {

						JSONObject obj = NBSJSONObjectInstrumentation.init(content);

						// 获取各种状态，决定递归还是展示订单
						int thisStatus = obj.optInt("status");
						Log.e("thisStatus", thisStatus+"");
						if (thisStatus == 1) {
							switch (thisStatus) {
								case -1:
									//显示这个界面的时候，请开启倒计时的功能
									daoJiShi(obj.optString("create_time"), obj.optString("current_time"));
									break;
								case 0:
									changeBtn.setVisibility(View.VISIBLE);
									my_title.setText("派单结束");
									break;
								case 1:
									//显示这个界面的时候，请开启倒计时的功能
									daoJiShi(obj.optString("create_time"), obj.optString("current_time"));
									break;
								case 2:
									//显示这个界面的时候，请开启倒计时的功能
									daoJiShi(obj.optString("create_time"), obj.optString("current_time"));
									break;
								case 5: // 等待接驾
									findViewById(R.id.line2Layout).setVisibility(View.GONE);
									line2Txt.setVisibility(View.VISIBLE);
									line2Txt.setText("等待接驾");
									my_title.setText("订单详情");
									success();
									break;
							}
							// Progress is time_diff_s divided by 18 with integer division: 900
							// gives 50, 1800 gives 100, and 17 gives 0. Non-positive values leave
							// the bar untouched.
							int time_diff_s = obj.optInt("time_diff_s");
							if (time_diff_s>0){
								progressBar.setProgress(time_diff_s/18);
								// isProgressBarHandler turns false as soon as the first update
								// message is handled, so repeated responses start the
								// self-reposting decrement chain once and afterwards only reset
								// the bar's value.
								if (isProgressBarHandler) {
									progressBarHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
								}
							}
							//bottom infos
							String order_test = obj.optString("order_test");
							JSONObject order_testObj = NBSJSONObjectInstrumentation.init(order_test);
							car_nameTxt.setText(order_testObj.optString("car_name"));
							begin_timeStr = order_testObj.optString("begin_time");
							return_addressStr = order_testObj.optString("return_address");
							
							// The literal 随便转转 is shown as it is. Anything else is URL-decoded as
							// UTF-8, so "a%20b" or "a+b" shows as "a b". UTF-8 is always supported
							// by Java, so the fallback initial value is kept only if decoding
							// throws.
							if(return_addressStr.equals("随便转转")){
								return_addressTxt.setText(return_addressStr);
							}else{
								String urlDeCode = "随便转转";
								try {
									urlDeCode = URLDecoder.decode(return_addressStr,"UTF-8");
								} catch (UnsupportedEncodingException e) {
								}
								return_addressTxt.setText(urlDeCode);
							}
							addressTxt.setText(order_testObj.optString("address"));
							car_nameTxt.setText(order_testObj.optString("car_name"));
							package_priceTxt.setText("基本套餐" + order_testObj.optString("package_price") + "元");

							Locale locale = Locale.getDefault();
							SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", locale);
							// Same seconds-to-milliseconds step as the Detail methods: begin_time
							// "120" becomes 120000 ms.
							long lcc_time = Long.valueOf(begin_timeStr + "000");
							Date d2 = new Date(lcc_time);
							String begin_timeStrTmp = sdf.format(d2); // 几月几日
							begin_timeTxt.setText(begin_timeStrTmp);
							String tip1Str = obj.optString("tip1");
							progressBarInfo.setText(tip1Str);
							String dealStatusStr2 = obj.optString("msg");// 车东
							// 取出花括号中的车东人数
							String[] dealStatusStrAry2 = dealStatusStr2.split("[{]");
							dealStatusStrAry2 = dealStatusStrAry2[1].split("[}]");
							String dealStatusStr1 = "已通知<font color=\"#FB7617\">" + dealStatusStrAry2[0] + "</font>位车东";
							numberTips.setText(Html.fromHtml(dealStatusStr1));
							// Shows the server's time_diff_s once; when the countdown thread is
							// running it overwrites this text every second.
							timeTips.setText(secToTime(time_diff_s));
						} else {
							ToastUtil.showBottomtoast(context, obj.optString("info"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * Sets the countdown length to create_time minus current_time in seconds, so a create_time 300
	 * s after current_time gives 300. It starts the TimeCountDown thread only while the
	 * TimeCountDown flag is still true. The thread clears that flag, so later calls from repeated
	 * GetRenterRequest responses only reset time for the running loop.
	 */
	private void daoJiShi(String create_time, String current_time) {
		synchronized (this) {
			time = getTimeInterval(create_time, current_time);
		}
		if (TimeCountDown) {
			mTimeCountDown = new TimeCountDown();
			new Thread(mTimeCountDown).start();
		}
	}

	/**
	 * Formats seconds for display. Non-positive input gives "00分00秒". Under one hour it gives
	 * minutes and seconds: 200 becomes "03分20秒". From one hour up it gives hours and minutes and
	 * drops seconds: 3725 becomes "01小时02分". Above 99 hours, that is from 360000 s, the text is
	 * fixed at "99小时59分".
	 */
	public static String secToTime(int time) {
	    String timeStr = "";
	    int hour = 0;
	    int minute = 0;
	    int second = 0;
	    if (time <= 0)
	        return "00分00秒";
	    else {
	        minute = time / 60;
	        if (minute < 60) {
	            second = time % 60;
	            timeStr = unitFormat(minute) + "分" + unitFormat(second)+"秒";
	        } else {
	            hour = minute / 60;
	            if(hour > 99)
	                return "99小时59分";
	            minute = minute % 60;
	            second = time - hour * 3600 - minute * 60;
	            timeStr = unitFormat(hour) + "小时" + unitFormat(minute) + "分";
	        }
	    }
	    return timeStr;
	}
	
	 /**
	  * Pads only 0 to 9 to two digits: 7 becomes "07". 123 stays "123" and -3 stays "-3".
	  */
	 public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

	/**
	 * Parses both strings as yyyy-MM-dd HH:mm:ss in the default locale and zone and returns data
	 * minus current_time in whole seconds. If either fails to parse, the result is 0, so
	 * daoJiShi's countdown loop exits at once.
	 */
	public static int getTimeInterval(String data, String current_time) {
		int returnInterval = 0;
		Locale locale = Locale.getDefault();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
		try {
			DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
			Date d1 = df2.parse(current_time);
			Date d2 = sdf.parse(data);
			// 毫秒差换算成秒
			returnInterval = (int) ((d2.getTime() - d1.getTime()) / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnInterval;

	}
	
	/**
	 * Splits the seconds into three space-separated two-digit fields. Despite the variable names,
	 * they hold the hour within the day, the minute within the hour and the second: 125 becomes
	 * "00 02 05". Negative input returns a single word with no spaces, which the countdown
	 * runnables detect by the split length.
	 */
	public static String getInterval(int endTimeStr) {
		String txt;
		if (endTimeStr >= 0) {
			long days = endTimeStr % (24 * 60 * 60) / 3600;
			long hours = endTimeStr % 3600 / 60;
			long minutes = endTimeStr % 60;
			txt = getTwoLength(days) + " " + getTwoLength(hours) + " " + getTwoLength(minutes);
		} else {
			txt = "已结束";
		}
		return txt;
	}

	/**
	 * Adds a leading zero below 10, so 5 becomes "05" and 42 stays "42"; getInterval only passes
	 * non-negative values.
	 */
	private static String getTwoLength(final long data) {
		if (data < 10) {
			return "0" + data;
		} else {
			return "" + data;
		}
	}
	/**
	 * These base-class hooks have empty bodies; all setup and loading for this screen happen in
	 * initView.
	 */
	@Override
	public void doBusiness(Context mContext) {}

	@Override
	public void doConnect(Context mContext) {}

	@Override
	public void resume(Context mContext) {}
	
	@Override
	public void destroy(Context mContext) {}

	@Override
	public void onClick(final View view) {
		 // Every click is bracketed by the NBS enter and exit calls, so any new case must break
		 // rather than return to keep the pair balanced.
		 NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.shareImg://邀请好友
			sharePop = new ShareTripPopUtil(context, true, orderId,car_model_id, actionBarRelativeLayout, 1, 41, 0, 1);
			sharePop.getUrlAddress();
			// The completion message is routed through popuHandler, so the toast runs on the main
			// thread whichever thread reports completion.
			sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
				@Override
				public void onShareCompleted(int shareType, String errorMsg) {
					Message message = new Message();
					message.obj = errorMsg;
					popuHandler.sendMessage(message); // 通知更新
				}
			});
			break;
		case R.id.phoneImg://电话
			showMobileDialogIng();
			break;
		// For a 70200 order initView disables this button, so no payment request can start in that
		// state.
		case R.id.paymyBtn:
			getPayData();
			break;

			
			
		
		// tmpBtn1 to tmpBtn3 drive the local success, failed and simulated-test screens directly,
		// without any server call.
		case R.id.tmpBtn1:
			success();
			break;
		case R.id.tmpBtn2:
			failed();
			break;
		case R.id.tmpBtn3:
			startTest();
			break;
		case R.id.changeBtn:
			finish();
			break;
		// test_status 10100 shows a one-button notice that cancels nothing. Every other status
		// asks for confirmation and, if confirmed, sends RenterCancelRequest.
		case R.id.my_new_bartaction:
			if (test_status == 10100){//待派单按钮
				showCancleDialogEd();
			}else{
				showCancleDialogIng();
			}
			break;
		}
		 NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Created on the main thread during field initialisation; it shows the share result carried in
	 * msg.obj as a bottom toast.
	 */
	private Handler popuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tmpMag = (String) msg.obj;
			ToastUtil.showBottomtoast(context, tmpMag);
		}
	};
	private String pricePayForCoupons = "";
	/**
	 * Requests payment parameters from Pay2/GetOrderCarPool for this order, using the stored total
	 * as amount. On status 1 it starts WechatPay with the returned prepayid, noncestr, timestamp
	 * and sign, then records the order id and indexPay 5 on the BJApplication instance. Any other
	 * status shows the info text.
	 */
	public void getPayData() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("channel", "wxapp"); //微信支付
		params.put("amount", pricePayForCoupons);
		AppContext.getInstance().getRequestManager().get(context, Constants.INTER + "Pay2/GetOrderCarPool?", ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						// When ParamsUtil reports a login conflict for this response, processing
						// stops and nothing more is shown.
						if (ParamsUtil.isLoginByOtherActivityFinish(content, (Activity) context)) {
							return;
						}
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							// getInt and getString throw on missing keys, unlike the opt calls
							// used elsewhere; the broad catch below absorbs that and any parse
							// error.
							if (obj.getInt("status") == 1) {
								new WechatPay(WaitOrderActivity.this, obj.optString("prepayid"), obj.optString("noncestr"),
										obj.optInt("timestamp"), obj.optString("sign"), orderId).startPay();
								BJApplication.getInstance().orderId = orderId;
								BJApplication.getInstance().indexPay = 5;
							} else {
								ToastUtil.showBottomtoast(context, obj.getString("info"));

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						loadDialog.dismiss();
					}
				});
	}

	/**
	 * Builds the call-confirmation dialog. The custom layout is set after show() because
	 * AlertDialog installs its own content during show, which would otherwise replace this layout.
	 * mDialog is a shared field, so the listeners dismiss whichever dialog was opened last.
	 */
	private void showMobileDialogIng() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);

		TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);

		infoTxt.setText("拨打电话：" + mobile);
		okBtn.setText("拨打");
		cancleBtn.setText("取消");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				// An empty mobile, meaning no Detail response has arrived yet, closes the dialog
				// without dialing.
				if(!TextUtils.isEmpty(mobile)){
					SystemUtils.callPhone(WaitOrderActivity.this,mobile);
				}
				NBSEventTraceEngine.onClickEventExit();				
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();					
			}
		});
	}

	/**
	 * Used for orders awaiting dispatch. Its single button only closes the dialog and sends no
	 * cancel request.
	 */
	private void showCancleDialogEd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait_onebtn);
		
		window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();					

			}
		});
	}

	/**
	 * Confirmation for cancelling the request. Only the confirm button calls RenterCancelRequest,
	 * after dismissing the dialog; the other button just closes it.
	 */
	private void showCancleDialogIng() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);

		TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);

		infoTxt.setText("确定取消订单么，再等等说不定有惊喜哦...");
		okBtn.setText("残忍取消");
		cancleBtn.setText("再等等");

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				RenterCancelRequest();
				NBSEventTraceEngine.onClickEventExit();					
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();					
			}
		});
	}

	// 模拟开始测试
	private void startTest() {
		// Simulated in-progress screen with fixed texts. Setting time to -1 ends the countdown
		// loop at its next check, and removing MSG_PROGRESS_UPDATE breaks the progress decrement
		// chain, because each handled message is what posts the next one.
		synchronized (this) {
			time = -1;
		}
		my_title_right.setVisibility(View.VISIBLE);
		changeBtn.setVisibility(View.GONE);

		progressBarInfo.setText("温馨提示：请务必带驾照和身份证给车东查看");
		String dealStatusStr1 = "已用时<font color=\"#FB7617\">3分20秒</font>";
		timeTips.setText(Html.fromHtml(dealStatusStr1));
		numberTips.setVisibility(View.VISIBLE);
		String dealStatusStr2 = "行驶<font color=\"#FB7617\">30</font>公里";
		numberTips.setText(Html.fromHtml(dealStatusStr2));

		mHandler.removeCallbacks(mTimeCountDown);
		progressBarHandler.removeMessages(MSG_PROGRESS_UPDATE);
		progressBar.setProgress(0);
	}

	// 取消订单
	private void RenterCancelRequest() {
		// Sends requestId as a string to DriveTest/RenterCancelRequest. The server's info text is
		// always shown, and the activity closes only when status is 1.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("requestId", requestId);
		String url = Constants.INTER + "DriveTest/RenterCancelRequest?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				Log.e("content", content);
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				boolean closeNowRequest = StringUtil.isEmpty(content);
				if (!closeNowRequest) {
					try {
						JSONObject obj = NBSJSONObjectInstrumentation.init(content);
						ToastUtil.showBottomtoast(context, obj.optString("info"));
						if (obj.optInt("status") == 1) {
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	// 派单成功
	private void success() {
		// Dispatch-success screen. It stops the countdown and the progress chain, resets the bar
		// to 0, and keeps the cancel-order title action visible.
		synchronized (this) {
			time = -1;
		}
		my_title_right.setVisibility(View.VISIBLE);
		changeBtn.setVisibility(View.GONE);

		progressBarInfo.setText("温馨提示：请务必带驾照和身份证给车东查看");
		timeTips.setText("等待接驾");
		numberTips.setVisibility(View.GONE);

		mHandler.removeCallbacks(mTimeCountDown);
		progressBarHandler.removeMessages(MSG_PROGRESS_UPDATE);
		progressBar.setProgress(0);
	}
	
	// 派单失败
	private void failed() {
		// Dispatch-failure screen. It hides the cancel action, shows changeBtn so the user can
		// leave, resets the timer text and fills the bar to 100.
		synchronized (this) {
			time = -1;
		}
		my_title_right.setVisibility(View.GONE);
		changeBtn.setVisibility(View.VISIBLE);
		progressBarInfo.setText("抱歉，暂无车东响应订单");
		timeTips.setText("00分00秒");
		numberTips.setVisibility(View.VISIBLE);
		
		mHandler.removeCallbacks(mTimeCountDown);
		progressBarHandler.removeMessages(MSG_PROGRESS_UPDATE);
		progressBar.setProgress(100);
	}
	// 界面相关的-------------------------------------------------------------------------
	//倒计时的计时器变量
	private int mCount = 0;
	/**
	 * Runs on its own thread, started by daoJiShi. Each pass decrements time under the activity
	 * lock, posts a timer update, sleeps one second and posts another update. Every tenth pass it
	 * posts a GetRenterRequest refresh, so the first refresh comes about 10 s in. The loop exits
	 * once time is no longer positive, and the cleared flag keeps a second thread from starting in
	 * this activity.
	 */
	class TimeCountDown implements Runnable {
		@Override
		public void run() {
			TimeCountDown = false;
			while (time > 0) {
				mCount++;
				if (mCount == 10) {
					mCount = 0;
					mHandler.post(new Runnable() {
						public void run() {
							GetRenterRequest();
						}
					});
				}
				synchronized (WaitOrderActivity.this) {
					time--;
				}
				mHandler.post(new Runnable() {
					public void run() {
						String[] dealStatusStrAry = getInterval(time).split(" ");
						// A negative time makes getInterval return a single word, so the split has
						// one element and the update is skipped.
						if (dealStatusStrAry.length <= 1) {
							return;
						}
						String dealStatusStr1 = dealStatusStrAry[1]+"分"+dealStatusStrAry[2]+"秒";
						timeTips.setText(dealStatusStr1);
						// Both minute and second fields read 00 when time reaches 0, and the
						// screen then switches to the dispatch-ended state; setting time to -1
						// also makes the loop exit.
						if ("00".equals(dealStatusStrAry[1]) && "00".equals(dealStatusStrAry[2])) {
							time = -1;
							failed();
							changeBtn.setVisibility(View.VISIBLE);
							my_title.setText("派单结束");
						}
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A second update after the sleep refreshes the text with the value other threads
				// may have changed during the wait, such as the reset from a GetRenterRequest
				// response.
				mHandler.post(new Runnable() {
					public void run() {
						String[] dealStatusStrAry = getInterval(time).split(" ");
						if (dealStatusStrAry.length > 1) {
							String dealStatusStr1 = dealStatusStrAry[1]+"分"+dealStatusStrAry[2]+"秒";
							timeTips.setText(dealStatusStr1);
							if ("00".equals(dealStatusStrAry[1]) && "00".equals(dealStatusStrAry[2])) {
								time = -1;
								failed();
								changeBtn.setVisibility(View.VISIBLE);
								my_title.setText("派单结束");
							}
						}
					}
				});
			}
		}
	}
	
	// 界面相关的-------------------------------------------------------------------------
	private TimeCountDown mTimeCountDown;
	/**
	 * Shares its name with the inner class. It is true until the first countdown thread starts,
	 * and onDestroy also clears it.
	 */
	private boolean TimeCountDown = true;//计时器
	/**
	 * Static, so the options built by the latest initView apply to every instance of this
	 * activity.
	 */
	private static DisplayImageOptions options;
	private final static int MSG_PROGRESS_UPDATE = 0x110;
	private final static int MSG_PROGRESS_STOP = 0x111;
	/**
	 * Gate that lets GetRenterRequest start the progress decrement chain once; it is cleared by
	 * the first handled update and by onDestroy.
	 */
	private boolean isProgressBarHandler = true;
	/**
	 * MSG_PROGRESS_STOP fills the bar; every other message takes one point off and reposts itself
	 * after 18000 ms. Starting from 50, the bar reaches 0 after 50 × 18 s = 900 s. Returning false
	 * lets Handler.handleMessage run as well, which does nothing by default.
	 */
	private Handler progressBarHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_PROGRESS_STOP) {
				progressBar.setProgress(100);
			} else {
				isProgressBarHandler = false;
				int progress = progressBar.getProgress();
				progressBar.setProgress(--progress);
				progressBarHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 18000);
			}
			return false;
		}
	});
	/**
	 * Shared by the call and cancel dialogs; each new dialog replaces the reference the earlier
	 * listeners would dismiss.
	 */
	private AlertDialog mDialog;
	
	@Override
	protected void onDestroy() {
		// Clears the progress gate and the countdown flag, then sets time to -1 so the countdown
		// thread leaves its loop after the current sleep. It then drops every pending post on
		// mHandler, the progress chain and all three pollers, so no view updates arrive after
		// destruction.
		super.onDestroy();
		isProgressBarHandler = false;
		TimeCountDown = false;
		synchronized (this) {
			time = -1;
		}
		mHandler.removeCallbacksAndMessages(null);
		progressBarHandler.removeMessages(MSG_PROGRESS_UPDATE);
		mHandler.removeCallbacks(mTimeCountDown);
		handlerDetail.removeCallbacks(runnableDetail);
		handlerDetailIng.removeCallbacks(runnableDetailIng);
		handlerDetailPay.removeCallbacks(runnableDetailPay);
	}
	/**
	 * Each poller's run fetches first and then queues itself again in 10000 ms. It keeps going
	 * until removeCallbacks runs after that repost, which the response handlers and onDestroy do.
	 */
	final Handler handlerDetail = new Handler();
	Runnable runnableDetail = new Runnable() {
		@Override
		public void run() {
			Detail();
			handlerDetail.postDelayed(this, 10000);//正在派单
		}
	};
	/**
	 * Same self-repeating 10 s pattern for the in-progress fetch, stopped by DetailIng on a status
	 * change or by onDestroy.
	 */
	final Handler handlerDetailIng = new Handler();
	Runnable runnableDetailIng = new Runnable() {
		@Override
		public void run() {
			DetailIng();
			handlerDetailIng.postDelayed(this, 10000);//进行中
		}
	};
	/**
	 * Same 10 s pattern for the payment fetch; DetailPay removes it on any non-40200 answer, and
	 * onDestroy removes it too.
	 */
	final Handler handlerDetailPay = new Handler();
	Runnable runnableDetailPay = new Runnable() {
		@Override
		public void run() {
			DetailPay();
			handlerDetailPay.postDelayed(this, 10000);//待支付
		}
	};

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the post-create and post-resume events to the NBS engine by class name before
        // calling through to the framework.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
        
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
        
    }

    @Override
    public void onStart() {
        // onStart and onStop tell NBSApplicationStateMonitor the activity started or stopped,
        // keyed by the simple class name, before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
