/*
 * Thin wrapper over android.util.Log. Info and debug are written only when Constants.DEBUG is set,
 * and errors are always written. String.valueOf turns a null message into the text "null".
 */
package com.dalribex.util;

import android.util.Log;

import com.dalribex.config.Constants;

/**
 * 日志输出，i 和 d 只在调试版输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (Constants.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (Constants.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
