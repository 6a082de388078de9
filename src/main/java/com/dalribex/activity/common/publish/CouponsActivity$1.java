/*
 * Pull-down refresh handler for the coupon list. It resets the host activity to page 1, mode 0 and
 * FALGMORE false, then refetches with that mode.
 */
package com.dalribex.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsActivity$1
  implements PullToRefreshView.OnHeaderRefreshListener
{
  final CouponsActivity this$0;
  
  CouponsActivity$1(CouponsActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void onHeaderRefresh(PullToRefreshView view)
  {
    this.this$0.currentPage = 1;
    this.this$0.Flag = 0;
    this.this$0.FALGMORE = false;
    this.this$0.httpDate(this.this$0.Flag);
  }
}
