/*
 * Reacts to border and change events from the detail screen's ScrollChangedView. onTop gives the
 * title bar its transparent background and state 1. onBottom requests advert info for slot 3 when
 * the application's AdvertForDetail flag is set, and otherwise hides the advert layout. onChange
 * starts a DetailCarScrollHandler poll and picks the title-bar style.
 */
package com.dalribex.activity.renterday;

import android.os.Handler;
import android.view.View;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.view.ScrollChangedView;

class DetailCarScrollListener implements ScrollChangedView.OnBorderListener {
    final DetailCarActivity activity;
    Handler handler;
    int lastY;
    int touchEventId;


    DetailCarScrollListener(DetailCarActivity act) {
        activity = act;
        lastY = 0;
        touchEventId = -9983761;
        handler = new DetailCarScrollHandler(this);

    }

    @Override
    public void onTop() {


        activity.car_detail_title_bar.setBackgroundResource(R.drawable.detail_transparent);
        activity.SCROLLSTATE = 1;
        activity.setB(activity.SCROLLSTATE);


    }

    @Override
    public void onBottom() {

         if(BJApplication.getMYIntance().AdvertForDetail) {
       activity.advertLayout.getAdInfo(3);
         }else{

             activity. advertLayout.setVisibility(View.GONE);

         }


    }

    @Override
    public void onChange() {
        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, null), 1);

        // lastY is the offset the handler recorded last, so the style follows the previous poll
        // rather than the live position: 29 gives state 1 and the transparent background, while 30
        // gives state 2 and detail_transparent1.
        if (lastY < 30) {

            activity.SCROLLSTATE = 1;
            activity.car_detail_title_bar.setBackgroundResource(R.drawable.detail_transparent);
        } else {
            activity.SCROLLSTATE = 2;
            activity.car_detail_title_bar.setBackgroundResource(R.drawable.detail_transparent1);

        }

        activity.setB(activity.SCROLLSTATE);


    }
}
