/*
 * Loads the online payment request for one rental order and lets the user either pay it or check
 * an appeal. initView reads the order id from the launching Intent, then doBusiness logs an
 * analytics event and calls doConnect. doConnect's response goes to preparePayData, which fills
 * the prompt and amount views, stores the offline id and builds a PayMethodDialog from the
 * server's list of pay methods. Tapping pay opens that dialog once it exists; tapping appeal calls
 * getApplyStatus, which sends both ids and hands the result to applyStatusWarn. The lifecycle
 * overrides report start, stop, post-create and post-resume to the monitoring agent before calling
 * super.
 */
package com.dalribex.activity.common.chedong.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.pay.PayMethodDialog;
import com.dalribex.config.Constants;
import com.dalribex.model.PayMethod;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付金额
 */
@NBSInstrumented
public class CarApplyOnlineActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface
{
	private static final String TAG = CarApplyOnlineActivity.class.getSimpleName();
	@IocView(id = R.id.car_applyonline_prompt_tv)
	private TextView promptTv;
	@IocView(id = R.id.car_applyonline_money_tv)
	private TextView applyMoneyTv;
	@IocView(id = R.id.car_applyonline_appeal_tv)
	private TextView appealTv;
	@IocView(id = R.id.car_applyonline_pay)
	private TextView payTv;

	private String rentId; // 订单id
	/**
	 * Set only at the end of a fully parsed status-1 response in preparePayData, so it is still
	 * null if getApplyStatus or applyStatusWarn runs before that.
	 */
	private String offlineId;
	/**
	 * Stays null until preparePayData finishes a status-1 response; the pay click checks for null
	 * before showing it.
	 */
	private PayMethodDialog payMethodDialog;

	@Override
	public int bindLayout()
	{
		return R.layout.activity_car_applyonline;
	}

	@Override
	public void initView(View view)
	{
		Intent i = getIntent();
		// With no Intent or no "rentId" extra, rentId stays null and is sent as such in both
		// requests.
		if (i != null)
		{
			rentId = i.getStringExtra("rentId");
		}
		initTitle();
		payTv.setOnClickListener(this);
		appealTv.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext)
	{
		MobclickAgent.onEvent(this, "car_booking_detail_count");
		doConnect(mContext);
	}

	@Override
	public void doConnect(Context mContext)
	{
		String url = Constants.INTER + "MemberCar/RentApply?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		// The loading dialog holds the request, and both callbacks dismiss it; on success the
		// dismiss comes after the try, so an empty body or bad JSON still closes it.
		loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(this, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content)
					{
						if (!StringUtil.isEmpty(content))
						{
							JSONObject jsonObject;
							try
							{
								// A parse failure is only logged, so the views keep their layout
								// defaults and payMethodDialog stays null.
								jsonObject = NBSJSONObjectInstrumentation.init(content);
								preparePayData(jsonObject);
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable e, String data)
					{
						loadDialog.dismiss();
					}
				}));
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
	public void initTitle()
	{
		super.initTitle();
		my_title.setText(getString(R.string.str_MineCar_car_applyonline));
	}

