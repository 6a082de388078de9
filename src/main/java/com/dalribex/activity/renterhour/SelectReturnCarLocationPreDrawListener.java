/*
 * On every pre-draw pass, reads the activity's map view measured height and width, passes them to
 * showCenterMark, and returns true so drawing continues.
 */
package com.dalribex.activity.renterhour;

import android.view.ViewTreeObserver;

class SelectReturnCarLocationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SelectReturnCarLocationActivity activity;

    SelectReturnCarLocationPreDrawListener(SelectReturnCarLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int centerH = activity.mMapView.getMeasuredHeight();
        int centerW = activity.mMapView.getMeasuredWidth();
        activity.showCenterMark(centerH, centerW);
        return true;
    }
}
