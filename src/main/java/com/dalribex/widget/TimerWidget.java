/*
 * A view that shows the time left until, or passed since, a yyyy-MM-dd HH:mm:ss target once per
 * second as "dd 天 hh 时 mm 分 ss 秒". A Runnable created in onAttachedToWindow does each tick and
 * posts itself again one second later on a Handler. startTimer sets the target and mode and
 * restarts that chain, while stopTimer makes each tick blank the text but keep rescheduling. In
 * countdown mode the chain ends at zero and fires OnfinishListener; with isOut it counts up and
 * ends while the target is not yet reached. ChangeListener hears every formatted update.
 */
package com.dalribex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 计时器
 *
 */
@SuppressLint("SimpleDateFormat")
public class TimerWidget extends DigitalClock {
	private ChangeListener changeListener;
	private OnfinishListener onfinishListener;
	private Runnable mTicker;
	private Handler mHandler;
	/**
	 * Starts true, so an attached timer shows empty text until startTimer succeeds.
	 */
	private boolean mTickerStopped = true;
	private boolean isOut = false;
	/**
	 * When true, ticks advance curTime by exactly one second from the value given to setCurTime
	 * instead of reading the system clock.
	 */
	private boolean isCuurent =false;
	String mFormat;		//格式
	/**
	 * Target instant in epoch milliseconds; it stays 0 until a startTimer call parses its text.
	 */
	private long dateTime;		//时间
	/**
	 * Signed difference between the target and now in whole seconds, truncated toward zero.
	 */
	private long totalSecond=0;		//总时间,单位秒
	private long day=0,hour=0,minute=0,second=0;		//天,时,分,秒
	Calendar mCalendar;
	private SimpleDateFormat simpleDateFormat;
	private TimerWidget.FormatChangeObserver mFormatChangeObserver;		//变化的内容监听器 
	private long curTime;  //当前时间
	private Context context;
	
	public TimerWidget(Context context) {
		super(context);
        initClock(context);
        this.context = context;
	}

