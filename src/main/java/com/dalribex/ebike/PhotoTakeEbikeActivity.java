package com.dalribex.ebike;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalribex.activity.common.order.PhotoTakeActivity;

/**
 * 拍摄取车照片 for an e-bike order: PhotoTakeActivity with the e-bike screens' own guide, owner's
 * photos and return-photos listeners (PhotoTakeEbikeActivity$2..$4).
 */
public class PhotoTakeEbikeActivity extends PhotoTakeActivity {

    public static Intent getInstance(Context context, String orderId, int takeCarStatus, boolean isChedong) {
        Intent intent = new Intent(context, PhotoTakeEbikeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("takeCarStatus", takeCarStatus);
        intent.putExtra("isChedong", isChedong);
        return intent;
    }

    @Override
    protected View.OnClickListener ownersPhotosListener() {
        return new PhotoTakeEbikeActivity$2(this);
    }

    @Override
    protected View.OnClickListener guideListener() {
        return new PhotoTakeEbikeActivity$3(this);
    }

    @Override
    protected View.OnClickListener returnListener() {
        return new PhotoTakeEbikeActivity$4(this);
    }
}
