/*
 * Shows the owner-confirmation step of a rental order. On creation it requests the order detail
 * for step 3 and passes the parsed step info to the host callback. It then picks a panel
 * (cancelled view, waiting list, confirmation countdown or success message) from cancel_status and
 * confirm_status. Two handlers drive follow-up work: one ticks the left_time countdown each
 * second, the other re-polls the auto-matched car list through getSaveOrderList. Matched cars fill
 * two list views whose taps open DetailA, and stopAllTimer clears both handlers on destroy and on
 * final states.
 */
package com.dalribex.order.fragment.jiake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.model.ReservationDetailCarInfo;
import com.dalribex.my.ReservationDetailAdapter;
import com.dalribex.adapter.SaveOrderAdapter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;
import com.dalribex.view.OrderCancleDetail;
import com.dalribex.view.TimerShowView;
import com.dalribex.xutils.BitmapUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the confirm step, created through getInstance so the result callback is set before
 * the arguments are attached.
 */
public class OrderConfirmFragment extends OrderBaseFragment implements View.OnClickListener{
	private View view;
	private Activity activity;

	private String phone;
	private MyListView car_list;
	private View saveOrder_list_footer;

	private LinearLayout list_linear,timer_linear,success_linear,detail_tell;
	private TimerShowView timer;
	private Intent intent;
	private BitmapUtils bitmapUtils;
	/**
	 * reservationDetailCarInfo holds the full list from the last response and stays null until one
	 * arrives; topFiveList is a reused buffer holding its first five entries, so car_list never
	 * shows more than five cars.
	 */
	private List<ReservationDetailCarInfo> reservationDetailCarInfo,
			topFiveList = new ArrayList<ReservationDetailCarInfo>();
	/**
	 * saveOrderCarInfo holds the last matched list; topFiveSaveOrderCarInfo is reused to hold at
	 * most its first 20 entries.
	 */
	private List<CarList> saveOrderCarInfo,
			topFiveSaveOrderCarInfo = new ArrayList<CarList>();
	// 适配器
	private ReservationDetailAdapter adapter = null; // 基础适配
	private SaveOrderAdapter saveOrderAdapter = null;

	private OrderCancleDetail cancleLay;
	private LinearLayout detailLay;

	/**
	 * Set from each getSaveOrderList response, or -1 when the key is missing; OrderDetailRunnable
	 * keeps polling while it lies between 0 and 35 * 60.
	 */
	private Long order_time_diff = -1L;
	/**
	 * Remaining confirmation seconds, copied from confirm_time and lowered by one on each runnable
	 * tick; -1 until a countdown starts.
	 */
	private Long left_time = -1L;

	/**
	 * request_id from the last non-empty matched list, passed on to DetailA when a matched car is
	 * tapped.
	 */
	private String request_id;

	private TextView tv_tip, content_txt_show,success_tv,tv_confirm_wenxintishi;
	private OrderStepInfoBean mOrderStepInfoBean;
	/**
	 * Becomes true once the owner-refusal branch runs, and then keeps the timer row hidden when
	 * the fallback list is shown.
	 */
	private boolean is_owner_refuse = false;

	@Override
	public void onDestroy() {
		stopAllTimer();
		super.onDestroy();
	}
	/**
	 * Removes pending posts from both handlers, so no tick or poll runs after the fragment is
	 * destroyed or the order has reached a final state.
	 */
	private void stopAllTimer() {
		Handler.removeCallbacks(runnable);
		OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
	}

