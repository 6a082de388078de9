/*
 * Shows the user's balance history as a paged list, or rental-income history when started with
 * flag 1. initView wires up the pull-to-refresh list, the empty-state scroll view and the reload
 * text, then fetches page 1. Every fetch goes through getHttpData, whose callback parses the
 * details array into newList. It then hands the rows to pullFristPageRefresh for page 1, which
 * replaces the list, or to pullNextPageRefresh for later pages, which appends them. currentPage
 * tracks the last page requested and is stepped back when a later-page request fails.
 */
package com.dalribex.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.BalanceDetail;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额明细
 * 
 */
public class BalanceDetailA extends BaseActivity implements PullDownScrollView.PullRefreshListener {
	public static Map<String, String> myparams = new HashMap<>();
	/** 下拉刷新 上拉加载更多 */
	private PullToRefreshView mPullRefreshView = null;
	private ListView mAbPullListView = null;
	/**
	 * Backing list shared with the BalanceDetailD adapter; it is only cleared or appended to,
	 * never replaced, so the adapter keeps reading the same object after notifyDataSetChanged.
	 */
	private List<BalanceDetail> list = null;
	/**
	 * Holds the rows parsed from the latest response until one of the refresh-complete methods
	 * copies them into list and clears it.
	 */
	private List<BalanceDetail> newList = null;
	private BalanceDetailD myListViewAdapter;
	private int currentPage = 1;
	private String getUrl = "";

	@IocView(id = R.id.c_reload)
	LinearLayout layout;
	@IocView(id = R.id.balancedetail_list_load_linlay)
	PullDownScrollView refresh_rootview;
	@IocView(id = R.id.list_result_title)
	TextView list_result_title;
	private int flag = -1;

	// 登录失效时提示并跳转到登录页
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 2 is sent from the login-expired branch of getHttpData; the bundle's "content"
			// key carries the server's info text.
			case 2:
				ToastUtil.showBottomtoast(BalanceDetailA.this, msg.getData().getString("content"));
				startActivity(new Intent(BalanceDetailA.this, LoginA.class));
				ActivityManager.finishCurrent();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_finance_balancedetail);
		// Must run before initView, because initView starts the first request and getHttpData
		// reads getUrl.
		getUser_2();
		initView();
	}

	private void getUser_2() {
		getUrl = Constants.INTER + "MemberFinancial/BalanceDetail?";

	}

	/**
	 * 函数名称 : initView 功能描述 : 初始化显示布局。
	 *
	 */
	public void initView() {
		// A missing extra defaults to -1, which falls through to the balance-detail title.
		flag = getIntent().getIntExtra("flag", -1);
		initTitle();
		if (flag == 1) {
			my_title.setText("出租收益");
		} else {
			my_title.setText("余额明细");
		}

		list = new ArrayList<>();
		mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullListView = (ListView) findViewById(R.id.mListView);
		myListViewAdapter = new BalanceDetailD(BalanceDetailA.this, list);
		mAbPullListView.setAdapter(myListViewAdapter);
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		// 设置进度条的样式
		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refresh_rootview.setRefreshListener(BalanceDetailA.this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

		TextView tipTextView = (TextView) findViewById(R.id.c_reload_text);
		tipTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				loadDialog.show();
				pullFristPage();
			}
		});
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pullFristPage();
			}
		});
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			public void onFooterLoad(PullToRefreshView view) {
				pullNextPage();
			}
		});
		currentPage = 1;

		loadDialog.show();

		pullFristPage();
	}

	/**
	 * 下拉刷新完成
	 */

	public void pullFristPageRefresh() {
		loadDialog.dismiss();
		currentPage = 1;

		// Page 1 replaces the whole list; with no rows, the list view is hidden and the
		// empty-state view with its message is shown instead.
		list.clear();
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			mPullRefreshView.setVisibility(View.VISIBLE);
			refresh_rootview.setVisibility(View.GONE);

		} else {
			mPullRefreshView.setVisibility(View.GONE);
			refresh_rootview.setVisibility(View.VISIBLE);
			list_result_title.setText("您还没有消费和收益记录");

		}
		myListViewAdapter.notifyDataSetChanged();
		// Cleared after copying so that a later response without details does not add these rows
		// again.
		if (newList != null) {
			newList.clear();

		}

		// All three progress indicators are finished, whichever view started the refresh.
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();
		refresh_rootview.finishRefresh();

	}

	/**
	 * 下拉刷新 获取网络数据
	 */
	public void pullFristPage() {
		getHttpData(1);
	}

	/**
	 * 上拉刷新完成
	 */
	public void pullNextPageRefresh() {
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			myListViewAdapter.notifyDataSetChanged();
			newList.clear();
		}
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();
		refresh_rootview.finishRefresh();
	}

	/**
	 * 上拉刷新获取网络数据
	 */
	public void pullNextPage() {
		try {
			// Increments before requesting: after pages 1 and 2 have loaded, a pull up requests
			// page 3; if that fails, onFailure steps back to 2 so the next pull retries page 3.
			currentPage++;
			getHttpData(currentPage);
		} catch (Exception e) {
			currentPage--;
			newList.clear();
		}

	}

	/**
	 * 函数名称 : getHttpData 功能描述 : 获取网络上的数据 参数及返回值说明 :
	 * 
	 * @param page
	 *            第几页
	 *
	 */
	private void getHttpData(final int page) {

		RequestParams requestParams = new RequestParams();
		requestParams.put("page", "" + page);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, getUrl, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

			@Override
			public void onSuccess(String content) {
				// A body containing both "error_code" and "4004" (found after its first character)
				// is treated as an expired login: local login state and the push alias are cleared
				// and the server's info text is passed to the handler.
				if (content.indexOf("error_code")>0 && content.indexOf("4004")>0){
					BJApplication.getInstance().mUser.clearLogin();
					BJApplication.getMYIntance().isLogin =false;
					ParamsUtil.clearAlias();
					Message msg  = new Message();
					Bundle blde  = new Bundle();
					try {
						JSONObject jso = new JSONObject(content);
						blde.putString("content",jso.getString("info"));
						msg.setData(blde);
						msg.what=2;
						handler.sendMessage(msg);
					} catch (Exception e) {

					}
				}else{
					// Any response outside the expired-login branch hides the reload prompt, even
					// if parsing below fails.
					layout.setVisibility(View.GONE);
					try {
						JSONObject object = NBSJSONObjectInstrumentation.init(content);
						String listcontent = object.getString("details");
						// A missing or "null" details value leaves newList as it was, and parse
						// errors are swallowed.
						if (listcontent != null && !listcontent.equals("null") && listcontent.length() > 0) {
							JSONArray array = object.getJSONArray("details");
							newList = JSON.parseArray(
									!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array), BalanceDetail.class);
						}

					} catch (Exception e) {

					}
				}
				// Runs after both branches, so the spinners stop in either case; for page 1
				// without rows the empty state shows, even after a login expiry.
				if (page == 1) {
					pullFristPageRefresh();
				} else {
					pullNextPageRefresh();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A page 1 failure leaves currentPage untouched; a later page undoes the increment
				// made in pullNextPage.
				if (page != 1) {
					currentPage--;
				}
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				refresh_rootview.finishRefresh();
				loadDialog.dismiss();
				// Shows the reload prompt; tapping its text refetches page 1.
				layout.setVisibility(View.VISIBLE);
			}
		}));
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pulling the empty-state view refetches page 1; pullFristPageRefresh then resets
		// currentPage to 1.
		getHttpData(1);
	}

}
