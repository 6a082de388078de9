/*
 * Lets the user pick a licence-plate prefix from two wheels: a province short name and a letter
 * from A to Z. The choice is written into the shared BJApplication.publishCarParams. onCreate
 * fetches the province list only when the network is available, and otherwise closes at once. Both
 * wheels are built inside the success callback, so they exist only after the reply is parsed. The
 * OK button reads both wheel positions, stores the combined prefix and the province id, then
 * closes the screen.
 */
package com.dalribex.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车牌号前缀选择（省份简称 + 字母）
 */
public class PlateNumberA extends BaseActivity {
	private RelativeLayout allBack;
	private LinearLayout layoutContent;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	/**
	 * Province entries from the server; the parsed reply replaces the whole list.
	 */
	private List<ProviceClass> list = new ArrayList<ProviceClass>();
	/**
	 * Letter entries A to Z, filled by initWheelData2 with only short_name set.
	 */
	private List<ProviceClass> LetterList = new ArrayList<ProviceClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_choose_two);

		if (AppUtil.isNetworkAvailable(PlateNumberA.this.getApplicationContext())) {

			BJApplication.getHttpClientProcessor().get(PlateNumberA.this,
					Constants.INTER + "List/AreaProvince?", null,
					new BaseCallback() {

						@Override
						public void onSuccess(String data) {

							try {
								JSONObject json = new JSONObject(data);
								JSONArray jsonArray = json.getJSONArray("list");
								list = JSON.parseArray(jsonArray.toString(), ProviceClass.class);
								// Both wheels are built only after parsing, since the first
								// wheel's adapter and its starting position depend on the province
								// list.
								initWheelData1();
								initWheelData2();

							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String data) {
						}
					});
		} else {
			ToastUtil.showBottomtoast(PlateNumberA.this, "无网络");
			ActivityManager.finishCurrent();
		}

		allBack = (RelativeLayout) findViewById(R.id.timer_layout_allback);
		allBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityManager.finishCurrent();
			}
		});
		layoutContent = (LinearLayout) findViewById(R.id.timer_layout_content);
		layoutContent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The wheels are assigned only in the request callback, so a tap before the reply
				// arrives, or after parsing failed, does nothing.
				if (mWheelView1 == null || mWheelView2 == null) {
					return;
				}
				int selectProviceId = mWheelView1.getCurrentItem();
				int selectLetterId = mWheelView2.getCurrentItem();
				// The prefix is the province short name followed by the letter; for example,
				// letter index 1 appends "B". Only the province id is stored, because the letter
				// entries carry no id.
				BJApplication.publishCarParams.setWordTop(list.get(selectProviceId).getShort_name()+LetterList.get(selectLetterId).getShort_name());
				BJApplication.publishCarParams.setWordTopId(""+list.get(selectProviceId).getId());
				ActivityManager.finishCurrent();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityManager.finishCurrent();
			}
		});
	}

	public void initWheelData1() {
		mWheelView1 = (WheelView) findViewById(R.id.wheelView1);
		PlateNumberD adapter1 = new PlateNumberD(1, list.size(), list);
		mWheelView1.setAdapter(adapter1);
		mWheelView1.setCyclic(false);
		// Preselects the province that matches the first character of the current prefix, falling
		// back to index 0 through returnIndex.
		mWheelView1.setCurrentItem(returnIndex(BJApplication.publishCarParams.getWordTop().substring(0,1),list));
		mWheelView1.setValueTextSize(35);
		mWheelView1.setLabelTextSize(35);
		mWheelView1.setLabelTextColor(0X80000000);
		mWheelView1.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
	}
	public void initWheelData2() {
		// Codes 65 to 90 are the ASCII capitals A to Z, which gives 26 entries.
		for (int i = 65; i < 91; i++) {
			ProviceClass pc = new ProviceClass();
			char ch = (char) i;
			pc.setShort_name(String.valueOf(ch));
			LetterList.add(pc);
		}
		mWheelView2 = (WheelView) findViewById(R.id.wheelView2);
		PlateNumberD adapter2 = new PlateNumberD(1, LetterList.size(),
				LetterList);
		mWheelView2.setAdapter(adapter2);
		mWheelView2.setCyclic(false);
		// The second character of the current prefix picks the starting letter; for example, "B"
		// sits at index 1.
		mWheelView2.setCurrentItem(returnIndex(BJApplication.publishCarParams.getWordTop().substring(1,2),LetterList));
		mWheelView2.setValueTextSize(35);
		mWheelView2.setLabelTextSize(35);
		mWheelView2.setLabelTextColor(0X80000000);
		mWheelView2.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
	}
	// 找不到时返回 0
	private int returnIndex(String word,List<ProviceClass> reallist){
		// Scans in order and keeps only the first match; for example, "C" against the letter list
		// breaks at i = 2.
		int index = 0;
		for(int i=0;i<reallist.size();i++){
			if(word.equals(reallist.get(i).getShort_name())){
				index = i;
				break;
			}
		}
		return index;
	}

}
