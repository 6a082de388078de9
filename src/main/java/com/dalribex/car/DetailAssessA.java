/*
 * Shows the reviews of one car, named by the "id" intent extra, as a paged list with
 * pull-to-refresh and load-more, plus a grid of per-category scores. getHttpData fetches one page
 * from Car/CarReviews. On success it stores the review count, the category scores and that page's
 * reviews in newList. It then calls pullFristPageRefresh for page 1, which replaces the list, or
 * pullNextPageRefresh for later pages, which appends to it. currentPage holds the last page
 * requested and is stepped back when a later page fails.
 */
package com.dalribex.car;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.ListView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarRatContent;
import com.dalribex.model.Startdata;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Descripation 评价信息
 */
public class DetailAssessA extends BaseActivity{
	@IocView(id=R.id.mListView)
	ListView mListView;
	private AssessListD mAdaper;
	/**
	 * This list instance is owned by mAdaper and is changed only in place, so the adapter keeps
	 * seeing it.
	 */
	private List<CarRatContent> list=null;
	/**
	 * Holds the page just fetched until a refresh method copies it into list and clears it.
	 */
	private List<CarRatContent> newList=null;
	private int currentPage=1;
	@IocView(id = R.id.mPullRefreshView)
    PullToRefreshView abRefreshView;
	@IocView(id=R.id.car_detail_access_gridview)
	MyGridView access_gridview;//分项打分
	private String count = "";
	private List<Startdata> assessList = new ArrayList<Startdata>();
	private String id;
	private ActivityDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail_assess_new);
		initTitle();
		id = getIntent().getStringExtra("id");
		abRefreshView.setPullRefreshEnable(true);  // 设置开启下拉刷新  
        abRefreshView.setLoadMoreEnable(true);    // 设置开启上拉加载  
        // 设置进度条的样式  
        AnimationDrawable animationDrawable= (AnimationDrawable) this.context.getResources().getDrawable(R.anim.progress_40_round);
        abRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        abRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));  
        
        list = new ArrayList<CarRatContent>();
        // Passing false hides the numeric score beside each review's stars.
        mAdaper = new AssessListD(this,list,false);
        mListView.setAdapter(mAdaper);
        loadDialog = Loading.transparentLoadingDialog(this);
        loadDialog.show();
        PullDow();
	}
private void PullDow(){
		
		abRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pullFristPage();
			}
		});
		
		abRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(PullToRefreshView arg0) {
				pullNextPage();
			}
		});
		// The listeners are registered before the first load, so later pulls reach pullFristPage
		// and pullNextPage.
		currentPage=1;
		pullFristPage();
	}
	
	public void pullFristPageRefresh(){
		// If page 1 comes back empty or missing, the current list is kept rather than cleared.
		if(null!=newList){
			if(newList.size()>0){
				list.clear();
				list.addAll(newList);
				newList.clear();
			}
		}
		mAdaper.notifyDataSetChanged();
		// A new grid adapter is built each time because the success callback replaces assessList
		// instead of changing it.
		access_gridview.setAdapter(new AssessGridViewD(this,assessList));
		// With a count of "12" the title reads "查看评价(12条)".
		my_title.setText("查看评价"+"("+""+count+"条)");
		// Both the header and the footer are finished, since either gesture may have started this
		// load.
		abRefreshView.onHeaderRefreshFinish();
		abRefreshView.onFooterLoadFinish();
		loadDialog.dismiss();
	}
	
	
	public void pullFristPage() {
		currentPage = 1;
		getHttpData(currentPage);
	}
	
	public void pullNextPageRefresh(){
		if(null!=newList){
			if(newList.size()>0){
				list.addAll(newList);
				mAdaper.notifyDataSetChanged();
				newList.clear();
			}
		}
		abRefreshView.onHeaderRefreshFinish();
		abRefreshView.onFooterLoadFinish();
		loadDialog.dismiss();
	}
	/**
	 * The page number is undone if building the request throws or the request fails, so the next
	 * load-more asks for the same page again.
	 */
	public void pullNextPage() {
		currentPage++;
		try {
			getHttpData(currentPage);
			
		} catch (Exception e) {
			currentPage--;
			newList.clear();
		}
	}
	/**
	 * 获取内容
	 */
	private void getHttpData(final int page){
		RequestParams req=new RequestParams();
		req.put("carItemId", ""+id);
		req.put("page", ""+page);
		
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,Constants.INTER+"Car/CarReviews?", ParamsUtil.getParams(req),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject=new JSONObject(content);
							// A status above zero means success. Otherwise the server's info text
							// is toasted and newList keeps its old value.
							if(jsonObject.getInt("status")>0){
								count = jsonObject.getString("reviews_count");
								assessList = JSON.parseArray(jsonObject.getJSONArray("rating").toString(), Startdata.class);
								newList = JSON.parseArray(jsonObject.getJSONArray("reviews").toString(), CarRatContent.class);
							}else{
								ToastUtil.showBottomtoast(DetailAssessA.this,jsonObject.getString("info"));
							}
						} catch (Exception e) {}
						loadDialog.dismiss();
						if(page==1){
							pullFristPageRefresh();
						}else{
							pullNextPageRefresh();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						// Rolls back only if this request is still the latest, so a stale failure
						// cannot undo a newer increment. Page 1 is never rolled back.
						if(page>1 && page==currentPage){
							currentPage--;
						}
						abRefreshView.onHeaderRefreshFinish();
		        		abRefreshView.onFooterLoadFinish();
						ToastUtil.showBottomtoast(DetailAssessA.this, "宝亲!您的网络不给力哦");
						loadDialog.dismiss();
					}
				}));
	}
	@Override
	public boolean isLogin() {
		return false;
	}

}
