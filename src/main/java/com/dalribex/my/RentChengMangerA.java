/*
 * Shows one order's handover progress to the car owner. getData fetches the order from
 * MemberOrder/ChedongProcess and stores the details in fields, then initContent lays out the
 * countdown or the info text according to hand_over_state. Four things fetch again: onCreate,
 * pull-to-refresh, the pickup countdown reaching thirty minutes, and a successful renewal answer
 * sent through postOperationDelay. The monitor button reads rentId, dalribexImei, carName and
 * take_time, which a successful fetch fills in. When the state is "2", or after a share completes,
 * getCouponInfo decides whether the share button appears.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.device.LocationA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.order.TakePhotoBeforeQucheActivity;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ShareCouponInfoUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.widget.FormatTimerWidget;
import com.dalribex.widget.TimerWidget;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class RentChengMangerA extends BaseActivity implements PullDownScrollView.PullRefreshListener {
	@IocView(click="toCall",id = R.id.Button_RenewalTrue)
	private Button Button_RenewalTrue;
	@IocView(click="toCall",id = R.id.Button_RenewalRefuse)
	private Button Button_RenewalRefuse;
	@IocView(click="toCall",id = R.id.Text_RenewalTitle)
	private TextView Text_RenewalTitle;
	@IocView(id = R.id.Lin_Renewal)
	private LinearLayout Lin_Renewal;
	@IocView(id = R.id.Text_RenewalContent)
	private TextView Text_RenewalContent;
	private String orderId;// 订单id
	private String info;
	private String rentId = null;
	@IocView(id = R.id.ll_time)
	private LinearLayout ll_time;
	@IocView(id = R.id.car_title_time)
	TextView car_title_time;// 时间
	@IocView(id = R.id.car_title_time_info)
	TextView car_title_time_info;
	@IocView(id = R.id.tv_message)
	private TextView tv_message;
	@IocView(id = R.id.confirm_takecar_time)
	FormatTimerWidget confirm_takecar_time;// 倒计时
	@IocView(id = R.id.tv_info)
	private TextView tv_info;
	@IocView(click="toMonitor",id = R.id.my_new_bartaction)
	TextView actionTx;
	@IocView(id = R.id.returncar_txt)
	TextView returncar_txt;
	@IocView(id = R.id.take_photo)
	TextView take_photo;
	private String phone;
	private String name;
	private String remark;// 取车信息
	private String take_time;// 距离取车时间
	private String return_time;// 距离还车时间
	private String car_item_id;// 车型id
	private String title;// 标题
	private String title_remark;// 标题提示
	private String take_state;// 当前状态，1为驾客取车 2为等待还车
	@IocView(id = R.id.baseView)
	private View baseView;
	@IocView(click="toCall",id = R.id.take_photo_lay)
	LinearLayout take_photo_lay;

	@IocView(id = R.id.refresh_root)
	PullDownScrollView refresh_rootview;
	@IocView(id = R.id.takeCarShare)
	private Button mShare;
	private ShareCouponInfoUtil mShareCouponInfoUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_rentchengmangera);
		initData();
		// The loader is shown before the first request so that closeDialog, which runs from both
		// callbacks, has something to dismiss.
		loadDialog.show();
		getData();
	}

	public void initData() {
		initTitle();
		refresh_rootview.setRefreshListener(RentChengMangerA.this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(RentChengMangerA.this));
		// requestParams is built once here and reused by every getData call, so the order id and
		// step 5 stay fixed for the life of the screen.
		orderId = getIntent().getStringExtra("orderId");
		telPhone = getIntent().getStringExtra("tel");
		requestParams = new RequestParams();
		requestParams.put("orderId", this.orderId);
		requestParams.put("step", "5");
		confirm_takecar_time.setChangeListener(new TimerWidget.ChangeListener() {
			@Override
			public void timeChange(TimerWidget view) {
				// This only fires in pickup state, on the tick where the remaining time reads
				// exactly 0 days, 0 hours, 30 minutes and 0 seconds, so the page reloads once at
				// the half-hour mark. A tick that skips that second never triggers it.
				if ("1".equals(take_state)) {
					 int day = (int) view.getDay();
			         int hour = (int) view.getHour();
			         int minute = (int) view.getMinute();
			         int second = (int) view.getSecond();
					if (day == 0 && hour == 0 && minute == 30&& second == 0) {
						getData();
					}
				}
			}
		});

		// The numbers 2, 21 and 1 are the same shareType, shareFromPage and shareAwards values
		// that getCouponInfo sends.
		mShareCouponInfoUtil = new ShareCouponInfoUtil((Activity) context, true,orderId,baseView, 2, 21,1);
		mShareCouponInfoUtil.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {
			@Override
			public void onShareCompleted(int shareType, String shareChannel) {
				getCouponInfo();//输入分享后是否显示优惠券
			}
		});
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(RentChengMangerA.this, "Share_Waiting_for_the_car");//点击立即分享
				mShareCouponInfoUtil.getData();
			}
		});

	}

	private void initContent() {
		// This must run after getData has filled take_state, take_time, return_time, remark and
		// info, because it only reads those fields.
		car_title_time_info.setVisibility(View.GONE);
		my_title_right.setText("座驾监控");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setOnClickListener(toMonitor);
		if ("1".equals(take_state)) {// 取车状态 显示取车时间
			confirm_takecar_time.setVisibility(View.VISIBLE);
			my_title.setText("驾客取车");
			confirm_takecar_time.startTimer(take_time, false, 0);
			car_title_time.setText("距离取车 " + take_time);
			returncar_txt.setText(remark);
			ll_time.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.GONE);
			tv_info.setVisibility(View.GONE);;
		} else if ("2".equals(take_state)) {// 进行状态 显示行程时间
			confirm_takecar_time.setVisibility(View.VISIBLE);
			my_title.setText("等待还车");
			// A positive result means the current time is already past return_time, so the timer
			// is started with true and the label reads as overtime. For example, a return_time one
			// hour ago gives 1, while one an hour ahead gives -1 and a normal countdown.
			if (toCompare(return_time)>0)
			{
				confirm_takecar_time.startTimer(return_time, true, 0);
				car_title_time.setText("超时还车 " + return_time);
			}
			else
			{
				confirm_takecar_time.startTimer(return_time, false, 0);
				car_title_time.setText("距离还车 " + return_time);
			}
			ll_time.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.GONE);
			tv_info.setVisibility(View.GONE);
		} else {// 其他状态显示提示内容
			// This branch covers every other state. info is only read from the response in state
			// "3", so in other states it keeps its last value or null.
			ll_time.setVisibility(View.GONE);
			tv_message.setVisibility(View.VISIBLE);
			tv_info.setVisibility(View.VISIBLE);
			tv_info.setText(info);

		}
	}


	private RequestParams requestParams;

	/**
	 * 续租状态操作
	 */
	private void postOperationDelay(final String t) {
		RequestParams requestParamtmp = new RequestParams();
		requestParamtmp.put("t",t);
		requestParamtmp.put("orderId",orderId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
				RentChengMangerA.this,
				Constants.INTER + "MemberOrder/OperationDelay?",
				ParamsUtil.getSignParams("post", requestParamtmp),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// When this check is true the callback returns before closeDialog, so the
						// loader and the refresh indicator are left as they are.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								RentChengMangerA.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							ToastUtil.showBottomtoast(
									RentChengMangerA.this,
									object.getString("info"));
							if (object.getInt("status")>0) {
								Button_RenewalTrue.setVisibility(View.GONE);
								Button_RenewalRefuse.setVisibility(View.GONE);
								// 重新加载该页面
								getData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						closeDialog(false);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeDialog(true);
					}
				}));
	}
    /**
     * Each getString or getInt below throws on a missing key. Any throw jumps to the catch,
     * skipping initContent and leaving the remaining fields with their previous values, but
     * closeDialog still runs.
     */
    private void getData() {
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberOrder/ChedongProcess?",
				ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								RentChengMangerA.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") > 0) {
								String detail = object.getString("detail");
								JSONObject details = new JSONObject(detail);
								rentId = details.getString("rent_id");
								// optInt yields 0 for a missing or non-numeric state, which hides
								// the photo entry. Only states 1 and 2 show it.
								if (details.optInt("hand_over_state")==1 || details.optInt("hand_over_state")==2) {
									take_photo_lay.setVisibility(View.VISIBLE);
								}else {
									take_photo_lay.setVisibility(View.GONE);
								}
								///续租状态
								if(details.has("delay")) {
									JSONObject delay = new JSONObject(details.getString("delay"));
									if (delay.getInt("status")==-1 || delay.getInt("status")==-2) {
										Lin_Renewal.setVisibility(View.GONE);
									}else {
										Lin_Renewal.setVisibility(View.VISIBLE);
										Text_RenewalContent.setText(delay.getString("remark"));
										title = delay.getString("title");
										title_remark = delay.getString("title_remark");
										Text_RenewalTitle.setText(title);
										if (delay.getInt("status")==1 && delay.getInt("is_show_btn")==1) {
											Button_RenewalTrue.setVisibility(View.VISIBLE);
											Button_RenewalRefuse.setVisibility(View.VISIBLE);
										}else {
											Button_RenewalTrue.setVisibility(View.GONE);
											Button_RenewalRefuse.setVisibility(View.GONE);
										}
									}
								}


								take_state = details.getString("hand_over_state");
								take_time = details.getString("take_time");
								return_time = details.getString("return_time");
								if (details.has("remark")) {
									remark = details.getString("remark");
								} else {
									// This fixed pickup reminder is used only when the server
									// sends no remark.
									remark = "1、取车前请核对驾客身份证和驾驶证";
								}
								if ("3".equals(take_state)) {
									info = details.getString("info");
								}
								JSONObject obj = details
										.getJSONObject("user");
								name = obj.getString("name");
								phone = obj.getString("mobile");

								JSONObject baojiax = details.getJSONObject("dalribex_box");
								// The imei is stored only when a device_id exists. An empty imei
								// sends the monitor button to DalribexBox instead of LocationA.
								if (!HttpUntil.isEmpty(baojiax.getString("device_id"))) {
									dalribexImei = baojiax.getString("imei");
								}

								carName = details.getString("car_name");
								car_item_id = details.getString("car_item_id");
								initContent();

								// take_state cannot be null here, because getString would already
								// have thrown for a missing key.
								if (take_state.equals("2")) {
									getCouponInfo();//输入分享后是否显示优惠券
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						closeDialog(false);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeDialog(true);
					}
				}));

	}
	/**
	 * flg is true only from onFailure, which adds the network toast. The loader is dismissed only
	 * if it is showing, but finishRefresh is always called so that a pull started by onRefresh
	 * stops its animation.
	 */
	private void closeDialog(boolean flg) {
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		refresh_rootview.finishRefresh();
		if (flg) {
			ToastUtil.showBottomtoast(RentChengMangerA.this,
					"宝亲!您的网络不给力哦");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mShareCouponInfoUtil != null) {
			mShareCouponInfoUtil.doCallBack();
		}
	}

	public void toCall(final View view){
		switch (view.getId()) {
			case R.id.call_carowner:
				SystemUtils.callPhone(RentChengMangerA.this, phone);
				break;
			case R.id.Text_RenewalTitle:
				showPrompt(null, title_remark);
				break;
			case R.id.Button_RenewalTrue:
				ad = MyTools.showDialogue(RentChengMangerA.this,"您确定同意续租吗？","确定","取消",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						loadDialog.show();
						postOperationDelay("yes");
					}
				},null, null, 0, true, true, false);
				break;
			case R.id.Button_RenewalRefuse:
				ad = MyTools.showDialogue(RentChengMangerA.this,"您确定拒绝续租吗？","确定","取消",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						loadDialog.show();
						postOperationDelay("no");
					}
				},null, null, 0, true, true, false);
				break;
			case R.id.take_photo_lay:
				Intent intent = TakePhotoBeforeQucheActivity.getInstance(RentChengMangerA.this,orderId,true);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"时间格式
	 * @return 当前时间晚于time时大于0
	 */
	@SuppressLint("SimpleDateFormat")
    private int toCompare(String time){
		Calendar anotherCalendar = Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			anotherCalendar.setTime (sdf.parse(time));
		} catch (Exception e) {
		}
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		cal.setTime(date);
		return cal.compareTo(anotherCalendar);
	}
	@Override
	public void onRefresh(PullDownScrollView view) {
		getData();
	}

    private String  telPhone;
    /**
     * 座驾监控
     */

    private View.OnClickListener toMonitor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (HttpUntil.isEmpty(dalribexImei)) {
                if (!TextUtils.isEmpty(rentId)) {
                    Intent intent = new Intent(RentChengMangerA.this,DalribexBox.class);
                    intent.putExtra("carid", car_item_id);
                    intent.putExtra("tel", telPhone);
                    intent.putExtra("rentId", rentId);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(RentChengMangerA.this,
                        LocationA.class);
                intent.putExtra("imei", dalribexImei);
                intent.putExtra("carName", carName);
                intent.putExtra("return_time", take_time);
                startActivity(intent);
            }
        }
    };
    private String carName;
    private String dalribexImei;


    /**
     * The query matches the share helper's settings. On status 1 the share button is shown with
     * share_content; any other status leaves its visibility unchanged. detail is read before the
     * status check, so a response without detail is dropped silently, as is any parse error.
     */
    private void getCouponInfo() {
        String url = Constants.INTER + "Share/GetCouponInfo?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("shareType", 2);
        requestParams.put("shareFromPage", 21);
        requestParams.put("shareAwards", 1);
        BJApplication.getHttpClientProcessor().get(context, url,ParamsUtil.getSignParams("get",
                requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // This uses isLoginByOtherActivity rather than the Finish variant that the other
                // requests in this class call.
                if (ParamsUtil.isLoginByOtherActivity(content,(Activity) context)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(content);
                    JSONObject detail = object.getJSONObject("detail");
                    if (object.getInt("status") == 1) {
                        mShare.setVisibility(View.VISIBLE);
                        mShare.setText(detail.optString("share_content"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
            }
        });

    }
}
