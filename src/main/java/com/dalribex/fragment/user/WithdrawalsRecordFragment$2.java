package com.dalribex.fragment.user;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

/**
 * Handles a pull-up on the withdrawal record list by requesting the next page in mode 1.
 */
class WithdrawalsRecordFragment$2 implements PullToRefreshView.OnFooterLoadListener {
    final WithdrawalsRecordFragment fragment;

    WithdrawalsRecordFragment$2(WithdrawalsRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // The page advances only while FALGMORE is false, for example from 1 to 2; otherwise the
        // current page is requested again.
        if (!this.fragment.FALGMORE)
            this.fragment.currentPage = this.fragment.currentPage + 1;
        this.fragment.Flag = 1;
        this.fragment.httpDate(this.fragment.Flag);
    }
}
