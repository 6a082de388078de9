/*
 * Reacts to a radio group selection by recording the chosen index on the host activity. It then
 * reloads data through myHttpLinks, starting from the start index the listener reports.
 */
package com.dalribex.activity.common.publish;

import android.widget.RadioGroup;

import com.dalribex.util.FragmentTabListener;

class CarDescriptionFrgActivity$1
  extends FragmentTabListener.OnRgsExtraCheckedChangedListener
{
  final CarDescriptionFrgActivity this$0;
  
  CarDescriptionFrgActivity$1(CarDescriptionFrgActivity activity)
  {
    super();
    this.this$0 = activity;
  }
  
  public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index, int startIndex)
  {
    this.this$0.checkedIndex = index;
    this.this$0.myHttpLinks(startIndex, 1);
  }
}
