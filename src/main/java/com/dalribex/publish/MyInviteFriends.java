/*
 * Shows the friends the user has invited in a pull-to-refresh list, fetched 20 per page for one of
 * two categories chosen by the radio buttons. Three fields drive paging: currentPage is the page
 * to ask for, Flag is 0 when a reply should replace the list and 1 when it should be appended, and
 * FALGMORE becomes true once an appended page comes back empty. Header pulls and tab switches
 * reset all three and reload page 1, while footer pulls advance the page and append. Each
 * successful reply with status 1 passes the shared list to MyInviteFriendsD, which draws rows
 * according to the current type.
 */
package com.dalribex.publish;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.InviteFriends;
import com.dalribex.util.HttpResponseHandler;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 我邀请的朋友
 */
public class MyInviteFriends extends BaseActivity {
	@IocView(id = R.id.friendsListView)
	private ListView friendsListView;// 我邀请的好友
	private MyInviteFriendsD listViewAdapter;
	@IocView(id = R.id.mPullRefreshView)
	private PullToRefreshView mPullRefreshView;
	/**
	 * A single list owned here and handed to the adapter by reference; it is cleared and refilled
	 * in place, never replaced.
	 */
	private List<InviteFriends> list = new ArrayList<InviteFriends>();
	private int currentPage = 1;
	private int Flag = 0;
	@IocView(click = "onclick", id = R.id.mytext1)
	private RadioButton mytext1;
	@IocView(click = "onclick", id = R.id.mytext2)
	private RadioButton mytext2;
	@IocView(id = R.id.textTitle0)
	private TextView textTitle0;
	@IocView(id = R.id.textTitle1)
	private TextView textTitle1;
	@IocView(id = R.id.textTitle2)
	private TextView textTitle2;
	@IocView(id = R.id.textTitle3)
	private TextView textTitle3;
	@IocView(id = R.id.record_noresult)
	private TextView record_noresult;
	@IocView(id = R.id.line)
	private View line;
	private String type = "1";
	/**
	 * Once true, footer loads stop advancing currentPage, so they keep asking for the same page
	 * number instead of moving past the end.
	 */
	private boolean FALGMORE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_invite_friends);
		MobclickAgent.onEvent(this, "MINE_invitefriend_haveinvited");
		init();
	}

	private void init() {
		initTitle();
		my_title.setText("我邀请的朋友");
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		AnimationDrawable drawable = (AnimationDrawable) context
				.getResources().getDrawable(R.anim.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(drawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listViewAdapter = new MyInviteFriendsD(this);
		// Gives the adapter the empty list at once, so getCount has a list to measure before the
		// first reply.
		listViewAdapter.addData(list, "1");
		friendsListView.setAdapter(listViewAdapter);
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
		mPullRefreshView
				.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(PullToRefreshView view) {
						// With currentPage 2, a footer pull asks for page 3. If page 3 comes back
						// empty, FALGMORE is set, and later pulls ask for page 3 again.
						if (!FALGMORE) {
							currentPage++;
						}
						Flag = 1;
						httpGetMyRecommend();
					}
				});
		// The dialog is shown only for this first load. The handlers dismiss it only while it is
		// still showing.
		loadDialog.show();
		httpGetMyRecommend();
	}

	private void httpGetMyRecommend() {
		RequestParams jsonParam = new RequestParams();
		jsonParam.put("type", type);
		jsonParam.put("page", "" + currentPage);
		jsonParam.put("pageSize", "20");
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(this,
						Constants.INTER + "MemberUser/GetMyRecommend?",
						ParamsUtil.getSignParams("get", jsonParam),
						new HttpResponseHandler(this, "MyInviteFriends") {
							@Override
							public void onSuccess(String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								if (ParamsUtil.isLoginByOtherActivityFinish(
										content, MyInviteFriends.this)) {
									return;
								}
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);

									// A replacing request clears the list before the status is
									// checked, so a refresh that returns an error status leaves
									// the list empty.
									if (Flag == 0) {
										list.clear();
										listViewAdapter.addData(list, type);
									}
									if (jsonObject.getInt("status") == 1) {
										String listDate = jsonObject.getString("list");
										JSONArray listArray = NBSJSONArrayInstrumentation.init(listDate);

										// On a refresh, an empty page means there are no records,
										// which shows the no-result view; on a load-more it marks
										// the end of the data.
										if (listArray.length() == 0) {
											if (Flag == 0) {
												record_noresult
														.setVisibility(View.VISIBLE);
											} else {
												ToastUtil
														.showBottomtoast(
																MyInviteFriends.this,
																"已是最新数据");
												FALGMORE = true;
											}
										} else {
											List<InviteFriends> lists = new ArrayList<InviteFriends>();

											String listJson;
											if(!(listArray instanceof JSONArray)){
												listJson=listArray.toString();
											}else{
												listJson=NBSJSONArrayInstrumentation.toString(listArray);
											}
											// Parsed rows are appended to the shared list, and the
											// adapter is then told to redraw. On a refresh the
											// list was cleared above, so only this page remains.
											lists = JSON.parseArray(listJson, InviteFriends.class);
											list.addAll(lists);
											record_noresult
													.setVisibility(View.GONE);
											listViewAdapter.addData(list, type);
										}
									} else {
										// Undoes the increment made in onFooterLoad, so the same
										// page is asked for next time. No increment happened while
										// FALGMORE was true, so nothing is undone then.
										if (Flag == 1 && !FALGMORE) {
											currentPage--;
										}
										ToastUtil.showBottomtoast(
												MyInviteFriends.this, jsonObject
														.getString("info"));
									}
								} catch (Exception e) {
								}
								// Both indicators are finished, whichever kind of pull started the
								// request. Any exception while parsing is caught above, so these
								// calls still run.
								mPullRefreshView.onHeaderRefreshFinish();
								mPullRefreshView.onFooterLoadFinish();
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								// Same rollback as for an error status, so a failed load-more does
								// not skip a page: a failure on page 3 returns currentPage to 2.
								if (Flag == 1 && !FALGMORE) {
									currentPage--;
								}
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								mPullRefreshView.onHeaderRefreshFinish();
								mPullRefreshView.onFooterLoadFinish();
								ToastUtil.showBottomtoast(MyInviteFriends.this,
										"宝亲!您的网络不给力哦");
							}
						}));
	}

	/**
	 * Each tab relabels the column headers to match that type's row layout in MyInviteFriendsD,
	 * resets paging and reloads page 1. Type "2" uses three columns, so the fourth header and the
	 * line view are hidden.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.mytext1:
			textTitle0.setText("朋友姓名");
			textTitle1.setText("认证日期");
			textTitle2.setText("认证类型");
			textTitle3.setText("获得奖励");
			line.setVisibility(View.VISIBLE);
			textTitle3.setVisibility(View.VISIBLE);
			type = "1";
			currentPage = 1;
			FALGMORE = false;
			Flag = 0;
			httpGetMyRecommend();
			break;
		case R.id.mytext2:
			textTitle0.setText("姓名");
			textTitle1.setText("手机号");
			textTitle2.setText("注册日期");
			textTitle3.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			type = "2";
			Flag = 0;
			currentPage = 1;
			FALGMORE = false;
			httpGetMyRecommend();
			break;
		default:
			break;
		}
	}
}
