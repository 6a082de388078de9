/*
 * A countdown or count-up clock that keeps a number of seconds in timermills and shows it as
 * hours, minutes and seconds. startTimer cancels any running Timer and draws the starting value at
 * once. Every second after that, a background TimerTask moves timermills by one and posts a
 * message to the Handler, which redraws the text. In countdown mode the task stops at zero and
 * calls the listener's onStop from the Timer thread.
 */
package com.dalribex.view.time;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerClockShowView extends LinearLayout {

	private TextView timershow_hour, timershow_hour_txt, timershow_minute,
			timershow_second;

	private Context context;
	private View rootView;
	private Timer timerMinus = null;
	private long timermills = 0;

	public TimerClockShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TimerClockShowView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.my_timeclock_showview, this);
		timershow_hour = (TextView) rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt = (TextView) rootView
				.findViewById(R.id.timershow_hour_txt);
		timershow_minute = (TextView) rootView
				.findViewById(R.id.timershow_minute);
		timershow_second = (TextView) rootView
				.findViewById(R.id.timershow_second);

	}

	/**
	 * Created without a looper argument, so it binds to the looper of the thread that constructs
	 * the view, and the text updates run there rather than on the Timer thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Example: 90061 seconds gives day 1, hour 1, minute 1, second 1, shown as 01 01 01;
			// whole days are not displayed.
			int day = (int) (timermills / (24 * 3600));
			int hour = (int) ((timermills - day * 60 * 60 * 24) / 3600);
			int minute = (int) ((timermills - day * 60 * 60 * 24 - hour * 60 * 60) / 60);
			int second = (int) (timermills - day * 60 * 60 * 24 - hour * 60 * 60 - minute * 60);
			timershow_hour.setVisibility(View.VISIBLE);
			timershow_hour_txt.setVisibility(View.VISIBLE);
			if (hour < 10) {
				timershow_hour.setText("0" + hour);
			} else {
				timershow_hour.setText("" + hour);
			}
			if (minute < 10) {
				timershow_minute.setText("0" + minute);
			} else {
				timershow_minute.setText("" + minute);
			}
			if (second < 10) {
				timershow_second.setText("0" + second);
			} else {
				timershow_second.setText("" + second);
			}
		}

	};

	private TimerClockShowListener timerShowListener;

	public interface TimerClockShowListener {
		void onStop();
	}

	/**
	 * Both times must be in seconds, because the handler divides by 3600 and 60. Sort 0 counts
	 * endTime - currentTime down, sort 1 counts currentTime - endTime up, and any other sort keeps
	 * the previous timermills and counts up.
	 */
	public void startTimer(final long currentTime, final long endTime,
			final int sort, String title, int colorId) {

		if (sort == 0) {// 只显示倒计时 0
			timermills = endTime - currentTime;
		} else if (sort == 1) {// 只显示正计时 1
			timermills = currentTime - endTime;
		}

		// Cancel the earlier Timer so only one task moves timermills.
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		// Show the start value now; the first tick comes after one second.
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						cancel();
					}
				} else {
					timermills = timermills + 1;
					handler.sendEmptyMessage(0);
					return;
				}
			}
		}, 1 * 1000, 1 * 1000);
	}

	/**
	 * Same flow as the other overload, but timeMinus is used directly as the starting number of
	 * seconds.
	 */
	public void startTimer(final long timeMinus, final int sort, String title,
			int colorId) {

		timermills = timeMinus;

		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						cancel();
					}
				} else {
					timermills = timermills + 1;
					handler.sendEmptyMessage(0);
					return;
				}
			}
		}, 1 * 1000, 1 * 1000);
	}

	public void setTimerClockShowListener(TimerClockShowListener listener) {
		this.timerShowListener = listener;
	}

	public void timerCancel() {
		if (timerMinus != null) {
			timerMinus.cancel();
		}
	}
}
