/*
 * Shows cars from the store list endpoint in a paged, pull-to-refresh list and lets each car be
 * switched between rentable and not rentable. initView connects the pull header to startFirstPage
 * and the footer to the next page, and resume also calls startFirstPage, so every return to the
 * screen clears manageList and fetches page one. getMyTripList appends each page to manageList,
 * which the inner adapter reads directly. A tap on a row's switch area calls postCarState, which
 * reloads from page one when the server accepts the change.
 */
package com.dalribex.activity.common.car;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.Json2Util;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.InterceptLinearLayout;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.UISwitchButton;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class CarShopManageActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener,
		PullDownScrollView.PullRefreshListener,TraceFieldInterface {
	private Context mContext;
	
	@IocView(id = R.id.mytripList)
	private ListView mListView;
	
	@IocView(id = R.id.londingView_rl)
	private MLoadingView londingView_rl;
	@IocView(id = R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	/**
	 * Created on the first non-empty page; after that, new rows are shown through
	 * notifyDataSetChanged.
	 */
	private CarShopManageAdapter mAdapter;
	/**
	 * One-based page sent to the server; it is raised before a footer load and lowered again when
	 * that load is empty or fails.
	 */
	private int currentPage = 1;
	private final int pagelimit = 20;
	
	private Dialog dialog;
	private UISwitchButton beta_sb;
	
	/**
	 * Holds the most recently parsed reply; only its list is copied into manageList.
	 */
	private ShopManageModel objects = new ShopManageModel();
	/**
	 * Every row loaded since the last startFirstPage, in server order; the adapter's count and
	 * items come from here.
	 */
	private ArrayList<ShopManageModel.List> manageList=new ArrayList<ShopManageModel.List>();

	@Override
	public int bindLayout() {
		return R.layout.carshop_manage_activity;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("交易管理");
		mContext = this;
		
		this.londingView_rl = (MLoadingView) view.findViewById(R.id.londingView_rl);
		this.londingView_rl.setLoadAgainStr("重新加载信息");
		this.londingView_rl.setAgainInter(new MLoadingView.againInter() {
			@Override
			public void againHttp(int flag) {
				// Retry from the loading view restarts at page one through startFirstPage, which
				// clears the rows already shown before the reply is appended.
				startFirstPage();
			}
		});
		mListView.setOnItemClickListener(this);
		mPullRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		// 默认打开
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		// 设置下拉动画
		AnimationDrawable drawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_refresh);
		mPullRefreshView.getHeaderView().setAnimationDrawable(drawable);
		// 设置底部动画
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// 下拉刷新监听
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				startFirstPage();
			}
		});
		// 上拉刷新监听
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				// Advancing the page before the request means a failed or empty reply must undo
				// it, which getMyTripList does while the page is above one.
				currentPage++;
				getMyTripList();
			}
		});
	}

	
	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context context) {
		
	}
	
	@Override
	public void resume(Context mContext) {
		// Each resume discards the loaded rows, so a status change made elsewhere shows after
		// returning.
		startFirstPage();
	}
	

	@Override
	public void destroy(Context mContext) {
		
	}
	
	/**
	 * 获取车辆列表
	 */
	private void getMyTripList() {
		// The loading dialog stays up until either callback dismisses it; the request is handed to
		// the dialog through setRequest.
		this.loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("page", currentPage);
		params.put("pagelimit", pagelimit);
		// The query goes through ParamsUtil.getSignParams with the "get" mode before being sent.
		String url = Constants.INTER + "PublishStore/GetStoreList?";
		this.loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

			@Override
			public void onSuccess(String str) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				londingView_rl.setVisibility(View.GONE);
				// When ParamsUtil.isLoginByOtherActivity returns true for the reply, parsing is
				// skipped, but the refresh views are still finished below.
				if (!ParamsUtil.isLoginByOtherActivity(str,CarShopManageActivity.this)) {
					objects = (ShopManageModel) Json2Util.parserJson2Object(str,ShopManageModel.class);
					// Only status "1" counts as success; any other status shows the server's info
					// text.
					if ("1".equals(objects.status)) {
						if (objects.list != null && objects.list.size() > 0) {
							manageList.addAll(objects.list);
							// The adapter is set once and then notified, so the list is extended
							// in place and keeps its scroll position.
							if (mAdapter == null) {
								mAdapter = new CarShopManageAdapter(CarShopManageActivity.this);
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}else {
							// An empty page means there is nothing more, so the counter steps
							// back: if page 3 comes back empty, currentPage returns to 2 and the
							// next pull-up asks for 3 again.
							if (currentPage > 1) {
								currentPage--;
							}
						}
					}else{
						if (currentPage > 1) {
							currentPage--;
						}
						// An exception from the toast is ignored so the refresh views are still
						// finished.
						try {
							ToastUtil.showCentertoast(CarShopManageActivity.this, objects.info);
						} catch (Exception e) {
						}
					}
				}
				// Both finishers run, because the same callback serves a header refresh, a footer
				// load and a plain startFirstPage.
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// Page one is never lowered, so a failed first load retries page one.
				if (currentPage > 1) {
					currentPage--;
				}
				ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				// Showing the loading view exposes its retry action, which reloads from page one.
				londingView_rl.setVisibility(View.VISIBLE);
			}
		}));
	}
	/**
	 * 提交车辆状态更改
	 */
	private void postCarState(String pushlishid,int rentStatus) {
		// Sends the new sale status for one car, then shows the server's info text as a toast.
		this.loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("rentId", pushlishid);
		// Callers pass 0 to make a rentable car unavailable and 1 to make it available again.
		params.put("sellStatus", rentStatus);
		String url = Constants.INTER + "PublishStore/SetSellStatus?";
		this.loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(mContext, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {

			@Override
			public void onSuccess(String str) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				londingView_rl.setVisibility(View.GONE);
				if (!ParamsUtil.isLoginByOtherActivity(str,CarShopManageActivity.this)) {
					try {
						// A reply that is not JSON falls to the catch, which shows a generic
						// server error toast; the list is reloaded in either case.
						JSONObject json = NBSJSONObjectInstrumentation.init(str);
						ToastUtil.showCentertoast(CarShopManageActivity.this, json.optString("info"));
					} catch (Exception e) {
						ToastUtil.showCentertoast(CarShopManageActivity.this, "服务器返回错误");
					}
					// Reloading from page one brings back the server's view of every switch rather
					// than changing one row locally.
					startFirstPage();	
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
				// Failure leaves the list as it was; the retry on the loading view reloads the
				// list but does not resend the status change.
				londingView_rl.setVisibility(View.VISIBLE);
			}
		}));
	}
	
	
	@Override
	public void onRefresh(PullDownScrollView view) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Subtracting the header count turns the list position into an index into manageList.
		position = position - this.mListView.getHeaderViewsCount();
		if (position < this.manageList.size()) {
			ViewHolder holder = (ViewHolder) view.getTag();
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	
	
	private class CarShopManageAdapter extends BaseAdapter {
		
		private Context ctx;
		
		public CarShopManageAdapter(Context ctx) {
			this.ctx = ctx;
		}
		
		@Override
		public int getCount() {
			// A null list is reported as empty rather than failing.
			return CarShopManageActivity.this.manageList != null ? CarShopManageActivity.this.manageList.size() : 0;
		}
		
		@Override
		public Object getItem( int position) {
			return CarShopManageActivity.this.manageList.get(position);
		}
		
		@Override
		public long getItemId( int position) {
			return position;
		}
		
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, so every field set below must be set on each call or it keeps the
			// previous row's value.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.ctx).inflate(R.layout.carshop_manage_list_item, null);
				holder = new ViewHolder();
				holder.car_list_item_img = (ImageView) convertView.findViewById(R.id.car_list_item_img);
				holder.car_list_item_title_txt = (TextView) convertView.findViewById(R.id.car_list_item_title_txt);
				holder.car_list_item_title_year = (TextView) convertView.findViewById(R.id.car_list_item_title_year);
				holder.car_list_item_ATMT = (ImageView) convertView.findViewById(R.id.car_list_item_ATMT);
				holder.car_list_item_renttime = (TextView) convertView.findViewById(R.id.car_list_item_renttime);
				holder.beta_sb_ll = (InterceptLinearLayout) convertView.findViewById(R.id.beta_sb_ll);
				holder.beta_sb = (UISwitchButton) convertView.findViewById(R.id.beta_sb);
				holder.beta_sb_txt = (TextView) convertView.findViewById(R.id.beta_sb_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ShopManageModel.List item = CarShopManageActivity.this.manageList.get(position);
			// The switch is tagged with its row position for this binding.
			holder.beta_sb.setTag(position);
			// A rent_status of "1" shows the switch on with "可租"; any other value shows it off
			// with "不可租".
			if (item.rent_status.equals("1")) {
				holder.beta_sb.setChecked(true);
				holder.beta_sb_txt.setText("可租");
			}else {
				holder.beta_sb.setChecked(false);
				holder.beta_sb_txt.setText("不可租");
			}
			
			holder.car_list_item_title_txt.setText(item.car_name);
			/*图片加载*/
			AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(item.picture_url, holder.car_list_item_img);
			/*汽车变速箱类型设置*/
			if (item.car_type !=4) {
				if (item.car_type == 3) {
					holder.car_list_item_ATMT.setImageResource(R.drawable.car_list_item_at);
				}else if (item.car_type == 2) {
					holder.car_list_item_ATMT.setImageResource(R.drawable.car_list_item_mt);
				}else if (item.car_type == 1) {
					holder.car_list_item_ATMT.setImageResource(R.drawable.car_list_item_dian);
				}
			}
			/*汽车租金设置*/
			SpannableStringBuilder builder = new SpannableStringBuilder("\u00A5");
			for (int i = 0; i < item.charge_desc.size(); i++) {
				if (i > 0) {
					builder.append("+");
				}
				if (!StringUtil.isEmpty(item.charge_desc.get(i).unit_price)) {
					SpannableString WordtoSpan = new SpannableString(item.charge_desc.get(i).unit_price);
					final int count = item.charge_desc.get(i).unit_price.length();
					WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7722")), 0, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(CarShopManageActivity.this.context, 16.0F)), 0, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(WordtoSpan);
				}
				// The slash is appended even when the unit price is empty, so a part with only a
				// unit reads "/unit".
				builder.append("/");
				if (!StringUtil.isEmpty(item.charge_desc.get(i).unit)) {
					builder.append(item.charge_desc.get(i).unit);
				}
			}
			holder.car_list_item_renttime.setText(builder);
			
			
			// The listener is attached to the row's surrounding layout, and item is captured at
			// bind time, so a tap acts on the car this row last showed.
			holder.beta_sb_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// choose is the status before the change, and the request sends its opposite.
					final boolean choose = "1".equals(item.rent_status);
					if (choose) { // 如果原来是可租的需要显示对话框
						// Only turning a car off asks first, with a warning that a car set as not
						// rentable cannot be found by search; turning it on posts at once.
						CarShopManageActivity.this.dialog = MyTools.showTitleDialogOrange(CarShopManageActivity.this, "提示", "取消", "确定", "设置为不可租后无法被搜索到", new View.OnClickListener() {
							@Override
							public void onClick( View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								dialog.dismiss();
								NBSEventTraceEngine.onClickEventExit();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick( View v) {
								// Inside this branch choose is always true, so the request below
								// always sends 0.
								NBSEventTraceEngine.onClickEventEnter(v, this);
								dialog.dismiss();
								// 提交全新状态
								postCarState(item.rent_content_id,(choose?0:1));
								NBSEventTraceEngine.onClickEventExit();
							}
						}, true);
						CarShopManageActivity.this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss( DialogInterface dialog) {
							}
						});
					} else {
						// Reached only when the car is not rentable, so this always sends 1.
						postCarState(item.rent_content_id,(choose?0:1));
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches a row's child views on the row's tag so a recycled row skips the findViewById calls.
	 */
	static class ViewHolder {
		ImageView car_list_item_img;
		TextView car_list_item_title_txt;
		TextView car_list_item_title_year;
		ImageView car_list_item_ATMT;
		TextView car_list_item_renttime;
		InterceptLinearLayout beta_sb_ll;
		UISwitchButton beta_sb;
		TextView beta_sb_txt;
	}
	
	/**
	 * Filled by Json2Util from the list reply; status, info and list are read in getMyTripList.
	 */
	private class ShopManageModel implements Serializable {

		public String status;
		public String info;
		public ArrayList<List> list = new ArrayList<List>();

		private class List implements Serializable {
			public String rent_content_id;
			public String rent_status;
			public int car_type; //4,3,2,1
			public String car_name;
			public String picture_url;
			/**
			 * The price parts the adapter joins with "+"; the field starts as an empty list.
			 */
			public ArrayList<Charge_desc> charge_desc = new ArrayList<Charge_desc>();
		}

		private class Charge_desc implements Serializable {
			public String unit_price;
			public String unit;
		}
	}
	
	
	/**
	 * Resets to page one and empties the shown list before the request, so the new first page is
	 * not appended after old rows.
	 */
	private void startFirstPage() {
		currentPage = 1;
		if (this.manageList != null) {
			this.manageList.clear();
		}
		if (this.mAdapter != null) {
			this.mAdapter.notifyDataSetChanged();
		}
		this.getMyTripList();
	}
	
	/** star代码 **/
	@Override
	public void onPostCreate( Bundle savedInstanceState) {
		// These lifecycle overrides each report the event to the tracing engine under the class's
		// simple name, then call the superclass.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
	}
	/** end代码 **/

	
}
