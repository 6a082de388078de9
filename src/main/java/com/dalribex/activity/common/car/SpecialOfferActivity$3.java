/*
 * A footer pull on the special-offer screen's refresh view asks the activity to load the next
 * page.
 */
package com.dalribex.activity.common.car;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class SpecialOfferActivity$3 implements PullToRefreshView.OnFooterLoadListener
{
  final SpecialOfferActivity this$0;

  SpecialOfferActivity$3(SpecialOfferActivity activity)
  {
    this.this$0 = activity;
  }

  public void onFooterLoad(PullToRefreshView view)
  {
    this.this$0.pullNextPage();
  }
}
