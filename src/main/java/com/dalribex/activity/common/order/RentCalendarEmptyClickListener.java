/*
 * Click handler for RentCalendarActivity that records the click's trace enter and exit events and
 * takes no other action.
 */
package com.dalribex.activity.common.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RentCalendarEmptyClickListener implements View.OnClickListener{
    private final RentCalendarActivity activity;
    RentCalendarEmptyClickListener(RentCalendarActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