	public static OrderBaseFragment getInstance(Bundle bundle, OrderBaseResultCallback orderBaseResultCallback) {
		OrderBaseFragment orderConfirmFragment = new OrderConfirmFragment();
		orderConfirmFragment.setOrderBaseResultCallback(orderBaseResultCallback);
		return setArguments(orderConfirmFragment, bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order_east_confirm, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must come before doConnect, because the response callbacks write into the views
		// it looks up.
		initView();
		doConnect();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void doConnect() {
		getData();
	}
	/**
	 * Looks up all views, sets up the image loader and wires the two car lists to open DetailA.
	 */
	private void initView() {
		tv_confirm_wenxintishi = (TextView) view
				.findViewById(R.id.tv_confirm_wenxintishi);
		detailLay = (LinearLayout) view.findViewById(R.id.detailLay);
		cancleLay = (OrderCancleDetail) view.findViewById(R.id.cancleLay);

		timer_linear = (LinearLayout) view.findViewById(R.id.timer_linear);
		timer = (TimerShowView) view.findViewById(R.id.timer);
		success_linear = (LinearLayout) view.findViewById(R.id.success_linear);
		list_linear = (LinearLayout) view.findViewById(R.id.list_linear);
		detail_tell = (LinearLayout) view.findViewById(R.id.detail_tell);
		detail_tell.setOnClickListener(this);
		
		content_txt_show = (TextView) view.findViewById(R.id.content_txt_show);
		success_tv = (TextView) view.findViewById(R.id.success_tv);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);

		// 待匹配车辆信息
		bitmapUtils = ImageLoader.getInstance(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		adapter = new ReservationDetailAdapter(activity, bitmapUtils);
		car_list = (MyListView) view.findViewById(R.id.car_list);
		car_list.setAdapter(adapter);
		car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Only positions inside the data list open the detail screen, so rows beyond the
				// data do nothing.
				if (position < reservationDetailCarInfo.size()) {
					MobclickAgent.onEvent(activity, "Select List");
					Intent intent = new Intent(activity, DetailA.class);
					intent.putExtra("um_order_process_count", 1);
					intent.putExtra("slngX", BJApplication.getPerferenceUtil()
							.getNokeyString("lng",
									BJApplication.getMYIntance().lon + ""));
					intent.putExtra("slatY", BJApplication.getPerferenceUtil()
							.getNokeyString("lat",
									BJApplication.getMYIntance().lat + ""));
					intent.putExtra("id", reservationDetailCarInfo.get(position)
							.getId() + "");
					activity.startActivity(intent);
				}
			}
		});

		saveOrderAdapter = new SaveOrderAdapter(activity);

