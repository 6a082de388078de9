/*
 * Header-refresh listener for a pull-to-refresh view: each pull adds one to the activity's
 * pageIndex and then asks the activity to load its record list again.
 */
package com.dalribex.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class FeedBackRecordActivity$2
  implements PullToRefreshView.OnHeaderRefreshListener
{
  final FeedBackRecordActivity activity;

  FeedBackRecordActivity$2(FeedBackRecordActivity activity)
  {
    this.activity = activity;
  }

  public void onHeaderRefresh(PullToRefreshView view)
  {
    this.activity.pageIndex = (1 + this.activity.pageIndex);
    this.activity.getRecordList();
  }
}
