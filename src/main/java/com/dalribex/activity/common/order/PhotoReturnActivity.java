package com.dalribex.activity.common.order;

import android.view.View;

/**
 * 拍摄还车照片: the same four-corner photos as PhotoTakeActivity, sent as return photos
 * (pictureType 2), with the guide page and without the owner's photos or a further step.
 */
public class PhotoReturnActivity extends PhotoTakeActivity {

    @Override
    protected int pictureType() {
        return 2;
    }

    @Override
    protected String titleText() {
        return "拍摄还车照片";
    }

    @Override
    protected View.OnClickListener guideListener() {
        return new PhotoReturnGuideClickListener(this);
    }

    /**
     * Returning no listener here keeps the return button hidden on this screen whatever
     * takeCarStatus is.
     */
    @Override
    protected View.OnClickListener returnListener() {
        return null;
    }
}
