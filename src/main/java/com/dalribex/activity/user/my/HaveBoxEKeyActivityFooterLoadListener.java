/*
 * Handles the pull-up "load more" gesture for HaveBoxEKeyActivity by setting its paging fields
 * directly. If isMore is true it moves to the next page, sets flag to 1 and fetches again;
 * otherwise it shows a toast and ends the footer animation.
 */
package com.dalribex.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.ToastUtil;

class HaveBoxEKeyActivityFooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
    final HaveBoxEKeyActivity activity;

    HaveBoxEKeyActivityFooterLoadListener(HaveBoxEKeyActivity boxActivity) {
        activity = boxActivity;

    }

    @Override
    public void onFooterLoad(PullToRefreshView refreshView) {

        if (activity.isMore) {
            // For example page 2 becomes 3; setting flag to 1 marks the fetch as a next-page load.
            activity.currentPage = (1 + activity.currentPage);
            activity.flag = 1;
            activity.getBoxNumer();
            return;
        }
        ToastUtil.showBottomtoast(activity, "已是最新数据");
        activity.mPullRefreshView.onFooterLoadFinish();
    }
}
