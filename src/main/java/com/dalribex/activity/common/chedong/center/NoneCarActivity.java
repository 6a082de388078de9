/*
 * Shows a screen for users without a listed car: three panels each open a fixed web page in
 * UrlIntentDefaultActivity, and a button starts the car publishing flow through toFache. The
 * static toFache resets shared publishing state before it launches CarInfoActivity, so other
 * screens can use it too. The other base-class hooks are empty, and the lifecycle overrides report
 * to the monitoring agent before calling super.
 */
package com.dalribex.activity.common.chedong.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.CarInfoActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.my.HttpUntil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NoneCarActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface
{
	private RelativeLayout none_car_btn1;
	private RelativeLayout none_car_btn2;
	private RelativeLayout none_car_btn3;
	private Button rent_car;
	/**
	 * Reassigned on every gotoInternet call; it is not read anywhere else in this class.
	 */
	private Intent intent;

	@Override
	public int bindLayout()
	{
		return R.layout.chedong_none_car;
	}

	@Override
	public boolean isLogin()
	{
		// Returns false to the base class's login check for this screen.
		return false;
	}

	@Override
	public void initView(View view)
	{
		initTitle();
		// Set after initTitle so this fixed text replaces whatever title that call applied.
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
	public void doBusiness(Context mContext)
	{
	}

	@Override
	public void doConnect(Context mContext)
	{
	}

	@Override
	public void resume(Context mContext)
	{
	}

	@Override
	public void destroy(Context mContext)
	{
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId())
		{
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
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 去内部网页
	 * 
	 * @param uri
	 *            地址
	 */
	@Override
	public void gotoInternet(String uri)
	{
		intent = new Intent(NoneCarActivity.this, UrlIntentDefaultActivity.class);
		// An empty address shows a network error toast instead, and the Intent built above is left
		// unused.
		if (!HttpUntil.isEmpty(uri))
		{
			intent.putExtra("url", uri);
			startActivity(intent);
		} else
		{
			ToastUtil.showBottomtoast(NoneCarActivity.this, "网络异常!访问网址失败");
		}
	}

	/**
	 * Clears CarInfoActivity.isUpdata and resets BJApplication.publishCarParams first, so the form
	 * opens from reset state rather than an earlier draft. Only an Activity context starts the
	 * screen, because startActivityForResult needs one; any other Context only gets the reset and
	 * returns.
	 */
	public static void toFache(final Context mActivity)
	{
		CarInfoActivity.isUpdata = false;
		BJApplication.publishCarParams.reset();

		Intent intent = new Intent(mActivity, CarInfoActivity.class);
		if (mActivity instanceof Activity)
		{
			// isNewUser true and request code 1500 reach CarInfoActivity and the caller's
			// onActivityResult.
			intent.putExtra("isNewUser", true);
			((Activity) mActivity).startActivityForResult(intent, 1500);
		}
	}


	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		// Each lifecycle override reports to NBSEventTraceEngine or NBSApplicationStateMonitor
		// before calling super.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume()
	{
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
