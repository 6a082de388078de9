/*
 * Lists cars in a grid, six per page, from Publish/SelectCar. Pulling down reloads page 1 and
 * replaces the list; pulling up requests the next page and appends it. The grid adapter shares
 * this activity's list and its two selection maps by reference. The adapter reports ticked car ids
 * through onSelectClicked, which builds a comma-separated idStr. The apply button posts idStr to
 * Publish/ApplyTestCar and leaves the screen on success. currentPage is shared by all loads and is
 * rolled back when a page comes back empty or the request fails, so the next pull-up asks for the
 * same page again.
 */
package com.dalribex.car;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.GridView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarSelectList;
import com.dalribex.util.FastClickUtils;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明: 试驾-车主选择车辆
 */
public class TestDrivecarOwnerSelect extends AbstractBaseActivity implements PullDownScrollView.PullRefreshListener, View.OnClickListener, TestDrivecarOwnerSelectGrid.OnSelectClickListener {
	private static final int CONNET_FAILED = 0x000;
	private static final int CONNET_SUCCESS = 0x001;

	private PullToRefreshView mPullRefreshView;
	private GridView gridView;
	private int currentPage = 1;
	private Button btnApply;
	/**
	 * Stays null until the first checkbox tap, and becomes "" when nothing is ticked. onClick
	 * treats both as no selection.
	 */
	private String idStr;
	private TestDrivecarOwnerSelectGrid myGridViewAdapter;
	/**
	 * The same List instance is given to the adapter, so bindData must change it in place;
	 * assigning a new list here would leave the grid showing the old one.
	 */
	private List<CarSelectList> list;
	private List<CarSelectList> newList;
	private ImageDownloader mAbImageDownloader;
	/** 被添加的Map */
	Map<Integer, String> newMap = new HashMap<Integer, String>();
	/**
	 * map stores position to ticked, and newMap stores position to car id. The adapter fills both
	 * with defaults in getCount and updates them on each checkbox tap.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public int bindLayout() {
		return R.layout.car_test_driver_select;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("选择车辆");
		list = new ArrayList<CarSelectList>();
		newList = new ArrayList<CarSelectList>();
		mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
		gridView = (GridView) view.findViewById(R.id.test_gridview);
		btnApply = (Button) view.findViewById(R.id.test_btn_apply);
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(2);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		btnApply.setOnClickListener(this);
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);

		// The adapter keeps these exact list and map objects, so both classes always see the same
		// selection state.
		myGridViewAdapter = new TestDrivecarOwnerSelectGrid(context, mAbImageDownloader, list, newMap, map);
		gridView.setAdapter(myGridViewAdapter);
		myGridViewAdapter.setOnSelectClickListener(this);
		AnimationDrawable  animationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.anim.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		// 设置下拉刷新监听器
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				currentPage = 1;
				// A load value of -1 marks a refresh: bindData clears the list before adding the
				// page.
				getJudgeData(currentPage, -1);
			}
		});

		// 设置上拉加载更多监听器
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(PullToRefreshView view) {
				// For example, on page 2 a pull-up requests page 3 in append mode. If page 3 is
				// empty or the request fails, currentPage drops back to 2.
				currentPage++;
				getJudgeData(currentPage, 1);
			}
		});
		// The first page is requested from here, since doBusiness and doConnect are empty. It uses
		// append mode on the still-empty list.
		currentPage = 1;
		getJudgeData(currentPage, 1);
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
		NBSEventTrace.onClickEvent(v);
		// Taps for which isFastDoubleClick reports true are ignored.
		if (!FastClickUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.test_btn_apply:
				if (idStr == null || "".equals(idStr)) {
					ToastUtil.showBottomtoast(this, "请选择车辆...");
				} else {
					applyTest();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Appends the parsed page, or replaces the list when load is -1. An empty page past page 1
	 * undoes the counter increment made by the footer listener.
	 */
	private void bindData(JSONObject object, int load) {
		try {
			JSONArray array = object.getJSONArray("list");
			if (array != null) {
				if (array.length() > 0) {
					// fastjson maps each array element onto a CarSelectList.
					newList = JSON.parseArray(array.toString(), CarSelectList.class);
					if (newList != null && newList.size() > 0) {
						if (load == -1) {
							list.clear();
						}
						list.addAll(newList);
						myGridViewAdapter.notifyDataSetChanged();
						// addAll has already copied the element references into list, so clearing
						// newList does not empty the grid.
						newList.clear();
					}
				} else {
					if (currentPage > 1) {
						currentPage--;
					}
				}
			} else {
				if (load == -1) {
					list.clear();
					myGridViewAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The currentPage parameter shadows the field, so the page sent is the argument. Requests are
	 * signed GETs limited to 6 items per page.
	 */
	public void getJudgeData(int currentPage, final int load) {
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("pagelimit", 6);
		params.put("page", currentPage);
		String url = Constants.INTER + "Publish/SelectCar?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				if (ParamsUtil.isLoginByOtherActivity(content, TestDrivecarOwnerSelect.this)) return;
				getData(CONNET_SUCCESS, content, load);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				getData(CONNET_FAILED, content, load);
			}
		}));
	}

