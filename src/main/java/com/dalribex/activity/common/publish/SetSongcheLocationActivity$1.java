/*
 * Toggles the airport check box on each click and keeps the price field's focusability in step
 * with it: focusable in touch mode while checked, not focusable while unchecked.
 */
package com.dalribex.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SetSongcheLocationActivity$1
        implements View.OnClickListener {
    final SetSongcheLocationActivity activity;

    SetSongcheLocationActivity$1(SetSongcheLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.activity.airPort_location.isChecked()) {
            // Turning off clears both kinds of focusability, while turning on sets only touch-mode
            // focusability.
            this.activity.price_air.setFocusableInTouchMode(false);
            this.activity.price_air.setFocusable(false);
            this.activity.airPort_location.setChecked(false);
        } else {
            this.activity.price_air.setFocusableInTouchMode(true);
            this.activity.airPort_location.setChecked(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
