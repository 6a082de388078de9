/*
 * A TextView that, once initTime has run, opens a wheel-based date-and-time picker dialog when
 * tapped and writes the confirmed choice into its own text as "yyyy-MM-dd HH:mm". initTime parses
 * the default string into starting wheel values and lets WheelUtil fill the three wheels and
 * buttons. It then sets the OK handler, which assembles the selection, checks it against the
 * optional minimum and maximum, and either notifies the ChangeListener or closes the dialog. The
 * dialog is shown and removed under id 1 through the BaseFragmentActivity, and the tap handler
 * reads mCalendarView only at click time, after initTime has inflated it.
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
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.wheel.WheelUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.R;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择年月日时分
 * 
 */
public class DateTimeWidget extends TextView  {
	private Context mContext;
	/**
	 * Alias of this widget; the OK handler writes the accepted selection into it.
	 */
	private TextView mText;
	private Activity mActivity;
	/**
	 * The inflated choose_three layout used as the dialog content; each initTime call builds a new
	 * one.
	 */
	private View mCalendarView;
	private ChangeListener changeListener;

	/**
	 * Set on every OK press before the range check, so it can hold a rejected value; getTime reads
	 * the displayed text instead.
	 */
	private String mSelTime;// 选择时间
	/**
	 * Bounds in "yyyy-MM-dd HH:mm" form; they must not be null, and a string of length 0 or 1
	 * turns the bound off.
	 */
	private String mMinTime;// 最小时间
	private String mMaxTime;// 最大时间

	public DateTimeWidget(Context context) {
		super(context);
		mContext = context;
		mText = this;
	}

