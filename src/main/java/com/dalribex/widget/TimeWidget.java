/*
 * A text field that works as a time picker. initTime makes a tap show dialog 1 of the host
 * activity, which holds an inflated two-wheel view, and the dialog's confirm button writes the
 * chosen time into the field as HH:mm. checkTime validates the chosen time against optional
 * minimum and maximum HH:mm strings and shows a toast when it rejects one. An accepted time is
 * reported through ChangeListener when one is set; otherwise the dialog is closed. The shorter
 * initTime overloads delegate to the five-argument one, which subclasses may override.
 */
package com.dalribex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.wheel.WheelUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.R;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Date;

/**
 * Description: 时间限制
 *
 */
public class TimeWidget extends TextView {
    Context mContext;
    /**
     * Points at the view itself; confirm handlers write the result through it.
     */
    TextView mText;
    Activity mActivity;
    String mSelTime;		//选择的时间
    String mMinTime;		//可以选择的最小时间    HH:mm
    String mMaxTime;		//可以选择的最大时间	HH：mm
    String timeWidat_title;	//标题
    /**
     * Assigned in initTime; the click listener shows whatever this holds at tap time, so a tap
     * before initTime passes null to showDialog.
     */
    View mCalendarView;		//时间滚动的View
    ChangeListener changeListener;		//内容修改监听器
    
    public TimeWidget(Context context) {
        super(context);
        this.mContext = context;
        mText = this;
    }

    public TimeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mText = this;
    }

    /**
     * 初始化控件,不限制可选时间
     * @param activity
     */
    public void initTime(final BaseFragmentActivity activity){
    	// Empty bound strings turn off both checks in checkTime, and an empty default leaves the
    	// initStart flag true.
    	this.initTime(activity,"","","","");
    }
    
    /**
     * 初始化控件,不限制可选时间
     * @param activity
     * @param defaultTime
     * @param timeWidat_title
     */
    public void initTime(final BaseFragmentActivity activity,String defaultTime,String timeWidat_title){
    	this.initTime(activity,defaultTime,"","",timeWidat_title);
    }
    
    /**
     * 初始化控件
     * @param activity
     * @param defaultTime  默认时间    HH:mm
     * @param minTime  可以选择的最小时间    HH:mm
     * @param maxTime  可以选择的最大时间	HH：mm
     * @param timeWidat_title  标题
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
        TextView title = (TextView)mCalendarView.findViewById(R.id.timeWidat_txt);
        title.setText(timeWidat_title);
        
        // 初始数据
        int hour = 1;
        int minute = 1;
        boolean initTime = true;
        // Fewer than two colon-separated parts, as with an empty default, keep initTime true. For
        // example, "14:05" gives hour 14 and minute 5.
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
		
		// The confirm listener below replaces any ok listener this call registers, because a view
		// keeps a single click listener.
		WheelUtil.initWheelTimePicker2(mActivity,this,mWheelViewMM,mWheelViewHH,okBtn,cancelBtn,hour,minute,initTime);
		
		okBtn.setOnClickListener(new OnClickListener(){
    		public void onClick(View v) {
    			NBSEventTrace.onClickEvent(v);
    			int indexHour = mWheelViewHH.getCurrentItem();
    			String strHour = mWheelViewHH.getAdapter().getItem(indexHour);	//hour

    			int indexMinute = mWheelViewMM.getCurrentItem();
    			String strMinute = mWheelViewMM.getAdapter().getItem(indexMinute);	//minute
    			
    			// The item from mWheelViewMM (wheelView1) is printed first, as the hours part, and
    			// the item from mWheelViewHH (wheelView2) second.
    			mSelTime = String.format("%02d:%02d", SystemUtils.parseInt(strMinute), SystemUtils.parseInt(strHour));
    			// On rejection the dialog stays open and the text is unchanged, while mSelTime
    			// already holds the rejected value.
    			if (!checkTime(mSelTime)) return;
    			mText.setText(mSelTime);
    			if(changeListener!=null){
    				changeListener.timeChange(TimeWidget.this);
    			}else{
    				mActivity.removeDialog(1);
    			}
    		}
    	});
    
    }
    
    
	/**
	 * 检查时间
	 * @param strSelTime
	 * @return
	 */
	boolean checkTime(String strSelTime){
		// Both sides are parsed with the same HH:mm pattern, so their millisecond values compare
		// as times of day. A time equal to a bound passes, since only strict comparisons reject. A
		// bound of length 0 or 1, such as "", is skipped. For example, a minimum of "08:00"
		// rejects "07:45" with a toast.
		Date selTime = DateUtil.getDateByFormat(strSelTime, "HH:mm");
		if(mMinTime.length()>1){
			Date minTime = DateUtil.getDateByFormat(mMinTime, "HH:mm");
			if(selTime.getTime()<minTime.getTime()){
				showToast("选择的时间不能小于"+mMinTime);
				return false;
			}
		}
		
		if(mMaxTime.length()>1){
			Date maxTime = DateUtil.getDateByFormat(mMaxTime, "HH:mm");
			if(selTime.getTime()>maxTime.getTime()){
				showToast("选择的时间不能大于"+mMaxTime);
				return false;
			}
		}
		
		return true;
	}
	
	//------------get或set方法 start--------------------
	public String getMinTime() {
		return mMinTime;
	}
	public void setMinTime(String mMinTime) {
		this.mMinTime = mMinTime;
	}
	public String getMaxTime() {
		return mMaxTime;
	}
	public void setMaxTime(String mMaxTime) {
		this.mMaxTime = mMaxTime;
	}
	public String getTime() {
		// Reads the displayed text, which is the initial or last accepted time, not mSelTime.
		return this.getText().toString();
	}
	public void setTime(String time) {
		this.setText(time);
	}
	public ChangeListener getChangeListener() {
		return changeListener;
	}
	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	//------------get或set方法 end--------------------
	
	/**
     * 显示提示
     */
    public void showToast(String text) {
    	// Prefixing "" turns a null text into the string "null".
    	Toast.makeText(mContext, "" + text,Toast.LENGTH_SHORT).show();
    }
    
	/**
	 * 定义一个接口，当内容发生变化时回调
	 *
	 */
	public interface ChangeListener{
		/**
		 * Called after an accepted time has been written to the field; the dialog is then left
		 * open.
		 */
		public void timeChange(TimeWidget timeWidget);
	}
	
}
