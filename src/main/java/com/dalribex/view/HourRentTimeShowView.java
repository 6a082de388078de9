/*
 * Shows a time span as day, hour, minute and second fields, counting down to zero or upward. Each
 * startTimer overload stores a count of seconds in timermills and restarts a java.util.Timer that
 * changes it by one each second on the timer's thread. Every change posts a message to a Handler,
 * which splits the count into units and updates the text views. A countdown that reaches zero
 * calls TimerShowListener.onStop and ends its task, and timerCancel stops the timer and drops
 * queued updates.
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

public class HourRentTimeShowView extends LinearLayout{
	
	private View rootView;
	
	private Context context;
	
	private TextView timershow_day;
	private TextView timershow_day_txt;
	
	private TextView timershow_hour;
	private TextView timershow_hour_txt;
	
	private TextView timershow_minute;
	private TextView timershow_minute_txt;
	
	private TextView timershow_second;
	private TextView timershow_second_txt;
	
	private TextView timershow_top_title;
	private TextView timershow_bottom_title;
	
	private TimerShowListener timerShowListener;
	
	public HourRentTimeShowView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public HourRentTimeShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	
	
	private void initView(){
		// With this as root the layout is attached here, and the returned rootView is this view
		// itself.
		rootView=LayoutInflater.from(context).inflate(R.layout.hour_rent_time_show, this);
		
		timershow_day=(TextView) rootView.findViewById(R.id.timershow_day);
		timershow_day_txt=(TextView) rootView.findViewById(R.id.timershow_day_txt);
		timershow_hour=(TextView) rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt=(TextView) rootView.findViewById(R.id.timershow_hour_txt);
		timershow_minute=(TextView) rootView.findViewById(R.id.timershow_minute);
		timershow_minute_txt=(TextView) rootView.findViewById(R.id.timershow_minute_text);
		timershow_second=(TextView) rootView.findViewById(R.id.timershow_second);
		timershow_second_txt=(TextView) rootView.findViewById(R.id.timershow_second_text);
		
		timershow_top_title=(TextView) rootView.findViewById(R.id.timershow_top_title);
		timershow_bottom_title=(TextView) rootView.findViewById(R.id.timershow_bottom_title);
	}
	
	/**
	 * Hides the hour fields; handleMessage shows them again on any tick whose hour part is
	 * nonzero.
	 */
	public void showMinuteSecond(){
		timershow_hour.setVisibility(View.GONE);
		timershow_hour_txt.setVisibility(View.GONE);
	}
	
	public void startTimer(long starttime,long endttime,final int sort,String bottom_title_txt,int textColor){
		timershow_bottom_title.setText(bottom_title_txt);
		// A color of 0 keeps the layout's color.
		if(textColor!=0){
			timershow_bottom_title.setTextColor(textColor);
		}
		// Start 100 and end 160 with sort 0 give 60 seconds; sort 1 gives start minus end, and any
		// other sort keeps the earlier timermills and counts upward.
		if(sort==0){
			timermills=endttime-starttime;
		}else if(sort==1){
			timermills=starttime-endttime;
		}
		
		
		// Cancelling first keeps two timers from changing timermills at once; the immediate
		// message shows the starting value before the first tick a second later.
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		timerMinus=new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if(sort==0){//倒计时
					// At 0, onStop runs on the timer thread and only this task is cancelled; the
					// Timer object stays in timerMinus.
					if(timermills>0){
						timermills--;
						handler.sendEmptyMessage(0);
					}else{
						if(timerShowListener!=null){
							timerShowListener.onStop();
						}
						cancel();
					}
				}else{//正计时
					timermills++;
					handler.sendEmptyMessage(0);
				}
				
			}
		}, 1000, 1000);
		
	}
	
	public void startTimer(long timemills,final int sort,String bottom_title_txt,int textColor){
		timershow_bottom_title.setText(bottom_title_txt);
		if(textColor!=0){
			timershow_bottom_title.setTextColor(textColor);
		}
		timermills=timemills;
		
		
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		timerMinus=new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if(sort==0){//倒计时
					if(timermills>0){
						timermills--;
						handler.sendEmptyMessage(0);
					}else{
						if(timerShowListener!=null){
							timerShowListener.onStop();
						}
						cancel();
					}
				}else{//正计时
					timermills++;
					handler.sendEmptyMessage(0);
				}
				
			}
		}, 1000, 1000);
		
	}
	
	
	/**
	 * Uses the top title and colors digits and units; a sort other than 0 also counts down here
	 * but never stops, so the count goes below zero.
	 */
	public void startTimer(String top_title_txt,long timemills,final int sort,int textColor){
		timershow_bottom_title.setVisibility(View.GONE);
		timershow_top_title.setVisibility(View.VISIBLE);
		timershow_top_title.setText(top_title_txt);
		
		if(textColor!=0){
			timershow_day.setTextColor(textColor);
			timershow_day_txt.setTextColor(textColor);
			timershow_hour.setTextColor(textColor);
			timershow_hour_txt.setTextColor(textColor);
			timershow_minute.setTextColor(textColor);
			timershow_second.setTextColor(textColor);
			timershow_minute_txt.setTextColor(textColor);
			timershow_second_txt.setTextColor(textColor);
		}
		
		timermills=timemills;
		
		
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		timerMinus=new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if(sort==0){//倒计时
					if(timermills>0){
						timermills--;
						handler.sendEmptyMessage(0);
					}else{
						if(timerShowListener!=null){
							timerShowListener.onStop();
						}
						cancel();
					}
				}else{
					timermills--;
					handler.sendEmptyMessage(0);
				}
				
			}
		}, 1000, 1000);
		
	}
	
	private Timer timerMinus=null;
	
	/**
	 * Seconds remaining or elapsed, written by the timer thread and read by handleMessage.
	 */
	private long timermills=0;
	/**
	 * A Handler built with no Looper argument runs its messages on the thread that constructed
	 * this view, where the text views are updated.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// Example: 90061 s gives 1 day, 1 hour, 1 minute, 1 second.
				int days=(int) (timermills/(60*60*24));
				int hours=(int) ((timermills-days*60*60*24)/(60*60));
				int minutes=(int) ((timermills-days*60*60*24)-hours*60*60)/60;
				int seconds=(int) (timermills-days*60*60*24-hours*60*60-minutes*60);
				// Division truncates toward zero, so a negative count gives parts that are all
				// zero or negative; negating them shows its size, so -3661 gives 0, -1, -1, -1,
				// shown as 1 hour, 1 minute, 1 second.
				if (days<0||hours<0||minutes<0||seconds<0) {
					days=0-days;
					hours=0-hours;
					minutes=0-minutes;
					seconds=0-seconds;
				}
				// Day and hour fields are hidden when their value is 0; minutes and seconds always
				// stay, padded to two digits.
				if(days==0){
					timershow_day.setVisibility(View.GONE);
					timershow_day_txt.setVisibility(View.GONE);
				}else{
					timershow_day.setVisibility(View.VISIBLE);
					timershow_day_txt.setVisibility(View.VISIBLE);
					if(days<10){
						timershow_day.setText("0"+days);
					}else{
						timershow_day.setText(""+days);
					}
				}
				
				
				if(hours==0){
					timershow_hour.setVisibility(View.GONE);
					timershow_hour_txt.setVisibility(View.GONE);
				}else{
					timershow_hour.setVisibility(View.VISIBLE);
					timershow_hour_txt.setVisibility(View.VISIBLE);
					if(hours<10){
						timershow_hour.setText("0"+hours);
					}else{
						timershow_hour.setText(""+hours);
					}
				}
				
				
				if(minutes<10){
					timershow_minute.setText("0"+minutes);
				}else{
					timershow_minute.setText(""+minutes);
				}
				if(seconds<10){
					timershow_second.setText("0"+seconds);
				}else{
					timershow_second.setText(""+seconds);
				}
		}
	};
	
	
	/**
	 * Called from the timer thread, not the UI thread, when a countdown reaches zero.
	 */
	public interface TimerShowListener{
		void onStop();
	}

	public TimerShowListener getTimerShowListener() {
		return timerShowListener;
	}

	public void setTimerShowListener(TimerShowListener timerShowListener) {
		this.timerShowListener = timerShowListener;
	}
	
	
	/**
	 * Stops the Timer and removes update messages still queued, so the display stops changing.
	 */
	public void timerCancel(){
		if(timerMinus!=null){
			timerMinus.cancel();
		}
		
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}
	
}
