/*
 * Fling animation step for a LoopView, run repeatedly by a Timer. Each run moves the view's
 * totalScrollY by a hundredth of the current speed, slows the speed by 20 toward zero and asks the
 * view's handler to redraw. Once the speed magnitude is 20 or below, it cancels the timer and
 * sends the scroll-finished message. Non-looping views are clamped between their first and last
 * items.
 */
package com.dalribex.view.pickerview;

import java.util.Timer;
import java.util.TimerTask;

 final class LoopTimerTask extends TimerTask{
    // 2.147484E+009F marks a speed that has not been initialised yet
    float speed = 2.147484E+009F;
    final float initialVelocity;
    final LoopView loopView;
    final Timer timer;

    LoopTimerTask(LoopView loopView, float velocity, Timer timer)
    {
      this. loopView = loopView;
      this.initialVelocity = velocity;
      this.timer = timer;
    }

    public final void run()
    {
        // Both literals round to the same float, so this matches the initial value on the first
        // run and clamps the fling to ±2000.
        if (this.speed == 2.1474839E+009F)
        {
          if (Math.abs(this.initialVelocity) > 2000.0F)
          {
            if (this.initialVelocity > 0.0F)
            {
              this.speed = 2000.0F;
            } else {
              this.speed = -2000.0F;
            }
          } else {
            this.speed = this.initialVelocity;
          }
        }
        //特殊情况，
        if ((Math.abs(this.speed) >= 0.0F) && (Math.abs(this.speed) <= 20.0F))
        {
          this.timer.cancel();
          this.loopView.handler.sendEmptyMessage(2000);
          return;
        }
        // Speed 2000 moves 20 px per tick; losing 20 per tick, it reaches 20 and stops after 99
        // moves.
        int i = (int)(10.0F * this.speed / 1000.0F);
        loopView.totalScrollY -= i;
        //如果循环的话，不需要处理超过边界
        if (!loopView.isLoop)
        {
          float itemHeight = this.loopView.lineSpacing * this.loopView.textHeight;
          float minScrollY = (0 - this.loopView.positon) * itemHeight;
          //如果小于最小的，开始弹回原位
          if (this.loopView.totalScrollY <= (int)minScrollY)
          {
            // Speed 40 moves (int)0.4 = 0 px on the next tick and then falls to 20, so hitting a
            // bound ends the fling almost at once.
            this.speed = 40.0F;
            this.loopView. totalScrollY = ((int)minScrollY);
          } else
          {
        	  //超过最大值时停在最大值并弹回
            if (this.loopView.totalScrollY >= (int)((this.loopView.arrayList.size() - 1 - this.loopView.positon) * itemHeight))
            {
              this.loopView.totalScrollY = ((int)((this.loopView.arrayList.size() - 1 - this.loopView.positon) * itemHeight));
              this.speed = -40.0F;
            }
          }
        }
        //大于0 向下取负值，小于时向下取正值
        if (this.speed < 0.0F) {
          this.speed += 20.0F;
        } else {
          this.speed -= 20.0F;
        }
        //回掉 画画
        this.loopView.handler.sendEmptyMessage(1000);
      }
}
