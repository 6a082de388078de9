package com.dalribex.ebike;

import android.content.Intent;
import android.view.View;

import com.dalribex.activity.common.order.PhotoReturnActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhotoTakeEbikeActivity$4 implements android.view.View.OnClickListener {
	final PhotoTakeEbikeActivity this$0;

	PhotoTakeEbikeActivity$4(PhotoTakeEbikeActivity phototakeebikeactivity) {
		this.this$0 = phototakeebikeactivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine
				.onClickEventEnter(view, this);
		// Passes orderId, isChedong and takeCarStatus to the photo return screen, read from the
		// activity at click time.
		this.this$0.startActivity(new Intent(this.this$0,
				PhotoReturnActivity.class).putExtra("orderId",
						this.this$0.orderId)
				.putExtra("isChedong", this.this$0.isChedong).putExtra(
						"takeCarStatus", this.this$0.takeCarStatus));
		NBSEventTraceEngine.onClickEventExit();
	}
}
