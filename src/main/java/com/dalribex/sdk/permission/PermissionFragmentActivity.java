/*
 * FragmentActivity base that forwards permission results to its public requestPermissionResult
 * listener, which PermissionActionUtil can set by reflection. A negative request code or a null
 * listener uses the default handling.
 */
package com.dalribex.sdk.permission;

import android.support.v4.app.FragmentActivity;

public class PermissionFragmentActivity extends FragmentActivity implements IRequestPermissionResult {
	public IRequestPermissionResult requestPermissionResult;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode >= 0 && requestPermissionResult != null) {
			requestPermissionResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
