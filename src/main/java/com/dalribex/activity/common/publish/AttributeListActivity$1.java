/*
 * Handles a tap on a row of the attribute list and hands the tapped row's value back to the
 * caller, in a way chosen by the host activity's position field.
 */
package com.dalribex.activity.common.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishAttribute;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AttributeListActivity$1
  implements AdapterView.OnItemClickListener
{
  final AttributeListActivity this$0;
  
  AttributeListActivity$1(AttributeListActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Mode 1 stores the value in the application-wide publishCarParams object and returns only
    // RESULT_OK (-1). Mode 2 returns the value in the "year" extra. Any other mode ignores the tap
    // and the activity stays open.
    switch (this.this$0.position)
    {
    case 1: 
      BJApplication.publishCarParams.setRegisteredYear(((PublishAttribute)this.this$0.list.get(position)).getValue());
      this.this$0.setResult(-1);
      ActivityManager.finishCurrent();
      break;
    case 2: 
    {
      Intent intent = new Intent();
      intent.putExtra("year", ((PublishAttribute)this.this$0.list.get(position)).getValue());
      this.this$0.setResult(-1, intent);
      ActivityManager.finishCurrent();
      break;
    }
    default: 
      break;
    }
    NBSEventTraceEngine.onItemClickExit();
  }
}
