/*
 * Click handler for UrlIntentDefaultActivity that works on its mWebView history. The trace
 * engine's enter and exit calls bracket the whole handler body, so any new branch belongs between
 * them, keeping each enter paired with an exit.
 */
package com.dalribex.activity.common.webview;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class UrlIntentDefaultActivity$1
  implements View.OnClickListener
{
  final UrlIntentDefaultActivity activity;

  UrlIntentDefaultActivity$1(UrlIntentDefaultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Step back in the page history first, close the screen when there is none
    if (this.activity.mWebView.canGoBack()) {
      this.activity.mWebView.goBack();
    } else {
      ActivityManager.finishCurrent();
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
