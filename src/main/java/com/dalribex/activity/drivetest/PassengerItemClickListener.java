package com.dalribex.activity.drivetest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;

/**
 * Handles row taps in a DTPassengerFragment list by opening DetailsBrandActivity with the matching
 * RecommendCar from the fragment's mData, ignoring taps on the header row.
 */
class PassengerItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Its context and mData fields are read directly at tap time, so each tap sees the fragment's
     * current data.
     */
    final DTPassengerFragment fragment;

    PassengerItemClickListener(DTPassengerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position 0 is the list header
        if (position > 0) {
            // Subtracting one maps list rows to data indices; for example, row 1 opens
            // mData.get(0).
            fragment.startActivity(new Intent(fragment.context, DetailsBrandActivity.class).putExtra("RecommendCarObj", (Serializable) fragment.mData.get(position - 1)));
            ((Activity) fragment.context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
