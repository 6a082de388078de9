/*
 * Snap animation for a LoopView, run by a Timer. It moves totalScrollY ten pixels per tick toward
 * targetItem and sends a redraw each tick. Once less than one pixel remains, it cancels the timer
 * and sends the scroll-finished message.
 */
package com.dalribex.view.pickerview;

import java.util.Timer;
import java.util.TimerTask;

 final class MyTimerTask
  extends TimerTask
{
    // 2.147484E+009F marks an offset that has not been initialised yet
    float remainingOffset = 2.147484E+009F;
    float stepSpeed = 0.0F;
    final int targetItem;
    final Timer timer;
    final LoopView loopView;

    MyTimerTask(LoopView loopView, int targetItem, Timer timer) {
      this.loopView = loopView;
      this.targetItem = targetItem;
      this.timer = timer;
    }

    public final void run()
    {
      if (this.remainingOffset == 2.1474839E+009F)
      {
        // The offset is measured once, from the item selected at the first run; it is positive
        // when the target comes after that item.
        float distance = (this.targetItem - LoopView.getSelectItem(this.loopView)) * this.loopView.lineSpacing * this.loopView.textHeight;
        this.remainingOffset = distance;
        if (this.targetItem > LoopView.getSelectItem(this.loopView))
          this.stepSpeed = -1000.0F;
        else
          this.stepSpeed = 1000.0F;
      }
      if (Math.abs(this.remainingOffset) < 1.0F)
      {
        this.timer.cancel();
        this.loopView.handler.sendEmptyMessage(2000);
      } else {
        int i = (int)(10.0F * this.stepSpeed / 1000.0F);
        if (Math.abs(this.remainingOffset) < Math.abs(i))
          i = (int)-this.remainingOffset;
        this.loopView.totalScrollY -= i;
        this.remainingOffset += i;
        this.loopView.handler.sendEmptyMessage(1000);
      }
    }
}
