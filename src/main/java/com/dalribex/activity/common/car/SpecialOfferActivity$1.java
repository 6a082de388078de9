/*
 * Handles taps on rows of the special-offer list. When the tapped position is inside the
 * activity's list and that entry's id is not "-10000", it logs an analytics event and opens
 * DetailCarActivity with the car id, a step count of 2 and the saved coordinates.
 */
package com.dalribex.activity.common.car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.BJApplication;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.model.CarList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

class SpecialOfferActivity$1 implements AdapterView.OnItemClickListener
{
  final SpecialOfferActivity this$0;

  SpecialOfferActivity$1(SpecialOfferActivity activity)
  {
    this.this$0 = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The enter and exit trace calls bracket the whole handler, so they run whether or not a
    // detail screen opens.
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Positions past the end of the list are ignored, and so are entries whose id equals "-10000".
    if ((position < this.this$0.list.size()) && (!"-10000".equals(((CarList)this.this$0.list.get(position)).getId())))
    {
      MobclickAgent.onEvent(this.this$0.context, "Special list");
      Intent intent = new Intent(this.this$0.context, DetailCarActivity.class);
      intent.putExtra("um_order_process_count", 2);
      intent.putExtra("id", ((CarList)this.this$0.list.get(position)).getId());
      // Coordinates come from the "lng" and "lat" preferences, falling back to the application's
      // current lon and lat turned into strings.
      intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
      intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
      this.this$0.context.startActivity(intent);
    }
    NBSEventTraceEngine.onItemClickExit();
  }
}
