/*
 * Keeps the airport price block in step with its check box. When checked, the price field becomes
 * focusable in touch mode and five views are coloured with c_666. When unchecked, the field loses
 * focusability and the same five views get c_aaa.
 */
package com.dalribex.activity.common.publish;

import android.widget.CompoundButton;

import com.dalribex.R;

class SetSongcheLocationActivity$2
        implements CompoundButton.OnCheckedChangeListener {
    final SetSongcheLocationActivity activity;

    SetSongcheLocationActivity$2(SetSongcheLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked branch returns early, so the unchecked styling below never overrides it.
        if (isChecked) {
            this.activity.price_air.setFocusableInTouchMode(true);
            this.activity.airPort.setTextColor(this.activity.getResources().getColorStateList(R.color.c_666));
            this.activity.price_air.setTextColor(this.activity.getResources().getColorStateList(R.color.c_666));
            this.activity.airPort_location.setTextColor(this.activity.getResources().getColorStateList(R.color.c_666));
            this.activity.air_name.setTextColor(this.activity.getResources().getColorStateList(R.color.c_666));
            this.activity.yuan_item.setTextColor(this.activity.getResources().getColorStateList(R.color.c_666));
            return;
        }
        // Only this branch calls setFocusable(false); the checked branch needs no matching call,
        // because on Android setFocusableInTouchMode(true) also makes the view focusable.
        this.activity.price_air.setFocusableInTouchMode(false);
        this.activity.price_air.setFocusable(false);
        this.activity.airPort.setTextColor(this.activity.getResources().getColorStateList(R.color.c_aaa));
        this.activity.price_air.setTextColor(this.activity.getResources().getColorStateList(R.color.c_aaa));
        this.activity.airPort_location.setTextColor(this.activity.getResources().getColorStateList(R.color.c_aaa));
        this.activity.air_name.setTextColor(this.activity.getResources().getColorStateList(R.color.c_aaa));
        this.activity.yuan_item.setTextColor(this.activity.getResources().getColorStateList(R.color.c_aaa));
    }
}
