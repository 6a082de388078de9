/*
 * Confirms the plate prefix picked on PlateNumberActivity's two wheels. It reads the current row
 * of each wheel and writes the joined short names and the province id into the shared
 * BJApplication.publishCarParams. It then closes the screen, with the work wrapped in the
 * event-trace enter and exit calls.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ConfirmClickListener implements View.OnClickListener{
    final PlateNumberActivity activity;

    ConfirmClickListener(PlateNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        int selectProviceId = activity.mWheelView1.getCurrentItem();
        int selectLetterId = activity.mWheelView2.getCurrentItem();
        // The prefix is the province short name followed by the letter short name. For example,
        // rows 2 and 0 give list.get(2)'s short name joined to LetterList.get(0)'s.
        BJApplication.publishCarParams.setWordTop(activity.list.get(selectProviceId).getShort_name()+activity.LetterList.get(selectLetterId).getShort_name());
        // Only the province row's id is stored, turned into text; the letter wheel contributes no
        // id.
        BJApplication.publishCarParams.setWordTopId(activity.list.get(selectProviceId).getId()+"");
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}
