/*
 * On click, moves from PhotoTakeActivity to PhotoReturnActivity, carrying three of the activity's
 * fields as extras.
 */
package com.dalribex.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhotoTakeReturnClickListener implements View.OnClickListener{
    private final PhotoTakeActivity activity;
    PhotoTakeReturnClickListener(PhotoTakeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // orderId, isChedong and takeCarStatus are read from the package-visible fields at click
        // time and passed under extras of the same names.
        activity.startActivity(new Intent(activity,PhotoReturnActivity.class)
                .putExtra("orderId",activity.orderId)
                .putExtra("isChedong",activity.isChedong)
                .putExtra("takeCarStatus", activity.takeCarStatus));
        NBSEventTraceEngine.onClickEventExit();
    }
}
