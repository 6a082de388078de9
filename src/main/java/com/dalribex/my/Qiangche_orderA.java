/*
 * Tracks a pending car request while owners reply. The screen polls the server for the request
 * saved under the preference key request_id, lists the replies, and counts down the time left.
 * onResume makes one fetch at once and starts a 5-second polling Timer, which onPause cancels. A
 * second Timer, started in onCreate, lowers time_diff_s each second. The countdown thread and the
 * poll callback report through numbered messages to the handler, which updates the views on the
 * main thread and, depending on request_status, shows the list, shows an expiry dialog or moves to
 * FastMeetCarA.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.car.FastMeetCarA;
import com.dalribex.adapter.ListDYueCheAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.dalribex.widget.FormatTimerWidget;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Qiangche_orderA extends BaseActivity {
	@IocView(id = R.id.confirm_time_formatTimer)
	FormatTimerWidget contentlayout;
	@IocView(id = R.id.mPullRefreshView)
	PullToRefreshView mPullRefreshView;
	@IocView(click="myClick",id = R.id.quxiao)
	Button quxiao;
	@IocView(id = R.id.alerdyche)
	private TextView alerdyche;
	@IocView(id = R.id.alerdyche1)
	private TextView alerdyche1;
	private Context context;
	@IocView(id = R.id.mylist)
	MyListView mylist;
	@IocView(id = R.id.recordListView)
	private ListView recordListView;
	@IocView(id = R.id.record_noresult)
	private TextView record_noresult;
	private ActivityDialog loadingDialog;
	private int i;
	private List<CarList> mycarlist;
	private List<CarList> newList = null;
	private ListDYueCheAdapter qiangche;
	private Timer time;
	private Timer time1;
	private Boolean timerboolean = true;
	private boolean FALGMORE = false;
	private int currentPage = 1;
	private int Flag = 0;
	private boolean statue;
	private String create_time="";
	private String current_time="";
	private String request_id;
	private String request_status;
	private String no_replay_desc;
	/**
	 * Set from each successful poll and lowered once a second by time1, so it is written on the
	 * timer thread and read by the handler.
	 */
	private int time_diff_s;
	/**
	 * These are static, so values from the last poll outlive this activity instance.
	 */
	private static String msgs = " ";
	private static String tip1 = "";
	private static String tip2 = "";
	private static String push_count = "";
	/**
	 * Codes 1 and 6 cancel the request. 2 and 3 load newList and choose a label. 4 only switches
	 * labels. 5 redraws the countdown. 7 and 8 show expiry dialogs for statuses 4 and 3. 9 handles
	 * status 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				quxiaoyuyue();
				break;

			case 2:
				// Case 2 shows alerdyche and hides the countdown label alerdyche1; case 3 does the
				// reverse, so the countdown stays in view while the request is open.
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
					qiangche.addData(newList);
					alerdyche.setVisibility(View.VISIBLE);
					alerdyche1.setVisibility(View.GONE);
		
				break;
			case 3:
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				qiangche.addData(newList);
				alerdyche.setVisibility(View.GONE);
				alerdyche1.setVisibility(View.VISIBLE);
				break;
			case 4:
				alerdyche.setVisibility(View.GONE);
				alerdyche1.setVisibility(View.VISIBLE);
				break;
			case 5:
				alerdyche1.setText(tochar(time_diff_s));
				break;
			case 6:
				quxiaoyuyue();
				break;
			case 7://4
				// A server-supplied no_replay_desc takes priority over the built-in text, here and
				// in case 8.
				if(!StringUtil.isEmpty(no_replay_desc)){
				alert(no_replay_desc);
				}else{
					alert("您超过30分钟未进行支付，订单信息自动失效，注意下次请及时支付哦");
				}
				break;
			case 8://3
				if(!StringUtil.isEmpty(no_replay_desc)){
				alert(no_replay_desc);
				}else{
					alert("您超过30分钟未选择车辆，订车信息自动失效，注意下次发现有合适的车辆时，动作快一点哦");
				}
				break;
			case 9://0
			{
				// Status 0 opens FastMeetCarA, stops both timers, drops the saved schedule_status
				// and request_id, and closes this screen.
				Intent intent = new Intent(Qiangche_orderA.this, FastMeetCarA.class);
				startActivity(intent);
				if (time != null) {
					time.cancel();
				}
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				BJApplication.getPerferenceUtil().removePerKey("request_id");
				if (time1 != null) {
					time1.cancel();
				}
				ActivityManager.finishCurrent();
				break;
				}	
			}

		}

	};
/**
 * Pads minutes and seconds to two digits and adds the reply count from newList: 125 gives 125/60 =
 * 2 → "02" and 125%60 = 5 → "05". Values of 100 minutes or more keep all their digits.
 */
