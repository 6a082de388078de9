/*
 * Pull-up load-more handler for the new coupon list. It bumps currentPage unless FALGMORE is set,
 * then requests in mode 1 with the same "0" argument that refresh uses.
 */
package com.dalribex.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsNewActivity$2
  implements PullToRefreshView.OnFooterLoadListener
{
  final CouponsNewActivity this$0;
  
  CouponsNewActivity$2(CouponsNewActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void onFooterLoad(PullToRefreshView view)
  {
    if (!this.this$0.FALGMORE) {
      this.this$0.currentPage += 1;
    }
    this.this$0.Flag = 1;
    this.this$0.httpDate(this.this$0.Flag, "0");
  }
}
