/*
 * Cancel button of the dialog raised by the location-sharing switch: it closes the dialog and sets
 * the switch back to unchecked instead of posting anything itself.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SetJiaocheLocationActivity$2$2 implements View.OnClickListener{
    final SetJiaocheLocationActivity$2 parent;

    SetJiaocheLocationActivity$2$2(SetJiaocheLocationActivity$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ((SetJiaocheLocationActivity)this.parent.activity).ad.dismiss();
        this.parent.activity.share_switch.setChecked(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
