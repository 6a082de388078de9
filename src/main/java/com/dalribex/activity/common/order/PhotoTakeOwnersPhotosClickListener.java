/*
 * On click, opens OwnersPhotosActivity for the order that PhotoTakeActivity currently holds.
 */
package com.dalribex.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.dalribex.activity.user.my.OwnersPhotosActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhotoTakeOwnersPhotosClickListener implements View.OnClickListener{
    private final PhotoTakeActivity activity;
    
    PhotoTakeOwnersPhotosClickListener(PhotoTakeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // orderId is read from the activity's field at click time, so whatever value it has then
        // is passed under the "orderId" extra.
        activity.startActivity(new Intent(activity,OwnersPhotosActivity.class).putExtra("orderId", activity.orderId));
        NBSEventTraceEngine.onClickEventExit();
    }
}
