/*
 * Shows a bottom popup that fetches coupon share content from the server and lets the user send it
 * to WeChat Moments or a WeChat friend. getData requests Share/GetCouponInfo and stores the
 * message, link, title and image in fields. It then posts SUCCESS to mHandler, which calls
 * showShare to fill the grid and show the popup, or to open SinaShareActivity when no grid entry
 * is left. A tapped entry hands the stored content to ShareUtil with this object as listener.
 * onComplete or doCallBack then reports the share through shareCallBack, and outcomes reach the
 * optional OnShareComplete listener.
 */
package com.dalribex.util;

import com.dalribex.util.SystemUtils;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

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

public class ShareCouponInfoUtil extends PopupWindow implements PlatformActionListener ,AdapterView.OnItemClickListener, DoShareCallBack {
	
	private GridView mGridView = null;
	private SimpleAdapter mAdapter;
	private LinearLayout baseView;
	private ShareUtil shareUtil;
	private View shareView;
	/**
	 * Starts true; showShare sets it false when the grid list ends up empty, and that switches
	 * showShare from showing the popup to launching SinaShareActivity.
	 */
	private boolean isSuccess=true;
	/**
	 * Parallel to shareStrings: entry i gets id i, and onItemClick maps id 0 to WechatMoments and
	 * id 1 to Wechat.
	 */
	private int[] image ={R.drawable.pengyouquan_small,R.drawable.weixinhaoyou_small};
	private String[] shareStrings = {"朋友圈", "微信好友"};
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ActivityDialog loadingDialog;
	private int platId;
	private String orderId="";
	private String requestUrl;;
	private String infoString="";
	private String msg = "";
	private String address = "";
	private String title = "";
	private String imgUrl="";
	private int status=0;
	private boolean isDetailA;
	private View viewDropDown;
	private Context mContext;
	private OnShareComplete onShareComplete;
	private boolean existWeiXin;
	/**
	 * All three are sent unchanged to both server requests; shareFromPage also picks the order key
	 * in getData and, at 24, stops onComplete from calling shareCallBack.
	 */
	private int shareType=0,shareFromPage=0,shareAwards=0;
	private LinearLayout mExtraLay;//额外信息
	private TextView mExtraTitle;
	/**
	 * Filled from share_status in the GetCouponInfo response; a value of 1 makes onComplete skip
	 * the server callback.
	 */
	private int shareStatus;
	/**
	 * Set true when onItemClick starts a WeChat share and cleared by getData, each
	 * PlatformActionListener callback and a successful callback request, so doCallBack reports
	 * only while a share is still pending.
	 */
	public boolean isFromWechat=false;
	/**
	 * Set by showShare to 1 when the popup is shown and to 2 when the Sina activity is opened,
	 * then sent as share_channel by shareCallBack.
	 */
	private int share_channel=0;
	
