/*
 * Retry hook for the activity's loading view: whatever type it is given, it reloads through
 * getHttpData().
 */
package com.dalribex.activity.common.publish;

import com.dalribex.view.MLoadingView;

class SetJiaocheLocationActivity$1 implements MLoadingView.againInter {
	final SetJiaocheLocationActivity activity;

	SetJiaocheLocationActivity$1(SetJiaocheLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void againHttp(int type) {
		activity.getHttpData();
	}
}
