/*
 * On save, writes the captured bytes through saveFile, hands the resulting path back to the caller
 * as the "PATH" extra with RESULT_OK, and closes the activity.
 */
package com.dalribex.activity.common.insurance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SaveClickListener implements View.OnClickListener {

    final InsuranceClaimsActivity activity;

    SaveClickListener(InsuranceClaimsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Acts only once a capture has stored imageData and while isClicking is open, so a tap
        // before any photo exists, or while a capture is pending, does nothing.
        if (activity.imageData != null && activity.isClicking) {
            activity.isClicking = false;
            String filePath = activity.saveFile(activity.imageData);
            LogUtil.i("InsuranceClaimsActivity", "file path = " + filePath);
            Intent intent = new Intent(activity, activity.getIntent().getClass());
            intent.putExtra("PATH", filePath);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.isClicking = true;
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
