/*
 * Binds each entry of a ChedongNearInfo list to a reusable row. A row shows the requester's
 * avatar, rental period, gearbox, price and distance, plus an action button. setData must be
 * called before rows are drawn, and getCount reports zero until then. The button works only when
 * the row's show_type parses to 1. A logged-in user then either confirms a post to
 * Message/AddIntention, which on status 1 switches the row to a disabled submitted state and
 * redraws, or is prompted to publish a car. Logged-out users are sent to quick login. Tapping the
 * user block opens the detail screen for a result.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.common.publish.CarInfoActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.user.my.ChedongNearActivity;
import com.dalribex.activity.user.my.ChedongNearCarDetailActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.ChedongNearInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChedongNearAdapter extends BaseAdapter {

	/**
	 * Static, so each constructor call rebuilds the one shared instance; the default avatar
	 * drawable is shown for empty, failed or still-loading images, and RGB_565 stores two bytes
	 * per pixel instead of four.
	 */
	private static DisplayImageOptions options;
	
	private ChedongNearInfo chedongNearInfo;

	private Context context;
	
	private PullToRefreshView mPullRefreshView;
	
	private ActivityDialog loadDialog;
	
	private boolean isRentIntention=false;
	
	/**
	 * Request code passed when a row tap starts the detail screen, so the host activity can match
	 * the result in onActivityResult.
	 */
	public static int DETAILRENT = 1000;
	
	@SuppressWarnings("static-access")
	public ChedongNearAdapter(Context context, PullToRefreshView mPullRefreshView) {
		this.context = context;
		// One loading dialog per adapter, shared by the submit request of every row.
		this.loadDialog = Loading.transparentLoadingDialog(context);
		options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .cacheInMemory(true)
        .showImageForEmptyUri(R.drawable.nav_user)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .showImageOnFail(R.drawable.nav_user)
        .showImageOnLoading(R.drawable.nav_user)         
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		this.mPullRefreshView = mPullRefreshView;
	}

	/**
	 * Replaces the whole data set and redraws; passing null makes getCount report zero rows.
	 */
	public void setData(ChedongNearInfo info,boolean isRentIntention) {
		this.chedongNearInfo = info;
		this.isRentIntention = isRentIntention;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// getView indexes this same list, so its size defines the valid positions.
		return chedongNearInfo != null ? chedongNearInfo.list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are located by position only; no item object or stable id is exposed.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for fresh rows; recycled rows reuse the holder
		// kept in the view's tag.
		if (converView == null) {
			converView = View.inflate(context, R.layout.item_demand_nearby, null);
			holder = new ViewHolder();
			holder.image_head = (RoundImageView) converView.findViewById(R.id.avatar_item_demand_iv);
			holder.user_name = (TextView) converView.findViewById(R.id.name_item_demand_tv);
			holder.yongche_time = (TextView) converView.findViewById(R.id.yongche_item_demand_tv);
			holder.car_rent_date = (TextView) converView.findViewById(R.id.zuqi_chexing_item_demand_tv);
			holder.car_dangwei = (TextView) converView.findViewById(R.id.type_item_demand_tv);
			holder.car_money = (TextView) converView.findViewById(R.id.price_item_demand_tv);
			holder.car_status = (Button) converView.findViewById(R.id.rent_item_demand_btn);
			// Keeps the button's inflated background and text colours so a recycled row that was
			// disabled for an earlier item can be restored when its new item is clickable.
			holder.status_background = holder.car_status.getBackground();
			holder.status_text_colors = holder.car_status.getTextColors();
			holder.car_type_desc = (TextView) converView.findViewById(R.id.mileage_item_demand_tv);//公里位置
			holder.ll_user_info = (LinearLayout) converView.findViewById(R.id.parent_item_demand_ll);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// The position indexes the current list directly, and the user and intention fields are
		// read without null checks.
		final ChedongNearInfo.NearInfos nearInfos = chedongNearInfo.list.get(position);
		holder.user_name.setText(nearInfos.user.user_name);
		
		// The avatar load is skipped while the list is pulling to load or refresh, so a recycled
		// row keeps the image it last showed until a later bind.
		if (!mPullRefreshView.ismPullLoadingload() &&
			!mPullRefreshView.ismPullRefreshingload()) {
		AppContext.getInstance().getImageLoader().displayImage(nearInfos.user.avatar, holder.image_head,options);
		}

		final ChedongNearInfo.Intention intention = nearInfos.intention;
		holder.yongche_time.setText("用车：" + intention.begin_time + " 至 " + intention.end_time);
		holder.car_rent_date.setText("租期：" + intention.rent_date + " (" + intention.brands + ")");
		holder.car_dangwei.setText(intention.gearbox_desc);
		holder.car_money.setText(intention.order_price);
		//距离
		if(!StringUtil.isEmpty(intention.juli)){
			holder.car_type_desc.setText(intention.juli);
			holder.car_type_desc.setVisibility(View.VISIBLE);
		}else{
			holder.car_type_desc.setVisibility(View.INVISIBLE);
		}


		holder.car_status.setText(intention.show_title);
		// Only show_type 1 makes the button clickable; a value parseInt cannot read falls into the
		// disabled branch. The enabled branch restores the background and text colour the button
		// was inflated with.
		if (SystemUtils.parseInt(intention.show_type) == 1) {//1 可点 ; 其他不可点
			holder.car_money.setText(intention.order_price);
			holder.car_status.setEnabled(true);
			holder.car_status.setBackgroundDrawable(holder.status_background);
			holder.car_status.setTextColor(holder.status_text_colors);
			// A new listener is set on each enabled bind, replacing the one from the row's
			// previous item, so the captured intention and position match the displayed row.
			holder.car_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					MobclickAgent.onEvent(context,"MSG_nearbyRequest_rentOutCar");//附近求租列表的点击 出租我的车上面的按钮
					if (BJApplication.getMYIntance().isLogin) {
						//表示后台返回1 有车 弹出窗  反之不能出租
						if(SystemUtils.parseInt(intention.can_submit) == 1){
							// openLockDialog is one field shared by all rows; the inner click
							// dismisses whichever dialog the field holds at that moment.
							openLockDialog = MyTools.showDialogue(context, intention.show_desc, "提交", "再想想",
									new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									// The confirm dialog is closed before the loading dialog
									// appears, and the request handle is handed to loadDialog
									// through setRequest.
									openLockDialog.dismiss();
									loadDialog.show();
									RequestParams requestParams = new RequestParams();
									requestParams.put("postId", intention.post_id);
									// The post id is wrapped by ParamsUtil.getSignParams before
									// the POST is sent.
									loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context,
											Constants.INTER+"Message/AddIntention?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
												@Override
												public void onSuccess(String content) {
													// Dismiss only if the dialog is still showing, since
													// it may already have been closed.
													if(loadDialog.isShowing()){
														loadDialog.dismiss();	
													}
														
													JSONObject jsonObject;
													try {
														jsonObject = NBSJSONObjectInstrumentation.init(content);
														// On status 1 the row's intention is changed in
														// place: show_type "0" sends the next bind into the
														// disabled branch with the new title. Other statuses
														// toast the server's info text; an exception while
														// reading the response leaves the row unchanged and
														// shows nothing.
														if (jsonObject.getInt("status") == 1) {
															nearInfos.intention.show_type = "0";
															nearInfos.intention.show_title = "已提交出租意向";
															
															// Writes back the same object just modified; the
															// redraw then shows the new title and disabled
															// state.
															chedongNearInfo.list.set(position, nearInfos);
															notifyDataSetChanged();
														} else {
															ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
														}
													} catch (Exception e) {
													}
												}
												@Override
												public void onFailure(Throwable error, String content) {
													if(loadDialog.isShowing()){
														loadDialog.dismiss();
													}
												}
											}));
									NBSEventTraceEngine.onClickEventExit();
								}
							}, null, null, 0, true, true, false);
						}else{
							showDialogue = MyTools.showDialogue(context, intention.show_desc, "发布座驾", "知道了", fabuCarClick,
									cancelClick, null, 0, true, true, false);
						}
					} else {
						// Users who are not logged in go to quick login and nothing is submitted.
						Intent intent = new Intent();
						intent.setClass(context, QuickLoginActivity.class);
						context.startActivity(intent);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
				
			});
		} else {
			// Rows that cannot be clicked get a flat white background with blue text in place of
			// the inflated button style.
			holder.car_status.setEnabled(false);
			holder.car_status.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.car_status.setTextColor(context.getResources().getColor(R.color.c_blue));
		}
		// The click casts context to ChedongNearActivity, so this adapter must be built with that
		// activity for the row tap to work; the post id and row position go along as extras.
		holder.ll_user_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent=new Intent(context,ChedongNearCarDetailActivity.class);
				intent.putExtra("postId", intention.post_id);
				intent.putExtra("position", position);
				((ChedongNearActivity)context).startActivityForResult(intent, DETAILRENT);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return converView;
	}

	/**
	 * Shared across all rows; each newly shown dialog replaces the reference that the button
	 * handlers dismiss.
	 */
	private Dialog openLockDialog;
	private Dialog showDialogue;
	View.OnClickListener cancelClick=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			showDialogue.dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	/**
	 * Sets CarInfoActivity.isUpdata to false and resets publishCarParams before opening
	 * CarInfoActivity with request code 1500; if context is not an Activity, the dialog closes but
	 * nothing starts.
	 */
	View.OnClickListener fabuCarClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			MobclickAgent.onEvent(context,"MSG_nearbyRequest_publicCar");
			showDialogue.dismiss();
			CarInfoActivity.isUpdata = false;
			BJApplication.publishCarParams.reset();
			Intent intent = new Intent(context, CarInfoActivity.class);
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, 1500);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	/**
	 * Caches the row's views once at inflation, together with the button's original background and
	 * text colours used to restore it.
	 */
	static class ViewHolder {
		RoundImageView image_head;
		TextView user_name;
		TextView yongche_time;
		TextView car_rent_date;
		TextView car_dangwei;
		TextView car_money;
		TextView car_type_desc;
		Button car_status;
		Drawable status_background;
		ColorStateList status_text_colors;
		LinearLayout ll_user_info;
	}
}
