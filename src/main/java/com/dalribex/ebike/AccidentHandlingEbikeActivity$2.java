package com.dalribex.ebike;

import android.os.Handler;
import android.os.Message;

import com.dalribex.config.Constants;
import com.dalribex.insurance.HttpAccessJava;

/**
 * Worker-thread callback that fetches the order's insurance record and passes the raw response to
 * the UI handler.
 */
class AccidentHandlingEbikeActivity$2
implements Handler.Callback {
	final AccidentHandlingEbikeActivity this$0;
	
	AccidentHandlingEbikeActivity$2(AccidentHandlingEbikeActivity accidenthandlingebikeactivity) {
		this.this$0 = accidenthandlingebikeactivity;
	}
	
	@Override
	public boolean handleMessage(Message message) {
		try {
			switch (message.what) {
			case 0:
				// The blocking HTTP call runs here, off the thread that shows the result.
				String string = HttpAccessJava.postServerreceive(
						String.valueOf(Constants.INSURE_URL)
						+ "insure/app/search/" + this.this$0.orderNo, null, this.this$0);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = string;
				// The response string goes to the activity's handler as message 0, and may be
				// null.
				this.this$0.handler.sendMessage(msg);
				break;
			default:
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}
}
