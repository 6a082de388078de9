/*
 * Returns the two wheel selections to the calling screen and closes this one. It reads the
 * adapters and wheels of the given TimeNumberActivity, sets result code 2 with a "TEXTTIME" extra,
 * then finishes through ActivityManager.
 */
package com.dalribex.activity.common.publish;

import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TimeConfirmClickListener implements View.OnClickListener{
    final TimeNumberActivity activity;

    TimeConfirmClickListener(TimeNumberActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        // The extra joins the short names of the two selected items with a colon. For example,
        // short names "a" and "b" give "a:b".
        intent.putExtra("TEXTTIME", activity.list.get(
                activity.mWheelView1.getCurrentItem()).getShort_name()
                + ":" + activity.LetterList.get(
                activity.mWheelView2.getCurrentItem()).getShort_name());
        activity.setResult(2, intent);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
