/*
 * Shows a screen with two invitation options, an ordinary share and a VIP invite, and routes each
 * tap by the app-wide login flag. A logged-in user goes to the referral screen or to the VIP
 * invite screen with a title extra; anyone else goes to quick login. The lifecycle overrides
 * report start, stop, post-create and post-resume to the NBS monitoring agent before handing over
 * to the base activity.
 */
package com.dalribex.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.RecommendRewardActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 一站式  分享
 */
@NBSInstrumented
public class AllShareActivity extends AbstractBaseActivity implements
		View.OnClickListener,TraceFieldInterface{

	private RelativeLayout mShare;//分享
	private RelativeLayout mVip;//VIP
	@Override
	public int bindLayout() {
		return R.layout.activity_all_share;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("邀请方式");
		mShare = (RelativeLayout) findViewById(R.id.share);
		mVip = (RelativeLayout) findViewById(R.id.vip);
		
		// Both rows share this activity's onClick, which tells them apart by view id.
		mShare.setOnClickListener(this);
		mVip.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {}

	@Override
	public void doConnect(Context mContext) {}

	@Override
	public void resume(Context mContext) {}

	@Override
	public void destroy(Context mContext) {}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		// The intent starts without a target, and each case below picks the class.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.share:
			//普通分享
			if(BJApplication.getMYIntance().isLogin){
				mIntent.setClass(this, RecommendRewardActivity.class);
			}else {
				mIntent.setClass(this, QuickLoginActivity.class);
			}
			break;
		case R.id.vip:
			//VIP分享
			if(BJApplication.getMYIntance().isLogin){
				mIntent.setClass(this, VipInviteActivity.class);
				// Only the logged-in VIP path carries the "title" extra; the login screen gets no
				// extras.
				mIntent.putExtra("title", "VIP悦驾会员邀请");
			}else {
				mIntent.setClass(this, QuickLoginActivity.class);
			}
			break;
		}
		startActivity(mIntent);
		// Uses the right-to-left slide for both the incoming and outgoing screen.
		overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
		// Closes the trace opened at the start of the click, on every path through the switch.
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The trace event is recorded before the base class runs its own post-create work.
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
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
