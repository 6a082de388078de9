/*
 * A TimerTask that opens the soft keyboard for LiChengAndPriceActivity's etInput, using the
 * InputMethodManager taken from that field's context. Once scheduled on a Timer, run executes on
 * the timer's thread.
 */
package com.dalribex.activity.common.publish;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask{
    final LiChengAndPriceActivity activity;

    ShowSoftInputTask(LiChengAndPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        InputMethodManager inputManager = (InputMethodManager) activity.etInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.etInput, 0);
    }
}
