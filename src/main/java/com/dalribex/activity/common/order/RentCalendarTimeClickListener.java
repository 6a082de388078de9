/*
 * Handles taps on RentCalendarActivity's guide buttons. It maps the tapped button's id to a
 * time_range label, writes rentGuide, currentIndex and timeType back onto the activity's
 * package-visible fields, then returns them to the caller as a RESULT_OK result and finishes the
 * screen.
 */
package com.dalribex.activity.common.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RentCalendarTimeClickListener implements View.OnClickListener{
    private final RentCalendarActivity activity;
    RentCalendarTimeClickListener(RentCalendarActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Guide buttons use ids starting at 2000 as indexes into time_range
        if(id < 2000){
            // The exit event is recorded before this early return so that every enter is matched
            // by an exit.
            NBSEventTraceEngine.onClickEventExit(); return;
        }
        // For example, id 2003 selects time_range index 3.
        id = id - 2000;
        activity.rentGuide = activity.time_range.get(id);
        // The index is the result of getTelnum on the label, passed through SystemUtils.parseInt.
        activity.currentIndex =  SystemUtils.parseInt(activity.getTelnum(activity.rentGuide));
        // Checks run in this order and stop at the first unit text found; a label containing none
        // of them keeps the previous timeType.
        if (activity.rentGuide.contains("小时")) {
            activity.timeType = 11;
        } else if (activity.rentGuide.contains("天")) {
            activity.timeType = 7;
        } else if (activity.rentGuide.contains("个月")) {
            activity.timeType = 2;
        } else if (activity.rentGuide.contains("年")) {
            activity.timeType = 1;
        }
        Intent intent = new Intent();
        intent.putExtra("timeIndex", activity.currentIndex);
        intent.putExtra("timeType", activity.timeType);
        intent.putExtra("isClickGuideButton", true);
        // The result is set before finishCurrent so the caller receives it; isClickGuideButton
        // marks that it came from a guide button.
        activity.setResult(Activity.RESULT_OK, intent);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
