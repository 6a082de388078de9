/*
 * Forwards a click to the close-image callback held by the given CycleViewPager, wrapping the call
 * in the click-tracing engine's enter and exit hooks.
 */
package com.dalribex.view.cycleview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CloseClickListener implements View.OnClickListener
{
	final CycleViewPager cycleViewPager;
	
	
	
	CloseClickListener( CycleViewPager cycleViewpager)
	{
		super();
		this.cycleViewPager = cycleViewpager;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		cycleViewPager.onCloseImageClickListener.onCloseImageClick();
		NBSEventTraceEngine.onClickEventExit();
	}

}