	/**
	 * Created with the looper of the thread that builds this object, so showShare, posted from the
	 * network callback in getData, runs on that thread; returning false leaves the message to the
	 * Handler's default handling, which does nothing.
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				showShare();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private static final int SUCCESS=1;
	private PopupWindow mPopupWindow;
	
	

	public ShareCouponInfoUtil(Context context) {
		super(context);
	}

	/**
	 * Same setup as the constructor below, but also keeps another popup that showShare dismisses
	 * before this one appears.
	 */
	public ShareCouponInfoUtil(Activity context, boolean isDetailA,
			String orderId, View view,int shareType,int shareFromPage,int shareAwards,PopupWindow mPopupWindow) {
		super(context);
		mContext = context;
		this.isDetailA = isDetailA;
		this.orderId = orderId;
		this.viewDropDown = view;
		this.shareType=shareType;
		this.shareFromPage=shareFromPage;
		this.shareAwards=shareAwards;
		this.mPopupWindow=mPopupWindow;
		initView();
		
		// initView must already have run because it creates shareView; the popup then fills the
		// screen, takes focus and is dismissed by outside touches over a translucent gray
		// background.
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
	 * mPopupWindow stays null here, so showShare dismisses nothing; getData and the Sina fallback
	 * cast mContext to Activity, so the context passed must be one.
	 */
	public ShareCouponInfoUtil(Context context, boolean isDetailA,
			String orderId, View view,int shareType,int shareFromPage,int shareAwards) {
		super(context);
		mContext = context;
		this.isDetailA = isDetailA;
		this.orderId = orderId;
		this.viewDropDown = view;
		this.shareType=shareType;
		this.shareFromPage=shareFromPage;
		this.shareAwards=shareAwards;
		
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
	 * Builds the views and loadingDialog used by getData and shareCallBack; the grid is only
	 * filled later by showShare.
	 */
	private void initView(){
		shareUtil = new ShareUtil(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingDialog=Loading.transparentLoadingDialog(mContext);
		
		shareView = inflater.inflate(R.layout.pop_share, null);
		
		mExtraLay=(LinearLayout) shareView.findViewById(R.id.extraLay);
		mExtraTitle=(TextView) shareView.findViewById(R.id.extraTitle);
		
		mGridView = (GridView)shareView.findViewById(R.id.share_gridView);
		mGridView.setOnItemClickListener(this);
		// A tap on the root layout closes the popup, so tapping the dimmed area outside the grid
		// dismisses it.
		baseView = (LinearLayout)shareView.findViewById(R.id.baseView);
		baseView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				closePopupWindow();
			}
		});
	}
	
	
	/**
	 * Rebuilds mData from the parallel arrays on every call, so repeated getData calls do not
	 * stack entries.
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
		
		// With only two entries, removing index 0 twice empties the list, so without WeChat
		// installed the else branch below runs and the Sina share activity is used.
		if(!existWeiXin && mData.size()!=0){
			mData.remove(0);
			mData.remove(0);
		}
		
		if(mData.size()!=0){
			mAdapter = new SimpleAdapter(mContext, mData,R.layout.share_grid_item,
					new String[] { "image", "text"}, new int[] { R.id.ItemImage, R.id.ItemText});
			mGridView.setAdapter(mAdapter);
		}else{
			isSuccess=false;
		}
		if(isSuccess){
			if(mPopupWindow != null){
				mPopupWindow.dismiss();
			}
			share_channel=1;
			this.showAtLocation(viewDropDown, Gravity.BOTTOM, 0, 0);
		}else{
			share_channel=2;
			Intent intent=new Intent(mContext,SinaShareActivity.class);
			intent.putExtra("msg", msg);
			intent.putExtra("isDetailA", isDetailA);
			intent.putExtra("address", address);
			intent.putExtra("title", title);
			intent.putExtra("imgUrl", imgUrl);
			((Activity)mContext).startActivity(intent);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MobclickAgent.onEvent(mContext, "MINE_invitefriend_share");
		
		if (StringUtil.isEmpty(address)) {
			ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
		}else{
			isFromWechat=true;
			platId = (Integer) (mData.get(position).get("id"));
			// ShareUtil gets the content before the popup closes and the share starts; platId
			// comes from the item's id, not its position.
			shareUtil.SetData(isDetailA,platId, msg, address,title,imgUrl);
			closePopupWindow();
			switch (platId) {
			case 0:
				shareUtil.share("WechatMoments", this);
				break;
			case 1:
				shareUtil.share("Wechat", this);
				break;
			default:
				break;
			}
		}
	}
	
	
	/**请求分享内容，成功后弹出分享框*/
	public void getData(){
		// Clears any pending WeChat report from an earlier share before new content is requested.
		isFromWechat=false;
		loadingDialog.show();
		requestUrl=Constants.INTER+"Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		// Page 24 sends the id as car_item_id and every other page sends it as orderId; pages 14
		// and 25 also add is_client_handle=1.
		if(shareFromPage==24){
			requestParams.put("car_item_id", orderId);
		}else{
			requestParams.put("orderId", orderId);//订单ID
		}
		if(shareFromPage==14||shareFromPage==25){
			requestParams.put("is_client_handle", 1);
		}
		requestParams.put("shareType", shareType);//分享类型
		requestParams.put("shareFromPage", shareFromPage);
		requestParams.put("shareAwards", shareAwards);
		
		// Parameters are signed by ParamsUtil.getSignParams, and the request is handed to
		// loadingDialog, which is dismissed again on every response path.
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, requestUrl, ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					public void onSuccess(String content) {
						loadingDialog.dismiss();
						// When ParamsUtil.isLoginByOtherActivity returns true, the body is not
						// parsed and no popup is shown.
						boolean isLoginByOtherActivity=ParamsUtil.isLoginByOtherActivity(content,(Activity) mContext);
						try {
							if (!isLoginByOtherActivity) {
								JSONObject jsonObject=NBSJSONObjectInstrumentation.init(content);
								status = jsonObject.getInt("status");
								if (status==1) {
									JSONObject detailObject = jsonObject.getJSONObject("detail");
									msg = detailObject.optString("content");
									address = detailObject.optString("share_link");
									title=detailObject.optString("title");
									imgUrl=detailObject.optString("car_url");
									shareStatus=detailObject.optInt("share_status");
									
									// A non-empty window_text shows the extra line above the grid,
									// and an empty one hides it, so content from an earlier call
									// is never left visible.
									if(StringUtil.isEmpty(detailObject.optString("window_text"))){
										mExtraLay.setVisibility(View.GONE);
									}else{
										mExtraLay.setVisibility(View.VISIBLE);
										mExtraTitle.setText(detailObject.optString("window_text"));
									}
									
									mHandler.sendEmptyMessage(SUCCESS);
								}else {
									ToastUtil.showBottomtoast(mContext, jsonObject.optString("info"));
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

	
	@Override
	public void onCancel(Platform platform, int action) {
		isFromWechat=false;
		if(onShareComplete!=null){
			onShareComplete.onShareCompleted(0, "用户取消分享");
		}
	}


	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		isFromWechat=false;
		if(onShareComplete!=null){
			onShareComplete.onShareCompleted(0, "分享成功");
		}
		// Example: shareStatus 0 on page 10 sends the callback; shareStatus 1, or page 24, skips
		// it.
		if(shareStatus!=1&&shareFromPage!=24){
			shareCallBack();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		isFromWechat=false;
		if(onShareComplete!=null){
			onShareComplete.onShareCompleted(0, "分享失败");
		}
	}
	
	@Override
	public void doCallBack() {
		if(isFromWechat){
			shareCallBack();
		}
	}
	
	/**
	 * Sends the current user's uid and login flag with the same share parameters plus
	 * share_channel; a successful reply's info text closes the popup and reaches the listener with
	 * code 1.
	 */
	private void shareCallBack(){
		loadingDialog.show();
		RequestParams requestParams=new RequestParams();
		requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
		requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		requestParams.put("orderId", orderId);
		requestParams.put("shareType", shareType);//分享类型
		requestParams.put("shareFromPage", shareFromPage);
		requestParams.put("shareAwards", shareAwards);
		requestParams.put("share_channel", share_channel);//分享渠道
		
		String url = Constants.INTER + "Share/CouponInfoCallback?";  
		requestParams=ParamsUtil.getSignParams("get",requestParams);
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				mContext, url, requestParams, new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						isFromWechat=false;
						loadingDialog.dismiss();
						try {
							
							JSONObject jsonObject=NBSJSONObjectInstrumentation.init(content);
							infoString=jsonObject.getString("info");
							closePopupWindow();
							if(onShareComplete!=null){
								onShareComplete.onShareCompleted(1, infoString);
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadingDialog.dismiss();
						}
					}
					public void onFailure(Throwable e, String errorResponse) {
						loadingDialog.dismiss();
					}
				}));
	}
	
	/**
	 * errorCode is 0 for the SDK's cancel, success or failure messages and 1 for the server's
	 * reply to the share callback.
	 */
	public interface OnShareComplete{
		public void onShareCompleted(int errorCode,String result);
	}

	public void setOnShareComplete(OnShareComplete onShareComplete) {
		this.onShareComplete = onShareComplete;
	}
}
