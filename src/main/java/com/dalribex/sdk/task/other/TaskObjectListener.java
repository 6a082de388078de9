package com.dalribex.sdk.task.other;

/**
 * Listener variant reading and updating one object of caller-inferred type.
 */
public abstract class TaskObjectListener extends TaskListener {
	public abstract <T> T getObject(); 

	public abstract <T> void update(T o);
}
