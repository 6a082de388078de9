/*
 * Pull-down refresh handler for the new coupon list. It resets to page 1 and mode 0, requests with
 * the "0" argument, and clears FALGMORE only after the request call has been made.
 */
package com.dalribex.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsNewActivity$1
  implements PullToRefreshView.OnHeaderRefreshListener
{
  final CouponsNewActivity this$0;
  
  CouponsNewActivity$1(CouponsNewActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void onHeaderRefresh(PullToRefreshView view)
  {
    this.this$0.currentPage = 1;
    this.this$0.Flag = 0;
    this.this$0.httpDate(this.this$0.Flag, "0");
    this.this$0.FALGMORE = false;
  }
}
