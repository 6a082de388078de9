/*
 * Click handler on the box result screen that moves the user to the car screen for the same
 * rental. It forwards the rentId it received, then closes both the result screen and the box
 * screen, so back does not return to either.
 */
package com.dalribex.activity.user.my;

import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.activity.common.chedong.center.MineCarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DalribexBoxResultActivity$1
  implements View.OnClickListener
{
  final DalribexBoxResultActivity activity;

  DalribexBoxResultActivity$1(DalribexBoxResultActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this); Intent intent = new Intent(activity, MineCarActivity.class);
    // Forwards rentId unchanged; getStringExtra gives null when the result screen was opened
    // without it.
    intent.putExtra("rentId", activity.getIntent().getStringExtra("rentId"));
    activity.startActivity(intent);
    // Runs after startActivity, so the car screen is already requested before the two earlier
    // screens close.
    ActivityManager.finishCurrent();
    ActivityManager.finishByActivityName(DalribexBoxActivity.class.getName());
   NBSEventTraceEngine.onClickEventExit();
  }
}
