/*
 * Static holder of a lazily created one-thread fixed pool; execRunnable creates it on first use
 * and queues each runnable there.
 */
package com.dalribex.sdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task {
	private static ExecutorService ser;
	
	private static final int threadNum = 1;
	
	private static Object obj = new Object();
	
	private Task(){
		
	}
	
	public static void init(){
		if(ser==null){
			synchronized (obj) {
				ser = Executors.newFixedThreadPool(threadNum);
			}
		}
	}
	
	public static void execRunnable(Runnable run){
		init();
		ser.execute(run);
	}
}
