/*
 * A text field that, when tapped, opens dialog 1 of the host activity. The dialog holds a
 * two-wheel picker with an hour from 0 to 23 and a quarter hour from the list 00, 15, 30 and 45,
 * and the chosen time is written into the field as HH:mm. initTime stores the default, the bounds
 * and the title, inflates the picker view, seeds the wheels through the static
 * initWheelTimePicker2 and then installs its own confirm handler. Confirming checks the time with
 * the inherited checkTime, then either notifies the inherited change listener or closes the
 * dialog.
 */
package com.dalribex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.NumericWheelAdapter;
import com.dalribex.sdk.view.wheel.StringWheelAdapter;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.R;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Description: 时间限制--到15分钟显示时间
 *
 */
public class TimeShortMinuteWidget extends TimeWidget {

    public TimeShortMinuteWidget(Context context) {
        super(context);
        this.mContext = context;
        // mText points at the widget itself, so confirm handlers that write through mText update
        // this view.
        mText = this;
    }

    public TimeShortMinuteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mText = this;
    }
    

    /**
     * Overrides the base five-argument initTime, so the base class's shorter overloads, which
     * delegate to this signature, also end up here for this widget. defaultTime, minTime and
     * maxTime must be non-null, because split and checkTime's length calls run on them.
     */
    public void initTime(final BaseFragmentActivity activity,String defaultTime,String minTime,String maxTime,String timeWidat_title){
    	mActivity = activity;
    	mSelTime = defaultTime;
    	mMinTime = minTime;
    	mMaxTime = maxTime;
    	this.timeWidat_title = timeWidat_title;
    	//点击
		this.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				//显示日期
				activity.showDialog(1,mCalendarView);
			}
		});
    	
        //加载布局 
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        mCalendarView = inflater.inflate(R.layout.choose_two, null);
        
        // The click listener reads mCalendarView only when tapped, so the dialog shows the view
        // assigned last here, the one whose title and wheels are set up below.
        mCalendarView = inflater.inflate(R.layout.choose_two, null);
        TextView title = (TextView)mCalendarView.findViewById(R.id.timeWidat_txt);
        title.setText(timeWidat_title);
        // 初始数据
        int hour = 1;
        int minute = 1;

        boolean initTime = true;
        // An empty or colon-less default yields fewer than two parts, which leaves initTime true
        // so the wheels start from the current clock. For example, "09:40" gives hour 9 and minute
        // 40.
        String[] strArray = defaultTime.split(":");
        if (strArray.length > 1) {
        	hour = SystemUtils.parseInt(strArray[0]);
        	minute = SystemUtils.parseInt(strArray[1]);
        	initTime = false;
        }

        //滚动条
        final WheelView mWheelViewMM=(WheelView) mCalendarView.findViewById(R.id.wheelView1);
        final WheelView mWheelViewHH=(WheelView) mCalendarView.findViewById(R.id.wheelView2);
        
        //按钮
		final Button okBtn = (Button)mCalendarView.findViewById(R.id.okBtn);
		final Button cancelBtn = (Button)mCalendarView.findViewById(R.id.cancelBtn);
		
		// The wheels go in swapped: wheelView1 (held here as mWheelViewMM) becomes the hour wheel,
		// and wheelView2 (mWheelViewHH) becomes the quarter wheel.
		initWheelTimePicker2(mActivity,this,mWheelViewMM,mWheelViewHH,okBtn,cancelBtn,hour,minute,initTime);
		
		// Registered after initWheelTimePicker2, so it replaces the confirm listener that method
		// installed, because a view keeps only one click listener.
		okBtn.setOnClickListener(new OnClickListener(){
    		public void onClick(View v) {
    			NBSEventTrace.onClickEvent(v);
    			int indexHour = mWheelViewHH.getCurrentItem();
    			String strHour = mWheelViewHH.getAdapter().getItem(indexHour);	//hour

    			int indexMinute = mWheelViewMM.getCurrentItem();
    			String strMinute = mWheelViewMM.getAdapter().getItem(indexMinute);	//minute
    			
    			LogUtil.d("Order", "hour:" + strHour + ",minute:" + strMinute);
    			
    			if(SystemUtils.isNumeric(strMinute) && SystemUtils.isNumeric(strHour)){
    				// Because of the swapped wheels, strMinute holds the hour and strHour the
    				// quarter, so this argument order yields HH:mm. For example, 9 on wheelView1
    				// and "45" on wheelView2 give "09:45".
    				mSelTime = String.format("%02d:%02d", SystemUtils.parseInt(strMinute), SystemUtils.parseInt(strHour));
    				// A time outside the bounds leaves the text and the dialog as they are, so the
    				// user can pick again.
    				if (!checkTime(mSelTime)) return;
    				mText.setText(mSelTime);
    				// When a listener is set, the dialog is not removed here.
    				if(changeListener!=null){
    					changeListener.timeChange(TimeShortMinuteWidget.this);
    				}else{
    					mActivity.removeDialog(1);
    				}
    			}
    		}
    	}); 
    
    }
    
    /**
	 * 初始化时间
	 * @param mText
	 * @param mWheelViewHH
	 * @param mWheelViewMM
	 */
	public static void initWheelTimePicker2(final Activity activity,final TextView mText,final WheelView mWheelViewHH,final WheelView mWheelViewMM,Button okBtn,Button cancelBtn,int hour,int minute, boolean initStart) {
		
		Calendar calendar = Calendar.getInstance();
		int hour_ = calendar.get(Calendar.HOUR_OF_DAY);
        int minute_ = calendar.get(Calendar.MINUTE);
        
        // When initStart is true, the given hour and minute are replaced by the device's current
        // time.
        if (initStart) {
        	hour = hour_;
        	minute = minute_;
        }

	    
		//内容
	    int quarter = minute<15 ? 0 : minute<30 ? 15 : minute<45 ? 30 : 45;
	    // The minute is rounded down to its quarter, so 9:40 passes "9:30" to dateTimeFormat, and
	    // the result becomes the field's initial text.
	    String str = StringUtil.dateTimeFormat(hour+":"+quarter);
	    //设置默认选中的时间
	    mText.setText(str);
	    
	    //时间数值
	    mWheelViewHH.setAdapter(new NumericWheelAdapter(0, 23));
	    mWheelViewHH.setCyclic(true);
	    mWheelViewHH.setLabel("时");
	    // The hour value is used directly as the item index of the 0–23 adapter.
	    mWheelViewHH.setCurrentItem(hour);

	    mWheelViewHH.setValueTextSize(35);
	    mWheelViewHH.setLabelTextSize(35);
        mWheelViewHH.setLabelTextColor(0x80000000);
        
	    //分钟数值
	    mWheelViewMM.setAdapter(new StringWheelAdapter(new ArrayList<String>(Arrays.asList("00","15","30","45"))));
	    mWheelViewMM.setCyclic(true);
	    mWheelViewMM.setLabel("分");
	    // Same rounding down as quarter above, mapped to indexes 0–3 of the quarter list.
	    if(minute<15){
	    	mWheelViewMM.setCurrentItem(0);
	    }else if(minute<30){
	    	mWheelViewMM.setCurrentItem(1);
	    }else if(minute<45){
	    	mWheelViewMM.setCurrentItem(2);
	    }else{
	    	mWheelViewMM.setCurrentItem(3);
	    }
	    
	    
	    mWheelViewMM.setValueTextSize(35);
	    mWheelViewMM.setLabelTextSize(35);
        mWheelViewMM.setLabelTextColor(0x80000000);
        
		//添加按钮监听
	    okBtn.setOnClickListener(new OnClickListener(){
    		// Joins the two wheels' item indexes rather than their labels, so a quarter index from
    		// 0 to 3 is used as the minute. initTime replaces this listener with one that reads
    		// the item text.
    		public void onClick(View v) {
    			NBSEventTrace.onClickEvent(v);
    			activity.removeDialog(1);
    			//初始化时间
    			int indexHour = mWheelViewHH.getCurrentItem();
    			String strHour = indexHour+"";
    			int indexMinute = mWheelViewMM.getCurrentItem();
    			String strMinute = indexMinute+"";
    			mText.setText(StringUtil.dateTimeFormat(strHour+":"+strMinute));
    		}
    	});
	    
	    //添加按钮监听
	    cancelBtn.setOnClickListener(new OnClickListener(){
    		// Closes the dialog without changing the text.
    		public void onClick(View v) {
    			NBSEventTrace.onClickEvent(v);
    			activity.removeDialog(1);
    		}
    	});
	}

}