private String tochar(int descond) {
    String minmue = "" + (descond / 60);
    String second = "" + (descond % 60);
    if (descond / 60 < 10) {
        minmue = "0" + minmue;
    }
    if (descond % 60 < 10) {
        second = "0" + second;
    }
	int size=0;
	if(newList!=null){
		size=newList.size();
	}

    return "已有"+size+"位车东抢单，剩余抢单时间"+minmue+"分"+second+"秒";
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiangche);
		initTitle();
		my_title.setText("等待车东抢单");
		my_title_right.setText("取消");
		my_title_right.setVisibility(View.VISIBLE);
		context = this;
		newList = new ArrayList<CarList>();
		loadingDialog = Loading.transparentLoadingDialog(this);
		// This is read once, and every poll sends this copy, while the emptiness check in
		// httpGetMyRecommend reads the preference again.
		request_id=BJApplication.getPerferenceUtil().getPerString("request_id", "");
		// One adapter backs both mylist and recordListView, so the two show the same replies.
		qiangche = new ListDYueCheAdapter(context,(BJApplication.getMYIntance().widthPixels));
		mylist.setAdapter(qiangche);
		// Pull-to-refresh and load-more are off, so new data comes only from the polling timer.
		mPullRefreshView.setPullRefreshEnable(false);
		mPullRefreshView.setLoadMoreEnable(false);
		// 设置进度条的样式
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		recordListView.setAdapter(qiangche);
		recordListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent secIntent = new Intent(Qiangche_orderA.this,
								DetailA.class);// .class代表要跳转的activity
						// The clicked position is looked up in newList, the list from the latest
						// poll.
						secIntent.putExtra("id", newList.get(position)
								.getRent_id());
						secIntent.putExtra("isFastMeet", true);
						startActivity(secIntent);

					}

				});
		
		// The countdown ticks every second from the start and only lowers a positive value, so it
		// stops at 0 until a poll sets a new value. Only goback, goBack and handler case 9 cancel
		// it.
		time1 = new Timer();
		time1.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (time_diff_s > 0) {
					time_diff_s--;
					handler.sendEmptyMessage(5);
				}
			}
		}, 0, 1000);
		
		my_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first button dismisses the dialog and cancels the request through
				// quxiaoyuyue; the second button only dismisses it.
				ad = MyTools
						.showDialogue(
								Qiangche_orderA.this,
				"现在取消预约将会影响下一次车东抢单的积极性？",
								"确定", "再等等", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ad.dismiss();
								
										quxiaoyuyue();
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ad.dismiss();
									}
								}, null, 0, true, true, false);
				ad.show();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first poll's callback closes this dialog, or httpGetMyRecommend closes it at once
		// when no request id is saved.
		loadingDialog.show();
		httpGetMyRecommend();
		// A cancelled Timer cannot be scheduled again, so each resume makes a new one. Polls run
		// every 5 s after a 5 s delay, on the Timer's thread.
		time = new Timer();
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				httpGetMyRecommend();
			}
		}, 5000,5000);

	}

	/**
	 * Stops both timers and closes this screen and Qiangdan_timedesA. It runs after a successful
	 * cancel and after an expiry dialog is confirmed.
	 */
	public void goback() {
		timerboolean = false;
		if (time1 != null) {
			time1.cancel();
		}
		if (time != null) {
			time.cancel();
		}
		ActivityManager.finishCurrent();
		ActivityManager.finishByActivityName(Qiangdan_timedesA.class.getName());
	}

	/**
	 * Posts a signed cancel for the saved request. A status above 0 clears schedule_status and
	 * request_id and leaves through goback; otherwise the server's info text is shown as a toast.
	 * On a network failure only a toast appears, and the request stays open.
	 */
	public void quxiaoyuyue() {
		loadingDialog.show();
		RequestParams req = new RequestParams();
		req.put("requestId",
				BJApplication.getPerferenceUtil().getPerString("request_id", ""));
		loadingDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.post(this,Constants.INTER +"ScheduleCar/RenterCancelRequset?",
						ParamsUtil.getSignParams("post", req),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								if (loadingDialog.isShowing())
									loadingDialog.dismiss();
								try {
									JSONObject demoJson = new JSONObject(
											content);
									if (demoJson.getInt("status") > 0) {
										BJApplication.getPerferenceUtil().removePerKey("schedule_status");
										BJApplication.getPerferenceUtil().removePerKey("request_id");
										goback();
									} else {
										ToastUtil.showBottomtoast(
												Qiangche_orderA.this,
												demoJson.getString("info"));
									}
								} catch (Exception e) {

								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (loadingDialog.isShowing())
									loadingDialog.dismiss();
								ToastUtil.showBottomtoast(
										Qiangche_orderA.this,"网络请求失败");
							}
						}));
	}

	/**
	 * Does the same as goback and also finishes FastMeetCarA.
	 */
	@Override
	public void goBack() {
		timerboolean = false;
		if (time != null) {
			time.cancel();
		}
		if (time1 != null) {
			time1.cancel();
		}
		ActivityManager.finishCurrent();
		ActivityManager.finishByActivityName(FastMeetCarA.class.getName());
		ActivityManager.finishByActivityName(Qiangdan_timedesA.class.getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * Only the polling timer stops here; time1 keeps counting down while the screen is paused.
	 */
	@Override
	protected void onPause() {
		timerboolean = false;
		if (time != null) {
			time.cancel();
		}
		super.onPause();
	}

	/**
	 * Fetches the request state only when a request_id is saved. On a status above 0 it stores any
	 * new request_id and no_replay_desc, loads the countdown and the replies from repaly, and maps
	 * request_status to a handler message: 2→2, 3→8, 4→7, 0→9, anything else→3. If any of the keys
	 * read without a has check is missing, a JSONException is thrown, so no fields after it are
	 * updated and no message is sent.
	 */
	private void httpGetMyRecommend() {
		if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getPerString("request_id", ""))) {
			RequestParams req = new RequestParams();
			req.put("requestId", request_id);
			loadingDialog.setRequest(BJApplication
					.getHttpClientProcessor()
					.get(this,Constants.INTER +"ScheduleCar/GetRenterRequest?",
							ParamsUtil
									.getSignParams("get", req),
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									if (loadingDialog != null && loadingDialog.isShowing())
										loadingDialog.dismiss();
									if (!ParamsUtil.isLoginByOtherActivityFinish(content, Qiangche_orderA.this)) {
										try {

											JSONObject s = new JSONObject(
													content);

											if (s.getInt("status") > 0) {
												if(s.has("request_id")){
													BJApplication.getPerferenceUtil().putPerString("request_id", s.getString("request_id"));
												}
												if(s.has("no_replay_desc")){
													no_replay_desc=	s.getString("no_replay_desc");
												}
													JSONArray filterArray = s.getJSONArray("repaly");
													tip1 = s.getString("tip1");
													tip2 = s.getString("tip2");
													msgs = s.getString("msg");
													push_count = s
															.getString("push_count");
													time_diff_s=s.getInt("time_diff_s");
													create_time=s.getString("create_time");
													current_time=s.getString("current_time");
													newList = JSON.parseArray(filterArray.toString(), CarList.class);
													request_status=s.getString("request_status");
													
													if("2".equals(request_status)){
														// If repaly is empty, get(0) throws, so status 2
														// then sends no message.
														newList.get(0).setButtoncontent("去确认订单并支付押金");
														// schedule_status is saved as "2" here and "1" in
														// the fallback branch, and is removed when the
														// request ends.
														BJApplication.getPerferenceUtil().putPerString("schedule_status","2");
														statue=true;
														handler.sendEmptyMessage(2);
													}else if("3".equals(request_status)){
														handler.sendEmptyMessage(8);
													}else if("4".equals(request_status)){
														handler.sendEmptyMessage(7);
													}else if("0".equals(request_status)){
														handler.sendEmptyMessage(9);
													} 
													else{
														BJApplication.getPerferenceUtil().putPerString("schedule_status","1");
														statue=false;
														handler.sendEmptyMessage(3);
													}
											} 
										} catch (Exception e) {

										}
									}
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									if (loadingDialog != null
											&& loadingDialog.isShowing())
										loadingDialog.dismiss();
								}
							}));
		} else {
			// With no saved request id there is nothing to fetch, so only the loading dialog is
			// closed.
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		}

	}

	/**
	 * Stops polling so later polls cannot raise the dialog again. Pressing its single button
	 * clears the saved request keys and leaves through goback.
	 */
	public void alert(String string) {
		if (time != null) {
			time.cancel();
		}
		MyTools.showDanji_dialogue((Activity) context, string, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
				BJApplication.getPerferenceUtil().removePerKey("request_id");
				goback();
			}
		}, "知道了");
	}

}
