/*
 * Retry callback for the loading view. It ignores the given status, resets the invoice order
 * screen to page 1 with Flag 0, reloads the list, and then clears FALGMORE.
 */
package com.dalribex.activity.user.my;

import com.dalribex.view.MLoadingView;

/**
 * 加载错误处理
 */
class LoadingRetryListener implements MLoadingView.againInter {
    final InvoiceOrderActivity activity;

    LoadingRetryListener(final InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void againHttp(int status) {
        activity.currentPage = 1;
        activity.Flag = 0;
        activity.getInvoiceOrderList(activity.Flag, "0");
        activity.FALGMORE = false;
    }
}
