/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list, split into four status
 * tabs: in progress, completed, awaiting review and cancelled. Tab changes, pulls, the wheel's OK
 * button and returns from other screens all reset currentPage and call getDataList. That method
 * sends a signed GET with the tab's status code and the page number. Its callback parses the reply
 * into newList and the tab counts, then posts a message code to handler, which replaces or appends
 * rows, shows the empty or error view, or opens login. initListener must run before any load,
 * because it builds loadDialog, the list and the adapter the other methods use.
 */
package com.dalribex;

import com.dalribex.interf.OnFragmentResultListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.sdk.view.wheel.WheelView;
import com.alibaba.fastjson.JSON;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.MainCarItemAdapter;
import com.dalribex.model.MineCarClass;
import com.dalribex.my.MyReservemanageD;
import com.dalribex.my.NewReservationListD;
import com.dalribex.my.ReservationData;
import com.dalribex.my.ReservationDetailsA;
import com.dalribex.publish.CarInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.RotateAnimation;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import android.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 订单逻辑处理部分
 * 
 */
public class NewOrderFragment extends Fragment implements
		View.OnClickListener, RotateAnimation.InterpolatedTimeListener, OnFragmentResultListener, PullDownScrollView.PullRefreshListener{

	private Activity mActivity;

	RadioGroup group;

	LinearLayout lay_null;

	TextView noresult_title_txt;

	TextView c_head_title;
	private PullToRefreshView mPullRefreshView;

	private ListView mAbPullListView;

	private NewReservationListD NewReservationListD;

	private ActivityDialog loadDialog;

	/**
	 * list backs the adapter; newList holds only the rows of the latest reply and is cleared after
	 * the handler merges them, so an empty reply leaves it empty.
	 */
	List<ReservationData> list;
	List<ReservationData> newList;
	/**
	 * 分页请求数据的当前页数
	 */
	private int currentPage = 1;

	private RadioButton radio_tab1, radio_tab4;
	/**
	 * 当前选择的租车类型ID
	 */
	private String rentContentId = "";
	/**
	 * Status code sent to the server: 1 in progress, 2 completed, 4 awaiting review, 3 cancelled,
	 * set by the tab listener.
	 */
	private int urlstatus = 1;

	private List<MineCarClass> list2 = new ArrayList<MineCarClass>();
	private MineCarClass carClass = new MineCarClass();
	private WheelView mWheelView1;
	private Dialog dialog;
	private LayoutInflater minflater;
	private View mDataView1 = null;
	private int selectCarId = 0;

	private boolean isViewInit = false;
	/**
	 * Tab counts are kept as the server's strings and only shown in the tab labels; both start at
	 * "0".
	 */
	private String trade_ing_count = "0";
	private String wait_review_count = "0";
	private LinearLayout layout;

	private boolean isInit = false;
	private int rent_count = 0;

	Button goRentAcar;
	private Map<String, String> info;
	private MyReservemanageD myListViewAdapter;

	/**
	 * Created on the main thread, so its messages run there; getDataList's callback posts here
	 * instead of touching views itself. Codes: 1 replace the list, -1 append a page, 2 session
	 * expired, 3 request failed, 4 server error text.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message code closes the loading dialog first, so no path leaves it spinning.
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// A reply with no order rows leaves newList null or empty, so the empty layout is
				// shown and the list is cleared.
				if (newList != null && newList.size() > 0) {
					mPullRefreshView.setVisibility(View.VISIBLE);
					lay_null.setVisibility(View.GONE);
					list.clear();
					list.addAll(newList);
				} else {
					mPullRefreshView.setVisibility(View.GONE);
					goRentAcar.setVisibility(View.GONE);
					// The start-renting button appears only on the in-progress tab; its text is
					// later read by onClick to pick the action.
					if (radio_tab1.isChecked()) {
						goRentAcar.setText("立即开始找车");
						goRentAcar.setVisibility(View.VISIBLE);
					}
					lay_null.setVisibility(View.VISIBLE);
					mPullRefreshView.setVisibility(View.GONE);
					list.clear();
				}
				NewReservationListD.notifyDataSetChanged();
				// Cleared after merging so a later reply without rows cannot show the same rows
				// again.
				if (newList != null) {
					newList.clear();
				}

				// Counts go inside orange HTML font; with trade_ing_count "3" the label reads
				// 进行中(3), with "(3)" coloured.
				radio_tab1.setText(Html.fromHtml("进行中" + "<font color='#F08519'>(" + trade_ing_count + ")" + "</font>"));
				radio_tab4.setText(Html.fromHtml("待评价" + "<font color='#F08519'>(" + wait_review_count + ")" + "</font>"));

				break;
			case -1:
				// Appends the next page without clearing, so the earlier pages stay above it.
				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					NewReservationListD.notifyDataSetChanged();
					newList.clear();
				}
				radio_tab1.setText(Html.fromHtml("进行中" + "<font color='#F08519'>(" + trade_ing_count + ")" + "</font>"));
				radio_tab4.setText(Html.fromHtml("待评价" + "<font color='#F08519'>(" + wait_review_count + ")" + "</font>"));

				break;
			case 3:
				// Stops both pull indicators, because onSuccess, which would normally stop them,
				// is not called on failure.
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				mPullRefreshView.setVisibility(View.GONE);
				lay_null.setVisibility(View.VISIBLE);
				goRentAcar.setVisibility(View.GONE);
				noresult_title_txt.setText("宝亲！您的网络不给力哦");
				break;
			case 4:
				mPullRefreshView.setVisibility(View.GONE);
				lay_null.setVisibility(View.VISIBLE);
				goRentAcar.setVisibility(View.GONE);
				noresult_title_txt.setText(msg.getData().getString("content"));
				break;

			case 2:
				ToastUtil.showBottomtoast(mActivity, msg.getData()
						.getString("content"));
				// Request code 1220 routes the login result back through OnFragmentResult.
				startActivityForResult(new Intent(mActivity, LoginA.class), 1220);
				break;
			default:
				break;

			}
		}

	};

	private boolean isChedong;
	private boolean enableRefresh;
	PullDownScrollView refresh_rootview;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.my_reservation_management_main, container,
					false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 如果没有登录，启动登录界面
		if (!BJApplication.getMYIntance().isLogin) {
			ToastUtil.showBottomtoast(mActivity, "请您先登录");
			startActivityForResult(new Intent(mActivity, LoginA.class), 1221);
		} else {
		initListener();
		initFist();
		}
	}

	// 初始化控件与监听
	private void initListener() {
		loadDialog = Loading.transparentLoadingDialog(mActivity);
		refresh_rootview= (PullDownScrollView) getView().findViewById(R.id.refresh_root);
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(mActivity));
		this.isViewInit = true;

		group = (RadioGroup) getView().findViewById(R.id.r_info_choose_group);

		lay_null = (LinearLayout) getView().findViewById(R.id.jiake_noresult_lay);
		noresult_title_txt = (TextView) getView().findViewById(R.id.jiake_noresult_title);

		radio_tab1 = (RadioButton) getView().findViewById(R.id.r_radio_tab1);
		radio_tab4 = (RadioButton) getView().findViewById(R.id.r_radio_tab4);

		layout = (LinearLayout) getView().findViewById(R.id.layout);
		c_head_title = (TextView) getView().findViewById(R.id.c_head_title);
		goRentAcar = (Button) getView().findViewById(R.id.goRentAcar);
		getView().findViewById(R.id.c_head_rightBtn).setOnClickListener(this);
		goRentAcar.setOnClickListener(this);
		noresult_title_txt.setOnClickListener(this);
		c_head_title.setOnClickListener(this);
		minflater = LayoutInflater.from(mActivity);
		// Picker layout for the wheel; the OK button takes the selected wheel index, stores that
		// entry's rent id and reloads page 1.
		mDataView1 = minflater.inflate(R.layout.choose_one, null);
		mDataView1.findViewById(R.id.dialogmoretitle).setVisibility(View.VISIBLE);
		mDataView1.findViewById(R.id.dialogmorecar).setVisibility(View.GONE);
		mWheelView1 = (WheelView) mDataView1.findViewById(R.id.wheelView1);
		mDataView1.findViewById(R.id.okBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						selectCarId = mWheelView1.getCurrentItem();
						rentContentId = list2.get(selectCarId).getRent_id();
						loadDialog.show();
						currentPage = 1;
						getDataList(currentPage, 1);
					}
				});
		mPullRefreshView = (PullToRefreshView) getView()
				.findViewById(R.id.mPullRefreshView);
		mAbPullListView = (ListView) getView().findViewById(
				R.id.resvermangelistview);

		// 设置监听器
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLongClickable(true);
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		list = new ArrayList<ReservationData>();
		NewReservationListD = new NewReservationListD(mActivity, list,
				ImageLoader.getInstance(mActivity), mPullRefreshView);
		mAbPullListView.setAdapter(NewReservationListD);

		c_head_title.setText("我的订单(驾客)");
		mPullRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView arg0) {
						// Pull-down always restarts from page 1 in replace mode.
						currentPage = 1;
						getDataList(currentPage, 1);
					}
				});
		mPullRefreshView
				.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(PullToRefreshView arg0) {
						// Pull-up moves to the next page and asks for append mode (-1), so rows
						// add to the end.
						currentPage++;
						getDataList(currentPage, -1);
					}
				});

		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MobclickAgent.onEvent(mActivity, "ORDER_orderlist");
				// position indexes list directly, which the adapter also wraps, so the clicked row
				// and its data match.
				ReservationData NF = list.get(position);
				Intent intent = new Intent(getActivity(),
						ReservationDetailsA.class);

				intent.putExtra("orderId", NF.getOrder_id());
				intent.putExtra("rent_id", NF.getRent_id());
				intent.putExtra("order_num", NF.getOrder_num());
				intent.putExtra("car_item_id", NF.getCar_item_id());

				startActivityForResult(intent, 1021);
			}
		});

		// 进行中、已完成、待评价、已取消列表监听
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.r_radio_tab1:// 进行中
					noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
					urlstatus = 1;
					break;
				case R.id.r_radio_tab2:// 已完成
					noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
					urlstatus = 2;
					break;
				case R.id.r_radio_tab4:// 待评价
					noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
					urlstatus = 4;
					break;
				case R.id.r_radio_tab3:// 已取消
					noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
					urlstatus = 3;
					break;
				default:
					break;
				}
				// Every tab switch, including the programmatic one in initFist, shows the dialog
				// and reloads page 1 for the new status.
				loadDialog.show();
				currentPage = 1;
				getDataList(currentPage, 1);
			}
		});
	}

	/**
	 * Checking the first tab fires the group's change listener, which performs the first load.
	 * MainA.FIRST_LOADORDER is set so this happens only once.
	 */
	private void initFist() {
		// 首次加载时默认选中进行中
		if (!MainA.FIRST_LOADORDER) {
			radio_tab1.setChecked(true);
			MainA.FIRST_LOADORDER = true;
		}
	}

	/**
	 * 从接口获取数据 @param page 页码 @param index 1 刷新列表，-1 追加下一页
	 */
	private void getDataList(final int page, final int index) {

		try {
			RequestParams requestParams = new RequestParams();

			String url = Constants.INTER + "MemberOrder/Index?";
			// Status and page travel as strings; ParamsUtil.getSignParams signs them for a GET.
			requestParams.put("status", urlstatus + "");
			requestParams.put("page", page + "");
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(getActivity(), url,
					ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
						@Override
						public void onSuccess(String content) {
							refresh_rootview.finishRefresh();
							// A reply that contains both "error_code" after its first character
							// and "4004" is taken as an expired session. Login state is cleared
							// and the handler opens login with the server's info text.
							if (content.indexOf("error_code") > 0&& content.indexOf("4004") > 0) {
								// 设置登录不成功全局变量
								BJApplication.getInstance().mUser.clearLogin();
								BJApplication.getMYIntance().isLogin = false;

								Message msg = new Message();
								Bundle blde = new Bundle();
								try {
									blde.putString("content",new JSONObject(content).getString("info"));
									msg.setData(blde);
									msg.what = 2;
									handler.sendMessage(msg);
								} catch (Exception e) {
									LogPushUtil.commitCrashLog(getActivity(), e);
								}

							} else {
								BJApplication.getMYIntance().MainFlag = 2;
								try {
									JSONObject object = new JSONObject(content);
									// A status greater than zero means success; otherwise the
									// server's info, prefixed with 宝亲！, becomes the empty-view
									// text through code 4.
									if (object.getInt("status") > 0) {
										trade_ing_count = object.getString("trade_ing_count");
										wait_review_count = object.getString("wait_review_count");
										if(object.has("rent_count")){
											rent_count = object.getInt("rent_count");
										}
										if(object.has("orders")) {
											// newList is reassigned only when the array has rows;
											// an empty array leaves it as the handler last cleared
											// it, which shows the empty view.
											if (!StringUtil.isEmpty(object.get("orders").toString())) {
												JSONArray array = object.getJSONArray("orders");
												if (array.length() > 0) {
													newList = JSON.parseArray(array.toString(), ReservationData.class);
												}
											}
											// The message is sent only when the reply has an
											// "orders" key; without it the list is left unchanged
											// and only the indicators and dialog below are reset.
											handler.sendEmptyMessage(index);
										}
									} else {
										// 获取服务器, 设置错误提示
										Message msg = new Message();
										Bundle blde = new Bundle();
										blde.putString(
												"content",
												"宝亲！"
														+ object.getString("info"));
										msg.setData(blde);
										msg.what = 4;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									LogPushUtil.commitCrashLog(getActivity(), e);
								}
							}

							// Runs for every successful reply, so both pull indicators always stop
							// even when no message was posted.
							mPullRefreshView.onHeaderRefreshFinish();
							mPullRefreshView.onFooterLoadFinish();

							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							refresh_rootview.finishRefresh();
							handler.sendEmptyMessage(3);
						}
					}));
		}catch (Exception e)
		{

		}
			}

	// 初始化租车类型滚轮
	@SuppressLint("NewApi")
    public void initWheelData1(List<MineCarClass> ListNew) {
		MainCarItemAdapter adapter=new MainCarItemAdapter(1, ListNew.size(),ListNew);
		mWheelView1.setAdapter(adapter);
		mWheelView1.setCyclic(false);

		mWheelView1.setCurrentItem(returnIndex(rentContentId, ListNew));
		mWheelView1.setCurrentItem(40);
		mWheelView1.setValueTextSize(35);
		mWheelView1.setLabelTextSize(35);
		mWheelView1.setLabelTextColor(0x80000000);
		mWheelView1.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
	}

	// 初始化选择
	private int returnIndex(String str, List<MineCarClass> List1) {
		if (HttpUntil.isEmpty(str)) {
			return 0;
		}
		for (int i = 0; i < List1.size(); i++) {
			if (str.equals(List1.get(i).getRent_id())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.goRentAcar:


			// The button's text tells the two modes apart: this text sends the broadcast that
			// switches the main screen to position 0; any other text opens car publishing.
			if (goRentAcar.getText().toString().equals("立即开始找车")) {//租车
				Intent intent = new Intent();
				intent.putExtra("position", 0);
				intent.setAction("action");
                mActivity.sendBroadcast(intent);

			} else {//发布车辆
				toFache();
			}



			
			break;

		case R.id.c_head_rightBtn:
		MobclickAgent.onEvent(mActivity, "ORDER_flowdesc");
			Intent intent_1 = new Intent(mActivity, UrlIntentDefault.class);
			intent_1.putExtra("url", Constants.urlLiucheng);
			startActivity(intent_1);

			break;
		default:
			break;

		}
	}

	private void toFache() {
		// Resets the shared publish parameters and the update flag before opening CarInfo, so a
		// new listing starts blank; request code 9009.
		CarInfo.isUpdata = false;
		BJApplication.publishCarParams.reset();
		Intent intent = new Intent(mActivity, CarInfo.class);
		startActivityForResult(intent, 9009);
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		// Reloads only while enableRefresh is set and clears it afterwards, so passing the halfway
		// point starts a single page-1 reload.
		if (enableRefresh) {
			if (interpolatedTime >= 0.50) {
				// 刷新订单列表
				if (isChedong) {
					list.clear();
					myListViewAdapter.notifyDataSetChanged();
					mAbPullListView.setAdapter(myListViewAdapter);
					currentPage = 1;
					getDataList(currentPage, 1);
					enableRefresh = false;
				} else {
					list.clear();
					NewReservationListD.notifyDataSetChanged();
					currentPage = 1;
					mAbPullListView.setAdapter(NewReservationListD);
					getDataList(currentPage, 1);
					enableRefresh = false;
				}
			}
		}
	}

	@Override
	public void OnFragmentResult(int requestCode, int resultCode, Intent data) {

		// 如果没有登录，
		if (!BJApplication.getMYIntance().isLogin) {
			Intent intent = new Intent();
			intent.putExtra("position", BJApplication.getMYIntance().MainFlag);
			intent.setAction("action");
            mActivity.sendBroadcast(intent);

		} else if (resultCode == getActivity().RESULT_OK) {

			if (!isViewInit) {
				BJApplication.getMYIntance().MainFlag = 2;
			}
			// Binds views now for the case where onActivityCreated skipped this because the user
			// was logged out.
			initListener();
			
			switch (urlstatus) {
			case 1:// 进行中
				noresult_title_txt.setText("宝亲！您还没有进行中的订单哦");
				break;
			case 2:// 已完成
				noresult_title_txt.setText("宝亲！您还没有已完成的订单哦");
				break;
			case 4:// 待评价
				noresult_title_txt.setText("宝亲！您还没有待评价的订单哦");
				break;
			case 3:// 已取消
				noresult_title_txt.setText("宝亲！您还没有已取消的订单哦");
				break;
			default:
				break;
			}

			// 当前是第一次进来
			if (urlstatus == 1 && !MainA.FIRST_LOADORDER) {
				initFist();
			} else {
				loadDialog.show();
				currentPage = 1;
				getDataList(currentPage, 1);
			}

		} else if (resultCode == getActivity().RESULT_CANCELED) {
			loadDialog.show();
			currentPage = 1;
			getDataList(currentPage, 1);
		}

	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		currentPage = 1;
		getDataList(currentPage, 1);
	}
}
