/*
 * Click handler that opens the box activity's htmurl in the in-app web view screen, passed as the
 * "url" extra. When the URL is null or empty, the tap does nothing beyond the trace calls.
 */
package com.dalribex.activity.user.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalribex.R;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DalribexBoxActivity$2
  implements View.OnClickListener
{
  final DalribexBoxActivity activity;

  DalribexBoxActivity$2(DalribexBoxActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this); if (!TextUtils.isEmpty(activity.htmurl))
    {
      Intent intent = new Intent(activity, UrlIntentDefaultActivity.class);
      intent.putExtra("url", activity.htmurl);
      activity.startActivity(intent);
      // Same right-to-left slide used by the other screens in this package.
      activity.overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
