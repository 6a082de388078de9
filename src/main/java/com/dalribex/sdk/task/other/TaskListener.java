/*
 * Base listener whose three hooks are empty, for subclasses to override.
 */
package com.dalribex.sdk.task.other;

public class TaskListener {
	public void onProgressUpdate(Integer... values){
		
	}
	
	public void get(){
		
	}
	
	public void update(){
		
	}
}
