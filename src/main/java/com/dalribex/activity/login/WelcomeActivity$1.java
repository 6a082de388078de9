package com.dalribex.activity.login;

import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.MainA;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click listener for a WelcomeActivity that starts MainA only when the activity's type is 0 and
 * then calls ActivityManager.finishCurrent in every case, with both steps wrapped in the NBS
 * click-trace enter and exit calls.
 */
class WelcomeActivity$1 implements View.OnClickListener{

	final WelcomeActivity this_ ;

	WelcomeActivity$1(WelcomeActivity this_ ){
		this.this_ = this_;
	}

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this_.type == 0) {
            Intent intent = new Intent(this_, MainA.class);
            this_.startActivity(intent);
        }
        ActivityManager. finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
	}
}
