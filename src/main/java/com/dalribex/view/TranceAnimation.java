/*
 * Moves a view sideways from fromXDelta to toXDelta in linear steps of the interpolated time. Each
 * frame's time goes to an InterpolatedTimeListener, and an Update listener is called on every
 * frame after 60% of the run.
 */
package com.dalribex.view;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class TranceAnimation extends TranslateAnimation {

	private float fromXDelta;
	private float toXDelta;
	private InterpolatedTimeListener listener;
	private Update upListener;
	
	public TranceAnimation(float fromXDelta, float toXDelta) {
		super(fromXDelta, toXDelta, 0, 0);
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
	}
	
	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}
	
	public void setUplistener(Update listener){
		this.upListener=listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		// Fires on each frame past 0.6, not just once, so the listener may run many times.
		if(interpolatedTime>0.6F){
			if(upListener!=null){
				upListener.update();
			}
		}
		
		float factor = toXDelta - fromXDelta;
		float x =  fromXDelta + (toXDelta - fromXDelta) * interpolatedTime;
		// Y is fixed at 0.
		t.getMatrix().setTranslate(x, 0);
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
	}
	
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
	
	public interface Update{
		void update();
	}

}
