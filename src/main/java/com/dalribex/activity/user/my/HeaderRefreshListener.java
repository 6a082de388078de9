/*
 * Restarts the invitation list on a header pull: the page goes back to 1 and FALGMORE is cleared,
 * then httpDate runs with Flag 0; e.g. page 4 becomes page 1.
 */
package com.dalribex.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class HeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final InvitationActivity activity;

    HeaderRefreshListener(InvitationActivity ac) {
        activity = ac;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        activity.currentPage = 1;
        activity.Flag = 0;
        activity.FALGMORE = false;
        activity.httpDate(activity.Flag);
    }
}
