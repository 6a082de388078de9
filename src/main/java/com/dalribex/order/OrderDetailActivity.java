/*
 * Shows one rental order's detail screen. It fetches the order from the RenterOrder/Detail
 * endpoint by orderId, fills the car header, and drives a five-step tab strip whose titles, icons,
 * clickability and visible fragment follow the step statuses in the returned step_info. The five
 * view and resource lists and fragmentList share one step order, so index i names the same step in
 * each. Fragments hand refreshed step data back through onResultCallback, which repeats bindData's
 * view updates, and isclickTab decides whether that callback may jump to the server's current
 * step. The title-bar right action sends cancellation either to a confirm dialog that posts a
 * forced cancel or to OrderCancelApplyActivity, whose result triggers a reload.
 */
package com.dalribex.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.my.Qiangdan_timedesA_New;
import com.dalribex.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.order.fragment.jiake.OrderConfirmFragment;
import com.dalribex.order.fragment.jiake.OrderDingjinFragment;
import com.dalribex.order.fragment.jiake.OrderInfoFragment;
import com.dalribex.order.fragment.jiake.OrderStrokeFragment;
import com.dalribex.order.fragment.jiake.OrderYajinFragment;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailActivity extends AbstractBaseActivity implements
		View.OnClickListener, PullDownScrollView.PullRefreshListener, OrderBaseFragment.OrderBaseResultCallback {

	/**
	 * Pull-to-refresh container; finishRefresh is called on every detail response and from
	 * onRefreshCallback.
	 */
	private PullDownScrollView refresh_rootview;

	/**
	 * Read from the launch intent and replaced in onNewIntent; sent as "orderid" to the detail
	 * request and as "order_id" to the cancel request.
	 */
	private String orderId;
	/**
	 * Holds car_info.rent_content_id from the last detail response; the avatar click opens the car
	 * page only when this is non-empty.
	 */
	private String carId;
	private RoundImageView avatar_iv;
	private TextView chepai_tv;
	private TextView name_tv;
	private TextView date_tv;
	private TextView status_tv;
	/**
	 * Hidden on every switch to a different or newly added tab; this class only ever hides it.
	 */
	public LinearLayout operate_ll;
	public Button left_btn;
	public Button right_btn;

	/**
	 * Passed to every fragment under the "from" key.
	 */
	private int fromType = 0;// 来源类型
	private boolean from_cz = false;// 来自于充值
	private boolean from_dz = false;// 来自于订车
	private boolean from_kj = false;// 来自于快捷

	private ImageDownloader mAbImageDownloader;

	/**
	 * Tab titles in step order: info, dingjin, submit, yajin, stroke; the icon list and the three
	 * resource lists below use the same order.
	 */
	private List<TextView> tabTitleList = new ArrayList<TextView>();
	private List<ImageView> tabIconList = new ArrayList<ImageView>();
	private List<Integer> iconNoStartedList = new ArrayList<Integer>();
	private List<Integer> iconOngoingList = new ArrayList<Integer>();
	private List<Integer> iconRefuseList = new ArrayList<Integer>();

	/**
	 * One fragment per step, in the same order as the tab lists.
	 */
	private List<OrderBaseFragment> fragmentList = new ArrayList<OrderBaseFragment>();

	/**
	 * Stays null until the first successful detail response; onClick checks for null before using
	 * it, and onResultCallback replaces it.
	 */
	private OrderStepInfoBean orderStepInfoBean;

	/**
	 * When true, the next onResultCallback keeps the shown tab instead of jumping to the server's
	 * current step; that callback resets it to false.
	 */
	private boolean isclickTab = false;// 判断是否为点击tab进行刷新

	/**
	 * Zero-based tab index, while the server's current_step is one-based.
	 */
	private int currentIndex = 0;
	
	/**
	 * Taken from step_info.car_type; 1 and 2 choose different cancel paths in onClick.
	 */
	public int carType = 1;
	
	/**
	 * These three texts are set together by setCancelDialogText and read by showOrderCancelDialog.
	 */
	private String orderDialogRightButtonText;
	private String orderDialogLeftButtonText;
	private String orderDialogContentText;
	
	// 动态创建一个handler
		private android.os.Handler mHandler = new android.os.Handler(
				new android.os.Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Returning false lets the Handler fall back to its own handleMessage;
						// this handler is only used for the delayed first load in doBusiness.
						return false;
					}
				});

	/**
	 * Each extra is read back in initView, except paySuccess, which doBusiness reads to decide
	 * whether to delay the first load.
	 */
	public static Intent getInstance(Context context, String orderId,
			boolean from_cz, boolean from_dz, boolean from_kj, int from, int paySuccess) {
		Intent mIntent = new Intent(context, OrderDetailActivity.class);
		mIntent.putExtra("orderId", orderId);
		mIntent.putExtra("from_cz", from_cz);
		mIntent.putExtra("from_dz", from_dz);
		mIntent.putExtra("from_kj", from_kj);
		mIntent.putExtra("from", from);
		mIntent.putExtra("paySuccess", paySuccess);
		return mIntent;
	}
	/**
	 * Uses the booking-flow defaults (from_dz true, paySuccess 0), so the first load runs at once
	 * and goBack opens the order list.
	 */
	public static Intent getInstance(Context context, String orderId){
		Intent mIntent = new Intent(context, OrderDetailActivity.class);
		mIntent.putExtra("orderId", orderId);
		mIntent.putExtra("from_cz", false);
		mIntent.putExtra("from_dz", true);
		mIntent.putExtra("from_kj", false);
		mIntent.putExtra("from", 0);
		mIntent.putExtra("paySuccess", 0);
		return mIntent;
	}
	@Override
	public int bindLayout() {
		return R.layout.activity_order_detail;
	}
	
	@Override
	protected void onRestart() {  
		 super.onRestart();
		 LogUtil.i("OrderDetailActivity", "onRestart");
	}  

	/**
	 * Fills all five tab lists and fragmentList in the same step order; everything later indexes
	 * them together by position.
	 */
	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("订单详情");
		my_title_right.setText("取消订单");
		refresh_rootview = (PullDownScrollView) view
				.findViewById(R.id.refresh_root);
		avatar_iv = (RoundImageView) view
				.findViewById(R.id.avatar_order_car_info_iv);
		chepai_tv = (TextView) view.findViewById(R.id.chepai_order_car_info_tv);
		name_tv = (TextView) view.findViewById(R.id.name_order_car_info_tv);
		date_tv = (TextView) view.findViewById(R.id.date_order_car_info_tv);
		status_tv = (TextView) view
				.findViewById(R.id.status_order_car_info_tv);
		operate_ll = (LinearLayout) view.findViewById(R.id.operate_order_detail_ll);
		left_btn = (Button) view.findViewById(R.id.left_order_detail_btn);
		right_btn = (Button) view.findViewById(R.id.right_order_detail_btn);
				
		// 默认设置开启下拉刷新
		refresh_rootview.setRefreshListener(this);
		// 设置下拉伸缩效果
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		avatar_iv.setOnClickListener(this);

		// from_dz defaults to true when the extra is missing, while the other two flags default to
		// false.
		Intent mIntent = getIntent();
		orderId = mIntent.getStringExtra("orderId");
		from_cz = mIntent.getBooleanExtra("from_cz", false);
		from_dz = mIntent.getBooleanExtra("from_dz", true);
		from_kj = mIntent.getBooleanExtra("from_kj", false);
		fromType = mIntent.getIntExtra("from", 0);
		// One Bundle is shared by all five fragment factories, so every fragment gets the same
		// orderId, from and isKuaijie values.
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putInt("from", fromType);
		bundle.putBoolean("isKuaijie", from_kj);
		fragmentList.add(OrderInfoFragment.getInstance(bundle,this));
		fragmentList.add(OrderDingjinFragment.getInstance(bundle,this));
		fragmentList.add(OrderConfirmFragment.getInstance(bundle,this));
		fragmentList.add(OrderYajinFragment.getInstance(bundle,this));
		fragmentList.add(OrderStrokeFragment.getInstance(bundle,this));

		tabIconList.add((ImageView) view.findViewById(R.id.info_icon_order_detail_iv));
		tabIconList.add((ImageView) view.findViewById(R.id.dingjin_icon_order_detail_iv));
		tabIconList.add((ImageView) view.findViewById(R.id.submit_icon_order_detail_iv));
		tabIconList.add((ImageView) view.findViewById(R.id.yajin_icon_order_detail_iv));
		tabIconList.add((ImageView) view.findViewById(R.id.stroke_icon_order_detail_iv));

		tabTitleList.add((TextView) view.findViewById(R.id.info_name_order_detail_tv));
		tabTitleList.add((TextView) view.findViewById(R.id.dingjin_name_order_detail_tv));
		tabTitleList.add((TextView) view.findViewById(R.id.submit_name_order_detail_tv));
		tabTitleList.add((TextView) view.findViewById(R.id.yajin_name_order_detail_tv));
		tabTitleList.add((TextView) view.findViewById(R.id.stroke_name_order_detail_tv));

		iconNoStartedList.add(R.drawable.order_info_no_selected);
		iconNoStartedList.add(R.drawable.order_dingjin_no_selected);
		iconNoStartedList.add(R.drawable.order_submit_no_selected);
		iconNoStartedList.add(R.drawable.order_deposit_no_selected);
		iconNoStartedList.add(R.drawable.order_stroke_no_selected);

		iconOngoingList.add(R.drawable.order_info_wait_selected);
		iconOngoingList.add(R.drawable.order_dingjin_wait_selected);
		iconOngoingList.add(R.drawable.order_submit_wait_selected);
		iconOngoingList.add(R.drawable.order_deposit_wait_selected);
		iconOngoingList.add(R.drawable.order_stroke_wait_selected);

		iconRefuseList.add(R.drawable.order_info_refuse_selected);
		iconRefuseList.add(R.drawable.order_dingjin_refuse_selected);
		iconRefuseList.add(R.drawable.order_submit_refuse_selected);
		iconRefuseList.add(R.drawable.order_deposit_refuse_selected);
		iconRefuseList.add(R.drawable.order_stroke_refuse_selected);

		// Only the icons get the click listener; onClick's default branch maps a clicked icon id
		// back to its tab index.
		for (int i = 0; i < tabIconList.size(); i++) {
			tabIconList.get(i).setOnClickListener(this);
		}

	}

	@Override
	public void doBusiness(final Context mContext) {
		// The downloader must exist before the first response, because bindData uses it to show
		// the car picture.
		mAbImageDownloader = new ImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
		// After a payment success in the booking flow, the loading dialog is shown first and the
		// fetch waits Constants.INTERNALTIME; doConnect's isShowing check then keeps it from
		// showing a second time.
		if (from_dz && getIntent().getIntExtra("paySuccess", 0) == 1) {
			loadDialog.show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doConnect(mContext);
				}
			}, Constants.INTERNALTIME);
		} else {
			doConnect(mContext);
		}
	}

	@Override
	public void doConnect(Context mContext) {
		// Shared reload used by the first load, pull-to-refresh, activity results and new intents;
		// every call rebuilds the whole header and tab strip from the response.
		RequestParams params = new RequestParams();
		params.put("orderid", orderId);
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		// The request is attached to the loading dialog through setRequest.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				OrderDetailActivity.this, Constants.INTER + "RenterOrder/Detail?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// The refresh spinner and dialog are closed before any parsing, so the
						// login check, error and exception paths leave nothing spinning.
						refresh_rootview.finishRefresh();
						loadDialog.dismiss();
						// When this check reports true, no data is bound and no message is shown.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								OrderDetailActivity.this)) {
							return;
						}
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							// Status 1 binds the data; any other status shows the server's info
							// text, and parse exceptions are only printed.
							if (jsonObject.optInt("status") == 1) {
								bindData(jsonObject);
							}else{
								ToastUtil.showBottomtoast(OrderDetailActivity.this, jsonObject.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						refresh_rootview.finishRefresh();
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(OrderDetailActivity.this, "宝亲!您的网络不给力哦");
					}
				}));

	}
	
	/**
	 * Chooses the cancel dialog by the third step (index 2). For example, status 2 gives the
	 * customer-service variant, while status 1 or -1 gives the plain cancel variant. It needs
	 * detail to have at least three entries.
	 */
	private void setCancelDialogText() {
		if(orderStepInfoBean.detail.get(2).status >= 2){
			orderDialogContentText = "车东确认后，取消订单请联系客服";
			orderDialogLeftButtonText = "继续订单";
			orderDialogRightButtonText = "呼叫客服";
		}else{
			orderDialogContentText = "是否确定取消订单？";
			orderDialogLeftButtonText = "继续订单";
			orderDialogRightButtonText = "取消订单";
		}
	}
	
	/**
	 * 强制取消订单
	 */
	public void postCancelOrderInfo() {
		// Posts the fixed status and msg values with the order id; the loading dialog stays up
		// until the response.
		String url = Constants.INTER + "Member/Change_Order?";
		RequestParams request = new RequestParams();
		request.put("order_id", orderId);
		request.put("status", "10301");
		request.put("msg", "1");
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
				OrderDetailActivity.this, url,
				ParamsUtil.getSignParams("post", request),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							// getString throws when info is absent, which skips the toast and
							// goBack but still reaches the dismiss below.
							String info = jsonObject.getString("info");
							boolean success = jsonObject.optInt("status") == 1;
							// Clears the stored order markers only on success when they belong to
							// this order, leaving a different pending order's state in place.
							if (success && orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
								BJApplication.getPerferenceUtil().removePerKey("ORDERID");
								BJApplication.getPerferenceUtil().removePerKey("schedule_status");
								BJApplication.getPerferenceUtil().removePerKey("request_id");
							}
							ToastUtil.showBottomtoast(OrderDetailActivity.this, info);
							// Leaves the screen only on success; on failure the toast shows the
							// server text and the user stays here.
							if (success) {
								goBack();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Placed after the try block so the dialog also closes when parsing fails.
						loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable e, String data) {
						loadDialog.dismiss();
					}
				}));
	}

	/**
	 * Applies a full detail response: header fields, step titles, cancel button, dialog text, then
	 * tab icons, clickability and the shown tab.
	 */
	private void bindData(JSONObject jsonObject) {
		JSONObject carInfoJsonObject = jsonObject.optJSONObject("car_info");
		if (carInfoJsonObject != null) {
			// Absent car_info leaves the header and carId as they were.
			carId = carInfoJsonObject.optString("rent_content_id");
			mAbImageDownloader.display(avatar_iv,
					carInfoJsonObject.optString("picture"));
			chepai_tv.setText(carInfoJsonObject.optString("plate_no"));
			date_tv.setText(carInfoJsonObject.optString("take_return_time"));
			name_tv.setText(carInfoJsonObject.optString("car_title"));
		}

		Gson gson = new Gson();
		JSONObject object = jsonObject.optJSONObject("step_info");
		String str = "";
		if (object instanceof JSONObject) {
			str = NBSJSONObjectInstrumentation.toString(object);
		} else {
			str = object.toString();
		}
		// step_info is turned back into JSON text and parsed by Gson into OrderStepInfoBean.
		orderStepInfoBean = NBSGsonInstrumentation.fromJson(gson, str, OrderStepInfoBean.class);
		carType = orderStepInfoBean.car_type;
		// Only changes the label; whether the action shows at all is decided by
		// setCancelButtonStatus.
		if(orderStepInfoBean.apply_cancelorder_status == 1){
			my_title_right.setText("取消中");
		}
		my_title_right.setOnClickListener(this);
		updateStepInfoView();
		setCancelButtonStatus();
		setCancelDialogText();

		// Must come before initTabIcon, which draws its ring at currentIndex; for example,
		// current_step 3 selects index 2, the submit tab.
		currentIndex = orderStepInfoBean.current_step - 1;
		initTabIcon();
		setTabClickable();
		setTabSelection(currentIndex);
	}
	
	/**
	 * 设置取消订单按钮状态
	 */
	private void setCancelButtonStatus() {
		// INVISIBLE keeps the title bar's layout space; any value other than 0 shows the action.
		if(orderStepInfoBean.is_can_cancel == 0){
			my_title_right.setVisibility(View.INVISIBLE);
		}else{
			my_title_right.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void resume(Context mContext) {
		// Only the last tab (index 4) gets onResume passed on from here.
		if (currentIndex == 4) {
			fragmentList.get(currentIndex).onResume();
		}
	}

	@Override
	public void destroy(Context mContext) {
	}

	@Override
	public void goBack() {
		// from_kj is checked first, so a launch with both from_kj and from_dz takes this branch,
		// which also finishes two earlier activities. Every branch ends by finishing this screen
		// with the slide-out animation.
		if(from_kj){
			BJApplication.getInstance().isShowKuaijieByMainA=true;
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			BJApplication.getMYIntance().MainFlag=2;
			startActivity(new Intent(this, NewOrderA.class));
			ActivityManager.finishByActivityName(Qiangdan_timedesA_New.class.getName());
			ActivityManager.finishByActivityName(FastMeetCarA.class.getName());
		}else if(from_cz||from_dz){
		BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);//跳转订单列表底下的 “我的订单”将此标识返回为假，因为进来订单详情时时为真
		BJApplication.getMYIntance().MainFlag=2;
		startActivity(new Intent(this, NewOrderA.class));
		}
		ActivityManager.finishCurrent();
		OrderDetailActivity.this.overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);// 出栈动画
	}

	/**
	 * 更新订单详情状态
	 */
	private void updateStepInfoView() {
		status_tv.setText(orderStepInfoBean.desc);
		// Relies on detail having no more entries than the five title views.
		for (int i = 0; i < orderStepInfoBean.detail.size(); i++) {
			tabTitleList.get(i).setText(orderStepInfoBean.detail.get(i).name);
		}
	}

	/**
	 * For each tab, clears the background and picks an icon by status: -1 not started, 0 refused,
	 * 1 or 2 ongoing; any other value keeps the previous image. The tab at currentIndex then gets
	 * a red ring for 0 or a blue ring for 1 or 2. For example, statuses [2,2,1,-1,-1] with
	 * currentIndex 2 give three ongoing icons, two not-started ones and a blue ring on tab 2.
	 */
	private void initTabIcon() {
		Resources resources = getResources();
		if (orderStepInfoBean != null) {
			List<OrderStepInfoBean.Step_Info> stepInfoList = orderStepInfoBean.detail;
			
			for (int i = 0; i < tabIconList.size(); i++) {
				tabIconList.get(i).setBackgroundColor(
						resources.getColor(R.color.transparent));
				switch (stepInfoList.get(i).status) {
				case -1:// 未开始
					tabIconList.get(i).setImageResource(
							iconNoStartedList.get(i));
					break;
				case 0:// 已拒绝
					tabIconList.get(i).setImageResource(
							iconRefuseList.get(i));
					break;
				// Status 1 falls through to case 2 and uses the ongoing icon.
				case 1:;
				case 2:// 进行中
					tabIconList.get(i).setImageResource(
							iconOngoingList.get(i));
					break;
				}
			}
			// Status -1 at the current tab gets no ring, since the background was just cleared to
			// transparent.
			int currentStatus = stepInfoList.get(currentIndex).status;
			if (currentStatus == 0) {
				tabIconList.get(currentIndex).setBackgroundResource(
						R.drawable.ring_red);
			} else if (currentStatus == 1 || currentStatus == 2) {
				tabIconList.get(currentIndex).setBackgroundResource(
						R.drawable.ring_blue);
			}
		}
	}

	/**
	 * 设置不同fragment类型返回的元素
	 * 
	 * @param requestCode
	 *            startForResult方式跳转，返回码
	 * @param resultCode
	 *            返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Runs for any request code, including 1001 from the cancel apply screen: it reloads the
		// detail, then passes the result to the visible fragment.
		super.onActivityResult(requestCode, resultCode, mIntent);
		 doConnect(this);
		 fragmentList.get(currentIndex).onActivityResult(requestCode, resultCode, mIntent);
	}

	/**
	 * 当碎片已经显示或者没有隐藏，则隐藏
	 * 
	 * @param fragmentTransaction
	 */
	private void hintAllFragment(FragmentTransaction fragmentTransaction) {
		// Hides only fragments that are added and still visible, so fragments not yet added are
		// not touched by the transaction.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i).isAdded()
					&& !fragmentList.get(i).isHidden()) {
				fragmentTransaction.hide(fragmentList.get(i));
			}
		}
	}

	/**
	 * Selection driven by data (bindData, onResultCallback); it sets isclickTab so the next
	 * onResultCallback keeps this tab.
	 */
	private void setTabSelection(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hintAllFragment(fragmentTransaction);
		isclickTab = true;
		// An added fragment is shown and refetched only when the index changes; a new fragment is
		// added without a doConnect call here.
		if (fragmentList.get(index).isAdded()) {
			fragmentTransaction.show(fragmentList.get(index));
			// 如果是同一个fragment的tab就不用刷新了
			if (currentIndex != index) {
				currentIndex = index;
				operate_ll.setVisibility(View.GONE);
				fragmentList.get(index).doConnect();
			}
		} else {
			operate_ll.setVisibility(View.GONE);
			currentIndex = index;
            // The fragment is added into content_order_detail_fl.
            fragmentTransaction.add(R.id.content_order_detail_fl, fragmentList.get(index));
		}
		// 提交事务
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Same as setTabSelection for user taps, but redraws the icons after currentIndex changes so
	 * the ring moves to the tapped tab.
	 */
	private void setClickTabSelection(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hintAllFragment(fragmentTransaction);
		isclickTab = true;
		if (fragmentList.get(index).isAdded()) {
			fragmentTransaction.show(fragmentList.get(index));
			if (currentIndex != index) {
				currentIndex = index;
				operate_ll.setVisibility(View.GONE);
				// 更新底部菜单
				initTabIcon();
				fragmentList.get(index).doConnect();
			}
		} else {
			operate_ll.setVisibility(View.GONE);
			currentIndex = index;
			// 更新底部菜单
			initTabIcon();
            fragmentTransaction.add(R.id.content_order_detail_fl, fragmentList.get(index));
		}
		// 提交事务
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Status -1 (not started) makes the icon unclickable, so its taps never reach onClick; every
	 * other status makes it clickable.
	 */
	private void setTabClickable() {
		List<OrderStepInfoBean.Step_Info> stepInfoList = orderStepInfoBean.detail;
		for (int i = 0; i < tabIconList.size(); i++) {
			if(stepInfoList.get(i).status == -1){
				tabIconList.get(i).setClickable(false);
			}else{
				tabIconList.get(i).setClickable(true);
			}
		}
	}
	
	/**
	 * The right button's action is picked by comparing its text with the two right-button texts
	 * from setCancelDialogText: one posts the forced cancel, the other calls Constants.Phone; any
	 * other text only dismisses the dialog.
	 */
	private void showOrderCancelDialog() {
		ad = MyTools.showDialogue(this, orderDialogContentText, orderDialogRightButtonText, orderDialogLeftButtonText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				ad.dismiss();
				// 1. 取消订单 2. 联系客服
				if(orderDialogRightButtonText.equals("取消订单")){
					postCancelOrderInfo();
				}else if(orderDialogRightButtonText.equals("呼叫客服")){
					SystemUtils.callPhone(OrderDetailActivity.this, Constants.Phone);
				}
			}
		}, null, null, 0, true, true, false);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.avatar_order_car_info_iv:
			// Does nothing until a detail response has set carId.
			if (!TextUtils.isEmpty(carId)) {
				Intent intent = new Intent(this, DetailA.class);
				intent.putExtra("id", carId);
				// Coordinates come from the stored lng and lat strings, falling back to the app's
				// current lon and lat turned into strings.
				intent.putExtra(
						"slngX",
						BJApplication.getPerferenceUtil().getNokeyString(
								"lng", BJApplication.getMYIntance().lon + ""));// 传入坐标
				intent.putExtra(
						"slatY",
						BJApplication.getPerferenceUtil().getNokeyString(
								"lat", BJApplication.getMYIntance().lat + ""));
				startActivity(intent);
			}
			break;
		case R.id.my_new_bartaction:
			// The action works only once step data exists and is_can_cancel is 1.
			if(orderStepInfoBean!=null&&orderStepInfoBean.is_can_cancel == 1){
				Intent mIntent = null;
				// For carType 1, apply_cancelorder_type 1 goes through the apply checks; any other
				// type opens the forced cancel dialog.
				if(carType==1){
					if(orderStepInfoBean.apply_cancelorder_type == 1//不可强制
							){
						if(orderStepInfoBean.apply_cancelorder_status == 1){//1:为已经申请过取消单
							showPrompt("您已提交取消订单申请,正在等待客服审核...");
						}else if (orderStepInfoBean.delay_time_status == 1) {//1:为延迟订单
							showPrompt("当前状态下不支持自行取消订单");
						}else{
							//0 : 表示没有提交过取消订单申请
							if(orderStepInfoBean.all_deposit_pay_status != 1){//(用户是不是已经支付定金和押金)0：没有支付; 1：已经支付
								// The last argument is 0 when the deposits are not all paid and 1
								// when they are.
								mIntent = OrderCancelApplyActivity.getInstance(this, orderId,0);
							}else {
								mIntent = OrderCancelApplyActivity.getInstance(this, orderId,1);
							}
						}
					} else {//可强制取消
						showOrderCancelDialog();
					}
				}else if(carType==2){
					if(orderStepInfoBean.apply_cancelorder_status == 1){//1-已申请取消
						showPrompt("您已提交取消订单申请,正在等待客服审核...");
					}else if (orderStepInfoBean.delay_time_status == 1) {//1:为延迟订单
						showPrompt("当前状态下不支持自行取消订单");
					}else{//未申请取消
						if(orderStepInfoBean.all_deposit_pay_status != 1){//(用户是不是已经支付定金和押金)0：没有支付; 1：已经支付
							mIntent = OrderCancelApplyActivity.getInstance(this, orderId,0);
						}else{
							if(orderStepInfoBean.apply_cancelorder_status == 1){//1-已申请取消
								showPrompt("您已提交取消订单申请,正在等待客服审核...");
							}else{
								mIntent = OrderCancelApplyActivity.getInstance(this, orderId,1);
							}
						}
					}
				}
				// Request code 1001; the result comes back to onActivityResult, which reloads the
				// order.
				if(mIntent!=null)
				startActivityForResult(mIntent, 1001);//startActivityForResult方式跳转，返回码
			}
			break;
		default:
			// Any other click is matched against the tab icon ids and selects that tab.
			for (int i = 0; i < tabIconList.size(); i++) {
				if (tabIconList.get(i).getId() == v.getId()) {
					setClickTabSelection(i);
				}
			}
			break;
		}
	}

	/**
	 * 重新刷新状态
	 */
	@Override
	public void onResultCallback(OrderStepInfoBean stepInfoBean) {
		// Reapplies the same view updates as bindData for step data sent by a fragment, but keeps
		// the header and carId.
		LogUtil.i("OrderDetailActivity", "onResultCallback");
		orderStepInfoBean = stepInfoBean;
		status_tv.setText(orderStepInfoBean.desc);
		updateStepInfoView();
		setCancelButtonStatus();
		setCancelDialogText();
		setTabClickable();
		initTabIcon();
		// Jumps to the server's current step only when no tap, refresh or earlier selection has
		// set isclickTab; for example, current_step 4 selects index 3.
		if(!isclickTab){
			setTabSelection(stepInfoBean.current_step - 1);
		}
		isclickTab=false;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullDownScrollView which) {
		isclickTab = true;//标记下待刷新状态，方法onResultCallback以此判断是不是需要加载页面
		doConnect(this);
		// Also refetches the visible fragment, so the header and the shown step reload together.
		fragmentList.get(currentIndex).doConnect();
	}
	/**
	 * 仅刷新标记
	 */
	@Override
	public void onRefreshCallback() {
		refresh_rootview.finishRefresh();//仅刷新标记的回调
	}
	@Override
	protected void onNewIntent(Intent intent) {
	 super.onNewIntent(intent);
	 // Replaces the stored intent and re-reads orderId; the from flags were read once in initView
	 // and keep their first values.
	 setIntent(intent);
	 orderId = intent.getStringExtra("orderId");
	 LogUtil.i("OrderDetailActivity", "onNewIntent");
	 // Reloads the detail for the new orderId.
	 doConnect(this);
	}

}
