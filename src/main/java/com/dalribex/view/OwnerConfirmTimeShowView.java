/*
 * Displays a day, hour, minute and second countdown or count-up driven by a java.util.Timer. Each
 * start method styles the labels, stores a second count in timermills, cancels any earlier Timer
 * and starts a new one. The new Timer ticks once a second after a one-second delay. Each tick
 * changes timermills on the timer thread and posts to the handler, which splits the count into
 * fields and updates the TextViews. With sort 0, reaching zero fires TimerShowListener.onStop and
 * cancels the task. timerCancel stops the Timer from outside.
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

public class OwnerConfirmTimeShowView extends LinearLayout {
	private TextView timershow_day, timershow_day_txt, timershow_hour, timershow_hour_txt, timershow_minute, timershow_minute_txt, timershow_second, timershow_second_txt, timershow_top_title, timershow_bottom_title;
	private Timer timerMinus = null;
	/**
	 * Remaining or elapsed time in seconds. The start methods and the timer task write it, and the
	 * handler reads it.
	 */
	private long timermills = 0;
	private Context context;
	private View rootView;
	private TimerShowListener timerShowListener;

	public OwnerConfirmTimeShowView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView();
	}

	public OwnerConfirmTimeShowView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.owner_confirm_time_show, this);
		timershow_day = (TextView) rootView.findViewById(R.id.timershow_day);
		timershow_day_txt = (TextView) rootView.findViewById(R.id.timershow_day_txt);
		timershow_hour = (TextView) rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt = (TextView) rootView.findViewById(R.id.timershow_hour_txt);
		timershow_minute = (TextView) rootView.findViewById(R.id.timershow_minute);
		timershow_minute_txt = (TextView) rootView.findViewById(R.id.timershow_minute_text);
		timershow_second = (TextView) rootView.findViewById(R.id.timershow_second);
		timershow_second_txt = (TextView) rootView.findViewById(R.id.timershow_second_text);
		timershow_top_title = (TextView) rootView.findViewById(R.id.timershow_top_title);
		timershow_bottom_title = (TextView) rootView.findViewById(R.id.timershow_bottom_title);
	}

	/**
	 * Hides the hour fields once; the handler shows them again on any tick where the hour is
	 * nonzero.
	 */
	public void showMinuteSecond() {
		timershow_hour.setVisibility(View.GONE);
		timershow_hour_txt.setVisibility(View.GONE);
	}

	/**
	 * Restyles the view as an orange minute:second readout with a title below. The minute label
	 * becomes the colon separator and the second label is hidden. A textColor of 0 keeps the
	 * title's current colour.
	 */
	public void startConfirmTimer(long timeMinus, final int sort, String bottomtitle, int textColor) {
		timershow_top_title.setVisibility(View.GONE);
		timershow_bottom_title.setVisibility(View.VISIBLE);
		timershow_bottom_title.setText(bottomtitle);
		timershow_bottom_title.setTextSize(10);
		timershow_minute.setTextSize(20);
		timershow_minute.setTextColor(getResources().getColor(R.color.orange));
		timershow_minute_txt.setTextSize(20);
		timershow_minute_txt.setText(":");
		timershow_second.setTextSize(20);
		timershow_second.setTextColor(getResources().getColor(R.color.orange));
		timershow_second_txt.setVisibility(View.GONE);
		if (textColor != 0) {
			timershow_bottom_title.setTextColor(textColor);
		}
		timermills = timeMinus;
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		// Renders the starting value at once, because the first scheduled tick comes only after
		// one second.
		handler.sendEmptyMessage(0);
		// With sort 0, the count drops by one each second and stops at zero, calling onStop on the
		// timer thread rather than the UI thread. Any other sort counts up without end.
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills--;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						cancel();
					}
				} else {
					timermills++;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Derives the start count from two timestamps in seconds. Sort 0 counts down from endTime -
	 * currentTime (for example 1000 - 940 = 60). Sort 1 counts up from currentTime - endTime. Any
	 * other sort keeps the previous timermills.
	 */
	public void startTimer(final long currentTime, final long endTime, final int sort, final String title, int colorId) {
		timershow_bottom_title.setText(title);
		if (colorId != 0) {
			timershow_bottom_title.setTextColor(colorId);
		}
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
						timermills--;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						cancel();
					}
				} else {
					timermills++;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Same as the timestamp version, but takes the start count directly.
	 */
	public void startTimer(final long timeMinus, final int sort, String title, int colorId) {
		timershow_bottom_title.setText(title);
		if (colorId != 0) {
			timershow_bottom_title.setTextColor(colorId);
		}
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
						timermills--;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						cancel();
					}
				} else {
					timermills++;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Shows the title above the digits instead of below. A nonzero colorId colours every digit and
	 * label.
	 */
	public void startTimer(String toptitle, long timeMinus, final int sort, int colorId) {
		timershow_bottom_title.setVisibility(View.GONE);
		timershow_top_title.setVisibility(View.VISIBLE);
		timershow_top_title.setText(toptitle);
		if (colorId != 0) {
			timershow_day.setTextColor(colorId);
			timershow_day_txt.setTextColor(colorId);
			timershow_hour.setTextColor(colorId);
			timershow_hour_txt.setTextColor(colorId);
			timershow_minute.setTextColor(colorId);
			timershow_second.setTextColor(colorId);
			timershow_minute_txt.setTextColor(colorId);
			timershow_second_txt.setTextColor(colorId);
		}
		timermills = timeMinus;
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// Here both branches decrease the count; only sort 0 stops at zero and calls
				// onStop.
				if (sort == 0) {
					if (timermills > 0) {
						timermills--;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						cancel();
					}
				} else {
					timermills--;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that built the
	 * view, so the TextView updates below run there and not on the timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Splits the seconds into fields; for example, 90061 gives day 1, hour 1, minute 1 and
			// second 1.
			int day = (int) (timermills / (24 * 3600));
			int hour = (int) ((timermills - day * 60 * 60 * 24) / 3600);
			int minute = (int) ((timermills - day * 60 * 60 * 24 - hour * 60 * 60) / 60);
			int second = (int) (timermills - day * 60 * 60 * 24 - hour * 60 * 60 - minute * 60);
			// A negative count yields fields that are zero or negative (for -3661: 0, -1, -1, -1),
			// so all of them are negated to show the size of the count.
			if (day < 0 || hour < 0 || minute < 0 || second < 0) {
				day = 0 - day;
				hour = 0 - hour;
				minute = 0 - minute;
				second = 0 - second;
			}
			// Zero days or hours hide those fields; minutes and seconds always show, padded to two
			// digits.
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
	
	
	/**
	 * Cancels the current Timer and its thread; a start method must be called to run the timer
	 * again.
	 */
	public void timerCancel(){
		if(timerMinus!=null){
			timerMinus.cancel();
		}
	}

}
