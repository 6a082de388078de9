/*
 * Click listener that asks the owning UploadEnterpriseAccoutActivity for a document photo through
 * getPapersPhoto and handles both callback results: a non-empty path is handed to the activity's
 * commitImage, and a non-null bitmap is shown in its iv_enterprise_photo view.
 */
package com.dalribex.activity.user.my;

import android.graphics.Bitmap;
import android.view.View;

import com.dalribex.activity.BaseActivity;
import com.dalribex.my.HttpUntil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PapersPhotoClickListener implements View.OnClickListener {
    final UploadEnterpriseAccoutActivity activity;

    PapersPhotoClickListener(UploadEnterpriseAccoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the handler; the exit call runs as soon as
        // getPapersPhoto returns.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.getPapersPhoto(new BaseActivity.setImageInfo() {
            @Override
            public void setImagePath(String imgPath) {
                if (!HttpUntil.isEmpty(imgPath)) {
                    activity.commitImage(imgPath);
                }
            }

            @Override
            public void setImageBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    activity.iv_enterprise_photo.setImageBitmap(bitmap);
                }
            }
        });
        NBSEventTraceEngine.onClickEventExit();
    }
}
