/*
 * Starts a RotateAnimation on a view that pivots around the view's centre and keeps its final
 * state.
 */
package com.dalribex.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.dalribex.view.RotateAnimation;

public class RotateAnimationUtil {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyRotation(View view, boolean isLessup, RotateAnimation.InterpolatedTimeListener itl) {
		// Uses the laid-out size, so a 200 by 100 view pivots at (100, 50); before layout both
		// values are 0.
		float centerX = view.getWidth() / 2.0f;
		float centerY = view.getHeight() / 2.0f;

		RotateAnimation rotateAnimation = new RotateAnimation(centerX,
				centerY, isLessup);
		rotateAnimation.setInterpolatedTimeListener(itl);
		rotateAnimation.setFillAfter(true);
		view.startAnimation(rotateAnimation);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

}
