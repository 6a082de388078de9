package com.dalribex.ebike;

import android.os.Bundle;
import android.os.Handler;

import com.dalribex.BJApplication;
import com.dalribex.insurance.AccidentDetailActivity;
import com.dalribex.insurance.AccidentPopWindow;

/**
 * 出险详情 of an e-bike order: the insurance accident details, run through this package's own
 * listeners (the damage switch, the requests on the application looper, the choice popup).
 */
public class AccidentDetailEbikeActivity extends AccidentDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchButton.setOnCheckedChangeListener(new AccidentDetailEbikeActivity$2(this));
        workHandler = new Handler(BJApplication.getLooperIntance(), new AccidentDetailEbikeActivity$3(this));
        accidentPopWindow = new AccidentPopWindow(this, new AccidentDetailEbikeActivity$4(this));
    }
}
