/*
 * Click handler for UrlIntentActivity that closes the current screen at once, unlike the other
 * click handler, which first steps back through the page history.
 */
package com.dalribex.activity.common.webview;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class UrlIntentActivity$2
  implements View.OnClickListener
{
  final UrlIntentActivity activity;

  UrlIntentActivity$2(UrlIntentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    ActivityManager.finishCurrent();
    NBSEventTraceEngine.onClickEventExit();
  }
}
