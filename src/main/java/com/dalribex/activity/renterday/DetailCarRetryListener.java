/*
 * Retries the detail screen's data load when the loading view asks to try again: type 0 calls
 * getHttpData on the activity, and any other type is ignored.
 */
package com.dalribex.activity.renterday;

import com.dalribex.view.MLoadingView;

class DetailCarRetryListener implements MLoadingView.againInter{
    final DetailCarActivity activity;
    DetailCarRetryListener(DetailCarActivity activity){
        this.activity = activity;


    }

    @Override
    public void againHttp(int TYPE) {


        switch(TYPE)
        {
            case 0:

                activity.getHttpData();
                break;


        }

    }
}
