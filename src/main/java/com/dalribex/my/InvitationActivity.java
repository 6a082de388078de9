/*
 * Shows a paged list of the user's sent invitations with pull-to-refresh and load-more, and lets a
 * pending invitation be resent through a share. onCreate wires the list view to an InvitationD
 * adapter over the shared field list and loads page 1. httpDate fetches a page and either replaces
 * or appends to that list. Paging state lives in currentPage and FALGMORE, which the refresh,
 * load-more and response handlers all adjust. A resend runs from the adapter's callback through a
 * confirmation dialog to postSendInvite, whose response configures shareUtil and starts the share;
 * the outcome comes back through the share-listener methods below.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Invitation;
import com.dalribex.share.ShareUtil;
import com.dalribex.util.HttpResponseHandler;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*我的-我的邀请
*
*/
public class InvitationActivity extends BaseActivity implements PlatformActionListener {
	PullToRefreshView mPullRefreshView;
	ListView ListView = null;
	private InvitationD invitationD;//邀请适配器
	private LinearLayout noDataLL;
	private ShareUtil shareUtil = null;//分享
	private int currentPage = 1;
	private int Flag = 0;//加载模式0位刷新，加载模式1为加载更多
	/**
	 * Set once a load-more returns no rows. While set, further load-more requests reuse the same
	 * page number instead of advancing, and failures no longer roll the page back.
	 */
	private boolean FALGMORE = false;
	private Dialog contentdialog = null;//提示框
	private List<Invitation> list = new ArrayList<Invitation>();//邀请列表
	private int platId;
	private static final int SCAN_CODE = 200;
	private Boolean isloadWeixin = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_invitation);
		initTitle();
		// Whether the client app with this package is installed is checked once here, and the
		// adapter receives this value at construction.
		isloadWeixin = VipInvite.checkApkExist("com.tencent.mm",InvitationActivity.this);
		my_title.setText("我的邀请");
		noDataLL = (LinearLayout) findViewById(R.id.noDataLL);
		mPullRefreshView = (PullToRefreshView)findViewById(R.id.mPullRefreshView);
		ListView= (ListView) findViewById(R.id.invitationListView);
		// 设置下拉刷新和自动加载
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		invitationD=new InvitationD(this, list,isloadWeixin, new InvitationD.Click() {
			
			@Override
			public void onAgainClinck(final String id) {
				if(isloadWeixin) {
					// A fresh ShareUtil is created before the dialog so that postSendInvite's
					// success handler, which uses shareUtil, finds it set.
					shareUtil = new ShareUtil(InvitationActivity.this);
					contentdialog=  MyTools.showDialogue(InvitationActivity.this, "是否重新发起邀请？", "确认", "取消", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							NBSEventTrace.onClickEvent(arg0);
							contentdialog.dismiss();
							// Re-checked on confirm so the request is only sent if the app is
							// installed at that moment.
							isloadWeixin = VipInvite.checkApkExist("com.tencent.mm",InvitationActivity.this);
							if(!isloadWeixin) {
								ToastUtil.showBottomtoast(InvitationActivity.this, "请先安装微信客户端");
							} else {
								postSendInvite(id);
							}

						}
					}, null, null, 0, true, true, false);
				} else {
					ToastUtil.showBottomtoast(InvitationActivity.this, "请先安装微信客户端");
					return;
				}
			}
		});
		ListView.setAdapter(invitationD);
		// 下拉刷新监听器
		mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A refresh starts over from page 1 and clears FALGMORE so that later load-more
				// calls advance pages again.
				currentPage = 1;
				Flag = 0;
				FALGMORE = false;
				httpDate(Flag);

			}
		});
		// 加载更多监听器
		mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(PullToRefreshView view) {
				// Example: with pages 1 and 2 loaded, the next load-more asks for page 3. If page
				// 3 comes back empty, FALGMORE is set and later load-mores ask for page 3 again.
				if(!FALGMORE) {
					currentPage += 1;
				}
				Flag = 1;
				httpDate(Flag);

			}
		});
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		loadDialog.show();
		httpDate(0);
	}
	/**
	 * Sends a signed POST to resend invitation id. On status 1, the response's share_desc,
	 * share_url, share_title and share_logo feed shareUtil, which onAgainClinck must already have
	 * created, and the share starts at once. Any other status shows the server's info text, and
	 * parse or network failures show a toast.
	 */
	private void postSendInvite(final String id) {
		RequestParams params = new RequestParams();
		params.put("inviteId",id);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(InvitationActivity.this, Constants.INTER + "MemberUser/SendInvite?", ParamsUtil.getSignParams("post", params),new HttpResponseHandler(InvitationActivity.this, "InvitationActivity") {
			@Override
			public void onSuccess(String response) {
				if (!ParamsUtil.isLoginByOtherActivityFinish(response, InvitationActivity.this)) {
					try {
						JSONObject demoJson = NBSJSONObjectInstrumentation.init(response);
						if(demoJson.getInt("status")==1) {
							platId = 3;
							shareUtil.SetData(false,3,demoJson.getString("share_desc"),demoJson.getString("share_url"),demoJson.getString("share_title"),demoJson.getString("share_logo"));
							shareUtil.share("Wechat", InvitationActivity.this);
						} else {
							ToastUtil.showBottomtoast(InvitationActivity.this, demoJson.getString("info"));
						}
					} catch (Exception e) {
						ToastUtil.showBottomtoast(InvitationActivity.this, "解析错误");
					}	
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(InvitationActivity.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
	/**
	 * 加载邀请列表
	 *
	 * @param Flag 0为刷新，1为加载更多
	 */
	public void httpDate(final int Flag) {
		// Requests currentPage with a fixed page size of 10. The parameter Flag is final and
		// shadows the field, so the response handlers read the mode of this call even if the field
		// changes meanwhile.
		RequestParams params = new RequestParams();
		params.put("page", currentPage + "");
		params.put("pageSize", "10");
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(InvitationActivity.this, Constants.INTER + "MemberUser/InviteList?", ParamsUtil.getSignParams("get", params),new HttpResponseHandler(InvitationActivity.this, "InvitationActivity") {
			@Override
			public void onSuccess(String response) {
				if (!ParamsUtil.isLoginByOtherActivityFinish(response, InvitationActivity.this)) {			
					try {
						JSONObject jsonObj = NBSJSONObjectInstrumentation.init(response);
						if (jsonObj.getInt("status") == 1) {
							// Only a refresh clears the list, and only after a status-1 response,
							// so a failed refresh leaves the old rows on screen.
							if (Flag == 0) {
								list.clear();
							}
							// A list string of 5 characters or fewer, such as "[]" or "null", is
							// treated as no rows.
							if (jsonObj.getString("list") != null
									&& jsonObj.getString("list").length() > 5) {
								String listDate = jsonObj.getString("list");
								JSONArray listArray = NBSJSONArrayInstrumentation.init(listDate);
								List<Invitation> lists = new ArrayList<Invitation>();
								// fastjson maps the array's text to Invitation objects. For a
								// non-null array the instanceof test is true, so the
								// instrumentation's toString is the one used.
								lists = JSON.parseArray(!(listArray instanceof JSONArray) ? listArray.toString():NBSJSONArrayInstrumentation.toString(listArray), Invitation.class);
								list.addAll(lists);

								invitationD.notifyDataSetChanged();
								noDataLL.setVisibility(View.GONE);
							} else if(Flag==0){
								invitationD.notifyDataSetChanged();
								noDataLL.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.showBottomtoast(InvitationActivity.this, "已是最新数据");
								FALGMORE = true;

							}
						} else {
							// A failed load-more undoes its page increment so the next attempt
							// asks for the same page. After FALGMORE is set there was no increment
							// to undo.
							if (Flag == 1 && !FALGMORE) { currentPage -= 1; }
							ToastUtil.showBottomtoast(InvitationActivity.this, jsonObj.getString("info"));
						}
					} catch (Exception e) {
						if (Flag == 1 && !FALGMORE) { currentPage -= 1; }
						ToastUtil.showBottomtoast(InvitationActivity.this, "解析错误");
					}
					// Both indicators are finished regardless of which one started the request.
					mPullRefreshView.onHeaderRefreshFinish();
					mPullRefreshView.onFooterLoadFinish();
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
					}
				}


			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (Flag == 1 && !FALGMORE) { currentPage -= 1; }
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				ToastUtil.showBottomtoast(InvitationActivity.this, "宝亲!您的网络不给力哦");
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}

			}
		}));
	}
	/**
	 * 取消分享
	 *
	 * @param platform
	 * @param action
	 */
	@Override
	public void onCancel(final Platform platform, int action) {
		ToastUtil.showBottomtoast(InvitationActivity.this, "取消了分享");

	}

	/**
	 * 完成分享动作
	 *
	 * @param platform
	 * @param action
	 * @param res
	 */
	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		// Only a share started by postSendInvite, which sets platId to 3, shows the success toast.
		if(platId == 3) {
			ToastUtil.showBottomtoast(InvitationActivity.this, "分享成功");
		}

	}

	/**
	 * 分享错误
	 *
	 * @param platform
	 * @param action
	 * @param t
	 */
	@Override
	public void onError(final Platform platform, int action, Throwable t) {

	}

}
