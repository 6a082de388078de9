/*
 * Shows a titled running seconds count as days, hours, minutes and seconds, counting down or up.
 * Both startTimer overloads set the title and optional color, cancel any earlier Timer and set
 * timermills. They post one message for an immediate display, then schedule a task every second
 * that changes the value and posts again. The Handler formats the fields on the thread that
 * created it and hides the day and hour fields whenever they are zero. A countdown that reaches
 * zero calls the listener's onStop and ends its task.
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
public class TimerShowView extends LinearLayout {
	private Context context;
	private View rootView;
	private TextView timershow_title;// 标题
	private TextView timershow_day;// 天
	private TextView timershow_day_txt;// 天
	private TextView timershow_hour;// 时
	private TextView timershow_hour_txt;// 时
	private TextView timershow_minute;// 分
	private TextView timershow_second;// 秒

	/**
	 * Only the latest Timer is kept; starting again cancels the previous one so the old task stops
	 * ticking.
	 */
	private Timer timerMinus = null;// 计时器
	private long timermills = 0;
	private TimerShowListener timerShowListener;

	public TimerShowView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TimerShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.my_timershowview, this);
		timershow_day = (TextView) rootView.findViewById(R.id.timershow_day);
		timershow_day_txt = (TextView) rootView.findViewById(R.id.timershow_day_txt);
		timershow_hour = (TextView) rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt = (TextView) rootView.findViewById(R.id.timershow_hour_txt);
		timershow_minute = (TextView) rootView.findViewById(R.id.timershow_minute);
		timershow_second = (TextView) rootView.findViewById(R.id.timershow_second);
		timershow_title = (TextView) rootView.findViewById(R.id.timershow_title);
	}

	/** 只显示分秒 */
	public void showMinuteSecond() {
		timershow_hour.setVisibility(View.GONE);
		timershow_hour_txt.setVisibility(View.GONE);
	}

	/** 开始计时[输入秒数] 计算单位(sort): 0结束时间减去当前时间 1当前时间减去开始时间 */
	public void startTimer(long currentTime, long endTime, final int sort, String title, int colorId) {
		timershow_title.setText(title);
		// colorId is passed to setTextColor as a color value rather than a resource id; 0 keeps
		// the current color.
		if (colorId != 0) {
			timershow_title.setTextColor(colorId);
		}

		// With sort 1, currentTime 500 and endTime 200 give 300 elapsed seconds to count up from.
		// Other sort values keep the previous timermills.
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
						// onStop is called on the Timer thread one tick after the display first
						// shows zero, and the task then cancels itself.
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

	/** 开始计时[输入秒数] 计算单位(sort): 0减法 1加法 */
	public void startTimer(long mills, final int sort, String title, int colorId) {
		timershow_title.setText(title);
		if (colorId != 0) {
			timershow_title.setTextColor(colorId);
		}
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

			// For 93784 seconds this gives day 1, hour 2, minute 3 and second 4, each shown as two
			// digits. For 125 seconds the day and hour fields are hidden and only 02:05 remains.
			final int day = (int) (timermills / (60 * 60 * 24));
			final int hour = (int) ((timermills - (day * 60 * 60 * 24)) / 3600);
			final int minute = (int) ((timermills - (day * 60 * 60 * 24) - (hour * 60 * 60)) / 60);
			final int second = (int) (timermills - (day * 60 * 60 * 24) - (hour * 60 * 60) - (minute * 60));

			if (day == 0) {
				timershow_day.setVisibility(View.GONE);
				timershow_day_txt.setVisibility(View.GONE);
			} else {
				timershow_day.setVisibility(View.VISIBLE);
				timershow_day_txt.setVisibility(View.VISIBLE);
				if (day < 10) {
					timershow_day.setText("0" + day);
				} else {
					timershow_day.setText(day + "");
				}
			}

			if (hour == 0) {
				timershow_hour.setVisibility(View.GONE);
				timershow_hour_txt.setVisibility(View.GONE);
			} else {
				timershow_hour.setVisibility(View.VISIBLE);
				timershow_hour_txt.setVisibility(View.VISIBLE);
				if (hour < 10) {
					timershow_hour.setText("0" + hour);
				} else {
					timershow_hour.setText(hour + "");
				}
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

	public TimerShowListener getTimerShowListener() {
		return timerShowListener;
	}

	public void setTimerShowListener(TimerShowListener timerShowListener) {
		this.timerShowListener = timerShowListener;
	}

	public interface TimerShowListener {

		public void onStop();
	}

	// 取消计时器
	public void timerCancel() {
		if (timerMinus != null) {
			timerMinus.cancel();
		}
	}

}
