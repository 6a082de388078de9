/*
 * Shows a paged list of test-drive cars from the server, with pull-down refresh, pull-up load-more
 * and an empty-state view. initView wires the views, image loader, adapter and listeners, then
 * loads page 1. pullFristPage, pullNextPage and onRefresh set currentPage and call getHttpData.
 * Its success callback parses "list.car_list" into newList, then either replaces the adapter's
 * list (page 1) or appends to it. The fields currentPage, newList and list are shared across these
 * steps. Empty, failed or unparsable replies post codes to hander, which toggles the empty-state
 * view and stops the refresh indicators.
 */
package com.dalribex.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestDriveCarActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener
{
	/**
	 * Raised before a load-more request and lowered again when a later page comes back empty or
	 * fails, so the next pull-up asks for the same page again.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Holds the result of the most recent response; it is reset before each reply is read, so a
	 * reply without a "list" key leaves it empty.
	 */
	private List<CarList> newList = null;// 刷新过程中生成的临时list
	private BitmapUtils bitmapUtils;
	private PullToRefreshView abPullToRefreshView;
	private ListView listView;
	private ListD myListViewAdapter;
	private PullDownScrollView collection_record_noresult;// 没有数据
	private TextView no_result, no_result_action;
	/**
	 * Set only by the header pull, so later first-page loads started through pullFristPage skip
	 * the progress dialog; the initial load from initView still shows it.
	 */
	private boolean isLoadBySelf = false;
	/**
	 * The same instance is handed to the adapter, so it is changed in place and must be followed
	 * by notifyDataSetChanged.
	 */
	private List<CarList> list = new ArrayList<CarList>();
	
	/**
	 * Sent as "pageNum" with every request.
	 */
	private String page_num = "20";// 每一页的数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_special_offer);
		initView();
	}
	
	private void initView()
	{
		initTitle();
		my_title.setText("东风日产试驾车");
		abPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		listView = (ListView) findViewById(R.id.mListView);
		collection_record_noresult = (PullDownScrollView) findViewById(R.id.specialOffer_record_noresult);
		collection_record_noresult.setRefreshListener(this);
		collection_record_noresult.setPullDownElastic(new PullDownElasticImp(this));
		no_result = (TextView) findViewById(R.id.no_result);
		no_result_action = (TextView) findViewById(R.id.no_result_action);
		
		bitmapUtils = ImageLoader.getInstance(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);// 加载中显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);// 加载失败显示的图片
		// RGB_565 stores two bytes per pixel and drops alpha, halving memory for loaded images.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		myListViewAdapter = new ListD(this, list, bitmapUtils, abPullToRefreshView);
		listView.setAdapter(myListViewAdapter);
		abPullToRefreshView.setPullRefreshEnable(true);
		abPullToRefreshView.setLoadMoreEnable(true);
		
		AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
		abPullToRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
		// Image loading is paused while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Ignores clicks beyond the loaded items and items whose id is "-10000".
				if (position < list.size() && !"-10000".equals(list.get(position).getId()))
				{
					MobclickAgent.onEvent(context, "Special list");
					Intent intent = new Intent(context, DetailA.class);
					intent.putExtra("um_order_process_count", 2);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("isSearchCar", false);
					intent.putExtra("isFastMeet", false);
					// Coordinates come from the stored "lng"/"lat" preferences, falling back to
					// the application's current lon/lat as strings.
					intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
					intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
					context.startActivity(intent);
				}
			}
		});
		
		abPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				isLoadBySelf = true;
				pullFristPage();
			}
		});
		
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
			public void onClick(View v)
			{
				// Resets both application flags before returning to MainA, then finishes this
				// activity.
				BJApplication.getMYIntance().CarFlag = 0;
				BJApplication.getMYIntance().MainFlag = 0;
				Intent intent = new Intent(TestDriveCarActivity.this, MainA.class);
				startActivity(intent);
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
			}
		});
		pullFristPage();
	}
	
	@Override
	public boolean isLogin()
	{
		return false;
	}
	
	/**
	 * 下拉刷新
	 */
	private void pullFristPage()
	{
		currentPage = 1;
		if (!isLoadBySelf)
		{
			loadDialog.show();// 显示进度框
		}
		getHttpData(currentPage);
	}
	
	/**
	 * 上拉加载更多
	 */
	private void pullNextPage()
	{
		// Only the page number is advanced here; rollback on an empty or failed reply happens in
		// getHttpData.
		currentPage += 1;// 页码加一
		getHttpData(currentPage);
	}
	
	/**
	 * 功能描述：逐个分页加载数据
	 */
	private synchronized void getHttpData(final int page)
	{
		// The "p" parameter reads the field currentPage, while the captured page argument decides
		// in the callback whether the reply is treated as a first page. synchronized only covers
		// building and sending the request; replies arrive later through the callback.
		try
		{
			RequestParams req = new RequestParams();
			req.put("p", currentPage);
			req.put("pageNum", page_num);
			req.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
			req.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
			
			BJApplication.getHttpClientProcessor().get(context, Constants.INTER + "Car/getTestDrive?", ParamsUtil.getParams(req), new BaseCallback()
			{
				@Override
				public void onSuccess(String content)
				{
					// 刷新数据完成
					collection_record_noresult.finishRefresh();
					// 未被要求重新登录时才处理结果
					if(!ParamsUtil.isLoginByOtherActivityFinish(content,TestDriveCarActivity.this))
					{
						// 如果返回有内容数据
						if (!StringUtil.isEmpty(content))
						{
							newList = null;
							try
							{
								JSONObject resultJson = new JSONObject(content);
								if (resultJson.has("list"))
								{
									JSONObject jsonList = resultJson.optJSONObject("list");
									JSONArray array = jsonList.optJSONArray("car_list");
									// Each element of "car_list" is mapped to a CarList. If "list"
									// exists but has no "car_list", array is null and the
									// resulting exception goes to the catch below.
									newList = JSON.parseArray(array.toString(), CarList.class);
								}
							} catch (Exception e)
							{
								// A parse failure shows the "no cars" state but still falls
								// through below, so the page is handled as an empty one.
								hander.sendEmptyMessage(-3);
							}
							/*******************************************
							 * 如果在上一页能取到数据,下一页没有取到数据,则上一页与下一页相同, 所以需要减一,以免出现重复的栏目数据
							 *******************************************/
							if ((newList == null || newList.size() == 0) && currentPage > 1)
							{
								// Example: pullNextPage moves currentPage from 2 to 3; page 3
								// comes back empty, so currentPage returns to 2 and the next
								// pull-up requests page 3 again.
								currentPage--;
							}
							
							// Compares the page captured when the request was sent, not the
							// possibly rolled-back currentPage.
							if ((page == 1))// 第一页数据处理
							{
								pullFristPageRefresh();
								
							} else
							// 非第一页数据处理
							{
								pullNextPageRefresh();
							}
						}
						// Reached for empty and non-empty content alike, but skipped when the
						// reply asks for a new login.
						loadDialog.dismiss();// 隐藏进度框
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content)
				{
					// 刷新数据完成
					collection_record_noresult.finishRefresh();
					abPullToRefreshView.onHeaderRefreshFinish();
					abPullToRefreshView.onFooterLoadFinish();
					/*********** 上拉失败，页码回退 ***********/
					if (currentPage > 1)
					{
						// Undoes the increment from pullNextPage so a retry requests the same
						// page; page 1 is never lowered below 1.
						currentPage--;
					}
					hander.sendEmptyMessage(-1);// 发送错误消息
				}
			});
		} catch (Exception e)
		{
			// A failure while building or sending the request rolls the page back the same way as
			// a failed reply.
			if (currentPage > 1)
			{
				currentPage--;
			}
		}
	}
	
	/**
	 * 下拉刷新
	 */
	public void pullFristPageRefresh()
	{
		// The list is cleared before the network check, so a refresh while the check fails leaves
		// the list empty without posting the empty-state message.
		list.clear();// 刷新时，清除集合中的所有数据
		myListViewAdapter.notifyDataSetChanged();
		if (PublishWiFi.CheckNetworkState(context))
		{
			if (newList != null && newList.size() != 0)
			{
				collection_record_noresult.setVisibility(View.GONE);// 隐藏没有加载数据
				// 的布局
				abPullToRefreshView.setVisibility(View.VISIBLE);
				list.addAll(newList);
				myListViewAdapter.notifyDataSetChanged();
			} else // 没有新数据的情况提示
			{
				// Code -2 shows the empty-state view in place of the list.
				hander.sendEmptyMessage(-2);// 发送错误消息
			}
		}
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}
	
	/**
	 * 上拉加载更多
	 */
	public void pullNextPageRefresh()
	{
		// An empty later page adds nothing, but both refresh indicators are still stopped.
		if (newList != null && newList.size() > 0)
		{
			list.addAll(newList);
			myListViewAdapter.notifyDataSetChanged();
		}
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}
	
	/**
	 * Created in a field initializer during activity construction, so it is bound to that thread's
	 * looper. Code 1 stops the header, -2 and -3 show the empty state with different texts, and -1
	 * only dismisses the dialog.
	 */
	Handler hander = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{// 数据显示完毕

				abPullToRefreshView.onHeaderRefreshFinish();
			} else if (msg.what == -2)
			{// 没得到数据的消息

				collection_record_noresult.setVisibility(View.VISIBLE);
				no_result.setText("哎哟！当前区域试驾车的车辆，看看其他车吧！");
				// 没数据时隐藏
				abPullToRefreshView.setVisibility(View.GONE);
				abPullToRefreshView.onHeaderRefreshFinish();
				abPullToRefreshView.onFooterLoadFinish();
			} else if (msg.what == -3)
			{
				// Dismisses the dialog here because the parse-failure path posts -3 from inside
				// the reply handling.
				loadDialog.dismiss();
				collection_record_noresult.setVisibility(View.VISIBLE);
				no_result.setText("哎哟！当前区域没有试驾车的车辆，看看其他车吧！");
				// 没数据时隐藏
				abPullToRefreshView.setVisibility(View.GONE);
				abPullToRefreshView.onHeaderRefreshFinish();
				abPullToRefreshView.onFooterLoadFinish();
			} else if (msg.what == -1)
			{// 数据添加错误提示

				loadDialog.dismiss();
			}
		}
	};
	
	@Override
	public void onRefresh(PullDownScrollView view)
	{
		// Pull on the empty-state view reloads page 1 without the progress dialog; the reply's
		// finishRefresh call ends this pull.
		currentPage = 1;// 页码置一
		getHttpData(currentPage); // 刷新数据
	}
}
