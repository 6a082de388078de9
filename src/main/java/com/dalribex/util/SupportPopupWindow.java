/*
 * PopupWindow whose single-argument showAsDropDown, on API 24 and above, resizes itself to fit
 * below the anchor. The other show methods behave as in PopupWindow.
 */
package com.dalribex.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow：Android 7.0 起 showAsDropDown 会盖住锚点，这里把高度限制为锚点下方的空间。
 */
public class SupportPopupWindow extends PopupWindow {

	public SupportPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public SupportPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// For example, a 1920 px display with the anchor bottom at 300 gives 1620. This
			// replaces the constructor height and stays set for later shows.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor);
	}
}
