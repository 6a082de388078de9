/*
 * Shows a paged feed of one of two kinds, chosen by type "1" or "2", fetched from Message/See;
 * this screen opens without a login. Every load goes through httpGetMyRecommend, which reads three
 * fields its callers set first: currentPage for the page requested, Flag (0 replaces the
 * accumulated list, 1 appends to it) and FALGMORE, which stops the page number advancing after an
 * append comes back empty. Pull-to-refresh on either pull view, the retry view and both radio
 * buttons reset to page 1 with Flag 0, while reaching the end of recordListView appends. Both
 * success and failure finish both refresh indicators.
 */
package com.dalribex.my;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.RadioButton;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ElasticScrollListView;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CasuallyLookA extends BaseActivity implements PullDownScrollView.PullRefreshListener {

	@IocView(id = R.id.recordListView)
	private ElasticScrollListView recordListView;
	private MLoadingView londingView_rl;
	private CasuallyLookD listViewAdapter;
	private List<CarList> list = new ArrayList<CarList>();
	@IocView(click = "onclick", id = R.id.mytext1)
	private RadioButton mytext1;
	@IocView(click = "onclick", id = R.id.mytext2)
	private RadioButton mytext2;
	@IocView(id = R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	@IocView(id = R.id.refresh_root)
	private PullDownScrollView refresh_rootview;
	private BitmapUtils bitmapUtils;
	/**
	 * Also used to decide when recordListView is told it has reached the end, by comparing it with
	 * the accumulated list size rather than the size of the last page.
	 */
	private int PAGE_SIZE = 20;
	private int currentPage = 1;
	/**
	 * 0 clears list before the response is added and 1 keeps earlier pages; every entry point sets
	 * it before calling httpGetMyRecommend.
	 */
	private int Flag = 0;
	private String type = "1"; // 1：最新车辆2：最新订单记录
	/**
	 * Set true when an appended page comes back empty; while it is true, update() requests the
	 * same page again instead of the next one. For example, if page 3 returns no rows, the next
	 * scroll to the end asks for page 3 again.
	 */
	private boolean FALGMORE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_casuallylook);
		MobclickAgent.onEvent(CasuallyLookA.this, "MSG_randomLook");
		init();
	}

	@Override
	public boolean isLogin() {
		// Returning false lets the screen open without a login; httpGetMyRecommend still signs the
		// request when the app reports a logged-in user.
		return false;
	}

	private void init() {
		initTitle();
		my_title.setText("随便看看");
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		mPullRefreshView.setPullRefreshEnable(true);
		// Load-more on this pull view stays off; paging is driven by recordListView's Load
		// callback instead.
		mPullRefreshView.setLoadMoreEnable(false);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.anim.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(
				mAnimationDrawable);
		mPullRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources()
								.getDrawable(R.drawable.progress_circular));
		recordListView.addFootView();
		recordListView.setState(5);
		// The loader from ImageLoader.getInstance is given one placeholder for both loading and
		// failed images and RGB_565 bitmaps, then shared by the list view and the adapter.
		bitmapUtils = ImageLoader.getInstance(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		recordListView.setTaskHandler(bitmapUtils);
		listViewAdapter = new CasuallyLookD(this, bitmapUtils,
				mPullRefreshView);
		recordListView.setAdapter(listViewAdapter);
		recordListView.setLoad(new ElasticScrollListView.Load() {

			@Override
			public void update() {
				if (!FALGMORE) {
					currentPage++;
				}
				Flag = 1;
				httpGetMyRecommend();
			}
		});
		mPullRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						currentPage = 1;
						Flag = 0;
						FALGMORE = false;
						httpGetMyRecommend();
					}
				});
		// 加载失败时显示，可点击重新请求
		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setAgainInter(new MLoadingView.againInter() {

			@Override
			public void againHttp(int TYPE) {
				recordListView.setState(5);
				// Only TYPE 0 restarts the load from page 1; any other TYPE just resets the list
				// view's state.
				if (TYPE == 0) {
					currentPage = 1;
					Flag = 0;
					FALGMORE = false;
					loadDialog.show();
					httpGetMyRecommend();

				}
			}
		});
		loadDialog.show();
		httpGetMyRecommend();
	}

	private void httpGetMyRecommend() {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", currentPage + "");
		params.put("pagesize", PAGE_SIZE + "");
		// Location falls back to the in-memory lon and lat as strings when no preference is
		// stored, and province and city fall back to fixed Beijing values.
		params.put(
				"lngX",
				BJApplication.getPerferenceUtil().getNokeyString("lng",
						BJApplication.getMYIntance().lon + ""));
		params.put(
				"latY",
				BJApplication.getPerferenceUtil().getNokeyString("lat",
						BJApplication.getMYIntance().lat + ""));
		params.put("province", BJApplication.getPerferenceUtil().getNokeyString(
				"province", "北京"));
		params.put("city", BJApplication.getPerferenceUtil().getNokeyString(
				"city", "北京市"));
		// Logged-in users send signed parameters; all others send the unsigned form from
		// ParamsUtil.getParams.
		if (BJApplication.getMYIntance().isLogin) {
			params = ParamsUtil.getSignParams("get", params);
		} else {
			params = ParamsUtil.getParams(params);
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(CasuallyLookA.this, Constants.INTER + "Message/See?",
						params, new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								// The check is needed because refresh and scroll loads run without
								// showing the dialog.
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								if (!ParamsUtil
										.isLoginByOtherActivityFinish(content,
												CasuallyLookA.this)) {
									try {
										londingView_rl.setVisibility(View.GONE);
										JSONObject demoJson = new JSONObject(
												content);
										// The clear happens before status is checked, so a replace
										// load that returns a status other than 1 still empties
										// list.
										if (Flag == 0) {
											list.clear();
										}
										if (demoJson.getInt("status") == 1) {
											String listDate = demoJson
													.getString("list");
											JSONArray array = new JSONArray(
													listDate);
											// An empty page on a replace load shows
											// refresh_rootview as the empty state; on an append it
											// shows a toast and sets FALGMORE.
											if (array.length() == 0) {
												recordListView.setState(3);
												if (Flag == 0) {
													refresh_rootview
															.setVisibility(View.VISIBLE);
												} else {
													ToastUtil
															.showBottomtoast(
																	CasuallyLookA.this,
																	"已是最新数据");
													FALGMORE = true;
												}
											} else {
												recordListView.setState(2);
												List<CarList> listC = new ArrayList<CarList>();
												listC = JSON
														.parseArray(
																array.toString(),
																CarList.class);
												list.addAll(listC);
												// Compares the total accumulated size, not the new
												// page: 15 rows on page 1 marks the end, while a
												// second page of 5 after 20 gives 25 and does not.
												if (list.size() < PAGE_SIZE) {
													recordListView.setState(3);
												}
												refresh_rootview
														.setVisibility(View.GONE);
												// The whole accumulated list is passed on each load,
												// together with the current type.
												listViewAdapter.addData(list,
														type);
											}
										} else {
											ToastUtil.showBottomtoast(
													CasuallyLookA.this,
													demoJson.getString("info"));
										}
									} catch (Exception e) {
										// Any exception while parsing shows the retry view; the
										// refresh indicators below are still finished.
										londingView_rl
												.setVisibility(View.VISIBLE);
									}
								}
								// Runs after every response, including one that
								// isLoginByOtherActivityFinish handles, so neither pull spinner
								// stays up.
								mPullRefreshView.onHeaderRefreshFinish();
								refresh_rootview.finishRefresh();
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								mPullRefreshView.onHeaderRefreshFinish();
								refresh_rootview.finishRefresh();
								// A network failure shows the retry view, whose againHttp with
								// TYPE 0 reloads page 1.
								londingView_rl.setVisibility(View.VISIBLE);
							}
						}));
	}

	@Override
	public void goBack() {
		setResult(RESULT_OK);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is routed through goBack so the result and transition
		// animation match the title-bar back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	/**
	 * Called for both radio buttons through the IocView click attribute. Switching tabs records an
	 * analytics event, scrolls to the top, resets paging to page 1 with Flag 0 and reloads for the
	 * chosen type.
	 */
	public void onclick(View view) {
		recordListView.setState(1);
		recordListView.setSelection(0);
		recordListView.setSelected(true);
		switch (view.getId()) {
		case R.id.mytext1:
			MobclickAgent.onEvent(CasuallyLookA.this,
					"MSG_randomLook_clickNewestCar");
			type = "1";
			currentPage = 1;
			FALGMORE = false;
			Flag = 0;
			httpGetMyRecommend();
			loadDialog.show();
			break;

		case R.id.mytext2:
			MobclickAgent.onEvent(CasuallyLookA.this,
					"MSG_randomLook_clickNewesOrderInfo");
			type = "2";
			Flag = 0;
			currentPage = 1;
			FALGMORE = false;
			httpGetMyRecommend();
			loadDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pulling down on refresh_rootview uses the same reset as the header refresh: page 1,
		// replace mode and FALGMORE cleared.
		currentPage = 1;
		Flag = 0;
		FALGMORE = false;
		httpGetMyRecommend();
	}
}
