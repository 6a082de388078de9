/*
 * Full-screen popup offering a red-packet share to the two Wechat targets of ShareSDK. getData
 * fetches the share text, link, title and image for the current shareType, fills the popup's
 * labels and decides whether to show it below viewDropDown. A tap on either share button hands the
 * stored content to ShareUtil, with this object as the result listener. A completed share,
 * reported through onComplete or through doCallBack while isFromWechat is still set, runs
 * shareCallBack, which tells the server and closes the popup. getData must succeed before any
 * share can start, because an empty link blocks both buttons.
 */
package com.dalribex.util;

import com.dalribex.util.SystemUtils;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.share.ShareUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener, ShareSDK result listener and DoShareCallBack, so every path
 * reads and writes the same fields.
 */
public class ShareRedUtil extends PopupWindow implements
		PlatformActionListener, View.OnClickListener, DoShareCallBack {

	private View shareView;
	private Button mWeChat, mWechatMoments;
	private ImageView mCancleView;
	private TextView mTitle1, mTitle2, mHint;
	private Activity mContext;
	/**
	 * 1 selects Wechat friends and 0 the Moments feed; it is passed to ShareUtil.SetData along
	 * with the content fields.
	 */
	private int platId;
	private String infoString = "";
	/**
	 * msg, address, title and imgUrl start empty and are filled only by a successful getData; an
	 * empty address makes both share buttons show a failure toast instead of sharing.
	 */
	private String msg = "";
	private String address = "";
	private String title = "";
	private String imgUrl = "";
	private ActivityDialog loadingDialog;
	private int status = 0;

	/**
	 * Selects the server-side share kind and the branch taken in getData, onClick and
	 * shareCallBack; 200, 201 and 202 each have their own handling, and other values get none.
	 */
	private int shareType = 0;
	private ShareUtil shareUtil;

	/**
	 * The share_status value from the server; the display checks below pass only when it is 1.
	 */
	private int shareStatus = 0;

	/**
	 * Set after a share is handed to ShareUtil and cleared by every ShareSDK result callback;
	 * doCallBack reports only while it is set, so a later doCallBack does not resend a share
	 * already reported through onComplete.
	 */
	public boolean isFromWechat = false;

	private View viewDropDown;

	/**
	 * Builds no views and leaves the anchor, context and shareType unset; only the three-argument
	 * constructor prepares the popup.
	 */
	public ShareRedUtil(Context context) {
		super(context);
	}

	/**
	 * Configures a full-screen, focusable popup that closes on an outside touch; the background
	 * drawable is what lets PopupWindow handle those touches. Nothing is shown until getData
	 * decides to show it.
	 */
	public ShareRedUtil(View viewDropDown, Activity context, int shareType) {
		super(context);
		this.viewDropDown = viewDropDown;
		mContext = context;
		this.shareType = shareType;
		initView();
		setContentView(shareView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.c_anim_move_bt);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initView() {
		shareUtil = new ShareUtil(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One dialog is created here and reused by both the getData and shareCallBack requests.
		loadingDialog = Loading.transparentLoadingDialog(mContext);
		shareView = inflater.inflate(R.layout.pop_red, null);
		mCancleView = (ImageView) shareView.findViewById(R.id.red_close);
		mCancleView.setOnClickListener(this);
		mTitle1 = (TextView) shareView.findViewById(R.id.red_title);
		mTitle2 = (TextView) shareView.findViewById(R.id.red_Tv);
		mHint = (TextView) shareView.findViewById(R.id.red_TvHint);
		mWeChat = (Button) shareView.findViewById(R.id.red_Wechat);
		mWeChat.setOnClickListener(this);
		mWechatMoments = (Button) shareView
				.findViewById(R.id.red_WechatMoments);
		mWechatMoments.setOnClickListener(this);
	}

	public void getData() {
		// Only type 201 shows the loading dialog before the request; the callbacks dismiss it only
		// if it is showing, so other types load silently.
		if (shareType == 201) {
			loadingDialog.show();
		}
		RequestParams requestParams = new RequestParams();
		String url = Constants.INTER + "Share/GetRedPacketInfo?";
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		requestParams.put("shareType", shareType);
		requestParams.put("iflogin", BJApplication.getInstance().mUser
				.getIfLogin());
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(mContext, url,
						ParamsUtil.getSignParams("get", requestParams),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								// When this check returns true, the response is dropped and no
								// field or view changes.
								if (ParamsUtil.isLoginByOtherActivityFinish(
										content, mContext)) {
									return;
								}
								JSONObject jsonObject = null;
								try {
									jsonObject = NBSJSONObjectInstrumentation
											.init(content);
									status = jsonObject.getInt("status");
									if (status == 1) {
										JSONObject item = jsonObject
												.getJSONObject("data");
										msg = item.optString("share_content");
										address = item.optString("share_link");
										title = item.optString("share_title");
										imgUrl = item.optString("car_url");
										mTitle1.setText(item.optString("title"));
										mTitle2.setText(item
												.optString("title2"));
										mHint.setText(item.optString("summary"));
										shareStatus = item.optInt("share_status");
										// Type 200 shows the popup as soon as data arrives, and
										// 201 relies only on the check below. 202 applies the same
										// conditions but keys its flag to isFirstOwner and then
										// returns. Any other type returns without showing.
										switch (shareType) {
										case 200:
											showAsDropDown(viewDropDown);
											break;
										case 201:
											break;
										case 202:
											if (shareStatus == 1
													&& !StringUtil
															.isEmpty(address)
													&& SystemUtils
															.checkApkExist(
																	"com.tencent.mm",
																	mContext)) {
												// A stored 0, written when the user closes a 202
												// popup, is kept; any other value, including the
												// missing default -1, becomes 1. Example: stored -1,
												// share_status 1, a non-empty link and the package
												// installed lead to 1 being stored and the popup
												// shown.
												if (BJApplication
														.getPerferenceUtil()
														.getPerInt(
																"isFirstOwner",
																-1) != 0) {
													BJApplication
															.getPerferenceUtil()
															.putPerInt(
																	"isFirstOwner",
																	1);
												}
												showAsDropDown(viewDropDown);
											}
											return;
										default:
											return;
										}
										// types 200 and 201 also show the popup for a first-time user
										if (shareStatus == 1
												&& !StringUtil.isEmpty(address)
												&& SystemUtils.checkApkExist(
														"com.tencent.mm",
														mContext)) {
											// Same rule for isFirstUser, which the close button
											// sets to 0 for type 201.
											if (BJApplication
													.getPerferenceUtil()
													.getPerInt("isFirstUser",
															-1) != 0) {
												BJApplication
														.getPerferenceUtil()
														.putPerInt(
																"isFirstUser",
																1);
											}
											showAsDropDown(viewDropDown);
										}
									} else {
										// A status other than 1 shows the server's infoString text
										// instead of data.
										infoString = jsonObject
												.optString("infoString");
										ToastUtil.showBottomtoast(mContext,
												infoString);
									}
								} catch (Exception e) {
									// A missing status or data object, or malformed JSON, lands
									// here; the toast shows whatever infoString already holds.
									if (loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
									ToastUtil.showBottomtoast(mContext,
											infoString);
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
							}
						}));
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the NBS instrumentation before handling it.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.red_Wechat:
			if (StringUtil.isEmpty(address)) {
				ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
			} else {
				platId = 1;
				shareUtil.SetData(true, platId, msg, address, title, imgUrl);
				shareUtil.share("Wechat", this);
				// Set after the share is started, so doCallBack can report it if no ShareSDK
				// result has cleared the flag yet.
				isFromWechat = true;
				// Records one MobclickAgent event per share type; other types record nothing.
				switch (shareType) {
				case 200:
					MobclickAgent.onEvent(mContext, "Send WeChat Friends_New");
					break;
				case 201:
					MobclickAgent
							.onEvent(mContext,
									"Send WeChat Friends_Driving off certification");
					break;
				case 202:
					MobclickAgent.onEvent(mContext,
							"Send WeChat Friends_Cha Dong_Certification");
					break;
				}
			}
			break;
		case R.id.red_WechatMoments:
			if (StringUtil.isEmpty(address)) {
				ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
			} else {
				platId = 0;
				shareUtil.SetData(true, platId, msg, address, title, imgUrl);
				shareUtil.share("WechatMoments", this);
				isFromWechat = true;
				switch (shareType) {
				case 200:
					MobclickAgent.onEvent(mContext,
							"Share circle of friends_New");
					break;
				case 201:
					MobclickAgent
							.onEvent(mContext,
									"Share circle of friends_Driving off certification");
					break;
				case 202:
					MobclickAgent.onEvent(mContext,
							"Share circle of friends_Cha Dong_Certification");
					break;
				}
			}
			break;
		case R.id.red_close:
			// Closing also records the dismissal: 200 clears the application's isFirstRegist,
			// while 201 and 202 store 0 under isFirstUser and isFirstOwner, a value that getData
			// then keeps.
			switch (shareType) {
			case 200:
				BJApplication.getMYIntance().isFirstRegist = false;
				MobclickAgent.onEvent(mContext, "Shut down_New");
				break;
			case 201:
				BJApplication.getPerferenceUtil().putPerInt("isFirstUser", 0);
				MobclickAgent
						.onEvent(mContext, "Shut down_Driving off certification");
				break;
			case 202:
				BJApplication.getPerferenceUtil().putPerInt("isFirstOwner", 0);
				MobclickAgent.onEvent(mContext, "Shut down_Cha Dong_Certification");
				break;
			}
			closePopupWindow();
			break;
		}
	}

	/**
	 * 退出SHARE
	 */
	private void closePopupWindow() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Cancel and error only clear the pending flag; nothing is sent to the server and the popup
	 * stays open.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		isFromWechat = false;
	}

	/**
	 * The flag is cleared before the callback runs, so a later doCallBack does not send the same
	 * report again.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		isFromWechat = false;
		shareCallBack();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		isFromWechat = false;
	}

	/**
	 * Reports a finished share to RedPacketCallback with the same uid, shareType and iflogin
	 * fields as getData. On success, the server's info text is shown and the popup closes. On a
	 * parse or network failure, only the loading dialog is dismissed and the popup stays open.
	 */
	private void shareCallBack() {
		loadingDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		requestParams.put("shareType", shareType);
		requestParams.put("iflogin", BJApplication.getInstance().mUser
				.getIfLogin());
		String url = Constants.INTER + "Share/RedPacketCallback?";
		requestParams = ParamsUtil.getSignParams("get", requestParams);
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor()
				.get(mContext, url, requestParams, new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadingDialog.dismiss();
						org.json.JSONObject jsonObject = null;
						try {
							jsonObject = NBSJSONObjectInstrumentation
									.init(content);
							infoString = jsonObject.getString("info");
							ToastUtil.showBottomtoast(mContext, infoString);
							closePopupWindow();
						} catch (Exception e) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadingDialog.dismiss();

					}
				}));
		// Runs right after the request is issued, outside the callbacks, so type 200 clears
		// isFirstRegist whatever the server answers.
		switch (shareType) {
		case 200:
			BJApplication.getMYIntance().isFirstRegist = false;
			break;
		}

	}

	/**
	 * Reports a share only while isFromWechat is set, that is, a share was started and no ShareSDK
	 * result has arrived for it.
	 */
	@Override
	public void doCallBack() {
		if (isFromWechat) {
			shareCallBack();
		}
	}

}
