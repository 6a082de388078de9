/*
 * Shows a grid of cars the user can pick, loaded six per page from "Publish/SelectCar", and sends
 * the chosen ids to "Publish/ApplyTestCar". Pulling the header reloads page 1 with tage -1, so
 * bindData replaces the list; pulling the footer moves currentPage forward and appends.
 * getJudgeData sends the page request, getData closes the dialog and pull indicators and checks
 * status, and bindData merges the rows into the list the adapter shows. The adapter reports
 * selections through onSelectClicked, which joins ids into idStr; the apply button calls applyTest
 * only when idStr is non-empty.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.DriveTestSelectGridAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.CarSelectList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.FastClickUtils;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择指定车辆 .
 */
@NBSInstrumented
public class DriveTestSelectActivity extends AbstractBaseActivity implements PullDownScrollView.PullRefreshListener,
	View.OnClickListener, DriveTestSelectGridAdapter.OnSelectClickListener, TraceFieldInterface {

    private GridView		gridView;
    private Button			btnApply;
    /**
     * initView passes this same instance to the adapter; bindData changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<CarSelectList>	list;
    private DriveTestSelectGridAdapter myGridViewAdapter;

    /**
     * Status codes that the request callbacks pass to getData.
     */
    private static final int CONNET_FAILED = 0;
    private static final int CONNET_SUCCESS = 1;
    private PullToRefreshView mPullRefreshView;
    /**
     * Number of the last requested page; it goes back by one when a later page is empty or fails,
     * and never drops below 1.
     */
    private int currentPage = 1;
    private List<CarSelectList> newList;
    /**
     * Comma-joined ids from the latest selection callback; null until the first selection, and ""
     * once the selection is emptied.
     */
    private String idStr;
    /**
     * Passed only to the adapter; this class never reads either map.
     */
    Map<Integer, String> newMap = new HashMap<Integer, String>();
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    @Override
    public boolean isLogin() {
	return false;
    }

    @Override
    public int bindLayout() {
	return R.layout.car_test_driver_select;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView(View view) {
	initTitle();
	my_title.setText("选择车辆");
	list = new ArrayList<CarSelectList>();
	newList = new ArrayList<CarSelectList>();

	mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);

	gridView = (GridView) view.findViewById(R.id.test_gridview);
	btnApply = (Button) view.findViewById(R.id.test_btn_apply);
	btnApply.setOnClickListener(this);

	// Both gestures are live: the header reloads from page 1, and the footer fetches the next
	// page.
	mPullRefreshView.setPullRefreshEnable(true);
	mPullRefreshView.setLoadMoreEnable(true);

	myGridViewAdapter = new DriveTestSelectGridAdapter(context, list,
		newMap, map);
	gridView.setAdapter(myGridViewAdapter);
	myGridViewAdapter.setOnSelectClickListener(this);

	AnimationDrawable mAnimationDrawable = (AnimationDrawable) context
		.getResources().getDrawable(R.drawable.anim_refresh);

	mPullRefreshView.getHeaderView().setAnimationDrawable(mAnimationDrawable);
	mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
		getResources().getDrawable(R.drawable.progress_circular));

	mPullRefreshView
		.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

		    @Override
		    public void onHeaderRefresh(PullToRefreshView view) {

			// Page 1 with tage -1 makes bindData clear the list before adding, so a refresh
			// replaces the rows.
			currentPage = 1;
			getJudgeData(currentPage, -1);
		    }
		});
	mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

	    @Override
	    public void onFooterLoad(PullToRefreshView view) {
		// The page is moved forward before the request; if that page comes back empty or fails, it
		// is moved back, e.g. 3 → 4 → 3.
		currentPage++;
		getJudgeData(currentPage, 1);
	    }
	});

	currentPage = 1;
	// The first load uses tage 1, which simply appends into the still-empty list.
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
	NBSEventTraceEngine.onClickEventEnter(v, this);
	// Early return still calls the exit hook, so each enter call is paired with an exit.
	if (FastClickUtils.isFastDoubleClick()) {
		NBSEventTraceEngine.onClickEventExit();
		return;
	}

	switch (v.getId()) {
	// 申请
	case R.id.test_btn_apply:
	    // Null covers the case where no selection has been reported yet.
	    if (idStr == null || "".equals(idStr)) {
		ToastUtil.showBottomtoast(this, "请选择车辆...");
	    } else {
		applyTest();
	    }
	    break;

	}
	NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 绑定数据
     * 
     */
    private void bindData(JSONObject response, int tage) {
	try {

	    // getJSONArray throws when "list" is missing or not an array; the catch below then leaves
	    // the shown list unchanged.
	    JSONArray carArray = response.getJSONArray("list");
	    if (carArray != null) {
		if (carArray.length() > 0) {
		    newList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(carArray),
			    CarSelectList.class);

		    if (newList != null && newList.size() > 0) {
			// -1 marks a refresh: old rows are dropped so page 1 does not pile onto earlier pages.
			if (tage == -1) {
			    list.clear();
			}
			list.addAll(newList);
			myGridViewAdapter.notifyDataSetChanged();
			// addAll has already copied the element references into list, so clearing newList does
			// not empty the grid.
			newList.clear();
		    }
		} else {
		    // An empty page undoes the footer's increment, so the next load-more asks for the same
		    // page again.
		    if (currentPage > 1) {
			currentPage--;
		    }
		    if (tage == -1) {
			list.clear();
			myGridViewAdapter.notifyDataSetChanged();
		    }
		}
	    } else {
		if (tage == -1) {
		    list.clear();
		    myGridViewAdapter.notifyDataSetChanged();
		}
	    }

	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    /**
     * 分页获取可选车辆
     */
    public void getJudgeData(final int currentPageJudge, final int tage) {
	if (!loadDialog.isShowing()) {
	    loadDialog.show();
	}
	RequestParams params = new RequestParams();
	// Six cars per page; the page number comes from the caller.
	params.put("pagelimit", 6);
	params.put("page", currentPageJudge);
	String url = Constants.INTER + "Publish/SelectCar?";
	loadDialog.setRequest(AppContext.getInstance().getRequestManager()
		.get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

		    public void onSuccess(String s) {
			// When the helper reports the response as a login redirect, getData is not called.
			if (!ParamsUtil.isLoginByOtherActivity(s, DriveTestSelectActivity.this)) {
			    getData(CONNET_SUCCESS, s, tage);
			}
		    }

		    public void onFailure(Throwable throwable, String s) {
			getData(CONNET_FAILED, s, tage);
		    }

		}));

    }

    /**
     * 获取数据，提取出重复代码
     * 
     * @param statusType
     * @param data
     */
    private void getData(int statusType, String data, int tage) {
	// The dialog is closed first so that both outcomes start with it hidden.
	if(loadDialog.isShowing()){
		loadDialog.dismiss();
	}
	JSONObject jsonObject;

	switch (statusType) {
	// 成功加载
	case CONNET_SUCCESS:
	    if (!StringUtil.isEmpty(data)) {
		// Indicators are finished before parsing, so they stop even if parsing throws below.
		mPullRefreshView.onHeaderRefreshFinish();
		mPullRefreshView.onFooterLoadFinish();
		try {

		    jsonObject = NBSJSONObjectInstrumentation.init(data);
		    // Status 0 is a server refusal: its "info" text is shown and no rows are bound.
		    if (jsonObject.getInt("status") == 0) {
			ToastUtil
				.showBottomtoast(this, jsonObject.getString("info"));
			return;
		    }

		    bindData(jsonObject, tage);
		    
		    // 加载完成，关闭弹出框
		    if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		    }

		} catch (JSONException e) {
		    // 刷新失败
		    mPullRefreshView.onHeaderRefreshFinish();
		    mPullRefreshView.onFooterLoadFinish();
		    e.printStackTrace();
		}

	    }
	    break;

	case CONNET_FAILED:
	    if(loadDialog.isShowing()){
		loadDialog.dismiss();
	    	}
	    // A failed load-more gives back the page it claimed, so retrying asks for the same page.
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
     * 发单
     * 
     */
    public void applyTest() {
	if (!loadDialog.isShowing()) {
	    loadDialog.show();
	}
	RequestParams maps = new RequestParams();
	// Sent as one comma-joined string, e.g. "12,15".
	maps.put("idList",idStr);

	String goHone = Constants.INTER + "Publish/ApplyTestCar?";
	loadDialog.setRequest(AppContext.getInstance().getRequestManager()
		.post(context, goHone, ParamsUtil.getSignParams("post", maps), new BaseCallback() {

		    @Override
		    public void onSuccess(String s) {

			if (loadDialog.isShowing()) {
			    loadDialog.dismiss();
			}

			if (!ParamsUtil.isLoginByOtherActivity(s, DriveTestSelectActivity.this) && !StringUtil.isEmpty(s)) {
			    
			    try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);

				// Any non-zero status counts as accepted: the message is shown and the screen
				// closes; with status 0 the user stays to change the selection.
				if (jsonObject.getInt("status") != 0) {
				    ToastUtil.showBottomtoast(
					    DriveTestSelectActivity.this,
					    jsonObject.getString("info"));
				    
				        goBack();
				    
				    
				} else {
				    ToastUtil.showBottomtoast(
					    DriveTestSelectActivity.this,
					    jsonObject.getString("info"));
				}

			    } catch (JSONException e) {
				e.printStackTrace();
			    }
			}

		    }

		    @Override
		    public void onFailure(Throwable exception, String message) {

			if (loadDialog.isShowing()) {
			    loadDialog.dismiss();

			}

			ToastUtil.showBottomtoast(DriveTestSelectActivity.this,
				"宝亲!您的网络不给力哦");

		    }
		}));
    }

	@Override
	public void onSelectClicked(Map<Integer, String> map) {
		// An empty selection resets idStr to "", which the apply button treats as nothing chosen.
		if (map.size()==0||map==null) {
			idStr="";
		}else{
		StringBuffer buffer = new StringBuffer();
		for (String id : map.values()) {
			buffer.append(id+",");
		}
		// Drops the trailing comma left by the loop, e.g. values "12" and "15" give "12,15," and
		// then "12,15"; the order follows the map's iteration.
		idStr=buffer.toString().substring(0,buffer.toString().length()-1);
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Same reload as the header pull: page 1, with the list replaced.
		currentPage = 1;
		getJudgeData(currentPage, -1);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// The lifecycle hooks report the event to the tracing agent before calling the superclass.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}

}
