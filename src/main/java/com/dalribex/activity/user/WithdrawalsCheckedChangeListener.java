/*
 * Switches the fragment shown in my_Linear to match the checked radio button, taking it by index
 * from the activity's mFragments list.
 */
package com.dalribex.activity.user;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dalribex.R;

/**
 * 根据选中的选项切换显示的Fragment
 */
class WithdrawalsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final WithdrawalsActivity activity;

    WithdrawalsCheckedChangeListener(WithdrawalsActivity withdrawalsActivity) {
        activity = withdrawalsActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // mytext2 maps to index 1, mytext3 to index 2, and any other id to index 0.
        // commitAllowingStateLoss lets the swap commit even after the activity's state has been
        // saved.
        switch (checkedId) {
            case R.id.mytext2:
                activity.mFragmentMgr.beginTransaction()
                .replace(R.id.my_Linear, (Fragment) activity.mFragments.get(1))
                .commitAllowingStateLoss();
                break;
            case R.id.mytext3:
                activity.mFragmentMgr.beginTransaction()
                .replace(R.id.my_Linear, (Fragment) activity.mFragments.get(2))
                .commitAllowingStateLoss();
                break;
            default:
                activity.mFragmentMgr.beginTransaction()
                .replace(R.id.my_Linear, (Fragment) activity.mFragments.get(0))
                .commitAllowingStateLoss();
                break;
        }
    }
}
