/*
 * Click listener bound to a FeedBackRecordActivity that calls its goBack method, wrapped in
 * NBSEventTraceEngine enter and exit hooks so the click is traced.
 */
package com.dalribex.activity.user.system;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FeedBackRecordActivity$1
  implements View.OnClickListener
{
  final FeedBackRecordActivity activity;

  FeedBackRecordActivity$1(FeedBackRecordActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.goBack();
    NBSEventTraceEngine.onClickEventExit();
  }
}
