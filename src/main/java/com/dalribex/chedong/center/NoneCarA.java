/*
 * Screen with three information rows and a rent button. Each row opens a fixed web page in
 * UrlIntentDefault by passing it as the "url" extra. The rent button goes through toFache, which
 * resets the publishing state and opens CarInfo for a result. The lifecycle hooks from
 * AbstractBaseActivity are left empty.
 */
package com.dalribex.chedong.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.BJApplication;
import com.dalribex.my.HttpUntil;
import com.dalribex.publish.CarInfo;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class NoneCarA extends AbstractBaseActivity implements View.OnClickListener {

	private RelativeLayout none_car_btn1, none_car_btn2, none_car_btn3;

	private Button rent_car;

	private Intent intent;

	@Override
	public int bindLayout() {
		return R.layout.chedong_none_car;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("爱驾出租");
		none_car_btn1 = (RelativeLayout) view.findViewById(R.id.none_car_btn1);
		none_car_btn2 = (RelativeLayout) view.findViewById(R.id.none_car_btn2);
		none_car_btn3 = (RelativeLayout) view.findViewById(R.id.none_car_btn3);
		rent_car = (Button) view.findViewById(R.id.rent_car);
		none_car_btn1.setOnClickListener(this);
		none_car_btn2.setOnClickListener(this);
		none_car_btn3.setOnClickListener(this);
		rent_car.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public void onClick(View v) {
		// The click is reported to the tracing agent before it is dispatched by id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.none_car_btn1:
			gotoInternet("http://m.carshare.example/uc/page/process");
			break;
		case R.id.none_car_btn2:
			gotoInternet("http://m.carshare.example/uc/page/earnings");
			break;
		case R.id.none_car_btn3:
			gotoInternet("http://m.carshare.example/uc/page/insurance");
			break;
		case R.id.rent_car:
			toFache(this);
			break;
		}
	}

	@Override
	public void gotoInternet(String uri) {
		// The intent field is replaced on every call. When the uri is empty, a toast is shown
		// instead and nothing starts.
		intent = new Intent(this, UrlIntentDefault.class);
		if (!HttpUntil.isEmpty(uri)) {
			intent.putExtra("url", uri);
			startActivity(intent);
		} else {
			ToastUtil.showBottomtoast(this, "网络异常!访问网址失败");
		}
	}

	/**
	 * The static form lets other screens start the same flow by passing their own context.
	 */
	public static void toFache(Context mActivity) {
		// The update flag and the shared publishing parameters are cleared first, so CarInfo
		// starts from a fresh state.
		CarInfo.isUpdata = false;
		BJApplication.publishCarParams.reset();
		Intent intent = new Intent(mActivity, CarInfo.class);
		// Only an Activity can start for a result. With any other context the reset still happens,
		// but no screen opens.
		if (mActivity instanceof Activity) {
			intent.putExtra("isNewUser", true);
			((Activity) mActivity).startActivityForResult(intent,
					1500);
		}

	}
}
