/*
 * Click handler that opens the accident-steps page in a new UrlIntentActivity, passing the address
 * through the "url" extra.
 */
package com.dalribex.activity.common.webview;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class UrlIntentDefaultActivity$2
  implements View.OnClickListener
{
  final UrlIntentDefaultActivity activity;

  UrlIntentDefaultActivity$2(UrlIntentDefaultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The address is also written into the activity's shared url field, replacing whatever the
    // page-loading code had stored there.
    this.activity.url = "http://m.rentco.example/uc/page/accidentstep";
    Intent activityHtmlIntent = new Intent(this.activity, UrlIntentActivity.class);
    activityHtmlIntent.putExtra("url", this.activity.url);
    this.activity.startActivity(activityHtmlIntent);
    NBSEventTraceEngine.onClickEventExit();
  }
}
