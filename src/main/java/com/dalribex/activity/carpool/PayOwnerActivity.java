/*
 * Loads one carpool order for its car owner and shows the payment or settlement state that matches
 * the order's status. initView reads the order id from the launching intent and binds every view
 * through initCtl. It then requests the order detail. A successful reply is parsed into
 * orderDetailModel and drawn by showContextOrder. The settlement button calls
 * getOwnerApplySettlement, whose reply decides whether the button stays hidden. Both request
 * callbacks write to the view fields, so initCtl must run before either request is sent.
 */
package com.dalribex.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.RenterOrderCarPoolDetailModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pop.ShareCouponInfoUtil;
import com.dalribex.view.pop.ShareTripPopUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

/**
 * 拼车车主支付信息
 */
@NBSInstrumented
public class PayOwnerActivity extends AbstractBaseActivity implements TraceFieldInterface {
	private RelativeLayout actionBarRelativeLayout;//ActionBar的布局信息
	/**
	 * Read from the intent extra "order_id" and sent as orderId by both requests. It is also given
	 * to the share popup and to OwnerCarPoolDetailActivity; when it is empty, no detail request is
	 * made.
	 */
	private String order_id;
	/**
	 * Null until a detail reply with status 1 is parsed; showContextOrder reads it without null
	 * checks.
	 */
	private RenterOrderCarPoolDetailModel orderDetailModel;
	private LinearLayout main_ll;
	private MLoadingView londingView_rl;
	private TextView pay_status_tv;
	private TextView pay_money_tv;
	private TextView car_money_tv;
	private TextView add_price_tv;
	private TextView attach_person_num_tv;
	private TextView person_money_tv;
	private TextView real_pay_money_tv;
	private Button ride_drivering_tv;
	private TextView pay_cancel_date_tv;
	private TextView pay_cancel_from_tv;
	private TextView pay_cancel_money_tv;
	private TextView pay_cancel_to_tv;
	private TextView pay_cancel_cancel_info_tv;

	private RelativeLayout carpool_pay_cancel_ll;
	private ImageView avatar_im;//头像
	private TextView avatar_name_tv;//名字
	private TextView avatar_trip_info;//出行次数
	private TextView avatar_trip_number;
	private ImageView avatar_img_sex;//性别
	private ImageView avatar_img_idcard;//身份证
	private ImageView avatar_img_driving_licence;//驾驶证
	private ImageView avatar_owner_phone;//电话
	private ImageView avatar_owner_share;//分享
	/**
	 * Filled from publicHead.mobile in showContextOrder; until then the phone icon's click does
	 * nothing.
	 */
	private String avatar_owner_phone_str;
	/**
	 * Replaced by a new popup on every share tap, so only the latest one is kept.
	 */
	private ShareTripPopUtil sharePop;