	/**
	 * Closes the dialog first. On success it finishes both pull indicators before parsing and
	 * again if parsing throws; on failure it finishes them as well.
	 */
	private void getData(int state, String content, int load) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		switch (state) {
		case CONNET_SUCCESS:
			if (!StringUtil.isEmpty(content)) {
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(content);
					// A nonzero status means success; otherwise the server's info text is shown
					// and the list stays as it was.
					if (object.getInt("status") != 0) {
						bindData(object, load);
						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
					} else {
						ToastUtil.showBottomtoast(this, object.getString("info"));
					}
				} catch (JSONException e) {
					mPullRefreshView.onHeaderRefreshFinish();
					mPullRefreshView.onFooterLoadFinish();
					e.printStackTrace();
				}
			}
			break;
		case CONNET_FAILED:
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			// Undoes a pull-up increment. A refresh already sits at page 1 and stays there.
			if (currentPage > 1) {
				currentPage--;
			}
			mPullRefreshView.onHeaderRefreshFinish();
			mPullRefreshView.onFooterLoadFinish();
			ToastUtil.showBottomtoast(this, "宝亲!您的网络不给力哦");
			break;
		}
	}

	/**
	 * Posts idStr as signed idList. On a nonzero status it toasts the info and calls goBack;
	 * otherwise it toasts the info and the screen stays open.
	 */
	public void applyTest() {
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("idList", idStr);
		String url = Constants.INTER + "Publish/ApplyTestCar?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, url, ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				// The dialog is dismissed before the session check, so it closes even when the
				// response is diverted.
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				if (ParamsUtil.isLoginByOtherActivity(content, TestDrivecarOwnerSelect.this)) return;
				JSONObject object;
				if (!StringUtil.isEmpty(content)) {
					try {
						object = NBSJSONObjectInstrumentation.init(content);
						if (object.getInt("status") != 0) {
							ToastUtil.showBottomtoast(TestDrivecarOwnerSelect.this, object.getString("info"));
							goBack();
						} else {
							ToastUtil.showBottomtoast(TestDrivecarOwnerSelect.this, object.getString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(TestDrivecarOwnerSelect.this, "宝亲!您的网络不给力哦");
			}
		}));
	}

	@Override
	public void onSelectClicked(Map<Integer, String> newMap) {
		// After an adapter tap, newMap holds ids only for ticked positions. For example, values
		// "12" and "15" give "12,15," and the trailing comma is cut to "12,15". HashMap iteration
		// does not promise position order.
		if (newMap.size() != 0 && newMap != null) {
			StringBuffer sb = new StringBuffer();
			for (String id : newMap.values()) {
				sb.append(id + ",");
			}
			idStr = sb.toString().substring(0, sb.toString().length() - 1);
		} else {
			idStr = "";
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		currentPage = 1;
		getJudgeData(currentPage, -1);
	}
}
