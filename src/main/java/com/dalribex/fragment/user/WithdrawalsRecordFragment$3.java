/*
 * Opens the status screen for a tapped withdrawal record, passing its cash id.
 */
package com.dalribex.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.activity.user.my.RentStatusActivity;
import com.dalribex.model.ApplyList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WithdrawalsRecordFragment$3 implements AdapterView.OnItemClickListener {
    final WithdrawalsRecordFragment fragment;

    WithdrawalsRecordFragment$3(WithdrawalsRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(this.fragment.mActivity, RentStatusActivity.class);
        // The position indexes the fragment's list directly, so the list must match the adapter's
        // rows, or the wrong record or an index error results.
        intent.putExtra("cashId", ((ApplyList) this.fragment.list.get(position)).getCash_id());
        this.fragment.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