	public void preparePayData(JSONObject jsonObject)
	{
		try
		{
			String resStatus = jsonObject.getString("status");
			// Only status "1" builds the payment data; any other status shows the server's "info"
			// text as a short toast.
			if ("1".equals(resStatus))
			{
				String resContent = jsonObject.getString("content");
				String resApplyMoney = jsonObject.getString("apply_money");
				String offline_id = jsonObject.getString("offline_id");
				/* 设置支付方式 */
				JSONObject jsonObjList = jsonObject.getJSONObject("bank_list");
				JSONArray jsonArr = jsonObjList.getJSONArray("pay_select");
				// pay_selected is the value of the method preselected in the dialog, passed on
				// together with the list below.
				int defaultPayMethod = jsonObjList.getInt("pay_selected");
				List<PayMethod> payMethodList = new ArrayList<PayMethod>();
				// Each entry of pay_select becomes one PayMethod. A missing field in any entry
				// throws, skipping the dialog, the view updates and the offline id, so a failed
				// parse leaves the earlier state as it was.
				for (int i = 0; i < jsonArr.length(); i++)
				{
					JSONObject jsonObj = (JSONObject) jsonArr.get(i);
					PayMethod payMethod = new PayMethod();
					payMethod.setTitle(jsonObj.getString("title"));
					payMethod.setDesc(jsonObj.getString("desc"));
					payMethod.setIcon(jsonObj.getString("icon"));
					payMethod.setValue(jsonObj.getInt("value"));
					payMethodList.add(payMethod);
				}

				// The dialog gets both ids, the default method and the amount as the server's
				// string, for example "200.00", unchanged.
				payMethodDialog = new PayMethodDialog(CarApplyOnlineActivity.this, CarApplyOnlineActivity.this,
						rentId, offline_id, defaultPayMethod, resApplyMoney);
				payMethodDialog.setPayMethodList(payMethodList);
				// The dialog's own pay button starts payment through the same dialog instance, so
				// no separate pay call exists in this activity.
				payMethodDialog.setOnPayButtonclickedListener(new PayMethodDialog.OnPayButtonclickedListener()
				{
					@Override
					public void onPayButtonClicked()
					{
						payMethodDialog.startPay();
					}
				});
				promptTv.setText(resContent);
				applyMoneyTv.setText(resApplyMoney);
				// Assigned last, so offlineId is only set when the whole response parsed without
				// error.
				offlineId = offline_id;
			} else
			{
				String resInfo = jsonObject.getString("info");
				Toast.makeText(getApplicationContext(), resInfo, Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void getApplyStatus()
	{
		String url = Constants.INTER + "MemberCar/getApplyStatus?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("offlineId", offlineId);
		loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(this, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback()
				{
					@Override
					public void onSuccess(String content)
					{
						if (!StringUtil.isEmpty(content))
						{
							JSONObject jsonObject;
							try
							{
								jsonObject = NBSJSONObjectInstrumentation.init(content);
								String resStatus = jsonObject.getString("status");
								// A status other than "1" gives no feedback here; the loading
								// dialog is still dismissed.
								if ("1".equals(resStatus))
								{
									int applyStatus = jsonObject.getInt("apply_status");
									// apply_message is optional; when it is absent the toast in
									// applyStatusWarn shows an empty string.
									String info = "";
									if (jsonObject.has("apply_message"))
									{
										info = jsonObject.getString("apply_message");
									}
									applyStatusWarn(applyStatus, info);
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable e, String data)
					{
						loadDialog.dismiss();
					}
				}));
	}

	public void applyStatusWarn(int applyStatus, String notice)
	{
		// -1 opens CarSubmitApplyContentActivity with both ids; any other status value only shows
		// the notice as a centered toast.
		if (applyStatus == -1)
		{
			Intent intent = new Intent(CarApplyOnlineActivity.this, CarSubmitApplyContentActivity.class);
			intent.putExtra("rentId", rentId);
			intent.putExtra("offlineId", offlineId);
			startActivity(intent);
		} else
		{
			ToastUtil.showCentertoast(CarApplyOnlineActivity.this, notice);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Every case ends in break, so onClickEventExit always pairs with this enter call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId())
		{
		case R.id.car_applyonline_appeal_tv:
			getApplyStatus();
			break;
		case R.id.car_applyonline_pay:
			// delayedClickable and isNetworkClickable come from AbstractBaseActivity; the dialog
			// opens only when that flag is set, and networkNotClickable is called before the
			// dialog is shown.
			delayedClickable();
			if (isNetworkClickable)
			{
				networkNotClickable();
				// 支付数据尚未加载成功时不弹出支付方式
				if (payMethodDialog != null)
				{
					payMethodDialog.showPayMethodDialog();
				}
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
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
		// Each lifecycle override reports to NBSApplicationStateMonitor or NBSEventTraceEngine
		// before calling super.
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
