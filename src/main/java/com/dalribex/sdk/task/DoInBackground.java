/*
 * Runs execute() on the calling thread, then, when a callback is set, posts the result through
 * UIThread.execute.
 */
package com.dalribex.sdk.task;

public abstract class DoInBackground<Result> implements Runnable{
	private CallBackOnUi<Result> callback;
	
	public void setCallBack(CallBackOnUi<Result> callback){
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		Result res = execute();
		if(callback!=null){
			CallBackOnUiRunnable<Result> c = new CallBackOnUiRunnable<Result>(res){
				@Override
				public void execute(Result res) {
					// Checked again at delivery time, since setCallBack may have cleared it
					// meanwhile.
					if(callback!=null){
						callback.exceute(res);
					}
				}
			};
			UIThread.execute(c);
		}
	}
	
	public abstract Result execute();
}
