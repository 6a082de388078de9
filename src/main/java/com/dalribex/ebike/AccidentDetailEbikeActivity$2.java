package com.dalribex.ebike;

import android.os.Message;
import android.widget.CompoundButton;

import org.json.JSONObject;

/**
 * Switch listener that posts the damaged state to the server as message 10.
 */
class AccidentDetailEbikeActivity$2 implements CompoundButton.OnCheckedChangeListener {
	final AccidentDetailEbikeActivity this$0;

	AccidentDetailEbikeActivity$2(AccidentDetailEbikeActivity accidentdetailebikeactivity) {
		this.this$0 = accidentdetailebikeactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		JSONObject jobject = new JSONObject();
		Message msg = new Message();
		try {
			jobject.put("accidentType", this.this$0.accidentType);
			jobject.put("accidentNo", this.this$0.accidentNo);
			// Nothing is sent unless the activity's isDamaged is true; then checked maps to 1 and
			// unchecked to 2.
			if (this.this$0.isDamaged) {
				if (flag)
					jobject.put("isDamaged", 1);
				else
					jobject.put("isDamaged", 2);
				msg.obj = jobject;
				msg.what = 10;
				// The loading dialog is shown before sending, so message 10 must be handled, or
				// the dialog stays up.
				this.this$0.loadDialog.show();
				this.this$0.workHandler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}
}
