/*
 * Two callbacks: one hands a Bundle to the implementer, the other takes nothing.
 */
package com.dalribex.interf;

import android.os.Bundle;

/**
 * 事件监听接口
 */

	public interface BjFramenrListener {
		  
		    public void runActivity(Bundle data);
		    public void runfinsh();
}
