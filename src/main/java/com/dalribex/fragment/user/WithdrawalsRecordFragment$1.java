/*
 * Handles a pull-down on the withdrawal record list by restarting from page 1 in mode 0 and
 * clearing FALGMORE after the request is issued.
 */
package com.dalribex.fragment.user;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class WithdrawalsRecordFragment$1 implements PullToRefreshView.OnHeaderRefreshListener {
    final WithdrawalsRecordFragment fragment;

    WithdrawalsRecordFragment$1(WithdrawalsRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        this.fragment.currentPage = 1;
        this.fragment.Flag = 0;
        this.fragment.httpDate(this.fragment.Flag);
        this.fragment.FALGMORE = false;
    }
}
