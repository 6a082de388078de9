/*
 * Handles item taps on an AdapterView of InvitationActivity; it only reports each tap's enter and
 * exit to the tracing engine and starts no other action.
 */
package com.dalribex.activity.user.my;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final InvitationActivity activity;

    ItemClickListener(InvitationActivity ac) {
        activity = ac;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }
}
