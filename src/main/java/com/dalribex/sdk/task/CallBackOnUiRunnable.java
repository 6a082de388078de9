/*
 * Runnable that captures a result at construction and passes it to execute when run.
 */
package com.dalribex.sdk.task;

public abstract class CallBackOnUiRunnable<Result> implements Runnable{
	Result res;
	
	public CallBackOnUiRunnable(Result res) {
		this.res = res;
	}
	
	@Override
	public void run() {
		execute(res);
	}
	
	public abstract void execute(Result res);
}
