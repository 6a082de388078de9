/*
 * A LinearLayout that shows a day/hour/minute/second counter, either counting down to zero or
 * counting up with no end. Each startTimer overload sets the shared seconds value timermills and
 * cancels any earlier Timer. It then draws the value at once through handler and schedules a task.
 * Every second, that task changes timermills by one on the Timer's thread and posts message 0, so
 * handler redraws the digits on its own thread. When a countdown reaches zero, the task calls
 * TimerShowListener from the timer thread and cancels itself.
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

public class TimerShowView extends LinearLayout {
	
	private Context context;
	private View rootView;
	
	/**
	 * Digit views and their unit labels; handler hides the day and hour pairs whenever that value
	 * is 0.
	 */
	private TextView timershow_day,timershow_day_txt,timershow_hour,timershow_hour_txt,timershow_minute,timershow_minute_txt,timershow_second,timershow_second_txt;
	private Timer timerMinus=null;
	/**
	 * Counter value in seconds, not milliseconds, because handler splits it with 86400, 3600 and
	 * 60. The timer thread writes it and handler reads it.
	 */
	private long timermills=0;
	private TextView timershow_top_title;
	private TextView timershow_bottom_title;
	
	public TimerShowView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public TimerShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	private void initView(){
		LayoutInflater mLayoutInflater=LayoutInflater.from(context);
		// Inflates my_timershowview with this as the attach root, so every view looked up below is
		// a child of this layout.
		rootView=mLayoutInflater.inflate(R.layout.my_timershowview, this);
		timershow_day=(TextView)rootView.findViewById(R.id.timershow_day);
		timershow_day_txt=(TextView)rootView.findViewById(R.id.timershow_day_txt);
		timershow_hour=(TextView)rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt=(TextView)rootView.findViewById(R.id.timershow_hour_txt);
		timershow_minute=(TextView)rootView.findViewById(R.id.timershow_minute);
		timershow_minute_txt=(TextView)rootView.findViewById(R.id.timershow_minute_text);
		timershow_second=(TextView)rootView.findViewById(R.id.timershow_second);
		timershow_second_txt=(TextView)rootView.findViewById(R.id.timershow_second_text);
		timershow_top_title=(TextView)rootView.findViewById(R.id.timershow_top_title);
		timershow_bottom_title=(TextView)rootView.findViewById(R.id.timershow_bottom_title);
	}
	
	/**
	 * 不显示小时
	 */
	public void showMinuteSecond(){
		// handler sets the hour pair back to VISIBLE whenever the hour value is not 0, so this
		// only lasts while the counter is under an hour.
		timershow_hour.setVisibility(View.GONE);
		timershow_hour_txt.setVisibility(View.GONE);
	}
	
	/**
	 * sort 0减法，1加法
	 */
	public void startTimer(long servicetime,long actiontime,final int sort,String title,int color){
		timershow_bottom_title.setText(title);
		if(color!=0){
			timershow_bottom_title.setTextColor(color);
		}
		// sort 0 takes remaining = actiontime - servicetime, e.g. 1000 and 1600 give 600 seconds
		// to count down; sort 1 takes the elapsed time. Any other sort leaves timermills at its
		// earlier value, and the task then counts up.
		if(sort==0){
			timermills=actiontime-servicetime;
		}else if(sort==1){
			timermills=servicetime-actiontime;
		}
		// Cancelling the old Timer first keeps a single task changing timermills.
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		timerMinus=new Timer();
		// Draws the starting value now; the first scheduled tick comes one second later.
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if(sort==0){
					// At 0 or below, the listener runs on the Timer thread, not the UI thread.
					// Only this task is cancelled; the Timer object stays until the next
					// startTimer or timerCancel.
					if(timermills>0){
						timermills--;
						handler.sendEmptyMessage(0);
					}else{
						if(timerShowListener!=null){
							timerShowListener.onStop();
						}
						this.cancel();
					}
				}else{
					// Any sort other than 0 counts up with no stop condition.
					timermills++;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}
	
	/**
	 * sort 0减法，1加法
	 */
	public void startTimer(long mills,final int sort,String title,int color){
		timershow_bottom_title.setText(title);
		if(color!=0){
			timershow_bottom_title.setTextColor(color);
		}
		// mills is taken as the starting seconds and is used as given for both directions.
		this.timermills=mills;
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		timerMinus=new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(sort==0){
					if(timermills>0){
						timermills--;
						handler.sendEmptyMessage(0);
					}else{
						if(timerShowListener!=null){
							timerShowListener.onStop();
						}
						this.cancel();
					}
				}else{
					timermills++;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}
	
	/**
	 * sort 0减法，1加法
	 */
	public void startTimer(String toptitle,long mills,final int sort,int color){
		// Top-title variant: hides the bottom title, and colours every digit and unit label
		// instead of the title; colour 0 keeps the current colours.
		timershow_bottom_title.setVisibility(View.GONE);
		timershow_top_title.setVisibility(View.VISIBLE);
		timershow_top_title.setText(toptitle);
		if(color!=0){
			timershow_day.setTextColor(color);
			timershow_day_txt.setTextColor(color);
			timershow_hour.setTextColor(color);
			timershow_hour_txt.setTextColor(color);
			timershow_minute.setTextColor(color);
			timershow_second.setTextColor(color);
			timershow_minute_txt.setTextColor(color);
			timershow_second_txt.setTextColor(color);
		}
		this.timermills=mills;
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		timerMinus=new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(sort==0){
					if(timermills>0){
						timermills--;
						handler.sendEmptyMessage(0);
					}else{
						if(timerShowListener!=null){
							timerShowListener.onStop();
						}
						this.cancel();
					}
				}else{
					timermills++;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the view. For example, 90061 becomes day 1, hour 1, minute 1, second 1, each
	 * shown as 01. Minute and second are always shown, padded to two digits.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int day=(int)(timermills/(24*60*60));
			int hour=(int)((timermills-day*60*60*24)/(60*60));
			int minute=(int)((timermills-day*60*60*24-hour*60*60)/60);
			int second=(int)(timermills-day*60*60*24-hour*60*60-minute*60);
			if(day==0){
				timershow_day.setVisibility(View.GONE);
				timershow_day_txt.setVisibility(View.GONE);
			}else{
				timershow_day.setVisibility(View.VISIBLE);
				timershow_day_txt.setVisibility(View.VISIBLE);
				if(day<10){
					timershow_day.setText("0"+day);
				}else{
					timershow_day.setText(""+day);
				}
			}
			
			if(hour==0){
				timershow_hour.setVisibility(View.GONE);
				timershow_hour_txt.setVisibility(View.GONE);
			}else{
				timershow_hour.setVisibility(View.VISIBLE);
				timershow_hour_txt.setVisibility(View.VISIBLE);
				if(hour<10){
					timershow_hour.setText("0"+hour);
				}else{
					timershow_hour.setText(""+hour);
				}
			}
			
			if(minute<10){
				timershow_minute.setText("0"+minute);
			}else{
				timershow_minute.setText(""+minute);
			}
			
			if(second<10){
				timershow_second.setText("0"+second);
			}else{
				timershow_second.setText(""+second);
			}
		}
	};
	
	/**
	 * Stops the whole Timer, including a count-up that never ends by itself; does nothing before
	 * the first startTimer.
	 */
	public void timerCancel(){
		if(timerMinus!=null){
			timerMinus.cancel();
		}
	}
	
	private TimerShowListener timerShowListener;
	/**
	 * onStop is called on the Timer thread once a countdown reaches 0.
	 */
	public interface TimerShowListener{
		public void onStop();
	}
	public TimerShowListener getTimerShowListener() {
		return timerShowListener;
	}
	public void setTimerShowListener(TimerShowListener timerShowListener) {
		this.timerShowListener = timerShowListener;
	}
	
	
}
