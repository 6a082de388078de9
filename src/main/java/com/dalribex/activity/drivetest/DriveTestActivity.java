/*
 * Shows the test-drive home page titled 试驾 with one brand button that opens BrandAllListActivity.
 * Nothing is loaded, so the doBusiness, doConnect, resume and destroy hooks stay empty.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;

/**
 * Test-drive home, opened from the map (MapF gotoShijia): a renter picks a brand to book a test
 * drive (BrandAllListActivity).
 */
public class DriveTestActivity extends AbstractBaseActivity implements View.OnClickListener {

	@Override
	public int bindLayout() {
		return R.layout.activity_drive_test;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("试驾");
		view.findViewById(R.id.drive_test_brand_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the brand button is registered with this listener, so any other id falls through
		// with no action.
		if (v.getId() == R.id.drive_test_brand_btn) {
			startActivity(new Intent(this, BrandAllListActivity.class));
		}
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}
}
