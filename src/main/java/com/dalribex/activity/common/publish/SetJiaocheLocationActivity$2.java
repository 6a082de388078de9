/*
 * Reacts to the share switch changing: it posts 1 when the switch ends up on and 0 when it is off,
 * but asks for confirmation first when shizuStatus is set and not "0".
 */
package com.dalribex.activity.common.publish;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.dalribex.util.MyTools;

class SetJiaocheLocationActivity$2 implements CompoundButton.OnCheckedChangeListener {
	final SetJiaocheLocationActivity activity;

	SetJiaocheLocationActivity$2(SetJiaocheLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Lets one change be skipped; the flag is cleared here, so the next change is handled
		// normally.
		if (activity.isCheckInload) {
			activity.isCheckInload = false;
			return;
		}
		if (activity.share_switch.isChecked()) {
			// A null, empty or "0" shizuStatus skips the dialog and posts 1 at once.
			if ((!TextUtils.isEmpty(activity.shizuStatus)) && (!activity.shizuStatus.equals("0"))) {
				activity.ad = MyTools.showDialogue(activity,
						"只有1小时起租的车辆才可以开启实时位置，确定设置为1小时起租吗？", "确定", "取消",
						new SetJiaocheLocationActivity$2$1(this), new SetJiaocheLocationActivity$2$2(this), null,
						0, true, true, false);
				return;
			}
			activity.postHttpData(1);
			return;
		}
		activity.postHttpData(0);
	}
}
