/*
 * Opens the take-car photo screen for an e-bike order. getInstance builds the launch intent with
 * the order id, take-car status and isChedong flag. The three listener factories the parent calls
 * are overridden to supply this class's listeners. Each listener opens another screen, wrapped in
 * the tracing engine's enter and exit calls.
 */
package com.dalribex.ebike;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalribex.activity.common.order.PhotoReturnActivity;
import com.dalribex.activity.common.order.PhotoTakeActivity;
import com.dalribex.activity.user.my.OwnersPhotosActivity;
import com.dalribex.car.UrlIntentDefault;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 拍摄取车照片 for an e-bike order: PhotoTakeActivity with the e-bike screens' own guide, owner's
 * photos and return-photos listeners (OwnersPhotosClickListener, GuideClickListener,
 * ReturnPhotoClickListener).
 */
public class PhotoTakeEbikeActivity extends PhotoTakeActivity {

    /**
     * The extras use the keys orderId, takeCarStatus and isChedong, the same keys
     * ReturnPhotoClickListener passes on to PhotoReturnActivity.
     */
    public static Intent getInstance(Context context, String orderId, int takeCarStatus, boolean isChedong) {
        Intent intent = new Intent(context, PhotoTakeEbikeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("takeCarStatus", takeCarStatus);
        intent.putExtra("isChedong", isChedong);
        return intent;
    }

    @Override
    protected View.OnClickListener ownersPhotosListener() {
        return new OwnersPhotosClickListener(this);
    }

    @Override
    protected View.OnClickListener guideListener() {
        return new GuideClickListener(this);
    }

    @Override
    protected View.OnClickListener returnListener() {
        return new ReturnPhotoClickListener(this);
    }

    /**
     * Opens the owner's photos for the same order, passing only orderId.
     */
    static class OwnersPhotosClickListener implements android.view.View.OnClickListener {
        final PhotoTakeEbikeActivity activity;

        OwnersPhotosClickListener(PhotoTakeEbikeActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // The enter and exit calls bracket the click so the tracing engine records it. Exit
            // runs after startActivity returns.
            NBSEventTraceEngine
                    .onClickEventEnter(view, this);
            this.activity.startActivity(new Intent(this.activity,
                    OwnersPhotosActivity.class).putExtra(
                            "orderId", this.activity.orderId));
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class GuideClickListener implements android.view.View.OnClickListener {

        final PhotoTakeEbikeActivity activity;

        GuideClickListener(PhotoTakeEbikeActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            NBSEventTraceEngine
                    .onClickEventEnter(view, this);
            // Opens the fixed guide page in the app's URL screen under the "url" extra; no order
            // data is sent.
            this.activity.startActivity(new Intent(this.activity,
                    UrlIntentDefault.class).putExtra("url",
                            "http://m.carshare.example/uc/page/takepicguide"));
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class ReturnPhotoClickListener implements android.view.View.OnClickListener {
        final PhotoTakeEbikeActivity activity;

        ReturnPhotoClickListener(PhotoTakeEbikeActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            NBSEventTraceEngine
                    .onClickEventEnter(view, this);
            // Passes on all three values this screen was started with, so the return-photos screen
            // sees the same order, status and isChedong flag.
            this.activity.startActivity(new Intent(this.activity,
                    PhotoReturnActivity.class).putExtra("orderId",
                            this.activity.orderId)
                    .putExtra("isChedong", this.activity.isChedong).putExtra(
                            "takeCarStatus", this.activity.takeCarStatus));
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
