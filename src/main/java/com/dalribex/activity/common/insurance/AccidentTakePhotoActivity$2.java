/*
 * Work-thread callback for the photo screen. Message 0 posts the JSON body in msg.obj to the add
 * endpoint and logs the reply. The reply then goes to the activity's handler as message 0; other
 * codes do nothing.
 */
package com.dalribex.activity.common.insurance;

import android.os.Handler;
import android.os.Message;

import com.dalribex.config.Constants;
import com.dalribex.util.HttpAccessJava;
import com.dalribex.util.LogUtil;

import org.json.JSONObject;

class AccidentTakePhotoActivity$2 implements Handler.Callback {

    final AccidentTakePhotoActivity activity;

    AccidentTakePhotoActivity$2(AccidentTakePhotoActivity accidenttakephotoactivity) {
        activity = accidenttakephotoactivity;
    }

    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            {
                String b = HttpAccessJava.postServerreceive(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, activity);
                LogUtil.e("b", b);
                // A fresh Message carries the reply because the looper recycles msg after this
                // callback.
                Message mg = new Message();
                mg.what = 0;
                mg.obj = b;
                activity.handler.sendMessage(mg);
                break;
            }
            default:
                break;
        }
        return false;
    }
}
