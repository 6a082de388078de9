/*
 * Shows a paged list of ride requests from the PublishCarPool/OwnerSearch endpoint, filtered by a
 * tab type and a sort type. The user can open one request in a detail page or go on to publish a
 * trip. Every load goes through httpDate1, which reads the shared fields currentPage, tabType,
 * sortType and FALGMORE. A Flag of 0 replaces mData and a Flag of 1 appends to it. Pull to
 * refresh, load more, the empty-view pull, the sort popup, the radio group and any activity result
 * all call it. Each onResume calls getUserInfo to set click, which decides whether the release
 * layout opens trip publishing or shows a limit prompt.
 */
package com.dalribex.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.OrderSearchAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.OrderSearch;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the sort label, its own item listener for the popup
 * sort list and the refresh listener of the empty view. The main list uses a separate anonymous
 * item listener.
 */
@NBSInstrumented
public class CarOwnerActivity extends AbstractBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener,
		TraceFieldInterface {

	private ListView mListView = null;
	/**
	 * The adapter holds this same list, so it is only changed in place and then followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<OrderSearch> mData = new ArrayList<OrderSearch>();
	private OrderSearchAdapter mAdapter;
	private PullToRefreshView mPullRefreshView;// 下拉刷新和上拉加载更多控件
	private Context mContext;
	/**
	 * Sent as "page" with a fixed pageSize of 10, so page 3 asks for rows 21 to 30.
	 */
	private int currentPage = 1;// 起始页值
	/**
	 * 0 means replace the list and 1 means append. httpDate1 receives it as a parameter of the
	 * same name, and its callbacks read that captured parameter, not this field.
	 */
	private int Flag = 0;
	/**
	 * True after a load-more returned no rows. While it is set the page is neither advanced nor
	 * rolled back.
	 */
	private boolean FALGMORE = false;

	private RadioGroup orderGroup;
	private RadioButton orderRBtn1, orderRBtn2, orderRBtn3;

	private PullDownScrollView record_noresult;// 列表为空显示此界面

	private PopupWindow mPop;
	private SortAdapter sortAdapter;
	private ListView mPopuList;

	private View sortLayout;
	private TextView sortTxt;
	private View layout;
	/**
	 * "1", "2" or "3", taken from the caller's viewId or from the radio buttons, and sent as
	 * tabType.
	 */
	private String tabType = "1";
	private String sortType = "1";

	/**
	 * True only when the last successful getUserInfo reported line_count "2"; it stays false until
	 * then.
	 */
	private boolean click;

	private String line_count;

	private int viewId = 0;

	@Override
	public int bindLayout() {
		return R.layout.activity_carpool_owner;
	}

	@Override
	public void initView(View view) {
		// initTitle must run before my_title and my_title_right are used below.
		initTitle();
		mContext = this;
		// This must run before any request, because every success callback calls
		// record_noresult.finishRefresh.
		bindListEmptyView();
		my_title.setText("待抢订单");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("计价说明");
		my_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The pricing page URL is read from preferences, with null as the default when it
				// was never stored.
				String des_price = BJApplication.getPerferenceUtil().getNokeyString(
						"price_des", null);
				SystemUtils.startActivityH5Url(CarOwnerActivity.this, des_price);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		sortLayout = findViewById(R.id.sortLayout);
		layout = findViewById(R.id.release_routelayout);
		orderGroup = (RadioGroup) findViewById(R.id.orderGroup);
		orderRBtn1 = (RadioButton) findViewById(R.id.orderRBtn1);
		orderRBtn2 = (RadioButton) findViewById(R.id.orderRBtn2);
		orderRBtn3 = (RadioButton) findViewById(R.id.orderRBtn3);

		Bundle bundle = getIntent().getExtras();
		// topFucBtn2 gives tabType "2" and topFucBtn3 gives "3". Any other viewId keeps "1", and
		// with no extras the title stays without a suffix.
		if (bundle != null && bundle.containsKey("viewId")) {
			viewId = bundle.getInt("viewId");// 获取前一页面传递过来的参数
			switch (viewId) {
			case R.id.topFucBtn2:
				tabType = "2";
				orderRBtn2.setChecked(true);
				my_title.setText("待抢订单-跨城");
				break;

			case R.id.topFucBtn3:
				tabType = "3";
				orderRBtn3.setChecked(true);
				my_title.setText("待抢订单-附近");
				break;
			default:
				my_title.setText("待抢订单-顺路");
				break;
			}
		}
		// The popup's list is built now, but the PopupWindow itself is only created on the first
		// sort click.
		mPopuList = new ListView(mContext);// 弹出框列表布局
		mPopuList.setDividerHeight(0);
		mPopuList.setOnItemClickListener(this);
		sortAdapter = new SortAdapter();
		mPopuList.setAdapter(sortAdapter);
		sortTxt = (TextView) findViewById(R.id.sortTxt);
		mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.ListView);
		sortTxt.setOnClickListener(this);
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		// 刷新动画中的图片
		AnimationDrawable ad = (AnimationDrawable) mContext.getResources()
				.getDrawable(R.drawable.anim_refresh);
		mPullRefreshView.getHeaderView().setAnimationDrawable(ad);
		// 更多加载动画
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAdapter = new OrderSearchAdapter(mContext, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(arg1, position, this);
				Intent intent = new Intent(mContext, OwnerCarPoolDetailActivity.class);
				// The clicked position indexes mData directly, and the id stored there is sent as
				// carPoolId.
				intent.putExtra("carPoolId", mData.get(position).getRenter_request_id());
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView arg0) {
				currentPage = 1;
				Flag = 0;
				httpDate1(Flag,"0");
				FALGMORE = false;
			}

		});
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(PullToRefreshView arg0) {
				// FALGMORE is set once a "load more" returns an empty list; from then on the page
				// number stays put, so each further pull re-asks for that same page instead of
				// skipping past the end. A header refresh, a sort change or a return resets the flag.
				if (!FALGMORE)
					currentPage += 1;
				Flag = 1;
				httpDate1(Flag,"0");

			}
		});
		// No listener is attached yet, so this check fires no request and does not touch tabType;
		// a tabType of "2" from the intent is kept. The group is then hidden.
		orderRBtn1.setChecked(true);
		orderGroup.setOnCheckedChangeListener(new RadioGroupListener());
		orderGroup.setVisibility(View.GONE);
		// The dialog is dismissed by the first request's callbacks.
		loadDialog.show();
		currentPage = 1;
		Flag = 0;
		httpDate1(Flag,"0");
	}

	/*
	 * 页面返回后刷新列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// This runs for any request and result code, and always reloads page 1 as a replacement.
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Reloads with Flag 0 from page 1, replacing the list.
		currentPage = 1;
		FALGMORE = false;
		httpDate1(0,"0");
	}

	private void httpDate1(final int Flag, String status) {
		// The trailing status argument is not put into the request. The parameters are signed by
		// ParamsUtil.getSignParams, and the request is handed to loadDialog.
		RequestParams params = new RequestParams();
		params.put("page", "" + currentPage);
		params.put("pageSize", "10");
		params.put("tabType", tabType);
		params.put("province", BJApplication.getMYIntance().specialprovince);
		params.put("city", BJApplication.getMYIntance().specialcity);
		// 排序1：默认排序；2：出发时间最早；3;离我最近
		params.put("sortType", sortType);
		String url = Constants.INTER + "PublishCarPool/OwnerSearch?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(this, url, ParamsUtil.getSignParams("get", params), 
					new BaseCallback() {

					@Override
					public void onSuccess(String arg0) {
						// The empty-view spinner is stopped first, whatever the outcome.
						record_noresult.finishRefresh();// 下拉刷新旋转隐藏
						try {
							JSONObject jSon = NBSJSONObjectInstrumentation.init(arg0);
							if (jSon.getInt("status") == 1) {
								// The list is cleared only after a status of 1 arrives, so a
								// failed refresh leaves the old rows visible.
								if (Flag == 0) {
									mData.clear();
								}
								// A missing "list" gives null here; the length call then throws
								// into the catch below, which shows the parse error toast.
								JSONArray jsonAry = jSon.optJSONArray("list");
								if (jsonAry.length() > 0) {
									List<OrderSearch> lists = new ArrayList<OrderSearch>();
									for (int i = 0; i < jsonAry.length(); i++) {
										JSONObject obj = jsonAry.getJSONObject(i);
										OrderSearch orderSearch = new OrderSearch();
										// Every field is read with optString, so an absent key
										// becomes an empty string rather than an error.
										orderSearch.setRenter_request_id(obj
												.optString("renter_request_id"));
										orderSearch.setFrom_address(obj
												.optString("from_address"));
										orderSearch.setFrom_gis_lat(obj
												.optString("from_gis_lat"));
										orderSearch.setFrom_gis_lng(obj
												.optString("from_gis_lng"));
										orderSearch.setTo_address(obj
												.optString("to_address"));
										orderSearch.setTo_gis_lat(obj.optString("to_gis_lat"));
										orderSearch.setTo_gis_lng(obj.optString("to_gis_lng"));
										orderSearch.setAttach_person_num(obj
												.optString("attach_person_num"));
										orderSearch.setBegin_date(obj.optString("begin_date"));
										orderSearch.setBegin_date_range(obj
												.optString("begin_date_range"));
										orderSearch.setRenter_uid(obj.optString("renter_uid"));
										orderSearch.setRenter_name(obj.optString("renter_name"));
										orderSearch.setRenter_mobile(obj
												.optString("renter_mobile"));
										orderSearch.setRenter_avatar(obj
												.optString("renter_avatar"));
										orderSearch.setRenter_sex(obj.optString("renter_sex"));
										orderSearch.setRenter_drive_verify_status(obj
												.optString("renter_drive_verify_status"));
										orderSearch.setRenter_identity_verify_status(obj
												.optString("renter_identity_verify_status"));
										orderSearch.setPrice(obj.optString("price"));
										orderSearch.setDistance(obj.optString("distance"));
										orderSearch.setGearbox(obj.optString("gearbox"));
										orderSearch.setAdd_price(obj.optString("add_price"));
										lists.add(orderSearch);
									}
									// A whole page is added at once and the list is redrawn once.
									// The empty view is hidden and the sort bar shown.
									mData.addAll(lists);
									mAdapter.notifyDataSetChanged();
									record_noresult.setVisibility(View.GONE);
									sortLayout.setVisibility(View.VISIBLE);
								} else {
									// With no rows, a refresh has already cleared mData, so the
									// empty view replaces the list. A load-more keeps the rows and
									// sets FALGMORE instead.
									if (Flag == 0) {
										mAdapter.notifyDataSetChanged();
										record_noresult
												.setVisibility(View.VISIBLE);
										sortLayout.setVisibility(View.GONE);
									} else {
										ToastUtil.showBottomtoast(mContext,
												"已是最新数据");
										FALGMORE = true;
									}
								}
							} else {
								ToastUtil.showBottomtoast(mContext,
										jSon.getString("info"));
								// The footer advanced the page before sending, so a refused
								// load-more undoes that and the next pull asks for the same page
								// again. For example, a failed request for page 3 sets currentPage
								// back to 2, and the next pull requests 3 again.
								if (Flag == 1 && !FALGMORE && currentPage > 1)
									currentPage -= 1;
							}
						} catch (Exception e) {
							if (Flag == 1 && !FALGMORE && currentPage > 1)
								currentPage -= 1;
							ToastUtil.showBottomtoast(mContext, "解析错误");
						}
						// Both indicators are finished because this callback cannot tell whether
						// the header or the footer started the request.
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (Flag == 1 && !FALGMORE && currentPage > 1)
							currentPage -= 1;
						// The empty view is shown even when rows from earlier pages are still in
						// mData.
						record_noresult.setVisibility(View.VISIBLE);
						sortLayout.setVisibility(View.GONE);
						record_noresult.finishRefresh();// 下拉刷新旋转隐藏
						if (loadDialog.isShowing())
							loadDialog.dismiss();
						mPullRefreshView.onHeaderRefreshFinish();
						mPullRefreshView.onFooterLoadFinish();
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
					}
				}));
	}

	private void bindListEmptyView() {
		record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);

		// A pull on the empty view arrives at onRefresh in this class.
		record_noresult.setRefreshListener(this);
		PullDownElasticImp elasticImp = new PullDownElasticImp(mContext);
		record_noresult.setPullDownElastic(elasticImp);
	}

	private final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than the two checked buttons falls back to tabType "1". The reload is a
			// replacement but keeps the current page number.
			if (checkedId == R.id.orderRBtn3) {
				tabType = "3";
			} else if (checkedId == R.id.orderRBtn2) {
				tabType = "2";
			} else {
				tabType = "1";
			}
			
			httpDate1(0,"0");
		}

	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void doConnect(Context mContext) {
	}

	@Override
	public void resume(Context mContext) {
	}

	@Override
	public void destroy(Context mContext) {
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.sortTxt:
			// The popup is created lazily, and each further click toggles it between shown and
			// dismissed.
			if (null == mPop)
				initPop();
			if (!mPop.isShowing())
				mPop.showAsDropDown(sortTxt, 0, 0);
			else
				mPop.dismiss();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void initPop() {
		// The popup is focusable and has a background drawable; with both set, Android dismisses
		// it on an outside touch or a back press.
		mPop = new PopupWindow(mPopuList, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The position indexes mList in the order the constructor filled it. Position 2, for
		// example, gives the title "离我最近" and sortType "3".
		String str = sortAdapter.mList.get(position).getTitle();
		sortTxt.setText(str);
		mPop.dismiss();
		sortType = sortAdapter.mList.get(position).getValue();
		// A new sort starts again at page 1, clears the end-of-list flag and replaces the list.
		currentPage = 1;
		FALGMORE = false;
		httpDate1(0,"0");
		NBSEventTraceEngine.onItemClickExit();
	}

	class SortAdapter extends BaseAdapter {
		/**
		 * Three fixed options, each pairing the label shown with the sortType value sent to the
		 * server.
		 */
		List<SortBean> mList = new ArrayList<SortBean>();

		public SortAdapter() {
			mList.add(new SortBean("智能排序", "1"));
			mList.add(new SortBean("出发时间最早", "2"));
			mList.add(new SortBean("离我最近", "3"));
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the SortBean, so callers read mList directly.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and reused, with the text view cached in the tag so
			// findViewById runs only for new rows.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_list_sort, null);
				holder = new ViewHolder();
				holder.mText = (TextView) convertView
						.findViewById(R.id.sortItemTxt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mText.setText(mList.get(position).getTitle());
			return convertView;
		}
	}

	class ViewHolder {
		TextView mText;
	}

	class SortBean {
		private String title;
		private String value;

		public SortBean(String title, String value) {
			this.title = title;
			this.value = value;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// This is called from a pull on the empty view. It restarts at page 1 as a replacement but
		// leaves FALGMORE unchanged.
		currentPage = 1;
		Flag = 0;
		httpDate1(Flag,"0");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 网络加载用户信息，获得已发布的线路条数，据其设置对应状态防止重复发布
		getUserInfo();
		layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// This reads click as last set by getUserInfo. Before that reply arrives
						// it is false, so publishing opens.
						if (click) {

							showPrompt( "车主：您已发过2条路线，若再增加，请先返回到上一页" +
									"在『已发布的路线』进行删除或修改。");
						} else {
							// 进入发布计划界面
							startActivity(new Intent(mContext,
									ReleaseTripActivity.class));
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}
	
	
	/*
	 * 用以判断车主能否发布路线；限制最多只能发布两条
	 * 以及已发布的路线条数*/
	private void getUserInfo() {
		RequestParams params = new RequestParams();
		// roleType 2 is the only parameter. Like the list request, this one is handed to
		// loadDialog.
		params.put("roleType", 2);
		String url = Constants.INTER + "TradeCarPool/GetUserRole?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(mContext, url, ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String str) {
								if (!StringUtil.isEmpty(str)) {
									try {
										JSONObject jSonObj = NBSJSONObjectInstrumentation.init(
												str);
										if (jSonObj.getInt("status") == 1) {

											line_count = jSonObj.optString("line_count");

											// Only the exact string "2" blocks publishing; any
											// other value clears click. A status other than 1
											// leaves click as it was.
											if (line_count.equals("2"))
												click = true;
											else
												click = false;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								// On failure click keeps its previous value, and only a toast is
								// shown.
								ToastUtil.showBottomtoast(mContext,
										"宝亲!您的网络不给力哦");
							}

						}));
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle override reports the event to the NBS agent by class simple name before
		// calling the superclass.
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

}
