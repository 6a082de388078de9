/*
 * A LinearLayout that wraps an inner TimerWidget together with labelled day, hour, minute and
 * second fields, and shows the running count broken into those units. The constructors inflate
 * widget_format_timer and add it as a child. startTimer then starts the inner timer, makes the
 * units chosen by format visible, and installs a tick listener that refreshes those fields and
 * passes each tick on to this widget's own ChangeListener. The three startTimer overloads share
 * the same display logic. They differ in whether a current time is set on the timer and a finish
 * listener is handed to it.
 */
package com.dalribex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;

/**
 * 定时器<br/>
 * <Pre>
 * 方法（startTimer(开启计时器)）
 * </Pre>
 */
public class FormatTimerWidget extends LinearLayout {

	private Context context;
	private View view;

	/**
	 * The inner timer from the inflated layout; all timing is done by it, and this class only
	 * formats its values.
	 */
	private TimerWidget timer;
	private TextView day;
	private TextView dayInfo;
	private TextView hour;
	private TextView hourInfo;
	private TextView minute;
	private TextView minuteInfo;
	private TextView second;
	private TextView secondInfo;
	
	/**
	 * The outer listener is read on every tick, so it can be set before or after startTimer.
	 */
	private TimerWidget.ChangeListener changeListener;
	

	public FormatTimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FormatTimerWidget(Context context) {
		super(context);
		this.context = context;
		init();
	}

	
	/**
	 * 初始化
	 */	
	public void init(){
		// Inflated without a parent, so the root's layout attributes are dropped and addView gives
		// it default LinearLayout params.
		view = LayoutInflater.from(context).inflate(R.layout.widget_format_timer,null);
		
		timer = (TimerWidget)view.findViewById(R.id.widgetFormatTimer);
		day = (TextView)view.findViewById(R.id.widgetFormatTimerDay);
		dayInfo = (TextView)view.findViewById(R.id.widgetFormatTimerDayInfo);
		hour = (TextView)view.findViewById(R.id.widgetFormatTimerHour);
		hourInfo = (TextView)view.findViewById(R.id.widgetFormatTimerHourInfo);
		minute = (TextView)view.findViewById(R.id.widgetFormatTimerMinute);
		minuteInfo = (TextView)view.findViewById(R.id.widgetFormatTimerMinuteInfo);
		second = (TextView)view.findViewById(R.id.widgetFormatTimerSecond);
		secondInfo = (TextView)view.findViewById(R.id.widgetFormatTimerSecondInfo);

		// init is public, and each call inflates and adds another copy, then points the fields at
		// the newest copy.
		this.addView(view);
	}

	/**
	 * 开始倒计时
	 * @param startTime //启动时间
	 */
	public void startTimer(String startTime, boolean down,final int format){
		timer.startTimer(startTime,down);
		
		// The cases fall through: format 0 shows day to second, 1 shows hour to second, 2 shows
		// minute and second, 3 shows second only, and any other value shows nothing. Fields are
		// only ever made visible, so a later call with a larger format leaves the earlier units
		// showing.
		switch(format){
		case 0:
			day.setVisibility(View.VISIBLE);
			dayInfo.setVisibility(View.VISIBLE);
		case 1:
			hour.setVisibility(View.VISIBLE);
			hourInfo.setVisibility(View.VISIBLE);
		case 2:
			minute.setVisibility(View.VISIBLE);
			minuteInfo.setVisibility(View.VISIBLE);
		case 3:
			second.setVisibility(View.VISIBLE);
			secondInfo.setVisibility(View.VISIBLE);
			break;
		}
		
		// Replaces any tick listener set on the timer by an earlier startTimer call.
		timer.setChangeListener(new TimerWidget.ChangeListener(){

			@Override
			public void timeChange(TimerWidget view) {
				// This uses the same fall-through as the visibility switch, so only the shown
				// fields are refreshed; %02d pads to at least two digits, e.g. 7 becomes "07"
				// while 123 stays "123".
				switch(format){
				case 0:
					//day(9999+)
					day.setText(String.format("%02d", view.getDay()));
				case 1:
					//hour(99)
					hour.setText(String.format("%02d", view.getHour()));
				case 2:
					//min(59)
					minute.setText(String.format("%02d", view.getMinute()));
				case 3:
					//sec(59)
					second.setText(String.format("%02d", view.getSecond()));
					break;
				}
				
				// Forwarded after the fields are updated, so the outer listener sees the new text.
				if(changeListener!=null){
					changeListener.timeChange(view);
				}
			}
			
		});

	}

