/*
 * Shows the signed-in user's withdrawal records as a paged list, and tapping a row opens
 * RentStatusA for that record's cash_id. onActivityCreated creates the loading dialog and fetches
 * page 1. Pulling the list header or the empty-state view reloads page 1, and pulling the footer
 * asks for another page. Every load goes through httpDate, which sends uid, page and iflogin, then
 * either replaces (Flag 0) or appends to (Flag 1) the shared list the adapter renders.
 * currentPage, Flag and FALGMORE carry paging state between requests, and stopLstView shows the
 * retry view when a request fails.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ApplyList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录页面
 */
public class WithdrawalsRecordA extends Fragment implements PullDownScrollView.PullRefreshListener  {
	private final String TAG = WithdrawalsRecordA.class.getSimpleName();
	private ApplyWithdrawalsD myListViewAdapter;
	private PullDownScrollView refresh_rootview;//下拉刷新控件
	private LinearLayout lv_fail;	
	private ListView recordListView = null;
	private PullToRefreshView abPullToRefreshView = null;
	/**
	 * Backing data for myListViewAdapter. The adapter is built over this same instance, so rows
	 * change by mutating it and then calling notifyDataSetChanged.
	 */
	private List<ApplyList> list = new ArrayList<ApplyList>();
	private ActivityDialog dialog;
	/**
	 * One-based page number sent as the page parameter. It is reset to 1 on every refresh and
	 * advanced by footer loads.
	 */
	private int currentPage = 1;
	/**
	 * Mode of the latest request: 0 replaces the list and 1 appends to it. The retry view resends
	 * with whatever value is stored here.
	 */
	private int Flag = 0;
	/**
	 * Set once an append request returns no rows. While it is true, footer loads keep the current
	 * page instead of advancing it.
	 */
	private boolean FALGMORE = false;
	private WithdrawalsA mActivity= null;
	private TextView record_noresult;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a WithdrawalsA, or this cast throws ClassCastException.
		mActivity=(WithdrawalsA)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rl = inflater.inflate(R.layout.my_apply_withdrawals, null, false);
		abPullToRefreshView = (PullToRefreshView) rl.findViewById(R.id.mPullRefreshView);
		recordListView = (ListView) rl.findViewById(R.id.recordListView);
		// 设置翻页的模式
		abPullToRefreshView.setPullRefreshEnable(true);
		abPullToRefreshView.setLoadMoreEnable(true);
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));

		myListViewAdapter = new ApplyWithdrawalsD(mActivity,list);
		recordListView.setAdapter(myListViewAdapter);
		// 下拉刷新监听
		abPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(
							PullToRefreshView view) {
						// A refresh restarts at page 1 in replace mode and clears the end-of-list
						// flag, so later footer loads advance again.
						currentPage = 1;
						Flag = 0;
						httpDate(Flag);
						FALGMORE = false;
					}
				});
		// 上拉加载监听
		abPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				// Once the end is reached the page stays where it is, so each further pull resends
				// the last page and gets the "last page" toast again. After a failed load the
				// failed page is asked for again.
				if (!FALGMORE && lv_fail.getVisibility() != View.VISIBLE) {
					currentPage++;
				}
				Flag = 1;
				httpDate(Flag);
			}
		});
		// 点击监听
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent(mActivity, RentStatusA.class);
				// position indexes list directly because the adapter shows this same list and no
				// header rows are added here.
				intent.putExtra("cashId", list.get(position).getCash_id());
				startActivity(intent);
			}
		});
		lv_fail = (LinearLayout)rl. findViewById(R.id.lv_fail);
		lv_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is assigned in onActivityCreated, which runs after this view is created,
				// so it exists before the user can tap.
				dialog.show();
				// Retries with the last mode and the current page; for example, a failed append of
				// page 3 asks for page 3 again.
				httpDate(Flag);
			}
		});
		refresh_rootview = (PullDownScrollView) rl.findViewById(R.id.balancedetail_list_load_linlay);
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(getActivity()));
		record_noresult=(TextView)rl.findViewById(R.id.record_noresult);
		return rl;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog must exist before httpDate runs, because httpDate hands its request to it.
		dialog = Loading.transparentLoadingDialog(mActivity);
		dialog.show();
		currentPage = 1;
		Flag = 0;
		FALGMORE = false;
		httpDate(0);
	}
	/**
	 * 提现发网络请求
	 * @param Flag
	 */
	private void httpDate(final int Flag) {
		// The parameter Flag shadows the field. The callback captures this value, so a later
		// request that changes the field does not alter how this response is handled.
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		requestParams.put("page", currentPage+"");
		requestParams.put("iflogin", BJApplication.getInstance().mUser
				.getIfLogin());

		dialog.setRequest(BJApplication.getHttpClientProcessor().get(
				mActivity, Constants.INTER + "MemberFinancial/ExtractionCashLog?",
				ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						// When isLoginByOtherActivityFinish returns true, handling stops here:
						// nothing is parsed, and this callback finishes neither the dialog nor the
						// pull views.
						if (ParamsUtil.isLoginByOtherActivityFinish(response, mActivity)) {
							return;
						}
						try {
							// Any successful response hides the retry view before parsing starts.
							lv_fail.setVisibility(View.GONE);
							JSONObject jsonObj = new JSONObject(response);
							if (jsonObj.getInt("status") == 1) {
								if (Flag == 0) {// 下拉刷新处理
									// Replace mode clears the old rows before the new page is
									// added.
									list.clear();
									myListViewAdapter.notifyDataSetChanged();
								}
								// 正常的去可以拿到列表的时候去解析
								if (jsonObj.getString("details") != null
										&& jsonObj.getString("details")
												.length() > 5) {
									// Rows are parsed only when details is longer than five
									// characters, so an empty array "[]" (length 2) falls to the
									// no-data branch. A missing details key throws JSONException,
									// which the empty catch swallows.
									refresh_rootview.setVisibility(View.GONE);
									String listDate=jsonObj.getString("details");
									JSONArray listArray = new JSONArray(listDate);
									// 添加到list中
									for (int i = 0; i < listArray.length(); i++) {
										JSONObject jsonobj = listArray.getJSONObject(i);
										ApplyList applyList = new ApplyList();
										// A row missing any of these keys throws, and the catch
										// below then drops the rest of this page.
										applyList.setCreate_time(jsonobj.getString("create_time"));
										applyList.setAmount(jsonobj.getString("amount"));
										applyList.setAccount(jsonobj.getString("account"));
										applyList.setAudit_desc(jsonobj.getString("audit_desc"));
										applyList.setAudit_time(jsonobj.getString("audit_time"));
										applyList.setCash_id(jsonobj.getString("cash_id"));
										list.add(applyList);
									}
									// 刷新列表
									myListViewAdapter.notifyDataSetChanged();
								} else {// 没有数据的处理
									// An empty first page shows the empty-state view, while an
									// empty later page marks the end of the list.
									if (Flag == 0) {
										refresh_rootview.setVisibility(View.VISIBLE);
										record_noresult.setText("您还没有提现记录");
									} else {
										ToastUtil.showBottomtoast(mActivity, "已加载到最大页");
										// Example: if page 3 is the last page with rows, a footer
										// pull asks for page 4, gets nothing and sets this flag,
										// so later pulls keep asking for page 4.
										FALGMORE = true;
									}
								}
							} else {
								ToastUtil.showBottomtoast(mActivity, jsonObj.getString("info"));
								// A status other than 1 is handled like a network failure: the
								// retry view is shown and the pull views are finished.
								stopLstView();
							}
						} catch (Exception e) {
						}
						// Runs after a normal parse and after a swallowed exception. It also runs
						// after the status-error branch, where stopLstView has already done the
						// same steps.
						if (dialog != null) {
							dialog.dismiss();
						}
						abPullToRefreshView.onHeaderRefreshFinish();
						abPullToRefreshView.onFooterLoadFinish();
						refresh_rootview.finishRefresh();
					}

					@Override
					public void onFailure(Throwable e, String content) {
						stopLstView();
					}
				}));
	}
	/**
	 * 请求失败时显示失败页并结束刷新
	 */
	private void stopLstView() {
		if (dialog != null) {
			dialog.dismiss();
		}
		lv_fail.setVisibility(View.VISIBLE);
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
		refresh_rootview.finishRefresh();
	}
	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pulling the empty-state view behaves the same as the list's header refresh.
		currentPage = 1;
		Flag = 0;
		httpDate(Flag);
		FALGMORE = false;
	}
	
}
