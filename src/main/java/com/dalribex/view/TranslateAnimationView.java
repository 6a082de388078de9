/*
 * Inflates a layout with an icon and a line, and slides the icon sideways in an endless chain of
 * four-second translate animations. Callers can swap the icon image and show or hide the line.
 */
package com.dalribex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.R;

public class TranslateAnimationView extends LinearLayout{
	
	private ImageView iconIv;
	private View lineView;
	
	public TranslateAnimationView(Context context) {
		this(context, null);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TranslateAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout to this view and looks up its children here, so iconIv and
		// lineView are set whether the view is inflated from XML or created in code.
		LayoutInflater.from(context).inflate(R.layout.view_car_translate, this, true);
		iconIv = (ImageView) findViewById(R.id.car_icon_animation_iv);
		lineView = findViewById(R.id.line_animation_tv);
		// Software layers exist only from API 11, so older versions skip the call and keep their
		// default rendering for the line.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	/**
	 * When a run ends, the listener clears it and calls startAnimation again with the same
	 * arguments. The loop has no stop condition of its own.
	 */
	public void startAnimation(final float fromXDelta, final float toXDelta, final int distance) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		animation.setDuration(4000);
		animation.setRepeatMode(Animation.RESTART);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				iconIv.clearAnimation();
				startAnimation(fromXDelta, toXDelta, distance);
			}
		});
		iconIv.startAnimation(animation);
	}
	
	public void setImageResource(int res) {
		iconIv.setImageResource(res);
	}
	
	public void setVisibleForLine(int visibility) {
		lineView.setVisibility(visibility);
	}
	
}
