/*
 * Click listener that leaves the special-offer screen for MainA. It resets two application flags,
 * starts MainA, finishes the current activity and plays the left-to-right transition.
 */
package com.dalribex.activity.common.car;

import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SpecialOfferActivity$4 implements View.OnClickListener
{
  final SpecialOfferActivity this$0;

  SpecialOfferActivity$4(SpecialOfferActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Both flags are reset to 0 before MainA starts, so it opens on its default state.
    BJApplication.getMYIntance().CarFlag = 0;
    BJApplication.getMYIntance().MainFlag = 0;
    this.this$0.startActivity(new Intent(this.this$0, MainA.class));
    // The transition is overridden after the activity is finished, so these two animations replace
    // the default exit animation.
    ActivityManager.finishCurrent();
    this.this$0.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    NBSEventTraceEngine.onClickEventExit();
  }
}
