/*
 * Handles the pull-down refresh for HaveBoxEKeyActivity: it resets currentPage to 1, flag to 0 and
 * isMore to true, then fetches the first page again through getBoxNumer.
 */
package com.dalribex.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class HaveBoxEKeyActivityHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final HaveBoxEKeyActivity activity;

    HaveBoxEKeyActivityHeaderRefreshListener(HaveBoxEKeyActivity boxActivity) {
        activity = boxActivity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView refreshView) {
        activity.currentPage = 1;
        activity.flag = 0;
        activity.isMore = true;
        activity.getBoxNumer();
    }
}
