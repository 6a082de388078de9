/*
 * Click handler that sends RentCalendarActivity back through its goBack method, with the call
 * wrapped in trace enter and exit events.
 */
package com.dalribex.activity.common.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RentCalendarBackClickListener implements View.OnClickListener{
    private final RentCalendarActivity activity;
    RentCalendarBackClickListener(RentCalendarActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
       // Does the same as the close listener.
       activity.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }
}
