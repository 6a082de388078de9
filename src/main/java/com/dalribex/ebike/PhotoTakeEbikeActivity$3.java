package com.dalribex.ebike;

import android.content.Intent;
import android.view.View;

import com.dalribex.car.UrlIntentDefault;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhotoTakeEbikeActivity$3 implements android.view.View.OnClickListener {

	final PhotoTakeEbikeActivity this$0;

	PhotoTakeEbikeActivity$3(PhotoTakeEbikeActivity phototakeebikeactivity) {
		this.this$0 = phototakeebikeactivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine
				.onClickEventEnter(view, this);
		// Opens a fixed guide page in the in-app web view through its url extra.
		this.this$0.startActivity(new Intent(this.this$0,
				UrlIntentDefault.class).putExtra("url",
						"http://m.carshare.example/uc/page/takepicguide"));
		NBSEventTraceEngine.onClickEventExit();
	}
}
