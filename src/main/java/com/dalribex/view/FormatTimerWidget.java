/*
 * Shows a TimerWidget's day, hour, minute and second values as two-digit text fields revealed by a
 * format level. Each startTimer overload starts the inner timer, reveals the fields for that
 * level, and installs a listener that refreshes those fields on every tick before forwarding the
 * tick to the one set through setChangeListener.
 */
package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.view.time.TimerWidget;

public class FormatTimerWidget extends LinearLayout{
	private View view;
	private TextView day;
	private TextView hour;
	private TextView minute;
	private TextView second;
	private TextView dayInfo;
	private TextView hourInfo;
	private TextView minuteInfo;
	private TextView secondInfo;

	/**
	 * Optional; when null, ticks only update the text fields.
	 */
	private TimerWidget.ChangeListener changeListener;


	private Context context;
	private TimerWidget timer;

	public FormatTimerWidget(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FormatTimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void init(){
		// A null root means the layout root's own layout parameters are dropped; addView then
		// attaches it with this LinearLayout's default ones.
		view = LayoutInflater.from(context).inflate(R.layout.widget_format_timer, null);
		timer=(TimerWidget) view.findViewById(R.id.widgetFormatTimer);
		day = (TextView) view.findViewById(R.id.widgetFormatTimerDay);
		dayInfo = (TextView) view.findViewById(R.id.widgetFormatTimerDayInfo);
		hour = (TextView) view.findViewById(R.id.widgetFormatTimerHour);
		hourInfo = (TextView) view.findViewById(R.id.widgetFormatTimerHourInfo);
		minute = (TextView) view.findViewById(R.id.widgetFormatTimerMinute);
		minuteInfo = (TextView) view.findViewById(R.id.widgetFormatTimerMinuteInfo);
		second = (TextView) view.findViewById(R.id.widgetFormatTimerSecond);
		secondInfo = (TextView) view.findViewById(R.id.widgetFormatTimerSecondInfo);

		addView(view);
	}

	public void startTimer(String data,boolean out,final int format){
		timer.startTimer(data, out);
		// The cases have no break, so each also runs the ones below it: format 0 reveals all four
		// fields, 1 hour to second, 2 minute and second, 3 seconds only; any other value reveals
		// none and leaves each field as the layout defines it.
		switch (format) {
		case 0:
			day.setVisibility(VISIBLE);
			dayInfo.setVisibility(VISIBLE);
		case 1:
			hour.setVisibility(VISIBLE);
			hourInfo.setVisibility(VISIBLE);

		case 2:
			minute.setVisibility(VISIBLE);
			minuteInfo.setVisibility(VISIBLE);
		case 3:
			second.setVisibility(VISIBLE);
			secondInfo.setVisibility(VISIBLE);
		default:
			break;
		}
		// Replaces the listener from any earlier startTimer call, so only the latest format
		// decides which text is written.
		timer.setChangeListener(new TimerWidget.ChangeListener() {

			@Override
			public void timeChange(TimerWidget view) {
				// The same fall-through writes text only for revealed fields; %02d pads, so an
				// hour of 5 shows as 05.
				switch (format) {
				case 0:
					day.setText(String.format("%02d", view.getDay()));
				case 1:
					hour.setText(String.format("%02d", view.getHour()));

				case 2:
					minute.setText(String.format("%02d", view.getMinute()));
				case 3:
					second.setText(String.format("%02d", view.getSecond()));
					break;

				default:
					break;
				}
				if (changeListener!=null) {

					changeListener.timeChange(view);
				}

			}
		});
	}

	public void startTimer(String data,boolean out,final int format,long currenttime){
		// The reference time is set before the timer starts, through its three-argument
		// startTimer; the rest matches the first overload.
		timer.setCurTime(currenttime);
		timer.startTimer(data, out,true);
		switch (format) {
		case 0:
			day.setVisibility(VISIBLE);
			dayInfo.setVisibility(VISIBLE);
		case 1:
			hour.setVisibility(VISIBLE);
			hourInfo.setVisibility(VISIBLE);

		case 2:
			minute.setVisibility(VISIBLE);
			minuteInfo.setVisibility(VISIBLE);
		case 3:
			second.setVisibility(VISIBLE);
			secondInfo.setVisibility(VISIBLE);
		default:
			break;
		}

		timer.setChangeListener(new TimerWidget.ChangeListener() {

			@Override
			public void timeChange(TimerWidget view) {
				switch (format) {
				case 0:
					day.setText(String.format("%02d", view.getDay()));
				case 1:
					hour.setText(String.format("%02d", view.getHour()));

				case 2:
					minute.setText(String.format("%02d", view.getMinute()));
				case 3:
					second.setText(String.format("%02d", view.getSecond()));
					break;

				default:
					break;
				}
				if (changeListener!=null) {

					changeListener.timeChange(view);
				}

			}
		});

	}

	public void startTimer(String data,boolean out,final int format,long currenttime,TimerWidget.OnfinishListener listener){
		timer.setCurTime(currenttime);
		timer.startTimer(data, out,true);
		// The finish listener is handed to the inner timer after it has been started.
		timer.setOnfinishListener(listener);
		switch (format) {
		case 0:
			day.setVisibility(VISIBLE);
			dayInfo.setVisibility(VISIBLE);
		case 1:
			hour.setVisibility(VISIBLE);
			hourInfo.setVisibility(VISIBLE);

		case 2:
			minute.setVisibility(VISIBLE);
			minuteInfo.setVisibility(VISIBLE);
		case 3:
			second.setVisibility(VISIBLE);
			secondInfo.setVisibility(VISIBLE);
		default:
			break;
		}
		timer.setChangeListener(new TimerWidget.ChangeListener() {

			@Override
			public void timeChange(TimerWidget view) {
				switch (format) {
				case 0:
					day.setText(String.format("%02d", view.getDay()));
				case 1:
					hour.setText(String.format("%02d", view.getHour()));

				case 2:
					minute.setText(String.format("%02d", view.getMinute()));
				case 3:
					second.setText(String.format("%02d", view.getSecond()));
					break;

				default:
					break;
				}
				if (changeListener!=null) {

					changeListener.timeChange(view);
				}

			}
		});

	}

	public void stopTimer(){
		timer.stopTimer();
	}
	public TimerWidget.ChangeListener getChangeListener() {
		return changeListener;
	}
	/**
	 * Can be set before or after startTimer, because the internal listener reads this field on
	 * every tick.
	 */
	public void setChangeListener(TimerWidget.ChangeListener changeListener) {
		this.changeListener = changeListener;
	}


}
