/*
 * Work-thread callback for the accident handling screen. Message 0 requests the order for the
 * activity's orderNo with no body and forwards the reply string to the activity's handler as
 * message 0. If the request or the send throws, the exception is printed and no reply message is
 * sent.
 */
package com.dalribex.activity.common.insurance;

import android.os.Handler;
import android.os.Message;

import com.dalribex.config.Constants;
import com.dalribex.util.HttpAccessJava;

class AccidentHandlingActivity$2 implements Handler.Callback {

    final AccidentHandlingActivity activity;

    AccidentHandlingActivity$2(AccidentHandlingActivity accidenthandlingactivity) {
        activity = accidenthandlingactivity;
    }

    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                try
                {
                    String b = HttpAccessJava.postServerreceive(Constants.INSURE_URL + "insure/app/search/" + activity.orderNo, null, activity);
                    Message mg = new Message();
                    mg.what = 0;
                    mg.obj = b;
                    activity.handler.sendMessage(mg);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
