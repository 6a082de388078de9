/*
 * Pull-up load-more handler for the coupon list. It advances currentPage only while FALGMORE is
 * false, so with FALGMORE true the same page is requested again. It then fetches in mode 1.
 */
package com.dalribex.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsActivity$2
  implements PullToRefreshView.OnFooterLoadListener
{
  final CouponsActivity this$0;
  
  CouponsActivity$2(CouponsActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void onFooterLoad(PullToRefreshView view)
  {
    if (!this.this$0.FALGMORE) {
      this.this$0.currentPage += 1;
    }
    this.this$0.Flag = 1;
    this.this$0.httpDate(this.this$0.Flag);
  }
}
