package com.dalribex.carpool;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Click handler that returns from MyTripActivity through its goBack method.
 */
class MyTripActivity$1 implements View.OnClickListener {
	final MyTripActivity activity;

	MyTripActivity$1(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		this.activity.goBack();
	}
}
