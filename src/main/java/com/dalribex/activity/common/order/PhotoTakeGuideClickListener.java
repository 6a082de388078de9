/*
 * Opens the same web guide page as the return screen's listener, but is attached to
 * PhotoTakeActivity, which supplies the context and starts the intent.
 */
package com.dalribex.activity.common.order;

import android.content.Intent;
import android.view.View;

import com.dalribex.car.UrlIntentDefault;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhotoTakeGuideClickListener implements View.OnClickListener{
    private final PhotoTakeActivity activity;
    PhotoTakeGuideClickListener(PhotoTakeActivity activity){

        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(activity, UrlIntentDefault.class);
        // The page address is passed under the "url" extra.
        intent.putExtra("url", "http://m.carshare.example/uc/page/takepicguide");
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
