package com.dalribex.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view in a full-width popup at the bottom of the window; a touch outside closes
 * it.
 */
public class PopupWindowHelper {

    private final PopupWindow popupWindow;

    public PopupWindowHelper(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background, even a transparent one, is what lets an outside touch dismiss the popup on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void showFromBottom(View anchor) {
        // The anchor only supplies the window. The popup sits at the window's bottom edge.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
