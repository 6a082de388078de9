/*
 * Lists the member's withdrawal accounts in a fragment hosted by WithdrawalsA, and lets the member
 * add or delete them. onActivityCreated sets the request URLs and the bank list in getUser, builds
 * the adapter in initView, and then fetches the accounts in getHttpData. The bank list comes from
 * the static FinanceA.banklist cache when it is non-empty; otherwise it is fetched and filled in
 * later. Any message to the handler, which the adapter receives, reloads the list, and runfinsh
 * sends that message. Each reply switches between the list, the empty-state layer and the reload
 * layer.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.ViewUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.MyFinancialPo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The FinceFramenrListener callbacks are runActivity, which does nothing, and runfinsh, which
 * reloads the list.
 */
public class BalanceAccountA extends Fragment implements MyBaseFragment.FinceFramenrListener,View.OnClickListener{
	ActivityDialog loadDialog;//加载数据弹出框
	RequestParams requestParams;//请求数据的参数
	/**
	 * titletext opens the add-account screen when tapped; noDataInfo is the empty-state layer
	 * shown when no accounts come back.
	 */
	LinearLayout titletext,noDataInfo;//提醒图层
	
	private ListView mAbPullListView = null;//数据显示列表

	private List<MyFinancialPo> list = null;//数据源

	private List<MyFinancialPo> newList = null;//解析到最新的数据
	
	private MyFinancialD myListViewAdapter;//适配器
	
	private LinearLayout layout;
	
	/**
	 * Both URLs are empty until getUser runs, so getHttpData and the adapter's delete URL depend
	 * on getUser running first.
	 */
	private String getUrl="";//请求数据网络路径
	
	private String deleteUrl="";
	
	private WithdrawalsA mActivity=null;
	
