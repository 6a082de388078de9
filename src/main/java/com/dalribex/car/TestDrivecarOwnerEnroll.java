/*
 * Lets a car owner enrol a test-drive car. On start, doBusiness goes through doConnect to
 * getAgreementData, which stores the agreement link in help_url. Clicks are dispatched in onClick:
 * back, recommend a friend, open the agreement, or register. Registering needs a login;
 * getJudgeData then asks the server for the owner's cars, and bindJudgeData opens the selection
 * screen if any car is listed, otherwise the add-car form. help_url stays null until an agreement
 * reply succeeds with a non-zero status.
 */
package com.dalribex.car;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.publish.CarInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：东风日产	试驾车信息	车主版
 */
public class TestDrivecarOwnerEnroll extends AbstractBaseActivity implements View.OnClickListener
{
	private ImageView back;
	private TextView registerOwner;
	private TextView recommendFriend;
	private TextView protocal,tv_bottom;
	private String help_url;
	/**
	 * Result codes passed to bindJudgeData to tell a network failure from a received reply.
	 */
	private static final int CONNET_FAILED = 0;
	private static final int CONNET_SUCCESS = 1;
	
	@Override
	public boolean isLogin()
	{
		return false;
	}
	
	@Override
	public int bindLayout()
	{
		return R.layout.car_test_driver_enroll;
	}
	
	@Override
	public void initView(final View view)
	{
		back = (ImageView) view.findViewById(R.id.iv_back);
		registerOwner = (TextView) view.findViewById(R.id.text_zhucechedong);
		recommendFriend = (TextView) view.findViewById(R.id.text_tuijianhaoyou);
		protocal = (TextView) view.findViewById(R.id.text_fuwuxieyi);
		tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
		String str = "点击\"注册车主\"即表示我已阅读并同意";
		tv_bottom.setText(str);
		back.setOnClickListener(this);
		registerOwner.setOnClickListener(this);
		recommendFriend.setOnClickListener(this);
		protocal.setOnClickListener(this);
	}
	
	@Override
	public void doBusiness(Context mContext)
	{
		doConnect(mContext);
	}
	
	@Override
	public void doConnect(Context mContext)
	{
		getAgreementData();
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
		Intent intent;
		switch (v.getId())
		{
			// 返回
			case R.id.iv_back:
				// Leaves the screen through the base class.
				goBack();
				break;
			// 注册车主
			case R.id.text_zhucechedong:
				// A user who is not logged in is sent to login, and no car query is made.
				if (!BJApplication.getMYIntance().isLogin)
				{
					goLogin();
					return;
				}
				getJudgeData();
				break;
			// 推荐好友
			case R.id.text_tuijianhaoyou:
				intent = new Intent();
				intent.setClass(this, TestDrivecarOwnerRecommend.class);
				startActivity(intent);
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				break;
			// 服务协议
			case R.id.text_fuwuxieyi:
				Intent intent1 = new Intent(TestDrivecarOwnerEnroll.this, UrlIntentDefault.class);
				// Passes help_url as it stands when clicked, which may still be null if the
				// agreement request has not succeeded.
				intent1.putExtra("url", help_url);
				startActivity(intent1);
				break;
		}
	}
	
	/**
	 * 判断车主是否有可以发布的车辆信息
	 */
	public void getJudgeData()
	{
		RequestParams params = new RequestParams();
		// Requests the first page of up to 20 cars; only whether the returned list is non-empty
		// matters.
		params.put("pagelimit", 20);
		params.put("page", 0);
		String url = Constants.INTER + "Publish/SelectCar?";
		// The returned request is handed to loadDialog along with the signed parameters.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback()
		{
			@Override
			public void onSuccess(String content)
			{
				// A reply that asks for a new login is not bound at all.
				if (!ParamsUtil.isLoginByOtherActivity(content, TestDrivecarOwnerEnroll.this))
					bindJudgeData(CONNET_SUCCESS, content);
			}
			
			@Override
			public void onFailure(Throwable e, String content)
			{
				bindJudgeData(CONNET_FAILED, content);
			}
		}));
	}
	
	/** 绑定数据 */
	private void bindJudgeData(int code, String content)
	{
		switch (code)
		{
			case CONNET_FAILED:// 失败
				ToastUtil.showBottomtoast(this, "宝亲!您的网络不给力哦");
				break;
			
			case CONNET_SUCCESS:
				if (!StringUtil.isEmpty(content))
				{
					JSONObject object;
					try
					{
						object = new JSONObject(content);
						// A non-zero status counts as success; zero shows the server's "info"
						// text. A missing "status" or "info" key throws JSONException, which is
						// only printed.
						if (object.getInt("status") != 0)
						{
							JSONArray array = object.optJSONArray("list");
							Intent intent = new Intent();
							if (array != null && array.length() > 0)
							{// 有车,跳到车辆列表
								intent.setClass(this, TestDrivecarOwnerSelect.class);
								startActivity(intent);
								overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
							} else
							{// 没车，跳到添加信息
								// Clears the static CarInfo.isUpdata flag and passes isFromShijia
								// before opening the add-car form.
								CarInfo.isUpdata = false;
								intent.setClass(this, CarInfo.class);
								intent.putExtra("isFromShijia", true);
								startActivity(intent);
								overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
							}
						} else
							ToastUtil.showBottomtoast(this, object.getString("info"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
		}
	}
	
	/** 获取服务协议数据*/
	private void getAgreementData()
	{
		RequestParams req = new RequestParams();
		String url = Constants.INTER + "User/TestDriverRecommend?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getParams(req), new BaseCallback()
		{
			@Override
			public void onSuccess(String content)
			{
				if (!ParamsUtil.isLoginByOtherActivity(content, TestDrivecarOwnerEnroll.this))
				{
					// 如果返回有内容数据
					if(!StringUtil.isEmpty(content))
					{
						try
						{
							JSONObject object = new JSONObject(content);
							// Same status rule as bindJudgeData: non-zero stores the link, zero
							// shows "info".
							if(object.getInt("status") != 0)
							{
								// optString yields an empty string when "help_url" is absent.
								help_url = object.optString("help_url");
							}
							else
							{
								ToastUtil.showBottomtoast(TestDrivecarOwnerEnroll.this,object.getString("info"));
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable e, String content)
			{
				// On failure help_url keeps its previous value.
				ToastUtil.showBottomtoast(TestDrivecarOwnerEnroll.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
}
