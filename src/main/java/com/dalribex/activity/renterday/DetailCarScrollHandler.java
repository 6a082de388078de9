/*
 * Polls the detail scroll view after a scroll change and toggles the bottom price bar. A message
 * carrying the owner's touchEventId reschedules itself 10 ms later only while the owner's lastY
 * differs from the current scroll offset. It then records that offset and compares the bar's
 * on-screen y (location2) with a reference y in the activity's location array.
 */
package com.dalribex.activity.renterday;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailCarScrollHandler extends Handler {
    final DetailCarScrollListener owner;
    DetailCarScrollHandler(DetailCarScrollListener owner){
        this.owner = owner;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Keep polling while the scroll position is still changing
        if (msg.what == owner.touchEventId && owner.lastY != owner.activity.mScrollView.getScrollY()) {

            // Polling ends once a message finds lastY equal to the offset, that is, once the view
            // has stayed still for one 10 ms interval.
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(owner.touchEventId,
                    owner.activity.mScrollView), 10);


            owner.lastY = owner.activity.mScrollView.getScrollY();

            owner.activity.linlay_price_bottom.getLocationOnScreen(owner.activity.location2);

            if (owner.activity.location[1] == owner.activity.location2[1]) {
                {

                   owner.activity.linlay_price_bottom.setVisibility(View.VISIBLE);

                }

            } else if (owner.activity.location[1] <= owner.activity.location2[1]) {

                owner.activity.linlay_price_bottom.setVisibility(View.VISIBLE);

                owner.activity.isScrollVie = true;

            } else {


                // The bar now sits above the reference y. isScrollVie ends up false only when
                // lastY is below 40, because every path inside the lastY check sets it true.
                owner.activity.isScrollVie = true;
                if (owner.lastY != 0 && owner.lastY >= 40) {

                    if (owner.activity.mScrollView.getScrollY() > 60 && owner.activity.mScrollView.getScrollY() < 80) {

                        owner.activity.isScrollVie = true;

                    } else if (owner.activity.linlay_price_bottom.getVisibility() == View.INVISIBLE) {

                        owner.activity.isScrollVie = true;

                    }


                } else {

                    owner.activity.isScrollVie = false;
                }

                owner.activity.advertLayout.setVisibility(View.GONE);
                owner.activity.linlay_price_bottom.setVisibility(View.INVISIBLE);

            }


        }


    }
}