	public DateTimeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mText = this;
	}

	/**
	 * 初始化时间
	 * 
	 * @param activity
	 */
	public void initTime(final BaseFragmentActivity activity) {
		// With an empty default the split below yields a single piece, so the built-in start
		// values and year mode are used, and checkTime applies no bound.
		initTime(activity, "", "", "");
	}

	/**
	 * 初始化时间
	 * 
	 * @param activity
	 * @param defaultTime
	 */
	public void initTime(final BaseFragmentActivity activity, String defaultTime) {
		initTime(activity, defaultTime, "", "");
	}

	/**
	 * 初始化时间
	 * 
	 * @param activity
	 * @param defaultTime
	 * @param minTime
	 * @param maxTime
	 */
	public void initTime(final BaseFragmentActivity activity, String defaultTime,
			String minTime, String maxTime) {
		mActivity = activity;
		mSelTime = defaultTime;

		mMinTime = minTime;
		mMaxTime = maxTime;

		// Registered before the view is inflated below, which works because mCalendarView is only
		// read when the widget is tapped.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
				activity.showDialog(1, mCalendarView);
			}
		});

		LayoutInflater inflater = LayoutInflater.from(mContext);
		mCalendarView = inflater.inflate(R.layout.choose_three, null);

		// 默认年月日
		int mYear = 2014;
		int mMonth = 8;
		int mDay = 1;
		int mHour = 1;
		int mMinute = 1;
		// Stays true unless the default has a time part; it is passed to WheelUtil and also picks
		// the year used on OK.
		boolean mYaer = true;

		// For "2014-08-01 09:30" this gives year 2014, month 8, day 1, hour 9, minute 30 and year
		// mode off; "2014-08-01" alone splits into one piece and keeps every default.
		String[] list = defaultTime.split(" ");
		if (list.length > 1) {

			String date = list[0];
			String time = list[1];

			String[] listDate = date.split("-");
			if (listDate.length > 2) {
				mYear = SystemUtils.parseInt(listDate[0]);
				mMonth = SystemUtils.parseInt(listDate[1]);
				mDay = SystemUtils.parseInt(listDate[2]);
			}

			// The time part is parsed even when the date part had fewer than three pieces, so a
			// default date can pair with a parsed time.
			String[] listTime = time.split(":");
			if (listTime.length > 1) {
				mHour = SystemUtils.parseInt(listTime[0]);// 24H
				mMinute = SystemUtils.parseInt(listTime[1]);
				mYaer = false;
			}
		}

		// 设置wheelView
		final WheelView mWheelViewMD = (WheelView) mCalendarView
				.findViewById(R.id.wheelView1);
		final WheelView mWheelViewMM = (WheelView) mCalendarView
				.findViewById(R.id.wheelView2);
		final WheelView mWheelViewHH = (WheelView) mCalendarView
				.findViewById(R.id.wheelView3);
		// Only the first wheel is made non-cyclic, before WheelUtil fills the wheels.
		mWheelViewMD.setCyclic(false);

		// 确定按钮
		Button okBtn = (Button) mCalendarView.findViewById(R.id.okBtn);
		// 取消按钮
		Button cancelBtn = (Button) mCalendarView.findViewById(R.id.cancelBtn);

		WheelUtil.initWheelTimePicker(mActivity, mText, mWheelViewMD,
				mWheelViewMM, mWheelViewHH, okBtn, cancelBtn, mYear, mMonth,
				mDay, mHour, mMinute, mYaer);
		// The first wheel lists the days of the year the picker was built for: this year in
		// year mode, else the default's year.
		final int year = mYaer ? Calendar.getInstance().get(Calendar.YEAR) : mYear;

		// Setting a click listener replaces any earlier one on okBtn, including one WheelUtil may
		// have set, so this handler is the one that runs on confirm.
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
				// 设置时间
				int index = mWheelViewMD.getCurrentItem();
				String DD = mWheelViewMD.getAdapter().getItem(index);

				index = mWheelViewHH.getCurrentItem();
				String HH = mWheelViewHH.getAdapter().getItem(index);

				index = mWheelViewMM.getCurrentItem();
				String MM = mWheelViewHH.getAdapter().getItem(index);

				// Cleared first so text from an earlier press is not carried over.
				mSelTime = "";
				// The first wheel yields only text of the form "M月 D日", which the next line
				// turns into "M-D".
				mSelTime += year + "-";
				mSelTime += DD.replace("月 ", "-").replace("日", "");
				mSelTime += " ";
				// Each number is zero-padded to two digits, e.g. 9 and 5 become "09:05", so the
				// string fits the "yyyy-MM-dd HH:mm" pattern checkTime parses.
				mSelTime += String.format("%02d:%02d",
						SystemUtils.parseInt(MM), SystemUtils.parseInt(HH));
				
				LogUtil.d("Order", mSelTime);

				// A rejected selection leaves the text unchanged and the dialog open; checkTime
				// has already shown the toast.
				if (checkTime(mSelTime)) {
					mText.setText(mSelTime);

					// When a listener is set, the dialog is not removed here, so the listener must
					// close dialog 1 if it should go away.
					if (changeListener != null) {
						changeListener.timeChange(DateTimeWidget.this);
					} else {
						mActivity.removeDialog(1);
					}
				}
			}

		});
	}


	/**
	 * 校验时间
	 * 
	 * @return
	 */
	private boolean checkTime(String strSelTime) {
		// The comparison uses milliseconds with strict < and >, so bounds are inclusive: with a
		// minimum of 2014-08-01 10:00, a selection of 09:59 is rejected and 10:00 passes.
		Date selTime = DateUtil.getDateByFormat(strSelTime,
				"yyyy-MM-dd HH:mm");

		// length() > 1 treats an empty bound as absent; a null bound would throw a
		// NullPointerException here.
		if (mMinTime.length() > 1) {
			Date minTime = DateUtil.getDateByFormat(mMinTime,
					"yyyy-MM-dd HH:mm");
			if (selTime.getTime() < minTime.getTime()) {
				ToastUtil.showBottomtoast(mContext, "选择的时间不能小于"
						+ mMinTime);
				return false;
			}
		}

		if (mMaxTime.length() > 1) {
			Date maxTime = DateUtil.getDateByFormat(mMaxTime,
					"yyyy-MM-dd HH:mm");
			if (selTime.getTime() > maxTime.getTime()) {
				ToastUtil.showBottomtoast(mContext, "选择的时间不能大于"
						+ mMaxTime);
				return false;
			}
		}

		return true;
	}

	public String getMinTime() {
		return mMinTime;
	}

	public void setMinTime(String minTime) {
		this.mMinTime = minTime;
	}

	public String getMaxTime() {
		return mMaxTime;
	}

	public void setMaxTime(String maxTime) {
		this.mMaxTime = maxTime;
	}

	/**
	 * Returns the displayed text, which changes only when a selection passes checkTime or when
	 * setTime is called.
	 */
	public String getTime() {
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


	
	/**
	 * Called after each accepted selection, in place of the dialog being removed.
	 */
	public interface ChangeListener {
		public void timeChange(DateTimeWidget view);
	}
}
