/*
 * Shows a paged, pull-to-refresh list of cars from the Car/FindDataList endpoint, filtered by one
 * pair taken from the starting intent's "url" extra. onCreate reads that extra, then initView
 * wires the list, adapter and listeners and starts the first load. Header pulls and the retry view
 * call refresh, and footer pulls call footerLoad; both go through getData. The HTTP callback in
 * getData parses results into the shared newList field and posts a message whose what code (0
 * refresh, 1 append, -1 failure) tells the handler how to merge newList into list and which views
 * to show. Tapping a row opens DetailA for that car.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


public class MyEspialCarListA extends BaseActivity {

	@IocView(id = R.id.linear_NoData)
	LinearLayout linear_NoData;
	@IocView(id = R.id.mPullRefreshView)
	PullToRefreshView mPullRefreshView;
	@IocView(id = R.id.espia_mListView)
	private ListView pullList;
	@IocView(id = R.id.espia_no_data)
	private TextView noDataInfo;

	private ActivityDialog loading;
	private MyEspialCarlistD myListViewAdapter;
	/**
	 * Page last requested. refresh resets it to 1 and footerLoad raises it before the request. A
	 * failed or unparsable append lowers it again, so the next footer pull asks for the same page.
	 */
	private int currentpage = 1;
	/**
	 * Backing rows, shared by reference with the adapter, so the handler changes this list and
	 * then passes the same object to the adapter's refresh.
	 */
	private List<CarList> list = null;
	/**
	 * Page parsed from the latest successful response. The HTTP callback fills it and the handler
	 * reads it, then clears it once it has been copied into list.
	 */
	private List<CarList> newList = null;
	private MLoadingView londingView_rl;

	private String urltype = "";

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_myespialcarlist);
		loading = Loading.transparentLoadingDialog(this);
		urltype = getIntent().getStringExtra("url");
		initView();
	}

	private void initView() {
		initTitle();
		my_title.setText("示例出行");
		// The adapter holds this same list object, so a ListView position indexes list directly in
		// the click handler below.
		list = new ArrayList<>();
		myListViewAdapter = new MyEspialCarlistD(this, list);
		pullList.setAdapter(myListViewAdapter);

		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);

		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources()
				.getDrawable(R.anim.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView()
				.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));


		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refresh();
			}
		});

		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				footerLoad();
			}
		});

		pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentdetail = new Intent(MyEspialCarListA.this, DetailA.class);
				// Sends the clicked car's id plus the saved coordinates; when no lng or lat
				// preference is stored, the app instance's current lon and lat are sent as strings
				// instead.
				intentdetail.putExtra("id", list.get(position).getId());
				intentdetail.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
				intentdetail.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
				startActivity(intentdetail);
			}
		});

		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setAgainInter(new MLoadingView.againInter() {

			@Override
			public void againHttp(int TYPE) {
				// Only retry type 0 reloads: it shows the dialog again and restarts from page 1.
				if (TYPE == 0) {
					loading.show();
					refresh();
				}
			}
		});
		loading.show();
		refresh();
	}

	private void refresh() {
		currentpage = 1;
		getData(currentpage, 0);
	}

	private void footerLoad() {
		currentpage++;
		getData(currentpage, 1);
	}

	private void getData(final int page, final int type) {
		String url = Constants.INTER + "Car/FindDataList?";
		// urltype carries one "key=value" filter pair for the query
		String[] parms = urltype.split("=");
		RequestParams requestParams = new RequestParams();
		// Ampersands are stripped from the key, so an extra of "&brand=3" sends brand=3, with
		// parms[1] as the value.
		requestParams.put(parms[0].replaceAll("&", ""), parms[1]);
		requestParams.put("page", page);
		requestParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
		requestParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
		try {
		// The stored province and city are URL-encoded as UTF-8, and fixed default names are used
		// when no preference exists.
		requestParams.put("province",URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
		requestParams.put("city",URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
		} catch (Exception e) {
		}
		// Logged-in users get signed parameters and others get plain ones; whichever set results
		// is passed through getSignParams again in the get call.
		if (BJApplication.getMYIntance().isLogin) {
			requestParams = ParamsUtil.getSignParams("get", requestParams);
		} else {
			requestParams = ParamsUtil.getParams(requestParams);
		}
		loading.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// When this check returns true for the content, the callback returns at
						// once, leaving the dialog and the pull views as they are.
						if(ParamsUtil.isLoginByOtherActivityFinish(content,MyEspialCarListA.this))
							return ;
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							// A positive status counts as success: the "list" array becomes
							// newList and the type code is posted to the handler. Otherwise the
							// server's info text is toasted and no message is sent.
							if (jsonObject.getInt("status") > 0) {
								newList = JSON.parseArray(jsonObject.getString("list"), CarList.class);
								handler.sendEmptyMessage(type);
							}
							else {
								showToast(jsonObject.getString("info"));
							}
						} catch (Exception e) {
							// A parse failure on an append undoes the page increment so that page
							// is asked for again.
							if (type == 1)
								currentpage--;
						}
						loading.dismiss();
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if (type == 1)
							currentpage--;
						loading.dismiss();
						// Code -1 makes the handler show the retry view.
						handler.sendEmptyMessage(-1);
					}
				}));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both pull indicators are stopped before the switch, so every message ends a running
			// header or footer spinner whatever its code.
			mPullRefreshView.onHeaderRefreshFinish();
			mPullRefreshView.onFooterLoadFinish();
			switch (msg.what) {
			case -1:
				mPullRefreshView.onHeaderRefreshFinish();
				londingView_rl.setVisibility(View.VISIBLE);
				break;
			case 0:
				londingView_rl.setVisibility(View.GONE);
				// A refresh replaces the rows: list is cleared before page 1 is copied in. An
				// empty page hides the pull view and shows the no-data layout with its fixed text.
				list.clear();
				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					mPullRefreshView.setVisibility(View.VISIBLE);
					linear_NoData.setVisibility(View.GONE);
					myListViewAdapter.refresh(list);
					newList.clear();
				} else {
					mPullRefreshView.setVisibility(View.GONE);
					linear_NoData.setVisibility(View.VISIBLE);
					noDataInfo.setText("暂无数据");
				}
				break;
			case 1:
				londingView_rl.setVisibility(View.GONE);
				// An append keeps the existing rows; an empty page changes nothing, and
				// currentpage stays at the page just asked for.
				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					myListViewAdapter.refresh(list);
					newList.clear();
				}
				break;
			}

		}
	};
}
