/*
 * Shows the feedback conversation history one page at a time, fetching another page on each
 * pull-down. getRecordList sends pageIndex and PAGESIZE and shows a loading dialog tied to the
 * request. On success it merges the page into finalRecordList, which the adapter shares; failed or
 * rejected requests step pageIndex back. The header refresh animation is ended after every
 * response.
 */
package com.dalribex.system;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ListView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.FeedBackRecord;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

/**
 * 意见反馈记录
 * 
 */
public class FeedBackRecordActivity extends BaseActivity {
	@IocView(id = R.id.goBack)
	private Button goBack;
	@IocView(id=R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	@IocView(id=R.id.mListView)
	private ListView mListView;
	private FeedBackRecordAdapter adapter;
	private static final int PAGESIZE = 20;
	/**
	 * Holds every loaded page. The first page's list object itself becomes this list and is also
	 * handed to the adapter, so later addAll calls change what the adapter shows.
	 */
	List<FeedBackRecord> finalRecordList;
	private ActivityDialog loading=null;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_record_view);
		initTitle();
		my_title.setText("反馈记录");
		loading = Loading.transparentLoadingDialog(this);
		goBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				goBack();
			}			
		});
		adapter = new FeedBackRecordAdapter(this);
		mListView.setAdapter(adapter);
		//只启用下拉刷新，下拉加载更早的记录
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(false);
		AnimationDrawable animationDrawable = (AnimationDrawable) getResources()
				.getDrawable(R.anim.progress_40_round);//刷新动画
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The page is increased before the request and is rolled back on failure, so a
				// failed page is requested again on the next pull.
				pageIndex++;
		     	getRecordList();
			}
		});
		//加载更多事件监听器
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			// Load more is disabled, so this footer listener is left empty.
			@Override
			public void onFooterLoad(PullToRefreshView view) {	
			}
		});
		getRecordList();
	}

	/**
	 * 从服务器获取意见反馈记录
	 */
	private void getRecordList() {
		loading.show();
		RequestParams params = new RequestParams();
		params.put("pagesize", PAGESIZE);//每页数量
		params.put("pageindex", pageIndex);//页数
		loading.setRequest(BJApplication.getHttpClientProcessor().get(
				FeedBackRecordActivity.this,
				Constants.INTER + "System/recordList?",
				params,
				new BaseCallback() {
					@Override
					public void onSuccess(final String content) {
						loading.dismiss();
						try {
							JSONObject js=NBSJSONObjectInstrumentation.init(content);
							// Status 1 means the page was returned; any other status shows the
							// server's info text and steps the page back.
							if(js.getInt("status")==1){
								List<FeedBackRecord> recordList = JSON.parseArray(js.getString("list"),FeedBackRecord.class);
								if(finalRecordList ==null){
									finalRecordList =recordList;
								}else{
									// Later pages go in front of the records already loaded. For
									// example, after a first page of 20, a second page of 20 fills
									// positions 0 to 19 and the first page moves to 20 to 39.
									finalRecordList.addAll(0,recordList);
								}
								adapter.refresh(finalRecordList);
								if(pageIndex==1){
									// Only the first page scrolls to its last item, for example
									// index 19 for 20 records; later pages do not call
									// setSelection.
									mListView.setSelection(recordList.size()-1);
								}
							}else{
								if(pageIndex>1){
									pageIndex--;
								}
								ToastUtil.showBottomtoast(FeedBackRecordActivity.this,js.getString("info"));
							}
							
						} catch (Exception e) {
						}
						// Runs after the try block, so the pull header is reset even when parsing
						// throws.
						mPullRefreshView.onHeaderRefreshFinish();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						loading.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						if(pageIndex>1){
							pageIndex--;
						}
						ToastUtil.showBottomtoast(FeedBackRecordActivity.this, "宝亲!您的网络不给力哦");
					}
		}));
	}
}
