package com.dalribex.ebike;

import android.os.Message;

import com.dalribex.insurance.AccidentPopWindow;

import org.json.JSONObject;

/**
 * Popup item handler: turns the chosen item into a field update sent as message 5, 6 or 7.
 */
class AccidentDetailEbikeActivity$4 implements
		AccidentPopWindow.IitemClickHandler {
	final AccidentDetailEbikeActivity this$0;

	AccidentDetailEbikeActivity$4(
			AccidentDetailEbikeActivity accidentdetailebikeactivity) {
		this.this$0 = accidentdetailebikeactivity;
	}

	@Override
	public void sendData(int what, int i) {
		// Items are zero-based in the popup but sent one-based, so index 0 is sent as 1.
		this.this$0.clickIndex = i;
		JSONObject jobject = new JSONObject();
		Message msg = new Message();
		try {
			jobject.put("accidentNo", this.this$0.accidentNo);
			jobject.put("accidentType", this.this$0.accidentType);
			switch (what) {
			case 0:
				jobject.put("damagedLocation", 1 + this.this$0.clickIndex);
				msg.what = 5;
				break;
			case 1:
				jobject.put("accidentVehicle", 1 + this.this$0.clickIndex);
				msg.what = 6;
				break;
			// Case 2 falls through to default, which only breaks.
			case 2:
				jobject.put("tenantDutyType", 1 + this.this$0.clickIndex);
				msg.what = 7;
			// Any other what leaves msg.what at 0 yet still shows the dialog and sends the
			// message.
			default:
				break;
			}
			msg.obj = jobject;
			this.this$0.loadDialog.show();
			this.this$0.workHandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}
}
