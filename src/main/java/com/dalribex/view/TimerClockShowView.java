/*
 * Displays a running seconds count as hours, minutes and seconds, counting down or up. Each
 * startTimer cancels any earlier Timer, sets timermills and posts one message so the display
 * updates at once. It then schedules a task every second that changes timermills and posts again.
 * The Handler turns the current value into two-digit fields on the thread it was created on. A
 * countdown that reaches zero calls the listener's onStop and stops its task.
 */
package com.dalribex.view;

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

/**
 * 倒计时显示 sort 计时类型 0减法 1加法
 * 
 * 
 */
public class TimerClockShowView extends LinearLayout {
	private Context context;
	private View rootView;
	private TextView timershow_hour;// 时
	private TextView timershow_hour_txt;// 时
	private TextView timershow_minute;// 分
	private TextView timershow_second;// 秒

	/**
	 * Shared by both start methods. The Timer thread changes timermills and the Handler reads it;
	 * timerCancel also stops this Timer.
	 */
	private Timer timerMinus = null;// 计时器
	private long timermills = 0;
	private TimerClockShowListener timerShowListener;

	public TimerClockShowView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TimerClockShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.my_timeclock_showview, this);
		timershow_hour = (TextView) rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt = (TextView) rootView.findViewById(R.id.timershow_hour_txt);
		timershow_minute = (TextView) rootView.findViewById(R.id.timershow_minute);
		timershow_second = (TextView) rootView.findViewById(R.id.timershow_second);
	}

	/** 开始计时[输入秒数] 计算单位(sort): 0结束时间减去当前时间 1当前时间减去开始时间 */
	public void startTimer(long currentTime, long endTime, final int sort, String title, int colorId) {

		// With sort 0, currentTime 100 and endTime 160 give 60 seconds to count down. Any sort
		// other than 0 or 1 leaves timermills unchanged, and the task then counts up from it.
		if (sort == 0) {
			timermills = endTime - currentTime;
		} else if (sort == 1) {
			timermills = currentTime - endTime;
		}
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1l;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							// onStop runs on the Timer's background thread, not through the
							// Handler. It fires one tick after the display first shows zero, and
							// the task then cancels itself.
							timerShowListener.onStop();
						}
						this.cancel();// 关闭定时器
					}
				} else {
					timermills = timermills + 1l;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	/** 开始计时[输入秒数] 计算单位(sort): 0减法 1加法 */
	public void startTimer(long mills, final int sort, String title, int colorId) {
		// Same schedule as the other overload, but the count starts directly from mills.
		timermills = mills;
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1l;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						this.cancel();// 关闭定时器
					}
				} else {
					timermills = timermills + 1l;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	/** 回调 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Days are split off before hours but are not displayed here, so 90000 seconds shows
			// as 01:00:00 and 3725 seconds as 01:02:05.
			final int day = (int) (timermills / (60 * 60 * 24));
			final int hour = (int) ((timermills - (day * 60 * 60 * 24)) / 3600);
			final int minute = (int) ((timermills - (day * 60 * 60 * 24) - (hour * 60 * 60)) / 60);
			final int second = (int) (timermills - (day * 60 * 60 * 24) - (hour * 60 * 60) - (minute * 60));

			timershow_hour.setVisibility(View.VISIBLE);
			timershow_hour_txt.setVisibility(View.VISIBLE);
			
			if (hour < 10) {
				timershow_hour.setText("0" + hour);
			} else {
				timershow_hour.setText(hour + "");
			}
			if (minute < 10) {
				timershow_minute.setText("0" + minute);
			} else {
				timershow_minute.setText(minute + "");
			}
			if (second < 10) {
				timershow_second.setText("0" + second);
			} else {
				timershow_second.setText(second + "");
			}

		}
	};

	public void setTimerClockShowListener(TimerClockShowListener timerShowListener) {
		this.timerShowListener = timerShowListener;
	}

	public interface TimerClockShowListener {

		public void onStop();
	}

	// 取消计时器
	public void timerCancel() {
		if (timerMinus != null) {
			timerMinus.cancel();
		}
	}

}
