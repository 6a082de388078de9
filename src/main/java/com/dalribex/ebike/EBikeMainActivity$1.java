package com.dalribex.ebike;

class EBikeMainActivity$1 implements Runnable {
	final EBikeMainActivity this$0;
	
	EBikeMainActivity$1(EBikeMainActivity ebikemainactivity) {
		this.this$0 = ebikemainactivity;
	}
	
	/**
	 * Runs doBusiness on whatever thread posts or runs this Runnable.
	 */
	public void run() {
		this.this$0.doBusiness();
	}
}
