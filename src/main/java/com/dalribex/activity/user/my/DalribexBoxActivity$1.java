/*
 * Click handler for the box screen that asks before dialing customer service. It shows a confirm
 * dialog with the activity's phone number and stores that dialog in the activity's ad field.
 * Confirming logs an analytics event, places the call and dismisses the dialog.
 */
package com.dalribex.activity.user.my;

import android.view.View;

import com.dalribex.util.MyTools;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

class DalribexBoxActivity$1
  implements View.OnClickListener
{
  final DalribexBoxActivity activity;

  DalribexBoxActivity$1(DalribexBoxActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Cancel passes a null listener.
    NBSEventTraceEngine.onClickEventEnter(view, this); activity.ad = MyTools.showDialogue(activity, "客服电话：" + activity.telphone, "拨打", "取消", new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this); MobclickAgent.onEvent(activity, "Advisory_Service_Car_monitor");
        SystemUtils.callPhone(activity, activity.telphone);
        // Reads ad at confirm time, so it dismisses the dialog opened by the latest click.
        activity.ad.dismiss();
       NBSEventTraceEngine.onClickEventExit(); }
    }
    , null, null, 0, true, true, false);
   NBSEventTraceEngine.onClickEventExit();
  }
}
