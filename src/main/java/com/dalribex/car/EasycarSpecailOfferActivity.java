/*
 * Shows a paged car list for the corporation id passed in the intent, fetched from the car/search
 * endpoint with pageNum 20. initView wires the adapter, the pull-to-refresh header and footer and
 * an empty-state pull-down view, then loads page one. getHttpData posts the query, builds newList
 * from the response and hands it either to pullFristPageRefresh, which replaces list, or to
 * pullNextPageRefresh, which appends to it; both prune repeats through checkRepeat. currentPage is
 * advanced before a request and stepped back when it fails or returns nothing, so the next footer
 * load asks for the same page again.
 */
package com.dalribex.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalribex.BaseActivity;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.model.SearchCarListResult;
import com.dalribex.model.SearchCarResult;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishWiFi;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EasycarSpecailOfferActivity extends BaseActivity implements
		PullDownScrollView.PullRefreshListener {
	private ListView listView;
	private PullToRefreshView abPullToRefreshView;
	private BitmapUtils bitmapUtils;
	private ListD myListViewAdapter;
	private TextView no_result, no_result_action;
	/**
	 * One-based page last requested; the request body reads this field.
	 */
	private int currentPage = 1;
	/**
	 * Rows parsed from the latest response, consumed by the two refresh methods; null after a
	 * parse failure.
	 */
	private List<CarList> newList = null;
	/**
	 * Set true by a header pull and never reset, so after the first header pull pullFristPage no
	 * longer shows loadDialog.
	 */
	private boolean isLoadBySelf = false;
	/**
	 * The adapter holds this same instance, so it is only cleared and appended to, each change
	 * followed by notifyDataSetChanged.
	 */
	private List<CarList> list = new ArrayList<CarList>();
	private PullDownScrollView collection_record_noresult;
	private String name, id, page_num = "20";
	/**
	 * 0 sends hourSupport 0 with each request; any other value sends 1.
	 */
	private int buttonPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_offer);
		// id becomes the corporationId field of every search request.
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		buttonPosition = getIntent().getIntExtra("buttonPosition", 0);
		initView();
	}

	private void initView() {
		initTitle();
		my_title.setText(name);
		abPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		listView = (ListView) findViewById(R.id.mListView);

		collection_record_noresult = (PullDownScrollView) findViewById(R.id.specialOffer_record_noresult);
		collection_record_noresult.setRefreshListener(this);
		collection_record_noresult
				.setPullDownElastic(new PullDownElasticImp(this));

		no_result = (TextView) findViewById(R.id.no_result);
		no_result_action = (TextView) findViewById(R.id.no_result_action);
		// 初始化BitmapUtils
		bitmapUtils = ImageLoader.getInstance(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
		// alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// The adapter is given the list field itself, so later changes to list show after
		// notifyDataSetChanged.
		myListViewAdapter = new ListD(this, list, bitmapUtils,
				abPullToRefreshView);
		listView.setAdapter(myListViewAdapter);
		abPullToRefreshView.setPullRefreshEnable(true);
		abPullToRefreshView.setLoadMoreEnable(true);
		AnimationDrawable animationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.anim.progress_40_round);
		abPullToRefreshView.getHeaderView().setAnimationDrawable(
				animationDrawable);
		abPullToRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						context.getResources().getDrawable(
								R.drawable.progress_circular));
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				true, true));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Ignores positions past the data rows.
				if (arg2 < list.size()) {
					// Rows with id -10000 are the inserted hint rows, which open nothing.
					if(!"-10000".equals(list.get(arg2).getId())){
						MobclickAgent.onEvent(context, "Special list");
						Intent it = new Intent(context, DetailA.class);
						it.putExtra("um_order_process_count", 2);
						it.putExtra("id", list.get(arg2).getId());
						// Sends the saved location preference, falling back to the app's current
						// lon and lat when none is stored.
						it.putExtra("slngX", BJApplication.getPerferenceUtil()
								.getNokeyString("lng",
										BJApplication.getMYIntance().lon + ""));
						it.putExtra("slatY", BJApplication.getPerferenceUtil()
								.getNokeyString("lat",
										BJApplication.getMYIntance().lat + ""));
						context.startActivity(it);
					}
				}
			}
		});

		abPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(
							PullToRefreshView abPullToRefreshView) {
						// A user-driven refresh, so pullFristPage skips the loading dialog.
						isLoadBySelf = true;
						pullFristPage();
					}
				});
		abPullToRefreshView
				.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(
							PullToRefreshView abPullToRefreshView) {
						pullNextPage();
					}
				});

		no_result_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Resets the two app-wide flags to 0, opens MainA and finishes this screen with a
				// slide animation.
				BJApplication.getMYIntance().CarFlag = 0;
				BJApplication.getMYIntance().MainFlag = 0;
				startActivity(new Intent(EasycarSpecailOfferActivity.this,
						MainA.class));
				ActivityManager.finishCurrent();
				overridePendingTransition(R.anim.c_left_to_right_in,
						R.anim.c_left_to_right_out);

			}
		});
		// The first load runs with isLoadBySelf still false, so the loading dialog is shown.
		pullFristPage();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void pullFristPage() {
		currentPage = 1;
		if (!isLoadBySelf) {
			loadDialog.show();
		}
		getHttpData(currentPage);
	}

	private void pullNextPage() {
		// Advanced before the request; every failure path in getHttpData steps it back.
		currentPage++;
		getHttpData(currentPage);
	}

	/**
	 * page only selects the refresh path after the response; callers always pass currentPage,
	 * which the body itself sends.
	 */
	private synchronized void getHttpData(final int page) {
		String url;
		JSONObject req = new JSONObject();
		try {

			req.put("corporationId", id);
			req.put("page", currentPage);
			req.put("pageNum", page_num);
			// Coordinates are sent only once the app has a location.
			if (BJApplication.getMYIntance().latLng != null) {
				req.put("lngX", BJApplication.getMYIntance().latLng
						.getLongitude() + "");
				req.put("latY",
						BJApplication.getMYIntance().latLng.getLatitude() + "");
			}

			/**
			 * 0:长租 1:时租
			 */
			if (buttonPosition == 0) {
				req.put("hourSupport", 0);
			} else {
				req.put("hourSupport", 1);
			}

			url = "car/search";
			BJApplication.getHttpClientProcessor().postJSONToJavaInterface(
					context, url, req, new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							// The empty view's pull indicator is stopped on every response.
							collection_record_noresult.finishRefresh();

							// When the helper returns true, the rest of this handler, including
							// dismissing loadDialog, is skipped.
							if (!ParamsUtil.isLoginByOtherActivityFinish(
									content, EasycarSpecailOfferActivity.this)) {
								// Empty content skips parsing and both refresh methods; only the
								// dialog is dismissed.
								if (!StringUtil.isEmpty(content)) {
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation
												.init(content);
										int status = jsonObject
												.getInt("status");
										// 状态不为0时直接返回，不刷新列表
										if (status != 0) {
											if (currentPage > 1) {
												currentPage--;
											}
											abPullToRefreshView.onHeaderRefreshFinish();
											abPullToRefreshView.onFooterLoadFinish();
											loadDialog.dismiss();
											return;
										}
										JSONObject dataJson = jsonObject
												.getJSONObject("data");
										// The data object is turned back into text and bound to
										// SearchCarListResult with fastjson.
										SearchCarListResult obj = JSON
												.parseObject(
														!(dataJson instanceof JSONObject) ? dataJson
																.toString()
																: NBSJSONObjectInstrumentation
																.toString(dataJson),
														SearchCarListResult.class);
										List<SearchCarResult> searchCarResultList = obj
												.getList();
										// newList is replaced on every page, so an empty page
										// leaves it empty.
										newList = new ArrayList<CarList>();
										for (int j = 0; j < searchCarResultList
												.size(); j++) {
											// The hint row goes in just before the result at the
											// attach index: index 2 with five results gives r0,
											// r1, hint, r2, r3, r4. An index outside 0 to size-1
											// never matches, so no hint is added.
											if (obj.getAttach() != null && obj.getAttach().getNonOpenCityDesc() != null
													&& obj.getAttach()
													.getIndex() == j) {
												CarList attachList = new CarList();
												attachList
														.setId("-10000");
												attachList
														.setTitle(obj
																.getAttach()
																.getNonOpenCityDesc());
												newList.add(attachList);
											}
											CarList carlist = new CarList();
											carlist.SetContent(searchCarResultList
													.get(j));
											newList.add(carlist);
										}
									} catch (Exception e) {
										// A parse failure clears newList and shows the empty view,
										// and the code still goes on to the merge step below.
										newList = null;
										hander.sendEmptyMessage(-3);
									}

									// An empty or failed page is not counted: if page 3 returns
									// nothing, currentPage goes back to 2 and the next footer load
									// asks for 3 again.
									if (newList == null
											|| newList.size() == 0) {
										if (currentPage > 1) {
											currentPage--;
										}
									}
									if (page == 1) {
										pullFristPageRefresh();
									} else {
										pullNextPageRefresh();
									}
								}
								loadDialog.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							collection_record_noresult.finishRefresh();
							if (currentPage > 1) {
								currentPage--;
							}
							abPullToRefreshView.onHeaderRefreshFinish();
							abPullToRefreshView.onFooterLoadFinish();
							hander.sendEmptyMessage(-1);
						}
					});
		} catch (Exception e) {
			if (currentPage > 1) {
				currentPage--;
			}
		}

	}

	public void pullFristPageRefresh() {
		// The list is cleared before the network check, so with no network it stays empty and
		// neither the list nor the empty view is switched.
		list.clear();
		myListViewAdapter.notifyDataSetChanged();
		if (PublishWiFi.CheckNetworkState(context)) {
			if (newList != null
					&&(newList.size()) != 0) {
					collection_record_noresult.setVisibility(View.GONE);
					abPullToRefreshView.setVisibility(View.VISIBLE);
					list.addAll(newList);
					// Only dedupes within the new rows, as there are no older rows to compare
					// against.
					checkRepeat(null, list);
					myListViewAdapter.notifyDataSetChanged();
			} else {
				// No rows on page one switches to the empty view.
				hander.sendEmptyMessage(-2);
			}
		}
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}

	public void pullNextPageRefresh() {		
		if (newList != null
				&& newList.size() > 0 ) {
			// Prunes newList against rows already shown before appending; a page left holding only
			// the hint row is dropped entirely.
			checkRepeat(list, newList);
			list.addAll(newList);
			myListViewAdapter.notifyDataSetChanged();
		} 
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pull on the empty view reloads page one without showing loadDialog.
		currentPage = 1;
		getHttpData(currentPage);
	}

	/**
	 * Created on the main thread during activity construction, so messages run on the UI thread. 1
	 * stops the header, -2 and -3 show the empty view (-3 also dismisses the dialog), -1 only
	 * dismisses the dialog.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				abPullToRefreshView.onHeaderRefreshFinish();
			} else if (msg.what == -2) {
				collection_record_noresult.setVisibility(View.VISIBLE);
				no_result.setText("哎哟！当前区域没有此门店的车辆，看看其他车吧！");
				abPullToRefreshView.setVisibility(View.GONE);
				abPullToRefreshView.onHeaderRefreshFinish();
				abPullToRefreshView.onFooterLoadFinish();
			} else if (msg.what == -3) {
				loadDialog.dismiss();
				collection_record_noresult.setVisibility(View.VISIBLE);
				no_result.setText("哎哟！当前区域没有此门店的车辆，看看其他车吧！");
				abPullToRefreshView.setVisibility(View.GONE);
				abPullToRefreshView.onHeaderRefreshFinish();
				abPullToRefreshView.onFooterLoadFinish();
			} else if (msg.what == -1) {
				loadDialog.dismiss();
			}
		}
	};

	/**
	 * 判断并删除重复数据
	 * 
	 * @param listOld
	 *            老的List
	 * @param listNew
	 *            最新的List
	 */
	private void checkRepeat(List<CarList> listOld, List<CarList> listNew) {
		// Any exception during pruning is printed and leaves listNew partly pruned; loadDialog is
		// still dismissed below.
		try {
			if (listOld == null) {
				removeListDuplicate(listNew);
			} else {
				removeListDuplicate(listNew);
				for (int i = 0; i < listOld.size(); i++) {
					String id = listOld.get(i).getId();
					Double lon = listOld.get(i).getGis_lng();
					Double lat = listOld.get(i).getGis_lat();
					String carItemId = listOld.get(i).getCar_item_id();
					if (lon != null && lat != null) {
						LatLng latLng = new LatLng(lat, lon);
						for (int j = 0; j < listNew.size(); j++) {
							String id1 = listNew.get(j).getId();
							Double lon1 = listNew.get(j).getGis_lng();
							Double lat1 = listNew.get(j).getGis_lat();
							String carItemId1 = listNew.get(j).getCar_item_id();
							if (lon1 != null && lat1 != null) {
								LatLng latLng1 = new LatLng(lat1, lon1);
								// Rows count as repeats when id or car_item_id matches and both
								// have coordinates.
								if (id.equals(id1) || carItemId.equals(carItemId1)) {
									int num = (int) AMapUtils
											.calculateLineDistance(latLng, latLng1);
									// calculateLineDistance returns metres: the same car_item_id
									// 1500 m apart is removed, 2500 m apart is kept.
									if (num < 2000) {
										listNew.remove(j);
										// Each old row removes at most the first matching new row.
										break;
									}
								}
							}
						}
					}
				}
				// 只剩提示项时去掉
				try {
					// A hint row with no cars left after it is removed as well.
					if (listNew.size() == 1
							&& "-10000".equals(listNew.get(0).getId())) {
						listNew.remove(0);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closes the loading dialog after every prune, whichever path ran.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Removes later repeats of each row in place, keeping the earliest, by the same id or
	 * car_item_id within 2000 m rule as checkRepeat.
	 */
	public void removeListDuplicate(List<CarList> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			String id = list.get(i).getId();
			Double lon = list.get(i).getGis_lng();
			Double lat = list.get(i).getGis_lat();
			String carItemId = list.get(i).getCar_item_id();
			// Rows without coordinates are never removed and never remove others.
			if (lon != null && lat != null) {
				LatLng latLng = new LatLng(lat, lon);
				// Walking j downward means a removal shifts only indices already checked.
				for (int j = list.size() - 1; j > i; j--) {
					String id1 = list.get(j).getId();
					Double lon1 = list.get(j).getGis_lng();
					Double lat1 = list.get(j).getGis_lat();
					String carItemId1 = list.get(j).getCar_item_id();
					if (lon1 != null && lat1 != null) {
						LatLng latLng1 = new LatLng(lat1, lon1);
						if (id.equals(id1) || carItemId.equals(carItemId1)) {
							int num = (int) AMapUtils
									.calculateLineDistance(latLng, latLng1);
							if (num < 2000) {
								list.remove(j);
							}
						}
					}
				}
			}
		}
	}

}
