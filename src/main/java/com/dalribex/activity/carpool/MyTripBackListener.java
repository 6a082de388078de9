/*
 * Click listener that forwards a tap to its MyTripActivity's goBack, wrapped between the
 * click-trace enter and exit calls.
 */
package com.dalribex.activity.carpool;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 返回。
 */
class MyTripBackListener implements View.OnClickListener {
	final MyTripActivity owner;

	MyTripBackListener(final MyTripActivity aOwner) {
		owner = aOwner;
	}

	@Override
	public void onClick(final View aV) {
        NBSEventTraceEngine.onClickEventEnter(aV, this);// 统计点击事件
        owner.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }
}
