/*
 * A DigitalClock whose text shows days, hours, minutes and seconds measured against a target time
 * parsed from a yyyy-MM-dd HH:mm:ss string. startTimer stores the target in dateTime and clears
 * mTickerStopped. The mTicker runnable is created in onAttachedToWindow and reposts itself on
 * mHandler every second. It computes totalSecond as time left (countdown) or time past the target
 * (isOut), and calTime splits it for setFormatText to write. A countdown that reaches the target
 * shows zeros, stops reposting and calls OnfinishListener.
 */
package com.dalribex.view.time;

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
 * 定时时间显示
 */
@SuppressLint("SimpleDateFormat")
public class TimerWidget extends DigitalClock {
	private long totalSecond = 0;
	private long day = 0;
	private long hour = 0;
	private long minute = 0;
	private long second = 0;
	private long curTime;
	/**
	 * Starts true, so an attached widget shows empty text until startTimer runs.
	 */
	private boolean mTickerStopped = true;
	private boolean isOut = false;
	private long dateTime;
	private Handler mHandler;
	Calendar mCalendar;
	private Runnable mTicker;
	private SimpleDateFormat simpleDateFormat;
	String mFormat;
	/**
	 * When true, each tick moves curTime 1000 ms on from the value given to setCurTime instead of
	 * reading the system clock. The two-argument startTimer leaves this flag as it was.
	 */
	private boolean isCuurent = false;

	private FormatChangeObserver mFormatChangeObserver;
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

	/**
	 * 
	 * @param ms 目标时间，格式 yyyy-MM-dd HH:mm:ss
	 * @param isOut 是否超时计时
	 */
	public void startTimer(String ms, boolean isOut) {
		this.isOut = isOut;
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A parse failure jumps to the empty catch before mTickerStopped is cleared, so the
			// widget keeps its earlier state.
			Date date = simpleDateFormat.parse(ms);
			if (date != null) {
				dateTime = date.getTime();
			}
			mTickerStopped = false;
			// mHandler is null until the view is attached, and onAttachedToWindow then starts the
			// ticker itself. removeCallbacks before post keeps a single ticker chain.
			if (mHandler != null) {
				mHandler.removeCallbacks(mTicker);
				mHandler.post(mTicker);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @param ms 目标时间，格式 yyyy-MM-dd HH:mm:ss
	 * @param isOut 是否超时计时
	 * @param isCuurent
	 *            是否以 setCurTime 设置的时间为起点逐秒累加
	 */
	public void startTimer(String ms, boolean isOut, boolean isCuurent) {
		this.isOut = isOut;
		this.isCuurent = isCuurent;
		try {
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = simpleDateFormat.parse(ms);
			if (date != null) {
				dateTime = date.getTime();
			}
			mTickerStopped = false;
			if (mHandler != null) {
				mHandler.removeCallbacks(mTicker);
				mHandler.post(mTicker);
			}
		} catch (Exception e) {

		}
	}

	public void stopTimer() {
		// Only sets the flag: the ticker still runs every second and blanks the text until
		// startTimer clears it.
		mTickerStopped = true;
	}

	private void initClock(Context context) {

		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The constructor already registered this observer, so unregistering first avoids a double
		// registration.
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);

		mHandler = new Handler();

		mTicker = new Runnable() {
			public void run() {

				if (mTickerStopped == true) {
					setText("");
					mHandler.postDelayed(mTicker, 1000);
				} else {
					if (isCuurent) {
						curTime = getCurTime() + 1000;
					} else {
						curTime = System.currentTimeMillis();
					}

					// Counts up from the target. Before the target, it shows zeros and stops
					// reposting, so a later startTimer has to post the ticker again.
					if (isOut) {
						totalSecond = (curTime - dateTime) / 1000;
						if (curTime > dateTime) {
							calTime();
							mHandler.postDelayed(mTicker, 1000);
						} else {
							totalSecond = day = hour = minute = second = 0;
							setFormatText();
						}
					} else {
						// e.g. target 10:00:00 and now 09:58:30 gives 90 seconds, shown as 00 天 00
						// 时 01 分 30 秒. Integer division drops leftover milliseconds.
						totalSecond = (dateTime - curTime) / 1000;
						if (curTime < dateTime) {
							calTime();
							mHandler.postDelayed(mTicker, 1000);
						} else {
							totalSecond = day = hour = minute = second = 0;
							setFormatText();
							if (onfinishListener != null) {
								onfinishListener.actionFinished();
							}
						}
					}
				}

				invalidate();

			}
		};

		// Runs the first tick right away instead of waiting for the handler.
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mHandler != null) {
			mHandler.removeCallbacks(mTicker);
			// A null handler makes startTimer skip posting while the view is detached.
			mHandler = null;
		}
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	private void setFormatText() {
		// %02d pads to at least two digits; a day count above 99 prints in full.
		setText(String.format("%02d 天 %02d 时 %02d 分 %02d 秒", day, hour,
				minute, second));
		if (changeListener != null) {
			changeListener.timeChange(TimerWidget.this);
		}
	}

	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {

		}
	}

	/**
	 * e.g. totalSecond 90061 gives day 1, hour 1, minute 1, second 1.
	 */
	private void calTime() {
		// a day 86400
		day = totalSecond / 86400;

		// an hour 3600
		hour = (totalSecond - day * 86400) / 3600;

		// a minute 60 s
		minute = (totalSecond - day * 86400 - hour * 3600) / 60;

		// s
		second = (totalSecond - day * 86400 - hour * 3600 - minute * 60);
		setFormatText();
	}

	private ChangeListener changeListener;

	public interface ChangeListener {
		public void timeChange(TimerWidget timerWidget);
	}

	public ChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	private OnfinishListener onfinishListener;

	public interface OnfinishListener {
		public void actionFinished();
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

	public void setTotalSecond(long totalSecond) {
		// The next tick's calTime overwrites any value set through these setters.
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

	long getCurTime() {
		return curTime;
	}

	/**
	 * Seeds the clock used when isCuurent is true; the next tick shows this time plus one second.
	 */
	public void setCurTime(long currentTime) {
		this.curTime = currentTime;
	}

}