	/**
	 * This is the same list object that is handed to the adapter and stored in FinanceA.banklist,
	 * so filling it in place updates both.
	 */
	private List<BankInfo> banklist;
	
	
	/**
	 * 删除银行卡的网络请求借口，重新更新数据
	 * */
	public Handler handler = new Handler() {
		// The message contents are ignored, so every message to this handler shows the dialog and
		// refetches the whole list.
		public void handleMessage(Message msg) {
			loadDialog.show();
			getHttpData();
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a WithdrawalsA; any other activity throws
		// ClassCastException here.
		mActivity=(WithdrawalsA) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vw=inflater.inflate(R.layout.my_finance_accountlist, null,false);
		noDataInfo=(LinearLayout) vw.findViewById(R.id.balancedetail_list_load_linlay);
		titletext=(LinearLayout) vw.findViewById(R.id.list_result_title);
		titletext.setOnClickListener(this);
		mAbPullListView = (ListView) vw.findViewById(R.id.mListView);
		
		/**
		 * 联网失败图层处理
		 */
		layout=(LinearLayout) vw.findViewById(R.id.c_reload);
		TextView tipTextView=(TextView) vw.findViewById(R.id.c_reload_text);
		
		// Tapping the reload text retries the same account request after a network or parse
		// failure.
		tipTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadDialog.show();
				getHttpData();
			}
		});
		return vw;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog=Loading.transparentLoadingDialog(mActivity);
		requestParams=new RequestParams();
		// getUser must run before initView, because initView passes deleteUrl and banklist to the
		// adapter's constructor.
		getUser();
		initView();
	}
	
	private void getUser() {
		getUrl=Constants.INTER+"MemberFinancial/AccountList?";
		deleteUrl=Constants.INTER+"MemberFinancial/AccountUpdate?";
		// A non-empty cached list is reused and no bank request is made.
		if(FinanceA.banklist!=null && !FinanceA.banklist.isEmpty()){
			banklist=FinanceA.banklist;
			return;
		}
		banklist=new ArrayList<BankInfo>();
		// The request is asynchronous, so the adapter starts with an empty banklist and is
		// refreshed when this reply arrives.
		BJApplication.getHttpClientProcessor().get(getActivity(), Constants.INTER+"System/getBanks?",null, new BaseCallback() {

			@Override
			public void onSuccess(String content) {
				try {
				if(HttpUntil.isEmpty(content)){
					return;
				}
				JSONArray jsonobj=new JSONArray(content);
				// This callback runs after initView has built the adapter. The field was set in
				// getUser before initView, so the adapter holds this same list.
				if(banklist==null){
					banklist=new ArrayList<BankInfo>();
				}
				// Each array element contributes its "img" and "name" strings as one BankInfo.
				for(int i=0;i<jsonobj.length();i++){
					BankInfo info=new BankInfo();
					info.setImg(jsonobj.getJSONObject(i).getString("img"));
					info.setName(jsonobj.getJSONObject(i).getString("name"));
					banklist.add(info);
				}
				// Caching the filled list lets later instances skip the bank request.
				FinanceA.banklist=banklist;
				myListViewAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {

			}
		});
	}
	
	/**
	 * 初始化列表和适配器，显示加载框，调用获取网络信息的方法
	 */
	public void  initView(){
		
		// 初始化数据
		list = new ArrayList<MyFinancialPo>();
		// banklist may still be empty at this point if the bank request has not yet returned.
		myListViewAdapter = new MyFinancialD(mActivity, list,handler,deleteUrl,requestParams,banklist);
		mAbPullListView.setAdapter(myListViewAdapter);
		loadDialog.show();
		getHttpData();
	}

	/**
	 * 从网络上获取账户列表数据源
	 */
	private void getHttpData(){
		// The request is handed to the dialog via setRequest along with being sent.
		loadDialog.setRequest(
				BJApplication.getHttpClientProcessor().get(getActivity(), getUrl,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						boolean loginByOtherActivityFinish = ParamsUtil
								.isLoginByOtherActivityFinish(content, mActivity);
						try {
							// When the check above returns true, the callback returns here and
							// leaves every view as it is.
							if(loginByOtherActivityFinish)	return;
							// The reload layer is hidden before parsing and shown again only if
							// parsing throws.
							layout.setVisibility(LinearLayout.GONE);
							JSONObject object=new JSONObject(content);
							String listcontent=object.optString("accounts");
							// An absent, empty or literal "null" accounts value dismisses the
							// dialog and shows the empty-state view.
							if(listcontent!=null && !listcontent.equals("null") && listcontent.length()>0){
								JSONArray jsonarray =object.getJSONArray("accounts");
								newList = JSON.parseArray(jsonarray.toString(), MyFinancialPo.class);
								loadDialog.dismiss();
								if(newList !=null && newList.size()>0){
									list.clear();
									list.addAll(newList);
									mAbPullListView.setVisibility(View.VISIBLE);
									noDataInfo.setVisibility(LinearLayout.GONE);
									// A single account gets no divider; two or more are separated
									// by 15 dp, which is converted to pixels for the current
									// screen.
									if(list.size()==1){
										mAbPullListView.setDividerHeight(0);
									}else{
										mAbPullListView.setDividerHeight((int) ViewUtil.dip2px(mActivity, 15));
									}
									myListViewAdapter.notifyDataSetChanged();
								}else{
									noDataInfo.setVisibility(LinearLayout.VISIBLE);
									mAbPullListView.setVisibility(View.GONE);
								}
							}else{
								loadDialog.dismiss();
								noDataInfo.setVisibility(LinearLayout.VISIBLE);
								mAbPullListView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							loadDialog.dismiss();
							layout.setVisibility(LinearLayout.VISIBLE);
						}
					}


					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
						layout.setVisibility(LinearLayout.VISIBLE);
					}
				}));
		
	}

	@Override
	public void runActivity(Bundle bundle) {
		
	}

	/**
	 * 完成时重新加载数据
	 */
	@Override
	public void runfinsh() {
		// Sending through the handler runs the reload inside handleMessage instead of inside this
		// callback.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View arg0) {
		// The add-account screen is started from this fragment with request code 1134.
		Intent intent=new Intent(mActivity, AccountAddF.class);
		this.startActivityForResult(intent, 1134);
	}
}
