/*
 * A Handler base that keeps a Context for subclasses such as the carousel wheel handler.
 */
package com.dalribex.view.cycleview;

import android.content.Context;
import android.os.Handler;

 public class CycleViewPagerHandler extends Handler
 {
		Context context;
		
		
		public CycleViewPagerHandler(Context context)
		{
			super();
			this.context = context;
		}
 }