	public TimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
        initClock(context);
	}
	
	/***
	 * 启动定时器
	 * @param text 时间 yyyy-MM-dd HH:mm:ss
	 * @param isOut 是否超出
	 */
	public void startTimer(String text,boolean isOut){
		// If parsing throws, the catch swallows it before mTickerStopped is cleared, so the
		// previous state and target stay in effect.
		this.isOut =isOut;
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date ee = simpleDateFormat.parse(text);
			if (ee != null) {
				this.dateTime = ee.getTime();
			}
			this.mTickerStopped=false;
			restartTicker();
		} catch (Exception e) {
		}
		
	}
	/***
	 * 启动定时器
	 * @param text 时间 yyyy-MM-dd HH:mm:ss
	 * @param isOut 是否超出
	 */
	public void startTimer(String text,boolean isOut,boolean isCuurent){
		// Same as the two-argument form but also sets isCuurent; the other form leaves isCuurent
		// as last set.
		this.isOut =isOut;
		this.isCuurent =isCuurent;
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date ee = simpleDateFormat.parse(text);
			if (ee != null) {
				this.dateTime = ee.getTime();
			}
			this.mTickerStopped=false;
			restartTicker();
		} catch (Exception e) {
		}
		
	}
	
	
	/**
	 * 停止定时器
	 */
	public void stopTimer(){
		// The ticker keeps running and posting; it only blanks the text each second.
		this.mTickerStopped=true;
	}

	private void restartTicker() {
		// Removing first keeps a single tick chain pending, and the first new tick comes after one
		// second. Before attachment the handler or window token is missing, so nothing is posted,
		// and the immediate run in onAttachedToWindow starts the display instead.
		if (mHandler != null && mTicker != null && getWindowToken() != null) {
			mHandler.removeCallbacks(mTicker);
			mHandler.postDelayed(mTicker, 1000);
		}
	}
    
	private void initClock(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // onChange is empty, so settings changes have no effect on the display.
        mFormatChangeObserver = new TimerWidget.FormatChangeObserver();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);
    }

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps the observer registered only once, although initClock already
        // registered it and the view may attach again.
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);

        // A new Handler and Runnable are made on each attach; onDetachedFromWindow removes the
        // pending posts of the current pair.
        mHandler = new Handler();
        mTicker = new Runnable() {
            public void run() {
            	if (mTickerStopped) {
					//不显示时间
            		TimerWidget.this.setText("");
                    mHandler.postDelayed(mTicker, 1000);
				}else {
					//显示时间
					if(isCuurent){
						// For example, after setCurTime(t) the ticks see t+1000, t+2000 and so on;
						// without setCurTime the count starts from 1000.
						curTime=getCurTime()+1000;
					}else {
						curTime = System.currentTimeMillis();
					}
					if (isOut) {//用于到期后等待
						// Computed before the sign check; a negative result is overwritten with
						// zero in the else branch.
						totalSecond = ((curTime - dateTime)) / 1000; //时间转换
						if (curTime > dateTime) {// 不能相等不然一直刷新载入
							calTime();
							mHandler.postDelayed(mTicker, 1000);
						} else {
							// Rescheduling stops here; a later startTimer restarts the ticker
							// while the view is attached.
							totalSecond=day=hour=minute=second=0;
							setFormatText(); 
						}
					}else {
						// Integer division drops the partial second, so 1500 ms remaining shows as
						// 1 second.
						totalSecond = ((dateTime-curTime)) / 1000; //时间转换

						if (curTime < dateTime) {// 不能相等不然一直刷新载入
							calTime();
							mHandler.postDelayed(mTicker, 1000);
						} else {
							// Countdown end: there is no repost, so the display stays at zeros and
							// the finish callback fires once for this chain.
							totalSecond=day=hour=minute=second=0;
							setFormatText();
                            if (onfinishListener != null){
                                onfinishListener.actionFinished();
                            }
						}
					}
					
				}
            	// Requests a redraw whether or not the timer is stopped.
            	TimerWidget.this.invalidate();
            }
        
        };
        
        // Runs the first tick synchronously, so the text is set as soon as the view attaches.
        mTicker.run();
    }
	
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so the Runnable stops posting for a detached view.
        if (mHandler != null && mTicker != null) {
            mHandler.removeCallbacks(mTicker);
        }
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }
	
	private void setFormatText(){
		// %02d pads to at least two digits; counts above 99 print in full.
		this.setText(String.format("%02d 天 %02d 时 %02d 分 %02d 秒", day, hour, minute, second));
        if(changeListener!=null){
			changeListener.timeChange(TimerWidget.this);
		}
	}

	private void calTime(){
		// Splits totalSecond with integer division. For example, 90061 s gives 1 day, then 3661 s
		// left gives 1 hour, 1 minute and 1 second.
		day = totalSecond/(24*60*60);
		hour = (totalSecond-day*24*60*60)/(60*60);
		minute = (totalSecond-day*24*60*60-hour*60*60)/60;
		second = totalSecond-day*24*60*60-hour*60*60-minute*60;
		setFormatText();
	}
	
	//------------get或set方法 start--------------------
	public ChangeListener getChangeListener() {
		return changeListener;
	}
	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	public OnfinishListener getOnfinishListener() {
		return onfinishListener;
	}

	public void setOnfinishListener(OnfinishListener onfinishListener) {
		this.onfinishListener = onfinishListener;
	}

	public long getTotalSecond() {
		return totalSecond;
	}
	/**
	 * These setters change only the stored fields; the next running tick recomputes them from
	 * curTime and dateTime.
	 */
	public void setTotalSecond(long totalSecond) {
		this.totalSecond = totalSecond;
	}
	public long getDay() {
		return day;
	}
	public void setDay(long day) {
		this.day = day;
	}
	public long getHour() {
		return hour;
	}
	public void setHour(long hour) {
		this.hour = hour;
	}
	public long getMinute() {
		return minute;
	}
	public void setMinute(long minute) {
		this.minute = minute;
	}
	public long getSecond() {
		return second;
	}
	public void setSecond(long second) {
		this.second = second;
	}

	/**
	 * Holds the time used by the last tick, or the value given to setCurTime.
	 */
	long getCurTime() {
		return curTime;
	}

	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}
	//------------get或set方法 end--------------------
	
	/**
	 * 定义一个接口，当内容发生变化时回调
	 *
	 */
	public interface ChangeListener{
		public void timeChange(TimerWidget timerWidget);
	}

	public interface OnfinishListener {
	    void actionFinished();
    }
    
    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            // The Handler uses the looper of the thread that constructs the observer.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
           
        }
    }
}
