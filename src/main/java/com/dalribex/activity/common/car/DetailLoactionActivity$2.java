/*
 * Zooms the DetailLoactionActivity map in one step with an animated camera move on each click,
 * reading the activity's aMap when clicked and reporting the click to the tracing engine.
 */
package com.dalribex.activity.common.car;

import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ZoomInOnClickListener implements View.OnClickListener {
	final DetailLoactionActivity activity;

	ZoomInOnClickListener(DetailLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.aMap.animateCamera(CameraUpdateFactory.zoomIn());
		NBSEventTraceEngine.onClickEventExit();
	}
}
