/*
 * Confirm button of the dialog raised by the location-sharing switch: it closes the dialog and
 * calls postHttpData(1), the same call the switch makes when no confirmation is needed.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SetJiaocheLocationActivity$2$1 implements View.OnClickListener{
    final SetJiaocheLocationActivity$2 parent;

    SetJiaocheLocationActivity$2$1(SetJiaocheLocationActivity$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ((SetJiaocheLocationActivity)this.parent.activity).ad.dismiss();
        this.parent.activity.postHttpData(1);
        NBSEventTraceEngine.onClickEventExit();
    }
}
