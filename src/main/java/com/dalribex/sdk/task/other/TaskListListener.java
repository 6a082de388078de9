/*
 * Listener variant exposing a list to read and to update.
 */
package com.dalribex.sdk.task.other;

import java.util.List;

public abstract class TaskListListener extends TaskListener{
	public abstract List<?> getList();
	
	public abstract void update(List<?> list);
}
