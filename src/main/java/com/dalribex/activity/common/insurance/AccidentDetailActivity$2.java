/*
 * Checkbox listener that reports whether the current accident caused damage. It builds a JSON body
 * with the accident type, the accident number and an isDamaged code. It then shows the activity's
 * loading dialog and sends the body to the work handler as message 10, which is posted to the add
 * endpoint.
 */
package com.dalribex.activity.common.insurance;

import android.os.Message;
import android.widget.CompoundButton;

import org.json.JSONObject;

class AccidentDetailActivity$2 implements CompoundButton.OnCheckedChangeListener {

    final AccidentDetailActivity activity;

    AccidentDetailActivity$2(AccidentDetailActivity accidentdetailactivity) {
        activity = accidentdetailactivity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        JSONObject json = new JSONObject();
        Message msg = new Message();
        try
        {
            json.put("accidentType", activity.accidentType);
            json.put("accidentNo", activity.accidentNo);
            if(activity.isDamaged)
            {
                // Checked is sent as 1 and unchecked as 2. When the activity's isDamaged flag is
                // false, nothing is sent and the dialog stays hidden.
                if(isChecked)
                    json.put("isDamaged", 1);
                else
                    json.put("isDamaged", 2);
                msg.obj = json;
                msg.what = 10;
                ((AccidentDetailActivity) activity).loadDialog.show();
                activity.workHandler.sendMessage(msg);
            }
        }
        catch(Exception exception) { }
    }
}
