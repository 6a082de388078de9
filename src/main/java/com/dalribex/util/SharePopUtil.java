/*
 * Shows a popup that fetches a recommendation link for a rent id and lets the user share it
 * through WeChat, QQ, Sina Weibo or SMS. getUrlAddress picks a signed logged-in request or an
 * unsigned anonymous one and stores the returned message, link, title and image in fields. It then
 * calls showShare from the response callback to fill the grid and drop the popup below
 * viewDropDown. onItemClick hands the stored content to ShareUtil and routes each entry id to a
 * platform, with Weibo sent to SinaShareActivity instead.
 */
package com.dalribex.util;

import com.dalribex.util.SystemUtils;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.share.ShareUtil;
import com.dalribex.share.SinaShareActivity;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharePopUtil extends PopupWindow implements PlatformActionListener ,AdapterView.OnItemClickListener {
	
	private GridView mGridView = null;
	private SimpleAdapter mAdapter;
	private LinearLayout baseView;
	private ShareUtil shareUtil;
	private View shareView;
	/**
	 * Parallel to shareStrings: entry i gets id i, and onItemClick's switch maps ids 0 to 5 to
	 * Moments, WeChat, QZone, QQ, Weibo and SMS.
	 */
	private int[] image ={R.drawable.pengyouquan_small,R.drawable.weixinhaoyou_small,R.drawable.qqkongjian_small,R.drawable.qqhaoyou_small,R.drawable.weibo_small,R.drawable.sms_small};
	private String[] shareStrings = {"朋友圈", "微信好友","QQ空间", "QQ好友","新浪微博","短信"};
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ActivityDialog loadingDialog;
	private int platId;
	private String rentid="";
	private String requestUrl;;
	private boolean existWeiXin;
	private String infoString="";
	private String msg = "";
	private String address = "";
	private String title = "";
	private String imgUrl="";
	private int status=0;
	private boolean isDetailA;
	private View viewDropDown;
	private Activity mContext;
	
	

	/**
	 * Does no setup: initView is not called, so shareView, mGridView and loadingDialog stay null.
	 */
	public SharePopUtil(Context context) {
		super(context);
	}

	/**
	 * rentid is sent with both request variants, and the popup is anchored to view when shown.
	 */
	public SharePopUtil(Activity context, boolean isDetailA,
			String rentid, View view) {
		super(context);
		mContext = context;
		this.isDetailA = isDetailA;
		this.rentid = rentid;
		this.viewDropDown = view;
		
		initView();
		
		this.setContentView(shareView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.c_anim_move_bt);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/**
	 * Must run before setContentView, since it creates shareView, and before getUrlAddress, which
	 * uses loadingDialog.
	 */
	private void initView(){
		shareUtil = new ShareUtil(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingDialog=Loading.transparentLoadingDialog(mContext);
		shareView = inflater.inflate(R.layout.pop_share, null);
		mGridView = (GridView)shareView.findViewById(R.id.share_gridView);
		mGridView.setOnItemClickListener(this);
		baseView = (LinearLayout)shareView.findViewById(R.id.baseView);
		baseView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				closePopupWindow();
			}
		});
	}
	
	
	/**
	 * Rebuilds mData on every call so that repeated requests do not duplicate entries.
	 */
	private void showShare() {
		//判断微信是否存在
		existWeiXin=SystemUtils.checkApkExist("com.tencent.mm", mContext);
		int lengh = shareStrings.length;
		mData.clear();
		for (int i = 0; i < lengh; i++) {
			Map<String, Object> item  = new HashMap<String, Object>();
			item.put("image", image[i]);
			item.put("text", shareStrings[i]);
			item.put("id", i);
			mData.add(item);
		}
		
		// Example: without WeChat the six entries lose their first two, leaving four with ids 2 to
		// 5, so grid position 0 becomes QQ Zone.
		if(!existWeiXin && mData.size()!=0){
			mData.remove(0);
			mData.remove(0);
		}
		mAdapter = new SimpleAdapter(mContext, mData,R.layout.share_grid_item,
				new String[] { "image", "text"}, new int[] { R.id.ItemImage, R.id.ItemText});
		mGridView.setAdapter(mAdapter);
		// Unlike a bottom placement, the popup is anchored directly below viewDropDown.
		this.showAsDropDown(viewDropDown);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MobclickAgent.onEvent(mContext, "MINE_invitefriend_share");
		
		// address is filled only by a successful getUrlAddress response, so tapping before that
		// just shows a toast.
		if (StringUtil.isEmpty(address)) {
			ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
		}else{
			// The stored id, not the grid position, drives the switch, which keeps platforms
			// correct after the WeChat entries are removed.
			platId = (Integer) (mData.get(position).get("id"));
			shareUtil.SetData(isDetailA,platId, msg, address,title,imgUrl);
			closePopupWindow();
			switch (platId) {
			case 0:
				shareUtil.share("WechatMoments", this);
				break;
			case 1:
				shareUtil.share("Wechat", this);
				break;
			case 2:
				shareUtil.share(QZone.NAME, this);
				break;
			case 3:
				shareUtil.share(QQ.NAME, this);
				break;
			// Weibo bypasses ShareUtil, so no PlatformActionListener callback follows this choice.
			case 4:
				Intent intent=new Intent(mContext,SinaShareActivity.class);
				intent.putExtra("msg", msg);
				intent.putExtra("isDetailA", isDetailA);
				intent.putExtra("address", address);
				intent.putExtra("title", title);
				intent.putExtra("imgUrl", imgUrl);
				mContext.startActivity(intent);
				break;
			case 5:
				shareUtil.share(ShortMessage.NAME, this);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Logged-in users get signed parameters with uid and login flag sent to Member/Recommend;
	 * others send only rentid, unsigned, to Member/RecommendNoLogin.
	 */
	public void getUrlAddress(){
		loadingDialog.show();
		RequestParams requestParams = new RequestParams();
			if(BJApplication.getMYIntance().isLogin){
				requestParams.put("rentid", rentid);
				requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
				requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
				requestUrl=Constants.INTER+"Member/Recommend?";
				requestParams=ParamsUtil.getSignParams("get",requestParams);
			}else{
				requestParams.put("rentid", rentid);//rentid
				requestUrl=Constants.INTER+"Member/RecommendNoLogin?";
			}
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, requestUrl, requestParams,
				new BaseCallback() {
					public void onSuccess(String content) {
						loadingDialog.dismiss();
						// When ParamsUtil.isLoginByOtherActivity returns true, the body is not
						// parsed and no popup is shown.
						boolean isLoginByOtherActivity=ParamsUtil.isLoginByOtherActivity(content,mContext);
						try {
							if (!isLoginByOtherActivity) {
									JSONObject jsonObject=NBSJSONObjectInstrumentation.init(content);
									status = jsonObject.getInt("status");
									if (status==1) {
										msg = jsonObject.optString("msg");
										address = jsonObject.optString("url");
										title=jsonObject.optString("title");
										imgUrl=jsonObject.optString("img");
										showShare();
									}else {
										// getString throws if infoString is absent, which sends
										// control to the catch below and shows the field's
										// previous value.
										infoString = jsonObject.getString("infoString");
										ToastUtil.showBottomtoast(mContext, infoString);
									}
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(mContext, infoString);
							loadingDialog.dismiss();
						}
					}
					public void onFailure(Throwable e, String errorResponse) {
						ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
						loadingDialog.dismiss();
					}
				}));
	}
	
	private void closePopupWindow(){
		if (this.isShowing()) {
			this.dismiss();
		}
	}

	
	/**
	 * Cancel and error are ignored, so the user gets no message for those outcomes.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}


	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// platId still holds the last tapped id, so only the two WeChat entries show a success
		// toast.
		if(platId==0||platId==1){
			ToastUtil.showBottomtoast(mContext, "分享成功");
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}
}
