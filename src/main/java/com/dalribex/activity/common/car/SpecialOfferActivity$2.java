/*
 * Pull-down header refresh on the special-offer screen: it marks the load as user-triggered
 * through isLoadBySelf, then reloads the first page.
 */
package com.dalribex.activity.common.car;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class SpecialOfferActivity$2 implements PullToRefreshView.OnHeaderRefreshListener
{
  final SpecialOfferActivity this$0;

  SpecialOfferActivity$2(SpecialOfferActivity activity)
  {
    this.this$0 = activity;
  }

  public void onHeaderRefresh(PullToRefreshView view)
  {
    this.this$0.isLoadBySelf = true;
    this.this$0.pullFristPage();
  }
}
