/*
 * Loads the next page when the footer is pulled: currentPage advances unless FALGMORE is set, then
 * httpDate runs with Flag 1, versus Flag 0 for a header refresh.
 */
package com.dalribex.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class FooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
    final InvitationActivity activity;

    FooterLoadListener(InvitationActivity ac) {
        activity = ac;
    }
    @Override
    public void onFooterLoad(PullToRefreshView view) {
        if (!activity.FALGMORE) {
            activity.currentPage = activity.currentPage + 1;
        }
        activity.Flag = 1;
        activity.httpDate(activity.Flag);

    }
}
