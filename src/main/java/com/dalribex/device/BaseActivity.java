/*
 * Base screen for the device package. On creation it drops any earlier instance of the same
 * activity from ActivityManager's stack and pushes itself, hides the title bar, and reads the
 * shared user from BJApplication. A logged-out user is sent to LoginA. It also builds
 * requestParams with uid, iflogin, client_id and version for subclasses to send. The header button
 * and the hardware back key both lead to goBack, and resume and pause are reported to
 * MobclickAgent.
 */
package com.dalribex.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.User;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ToastUtil;
import android.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BaseActivity extends BaseFragmentActivity{
	
	BaseActivity mActivity;
	String TAG = "device";
	JSONObject jsonObj;
    JSONObject jsonInfo;
	RequestParams requestParams;
	User mUser;
	Button c_head_leftBtn;
	String API = Constants.INTER;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//防止重复创建activity
    	ActivityManager.finishByActivityName(this);
    	ActivityManager.push(this);
		getTitleBar().setVisibility(View.GONE);
		mActivity = this;
		mUser = BJApplication.getInstance().mUser;
		if (!mUser.isLogin()) {
			goLogin();
		}
		// goLogin returns normally, so these params are still built for a logged-out user.
		requestParams = new RequestParams();
		requestParams.put("uid", mUser.getUid());
		requestParams.put("iflogin", mUser.getIfLogin());
		requestParams.put("client_id", Constants.client_id);
		requestParams.put("version", Constants.version);

	}
	

	/**
	 * Subclasses call this only after setting a layout that contains c_head_leftBtn, because
	 * findViewById returns null before that.
	 */
	public void initHead() {
		c_head_leftBtn = (Button)findViewById(R.id.c_head_leftBtn);
		c_head_leftBtn.setOnClickListener(myOnClickListener);
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.c_head_leftBtn:
				//返回键
				goBack();
				break;
			default:
				break;
			}
		}
		
	};
	
	public void goBack() {
		ActivityManager.finishCurrent();
	    overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}
	
	public void goNextActivity(BaseActivity mBaseActivity, Class<?> toClass) {
		Intent mIntent = new Intent(mBaseActivity, toClass);
		startActivity(mIntent);
		overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
	}


	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish is skipped and goBack runs
        // with its slide animation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
             goBack();
            return true;
        }
            return super.onKeyDown(keyCode, event);
 } 

	public void showLog(String str) {
		if (Constants.DEBUG) {
			LogUtil.d(TAG, str);
		}
	}
	

	/**
	 * 跳到登录页
	 */
	public void goLogin() {
		// mUser is the same object held by BJApplication, so clearing the flag here marks the user
		// logged out for every screen that reads it.
		mUser.setLogin(false);
		ToastUtil.showBottomtoast(this, "请先登录");
		startActivity(new Intent(this,LoginA.class));
    	overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    	ActivityManager.finishCurrent();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// This pairs with the push in onCreate, so the manager's stack drops this instance before
		// framework teardown.
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}
}
