/*
 * Receives a choice from the accident popup and posts it. It stores the picked index on the
 * activity and builds a JSON body with the accident number and type, plus one field chosen by
 * which list the popup showed. It then shows the loading dialog and sends the body to the work
 * handler.
 */
package com.dalribex.activity.common.insurance;

import android.os.Message;

import org.json.JSONObject;

class AccidentDetailActivity$4 implements AccidentPopWindow.IitemClickHandler {

    final AccidentDetailActivity activity;

    AccidentDetailActivity$4(AccidentDetailActivity accidentdetailactivity) {
        activity = accidentdetailactivity;
    }

    public void sendData(int which, int type)
    {
        activity.clickIndex = type;
        JSONObject json = new JSONObject();
        Message msg = new Message();
        try
        {
            json.put("accidentNo", activity.accidentNo);
            json.put("accidentType", activity.accidentType);
            // which values 0, 1 and 2 select damagedLocation, accidentVehicle and tenantDutyType,
            // sent with codes 5, 6 and 7. Any other value leaves what at 0, which the work handler
            // ignores.
            switch(which)
            {
                case 0:
                    // The popup passes displayValue minus 1, so adding 1 restores it. For example,
                    // displayValue 3 arrives as 2 and is sent as 3.
                    json.put("damagedLocation", 1 + activity.clickIndex);
                    msg.what = 5;
                    break;

                case 1:
                    json.put("accidentVehicle", 1 + activity.clickIndex);
                    msg.what = 6;
                    break;

                case 2:
                    json.put("tenantDutyType", 1 + activity.clickIndex);
                    msg.what = 7;
                    break;
                default:
                    break;
            }
            msg.obj = json;
            ((AccidentDetailActivity) activity).loadDialog.show();
            activity.workHandler.sendMessage(msg);
        }
        catch(Exception exception) { }
    }
}
