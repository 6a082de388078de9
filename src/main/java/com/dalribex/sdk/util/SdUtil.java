/*
 * Thin wrappers over Environment: the external storage path, and whether its state equals
 * MEDIA_MOUNTED.
 */
package com.dalribex.sdk.util;

import android.os.Environment;

public class SdUtil {
	public static String getSdcardFiltRootPath(){
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	public static boolean isHaveSdCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
