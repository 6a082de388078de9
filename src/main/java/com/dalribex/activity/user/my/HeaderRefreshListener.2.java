package com.dalribex.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

/**
 * 下拉刷新
 */
class HeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final InvoiceOrderActivity activity;

    HeaderRefreshListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * A pull-down resets to page 1 with Flag 0 and clears FALGMORE so the next footer load
     * advances the page.
     */
    public void onHeaderRefresh(PullToRefreshView view) {
        activity.currentPage = 1;
        activity.Flag = 0;
        activity.getInvoiceOrderList(activity.Flag, "0");
        activity.FALGMORE = false;
    }
}
