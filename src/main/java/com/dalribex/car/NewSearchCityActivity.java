/*
 * Shows the cities grouped by initial letter, with a side index bar, and puts a "current location"
 * entry first. The response is taken from a copy cached on the application, or else requested.
 * handCityData turns each letter key that is present into one section. While it reads the
 * sections, it looks for the located city by name and copies that city's coordinates into the
 * current-location entry. After a successful parse the raw response is stored for later opens.
 */
package com.dalribex.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.SreachModelOne;
import com.dalribex.model.SreachModelThree;
import com.dalribex.model.SreachModelTwo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.SideBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewSearchCityActivity extends BaseActivity implements
		View.OnClickListener {

	// 返回
	@IocView(id = R.id.main_back)
	private TextView main_back;
	@IocView(id = R.id.main_title)
	private TextView main_title;

	// 无数据布局
	@IocView(id = R.id.addGoneInfo1)
	private LinearLayout layout_fail;
	// 内容主页面
	@IocView(id = R.id.show_main)
	private LinearLayout LinnearLayout_main;
	private ListView setDateLV;

	SreachModelTwo list_item = new SreachModelTwo();
	List<SreachModelThree> list = new ArrayList<SreachModelThree>();
	/**
	 * The array's order sets the order of the sections, and letters missing from the response are
	 * skipped.
	 */
	String[] str_char = new String[] { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private SideBar indexBar;
	BrandAdapter adapter;
	ActivityDialog loadingDialog;
	/** 当前定位城市 */
	private SreachModelOne one = new SreachModelOne();
	/**
	 * Section that holds the current-location entry; its name "-1" keeps it apart from the letter
	 * sections.
	 */
	private SreachModelThree curent = new SreachModelThree();
	private SreachModelTwo currenttwo = new SreachModelTwo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_search_city_main);
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void init() {
		loadingDialog = Loading.transparentLoadingDialog(this);
		setDateLV = (ListView) findViewById(R.id.setDateLV);
		main_back.setOnClickListener(this);

		curent.setName("-1");
		currenttwo.setTitle("当前定位城市");
		one.setId("-1");
		// Used when there is no location or its city is empty.
		String cityName = "未知位置";
		if (BJApplication.getMYIntance().location != null
				&& !StringUtil.isEmpty(BJApplication.getMYIntance().location
						.getCity())) {
			// Every occurrence of that character is removed, not only a trailing one, so the name
			// matches the list entries that lack the suffix.
			cityName = BJApplication.getMYIntance().location.getCity()
					.replace("市", "");
		}
		one.setProvincename(BJApplication.getPerferenceUtil().getNokeyString(
				"province", "北京"));
		one.setName(cityName);

		if (TextUtils.isEmpty(BJApplication.getInstance().CITY_JSON))
			getData();
		else
			handCityData(BJApplication.getInstance().CITY_JSON);
	}

	/** 根据网络请求到的数据做处理 */
	public void handCityData(String content) {
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
			// Any status other than 1 shows the failure layout, and the content is not cached.
			if (jsonObject.getInt("status") == 1) {
				JSONObject listObject = jsonObject.getJSONObject("list");
				for (int i = 0; i < str_char.length; i++) {
					SreachModelThree three = new SreachModelThree();
					if (!listObject.has(str_char[i])) { // 如果不含有字母的索引，则跳过
						continue;
					}
					JSONObject zl = listObject.getJSONObject(str_char[i]);
					list_item = JSON
							.parseObject(
									!(zl instanceof JSONObject) ? zl.toString()
											: NBSJSONObjectInstrumentation
													.toString(zl),
									SreachModelTwo.class);
					three.setName(str_char[i]);
					three.setSreachModelTwo(list_item);
					list.add(three);
					// 这步操作是在网络数据加载完成之后，加载上当前定位
					if (StringUtil.isEmpty(one.getGis_lat())) {
						List<SreachModelOne> onelist = list_item.getList();
						if (onelist != null) {
							for (SreachModelOne modelone : onelist) {
								// A match needs exact name equality after the suffix is removed.
								if (modelone.getName().equals(one.getName())) {
									one.setGis_lat(modelone.getGis_lat());
									one.setGis_lng(modelone.getGis_lng());
									List<SreachModelOne> listone = new ArrayList<SreachModelOne>();
									listone.add(one);
									currenttwo.setList(listone);
									curent.setSreachModelTwo(currenttwo);
									// The located section goes in at index 0, ahead of every
									// letter section that has been added so far.
									list.add(0, curent);
									break;
								}
							}
						}
					}
				}
				// When no section matched, the entry is still shown first, without coordinates.
				if (StringUtil.isEmpty(one.getGis_lat())) {
					List<SreachModelOne> listone = new ArrayList<SreachModelOne>();
					listone.add(one);
					currenttwo.setList(listone);
					curent.setSreachModelTwo(currenttwo);
					list.add(0, curent);
				}
				adapter = new BrandAdapter(NewSearchCityActivity.this, list);
				setDateLV.setAdapter(adapter);
				// The side bar is attached and shown only after the adapter is set, so it stays
				// hidden until data loads.
				findView();
				// The raw response is cached on the application once it has been handled, so
				// later opens skip the request.
				BJApplication.getInstance().CITY_JSON = content;
			} else {
				LinnearLayout_main.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LinnearLayout_main.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
		}
	}

	/** 获取按字母排序的城市列表 */
	private void getData() {
		loadingDialog.show();
		RequestParams req = new RequestParams();
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				this, Constants.INTER + "List/AreaCityOrderByLetter?",
				ParamsUtil.getParams(req), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadingDialog.dismiss();
						handCityData(content);
					}

					@Override
					public void onFailure(Throwable e, String s) {
						// A failed request only closes the dialog, and the layouts keep their
						// current visibility.
						loadingDialog.dismiss();
					}
				}));
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		indexBar = (SideBar) this.findViewById(R.id.sideBar1);
		indexBar.setListView(setDateLV);
		if (indexBar.getVisibility() == View.GONE)
			indexBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		/** 返回 */
		case R.id.main_back:
			ActivityManager.finishCurrent();
			break;
		}
	}
}
