/*
 * Slides a view sideways by lucheng pixels over 200 ms, can fade it near the end, and on
 * completion moves the view's real layout by the same distance. The constructor reads the view's
 * position and its parent's measured size, so the view must already have a parent and be measured.
 * The animation acts as its own listener. onAnimationStart sets the view's alpha. onAnimationEnd
 * clears backgroundView's animation, shifts the layout, hides the view when alaph is set, and then
 * calls the Updates listener.
 */
package com.dalribex.view.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class StyleAnimation extends Animation implements
		Animation.AnimationListener {
	private float mFromalpha = 1.0f;
	private float mToAlpha = 0.0f;
	private float mFromX = 1.0f;
	private float mToX = 0.0f;
	private float mFromY = 1.0f;
	private float mToY = 0.0f;
	private float mPivotX = 0.0f;
	private float mPivotY = 0.0f;
	/**
	 * Step in pixels used by the offset helpers.
	 */
	private int mMoveSpace = 5;
	/** 父容器中心X **/
	private int mCenterX = 0;
	/** 父容器中心Y **/
	private int mCenterY = 0;
	/** 当前组件X轴 **/
	private int mComponentX = 0;
	/** 当前组件Y轴 **/
	private int mComponentY = 0;
	/** 动画朝向 0为横向，1为纵向 **/
	private int mOrientation = 1;
	/** 默认X轴 **/
	private int mDefualtX = 0;
	/** 默认Y轴 **/
	private int mDefualtY = 0;
	/** 是否激活默认X **/
	private boolean isXBorder = false;
	/** 是否激活默认Y **/
	private boolean isYBorder = false;
	/**
	 * The moved view; its parent is cast to View and invalidated after each change.
	 */
	private View style = null;
	private View backgroundView = null;
	private Context mContext = null;
	/**
	 * Horizontal distance in pixels, used both as the translation's end value and as the layout
	 * shift on end.
	 */
	private int lucheng;
	/**
	 * Lets offSetX move the view only on its first call.
	 */
	private boolean one;
	private Animation animal1;
	private boolean alaph;
	/**
	 * fromXDelta stays 0, so the slide runs from 0 to lucheng.
	 */
	private float fromXDelta, toXDelta;
	private int tongji;



	public StyleAnimation(Context context,
			View style, View backgroundView, Animation animal, int lucheng) {
		setDuration(200);
		View parentView = (View) style.getParent();
		this.backgroundView = backgroundView;
		this.style = style;
		this.lucheng = lucheng;
		one = true;
		mContext = context;
		// Keeps the final translation after the animation ends.
		this.setFillAfter(true);
		animal1 = animal;
		alaph = false;
		toXDelta = lucheng;
		mCenterX = parentView.getMeasuredWidth() / 2;
		mCenterY = parentView.getMeasuredHeight() / 2;

		mComponentX = style.getLeft();
		mComponentY = style.getTop();
		this.setAnimationListener(this);

		mDefualtX = style.getLeft();
		mDefualtY = style.getTop();
		tongji = 0;
		// 设置当前组件的位置
		if (mDefualtX == 0 || parentView.getMeasuredWidth() == style.getRight()) {
			isXBorder = true;
		}
		if (mDefualtY == 0
				|| parentView.getMeasuredHeight() == style.getBottom()) {
			isYBorder = true;
		}
	}


	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Pivot at the view's centre, half its own width and height.
		mPivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, width,
				parentWidth);
		mPivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height,
				parentHeight);
	}

	public interface Updates {
		public void updates();
	}

	public interface Updatesbefore {
		public void updates();
	}

	private Updates upListener;
	private Updatesbefore before_upListener;

	public void setUplistener(Updates upListener) {
		this.upListener = upListener;
	}

	public void setUplistenerbefore(Updatesbefore upListener) {
		this.before_upListener = upListener;
	}

	public void setAlaph(boolean alaph) {
		this.alaph = alaph;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		if (alaph) {

			if (interpolatedTime > 0.6f) {
				// Alpha is only set in the last 40% of the animation. The value passed to setAlpha
				// is on a 0 to 1 scale; at a time of 0.6 it is (1 - 0.6) * 5 / 3, about
				// 0.67.
				transformation.setAlpha((mFromalpha + ((mToAlpha - mFromalpha) * (interpolatedTime))) * 5 / 3);
			}
		} else {
			transformation.setAlpha(255f);
		}
		Matrix m = transformation.getMatrix();
		float sx = 1.0f;
		float sy = 1.0f;
		if ((mFromX != 1.0f) || (mToX != 1.0f)) {
			sx = mFromX + ((mToX - mFromX) * interpolatedTime);
		}
		if ((mFromY != 1.0f) || (mToY != 1.0f)) {
			sy = mFromY + ((mToY - mFromY) * interpolatedTime);
		}

		float dx = -(toXDelta - fromXDelta);
		// Linear slide: with lucheng 100, halfway through dx is 50 px; only this translation is
		// put into the matrix.
		dx = fromXDelta
				+ ((toXDelta - fromXDelta) * interpolatedTime) ;
		m.setTranslate(dx, 0);
	}

	private void offSetX(int X) {
		// Moves the view by X only on the first call; later calls only invalidate the parent.
		if (one) {
			style.offsetLeftAndRight(X);
		}
		one = false;
		invalidateComponent();
	}

	private void offSetY() {
		mComponentY = style.getTop();
		boolean topOrBottom = false;
		boolean isOffset = false;
		int offSetValue = 0;
		// Off both borders, the view moves 5 px toward the centre only while its default and
		// current top lie on the same side of the centre; on the Y border it always moves 5 px
		// toward the centre.
		if (!isYBorder && !isXBorder) {
			if (mDefualtY < mCenterY && mComponentY < mCenterY) {
				topOrBottom = false;
				isOffset = true;
			} else if (mDefualtY > mCenterY && mComponentY > mCenterY) {
				topOrBottom = true;
				isOffset = true;
			}
		} else {
			if (isYBorder) {
				if (mComponentY < mCenterY) {
					topOrBottom = false;
					isOffset = true;
				} else {
					topOrBottom = true;
					isOffset = true;
				}
			}
		}

		if (isOffset) {
			offSetValue = mMoveSpace;
			if (topOrBottom) {
				offSetValue = -offSetValue;
			}

			style.offsetTopAndBottom(offSetValue);
			invalidateComponent();
		}
	}

	/**
	 * 试图回到默认X轴
	 */
	private void defaultXY() {
		// Offsets back to the default position plus a 5 px overshoot: a view 20 px right of its
		// default gets -25; only the X offset is applied.
		int offsetX = style.getLeft() - mDefualtX;
		int offsetY = style.getTop() - mDefualtY;
		if (offsetX != 0) {
			if ((-offsetX) > 0) {
				offsetX = (-offsetX) + mMoveSpace;
			} else {
				offsetX = (-offsetX) - mMoveSpace;
			}
		}
		if (offsetY != 0) {
			if ((-offsetY) > 0) {
				offsetY = (-offsetY) + mMoveSpace;
			} else {
				offsetY = (-offsetY) - mMoveSpace;
			}
		}
		style.offsetLeftAndRight(offsetX);
		invalidateComponent();
	}

	private void invalidateComponent() {
		View parent = (View) style.getParent();
		parent.invalidate();

	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onAnimationStart(Animation animation) {
		try {
			// View.setAlpha exists from API 11, hence the version check; any exception is
			// swallowed.
			if (Build.VERSION.SDK_INT >= 11) {
				style.setAlpha(255);
			}
		} catch (Exception e) {
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onAnimationEnd(Animation animation) {
		backgroundView.clearAnimation();
		// Shifts the real layout by lucheng, the same distance the translation ends at.
		style.layout(style.getLeft() + lucheng, style.getTop(),
				style.getRight() + lucheng, style.getBottom());
		if (alaph) {
			try {
				if (Build.VERSION.SDK_INT >= 11) {
					style.setAlpha(0);
				}
			} catch (Exception e) {
			}
		}

		invalidateComponent();
		// upListener may be null; it runs last, after the parent is invalidated.
		if (upListener != null) {
			upListener.updates();
		}
	}


	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
