/*
 * Quarter-hour variant of the base time view. Its initTime repeats the base flow but builds the
 * wheels with its own static initWheelTimePicker2, which fills wheelView1 with hours 0 to 24 and
 * wheelView2 with 00/15/30/45. addOneHourItem rebuilds the minute list whenever the hour wheel
 * moves. The OK handler set at the end of initTime runs last, so it is the one that formats,
 * bounds-checks and publishes the chosen time.
 */
package com.dalribex.view.time;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.BaseFragmentActivity;
import com.dalribex.sdk.view.wheel.NumericWheelAdapter;
import com.dalribex.sdk.view.wheel.StringWheelAdapter;
import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class TimeShortMinuteTextView extends BaseTimeTextView {

	public TimeShortMinuteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mText = this;
	}

	public TimeShortMinuteTextView(Context context) {
		super(context);
		this.mContext = context;
		this.mText = this;
	}

	@Override
	public void initTime(final BaseFragmentActivity activity, String defTime,
			String minTime, String maxTime, String timeWidat_title) {
		this.mActivity = activity;
		this.mSelTime = defTime;
		this.mMinTime = minTime;
		this.mMaxTime = maxTime;
		this.timeWidat_title = timeWidat_title;
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.showDialog(1, mCalendarView);
			}
		});
		LayoutInflater _LayoutInflater = LayoutInflater.from(mContext);
		mCalendarView = _LayoutInflater.inflate(R.layout.choose_two, null);
		mCalendarView = _LayoutInflater.inflate(R.layout.choose_two, null);
		TextView title = (TextView) mCalendarView
				.findViewById(R.id.timeWidat_txt);
		title.setText(timeWidat_title);
		boolean initStart = true;
		int defaultHour = 1, defaultMinute = 1;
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
		// wheelView1 is passed as the helper's hour wheel and wheelView2 as its minute wheel, so
		// in the OK handler below the local named mWheelViewMM holds the hour.
		initWheelTimePicker2(mActivity, this, mWheelViewMM, mWheelViewHH,
				okBtn, cancelBtn, defaultHour, defaultMinute, initStart);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int indexHour = mWheelViewHH.getCurrentItem();
				String hour = mWheelViewHH.getAdapter().getItem(indexHour);

				int indexMinute = mWheelViewMM.getCurrentItem();
				String minute = mWheelViewMM.getAdapter().getItem(indexMinute);
				LogUtil.d("Order", "hour:" + hour + ",minute:" + minute);
				LogUtil.i("TimeShortMinuteWidget", "mWheelViewHH = " + indexHour + "mWheelViewMM = " + indexMinute);
				// A non-numeric item leaves mSelTime and the text untouched.
				if (SystemUtils.isNumeric(minute) && SystemUtils.isNumeric(hour)) {
					// With wheelView1 on "9" and wheelView2 on "30" this gives "09:30"; the first
					// field is the hour wheel even though the local is named for minutes.
					mSelTime = String.format("%02d:%02d",
							SystemUtils.parseInt(minute),
							SystemUtils.parseInt(hour)); // 下单时间,小时 和
															// 分钟;
					if (checkTime(mSelTime)) {
						mText.setText(mSelTime);
						if (changeListener != null) {
							changeListener
									.timeChange(TimeShortMinuteTextView.this);
						} else {
							mActivity.removeDialog(1);
						}
					}
				}
			}
		});
	}
	
	/**
	 * When initStart is true, the passed defaults are replaced by the current clock time. The
	 * minute is rounded down to its quarter, for example 8:37 becomes 8:30, and that hour and
	 * quarter are written to mText during setup.
	 */
	public static void initWheelTimePicker2(final Activity activity, final TextView mText,
			final WheelView mWheelViewHH, final WheelView mWheelViewMM, final Button okBtn,
			Button cancelBtn, int defaultHour, int defaultMinute, boolean initStart) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		if (initStart) {
			defaultHour = hour;
			defaultMinute = minute;
		}
		int quarter = defaultMinute < 15 ? 0 : defaultMinute < 30 ? 15
				: defaultMinute < 45 ? 30 : 45;
		String val = StringUtil.dateTimeFormat(defaultHour + ":"
				+ quarter);
		mText.setText(val);
		/** 小时 */
		mWheelViewHH.setAdapter(new NumericWheelAdapter(0, 24));
		mWheelViewHH.setCyclic(true);
		mWheelViewHH.setLabel("时");
		// The hour range starts at 0, so the hour is used directly as the item index, and 24 is a
		// selectable hour.
		mWheelViewHH.setCurrentItem(defaultHour);
		mWheelViewHH.setValueTextSize(35);
		mWheelViewHH.setLabelTextSize(35);
		mWheelViewHH.setLabelTextColor(Integer.MIN_VALUE);

		/** 分钟 */
		addOneHourItem(mWheelViewMM, defaultHour);
		mWheelViewMM.setLabel("分");
		// Select the index of the quarter computed above: 0 to 3 for 00, 15, 30 and 45.
		if (defaultMinute < 15) {
			mWheelViewMM.setCurrentItem(0);
		} else if (defaultMinute < 30) {
			mWheelViewMM.setCurrentItem(1);
		} else if (defaultMinute < 45) {
			mWheelViewMM.setCurrentItem(2);
		} else {
			mWheelViewMM.setCurrentItem(3);
		}
		mWheelViewMM.setValueTextSize(35);
		mWheelViewMM.setLabelTextSize(35);
		mWheelViewMM.setLabelTextColor(Integer.MIN_VALUE);

		// Rebuild the minute list on every hour change, so moving onto 24 limits the minutes to
		// "00" and moving off restores all four quarters.
		mWheelViewHH
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						LogUtil.i("TimeShortMinuteWidget", "oldValue = " + oldValue
								+ "newValue = " + newValue);
						addOneHourItem(mWheelViewMM, newValue);
					}
				});
		/** 确定 */
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.removeDialog(1);
				int indexHour = mWheelViewHH.getCurrentItem();
				int indexMinute = mWheelViewMM.getCurrentItem();
				LogUtil.i("TimeShortMinuteWidget", "mWheelViewHH = " + indexHour + "mWheelViewMM = " + indexMinute);
				String val = StringUtil.dateTimeFormat(indexHour + ":"
						+ indexMinute);
				mText.setText(val);
			}
		});
		/** 取消 */
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.removeDialog(1);
			}
		});
	}
	
	/**
	 * Hour 24 gets a single non-cyclic "00" item at index 0, so 24:15 cannot be picked; any other
	 * hour gets the four cyclic quarters, and the selected index is not reset.
	 */
	private static void addOneHourItem(WheelView mWheelViewMM, int currentHour){
		if(currentHour == 24){
			mWheelViewMM.setCyclic(false);
			mWheelViewMM.setAdapter(new StringWheelAdapter(
			new ArrayList<String>(Arrays.asList("00"))));
			mWheelViewMM.setCurrentItem(0);
		}else{
			mWheelViewMM.setCyclic(true);
			mWheelViewMM.setAdapter(new StringWheelAdapter(
			new ArrayList<String>(Arrays.asList("00", "15", "30",
					"45"))));
		}
	}
}
