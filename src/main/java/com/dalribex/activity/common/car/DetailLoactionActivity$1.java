/*
 * Forwards a click to activate() on the DetailLoactionActivity given at construction, with the
 * tracing engine's click enter and exit events around the call.
 */
package com.dalribex.activity.common.car;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ActivateOnClickListener implements View.OnClickListener {
	final DetailLoactionActivity activity;

	ActivateOnClickListener(DetailLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.activate();
		NBSEventTraceEngine.onClickEventExit();
	}
}
