/*
 * Runs a Runnable on the main thread: directly when already there, else posted through a
 * main-looper Handler.
 */
package com.dalribex.sdk.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 把 Runnable 放到主线程执行。
 */
public class UIThread {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void execute(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			// A posted runnable runs later, after the caller has returned.
			HANDLER.post(runnable);
		}
	}
}
