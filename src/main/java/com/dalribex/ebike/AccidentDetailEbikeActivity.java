/*
 * Lets an e-bike order reuse the insurance accident detail screen, with this class's own listeners
 * installed after the parent's setup. Toggling the damage switch or picking from the popup builds
 * a JSON body with the accident number and type. Either action then shows loadDialog and sends a
 * numbered message to workHandler. InsureRequestCallback turns each number into a request: 1 to 3
 * search insurance parameters, 4 searches the order's insurance record, and 5 to 11 post the body
 * to the add endpoint. The nested classes read and write the activity's accidentType, accidentNo,
 * isDamaged, clickIndex, orderNo and loadDialog fields.
 */
package com.dalribex.ebike;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;

import com.dalribex.BJApplication;
import com.dalribex.config.Constants;
import com.dalribex.insurance.AccidentDetailActivity;
import com.dalribex.insurance.AccidentPopWindow;

import org.json.JSONObject;

/**
 * 出险详情 of an e-bike order: the insurance accident details, run through its own nested
 * listeners (the damage switch, the requests on the application looper, the choice popup).
 */
public class AccidentDetailEbikeActivity extends AccidentDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first. The lines below then read SwitchButton and assign workHandler and
        // accidentPopWindow, so anything the parent's onCreate left in those fields is replaced by
        // the e-bike versions.
        super.onCreate(savedInstanceState);
        SwitchButton.setOnCheckedChangeListener(new DamagedSwitchListener(this));
        // Messages sent to workHandler are handled on the looper from
        // BJApplication.getLooperIntance, not on whatever thread sent them.
        workHandler = new Handler(BJApplication.getLooperIntance(), new InsureRequestCallback(this));
        accidentPopWindow = new AccidentPopWindow(this, new PopItemClickHandler(this));
    }

    /**
     * Holds the activity in a field, since a static nested class has no implicit outer reference.
     */
    static class DamagedSwitchListener implements CompoundButton.OnCheckedChangeListener {
        final AccidentDetailEbikeActivity activity;

        DamagedSwitchListener(AccidentDetailEbikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
            // Sends something only while activity.isDamaged is true: checked maps to isDamaged 1
            // and unchecked to 2, sent as message 10. For example, turning the switch on sends
            // {"accidentType": …, "accidentNo": …, "isDamaged": 1} to the add endpoint, tagged 10.
            JSONObject jobject = new JSONObject();
            Message msg = new Message();
            try {
                jobject.put("accidentType", this.activity.accidentType);
                jobject.put("accidentNo", this.activity.accidentNo);
                // When activity.isDamaged is false, the body is built and then dropped, and no
                // loading dialog appears.
                if (this.activity.isDamaged) {
                    if (flag)
                        jobject.put("isDamaged", 1);
                    else
                        jobject.put("isDamaged", 2);
                    msg.obj = jobject;
                    msg.what = 10;
                    // The dialog is shown before the message goes out, so it is up while the
                    // request runs.
                    this.activity.loadDialog.show();
                    this.activity.workHandler.sendMessage(msg);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps message numbers to insurance requests, each made through activity.postHttpHandler with
     * the same number as its third argument.
     */
    static class InsureRequestCallback
    implements Handler.Callback {
        final AccidentDetailEbikeActivity activity;

        InsureRequestCallback(AccidentDetailEbikeActivity activity) {
            this.activity = activity;
        }

        public boolean handleMessage(Message message) {
            switch (message.what) {
            case 1:
                try {
                    // Cases 1 to 3 differ only in the trailing number. For example, case 2
                    // requests INSURE_URL + "insure/app/parameter/search/2".
                    this.activity.postHttpHandler(
                            String.valueOf(Constants.INSURE_URL) +
                            "insure/app/parameter/search/" + 1, null, 1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 2:
                try {
                    this.activity.postHttpHandler(
                            String.valueOf(Constants.INSURE_URL) +
                            "insure/app/parameter/search/" + 2, null, 2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 3:
                try {
                    this.activity.postHttpHandler(
                            String.valueOf(Constants.INSURE_URL) +
                            "insure/app/parameter/search/" + 3, null, 3);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 4:
                try {
                    // Uses the activity's current orderNo, so it must be set before message 4 is
                    // sent.
                    this.activity.postHttpHandler(
                            String.valueOf(Constants.INSURE_URL) +
                            "insure/app/search/" + this.activity.orderNo, null, 4);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 5:
                // Cases 5 to 11 post message.obj as the body. The popup sends 5 to 7 and the
                // switch sends 10; the cast needs obj to be a JSONObject.
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 5);
                break;
            case 6:
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 6);
                break;
            case 7:
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 7);
                break;
            case 8:
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 8);
                break;
            case 9:
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 9);
                break;
            case 10:
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 10);
                break;
            case 11:
                this.activity.postHttpHandler(
                        String.valueOf(Constants.INSURE_URL) +
                        "insure/app/add", (JSONObject) message.obj, 11);
            default:
                break;
            }
            // Returning false means the Handler also runs its own handleMessage after this
            // callback.
            return false;
        }
    }

    /**
     * Receives the popup's choice and turns it into an add request.
     */
    static class PopItemClickHandler implements
            AccidentPopWindow.IitemClickHandler {
        final AccidentDetailEbikeActivity activity;

        PopItemClickHandler(
                AccidentDetailEbikeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void sendData(int what, int i) {
            // what picks the field and message number: 0 gives damagedLocation and 5, 1 gives
            // accidentVehicle and 6, 2 gives tenantDutyType and 7. i is a zero-based index, sent
            // as i + 1.
            this.activity.clickIndex = i;
            JSONObject jobject = new JSONObject();
            Message msg = new Message();
            try {
                jobject.put("accidentNo", this.activity.accidentNo);
                jobject.put("accidentType", this.activity.accidentType);
                switch (what) {
                case 0:
                    // For example, what 0 with i 2 sets clickIndex to 2 and sends damagedLocation
                    // 3 as message 5.
                    jobject.put("damagedLocation", 1 + this.activity.clickIndex);
                    msg.what = 5;
                    break;
                case 1:
                    jobject.put("accidentVehicle", 1 + this.activity.clickIndex);
                    msg.what = 6;
                    break;
                case 2:
                    jobject.put("tenantDutyType", 1 + this.activity.clickIndex);
                    msg.what = 7;
                default:
                    break;
                }
                // The body, dialog and send are shared by every branch of the switch above.
                msg.obj = jobject;
                this.activity.loadDialog.show();
                this.activity.workHandler.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }
}