	/**
	 * 开始倒计时
	 * @param startTime //启动时间
	 */
	public void startTimer(String startTime, boolean down,final int format,long currenttime){
		// The supplied current time is set on the timer before it starts, and the three-argument
		// startTimer is called with true.
		timer.setCurTime(currenttime);
		timer.startTimer(startTime, down,true);
		
		switch(format){
		case 0:
			day.setVisibility(View.VISIBLE);
			dayInfo.setVisibility(View.VISIBLE);
		case 1:
			hour.setVisibility(View.VISIBLE);
			hourInfo.setVisibility(View.VISIBLE);
		case 2:
			minute.setVisibility(View.VISIBLE);
			minuteInfo.setVisibility(View.VISIBLE);
		case 3:
			second.setVisibility(View.VISIBLE);
			secondInfo.setVisibility(View.VISIBLE);
			break;
		}
		
		timer.setChangeListener(new TimerWidget.ChangeListener(){

			@Override
			public void timeChange(TimerWidget view) {
				// The tick handling is the same as in the first overload.
				switch(format){
				case 0:
					//day(9999+)
					day.setText(String.format("%02d", view.getDay()));
				case 1:
					//hour(99)
					hour.setText(String.format("%02d", view.getHour()));
				case 2:
					//min(59)
					minute.setText(String.format("%02d", view.getMinute()));
				case 3:
					//sec(59)
					second.setText(String.format("%02d", view.getSecond()));
					break;
				}
				
				if(changeListener!=null){
					changeListener.timeChange(view);
				}
			}
			
		});

	}
	
	/**
	 * 开始倒计时
	 * @param startTime //启动时间
	 */
	public void startTimer(String startTime, boolean down,final int format,long currenttime,TimerWidget.OnfinishListener onfinishListener){
		timer.setCurTime(currenttime);
		timer.startTimer(startTime, down,true);
		// The finish listener is set on the timer only after startTimer has been called.
		timer.setOnfinishListener(onfinishListener);
		switch(format){
		case 0:
			day.setVisibility(View.VISIBLE);
			dayInfo.setVisibility(View.VISIBLE);
		case 1:
			hour.setVisibility(View.VISIBLE);
			hourInfo.setVisibility(View.VISIBLE);
		case 2:
			minute.setVisibility(View.VISIBLE);
			minuteInfo.setVisibility(View.VISIBLE);
		case 3:
			second.setVisibility(View.VISIBLE);
			secondInfo.setVisibility(View.VISIBLE);
			break;
		}
		
		timer.setChangeListener(new TimerWidget.ChangeListener(){

			@Override
			public void timeChange(TimerWidget view) {
				switch(format){
				case 0:
					//day(9999+)
					day.setText(String.format("%02d", view.getDay()));
				case 1:
					//hour(99)
					hour.setText(String.format("%02d", view.getHour()));
				case 2:
					//min(59)
					minute.setText(String.format("%02d", view.getMinute()));
				case 3:
					//sec(59)
					second.setText(String.format("%02d", view.getSecond()));
					break;
				}
				
				if(changeListener!=null){
					changeListener.timeChange(view);
				}
			}
			
		});
	}
	
	/**
	 * 停止倒计时
	 */
	public void stopTimer(){
		// Only the inner timer is stopped; the fields here are not cleared or hidden.
		timer.stopTimer();
	}

	
	public TimerWidget.ChangeListener getChangeListener() {
		return changeListener;
	}

	/**
	 * Used by the tick listener of whichever startTimer ran last.
	 */
	public void setChangeListener(TimerWidget.ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

}
