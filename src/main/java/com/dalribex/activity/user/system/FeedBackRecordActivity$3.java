/*
 * Footer-load listener bound to a FeedBackRecordActivity whose onFooterLoad body is empty, so
 * pulling up at the list end runs no action.
 */
package com.dalribex.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class FeedBackRecordActivity$3
  implements PullToRefreshView.OnFooterLoadListener
{
  final FeedBackRecordActivity activity;

  FeedBackRecordActivity$3(FeedBackRecordActivity activity)
  {
    this.activity = activity;
  }

  public void onFooterLoad(PullToRefreshView view)
  {
  }
}
