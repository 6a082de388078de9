/*
 * Shows a paged list of special-offer cars with pull-down refresh and pull-up loading, plus a
 * popup that describes the current activity. Loads start in pullFristPage, pullNextPage or
 * onRefresh and all go through getHttpData. getHttpData builds the request from application-wide
 * location, date and filter state and fetches one page. The reply fills newList, updates the
 * next-page tokens and the popup text; then pullFristPageRefresh replaces, or pullNextPageRefresh
 * extends, the list shared with the ListD adapter. A failed request rolls currentPage back and
 * posts a code to the handler, which ends the pull animations, dismisses the loading dialog or
 * swaps in the no-result view.
 */
package com.dalribex.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialOfferActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener
{

	private PullToRefreshView	abPullToRefreshView;
	private ListView			listView;
	private ListD				myListViewAdapter;
	private TextView			no_result;	       //无结果
	private TextView			no_result_action;
	private PopupWindow			pop_activity;
	private View				view_pop;			//详情页动态查看
	private TextView			activity_theme;
	private TextView			activity_date;
	private TextView			activity_content;

	private Button				close;
	/**
	 * One-based page counter: pullNextPage raises it before the request, and a failure lowers it
	 * again, but never below 1.
	 */
	private int					currentPage			= 1;
	private BitmapUtils			bitmapUtils;				// 图片
	private PullDownScrollView	collection_record_noresult; //无结果页面
	/**
	 * Cars parsed from the latest reply, which the two refresh methods read right after parsing.
	 */
	private List<CarList>		newList				= null;
	/**
	 * Set by a pull-down gesture so that pullFristPage skips the loading dialog; nothing in this
	 * class resets it.
	 */
	private boolean				isLoadBySelf		= false;
	/**
	 * Page token from the last parsed reply; for pages after the first it is sent instead of
	 * currentPage when it is not empty.
	 */
	private String				next_page;				   //下一页
	private String				next_other_page;
	/**
	 * List shared with the ListD adapter; it is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<CarList>		list				= new ArrayList<CarList>();

	/**
	 * Maps result codes to UI cleanup: 1 only ends the header animation; -1 dismisses the dialog
	 * and ends both animations; -2 swaps the list for the no-result view; -3 does what -2 does and
	 * also dismisses the dialog.
	 */
	Handler						hander				= new Handler()
														{
															@Override
															public void handleMessage(Message msg)
															{
																if (msg.what == 1)
																{
																	abPullToRefreshView.onHeaderRefreshFinish();
																} else if (msg.what == -2)
																{
																	// 刷新加载异常 无结果页面
																	collection_record_noresult.setVisibility(View.VISIBLE);
																	abPullToRefreshView.setVisibility(View.GONE);
																	abPullToRefreshView.onHeaderRefreshFinish();
																	abPullToRefreshView.onFooterLoadFinish();
																} else if (msg.what == -3)
																{
																	// 刷新加载异常 无结果页面
																	loadDialog.dismiss();
																	collection_record_noresult.setVisibility(View.VISIBLE);
																	abPullToRefreshView.setVisibility(View.GONE);
																	abPullToRefreshView.onHeaderRefreshFinish();
																	abPullToRefreshView.onFooterLoadFinish();
																} else if (msg.what == -1)
																{
																	loadDialog.dismiss();
																	abPullToRefreshView.onHeaderRefreshFinish();
																	abPullToRefreshView.onFooterLoadFinish();
																}
															}
														};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_offer);
		initTitle();
		my_title.setText("活动专区");

		my_title_imgBtn.setVisibility(View.VISIBLE);

		abPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.mPullRefreshView);
		listView = (ListView) this.findViewById(R.id.mListView);

		no_result = (TextView) this.findViewById(R.id.no_result);
		no_result_action = (TextView) this.findViewById(R.id.no_result_action);

		abPullToRefreshView.setPullRefreshEnable(true); //设置下拉刷新有效
		abPullToRefreshView.setLoadMoreEnable(true);

		collection_record_noresult = (PullDownScrollView) findViewById(R.id.specialOffer_record_noresult);//PullDownScrollView
		collection_record_noresult.setRefreshListener(SpecialOfferActivity.this);
		collection_record_noresult.setPullDownElastic(new PullDownElasticImp(SpecialOfferActivity.this));

		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
		abPullToRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);

		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));

		bitmapUtils = ImageLoader.getInstance(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory but
		// dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		myListViewAdapter = new ListD(this, list, bitmapUtils, abPullToRefreshView);
		listView.setAdapter(myListViewAdapter);
		// Pauses image loading while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Skips positions past the end of the data, and opens nothing for a car whose id
				// is the string -10000.
				if (position < list.size() && !"-10000".equals(list.get(position).getId()))
				{
					MobclickAgent.onEvent(context, "Special list");

					Intent intent = new Intent(context, DetailA.class);
					intent.putExtra("um_order_process_count", 2);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
					intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
					context.startActivity(intent);
				}
			}
		});

		// 设置下拉刷新监听
		abPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				// Marks the load as started by the user, so that pullFristPage does not show the
				// loading dialog.
				isLoadBySelf = true;

				pullFristPage();
			}
		});

		// 设置上拉加载更多监听
		abPullToRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener()
		{
			@Override
			public void onFooterLoad(PullToRefreshView view)
			{
				pullNextPage();
			}
		});

		no_result_action.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				NBSEventTrace.onClickEvent(arg0);
				// Resets both application-wide flags to 0 before going back to MainA and finishing
				// this screen.
				BJApplication.getMYIntance().CarFlag = BJApplication.getMYIntance().MainFlag = 0;
				// 跳到首页
				startActivity(new Intent(SpecialOfferActivity.this, MainA.class));
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			}
		});

		// The popup has to exist before the first reply arrives, because onSuccess writes into its
		// text views.
		initPoupWindow();
		pullFristPage();
	}

	private void initPoupWindow()
	{
		view_pop = LayoutInflater.from(this).inflate(R.layout.car_detail_new_dialog_activity, null);

		// Full-screen popup, not focusable and touchable outside; it is built once and reused for
		// every showing.
		pop_activity = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop_activity.setOutsideTouchable(true);
		pop_activity.setAnimationStyle(R.style.c_anim_move_bt);
		pop_activity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		activity_theme = (TextView) view_pop.findViewById(R.id.activity_theme);
		activity_date = (TextView) view_pop.findViewById(R.id.activity_date);
		activity_content = (TextView) view_pop.findViewById(R.id.activity_content);

		close = (Button) view_pop.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				NBSEventTrace.onClickEvent(arg0);
				if (pop_activity.isShowing())
				{
					pop_activity.dismiss();
				}
			}
		});

		my_title_imgBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NBSEventTrace.onClickEvent(v);
				// Shows the popup under the action bar only when it is not already showing, so
				// repeated taps do nothing.
				if (!pop_activity.isShowing())
				{
					pop_activity.showAsDropDown(actionBarRelativeLayout);
				}
			}
		});
	}

	@Override
	public boolean isLogin()
	{
		return false;
	}

	private void pullFristPage()
	{
		// Restarts at page 1; the dialog appears only for loads not started by a pull gesture.
		currentPage = 1;
		if (!isLoadBySelf)
		{
			loadDialog.show();
		}
		getHttpData(currentPage);
	}

	private void pullNextPage()
	{
		// Advances before the request, and a failure steps back again; for example, a failed load
		// of page 3 leaves currentPage at 2, so the next pull-up asks for page 3 again.
		currentPage += 1;
		getHttpData(currentPage);
	}

	private synchronized void getHttpData(final int page)
	{
		try
		{
			RequestParams req = new RequestParams();
			req.put("pageSize", 20);
			// Page 1 sends the number; a later page sends next_page when the last reply supplied
			// one, and otherwise the counter, for example "2".
			if (page == 1)
			{
				req.put("page", page + "");
			} else
			{
				if (StringUtil.isEmpty(next_page))
				{
					req.put("page", page + "");
				} else
				{
					req.put("page", next_page);
				}
			}

			req.put("latY", BJApplication.getMYIntance().speciallatY);
			req.put("lngX", BJApplication.getMYIntance().speciallngX);
			req.put("my_latY", BJApplication.getMYIntance().lat + "");
			req.put("my_lngX", BJApplication.getMYIntance().lon + "");
			// An empty province or city falls back to 北京 and 北京市.
			req.put("province", TextUtils.isEmpty(BJApplication.getMYIntance().specialprovince) ? "北京" : BJApplication.getMYIntance().specialprovince);
			req.put("city", TextUtils.isEmpty(BJApplication.getMYIntance().specialcity) ? "北京市" : BJApplication.getMYIntance().specialcity);
			req.put("address", BJApplication.getMYIntance().specialaddress);

			// 时间参数
			req.put("startDate", BJApplication.getPerferenceUtil().getPerString("startDate", ""));
			req.put("endDate", BJApplication.getPerferenceUtil().getPerString("endDate", ""));
			
			
			// Filters are sent only when the shared myparams map has at least two entries; with
			// one entry or none, no price, brand, series, sort or gearbox keys are added.
			if (BJApplication.getMYIntance().myparams != null && BJApplication.getMYIntance().myparams.size() > 1)
			{
				String temp = BJApplication.getMYIntance().myparams.get("maximumPrice");
				// The choice 不限 is sent as the string 10000 instead of its text.
				if(temp.equals("不限")){
					temp ="10000";
				}
				req.put("minimumPrice", BJApplication.getMYIntance().myparams.get("minimumPrice"));
				req.put("maximumPrice", temp);
				req.put("brandId", BJApplication.getMYIntance().myparams.get("brandId"));
				req.put("seriesId", BJApplication.getMYIntance().myparams.get("seriesId"));
				req.put("sortId", BJApplication.getMYIntance().myparams.get("sortId"));
				
				// A gearboxId of "1" sends an empty gearbox value; any other id is sent unchanged.
				if("1".equals(BJApplication.getMYIntance().myparams.get("gearboxId"))){
					req.put("gearbox","");
				}else{

					req.put("gearbox",BJApplication.getMYIntance().myparams.get("gearboxId"));
				}
			}
			BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Car/ActivityList?", ParamsUtil.getSignParams("get", req), new BaseCallback()
			{
				@Override
				public void onSuccess(String content)
				{
					// Ends the no-result view's pull animation first, whatever the reply holds.
					collection_record_noresult.finishRefresh();
					// When this check returns true the whole reply is ignored, including the
					// dialog dismissal further down.
					if (!ParamsUtil.isLoginByOtherActivityFinish(content, SpecialOfferActivity.this))
					{
						// An empty reply skips parsing and both refresh methods, so the list and
						// the pull animations are left as they were, but the dialog is still
						// dismissed.
						if (!StringUtil.isEmpty(content))
						{
							newList = null;
							try
							{
								JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
								if (jsonObj.has("list"))
								{
									JSONArray array = jsonObj.getJSONArray("list");
									// newList is reset before each reply is read, so a reply
									// without "list" leaves it empty.
									newList = JSON.parseArray(!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array), CarList.class);
								}
								// Keys are read in order: a missing next_page keeps both tokens
								// from the previous reply, and a missing activity_detail still
								// lets the tokens update.
								try
								{
									next_page = jsonObj.getString("next_page");
									next_other_page = jsonObj.getString("next_other_page");

									JSONObject activity_info = jsonObj.getJSONObject("activity_detail");
									activity_theme.setText("活动主题：" + activity_info.getString("title"));
									activity_date.setText("活动时间：" + activity_info.getString("time"));
									activity_content.setText(activity_info.getString("desc"));
								} catch (Exception e)
								{
									// 弹窗内容保持不变
								}
							} catch (Exception e)
							{
								// A parse failure posts -3, which swaps in the no-result view; the
								// refresh below then runs with whatever newList held when parsing
								// stopped.
								hander.sendEmptyMessage(-3);
							}
							// The refresh runs even after a parse failure, and then handles the
							// page as an empty one.
							if (page == 1)
							{
								// page is the value captured when the request was made, so a reply
								// for page 1 replaces the list even if currentPage has changed
								// since.
								pullFristPageRefresh();
							} else
							{
								pullNextPageRefresh();
							}
						}
						loadDialog.dismiss();
					}
				}

				@Override
				public void onFailure(Throwable error, String content)
				{
					collection_record_noresult.finishRefresh();
					// Steps the counter back so the next pull-up asks for the same page; page 1
					// stays at 1.
					if (currentPage > 1)
					{
						currentPage -= 1;
					}
					hander.sendEmptyMessage(-1);
				}
			});
		} catch (Exception e)
		{
			// Building or sending the request threw, so the counter is restored the same way, but
			// no handler code is posted.
			if (currentPage > 1)
			{
				currentPage -= 1;
			}
		}
	}

	public void pullFristPageRefresh()
	{
		// Clears the list before checking the reply; if the network check fails, the list stays
		// empty and neither the list nor the no-result view changes visibility.
		list.clear();
		myListViewAdapter.notifyDataSetChanged();
		if (PublishWiFi.CheckNetworkState(context))
		{
			// A missing or empty first page shows the no-result view through handler code -2.
			if ((newList != null) && (newList.size() != 0))
			{
				collection_record_noresult.setVisibility(View.GONE);
				abPullToRefreshView.setVisibility(View.VISIBLE);
				list.addAll(newList);

				myListViewAdapter.notifyDataSetChanged();
			} else
			{
				hander.sendEmptyMessage(-2);
			}
		}
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}

	public void pullNextPageRefresh()
	{
		// A null or empty page appends nothing; both pull animations end either way.
		if (newList != null)
		{
			if (newList.size() > 0)
			{
				list.addAll(newList);
				myListViewAdapter.notifyDataSetChanged();
			}
		}
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onRefresh(PullDownScrollView view)
	{
		// Pulling down on the no-result view reloads page 1 without the dialog and without
		// touching isLoadBySelf; a non-empty reply hides that view again in pullFristPageRefresh.
		currentPage = 1;
		getHttpData(currentPage);
	}

}
