package com.dalribex.ebike;

import android.content.Intent;
import android.view.View;

import com.dalribex.activity.user.my.OwnersPhotosActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhotoTakeEbikeActivity$2 implements android.view.View.OnClickListener {
	final PhotoTakeEbikeActivity this$0;
	
	PhotoTakeEbikeActivity$2(PhotoTakeEbikeActivity phototakeebikeactivity) {
		this.this$0 = phototakeebikeactivity;
	}
	
	public void onClick(View view) {
		// The enter and exit trace calls bracket the click handling and must stay paired.
		NBSEventTraceEngine
				.onClickEventEnter(view, this);
		// Opens the owner photo screen for this order, keyed by orderId.
		this.this$0.startActivity(new Intent(this.this$0,
				OwnersPhotosActivity.class).putExtra(
						"orderId", this.this$0.orderId));
		NBSEventTraceEngine.onClickEventExit();
	}
}
