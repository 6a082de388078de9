/*
 * Receives a task's result; DoInBackground invokes exceute through UIThread.execute.
 */
package com.dalribex.sdk.task;

public interface CallBackOnUi<Result> {
	public void exceute(Result res);
}
