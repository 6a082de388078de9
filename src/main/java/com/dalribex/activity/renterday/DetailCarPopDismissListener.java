/*
 * Closes the detail screen's pop_activity popup when it is showing, with the click wrapped in
 * NBSEventTraceEngine enter and exit calls so the tap is recorded for tracing.
 */
package com.dalribex.activity.renterday;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DetailCarPopDismissListener implements View.OnClickListener {
    final DetailCarActivity activity;
    DetailCarPopDismissListener(DetailCarActivity activity){
       this.activity = activity;



    }

    @Override
    public void onClick(View v) {

        NBSEventTraceEngine.onClickEventEnter(v, this);

       if( this.activity.pop_activity
    .isShowing())
        {
           activity. pop_activity.dismiss();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