	/**
	 * nav_user is shown while loading, for an empty URI and on failure, so the avatar slot is
	 * never blank; RGB_565 stores two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.nav_user)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnFail(R.drawable.nav_user)
			.showImageOnLoading(R.drawable.nav_user)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity; the
	 * share callback posts through it so the toast runs on that thread, whatever thread the
	 * callback uses.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String item=(String) msg.obj;
			ToastUtil.showBottomtoast(context, item);
		};
	};
	@Override
	public int bindLayout() {
		return R.layout.carpool_owner_pay_main_activity;
	}

	@Override
	public void initView(View view) {
		// Kept as a field because it is passed to every share popup built in initCtl.
		actionBarRelativeLayout = (RelativeLayout) findViewById(R.id.c_head);
		initTitle();
		my_title.setText("确认支付");
		// When the id is empty, no request is sent and both the main content and the cancel panel
		// stay hidden, as initCtl left them.
		order_id=getIntent().getStringExtra("order_id");
		initCtl();
		if(!TextUtils.isEmpty(order_id)){
			getRenterOrderDetail();
		}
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

	/**
	 * 获取订单详情
	 */
	private void getRenterOrderDetail() {
		// Both callbacks dismiss this dialog before doing anything else, so it closes on success,
		// refusal and network failure.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		String url = Constants.INTER + "OwnerOrderCarPool/Detail?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// When this check returns true, the rest of the callback is skipped: no
						// toast and no view change.
						if (ParamsUtil.isLoginByOtherActivity(response, PayOwnerActivity.this)) {
							return;
						}
						if (!StringUtil.isEmpty(response)) {
							try {
								JSONObject js = NBSJSONObjectInstrumentation.init(response);
								// A missing "status" key makes getInt throw, and any exception
								// from parsing or from showContextOrder lands in the catch below,
								// so every one of these cases shows the same server-error toast.
								if (js.getInt("status") == 1) {
									orderDetailModel = (RenterOrderCarPoolDetailModel) Json2Util
											.parserJson2Object(response,RenterOrderCarPoolDetailModel.class);
									showContextOrder();
								} else {
									ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
								}
							} catch (Exception e) {
								ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
							}
						} else {
							ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						// Showing the loading view offers a retry; its againHttp callback with
						// TYPE 0 sends this request again.
						londingView_rl.setVisibility(View.VISIBLE);
						ToastUtil.showBottomtoast(PayOwnerActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	/**
	 * 申请结算
	 */
	private void getOwnerApplySettlement() {
		RequestParams params = new RequestParams();
		params.put("orderId", order_id);
		// The fee is always sent as "0"; the server's reply alone decides the outcome.
		params.put("fee", "0");
		String url = Constants.INTER + "OwnerOrderCarPool/ApplySettlement?";
		loadDialog.setRequest(AppContext.getInstance().getRequestManager()
				.get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (ParamsUtil.isLoginByOtherActivity(response, PayOwnerActivity.this)) {
							return;
						}
						if (!StringUtil.isEmpty(response)) {
							try {
								JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
								// Status 1 keeps the button hidden; a refusal shows it again. The
								// server's "info" text is toasted either way, so a refusal still
								// gives the user the server's reason.
								if (jsonObject.getInt("status") == 1) {
									ride_drivering_tv.setVisibility(View.GONE);
									avatar_owner_share.setVisibility(View.VISIBLE);
								} else {
									ride_drivering_tv.setVisibility(View.VISIBLE);
								}
								ToastUtil.showBottomtoast(PayOwnerActivity.this, jsonObject.optString("info"));
							} catch (Exception e) {
								ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
							}
						} else {
							ToastUtil.showBottomtoast(PayOwnerActivity.this, "服务器返回错误,请稍后再试！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ride_drivering_tv.setVisibility(View.VISIBLE);
						ToastUtil.showBottomtoast(PayOwnerActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
	/**
	 * Binds every view and listener that the request callbacks and showContextOrder use. The main
	 * content, loading view and cancel panel all start hidden, and showContextOrder later reveals
	 * the one that fits the order status.
	 */
	private void initCtl() {
		main_ll = (LinearLayout) findViewById(R.id.ride_avatar_main_ll);
		main_ll.setVisibility(View.GONE);
		londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
		londingView_rl.setLoadAgainStr("重新加载信息");
		londingView_rl.setAgainInter(new MLoadingView.againInter() {
			@Override
			public void againHttp(int TYPE) {
				// Only TYPE 0 reloads the detail; any other value is ignored.
				if(TYPE==0){
					if(!TextUtils.isEmpty(order_id)){
						getRenterOrderDetail();
					}
				}
			}
		});
		londingView_rl.setVisibility(View.GONE);
		carpool_pay_cancel_ll = (RelativeLayout) findViewById(R.id.carpool_pay_cancel_ll);
		carpool_pay_cancel_ll.setVisibility(View.GONE);

		// The avatar widgets are searched inside this included view rather than the whole layout,
		// so their ids resolve within that block.
		View avatar_phone = findViewById(R.id.c_avatar_phone_info);
		avatar_im = (ImageView) avatar_phone.findViewById(R.id.avatar_order_car_info_iv);//头像
		avatar_name_tv = (TextView) avatar_phone.findViewById(R.id.name_order_car_info_tv);//名字
		avatar_trip_info = (TextView) avatar_phone.findViewById(R.id.date_order_car_info_tv);//出行次数
		avatar_trip_number = (TextView) avatar_phone.findViewById(R.id.status_order_car_info_tv);
		// Hidden here and never set or shown again.
		avatar_trip_number.setVisibility(View.GONE);
		avatar_img_sex = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img1);//性别
		avatar_img_idcard = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img2);//身份证
		avatar_img_driving_licence = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_img3);//驾驶证
		avatar_owner_phone = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_phone_img1);//电话
		avatar_owner_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
			// The if has no braces and guards only the call line, so the trace exit below runs on
			// every click.
			if(!TextUtils.isEmpty(avatar_owner_phone_str))
				SystemUtils.callPhone(PayOwnerActivity.this,avatar_owner_phone_str);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		avatar_owner_share = (ImageView) avatar_phone.findViewById(R.id.ride_avatar_info_share_img1);//分享
		avatar_owner_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// A fresh popup is built with the order id and the action bar layout on each tap,
				// and getUrlAddress is called right after.
				sharePop=new ShareTripPopUtil(context,true, order_id,actionBarRelativeLayout,2,31,0,1);
				sharePop.getUrlAddress();
				sharePop.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
					@Override
					public void onShareCompleted(int type, String item) {
						// The shared item is handed to the handler, which shows it as a toast.
						Message msg=new Message();
						msg.obj=item;
						handler.sendMessage(msg);
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		pay_status_tv = (TextView) findViewById(R.id.pay_status_tv);
		pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
		car_money_tv = (TextView) findViewById(R.id.car_money_tv);
		add_price_tv = (TextView) findViewById(R.id.add_price_tv);
		attach_person_num_tv = (TextView) findViewById(R.id.attach_person_num_tv);
		person_money_tv = (TextView) findViewById(R.id.person_money_tv);
		real_pay_money_tv = (TextView) findViewById(R.id.real_pay_money_tv);
		ride_drivering_tv = (Button) findViewById(R.id.ride_done_btn);
		ride_drivering_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The button is hidden and sharing is shown right away, before the settlement
				// reply arrives. If the request fails or is refused, the button is shown again.
				getOwnerApplySettlement();
				ride_drivering_tv.setVisibility(View.GONE);
				avatar_owner_share.setVisibility(View.VISIBLE);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// These views are searched inside the cancel panel, so they resolve only within that
		// block.
		pay_cancel_date_tv = (TextView)carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_date_tv);
		pay_cancel_from_tv = (TextView)carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_from_tv);
		pay_cancel_money_tv = (TextView)carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_money_tv);
		pay_cancel_to_tv = (TextView)carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_to_tv);
		pay_cancel_cancel_info_tv = (TextView)carpool_pay_cancel_ll.findViewById(R.id.pay_cancel_cancel_info_tv);
	}

	/**
	 * 显示信息
	 */
	private void showContextOrder() {
		// Sharing is shown before the status branch; the cancel branch hides it again, and the
		// 20200 branch leaves this screen at once.
		avatar_owner_share.setVisibility(View.VISIBLE);
		londingView_rl.setVisibility(View.GONE);
		AppContext.getInstance().getImageLoader().displayImage(orderDetailModel.publicHead.avatar, avatar_im, options);
		avatar_name_tv.setText(orderDetailModel.publicHead.userName);
		avatar_trip_info.setText("出行" + orderDetailModel.publicHead.travel_count + "次");
		// Any sex string containing "1", such as "1" or "10", shows the boy icon; every other
		// value shows the girl icon. A null sex or a null publicHead throws, and the caller's
		// catch turns that into the server-error toast.
		if (orderDetailModel.publicHead.sex.contains("1")) {
			avatar_img_sex.setBackgroundResource(R.drawable.icon_sex_boy);
		} else {
			avatar_img_sex.setImageResource(R.drawable.icon_sex_girl);
		}
		// Comparing with "1".equals(...) keeps a null status safe; for other values the icon stays
		// as the layout defines it. The licence check below works the same way with "2".
		if ("1".equals(orderDetailModel.publicHead.identity_status)) {
			avatar_img_idcard.setImageResource(R.drawable.icon_idcard);
		}
		if ("2".equals(orderDetailModel.publicHead.driving_licence_status)) {
			avatar_img_driving_licence.setImageResource(R.drawable.icon_driving_licence);
		}
		avatar_owner_phone_str = orderDetailModel.publicHead.mobile;


		// Status 20200 fills no fields here: it opens the owner detail screen with the same order
		// id and finishes this activity.
		if (orderDetailModel.publicOrder.order_status == 20200) {
			Intent intent = new Intent(this, OwnerCarPoolDetailActivity.class);
			intent.putExtra("order_id", order_id);
			startActivity(intent);
			ActivityManager.finishCurrent();

		} else if (orderDetailModel.publicOrder.order_status == 30200) {//等待支付
			main_ll.setVisibility(View.VISIBLE);
			pay_status_tv.setText("等待支付");
			my_title.setText("确认支付");
			// The first and last amount rows are both filled from detail.price; car, extra and
			// companion fees come from their own fields as plain strings.
			pay_money_tv.setText(orderDetailModel.detail.price);
			car_money_tv.setText(orderDetailModel.detail.renter_price);
			add_price_tv.setText(orderDetailModel.detail.additional_price);
			// With together_person "2", for example, the label reads "随行人员费用（2人）".
			String attach_personString = "随行人员费用（" + orderDetailModel.detail.together_person + "人）";
			attach_person_num_tv.setText(attach_personString);
			person_money_tv.setText(orderDetailModel.detail.attach_price);
			real_pay_money_tv.setText(orderDetailModel.detail.price);
		} else if (orderDetailModel.publicOrder.order_status == 70200) {//等待结算
			main_ll.setVisibility(View.VISIBLE);
			pay_status_tv.setText("等待结算");
			my_title.setText("确认结算");
			pay_money_tv.setText(orderDetailModel.detail.price);
			car_money_tv.setText(orderDetailModel.detail.renter_price);
			add_price_tv.setText(orderDetailModel.detail.additional_price);
			String attach_personString = "随行人员费用（" + orderDetailModel.detail.together_person + "人）";
			attach_person_num_tv.setText(attach_personString);
			person_money_tv.setText(orderDetailModel.detail.attach_price);
			real_pay_money_tv.setText(orderDetailModel.detail.price);
			// Only the 70200 branch shows the settlement button; the other statuses leave its
			// visibility as it was.
			ride_drivering_tv.setVisibility(View.VISIBLE);
		} else if (orderDetailModel.publicOrder.order_status == 80200) {//结算完成
			main_ll.setVisibility(View.VISIBLE);
			pay_status_tv.setText("成功支付");
			my_title.setText("已完成");
			pay_money_tv.setText(orderDetailModel.detail.price);
			car_money_tv.setText(orderDetailModel.detail.renter_price);
			add_price_tv.setText(orderDetailModel.detail.additional_price);
			String attach_personString = "随行人员费用（" + orderDetailModel.detail.together_person + "人）";
			attach_person_num_tv.setText(attach_personString);
			person_money_tv.setText(orderDetailModel.detail.attach_price);
			real_pay_money_tv.setText(orderDetailModel.detail.price);
		} else if (orderDetailModel.publicOrder.order_status == 10301) {//取消订单
			my_title.setText("已取消");
			carpool_pay_cancel_ll.setVisibility(View.VISIBLE);
			pay_cancel_date_tv.setText(orderDetailModel.detail.begin_time);
			pay_cancel_from_tv.setText(orderDetailModel.detail.begin_address);
			pay_cancel_money_tv.setText(orderDetailModel.detail.price);
			pay_cancel_to_tv.setText(orderDetailModel.detail.end_address);
			pay_cancel_cancel_info_tv.setText(orderDetailModel.detail.cancel_title);
			avatar_owner_share.setVisibility(View.GONE);
		}
	}

	/**
	 * Each lifecycle override below first reports the class's simple name to the tracing engine
	 * and then calls super.
	 */
	@NBSTraceUnit
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The start and stop hooks report to the application state monitor rather than the event
        // trace engine used by onPostCreate and onPostResume.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    } 

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }

}
