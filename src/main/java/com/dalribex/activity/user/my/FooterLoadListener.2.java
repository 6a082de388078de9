package com.dalribex.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

/**
 * 上拉加载
 */
class FooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
    final InvoiceOrderActivity activity;

    FooterLoadListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The page only advances while FALGMORE is false; otherwise the same page is requested again.
     * Flag 1 marks an append load.
     */
    public void onFooterLoad(PullToRefreshView view) {
        if (!activity.FALGMORE) {
            activity.currentPage = activity.currentPage + 1;
        }
        activity.Flag = 1;
        activity.getInvoiceOrderList(activity.Flag, "0");
    }
}
