/*
 * Moves this layout's content vertically with a Scroller between two scroll offsets, 0 (the top,
 * curPos 1) and defaultPos (the resting place, curPos 0). onInterceptTouchEvent records where a
 * gesture starts and claims vertical drags that begin in the grab zone. onTouchEvent then turns
 * each move into a scroll step and each release into a snap to one end. dispatchTouchEvent lets a
 * downward drag handled by an outside list pass over to the panel, driven by isListViewScrolling
 * and externalListViewPos set from outside, and computeScroll applies the animation frame by
 * frame.
 */
package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class FloatLinearLayout extends LinearLayout{

	/**
	 * The move limits treat 0 as the top and defaultPos as the lowest offset, and the grab zone
	 * uses Math.abs(defaultPos) as the panel's top edge on screen, so these checks fit a zero or
	 * negative value.
	 */
	private int defaultPos=0; //初始默认位置
	private boolean isTouching=false; //是否按下屏幕
	private int curPos=0; //0：默认位置，1：顶部位置
	private float downX=0,downY=0,curX=0,curY=0,lastX=0,lastY=0; //位置信息：按下位置，当前位置
	private Scroller mScroller; //滑屏的伸缩器
	/**
	 * Counts moves passed to the panel during a handover; at 0 the drag origin is reset, and
	 * ACTION_UP sets it back to 0.
	 */
	private int _count = 0;             //这个dispatchTouchEvent和onTouchEvent传递事件的标志
	private boolean isChangedDragModeFromListViewToFloatLayOut=false;//从listview滚动切换为浮动布局拖动的标志
	public  boolean isListViewScrolling = false;
	
	private int externalListViewPos=0;
	
	private int titleBarHeight=100;
	private int floatingRange=100;
	
	
	
	public FloatLinearLayout(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public FloatLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}
	
	public FloatLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}

	
	
	public void setExternalListViewPos(int pos){
		externalListViewPos=pos;
	}
	
	public void setFloatViewTitlebarHeight(int pos){
		titleBarHeight=pos;
	}

	/**
	 * 设置浮动窗口的默认位置
	 * @param pos 默认位置
	 */
	public void setDefaultPosition(int pos) {
		defaultPos = pos;
	}

	
	/**
	 * 浮动布局跳转到默认位置
	 */
	public void jumpDefaultPosition(){
		smoothScrollTo(0, defaultPos);
	}
	
	/**
	 * 浮动布局滑动到指定位置
	 */
	public void smoothScrollTo(int fx, int fy) {
		// Deltas are taken from the Scroller's final position, not the offset on screen, so a new
		// target replaces an unfinished animation's target instead of adding to it.
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	/**
	 * 浮动布局滑动的过渡过程
	 */
	public void smoothScrollBy(int dx, int dy) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
		invalidate(); // 这里必须调用invalidate()才能保证整个view重绘，重绘才会调用computeScroll()
	}

	/**
	 * 重载触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		Log.d("sadessdfddfaa","onTouchEvent");
		curX = event.getX();
		curY = event.getY();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			Log.d("sadessdfddfaa","onTouchEvent-ACTION_DOWN-curY-"+curY);
			// Consume the down when it lands in the grab zone: at rest, at or below y =
			// |defaultPos|; at the top, within the title bar height.
			if ((curPos == 0 && curY >= Math.abs(defaultPos)) || (curPos == 1 && curY <= titleBarHeight) ) {				
				return result;
			}
			
			
			if(curPos==1&&curY-downY>0&&curY>titleBarHeight&&externalListViewPos==0){
				Log.d("sadesee","onTouchEvent-ACTION_DOWN--1222");
				return result;
			}
			
			
			
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			
			
			Log.d("sades", "onTouchEvent-move-x-"+curX+"-curY-"+curY+"-lastY-"+lastY+"-scrollerY-"+mScroller.getCurrY());

			// Clamp at both ends: at offset 0 or above, upward moves go to super instead of
			// scrolling, and the next check does the same for downward moves at defaultPos or
			// below.
			if (mScroller.getCurrY() >= 0 && curY - lastY <= 0) {
				return super.onTouchEvent(event);
			}

			if (mScroller.getCurrY() <= defaultPos && curY - lastY > 0) {
				return super.onTouchEvent(event);
			}
			// Scrolls opposite to the finger: a 10 px downward move gives smoothScrollBy(0, -10),
			// which lowers the content by 10 px.
			smoothScrollBy(0, -(int) (curY - lastY));
			lastX = curX;
			lastY = curY;
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			Log.d("dscdscds", "onTouchEvent-ACTION_UP-scrollerY-"+mScroller.getCurrY());
			// With floatingRange 100, from rest a release 150 px above downY goes to the top, and
			// one within 100 px returns to rest; the remaining cases choose by offset, so -60
			// snaps to the top and -150 to defaultPos.
			if(curPos==0&&Math.abs(curY-downY)>floatingRange&&curY-downY<0){//原来在默认位置，向上滑动超过范围，滑到顶部
				smoothScrollTo(0, 0);
				curPos = 1;
			}else if(curPos==1&&curY-downY>floatingRange){//原来在顶部，向下拉超过范围，回到默认位置
				jumpDefaultPosition();
				curPos = 0;
			}else if(curPos==0&&Math.abs(curY-downY)<=floatingRange){
				jumpDefaultPosition();
				curPos = 0;
			}else if(mScroller.getCurrY()>=0){
				smoothScrollTo(0, 0);
				curPos = 1;
			}
			else if(mScroller.getCurrY()>-floatingRange){
				smoothScrollTo(0, 0);
				curPos = 1;
			}else if(mScroller.getCurrY()<=-floatingRange){
				jumpDefaultPosition();
				curPos = 0;
			}

			isTouching = false;
		}
		result = super.onTouchEvent(event);
		return result;
	}

	/**
	 * 重载事件分发的事件，为了使触屏事件让listview不会吃掉
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			Log.d("sadessaa","dispatchTouchEvent-ACTION_DOWN");
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			Log.d("sadessaa","dispatchTouchEvent-ACTION_MOVE--top");
			// Once a move qualifies (list scrolling, externalListViewPos 0, panel at the top,
			// finger at or below its last y), the flag keeps every later move of this gesture with
			// the panel.
			if(  isChangedDragModeFromListViewToFloatLayOut || (externalListViewPos==0&&isListViewScrolling&&(curPos==1 && event.getY()>=lastY)) ){
				isChangedDragModeFromListViewToFloatLayOut=true;
				isListViewScrolling = false;
				// The first handed-over move resets the origin, so the panel follows only the
				// distance covered after the handover.
				if(_count == 0){
					lastX = downX = event.getX();
					lastY = downY = event.getY();
				}
				_count ++;
				// Returning true without calling super keeps these moves away from the children.
				onTouchEvent(event);
				return result;
			}

		}else if(event.getAction()==MotionEvent.ACTION_UP){
			_count = 0;
			if(isChangedDragModeFromListViewToFloatLayOut){
				onTouchEvent(event);
			}
			isChangedDragModeFromListViewToFloatLayOut=false;
			Log.d("sadessdfddfaa","dispatchTouchEvent-ACTION_UP--top");
		}

		result = super.dispatchTouchEvent(event);
		return result;
	}
	
	

	/**
	 * 重载拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = true;
		Log.d("sadessdfddfaa","onInterceptTouchEvent");
		curX = event.getX();
		curY = event.getY();

		if(event.getAction()==MotionEvent.ACTION_DOWN){
			lastX = downX = event.getX();
			lastY = downY = event.getY();
			Log.d("sades","onInterceptTouchEvent-ACTION_DOWN");
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			Log.d("sades","onInterceptTouchEvent-ACTION_MOVE--top");
			// Only a mostly vertical move longer than the system touch slop can be claimed;
			// everything else goes to super.
			if(Math.abs(curY-downY)>Math.abs(curX-downX)&&Math.abs(curY-downY)>ViewConfiguration.get(getContext()).getScaledTouchSlop()){
				Log.d("sades","onInterceptTouchEvent-ACTION_MOVE-shoot");
				isTouching = true;

				if ((curPos == 0 && curY >= Math.abs(defaultPos)) || (curPos == 1 && curY <= titleBarHeight)) {
					return result;
				}
				
				if(curPos==1&&curY-downY>0&&curY>titleBarHeight&&externalListViewPos==0){
					Log.d("sadesee","onInterceptTouchEvent-ACTION_MOVE--1222");
					return result;
				}
			}

		}else if(event.getAction()==MotionEvent.ACTION_UP){

		}
		result = super.onInterceptTouchEvent(event);
		return result;
	}


	@Override
	public void computeScroll() {
		// Each frame applies the current offset and requests another draw, which calls this method
		// again until the animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
