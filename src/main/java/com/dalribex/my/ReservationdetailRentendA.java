/*
 * Shows the finished-order screen for one order and lets the user share it. onCreate reads orderId
 * and the isCheDong flag from the intent and fills requestParams. Each onResume reloads the order
 * from one of two endpoints; a positive status fills the screen and starts getShareContent, which
 * stores text, url and picUrl. share() needs those fields and uses isClicked so that repeated taps
 * are refused. The share callbacks, onActivityResult and onResume clear isClicked, and onComplete
 * reports the share by posting to the server.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.share.ShareUtil;
import com.dalribex.share.SinaShareActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the PlatformActionListener for ShareUtil, so a share started in share() ends in
 * onComplete, onCancel or onError.
 */
public class ReservationdetailRentendA extends BaseActivity implements PlatformActionListener{
	@IocView(id = R.id.rent_end_content)
	TextView contentTv;
	@IocView(id = R.id.share, click = "share")
	private RelativeLayout share;
	@IocView(id = R.id.shareTitle)
	private TextView shareTitle;
	private String orderId;
	private RequestParams requestParams;
	private ShareUtil shareUtil;
	private String url;
	private String text;
	private String picUrl;
	private boolean isClicked = false;
	/**
	 * Chooses the endpoint, the title, the detail field ("remark" or "desc") and the shareFrom
	 * value ("2" or "1"); it is read from the intent only when orderId is present.
	 */
	private boolean isChedong = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_detail_rentend);
		shareUtil = new ShareUtil(this);
		initTitle();
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		requestParams = new RequestParams();
		// Without an orderId, requestParams stays empty and isChedong stays false, so the
		// non-Chedong endpoint is called with no order.
		if (orderId != null) {
			isChedong = intent.getBooleanExtra("isCheDong",false);
			requestParams.put("orderId", orderId);
			requestParams.put("step", "8");
		}
		if (isChedong) {
			my_title.setText("预定完成");
		}else {
			my_title.setText("租程结束");
		}
	}

	@Override
	protected void onResume() {
		// Clearing the lock on every resume lets the share button work again once the user comes
		// back from either share path.
		isClicked =false;
		getHttpData();
		super.onResume();
	}

	private void getHttpData() {
		String url;
		if (isChedong) {
			url = "MemberOrder/ChedongProcess?";
		}else {
			url = "MemberOrder/Process?";
		}
		loadDialog.show();
		// The request is passed to loadDialog, and the dialog stays up until one of the callbacks
		// dismisses it.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(ReservationdetailRentendA.this, Constants.INTER + url,ParamsUtil.getSignParams("get",requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (!ParamsUtil.isLoginByOtherActivityFinish(content, ReservationdetailRentendA.this)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						int status = jsonObject.getInt("status");
						if (status > 0) {
							// The share request starts before the detail is parsed, so the share
							// fields can still arrive if a later getString throws.
							getShareContent();
							String detail = jsonObject.getString("detail");
							JSONObject details = new JSONObject(detail);
							if (isChedong) {
								contentTv.setText(details.getString("remark"));
							}else {
								contentTv.setText(details.getString("desc"));
							}
							share.setVisibility(View.VISIBLE);
							shareTitle.setText(details.getString("reward"));
						}
					} catch (Exception e) {

					}
					// This sits after the catch, so the dialog also closes when parsing the JSON
					// fails.
					if (loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(ReservationdetailRentendA.this, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * 拨打电话_打电话按钮的点击方法
	 */
	public void toCall(View view) {
		Button btn = (Button) view;
		String phone = btn.getContentDescription().toString();
		SystemUtils.callPhone(this, phone);
	}

	public void share(View v ) {
		MobclickAgent.onEvent(this, "ORDER_orderdetail_finishorder_share");
		//分享操作
		if (!StringUtil.isEmpty(text) && !StringUtil.isEmpty(url)) {
			if (isClicked) {
				ToastUtil.showBottomtoast(ReservationdetailRentendA.this, "亲，不要重复点击哦！");
			}else {
				// The lock is set before sharing starts and is cleared by onCancel, onError, the
				// onComplete post callbacks or onActivityResult.
				isClicked = true;
				shareUtil.SetData(false, 0, text, url, text, picUrl);
				// Shares to the moments platform when the checked package is installed; otherwise
				// it opens SinaShareActivity with the same text, link and image.
				if (checkApkExist("com.tencent.mm")) {//如果用户安装微信
					shareUtil.share("WechatMoments", this);
				}else{//如果用户没有安装微信
					Intent intent = new Intent(this, SinaShareActivity.class);//新浪
					intent.putExtra("msg", text);//文字消息
					intent.putExtra("address", url);//链接
					intent.putExtra("title", "");//标题
					intent.putExtra("imgUrl", picUrl);//图片地址
					// Request code 1 matches the case in onActivityResult, which clears the lock
					// only on RESULT_OK.
					startActivityForResult(intent, 1);
				}
			}
		}else {
			ToastUtil.showBottomtoast(ReservationdetailRentendA.this, "亲，网络不给力哦！");
		}
	}

	/**
	 * 新浪分享成功的回调，重置点击状态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				isClicked = false;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 申请分享内容
	 */
	private void getShareContent(){
		// A local object keeps these parameters apart from the requestParams field used for
		// reloading on resume.
		RequestParams requestParams = new RequestParams(); 
		requestParams.put("orderId", orderId);
		if (isChedong) {
			requestParams.put("shareFrom", "2");
		}else {
			requestParams.put("shareFrom", "1");
		}
		BJApplication.getHttpClientProcessor().get(ReservationdetailRentendA.this, Constants.INTER + "MemberOrder/Share?", ParamsUtil.getSignParams("get",requestParams),new BaseCallback() {

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(ReservationdetailRentendA.this, "宝亲!您的网络不给力哦");
			}
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject =new JSONObject(content);
					String info = jsonObject.getString("info");
					int status = jsonObject.getInt("status");
					// The share fields change only on a positive status, so a failed reply keeps
					// earlier values and shows its info text.
					if (status > 0) {
						picUrl = jsonObject.getString("picture");
						text = jsonObject.getString("text");
						url = jsonObject.getString("url");
					}else {
						ToastUtil.showBottomtoast(ReservationdetailRentendA.this, info);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 判断是否安装了指定包名的app
	 */
	public boolean checkApkExist(String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 asks only whether the package exists, and a missing package is reported as
			// false.
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 在没有找到程序的时候回抛出这个异常
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		isClicked = false;
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		
		// These keys go into the same requestParams field that getHttpData uses, so later reloads
		// also send shareFrom.
		requestParams.put("orderId", orderId);
		if (isChedong) {
			requestParams.put("shareFrom", "2");
		}else {
			requestParams.put("shareFrom", "1");
		}
		// Both callbacks clear the lock, but only a successful post shows the success toast.
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberOrder/Share?",ParamsUtil.getSignParams("post",requestParams),new BaseCallback() {
			
			@Override
			public void onSuccess(String content) {
				isClicked =false;
				ToastUtil.showBottomtoast(ReservationdetailRentendA.this, "分享成功");
			}
			
			@Override
			public void onFailure(final Throwable error, String content) {
				isClicked =false;
			}
		});
	}
	
	/**
	 * No message kinds are handled, so every message falls to default.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// A share that errors clears the lock in the same way as a cancelled one.
		isClicked = false;
	};
}
