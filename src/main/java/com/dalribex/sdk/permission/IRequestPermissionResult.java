/*
 * Contract that permission-hosting screens forward runtime permission results through.
 */
package com.dalribex.sdk.permission;

public interface IRequestPermissionResult {
	 void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
