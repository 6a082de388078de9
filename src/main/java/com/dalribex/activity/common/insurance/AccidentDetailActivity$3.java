/*
 * Work-thread callback that turns message codes into posts through the activity's postHttpHandler.
 * It passes each code along so the activity can tell the replies apart. Codes 1 to 3 fetch
 * parameter lists 1 to 3 with no body, and code 4 fetches the order for the activity's orderNo.
 * Codes 5 to 11 post the JSON body carried in msg.obj to the add endpoint.
 */
package com.dalribex.activity.common.insurance;

import android.os.Handler;
import android.os.Message;

import com.dalribex.config.Constants;

import org.json.JSONObject;

class AccidentDetailActivity$3 implements Handler.Callback {

    final AccidentDetailActivity activity;

    AccidentDetailActivity$3(AccidentDetailActivity accidentdetailactivity) {
        activity = accidentdetailactivity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // For codes 1 to 4, a thrown exception is printed and the callback carries on; codes 5
            // to 11 have no such wrapping.
            case 1:
                try {
                    activity.postHttpHandler(Constants.INSURE_URL + "insure/app/parameter/search/1", null, 1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 2:
                try {
                    activity.postHttpHandler(Constants.INSURE_URL + "insure/app/parameter/search/2", null, 2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 3:
                try {
                    activity.postHttpHandler(Constants.INSURE_URL + "insure/app/parameter/search/3", null, 3);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 4:
                try {
                    activity.postHttpHandler(Constants.INSURE_URL + "insure/app/search/" + activity.orderNo, null, 4);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 5:
                // msg.obj must hold a JSONObject for these codes. The popup item handler sets it
                // for codes 5 to 7, and the damaged checkbox sets it for code 10.
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 5);
                break;
            case 6:
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 6);
                break;
            case 7:
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 7);
                break;
            case 8:
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 8);
                break;
            case 9:
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 9);
                break;
            case 10:
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 10);
                break;
            case 11:
                activity.postHttpHandler(Constants.INSURE_URL + "insure/app/add", (JSONObject) msg.obj, 11);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
