package com.dalribex.ebike;

import android.content.Context;
import android.os.Handler;

import com.dalribex.activity.renterhour.RenterHourMainActivity;

/**
 * E行: the e-bikes of a station or one cruising e-bike, laid out and loaded as the hourly car list
 * (RenterHourMainActivity); an e-bike opens the e-bike cost estimate.
 */
public class EBikeMainActivity extends RenterHourMainActivity {

    /**
     * mContext is not passed on; loading runs through the no-argument doBusiness.
     */
    @Override
    public void doBusiness(Context mContext) {
        // Posting defers loading to a later pass of the current thread's looper, so it starts
        // after this call returns.
        new Handler().post(new LoadEBikesRunnable(this));
    }

    @Override
    protected String titleText() {
        return "E行车辆";
    }

    @Override
    protected Class<?> costEstimateClass() {
        return EBikeCostEstimateActivity.class;
    }

    static class LoadEBikesRunnable implements Runnable {
        final EBikeMainActivity activity;

        LoadEBikesRunnable(EBikeMainActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs doBusiness on whatever thread posts or runs this Runnable.
         */
        public void run() {
            this.activity.doBusiness();
        }
    }
}
