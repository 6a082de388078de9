/*
 * A TextView that, after initData, opens a year/month/day wheel picker dialog on tap and shows the
 * chosen date in its text. initData works out a starting date and lets WheelUtil fill the three
 * wheels and buttons. It then sets the OK handler, which joins the wheel values and range-checks
 * them against the optional minimum and maximum. On success the handler shows the formatted date
 * and either calls the ChangeListener or removes dialog 1. The tap listener itself is attached by
 * initData, so the widget does nothing when tapped until that call has run.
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
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.R;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择年月日
 * 
 */
public class DateWidget extends TextView {
	private Context mContext;
	private TextView mText;
	private Activity mActivity;
	/**
	 * The inflated choose_three layout shown as dialog id 1; each initData call replaces it.
	 */
	private View mCalendarView;
	private ChangeListener changeListener;

	/**
	 * Set on every OK press before the range check, so it may hold a rejected date.
	 */
	private String mSelDate;// 选择日期
	/**
	 * Bounds in "yyyy-MM-dd" form; they must not be null, and a string of length 0 or 1 disables
	 * the bound.
	 */
	private String mMinDate;// 最小日期
	private String mMaxDate;// 最大日期

	public DateWidget(Context context) {
		super(context);
		mContext = context;
		mText=this;
	}

	public DateWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		mText=this;
	}

	/**
	 * 初始化日期
	 * 
	 * @param activity
	 */
	public void initData(final BaseFragmentActivity activity) {
		// The empty default takes the current-date branch below, and the year count 10 is handed
		// to WheelUtil unchanged.
		initData(activity,"", "", "",10);
	}

	/**
	 * 初始化日期
	 * 
	 * @param activity
	 * @param defaultDate
	 */
	public void initData(final BaseFragmentActivity activity,String defaultDate) {
		initData(activity,defaultDate, "", "",10);
	}

	/**
	 * 初始化日期
	 * 
	 * @param activity
	 * @param defaultDate
	 * @param minDate
	 * @param maxDate
	 */
	public void initData(final BaseFragmentActivity activity,String defaultDate,String minDate,String maxDate,int yearNum) {
		mActivity = activity;
		mSelDate=defaultDate;

		mMinDate=minDate;
		mMaxDate=maxDate;
		
        // Attached before the layout is inflated below, which works because mCalendarView is read
        // only when tapped.
        this.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                activity.showDialog(1, mCalendarView);
            }
            
        });

		LayoutInflater inflater = LayoutInflater.from(mContext);
		mCalendarView = inflater.inflate(R.layout.choose_three, null);

		// 默认年月日
		int mYear=0;
		int mMonth=0;
		int mDay=0;
		
		// "2014-08-01" gives 2014, 8 and 1; any value that splits into fewer than three pieces,
		// including the empty default, falls back to the current date.
		String[] list=defaultDate.split("-");
		if(list.length>2){
			mYear=SystemUtils.parseInt(list[0]);
			mMonth=SystemUtils.parseInt(list[1]);
			mDay=SystemUtils.parseInt(list[2]);

		}else{
			Calendar mCalendar=Calendar.getInstance();//获得当前日期对象
			mYear=mCalendar.get(Calendar.YEAR);//获取当前年份
			// Calendar.MONTH counts from 0, so 1 is added to get a 1-based month.
			mMonth=mCalendar.get(Calendar.MONTH)+1;//获取当前月份
			mDay=mCalendar.get(Calendar.DAY_OF_MONTH)+1;//当前日的下一天
		}
		
		//设置wheelView
		final WheelView mWheelViewY = (WheelView)mCalendarView.findViewById(R.id.wheelView1);
		final WheelView mWheelViewM = (WheelView)mCalendarView.findViewById(R.id.wheelView2);
		final WheelView mWheelViewD = (WheelView)mCalendarView.findViewById(R.id.wheelView3);
		
		//确定按钮
		Button okBtn = (Button)mCalendarView.findViewById(R.id.okBtn);
		//取消按钮
		Button cancelBtn = (Button)mCalendarView.findViewById(R.id.cancelBtn);
		
		// mYear is passed twice, as the starting year and again as the argument just before
		// yearNum.
		WheelUtil.initWheelDatePicker(mActivity,this,mWheelViewY, mWheelViewM, mWheelViewD,okBtn,cancelBtn,mYear,mMonth,mDay,mYear,yearNum,false);
		
		// This replaces any click listener already on okBtn, so this handler is the one that runs
		// on confirm.
		okBtn.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 设置参数
                
                int index = mWheelViewY.getCurrentItem();
                String year = mWheelViewY.getAdapter().getItem(index);
                
                index = mWheelViewM.getCurrentItem();
                String month = mWheelViewM.getAdapter().getItem(index);
                
                index = mWheelViewD.getCurrentItem();
                String day = mWheelViewD.getAdapter().getItem(index);
                
                // Parts are joined without padding, e.g. "2014-8-1"; StringUtil.dateTimeFormat
                // formats it for display, while the range check uses this raw form.
                mSelDate=year+"-"+month+"-"+day;
                
                // A rejected date leaves the text unchanged and the dialog open, with the toast
                // already shown.
                if(checkDate(mSelDate)){
                	// The text holds the formatted form, so getDate returns that form rather than
                	// mSelDate.
                	mText.setText(StringUtil.dateTimeFormat(mSelDate));

                	// With a listener set, the dialog stays open; the listener has to remove
                	// dialog 1 itself.
                	if(changeListener!=null){
                		changeListener.dateChange(DateWidget.this);
                	}else{
	                    mActivity.removeDialog(1);
                	}
                }
                
            }
            
        });

	}

	private boolean checkDate(String strSelDate){
        // The comparison uses milliseconds with strict < and >, so a selection equal to a bound is
        // accepted.
        Date selDate = DateUtil.getDateByFormat(strSelDate, "yyyy-MM-dd");
        
        // An empty bound is skipped; a null one would throw a NullPointerException on length().
        if(mMinDate.length()>1){
	        Date minDate = DateUtil.getDateByFormat(mMinDate, "yyyy-MM-dd");
	        if(selDate.getTime()<minDate.getTime()){
	        	showToast("选择的日期不能小于"+mMinDate);
	        	return false;
	        }
        }
        
        if(mMaxDate.length()>1){
	        Date maxDate = DateUtil.getDateByFormat(mMaxDate, "yyyy-MM-dd");
	        if(selDate.getTime()>maxDate.getTime()){
	        	showToast("选择的日期不能大于"+mMaxDate);
	        	return false;
	        }
        }
		return true;
	}
	
	public String getMinDate() {
		return mMinDate;
	}

	public void setMinDate(String minDate) {
		this.mMinDate = minDate;
	}

	public String getMaxDate() {
		return mMaxDate;
	}

	public void setMaxDate(String maxDate) {
		this.mMaxDate = maxDate;
	}

	public ChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Returns the displayed, formatted text, not the raw joined selection.
	 */
	public String getDate() {
		return this.getText().toString();
	}

	public void setDate(String date) {
		this.setText(date);
	}
	
	
	public void showToast(String st){
		// Concatenating with "" turns a null argument into the text "null" instead of throwing an
		// exception.
		Toast.makeText(mContext, ""+st, Toast.LENGTH_SHORT).show();
	}

	
	public interface ChangeListener {
		public void dateChange(DateWidget view);
	}
}
