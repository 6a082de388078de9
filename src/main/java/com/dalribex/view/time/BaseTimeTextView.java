/*
 * A text view that opens dialog 1 when tapped, once initTime has run. The dialog holds an inflated
 * two-wheel time picker, and OK turns the two wheel items into an "HH:mm" string. That string is
 * checked against the optional min and max bounds that checkTime reads. If it passes, it becomes
 * the view's text and goes to the change listener, or the dialog is removed when no listener is
 * set. initTime must run before any tap, because it sets the click listener, the dialog view and
 * the bounds.
 */
package com.dalribex.view.time;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.R;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.sdk.view.wheel.WheelUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.util.SystemUtils;

import java.util.Date;

public class BaseTimeTextView extends TextView {

	Context mContext;
	TextView mText;
	String mSelTime;
	String mMinTime;
	String mMaxTime;
	Activity mActivity;
	View mCalendarView;
	String timeWidat_title;

	public BaseTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mText = this;
	}

	public BaseTimeTextView(Context context) {
		super(context);
		this.mContext = context;
		mText = this;
	}

	public void initTime(final BaseFragmentActivity activity) {
		initTime(activity, "", "", "", "");
	}

	public void initTime(final BaseFragmentActivity activity, String defTime,
			String timeWidat_title) {
		initTime(activity, defTime, "", "", timeWidat_title);
	}

	public void initTime(final BaseFragmentActivity activity, String defTime,
			String minTime, String maxTime, String timeWidat_title) {
		mActivity = activity;
		mSelTime = defTime;
		mMinTime = minTime;
		mMaxTime = maxTime;
		this.timeWidat_title = timeWidat_title;
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.showDialog(1, mCalendarView);
			}
		});
		// The click handler reads mCalendarView only when tapped, so assigning it after the
		// listener is set still gives the handler this view.
		mCalendarView = LayoutInflater.from(mContext).inflate(
				R.layout.choose_two, null);
		TextView title = (TextView) mCalendarView
				.findViewById(R.id.timeWidat_txt);
		title.setText(timeWidat_title);
		boolean initStart = true;
		int defaultHour = 1, defaultMinute = 1;
		// Only a value containing a colon, such as "08:30" giving hour 8 and minute 30, turns
		// initStart off; "" splits to a single element and keeps the 1/1 defaults with initStart
		// true.
		String[] timeArray = defTime.split(":");
		if (timeArray.length > 1) {
			defaultHour = SystemUtils.parseInt(timeArray[0]);
			defaultMinute = SystemUtils.parseInt(timeArray[1]);
			initStart = false;
		}
		final WheelView mWheelViewMM = (WheelView) mCalendarView
				.findViewById(R.id.wheelView1);
		final WheelView mWheelViewHH = (WheelView) mCalendarView
				.findViewById(R.id.wheelView2);
		final Button okBtn = (Button) mCalendarView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mCalendarView.findViewById(R.id.cancelBtn);
		WheelUtil.initWheelTimePicker2(mActivity, this, mWheelViewMM,
				mWheelViewHH, okBtn, cancelBtn, defaultHour, defaultMinute,
				initStart);
		// A view keeps one click listener, so this replaces any OK listener the picker helper
		// installed on the same button.
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int indexHour = mWheelViewHH.getCurrentItem();
				String hour = mWheelViewHH.getAdapter().getItem(indexHour);
				
				int indexMinute = mWheelViewMM.getCurrentItem();
				String minute = mWheelViewMM.getAdapter().getItem(indexMinute);
				// The first field comes from wheelView1 and the second from wheelView2, each
				// parsed and zero-padded; for example items "9" and "5" give "09:05".
				mSelTime = String.format("%02d:%02d",
						SystemUtils.parseInt(minute),
						SystemUtils.parseInt(hour)); // 下单时间,小时 和 分钟;
				if (checkTime(mSelTime)) {
					mText.setText(mSelTime);
					if (changeListener != null){
						changeListener.timeChange(BaseTimeTextView.this);
					}else{
						mActivity.removeDialog(1);
					}
				}
			}
		});
	}

	/**
	 * A bound shorter than two characters, such as "", turns that check off. With min "09:00", a
	 * choice of "08:45" shows a toast and returns false, so the caller leaves the text unchanged
	 * and does not remove the dialog.
	 */
	boolean checkTime(String strSelTime) {
		Date selTime = (Date) DateUtil.getDateByFormat(strSelTime, "HH:mm");
		if (mMinTime.length() > 1) {
			Date minTime = (Date) DateUtil.getDateByFormat(mMinTime, "HH:mm");
			if (selTime.getTime() < minTime.getTime()) {
				showToast("选择的时间不能小于" + mMinTime);
				return false;
			}
		}
		if (mMaxTime.length() > 1) {
			Date maxTime = (Date) DateUtil.getDateByFormat(mMaxTime, "HH:mm");
			if (selTime.getTime() > maxTime.getTime()) {
				showToast("选择的时间不能大于" + mMaxTime);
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

	public interface ChangeListener {
		public void timeChange(BaseTimeTextView timeView);
	}

	ChangeListener changeListener;

	public void showToast(String inString) {
		Toast.makeText(mContext, "" + inString, Toast.LENGTH_SHORT).show();
	}
}
