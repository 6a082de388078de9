/*
 * Activity that lists the cars available for a rent and order, pulled page by page from the
 * Car/getRentCarList endpoint, and lets the user pick one through ChedongLicenseListD. onCreate
 * reads rentId, orderId and carId from the intent, and initView wires the pull-down and load-more
 * listeners before fetching page 1. Each successful response is parsed into newList, and a fresh
 * adapter over the shared list is set. Page 1 then replaces the contents of list with newList,
 * while later pages append to it. currentPage is the shared cursor: the load methods advance or
 * reset it, and a failed request rolls it back.
 */
package com.dalribex.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarLisenceList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChedongLicenseListA extends BaseActivity implements
		PullDownScrollView.PullRefreshListener {
	private PullToRefreshView chedong_PullRefreshView;
	private ListView chedong_listview;
	private ChedongLicenseListD adapter;
	private String rentId;
	private String orderId;
	private String carId;
	private TextView textview;
	private String text;
	/**
	 * Shown rows; the adapter holds this same object, so it is changed in place rather than
	 * reassigned.
	 */
	List<CarLisenceList> list = new ArrayList<CarLisenceList>();
	/**
	 * Last page received, replaced as a whole by each successful parse.
	 */
	private List<CarLisenceList> newList = new ArrayList<CarLisenceList>();
	private int currentPage = 1;
	private int Flag = 0;
	/**
	 * Set once the user pulls to refresh and never cleared, so after the first pull no first-page
	 * load shows the dialog.
	 */
	private boolean isLoadBySelf = false;
	private boolean FALGMORE = false;
	/**
	 * Page size sent with each request.
	 */
	private String page_num = "20";

	/**
	 * Ends the header refresh animation when a message whose what is 1 arrives.
	 */
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				chedong_PullRefreshView.onHeaderRefreshFinish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_chedong_license);
		rentId = getIntent().getStringExtra("rentId");
		orderId = getIntent().getStringExtra("orderId");
		carId = getIntent().getStringExtra("carId");
		initView();
	}

	private void initView() {
		initTitle();
		my_title.setText("车辆列表");
		chedong_PullRefreshView = (PullToRefreshView) findViewById(R.id.chedong_PullRefreshView);
		chedong_listview = (ListView) findViewById(R.id.chedong_listview);
		chedong_PullRefreshView.setPullRefreshEnable(true);
		chedong_PullRefreshView.setLoadMoreEnable(true);
		AnimationDrawable animationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.anim.progress_40_round);
		chedong_PullRefreshView.getHeaderView().setAnimationDrawable(
				animationDrawable);
		chedong_PullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		chedong_PullRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						isLoadBySelf = true;
						pullFristPage();
					}
				});
		chedong_PullRefreshView
				.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(PullToRefreshView view) {
						pullNextPage();
					}
				});
		pullFristPage();

	}

	// 点击加载第一个页内容
	private void pullFristPage() {
		currentPage = 1;
		// The dialog is shown only when the load was not started by a pull.
		if (!isLoadBySelf) {
			loadDialog.show();
		}
		getData(currentPage);
	}

	// 点击加载下一页内容
	private void pullNextPage() {
		// Advanced before the request; onFailure steps it back so the same page is requested again
		// on the next load-more.
		currentPage++;
		getData(currentPage);
	}

	// 加载前重设置
	public void pullFristPageRefresh() {
		// The list is cleared first and refilled only when the network check passes, so without a
		// network the list ends up empty.
		list.clear();
		if (PublishWiFi.CheckNetworkState(context)) {
			list.addAll(newList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		chedong_PullRefreshView.onHeaderRefreshFinish();
		chedong_PullRefreshView.onFooterLoadFinish();
	}

	// 加载数据的下一页重设置状态
	public void pullNextPageRefresh() {
		// An empty page adds nothing, yet both indicators are still ended.
		if (newList != null) {
			if (newList.size() > 0) {
				list.addAll(newList);
				adapter.notifyDataSetChanged();
			}
		}
		chedong_PullRefreshView.onHeaderRefreshFinish();
		chedong_PullRefreshView.onFooterLoadFinish();
	}

	private void getData(final int page) {
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		params.put("orderId", orderId);
		// The request sends the currentPage field, while the page argument only decides below
		// whether the result replaces or extends the list; both callers pass currentPage, so the
		// two agree.
		params.put("p", currentPage);
		params.put("page_num", page_num);
		String url = Constants.INTER + "Car/getRentCarList";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				url, ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// When this check returns true, nothing after the dialog dismissal runs,
						// so the list and the indicators are left as they were.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content, ChedongLicenseListA.this)) {
							try {
								JSONObject json = new JSONObject(content);
								// 服务端状态 1为成功
								if (json.getInt("status") == 1) {
									JSONArray array_list = json
											.getJSONArray("list");
									newList = JSON.parseArray(array_list.toString(),
											CarLisenceList.class);
									// A new adapter is built on each success around the same list,
									// with carId marking the preselected car.
									adapter = new ChedongLicenseListD(ChedongLicenseListA.this,
											list, carId);
									chedong_listview.setAdapter(adapter);
								}

							} catch (JSONException e) {
								chedong_PullRefreshView.onHeaderRefreshFinish();
								chedong_PullRefreshView.onFooterLoadFinish();
							}
							if (page == 1) {
								// 第一页
								pullFristPageRefresh();
							} else {
								// 加载第几页
								pullNextPageRefresh();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// Only a page above 1 is rolled back, undoing the increment from
						// pullNextPage.
						if (currentPage > 1) {
							currentPage--;
						}
						chedong_PullRefreshView.onHeaderRefreshFinish();
						chedong_PullRefreshView.onFooterLoadFinish();
						ToastUtil.showBottomtoast(ChedongLicenseListA.this, "解析错误");
					}
				}));
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		currentPage = 1;
		getData(currentPage);
	}
}
