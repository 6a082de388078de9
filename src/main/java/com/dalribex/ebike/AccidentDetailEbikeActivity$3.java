package com.dalribex.ebike;

import android.os.Handler;
import android.os.Message;

import com.dalribex.config.Constants;

import org.json.JSONObject;

/**
 * Worker-thread callback: message.what selects the insurance endpoint and is passed on as the
 * request code.
 */
class AccidentDetailEbikeActivity$3
implements Handler.Callback {
	final AccidentDetailEbikeActivity this$0;
	
	AccidentDetailEbikeActivity$3(AccidentDetailEbikeActivity ebikeactivity) {
		this.this$0 = ebikeactivity;
	}
	
	public boolean handleMessage(Message message) {
		switch (message.what) {
		// Cases 1 to 3 fetch parameter lists, with the case number also appended as the path
		// segment.
		case 1:
			try {
				this.this$0.postHttpHandler(
						String.valueOf(Constants.INSURE_URL) +
						"insure/app/parameter/search/" + 1, null, 1);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case 2:
			try {
				this.this$0.postHttpHandler(
						String.valueOf(Constants.INSURE_URL) +
						"insure/app/parameter/search/" + 2, null, 2);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case 3:
			try {
				this.this$0.postHttpHandler(
						String.valueOf(Constants.INSURE_URL) +
						"insure/app/parameter/search/" + 3, null, 3);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		// Case 4 loads the insurance record for the activity's orderNo.
		case 4:
			try {
				this.this$0.postHttpHandler(
						String.valueOf(Constants.INSURE_URL) +
						"insure/app/search/" + this.this$0.orderNo, null, 4);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		// Cases 5 to 11 post message.obj, which must be a JSONObject, to the same add endpoint;
		// only the request code differs.
		case 5:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 5);
			break;
		case 6:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 6);
			break;
		case 7:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 7);
			break;
		case 8:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 8);
			break;
		case 9:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 9);
			break;
		case 10:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 10);
			break;
		// Case 11 has no break and falls into default, which only breaks.
		case 11:
			this.this$0.postHttpHandler(
					String.valueOf(Constants.INSURE_URL) +
					"insure/app/add", (JSONObject) message.obj, 11);
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
