/*
 * Shows one renter day-rental order: the car header, a status line and five step tabs (order info,
 * 订金, confirm, 押金, trip), each backed by its own OrderBaseFragment. initView reads the launch
 * intent and builds five parallel lists (fragments, icons, titles, drawable sets) that share the
 * same index 0–4. doBusiness triggers doConnect, which fetches RenterOrder/Detail and passes the
 * JSON to bindData. bindData parses step_info into orderStepInfoBean, which drives the cancel
 * button, the cancel dialog text, the tab icons, which tabs can be clicked and which fragment is
 * shown. Fragments push fresher step data back through onResultCallback. Cancelling either
 * confirms in a dialog and posts Member/Change_Order, or opens OrderCancelApplyActivity for a
 * result that reloads the page.
 */
package com.dalribex.activity.common.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.MyOrderActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.activity.renterday.FastMeetCarActivity;
import com.dalribex.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.config.Constants;
import com.dalribex.fragment.common.order.jiake.OrderBaseFragment;
import com.dalribex.fragment.common.order.jiake.OrderConfirmFragment;
import com.dalribex.fragment.common.order.jiake.OrderDingjinFragment;
import com.dalribex.fragment.common.order.jiake.OrderInfoFragment;
import com.dalribex.fragment.common.order.jiake.OrderStrokeFragment;
import com.dalribex.fragment.common.order.jiake.OrderYajinFragment;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.sdk.AppContext;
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
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 租客订单详情
 */
