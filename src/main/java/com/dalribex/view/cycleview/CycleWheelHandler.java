/*
 * Drives automatic paging of a CycleViewPager. Each WHEEL message advances the pager one page
 * unless the user is scrolling, then re-posts the pager's runnable after its time delay.
 * WHEEL_WAIT only re-posts the runnable. Nothing happens for either message while the pager has no
 * image views.
 */
package com.dalribex.view.cycleview;

import android.content.Context;
import android.os.Message;

class CycleWheelHandler extends CycleViewPagerHandler
{
	final CycleViewPager cycleViewPager;
	CycleWheelHandler(CycleViewPager cycleViewPager,Context context)
	{
		super(context);
		this.cycleViewPager = cycleViewPager;
	}
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		if(msg.what == cycleViewPager.WHEEL&&cycleViewPager.imageViews.size()!=0)
		{
			if(!cycleViewPager.isScrolling)
			{
				int max = cycleViewPager.imageViews.size() + 1;
				// Wraps to the first page after the last one: with 5 images and currentPosition 4,
				// position becomes 0.
				int position = (cycleViewPager.currentPosition + 1) % (cycleViewPager.imageViews.size());
				cycleViewPager.viewPager.setCurrentItem(position, true);
				if(position==max)
					cycleViewPager.viewPager.setCurrentItem(1, false);

			}
			cycleViewPager.releaseTime = System.currentTimeMillis();
			// Removing before posting keeps repeated messages from stacking extra pending copies
			// of the runnable.
			cycleViewPager.handler.removeCallbacks(cycleViewPager.runnable);
			cycleViewPager.handler.postDelayed(cycleViewPager.runnable, cycleViewPager.time);
		}
		else if(msg.what == cycleViewPager.WHEEL_WAIT&&cycleViewPager.imageViews.size()!=0)
		{
			cycleViewPager.handler.removeCallbacks(cycleViewPager.runnable);
			cycleViewPager.handler.postDelayed(cycleViewPager.runnable, cycleViewPager.time);
		}
	}
}
