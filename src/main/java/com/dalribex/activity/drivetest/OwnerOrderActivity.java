/*
 * Shows one drive-test request to a car owner and lets them accept it. initView reads data_id from
 * the intent and loads "DriveTest/CarOwnerDriveTestDetail". That fills the renter and trip views,
 * stores the guide link in url and starts the countdown from time.out. The release button posts
 * the same id to "DriveTest/CarOwnerAgree"; on status 1 it opens OwnerOrderDetailActivity with the
 * returned trade_id and finishes. The timer is cancelled when it reports stop, and again in
 * destroy.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.model.OwnerDrivetestDetail;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.TimerShowView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OwnerOrderActivity extends AbstractBaseActivity implements
	TraceFieldInterface {
    @IocView(id = R.id.user_img)
    private RoundImageView user_img;// 头像
    @IocView(id = R.id.user_name_text)
    private TextView user_name_text;// 用户名
    @IocView(id = R.id.user_grade_text)
    private TextView user_grade_text;// 用户等级
    @IocView(id = R.id.driving_experience_text)
    private TextView driving_experience_text;// 驾龄
    @IocView(id = R.id.test_drive_number_text)
    private TextView test_drive_number_text;// 试驾次数

    private OwnerDrivetestDetail mDetail;
    @IocView(id = R.id.sexImg)
    private ImageView sexImg;
    @IocView(id = R.id.zhIdImg)
    private ImageView zhIdImg;
    @IocView(id = R.id.car_from_text)
    private TextView car_from_text;
    @IocView(id = R.id.car_return_text)
    private TextView car_return_text;
    @IocView(id = R.id.price_text)
    private TextView price_text;
    @IocView(id = R.id.test_drive_time_text)
    private TextView test_drive_time_text;
    @IocView(id = R.id.releaseButton)
    private Button releaseButton;
    @IocView(id = R.id.basic_combo_text)
    private TextView basic_combo_text;// 基础套餐
    @IocView(id = R.id.overtime_cost_text)
    private TextView overtime_cost_text;// 超时费用
    @IocView(id = R.id.exceed_mileage_text)
    private TextView exceed_mileage_text;// 超公里费用
    @IocView(id = R.id.timer)
    private TimerShowView timer;// 倒计时

    /**
     * Static, but rebuilt each time initView runs.
     */
    private static DisplayImageOptions options;
    /**
     * Intent extra sent as requestCarId by both the detail request and the accept request.
     */
    private String data_id;
    /**
     * Set from the loaded detail; this class does not read it afterwards.
     */
    private String request_id;
    /**
     * Guide link, which stays null until the detail has loaded.
     */
    private String url;

    @Override
    public int bindLayout() {
	return R.layout.activity_drivetest_ownerorder;
    }

    @Override
    public void initView(View view) {
	initTitle();
	my_title.setText("待抢订单");
	my_title_right.setVisibility(View.VISIBLE);
	my_title_right.setText("新手引导");

	// Read once here; both requests rely on it.
	data_id = getIntent().getStringExtra("data_id");
	// 显示头像
	options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.nav_user)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnFail(R.drawable.nav_user)
		.showImageOnLoading(R.drawable.nav_user)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

	my_title_right.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	    	NBSEventTraceEngine.onClickEventEnter(v, this);
		// Before the detail arrives, url is still null and the guide screen gets a null extra.
		startActivity(new Intent(context,
			UrlIntentDefault.class)
			.putExtra("url", url));
		NBSEventTraceEngine.onClickEventExit();
	    }
	});
	getData();
	releaseButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		PanicBuying();
		NBSEventTraceEngine.onClickEventExit();
	    }
	});

	// When the timer reports that it has stopped, it is cancelled explicitly.
	timer.setTimerShowListener(new TimerShowView.TimerShowListener() {

	    @Override
	    public void onStop() {
		timer.timerCancel();
	    }
	});
    }

    /**
     * 初始化数据
     */
    private void getData() {
	// The dialog is closed in both callbacks, except that a success response flagged as a login
	// redirect leaves it showing.
	loadDialog.show();
	RequestParams req = new RequestParams();
	req.put("requestCarId", data_id);
	AppContext
		.getInstance()
		.getRequestManager()
		.get(context,
			Constants.INTER + "DriveTest/CarOwnerDriveTestDetail?",
			ParamsUtil.getSignParams("get", req),
			new BaseCallback() {

			    @Override
			    public void onSuccess(String s) {
				if (loadDialog.isShowing()) {
				    loadDialog.dismiss();
				}
				if (!ParamsUtil.isLoginByOtherActivity(s,
					OwnerOrderActivity.this)) {
				    // A body without the detail or its renter and drive_test parts is skipped
				    // and nothing is shown.
				    mDetail = (OwnerDrivetestDetail) Json2Util
					    .parserJson2Object(s,
						    OwnerDrivetestDetail.class);
				    if (mDetail == null || mDetail.renter == null
					    || mDetail.drive_test == null) {
					return;
				    }

				    AppContext.getInstance().getImageLoader()
					    .displayImage(mDetail.renter.avater, user_img,
						    options);

				    // 显示用户名
				    user_name_text.setText(mDetail.renter.name);
				    // 用户等级
				    user_grade_text.setText(mDetail.renter.level);
				    // 设置驾龄
				    driving_experience_text
					    .setText(mDetail.renter.drive_age);

				    // 设置测试数
				    test_drive_number_text
					    .setText("试驾"
						    + mDetail.renter.drive_test_count
						    + "次");
				    // Any value other than "1" shows the female icon.
				    if (mDetail.renter.sex.equals("1")) {// 性别
					// 男
					sexImg.setImageResource(R.drawable.ic_sex_nan);
				    } else {// 女
					sexImg.setImageResource(R.drawable.ic_sex_nv);
				    }
				    // Fills the guide link that the title-bar click sends.
				    url=mDetail.link_newuser_url;
				    car_from_text
					    .setText(mDetail.drive_test.address);
				    car_return_text
					    .setText(mDetail.drive_test.to_address);

				    price_text
					    .setText(mDetail.drive_test.package_price);
				    test_drive_time_text
					    .setText(mDetail.drive_test.begin_time);

				    // Joins the two package limits into one line, e.g. 50 and 120 give
				    // "50公里或120分钟".
				    basic_combo_text
					    .setText(mDetail.drive_test.package_miles
						    + "公里或"
						    + mDetail.drive_test.package_minutes
						    + "分钟");

				    overtime_cost_text
					    .setText(mDetail.drive_test.out_time_unit_price);
				    exceed_mileage_text
					    .setText(mDetail.drive_test.out_mile_unit_price);

				    request_id = mDetail.drive_test.request_id;
				    if(mDetail.time != null){
					    // A positive out counts down to the grab in orange (mode 0); otherwise its
					    // absolute value is shown in grey as overtime (mode 1), e.g. -120 gives
					    // startTimer(120, 1, ...).
					    if (mDetail.time.out > 0) {// 开始抢单啦
						    timer.startTimer(mDetail.time.out, 0, "抢单倒计时",
								    context.getResources().getColor(R.color.orange));
						} else {// 超时啦
						    timer.startTimer(Math.abs(mDetail.time.out), 1, "超时",
								    context.getResources().getColor(R.color.c_999));
						}
					}
				}
			    }

			    @Override
			    public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
				    loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(OwnerOrderActivity.this,
					"宝亲!您的网络不给力哦");
			    }
			});

    }

    /**
     * 抢单
     */
    private void PanicBuying() {

	RequestParams requestParams = new RequestParams();
	requestParams.put("requestCarId", data_id);

	loadDialog.setRequest(AppContext
		.getInstance()
		.getRequestManager()
		.post(this, Constants.INTER + "DriveTest/CarOwnerAgree?",
			ParamsUtil.getSignParams("post", requestParams),
			new BaseCallback() {

			    @Override
			    public void onSuccess(String s) {
				// If the helper reports a login redirect, nothing else is done.
				if (ParamsUtil.isLoginByOtherActivityFinish(s, OwnerOrderActivity.this)) {
				    return;
				}
				JSONObject jsonObject;
				try {
				    jsonObject = NBSJSONObjectInstrumentation.init(s);
				    // Only status 1 counts as a successful grab; optString yields "" when trade_id
				    // is absent, so the detail screen may get an empty orderId.
				    if (jsonObject.getInt("status") == 1) {

					ToastUtil.showBottomtoast(OwnerOrderActivity.this,
						jsonObject.getString("info"));
					startActivity(new Intent(OwnerOrderActivity.this,
						OwnerOrderDetailActivity.class)
						.putExtra("orderId",
							jsonObject.optString("trade_id"))
						.putExtra("isBak", "0"));
					// Closes this screen so that going back does not return to an order already
					// taken.
					finish();
				    } else {
					if (loadDialog.isShowing()) {
					    loadDialog.dismiss();
					}
					ToastUtil.showBottomtoast(OwnerOrderActivity.this,
						jsonObject.getString("info"));

				    }
				} catch (JSONException e) {
				    // A body that is not JSON, or lacks status or info, shows a parse error toast.
				    ToastUtil.showBottomtoast(OwnerOrderActivity.this, "解析错误");
				}
			    }

			    @Override
			    public void onFailure(Throwable exception, String message) {

				if (loadDialog.isShowing()) {
				    loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(OwnerOrderActivity.this, "宝亲!您的网络不给力哦");
			    }
			}));

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
	// Cancels the countdown when the screen is destroyed.
	timer.timerCancel();
    }

    /**
     * The lifecycle hooks report the event to the tracing agent before calling the superclass.
     */
    public void onPostCreate(Bundle savedInstanceState) {
    	NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
    	super.onPostCreate(savedInstanceState);
    }
    public void onPostResume() {
    	NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
    	super.onPostResume();
    }
    @Override
    public void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    	super.onStart();
    }

    @Override
    public void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    	super.onStop();
    }
}
