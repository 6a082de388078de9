/*
 * Presents an hour wheel and a minute wheel and returns the chosen time as an HH:MM string. The
 * caller supplies hour entries in list (filled with 00–23 when empty), the current value in
 * TEXTTIME, and fromtype to choose 10-minute or 15-minute steps. Both wheels start on the entry
 * matching the current value; OK sends the joined choice back under TEXTTIME with result code 2,
 * while cancel or a tap on the background finishes without setting a result.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalribex.sdk.view.wheel.WheelView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.model.ProviceClass;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间（时、分）
 */
public class TimeNumberA extends BaseActivity  {

	private RelativeLayout allBack;
	private LinearLayout layoutContent;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private int type;
	/**
	 * OK indexes this list by the hour wheel's position, so it must be the same list given to
	 * mWheelView1.
	 */
	private List<ProviceClass> list = new ArrayList<ProviceClass>();//接收上一个界面传过来的数据
	/**
	 * Minute entries built in initWheelData2 and indexed by mWheelView2's position.
	 */
	private List<ProviceClass> LetterList = new ArrayList<ProviceClass>();//时间row2的集合
	private AbStringWheelAdapter adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_choose_two);
		allBack = (RelativeLayout) findViewById(R.id.timer_layout_allback);
		// The extra is cast unchecked and must hold ProviceClass entries.
		list = (List<ProviceClass>) getIntent().getSerializableExtra("list");
		type = getIntent().getIntExtra("type", 0);

		allBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				ActivityManager.finishCurrent();
			}
		});

		layoutContent = (LinearLayout) findViewById(R.id.timer_layout_content);
		// Gives the content area its own click handler that only traces the click, so tapping it
		// does not finish the screen.
		layoutContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击内容空白处
				NBSEventTrace.onClickEvent(v);
			}
		});

		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 选择了数字，返回上一级
				Intent mIntent = new Intent();
				// For hour wheel at 9 and minute wheel at 2 with 15-minute steps this yields
				// "09:30".
				mIntent.putExtra("TEXTTIME",list.get(mWheelView1.getCurrentItem()).getShort_name() + ":" + LetterList.get(mWheelView2.getCurrentItem()).getShort_name());
				// Returns code 2 rather than RESULT_OK, so the caller must check for 2.
				setResult(2, mIntent);
				ActivityManager.finishCurrent();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				ActivityManager.finishCurrent();
			}
		});
		// 滚动时间 时
		initWheelData1();
		initWheelData2();
	}

	// 填充滚轮数据
	public void initWheelData1() {
		// 填充滚轮数据
		if (list.size() == 0) {
			// Pads to two characters so each hour matches the two-character hour read from
			// TEXTTIME; 7 becomes "07".
			String texts = "";
			for (int i = 0; i < 24; i++) {
				ProviceClass m = new ProviceClass();
				if (i < 10)
					texts = "0" + i;
				else
					texts = i + "";
				m.setShort_name(texts);
				list.add(m);
			}
		}

		// TEXTTIME must be at least five characters in HH:MM form: characters 0–2 select the hour
		// here and 3–5 the minute in initWheelData2; a value not in the list selects index 0.
		mWheelView1 = (WheelView) findViewById(R.id.wheelView1);
		mWheelView1.setAdapter(new AbStringWheelAdapter(list));
		mWheelView1.setCyclic(false);
		mWheelView1.setLabel("时");
		//设置当前选择项
		mWheelView1.setCurrentItem(returnIndex(getIntent().getExtras().getString("TEXTTIME").substring(0, 2), list));

		mWheelView1.setValueTextSize(35);
		mWheelView1.setLabelTextSize(35);


		mWheelView1.setLabelTextColor(0x80000000);  // 设置Label文字的文字颜色。
		mWheelView1.setVisibleItems(7);
		mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
	}

	// 填充滚轮数据
	public void initWheelData2() {
		String[] letter = new String[]{};
		int num = getIntent().getIntExtra("fromtype", 0); //1-每10分钟一档，其它-每15分钟一档

		if (num == 1) {
			// fromtype 1 gives six minute entries; anything else gives four.
			letter = new String[]{"00","10","20","30","40","50"};
		}else{
			letter = new String[]{"00", "15", "30", "45"};
		}

		for (int i = 0; i < letter.length; i++) {
			ProviceClass mProviceClass = new ProviceClass();
			mProviceClass.setShort_name(letter[i]);
			LetterList.add(mProviceClass);
		}

		// For "09:20" with 15-minute steps, "20" matches no entry, so the minute wheel starts at
		// "00".
		mWheelView2 = (WheelView) findViewById(R.id.wheelView2);
		adapter2 = new AbStringWheelAdapter(LetterList);
		mWheelView2.setAdapter(adapter2);
		mWheelView2.setCyclic(false);
		mWheelView2.setLabel("分");
		//设置当前选择项
		mWheelView2.setCurrentItem(returnIndex(getIntent().getExtras().getString("TEXTTIME").substring(3, 5), LetterList));

		mWheelView2.setValueTextSize(35);
		mWheelView2.setLabelTextSize(35);
		mWheelView2.setLabelTextColor(0x80000000);  // 设置Label文字的文字颜色。
		mWheelView2.setVisibleItems(7);
		mWheelView2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
	}

	//判断currentItem
	public int returnIndex(String str, List<ProviceClass> list) {
			// Returns the first matching position, or 0 when none matches.
			int index = 0;
			for (int i = 0; i < list.size(); i++) {
				if (str.equals(list.get(i).getShort_name())) {
					index = i;
					break;
				}
			}
		return index;
	}

	//判断currentItem
	public int returnIndex(int time, String[] num) {
		// Later matches overwrite earlier ones, so the time rounds up to the next entry; with
		// {"00","15","30","45"}, 20 gives index 2 ("30"), while 50 matches nothing and gives 0.
		// The i < 3 guard keeps num[i + 1] within a four-entry array.
		int index = 0;
		int length = num.length;
		for (int i = 0; i < length; i++) {
			if (time == SystemUtils.parseInt(num[i])) {
				index = i;
			} else if ((i < 3) && (time > SystemUtils.parseInt(num[i])) && (time <= SystemUtils.parseInt(num[i + 1]))) {
				index = i+1;
			}
		}
		return index;
	}
	//按5分钟一档向上取索引，超出范围时为0
	public int returnIndex_accident(int time, String[] num) {
		// For time 12, 12/5 + 1 = 3 is returned if num has more than three entries; for 58 with
		// twelve entries, 12 is not below 12, so 0. Exact multiples such as 10 return time/5 = 2
		// without a length check.
		int index = 0;
		if (time%5 == 0){
			index = time/5;
		}else{
			if ((time/5+1) < num.length){
				index = time/5+1;
			}else {
				index = 0;
			}
		}
		return index;
	}

}
