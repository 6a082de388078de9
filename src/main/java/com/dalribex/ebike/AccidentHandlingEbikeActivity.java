/*
 * Lets an e-bike order reuse the insurance accident report screen by replacing its workHandler
 * after the parent's setup. Message 0, handled on the application looper, fetches the order's
 * insurance record and returns the response string to the activity's handler as message 0.
 */
package com.dalribex.ebike;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalribex.BJApplication;
import com.dalribex.config.Constants;
import com.dalribex.insurance.AccidentHandlingActivity;
import com.dalribex.insurance.HttpAccessJava;

/**
 * 事故申报 of an e-bike order: the insurance accident report, with the order's insurance record
 * fetched by InsureRecordCallback.
 */
public class AccidentHandlingEbikeActivity extends AccidentHandlingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before workHandler is assigned, so this callback replaces any handler the parent's
        // onCreate set.
        super.onCreate(savedInstanceState);
        workHandler = new Handler(BJApplication.getLooperIntance(), new InsureRecordCallback(this));
    }

    static class InsureRecordCallback
    implements Handler.Callback {
        final AccidentHandlingEbikeActivity activity;

        InsureRecordCallback(AccidentHandlingEbikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                case 0:
                    // postServerreceive returns the response body directly, so this call blocks
                    // the looper thread until the request ends.
                    String string = HttpAccessJava.postServerreceive(
                            String.valueOf(Constants.INSURE_URL)
                            + "insure/app/search/" + this.activity.orderNo, null, this.activity);
                    // A new Message is built because the incoming one belongs to workHandler. The
                    // response string travels as obj under the same number 0.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = string;
                    this.activity.handler.sendMessage(msg);
                    break;
                default:
                    break;
                }
            } catch (Exception exception) {
                // A failing request is only printed, so the activity's handler gets no message for
                // it.
                exception.printStackTrace();
            }
            return false;
        }
    }
}
