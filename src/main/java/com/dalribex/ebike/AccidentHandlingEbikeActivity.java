package com.dalribex.ebike;

import android.os.Bundle;
import android.os.Handler;

import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentHandlingActivity;

/**
 * 事故申报 of an e-bike order: the insurance accident report, with the order's insurance record
 * fetched by this package's AccidentHandlingEbikeActivity$2.
 */
public class AccidentHandlingEbikeActivity extends AccidentHandlingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workHandler = new Handler(BJApplication.getLooperIntance(), new AccidentHandlingEbikeActivity$2(this));
    }
}
