/*
 * Shows one renter's profile in three tabs chosen by a radio group: verification items, review
 * scores, and a paged review history. Each tab sends a signed GET request built from the uid,
 * orderId and fromStatus intent extras. The first two callbacks parse JSON with fastjson into
 * listHelp or list_authentHelp2 and post code 128 or 256 to the handler, while the history
 * callback merges pages itself through pullFristPageRefresh or pullNextPageRefresh; failures post
 * 192. The first two tabs share listView and one NewAuthentAdapter, and the history tab uses
 * adapter2 over list, fed one page at a time through newList.
 */
package com.dalribex.my;

import com.dalribex.adapter.AuthentPage2Adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAuthentication extends BaseActivity {

	/**
	 * Hidden on every tab change and shown again only for the scores tab.
	 */
	@IocView(id = R.id.zuchengpingjia)
	RelativeLayout relativeLayout;
	/**
	 * Created lazily by whichever of message 128 or 256 arrives first, then reused for both tabs.
	 */
	NewAuthentAdapter adapter;
	
	
	@IocView(id = R.id.pingjialistview)
	ListView mAbPullListView;
	
	@IocView(id = R.id.list_no_result_title)
	TextView noresult_list;
	
	/**状态from**/
	private int fromStatus = 2;
	
	/**认证状态TextView控件*/
	@IocView(id = R.id.im_jiake_authState)
	TextView tv_authState;
	/**驾客用户名TextView控件*/
	@IocView(id = R.id.im_jiake_username)
	TextView tv_username;
	@IocView(id = R.id.im_jiake_age)
	TextView im_jiake_age;
	@IocView(id = R.id.im_jiake_carage)
	TextView im_jiake_carage;
	@IocView(id = R.id.im_jiake_identy)
	TextView im_jiake_identy;
	
	@IocView(id = R.id.im_jiake_userIcon)
	ImageView iv_userIcon;
	/**ListView控件*/
	@IocView(id = R.id.listView)
	MyListView listView;
	@IocView(id = R.id.no_result_title)
	TextView noresult;
	private RadioButton radio_tab1;
	private RadioGroup group;
	private int is_member_black = 0; //0表示允许，1标识禁止，用户黑名单
	/**
	 * Filled only when is_member_black is 1; the name replaces the verification level text and
	 * both strings feed the prompt shown on tapping it.
	 */
	private String member_black_name = "";
	private String member_black_tip = "";
	/**驾客用户名*/
	private String name;
	/**驾客头像地址*/
	String avater;
	/**驾客出生日期*/
	private String birthday;
	/**驾客驾驶时间*/
	private String drivingTime;
	/**驾客身份证号码*/
	private String identify;

	/**
	 * Read from the response only when the renter is not blacklisted; otherwise the handler
	 * overwrites it with member_black_name.
	 */
	String verify_level;
	private ImageDownloader mAbImageDownloader = null;
	
	
	@IocView(id = R.id.pingjia_scrollview)
	ScrollView listview1_lay;
	@IocView(id = R.id.pingjia_listview)
	LinearLayout listview3_lay;
	
	@IocView(id = R.id.review)
	TextView tv_review;
	@IocView(id = R.id.trade)
	TextView tv_trade;
	
	@IocView(id = R.id.mPullRefreshView)
	PullToRefreshView mPullRefreshView;
	/**
	 * Both counts come from the scores request and are shown as plain numbers by message 256.
	 */
	private int trade_count;
	private int review_count;
	/**
	 * One-based number of the last requested history page; reset to 1 by a tab switch or
	 * pull-down, incremented by pull-up.
	 */
	private int currentPage = 1;
	/**
	 * list is the exact object adapter2 holds, so it is only cleared and refilled in place;
	 * newList carries the most recent page until it is merged.
	 */
	List<AuthentHelp3> list = new ArrayList<AuthentHelp3>();
	List<AuthentHelp3> newList = new ArrayList<AuthentHelp3>();
	AuthentPage2Adapter adapter2;
	String orderId, mapUid;
	
	/**
	 * Rebuilt on each load of the first tab; the first four rows always arrive in the order
	 * mobile, identity card, driving licence, credit card.
	 */
	List<AuthentHelp> listHelp = new ArrayList<AuthentHelp>();
	/**
	 * Reassigned for every parsed item, so listHelp keeps each parsed object while this field ends
	 * up holding the last one.
	 */
	AuthentHelp authentHelp = new AuthentHelp();
	List<AuthentHelp2> list_authentHelp2=new ArrayList<AuthentHelp2>();
	/**
	 * Four zero-valued placeholder rows, built once and reused whenever the scores response has no
	 * review array.
	 */
	List<AuthentHelp2> list_authentHelp2_noresulyt=new ArrayList<AuthentHelp2>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_authentication_change);
		// Logs an analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "MSG_robOrder_clickCheckRenterInfo");
		init();
	}

	/**
	 * The checked-change listener must be registered before radio_tab1.setChecked(true), because
	 * that call fires it and loads the first tab at once.
	 */
	private void init() {
		
		initTitle();
		my_title.setText("驾客信息");
		// Avatars are fetched at 120 by 120 pixels.
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(120);
		mAbImageDownloader.setHeight(120);
		mAbImageDownloader.setType(1);
	
		group = (RadioGroup) findViewById(R.id.r_info_choose_group);
		radio_tab1 = (RadioButton) findViewById(R.id.r_radio_tab1);
		Intent intent = getIntent();
		// Falls back to 2, the same value the field starts with, when the extra is absent.
		fromStatus = getIntent().getIntExtra("fromStatus", 2);
		mapUid = intent.getStringExtra("uid");
		orderId = intent.getStringExtra("orderId");
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				relativeLayout.setVisibility(View.GONE);
				// Shown for every tab; the handler dismisses it, and the history path also
				// dismisses it in pullFristPageRefresh.
				loadDialog.show();
				switch (checkedId) {
				case R.id.r_radio_tab1:
					listview1_lay.setVisibility(View.VISIBLE);
					listview3_lay.setVisibility(View.GONE);
					getHttpData();
					break;
				case R.id.r_radio_tab2:
					listview1_lay.setVisibility(View.VISIBLE);
					listview3_lay.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
					getHttpData2();
					break;
				case R.id.r_radio_tab3:
					listview1_lay.setVisibility(View.GONE);
					listview3_lay.setVisibility(View.VISIBLE);
					currentPage = 1;
					// pullFristPage resets currentPage to 1 again and requests page 1.
					pullFristPage();
					break;

				default:
					break;
				}
			}
		});
		// Fires the listener registered above, so the verification request starts during creation.
		radio_tab1.setChecked(true);
		/** 设定下拉刷新和上拉加载更多的监听器 */
		//设置允许上拉下拉
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        
        // The cast relies on the resource being an animation drawable used for the pull-down
        // header.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        //设置头部刷新动画
	    mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
	    //设置底部刷新动画
	    mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	    mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            	pullFristPage();
            }
            
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				pullNextPage();
			}

		});
		// adapter2 keeps a reference to list itself; replacing list with another object would
		// leave the adapter showing stale rows.
		adapter2 = new AuthentPage2Adapter(this, list);
        mAbPullListView.setAdapter(adapter2);
        
	}
	
	
	 /**首页刷新
     */
	public void pullFristPageRefresh() {
		// The history success path never goes through the handler, so the loading dialog is closed
		// here.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		
		// An empty first page hides the pull view and shows the no-result text instead of an empty
		// list.
		if (newList != null && newList.size() > 0) {
			mPullRefreshView.setVisibility(View.VISIBLE);
			noresult_list.setVisibility(View.GONE);
			list.clear();
			list.addAll(newList);
		} else {
			mPullRefreshView.setVisibility(View.GONE);
			noresult_list.setVisibility(View.VISIBLE);
			list.clear();
		}
		adapter2.notifyDataSetChanged();
		// Clearing prevents the same page being appended again by a later refresh.
		if (newList != null) {
			newList.clear();
		}
		// Both finish calls are made because either a pull-down or a pull-up may have started the
		// request.
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();

	}
	
    /**首页数据
     */
    public  void pullFristPage(){
    	currentPage = 1;
    	getHttpData3(currentPage);
    }
    
    /**更多刷新
     */
	public void pullNextPageRefresh() {
		// An empty page leaves list and the adapter untouched but still ends the refresh
		// animations.
		if (newList != null && newList.size() > 0) {
			list.addAll(newList);
			adapter2.notifyDataSetChanged();
			newList.clear();

		}
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();

	}
	
    /**更多数据
     */
    public  void  pullNextPage(){
    	try{
    		// The page is advanced before the request; the rollback in the catch covers only an
    		// exception thrown while issuing it, since a failed response arrives later as message
    		// 192.
    		currentPage++;
    		getHttpData3(currentPage);	
    	}catch(Exception ex){
    		currentPage--;
    		newList.clear();
    	}

    }

	/**
	 * 获得驾客的认证信息
	 */
	private void getHttpData() {
		
		// Cleared so reloading the first tab does not duplicate rows.
		listHelp.clear();
		RequestParams params = new RequestParams();
		params.put("jiakeUid", this.mapUid);
		params.put("fromStatus", this.fromStatus);
		params.put("orderId", this.orderId);
		
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberUser/DriverAuthentication?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						// When this returns true nothing is parsed and no handler message is
						// posted.
						boolean progressorLogin = ParamsUtil
								.isLoginByOtherActivityFinish(response,
										NewAuthentication.this);
						try {
							if (!progressorLogin) {

								// The detail object holds one sub-object per verification item,
								// plus "user" and "verify_level".
								JSONObject forData = NBSJSONObjectInstrumentation
										.init(response).getJSONObject("detail");
								Object forMobile = forData
										.getJSONObject("verify_mobile");
								// The org.json object is turned back into text so fastjson can map
								// it onto AuthentHelp.
								authentHelp = JSON.parseObject(!(forMobile instanceof JSONObject) ? forMobile
										.toString()
										: NBSJSONObjectInstrumentation.toString((JSONObject) forMobile),
										AuthentHelp.class);
								// Four rows added in fixed order line up with the first four
								// entries of iconIds, indices 0 to 3.
								listHelp.add(authentHelp);

								Object forCardId = forData
										.getJSONObject("verify_identity_card");
								authentHelp = JSON.parseObject(!(forCardId instanceof JSONObject) ? forCardId
										.toString()
										: NBSJSONObjectInstrumentation.toString((JSONObject) forCardId),
										AuthentHelp.class);
								listHelp.add(authentHelp);
								

								Object forCard = forData
										.getJSONObject("verify_driving_license");
								authentHelp = JSON.parseObject(!(forCard instanceof JSONObject) ? forCard
										.toString()
										: NBSJSONObjectInstrumentation.toString((JSONObject) forCard), AuthentHelp.class);
								listHelp.add(authentHelp);

								Object forCredit = forData
										.getJSONObject("verify_credit_card");
								authentHelp = JSON.parseObject(!(forCredit instanceof JSONObject) ? forCredit
										.toString()
										: NBSJSONObjectInstrumentation.toString((JSONObject) forCredit),
										AuthentHelp.class);
								listHelp.add(authentHelp);
								
								Object forWork = forData
										.getJSONObject("verify_job");
								
								// The job item is added only when verify_status is the string "2";
								// equals on a String does not match a numeric 2.
								Object verify_status=((JSONObject) forWork).get("verify_status");
								
								if("2".equals(verify_status)){
									authentHelp = JSON.parseObject(!(forWork instanceof JSONObject) ? forWork
											.toString()
											: NBSJSONObjectInstrumentation.toString((JSONObject) forWork),
											AuthentHelp.class);
									listHelp.add(authentHelp);

									// indexOf locates the row just added; with the four fixed rows
									// before it, that is position 4, so gongzuo goes into
									// iconIds[4].
									iconIds[listHelp.indexOf(authentHelp)] = R.drawable.gongzuo;
								}
								
							
								Object assetForWork = forData
										.getJSONObject("verify_asset");
								Object assetVerify_status=((JSONObject) assetForWork).get("verify_status");
								
								if("2".equals(assetVerify_status)){
									authentHelp = JSON.parseObject(!(assetForWork instanceof JSONObject) ? assetForWork
											.toString()
											: NBSJSONObjectInstrumentation.toString((JSONObject) assetForWork),
											AuthentHelp.class);
									listHelp.add(authentHelp);

									// If the job item was skipped, the asset row is at position 4
									// and caichang replaces the icon there; when both are present
									// it lands at 5. The array is a field, so the change persists
									// across reloads.
									iconIds[listHelp.indexOf(authentHelp)] = R.drawable.caichang;
								}

								JSONObject userData = forData
										.getJSONObject("user");
								// getString and getInt throw on a missing key, which reaches the
								// catch and posts 192.
								name = userData.getString("name");
								
								avater = userData.getString("avater");
								drivingTime = userData.getString("driving_time");
								

								birthday = userData.getString("birthday");
								identify = userData.getString("identity_no");
								
								// A value of 1 switches the state text to the blacklist name, and
								// verify_level is then not read.
								is_member_black = userData.getInt("is_member_black");	
								if (is_member_black == 1) {
									member_black_name = userData.getString("member_black_name");
									member_black_tip = userData.getString("member_black_tip");
								} else {
								
								verify_level = forData
										.getString("verify_level");
								}
								// The handler was created with the activity, so the views are
								// updated on that thread rather than in the callback.
								handler.sendEmptyMessage(128);
							}
						} catch (Exception e) {
							// Any parse error is reported to the user the same way as a network
							// failure.
							handler.sendEmptyMessage(192);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(192);
					}
				}));

	}

	/**
	 * 获得驾客的评价信息
	 */
	private void getHttpData2() {
		
		list_authentHelp2.clear();
		RequestParams params = new RequestParams();
		params.put("jiakeUid", this.mapUid);
		params.put("fromStatus", this.fromStatus);
		params.put("orderId", this.orderId);

		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberUser/DriverReview?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
							try {
								JSONObject object = NBSJSONObjectInstrumentation.init(response);
								// Both counts are required; a missing one throws and posts 192
								// before the review array is examined.
								review_count=object.getInt("review_count");
								trade_count= object.getInt("trade_count");
							 // With no "review" key, four placeholder titles with value 0 are
							 // shown instead.
							 if(object.has("review"))	{
								Object reviewData = object
										.getJSONArray("review");
								list_authentHelp2 = JSON.parseArray(
										!(reviewData instanceof JSONArray) ? reviewData
												.toString()
												: NBSJSONArrayInstrumentation.toString((JSONArray) reviewData),
										AuthentHelp2.class);
								 handler.sendEmptyMessage(256);
							 }else	{
				 
									if(list_authentHelp2_noresulyt.size()==0){
											AuthentHelp2 authentHelp2 =new AuthentHelp2();
											authentHelp2.setTitle("总体价格");
											authentHelp2.setValue(0);
											list_authentHelp2_noresulyt.add(authentHelp2);
											
											AuthentHelp2 authentHelp22 =new AuthentHelp2();
											authentHelp22.setTitle("爱护座驾");
											authentHelp22.setValue(0);
											list_authentHelp2_noresulyt.add(authentHelp22);
											
											
											AuthentHelp2 authentHelp23 =new AuthentHelp2();
											authentHelp23.setTitle("正点守时");
											authentHelp23.setValue(0);
											list_authentHelp2_noresulyt.add(authentHelp23);
											
											AuthentHelp2 authentHelp24 =new AuthentHelp2();
											authentHelp24.setTitle("沟通体验");
											authentHelp24.setValue(0);
											list_authentHelp2_noresulyt.add(authentHelp24);
											
										}
										
										// list_authentHelp2 now refers to the shared placeholder
										// list.
										list_authentHelp2 =list_authentHelp2_noresulyt;
										 handler.sendEmptyMessage(256);
								
							 }
							
								
							} catch (Exception e) {
								handler.sendEmptyMessage(192);
							}
						
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(192);
					}

				}));

	}

	/**
	 * 获得驾客的评价历史记录信息
	 * @param page
	 */
	private void getHttpData3(final int page) {
		
		RequestParams params = new RequestParams();
		params.put("jiakeUid", this.mapUid);
		params.put("orderId", this.orderId);
		params.put("fromStatus", this.fromStatus);
		// The page number is sent as a string.
		params.put("page",""+page);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberUser/DriverReviewHistory?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject forData = NBSJSONObjectInstrumentation.init(response);

							// A zero count leaves newList as it was, normally empty after the last
							// merge, so page 1 shows the no-result text.
							if (forData.getInt("review_count") > 0) {
								Object reviewData = forData
										.getJSONArray("reviews");
								newList = JSON.parseArray(
										!(reviewData instanceof JSONArray) ? reviewData
												.toString()
												: NBSJSONArrayInstrumentation.toString((JSONArray) reviewData),
										AuthentHelp3.class);

							}
						} catch (Exception e) {
							// After an error the code still falls through to the refresh below,
							// which ends the pull animations.
							handler.sendEmptyMessage(192);
						}
						
						// Page 1 replaces the visible rows; later pages are appended.
						if (page == 1) {
							pullFristPageRefresh();
						} else {
							pullNextPageRefresh();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						// Only the toast and the end of the animations follow; currentPage keeps
						// its advanced value.
						handler.sendEmptyMessage(192);
					}
				}));

	}
	
	/**认证项图标*/
	int[] iconIds = new int[] { 
			 R.drawable.chedong_mobile,
			 R.drawable.chedong_identity,
			 R.drawable.jiazhao,  
			 R.drawable.jiake_xinyongkarenzheng,
			 R.drawable.gongzuo,  
			 R.drawable.caichang
			 };
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the dialog and shows listView, including the failure message.
			loadDialog.dismiss();
			listView.setVisibility(View.VISIBLE);
			noresult.setVisibility(View.GONE);
			
			switch (msg.what) {
			
			case 128:
				tv_username.setText(name);
				if (is_member_black == 1) {
					// For a blacklisted renter the state text gets a trailing icon, and tapping it
					// opens a prompt with the blacklist name and tip.
					verify_level = member_black_name;
					Drawable drawableliebiao = getResources().getDrawable(R.drawable.order_info);
					// setCompoundDrawables draws nothing unless the bounds are set first.
					drawableliebiao.setBounds(0, 0, drawableliebiao.getMinimumWidth(),drawableliebiao.getMinimumHeight());
					tv_authState.setCompoundDrawables(null, null, drawableliebiao, null);
					tv_authState.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							showPrompt(member_black_name,member_black_tip);
						}
					});
				}
				tv_authState.setText(verify_level);				
				// Each optional field is shown only when it has content; otherwise its view keeps
				// its layout visibility.
				if (!HttpUntil.isEmpty(avater)) {
					mAbImageDownloader.display(iv_userIcon, avater);
				}
				if (!HttpUntil.isEmpty(birthday)) {
					im_jiake_age.setVisibility(View.VISIBLE);
					im_jiake_age.setText(birthday);
				}
				if (!HttpUntil.isEmpty(drivingTime)) {
					im_jiake_carage.setVisibility(View.VISIBLE);
					im_jiake_carage.setText(drivingTime);
				}
				if (!HttpUntil.isEmpty(identify)) {
					im_jiake_identy.setVisibility(View.VISIBLE);
					im_jiake_identy.setText(identify);
				}
				
				if (adapter == null) {
					adapter = new NewAuthentAdapter(NewAuthentication.this, listHelp,list_authentHelp2);
					// The shared adapter gets the icon array again because the job and asset rows
					// may have changed it.
					adapter.setIncons(iconIds);
					listView.setAdapter(adapter);

				} else {
					adapter.setIncons(iconIds);
					listView.setAdapter(adapter);
				}
				// Index 0 is set after verification data and index 1 after score data, so one
				// adapter serves both tabs.
				adapter.setIndex(0);
				adapter.notifyDataSetChanged();
				
				break;

			case 256:
				tv_trade.setText(""+trade_count);
				tv_review.setText(""+review_count);
				
				if (adapter == null) {

					adapter = new NewAuthentAdapter(NewAuthentication.this, listHelp,list_authentHelp2);
					listView.setAdapter(adapter);

				} else {
					listView.setAdapter(adapter);
				}
				// list_authentHelp2 may have been reassigned since the adapter was built, so the
				// current list is handed over again.
				adapter.setList2(list_authentHelp2);
				adapter.setIndex(1);
				adapter.notifyDataSetChanged();
				
				break;
			case 384:
				relativeLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				noresult.setVisibility(View.VISIBLE);
				break;

			case 192:
				// The refresh animations are ended here because a failed history request never
				// reaches the page refresh methods.
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				ToastUtil.showBottomtoast(NewAuthentication.this, "\u5b9d\u4eb2!\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6");
				break;
			}
		}

	};
	
	

}
