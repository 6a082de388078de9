/*
 * Shows short toasts from a context and skips null contexts and blank text. The InThread variants
 * post the same call to the main looper, so they can be used from background threads.
 */
package com.dalribex.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示。
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		if (context != null && !StringUtil.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A resource id can't be checked for blank text, so only the context is checked.
	 */
	public static void showToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/** 从任意线程调用，在主线程显示 */
	public static void showToastInThread(final Context context, final String text) {
		// A new Handler on the main looper is made for each call; the toast appears when the main
		// thread runs the posted task, which can be after this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(context, text);
			}
		});
	}

	public static void showToastInThread(final Context context, final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(context, resId);
			}
		});
	}

	/** 在底部显示 */
	public static void showBottomtoast(Context context, String text) {
		// No gravity is set here, so the toast uses the platform's default position.
		showToast(context, text);
	}

	/** 居中显示 */
	public static void showCentertoast(Context context, String text) {
		if (context != null && !StringUtil.isEmpty(text)) {
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			// Zero offsets place it exactly at the centre.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