		saveOrder_list = (MyListView) view.findViewById(R.id.auto_match_list);
		saveOrder_list.setAdapter(saveOrderAdapter);
		saveOrder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				if (position < saveOrderCarInfo.size()) {

					Intent intent = new Intent(activity,
							DetailA.class);
					intent.putExtra("um_order_process_count", 1);
					intent.putExtra("slngX", BJApplication.getPerferenceUtil()
							.getNokeyString("lng",
									BJApplication.getMYIntance().lon + ""));
					intent.putExtra("slatY", BJApplication.getPerferenceUtil()
							.getNokeyString("lat",
									BJApplication.getMYIntance().lat + ""));
					// Matched cars are opened by rent id rather than id, together with request_id
					// and the two flags that mark the choice as coming from the matched list.
					intent.putExtra("id", saveOrderCarInfo.get(position)
							.getRent_id() + "");
					intent.putExtra("request_id", request_id);
					intent.putExtra("isFastMeet", true);
					intent.putExtra("isSaveOrder", true);
					activity.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_tell:
			// phone is filled only by a successful non-cancelled detail response, so it stays null
			// before that.
			SystemUtils.dialPhone(activity, phone);
			break;

		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Builds a signed GET for the step-3 order detail; the load dialog stays up until
		// closeDialog runs.
		String url = Constants.INTER + "RenterOrder/Detail?";
		RequestParams params = new RequestParams();
		params.put("uid", mUser.getUid());
		params.put("iflogin", mUser.getIfLogin());
		params.put("client_id", Constants.client_id);
		params.put("version", Constants.version);
		params.put("orderid", orderId);
		params.put("step", 3);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					// Runs before parsing, so the dialog is dismissed and the refresh callback
					// fires even when the JSON turns out to be malformed.
					closeDialog(false);
					JSONObject ary = new JSONObject(response);
					String info = ary.getString("info");
					int status = ary.getInt("status");
					// A status of zero or below leaves every panel as it was.
					if (status > 0) {
						mOrderStepInfoBean = new Gson().fromJson(ary.getJSONObject("step_info").toString(), OrderStepInfoBean.class);
						getOrderBaseResultCallback().onResultCallback(mOrderStepInfoBean);
						JSONObject detail = ary.getJSONObject("detail");
						int confirm_status = detail.getInt("confirm_status");
						// Cancellation matters only while current_step_status is 0: cancel_status
						// 1 shows the cancelled panel and stops the timers, while 2 with
						// confirm_status 0 is the owner-refusal case.
						if (mOrderStepInfoBean.cancel_status > 0 && mOrderStepInfoBean.current_step_status == 0) {
							if(mOrderStepInfoBean.cancel_status==1){
								detailLay.setVisibility(View.GONE);
								cancleLay.setVisibility(View.VISIBLE);
								cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
								stopAllTimer();
							}else if(mOrderStepInfoBean.cancel_status==2 && confirm_status == 0){
								// 如果车东拒绝了，由客人看到给一个时间去等待互动，但是车辆信息，不在显示
								list_linear.setVisibility(View.VISIBLE);
								// 隐藏倒数
								timer_linear.setVisibility(View.GONE);
								tv_confirm_wenxintishi.setVisibility(View.GONE);
								success_linear.setVisibility(View.GONE);
								// 拒绝理由
								content_txt_show.setText(detail.getString("msg"));
								// Elapsed seconds since the order. For example, 2400 (above 2100)
								// loads the list once with no poll; 1500 loads it now and polls
								// again after one minute; 600 waits 20 * 60 - 600 = 1200 seconds
								// before the first poll.
								long addInMintues = detail.getLong("order_time_diff");
								is_owner_refuse = true;
								// 取实际时间
								if (addInMintues > 35 * 60) {
									getSaveOrderList();
								} else if (addInMintues > 20 * 60) {
									getSaveOrderList();
									OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
									OrderDetailHandler.postDelayed(OrderDetailRunnable, 1 * 60 * 1000);
								} else {// 启动一个定时器来刷新，按照剩余的时间创建
									Long delayTime = 20 * 60 - addInMintues;
									OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
									OrderDetailHandler.postDelayed(OrderDetailRunnable, delayTime * 1000);
								}
							}
						} else {
							// Not cancelled: confirm_status 0 is waiting for a match, 1 is the
							// owner-confirmation countdown and 2 is confirmed.
							if (confirm_status == 0) {
								//等待信息显示出来
								list_linear.setVisibility(View.VISIBLE);
								//隐藏倒数
								timer_linear.setVisibility(View.GONE);
								tv_confirm_wenxintishi.setVisibility(View.GONE);
								success_linear.setVisibility(View.GONE);
								//等待信息
								content_txt_show.setText(detail.getString("msg"));
								getSaveOrderList();
							} else if (confirm_status == 1) {
								//只显示倒数
								timer_linear.setVisibility(View.VISIBLE);
								tv_confirm_wenxintishi.setVisibility(View.VISIBLE);

								list_linear.setVisibility(View.GONE);
								success_linear.setVisibility(View.GONE);
								// The timer view draws its own countdown from confirm_time, while
								// runnable tracks the same seconds in left_time.
								Long confirmSurplustime = detail.getLong("confirm_time");
								timer.startTimer(confirmSurplustime, 0, "车东确认倒计时", 0);
								left_time = confirmSurplustime;
								Handler.removeCallbacks(runnable);
								Handler.postDelayed(runnable, 0);
								// Polling starts five minutes before the deadline. With
								// confirm_time 900, the first poll comes after 600 seconds; with
								// 200 the delay is not positive, so the list loads at once and the
								// poll comes after 60 seconds.
								Long delayTime = (left_time - 5 * 60);
								if (delayTime <= 0) {// 直接请求
									delayTime = 1L * 60L;
									getSaveOrderList();
								}
								OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
								OrderDetailHandler.postDelayed(OrderDetailRunnable, delayTime * 1000);
								tv_confirm_wenxintishi.setText(detail.getString("msg"));
							} else if (confirm_status == 2) {
								// Confirmed by the owner, so both timers stop and only the success
								// panel and message stay visible.
								stopAllTimer();
								success_linear.setVisibility(View.VISIBLE);
								timer_linear.setVisibility(View.GONE);
								list_linear.setVisibility(View.GONE);
								tv_confirm_wenxintishi.setVisibility(View.VISIBLE);
								tv_confirm_wenxintishi.setText(detail.getString("msg"));
							}
							String msg = detail.getString("msg");
							
							// Only this non-cancelled path sets phone; cancelled responses leave
							// the previous number in place.
							JSONObject customer_care = detail.getJSONObject("customer_care");
							phone = customer_care.getString("phone");
						}

					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				closeDialog(true);
			}
		}));
	}
	/**
	 * Dismisses the dialog only if it is still showing and always triggers the host's refresh
	 * callback; flg adds the network-error toast for the failure path.
	 */
	private void closeDialog(boolean flg) {
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		getOrderBaseResultCallback().onRefreshCallback();
		if (flg){
			ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
		}
	}

	/**
	 * Loads page 1 of up to 20 recommended cars and shows at most five of them. An empty list
	 * switches to the cancelled panel, which reads mOrderStepInfoBean, so a successful getData
	 * must come first.
	 */
	private void getCarList() {
		list_linear.setVisibility(View.VISIBLE);
		car_list.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("page", 1);
		params.put("pageSize", 20);
		BJApplication.getHttpClientProcessor().get(activity, Constants.INTER+ "MemberOrder/RecommendedCarList?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject ary = new JSONObject(response);
							int status = ary.getInt("status");
							if (status == 1) {
								String recommended_title = ary.getString("recommended_title");
								tv_tip.setText(recommended_title);
								reservationDetailCarInfo = JSON.parseArray(ary.getString("list"),ReservationDetailCarInfo.class);
								if (reservationDetailCarInfo != null&& reservationDetailCarInfo.size() > 0) {
									detailLay.setVisibility(View.VISIBLE);
									cancleLay.setVisibility(View.GONE);
									tv_tip.setVisibility(View.VISIBLE);
									if (reservationDetailCarInfo.size() > 5) {
										topFiveList.clear();
										topFiveList.addAll(
												reservationDetailCarInfo.subList(0, 5));
										adapter.setData(topFiveList);
										adapter.notifyDataSetChanged();
									} else {
										adapter.setData(reservationDetailCarInfo);
										adapter.notifyDataSetChanged();
									}
								} else {
									tv_tip.setVisibility(View.GONE);
									detailLay.setVisibility(View.GONE);
									cancleLay.setVisibility(View.VISIBLE);
									cancleLay.setTitle(mOrderStepInfoBean.cancel_status);
								}
							} else {
								ToastUtil.showBottomtoast(activity, ary.getString("info"));
								tv_tip.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
						tv_tip.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Drives the one-second countdown; a Handler made with no arguments posts to the looper of the
	 * thread that creates it.
	 */
	private Handler Handler = new Handler();

	private MyListView saveOrder_list;

	/**
	 * While left_time is positive, each run posts itself again one second later and then lowers
	 * left_time. Starting from 2: the first tick leaves 1, the second leaves 0, and the third
	 * removes the callback and hides the timer row.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (left_time > 0) {
				Handler.postDelayed(runnable, 1000);
			} else {
				Handler.removeCallbacks(runnable);
				timer_linear.setVisibility(View.GONE);
				left_time = 0L;
			}
			// 刷新列表时间
			if (left_time > 0) {
				left_time--;
			} else {
				timer_linear.setVisibility(View.GONE);
				left_time = 0L;
			}
		}
	};

	/**
	 * Lower bound on the number of polls: while it is above 1, OrderDetailRunnable polls
	 * regardless of order_time_diff.
	 */
	private int order_detail_count = 15;
	private Handler OrderDetailHandler = new Handler();
	/**
	 * Each run polls and posts itself again one minute later while order_time_diff is in range or
	 * the count is above 1. Starting at 15, that gives fourteen polls for certain; after that it
	 * continues only while order_time_diff stays in range, and otherwise it stops both timers.
	 */
	private Runnable OrderDetailRunnable = new Runnable() {
		@Override
		public void run() {
			// 如果存在>0则执行车列表请求

			// 自动请求一次车列表
			if ((order_time_diff > 0 && order_time_diff < 35 * 60)
					|| order_detail_count > 1) {
				getSaveOrderList();
				OrderDetailHandler.postDelayed(OrderDetailRunnable, 60 * 1000);
			} else {
				OrderDetailHandler.removeCallbacks(OrderDetailRunnable);
				stopAllTimer();
			}
			order_detail_count--;
		}
	};
	/**
	 * 获取数据
	 */
	private void getSaveOrderList() {
		RequestParams params = new RequestParams();
		params.put("uid", mUser.getUid());
		params.put("iflogin", mUser.getIfLogin());
		params.put("client_id", Constants.client_id);
		params.put("version", Constants.version);
		params.put("orderId", orderId);
		BJApplication.getHttpClientProcessor()
				.get(activity, Constants.INTER + "ScheduleRefuseCar/GetRenterRequest?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
							@Override
							public void onSuccess(String response) {
								try {
									
									// The tip text is set before the response is parsed; a status
									// other than 1 hides the tip again below.
									String recommended_title="已为您匹配到自动接单的车辆，您只需要选择一辆车继续支付押金即可完成下单。";
									tv_tip.setText(recommended_title);
									
									
									
									JSONObject ary = new JSONObject(response);
									int status = ary.getInt("status");
									if (status == 1) {
										// Reset to -1 when the key is missing, so polling stops
										// once order_detail_count runs down.
										if (ary.has("order_time_diff")) {
											order_time_diff = ary.getLong("order_time_diff");
										} else {
											order_time_diff = -1L;
										}
										String msg = ary.getString("msg");
										// The matched list is read from the key "repaly" exactly
										// as the server sends it.
										saveOrderCarInfo = JSON.parseArray(ary.getString("repaly"),CarList.class);
										if (saveOrderCarInfo != null&& saveOrderCarInfo.size() > 0) {
											content_txt_show.setVisibility(View.GONE);
											detailLay.setVisibility(View.VISIBLE);
											cancleLay.setVisibility(View.GONE);
											// 恢复原始的
											tv_tip.setVisibility(View.VISIBLE);
											list_linear.setVisibility(View.VISIBLE);
											timer_linear.setVisibility(View.VISIBLE);
											saveOrder_list.setVisibility(View.VISIBLE);
											String requestId = ary.getString("request_id");
											request_id = requestId;
											// The same request id is stored in the field, in the
											// adapter and in preferences.
											saveOrderAdapter.setRequestID(request_id);
											BJApplication.getPerferenceUtil().putPerString("request_id", requestId);
											// Passes at most the first 20 matched cars to the
											// adapter.
											if (saveOrderCarInfo.size() > 20) {
												topFiveSaveOrderCarInfo.clear();
												topFiveSaveOrderCarInfo.addAll(saveOrderCarInfo.subList(0,20));
												saveOrderAdapter.addData(topFiveSaveOrderCarInfo);
												saveOrderAdapter.notifyDataSetChanged();
											} else {
												saveOrderAdapter.addData(saveOrderCarInfo);
												saveOrderAdapter.notifyDataSetChanged();
											}
										} else {
											// With no matches, falls back to the "8848_list" key
											// and shows up to five of those cars in car_list.
											reservationDetailCarInfo = JSON.parseArray(ary.getString("8848_list"), ReservationDetailCarInfo.class);
											if (reservationDetailCarInfo != null&& reservationDetailCarInfo.size() > 0) {
												content_txt_show.setVisibility(View.VISIBLE);
												detailLay.setVisibility(View.VISIBLE);
												cancleLay.setVisibility(View.GONE);
												list_linear.setVisibility(View.VISIBLE);
												// After an owner refusal the countdown stays hidden
												// even when fallback cars are shown.
												if (is_owner_refuse) {
													timer_linear.setVisibility(View.GONE);
												} else {
													timer_linear.setVisibility(View.VISIBLE);
												}
												car_list.setVisibility(View.VISIBLE);
												saveOrder_list.setVisibility(View.VISIBLE);
												if (reservationDetailCarInfo.size() > 5) {
													topFiveList.clear();
													topFiveList.addAll(reservationDetailCarInfo.subList(0, 5));
													adapter.setData(topFiveList);
													adapter.notifyDataSetChanged();
												} else {
													adapter.setData(reservationDetailCarInfo);
													adapter.notifyDataSetChanged();
												}
											}
										}

									} else {
										// A non-1 status shows the server's info text and hides
										// the tip set above.
										ToastUtil.showBottomtoast(activity,ary.getString("info"));
										tv_tip.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								// A network failure only shows a toast and hides the tip; any
								// further attempt comes from the next scheduled poll.
								ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
								tv_tip.setVisibility(View.GONE);
							}
						});
	}

}
