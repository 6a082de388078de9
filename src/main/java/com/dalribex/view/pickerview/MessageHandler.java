/*
 * Runs LoopView work on the handler's thread for codes the timer tasks post: 1000 redraws, 2000
 * finishes a scroll and 3000 forces a selection.
 */
package com.dalribex.view.pickerview;

import android.os.Handler;
import android.os.Message;

 final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopView) {
      this.loopView = loopView;
    }

    public final void handleMessage(Message msg)
    {
      if (msg.what == 1000)
        this.loopView.invalidate();

      if (msg.what == 2000)
        LoopView.onScrollFinished(loopView);
      else if (msg.what == 3000)
        this. loopView. onForceSelect();
      super.handleMessage(msg);
    }
  }