@NBSInstrumented
public class OrderDetailDayRentedActivity extends AbstractBaseActivity implements View.OnClickListener,
	PullDownScrollView.PullRefreshListener, OrderBaseFragment.OrderBaseResultCallback, TraceFieldInterface {

	/**
	 * Pull-to-refresh container; finishRefresh is called when the detail request ends either way
	 * and from onRefreshCallback.
	 */
	private PullDownScrollView refresh_rootview;
	/** 车辆图片 */
	private RoundImageView avatar_iv;
	/** 车牌号码 */
	private TextView chepai_tv;
	/** 车辆名称 */
	private TextView name_tv;
	/** 订单时间 */
	private TextView date_tv;
	/** 订单状态 */
	private TextView status_tv;

	/**
	 * Public so code outside this class can reach them; this class itself only hides operate_ll on
	 * each tab switch and never sets the three buttons.
	 */
	public LinearLayout operate_ll;
	public Button left_btn, center_btn, right_btn;

	/**
	 * Read from the intent in initView and replaced in onNewIntent; sent as "orderid" in the
	 * detail request and as "order_id" in the cancel request.
	 */
	private String orderId;

	/**
	 * The "from" extra, copied into the bundle that every step fragment receives.
	 */
	private int fromType = 0;
	/**
	 * Together with from_dz, from_kj and from_fp these launch flags choose where goBack leads;
	 * from_dz defaults to true when its extra is missing.
	 */
	private boolean from_cz = false;
	private boolean from_dz = false;
	private boolean from_kj = false;// 快接订单
	private boolean from_fp = false;
	private String carId;

	/**
	 * The five lists below are parallel and follow tab order, so index i in each refers to the
	 * same step, and orderStepInfoBean.detail is read with the same indices.
	 */
	private List<TextView> tabTitleList = new ArrayList<TextView>();
	private List<ImageView> tabIconList = new ArrayList<ImageView>();
	private List<Integer> iconNoStartedList = new ArrayList<Integer>();
	private List<Integer> iconOngoingList = new ArrayList<Integer>();
	private List<Integer> iconRefuseList = new ArrayList<Integer>();
	/**
	 * Static, rebuilt in every doBusiness and used by bindData to load the car picture.
	 */
	private static DisplayImageOptions options;
	/**
	 * Fragment order matches tab order: info, 订金, confirm, 押金, trip.
	 */
	private List<OrderBaseFragment> fragmentList = new ArrayList<OrderBaseFragment>();

	/**** 订单状态 *****/
	private OrderStepInfoBean orderStepInfoBean;
	/**** 点击顶部tab按钮*****/
	private boolean isclickTab = false;

	/**** 底部tab按钮默认值*****/
	public int currentIndex = 0;

	// 车辆类型（1/2 的取消订单流程不同）
	public int carType = 1;

	/**
	 * Its callback returns false for every message; the handler only serves postDelayed for the
	 * delayed first load.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * Filled by setCancelDialogText and read by showOrderCancelDialog, where the right-button text
	 * also selects the action taken on click.
	 */
	private String orderDialogContentText, orderDialogLeftButtonText, orderDialogRightButtonText;

	/**
	 * 
	 * @param context
	 * @param orderId
	 *            订单ID
	 * @param from_cz
	 * @param from_dz
	 * @param from_kj
	 *            :是否为快捷接单订单
	 * @param from
	 * @param paySuccess
	 *            :1：支付成功
	 * @return
	 */
	public static Intent getInstance(Context context, String orderId, boolean from_cz, boolean from_dz, boolean from_kj,
		int from, int paySuccess) {
		// Packs the extras that initView reads back; paySuccess is read separately in doBusiness.
		Intent mIntent = new Intent(context, OrderDetailDayRentedActivity.class);
		mIntent.putExtra("orderId", orderId);
		mIntent.putExtra("from_cz", from_cz);
		mIntent.putExtra("from_dz", from_dz);
		mIntent.putExtra("from_kj", from_kj);
		mIntent.putExtra("from", from);
		mIntent.putExtra("paySuccess", paySuccess);

		return mIntent;
	}

	public static Intent getInstance(Context context, String orderId) {
		// Short form used as a plain order entry: from_dz is true and paySuccess is 0, so
		// doBusiness loads at once and goBack opens MyOrderActivity.
		Intent mIntent = new Intent(context, OrderDetailDayRentedActivity.class);
		mIntent.putExtra("orderId", orderId);
		mIntent.putExtra("from_cz", false);
		mIntent.putExtra("from_dz", true);
		mIntent.putExtra("from_kj", false);
		mIntent.putExtra("from", 0);
		mIntent.putExtra("paySuccess", 0);
		return mIntent;
	}

	/**** 带 from_fp 标记的意图 ****/
	public static Intent getInstance(Context context, boolean from_fp, String orderId) {
		// With from_fp true, goBack skips both MyOrderActivity branches (from_kj is false here)
		// and only finishes this screen.
		Intent mIntent = getInstance(context, orderId);
		mIntent.putExtra("from_fp", from_fp);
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

	@Override
	public void initView(View mView) {
		initTitle();
		my_title.setText("订单详情");
		// Starts as 取消订单; bindData may switch it to 取消中 and sets its visibility. This class
		// attaches its click listener only in bindData.
		my_title_right.setText("取消订单");
		refresh_rootview = (PullDownScrollView) mView.findViewById(R.id.refresh_root);
		avatar_iv = (RoundImageView) mView.findViewById(R.id.avatar_order_car_info_iv);
		chepai_tv = (TextView) mView.findViewById(R.id.chepai_order_car_info_tv);
		name_tv = (TextView) mView.findViewById(R.id.name_order_car_info_tv);
		date_tv = (TextView) mView.findViewById(R.id.date_order_car_info_tv);
		status_tv = (TextView) mView.findViewById(R.id.status_order_car_info_tv);

		operate_ll = (LinearLayout) mView.findViewById(R.id.operate_order_detail_ll);
		left_btn = (Button) mView.findViewById(R.id.left_order_detail_btn);
		center_btn = (Button) mView.findViewById(R.id.center_order_detail_btn);
		right_btn = (Button) mView.findViewById(R.id.right_order_detail_btn);

		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		avatar_iv.setOnClickListener(this);

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		from_cz = intent.getBooleanExtra("from_cz", false);
		// Defaults to true, matching the two-argument getInstance.
		from_dz = intent.getBooleanExtra("from_dz", true);
		from_kj = intent.getBooleanExtra("from_kj", false);
		from_fp = intent.getBooleanExtra("from_fp", false);
		fromType = intent.getIntExtra("from", 0);

		// One bundle is shared by all five fragments and carries orderId, from and isKuaijie
		// (from_kj).
		Bundle mBundle = new Bundle();
		mBundle.putString("orderId", orderId);
		mBundle.putInt("from", fromType);
		mBundle.putBoolean("isKuaijie", from_kj);
		// 订单信息
		fragmentList.add(OrderInfoFragment.getInstance(mBundle, this));
		// 订金
		fragmentList.add(OrderDingjinFragment.getInstance(mBundle, this));
		// 确认
		fragmentList.add(OrderConfirmFragment.getInstance(mBundle, this));
		// 押金
		fragmentList.add(OrderYajinFragment.getInstance(mBundle, this));
		// 行程
		fragmentList.add(OrderStrokeFragment.getInstance(mBundle, this));

		// 订单信息
		tabIconList.add((ImageView) mView.findViewById(R.id.info_icon_order_detail_iv));
		// 订金
		tabIconList.add((ImageView) mView.findViewById(R.id.dingjin_icon_order_detail_iv));
		// 确认
		tabIconList.add((ImageView) mView.findViewById(R.id.submit_icon_order_detail_iv));
		// 押金
		tabIconList.add((ImageView) mView.findViewById(R.id.yajin_icon_order_detail_iv));
		// 行程
		tabIconList.add((ImageView) mView.findViewById(R.id.stroke_icon_order_detail_iv));

		// 订单信息
		tabTitleList.add((TextView) mView.findViewById(R.id.info_name_order_detail_tv));
		// 订金
		tabTitleList.add((TextView) mView.findViewById(R.id.dingjin_name_order_detail_tv));
		// 确认
		tabTitleList.add((TextView) mView.findViewById(R.id.submit_name_order_detail_tv));
		// 押金
		tabTitleList.add((TextView) mView.findViewById(R.id.yajin_name_order_detail_tv));
		// 行程
		tabTitleList.add((TextView) mView.findViewById(R.id.stroke_name_order_detail_tv));

		// 未开始
		iconNoStartedList.add(R.drawable.order_info_no_selected);
		iconNoStartedList.add(R.drawable.order_dingjin_no_selected);
		iconNoStartedList.add(R.drawable.order_submit_no_selected);
		iconNoStartedList.add(R.drawable.order_deposit_no_selected);
		iconNoStartedList.add(R.drawable.order_stroke_no_selected);

		// 进行中
		iconOngoingList.add(R.drawable.order_info_wait_selected);
		iconOngoingList.add(R.drawable.order_dingjin_wait_selected);
		iconOngoingList.add(R.drawable.order_submit_wait_selected);
		iconOngoingList.add(R.drawable.order_deposit_wait_selected);
		iconOngoingList.add(R.drawable.order_stroke_wait_selected);

		// 拒绝或超时
		iconRefuseList.add(R.drawable.order_info_refuse_selected);
		iconRefuseList.add(R.drawable.order_dingjin_refuse_selected);
		iconRefuseList.add(R.drawable.order_submit_refuse_selected);
		iconRefuseList.add(R.drawable.order_deposit_refuse_selected);
		iconRefuseList.add(R.drawable.order_stroke_refuse_selected);

		// 设置条目的监听
		for (int i = 0; i < tabIconList.size(); i++) {
			// Every tab icon reports to onClick, whose default branch maps the view id back to the
			// tab index; setTabClickable later disables tabs that have not started.
			tabIconList.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void doBusiness(final Context mContext) {
		// Built before any request, so bindData always finds the options ready when it loads the
		// car image.
		options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.new_c_lod_bg)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.new_c_lod_bg)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.new_c_lod_bg)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 构建完成
		// After a successful payment (paySuccess 1) in a from_dz launch, the loader is shown and
		// the first detail request is delayed by Constants.INTERNALTIME through runnable;
		// otherwise the request runs at once.
		if (from_dz && getIntent().getIntExtra("paySuccess", 0) == 1) {
			loadDialog.show();
			mHandler.postDelayed(runnable, Constants.INTERNALTIME);
		} else {
			doConnect(mContext);
		}
	}

	/**
	 * Performs the delayed detail load, using this activity as the context.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			doConnect(OrderDetailDayRentedActivity.this);
		}
	};

	@Override
	public void doConnect(Context mContext) {
		// GET with signed parameters; the loader is shown only if not already visible, as on the
		// delayed path, and the request is attached to it.
		RequestParams request1 = new RequestParams();
		request1.put("orderid", orderId);
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
			.get(this, Constants.INTER + "RenterOrder/Detail?", ParamsUtil.getSignParams("get", request1), new BaseCallback() {
				@Override
				public void onSuccess(String content) {
					// Both callbacks end the pull refresh and dismiss the loader whatever the
					// result.
					refresh_rootview.finishRefresh();
					loadDialog.dismiss();
					// When isLoginByOtherActivityFinish returns true, the body is not parsed at
					// all.
					if (!ParamsUtil.isLoginByOtherActivityFinish(content, OrderDetailDayRentedActivity.this)) {
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							// Status 1 binds the data; any other status shows the server's info
							// text. A parse exception is only printed, so the previously bound
							// view stays on screen.
							if (obj.optInt("status") == 1) {
								bindData(obj);
							} else {
								ToastUtil.showBottomtoast(OrderDetailDayRentedActivity.this, obj.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable e, String data) {
					refresh_rootview.finishRefresh();
					loadDialog.dismiss();
					ToastUtil.showBottomtoast(OrderDetailDayRentedActivity.this, "宝亲!您的网络不给力哦");
				}
			}));
	}

	/**
	 * 动态设置提示弹框内容
	 */
	private void setCancelDialogText() {
		// Reads the third step (index 2, the confirm tab), so detail needs at least three entries.
		// For example, status 2 makes the right button 呼叫客服 and a tap calls support; status 1
		// keeps 取消订单 and a tap posts the cancel.
		if (orderStepInfoBean.detail.get(2).status >= 2) {
			orderDialogContentText = "车东确认后，取消订单请联系客服";
			orderDialogLeftButtonText = "继续订单";
			orderDialogRightButtonText = "呼叫客服";
		} else {
			orderDialogContentText = "是否确定取消订单？";
			orderDialogLeftButtonText = "继续订单";
			orderDialogRightButtonText = "取消订单";
		}
	}

	/****
	 * 设置取消订单信息
	 */
	public void postCancelOrderInfo() {
		// POST with the order id and fixed status and msg values; the loader is shown and carries
		// the request.
		String url = Constants.INTER + "Member/Change_Order?";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("order_id", orderId);
		mRequestParams.put("status", "10301");
		mRequestParams.put("msg", "1");
		loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
			.post(this, url, ParamsUtil.getSignParams("post", mRequestParams), new BaseCallback() {

				@Override
				public void onSuccess(String content) {
					try {
						loadDialog.dismiss();
						JSONObject object = NBSJSONObjectInstrumentation.init(content);
						// getString throws when "info" is missing, which lands in the catch: no
						// toast and no goBack, with the loader already dismissed.
						String info = object.getString("info");
						boolean success = object.optInt("status") == 1;
						// The stored keys are cleared only on success when they belong to this order.
						// The default "ORDERID" makes the comparison fail when nothing is stored.
						if (success && orderId.equals(BJApplication.getPerferenceUtil().getPerString("ORDERID", "ORDERID"))) {
							BJApplication.getPerferenceUtil().removePerKey("ORDERID");
							BJApplication.getPerferenceUtil().removePerKey("schedule_status");
							BJApplication.getPerferenceUtil().removePerKey("request_id");
						}

						ToastUtil.showBottomtoast(OrderDetailDayRentedActivity.this, info);
						// Only a successful cancel leaves the screen; goBack then routes by the
						// launch flags.
						if (success) {
							goBack();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable e, String data) {
					// A network failure only dismisses the loader, with no message.
					loadDialog.dismiss();
				}
			}));
	}

	/**
	 * Fills the header from car_info when present and keeps carId for the avatar click; an absent
	 * car_info leaves the header unchanged.
	 */
	private void bindData(JSONObject object) {
		JSONObject carInfo = object.optJSONObject("car_info");
		if (carInfo != null) {
			// 车辆信息
			carId = carInfo.optString("rent_content_id");
			String imageUrl = carInfo.optString("picture");
			AppContext.getInstance().getImageLoader().displayImage(imageUrl, avatar_iv, options);
			String licensePlateNumber = carInfo.optString("plate_no");
			chepai_tv.setText(licensePlateNumber);
			String time = carInfo.optString("take_return_time");
			date_tv.setText(time);
			String carName = carInfo.optString("car_title");
			name_tv.setText(carName);
		}

		// For a present step_info the second branch of each check runs, since objStepInfo is a
		// JSONObject and gson is always a Gson, so the NBS helpers serialize and parse it.
		Gson gson = new Gson();
		JSONObject objStepInfo = object.optJSONObject("step_info");
		String info_json = "";
		if (!(objStepInfo instanceof JSONObject)) {
			info_json = objStepInfo.toString();
		} else {
			info_json = NBSJSONObjectInstrumentation.toString((JSONObject) objStepInfo);
		}
		orderStepInfoBean = (OrderStepInfoBean) (!(gson instanceof Gson) ? gson.fromJson(info_json, OrderStepInfoBean.class)
			: NBSGsonInstrumentation.fromJson((Gson) gson, info_json, OrderStepInfoBean.class));

		// carType selects the cancel flow used in onClick (1 or 2).
		carType = orderStepInfoBean.car_type;

		// 取消订单申请状态（1：申请中）
		int apply_cancelorder_status = orderStepInfoBean.apply_cancelorder_status;
		// Only apply_cancelorder_status 1 relabels the title button as 取消中.
		if (apply_cancelorder_status == 1) {
			my_title_right.setText("取消中");
		}

		/**** 设置右上角取消按钮监听 ***/
		my_title_right.setOnClickListener(this);

		// 更新顶部状态信息＋底部标题内容
		updateStepInfoView();

		// 设置取消按钮状态
		setCancelButtonStatus();

		// 设置取消订单弹窗文本
		setCancelDialogText();

		// 依据数据修改底部的Icon状态（进行中、拒绝或超时、未开始）
		currentIndex = orderStepInfoBean.current_step - 1;// 当前步骤，1起始
		// currentIndex must be set before initTabIcon, which draws the ring on that index.
		// current_step is 1-based, so current_step 3 gives index 2, the confirm tab.
		initTabIcon();

		setTabClickable();

		// Because currentIndex already equals index, an added fragment is only shown here and not
		// reloaded; a fragment not yet added is added.
		setTabSelection(currentIndex);
	}

	/****
	 * 取消按钮状态
	 */
	private void setCancelButtonStatus() {
		/*** 是否可以取消订单（0：不可以取消） ***/
		int is_can_cancel = orderStepInfoBean.is_can_cancel;
		/**** 不可以取消订单时隐藏 ***/
		if (is_can_cancel == 0) {
			// INVISIBLE keeps the title layout's space. Any value other than 0 shows the button,
			// but onClick acts only on 1.
			my_title_right.setVisibility(View.INVISIBLE);
		} else {
			my_title_right.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void resume(Context mContext) {
		// Only the fifth tab (index 4, trip) has onResume forwarded when the activity resumes.
		if (currentIndex == 4) {
			fragmentList.get(currentIndex).onResume();
		}
	}

	@Override
	public void destroy(Context mContext) {
	}

	@Override
	public void goBack() {
		// from_kj takes priority: it sets the app flags, opens MyOrderActivity and closes the two
		// activities of the quick-order flow. Otherwise MyOrderActivity opens only for from_cz or
		// from_dz without from_fp. Either way this screen finishes with a left-to-right animation.
		if (from_kj) {
			BJApplication.getInstance().isShowKuaijieByMainA = true;
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			BJApplication.getMYIntance().MainFlag = 2;
			Intent intent = new Intent(this, MyOrderActivity.class);
			startActivity(intent);
			// 关闭快接下单流程前两个界面
			ActivityManager.finishByActivityName(QiangdanTimedesActivity.class.getName());
			ActivityManager.finishByActivityName(FastMeetCarActivity.class.getName());
		} else if (!from_fp && (from_cz || from_dz)) {
			BJApplication.getPerferenceUtil().putNokeyBoolean("Identity", false);
			BJApplication.getMYIntance().MainFlag = 2;
			Intent intent = new Intent(this, MyOrderActivity.class);
			startActivity(intent);
		}
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
	}

	private void updateStepInfoView() {
		// 订单状态
		status_tv.setText(orderStepInfoBean.desc);

		List<OrderStepInfoBean.Step_Info> stepObjects = orderStepInfoBean.detail;
		// Loops over detail's size while tabTitleList has five entries, and initTabIcon reads five
		// entries, so detail must hold exactly five steps.
		for (int i = 0; i < stepObjects.size(); i++) {
			tabTitleList.get(i).setText(stepObjects.get(i).name);
		}
	}

	private void initTabIcon() {
		Resources r = getResources();
		// Does nothing until a bean has been bound.
		if (orderStepInfoBean != null) {
			List<OrderStepInfoBean.Step_Info> stepObjects = orderStepInfoBean.detail;
			for (int i = 0; i < tabIconList.size(); i++) {
				// Clears every background first, so a ring left from a previous current tab
				// disappears before the new one is drawn.
				tabIconList.get(i).setBackgroundColor(r.getColor(R.color.transparent));
				// -1 means not started, 0 means refused or timed out, and 1 or 2 mean ongoing; any
				// other value leaves the icon's previous image.
				switch (stepObjects.get(i).status) {
				// 未开始
				case -1:
					tabIconList.get(i).setImageResource(iconNoStartedList.get(i));
					break;
				// 被拒绝或超时
				case 0:
					tabIconList.get(i).setImageResource(iconRefuseList.get(i));
					break;
				// 正在等待
				case 1:
				case 2:
					tabIconList.get(i).setImageResource(iconOngoingList.get(i));
					break;
				}

			}

			// 添加当前步骤Icon的背景(红色表示被拒绝或超时/蓝色表示正在等待)
			int currentStatus = stepObjects.get(currentIndex).status;
			// Only status 0 (red) or 1/2 (blue) rings the icon at currentIndex; after a tap that
			// is the tapped tab, not necessarily the current step.
			if (currentStatus == 0) {
				tabIconList.get(currentIndex).setBackgroundResource(R.drawable.ring_red);
			} else if (currentStatus == 1 || currentStatus == 2) {
				tabIconList.get(currentIndex).setBackgroundResource(R.drawable.ring_blue);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Any returning activity, including cancel-apply with request 1001, reloads the detail and
		// passes the result to the fragment at currentIndex.
		super.onActivityResult(requestCode, resultCode, mIntent);
		// 刷新页面
		doConnect(this);
		fragmentList.get(currentIndex).onActivityResult(requestCode, resultCode, mIntent);
	}

	// 隐藏所有fragment
	private void hintAllFragment(FragmentTransaction transaction) {
		// Only fragments that are added and visible are hidden, because a fragment can only be
		// hidden once it has been added.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i).isAdded() && !fragmentList.get(i).isHidden()) {
				transaction.hide(fragmentList.get(i));
			}
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// Programmatic selection. isclickTab is set so the next onResultCallback keeps this tab
		// instead of jumping to current_step. An added fragment is reloaded only when the index
		// actually changes.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 隐藏所有fragment
		hintAllFragment(transaction);
		isclickTab = true;

		if (fragmentList.get(index).isAdded()) {
			transaction.show(fragmentList.get(index));
			if (currentIndex != index) {
				currentIndex = index;
				operate_ll.setVisibility(View.GONE);
				fragmentList.get(index).doConnect();
			}
		} else {
			operate_ll.setVisibility(View.GONE);
			currentIndex = index;
			transaction.add(R.id.content_order_detail_fl, fragmentList.get(index));
		}
		LogUtil.i("OrderDetailActivity", "" + operate_ll.getVisibility());
		// commitAllowingStateLoss lets this run from a network callback after the state has been
		// saved without throwing.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 根据用户点击Tab根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setClickTabSelection(int index) {
		// Same as setTabSelection, except that initTabIcon runs after currentIndex changes so the
		// ring moves to the tapped tab.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 隐藏所有fragment
		hintAllFragment(transaction);

		isclickTab = true;

		if (fragmentList.get(index).isAdded()) {
			transaction.show(fragmentList.get(index));
			if (currentIndex != index) {
				currentIndex = index;
				operate_ll.setVisibility(View.GONE);
				initTabIcon();
				fragmentList.get(index).doConnect();
			}
		} else {
			operate_ll.setVisibility(View.GONE);
			currentIndex = index;
			initTabIcon();
			transaction.add(R.id.content_order_detail_fl, fragmentList.get(index));
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * A tab is clickable unless its step status is -1, so taps on steps that have not started
	 * never reach onClick.
	 */
	private void setTabClickable() {
		List<OrderStepInfoBean.Step_Info> stepObjects = orderStepInfoBean.detail;
		for (int i = 0; i < tabIconList.size(); i++) {
			if (stepObjects.get(i).status == -1) {
				tabIconList.get(i).setClickable(false);
			} else {
				tabIconList.get(i).setClickable(true);
			}
		}
	}

	/**
	 * 订单取消
	 */
	private void showOrderCancelDialog() {
		// The right-button text goes in the action slot. Its listener dismisses the dialog, then
		// either posts the cancel or dials Constants.Phone depending on that text. No listener is
		// passed for the left button.
		ad = MyTools.showDialogue(this, orderDialogContentText, orderDialogRightButtonText, orderDialogLeftButtonText,
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					ad.dismiss();
					if (orderDialogRightButtonText.equals("取消订单")) {
						// 取消订单
						postCancelOrderInfo();
					} else if (orderDialogRightButtonText.equals("呼叫客服")) {
						// 联系客服
						SystemUtils.callPhone(OrderDetailDayRentedActivity.this, Constants.Phone);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			}, null, null, 0, true, true, false);
	}

	@Override
	public void onClick(View v) {
		// Each exit path of onClick, including the early returns below, calls onClickEventExit to
		// close the trace opened here.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = null;

		switch (v.getId()) {
		// 右上角 取消订单
		case R.id.my_new_bartaction:
			// Nothing happens until a bean is bound and is_can_cancel is exactly 1.
			if (orderStepInfoBean != null) {
				/*** 是否可以取消订单（1：可以取消） ***/
				int is_can_cancel = orderStepInfoBean.is_can_cancel;
				if (is_can_cancel == 1) {
					// carType 1: apply_cancelorder_type other than 1 opens the confirm dialog.
					// Type 1 checks, in order, for a pending application, then for a delay,
					// showing a prompt for either; otherwise it opens the apply page with mode 0
					// (deposit not fully paid) or mode 1 (fully paid).
					if (carType == 1) {
						/**** 取消订单申请类型（1：走取消订单申请页面，其他：弹窗） ***/
						int apply_cancelorder_type = orderStepInfoBean.apply_cancelorder_type;
						if (apply_cancelorder_type != 1) {
							showOrderCancelDialog();
						} else {
							/**** 取消订单申请状态（1：申请中） ***/
							int apply_cancelorder_status = orderStepInfoBean.apply_cancelorder_status;
							if (apply_cancelorder_status == 1) {
								showPrompt("您已提交取消订单申请,正在等待客服审核...");
								NBSEventTraceEngine.onClickEventExit();
								return;
							}

							/*** 延时状态（1：延时） ***/
							int delay_time_status = orderStepInfoBean.delay_time_status;
							if (delay_time_status == 1) {
								showPrompt("当前状态下不支持自行取消订单");
								NBSEventTraceEngine.onClickEventExit();
								return;
							}
							/**** 是否支付全额订金 ***/
							int all_deposit_pay_status = orderStepInfoBean.all_deposit_pay_status;
							if (all_deposit_pay_status != 1) {
								// 进入仅显示违约金的取消订单页面
								intent = OrderCancelApplyActivity.getInstance(this, orderId, 0);
							} else {
								// 进入取消订单页面
								intent = OrderCancelApplyActivity.getInstance(this, orderId, 1);
							}
						}

					} else if (carType == 2) {
						/**** 取消订单申请状态（1：申请中） ***/
						int apply_cancelorder_status = orderStepInfoBean.apply_cancelorder_status;
						// carType 2 never uses the dialog and always goes through the same
						// pending, delay and deposit checks as the type-1 apply path.
						if (apply_cancelorder_status == 1) {
							showPrompt("您已提交取消订单申请,正在等待客服审核...");
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						/*** 延时状态（1：延时） ***/
						int delay_time_status = orderStepInfoBean.delay_time_status;
						if (delay_time_status == 1) {
							showPrompt("当前状态下不支持自行取消订单");
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						/**** 是否支付全额订金 ***/
						int all_deposit_pay_status = orderStepInfoBean.all_deposit_pay_status;

						if (all_deposit_pay_status != 1) {
							// 进入仅显示违约金的取消订单页面
							intent = OrderCancelApplyActivity.getInstance(this, orderId, 0);
						} else {

							/**** 取消订单申请状态（1：申请中） ***/
							apply_cancelorder_status = orderStepInfoBean.apply_cancelorder_status;
							if (apply_cancelorder_status == 1) {
								showPrompt("您已提交取消订单申请,正在等待客服审核...");
							} else {
								// 进入取消订单页面
								intent = OrderCancelApplyActivity.getInstance(this, orderId, 1);
							}
						}
					}
					// intent stays null when a dialog or prompt was shown instead; request code
					// 1001 makes onActivityResult reload the page afterward.
					if (intent != null) {
						startActivityForResult(intent, 1001);
					}
				}
			}
			break;

		// 车辆信息
		case R.id.avatar_order_car_info_iv:
			// carId comes from bindData, so taps before the data loads are ignored. The location
			// extras come from preferences, falling back to the app's current lon/lat as strings.
			if (!TextUtils.isEmpty(carId)) {
				Intent intent_car_details = new Intent(this, DetailCarActivity.class);
				intent_car_details.putExtra("id", carId);
				intent_car_details.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
				intent_car_details.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
				startActivity(intent_car_details);
			}
			break;

		// 底部tab页的设置
		default:
			// Maps the tapped icon back to its tab index.
			for (int i = 0; i < tabIconList.size(); i++) {
				if (tabIconList.get(i).getId() == v.getId()) {
					setClickTabSelection(i);
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onResultCallback(OrderStepInfoBean orderStepInfoBean) {
		LogUtil.i("OrderDetailActivity", "onResultCallback");
		this.orderStepInfoBean = orderStepInfoBean;

		// 更新顶部状态信息＋底部标题内容
		// 订单状态
		status_tv.setText(orderStepInfoBean.desc);
		updateStepInfoView();

		// 设置取消按钮状态
		setCancelButtonStatus();

		// 设置取消订单弹窗文本
		setCancelDialogText();

		setTabClickable();
		// 依据数据修改底部的Icon状态（进行中、拒绝或超时、未开始）
		initTabIcon();

		if (!isclickTab) {
			setTabSelection(orderStepInfoBean.current_step - 1);
		}

		isclickTab = false;
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// Sets isclickTab so the current fragment's reload callback keeps this tab, then reloads
		// both the activity data and that fragment.
		isclickTab = true;
		doConnect(this);
		fragmentList.get(currentIndex).doConnect();
	}

	@Override
	public void onRefreshCallback() {
		// Ends the pull-refresh animation when this callback fires.
		refresh_rootview.finishRefresh();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras, but only orderId is re-read;
		// the launch flags keep their first values.
		setIntent(intent);
		orderId = intent.getStringExtra("orderId");
		LogUtil.i("OrderDetailActivity", "onNewIntent");
		doConnect(this);
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook below reports the simple class name to the NBS agent before
		// delegating to super.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		// Start and stop are reported to NBSApplicationStateMonitor so it can track whether the
		// app is in the foreground.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}

}
