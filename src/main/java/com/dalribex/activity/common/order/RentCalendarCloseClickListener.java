/*
 * Click handler for RentCalendarActivity's close action; like the back listener, it only calls
 * goBack between trace enter and exit events.
 */
package com.dalribex.activity.common.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RentCalendarCloseClickListener implements View.OnClickListener{
    private final RentCalendarActivity activity;
    RentCalendarCloseClickListener(RentCalendarActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
       activity.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }
}
