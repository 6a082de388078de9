/*
 * Builds and refreshes the user's profile page, which has two roles, chedong and jiake, each shown
 * logged in or logged out. The stored "Identity" preference picks the role and the application's
 * login flag picks the logged-in or logged-out layout. On every resume, isLanding switches row
 * visibility and, when logged in, calls HttpLink1. That request's JSON is copied into a Bundle and
 * posted to the handler, which fills the labels, caches name and avatar, and calls showStatusSelf.
 * Tapping the other role runs allonClick, which starts a flip animation; interpolatedTime then
 * swaps the layout at the halfway point and saves the new role. Row taps open other screens, and
 * their results come back through OnFragmentResult, which refreshes the page or uploads a newly
 * picked avatar.
 */
package com.dalribex.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.FileUtil;
import com.dalribex.sdk.util.ImageUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.MainA;
import com.dalribex.interf.OnFragmentResultListener;
import com.dalribex.R;
import com.dalribex.car.SearchDialogA;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.member.NewReg;
import com.dalribex.model.BoxPlusLists;
import com.dalribex.model.MineCarClass;
import com.dalribex.publish.CarInfo;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.publish.CouponsANew;
import com.dalribex.publish.MyRecommendation;
import com.dalribex.system.Feedback;
import com.dalribex.system.SettingMain;
import com.dalribex.util.DoShareCallBack;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PickPhotoUtil;
import com.dalribex.util.RotateAnimationUtil;
import com.dalribex.util.ShareRedUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.RotateAnimation;
import com.dalribex.view.RoundImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainF extends MyBaseFragment implements View.OnClickListener,
		RotateAnimation.InterpolatedTimeListener, OnFragmentResultListener {
	private Activity mActivity;
	private View contentView;
	private TextView loginBtn_txt;
	private TextView zucheBtn_txt;
	private LinearLayout LoginBtn_lay;
	private TextView more_renzhen_jiake, more_renzhen_chedong;
	private TextView tv_emergent_info;
	private TextView typeCard_tv;
	private TextView more_renzhen_jiake_sj;
	private TextView more_renzhen_jiake_yi;
	private LinearLayout more_user_renzheng;
	private RelativeLayout more_user_contentlay;
	private LinearLayout fabu_text_mycar;
	private TextView title_systemsetting;
	private TextView tv_chedong, tv_jiake;
	private LinearLayout text_rentCar, systemsetting;
	private LinearLayout text_mycar;
	private LinearLayout text_mytrade;
	private LinearLayout text_myelectronickey;
	private LinearLayout text_money;
	private LinearLayout text_collection;
	private LinearLayout text_tuijian;
	private LinearLayout text_feedback;
	private LinearLayout text_youhui;
	private LinearLayout text_fuli;
	private LinearLayout text_emergentphone;
	private LinearLayout text_illegal;
	private TextView guanlizuojia;
	private TextView more_renzhen_chedong_yi;
	private TextView finance_tip;
	private TextView youhui_tip;
	private TextView fuli_tip;
	private TextView collection_tip;
	private TextView tv_usermobile;
	private TextView tv_username;
	private TextView mytrade_title;
	/**
	 * Set just before the photo picker opens, so the next OK result in OnFragmentResult is read as
	 * a picked image rather than a plain refresh.
	 */
	private boolean FLAG = false;
	private Drawable left;
	private List<MineCarClass> list;
	private Drawable mytrade;
	private RelativeLayout my_main_title;
	/**
	 * True when the online version code is newer than the installed one; passed to the settings
	 * screen as "isShowRed".
	 */
	private boolean isShowRed = false;
	private ShareRedUtil mShareRedUtil;
	private Drawable leftSz;
	public ActivityDialog loadDialog;
	private RoundImageView personal_ib_head;
	private ImageDownloader imageLoader;
	private LinearLayout chedong_demo, jiake_demo;// 切换时的辆个界面
	private LinearLayout ll_chedong, ll_jiake;
	private boolean isChedong;

	/**
	 * Car count from the last profile response; zero or less makes "my car" open the publish flow
	 * instead of the car list.
	 */
	public int carCount;
	private Drawable rz_y;
	private Drawable rz_n;
	private LinearLayout layout;
	/**
	 * Application context, used for drawables and strings so they do not depend on the attached
	 * activity.
	 */
	private Context contextApp = BJApplication.getInstance().getApplicationContext();
	private View login_layout;
	private int chedong_status;
	private int jiake_status;
	private String jiake_level;
	private String wait_confirm_status;
	private String my_car_support_status = "0";
	private String finance_amount;
	private String coupon_count;
	private int fuli_count;
	private String carfavorite_count;
	private String rent_id;
	/**
	 * Starts at -1 and only the value 1 shows the welfare row, so the row stays hidden until a
	 * profile response says otherwise.
	 */
	private int isFuliShow = -1;
	private String fuliUrl = null;
	private String illegalUrl;
	private View lineView, fabu_line_view,lineFuliView;
	private BoxPlusLists boxPlusList;
	/**
	 * Set only by getBoxNumer; while it stays 0 the electronic-key row opens the screen for users
	 * without a box.
	 */
	private int device_count;
	private int track_count;
	/**
	 * Request code for the emergency-phone screen, checked first in OnFragmentResult.
	 */
	private static final int EMERGENT_PHONE = 2001;
	private String track_dialog_desc = "";

	/**
	 * Keeps the activity, because clicks, dialogs and requests all use it as their context.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	/**
	 * Inflates the layout once and returns the same view on later calls, so field lookups done in
	 * onActivityCreated stay valid after the view is recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater
					.inflate(R.layout.my_new_main_c, container, false);
		}
		return contentView;
	}

	/**
	 * Detaches the cached view from its old parent, because a View can have only one parent and
	 * onCreateView hands the same instance back next time.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup) contentView.getParent()).removeView(contentView);
		super.onDestroyView();
	}

	/**
	 * Rebuilds the page on every resume, so login or role changes made on other screens show up
	 * here. The helper is checked after isLanding because isLanding may have just replaced it; a
	 * null helper fails instanceof and is skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isLanding();
		showBottom();
		if (mShareRedUtil instanceof DoShareCallBack) {
			mShareRedUtil.doCallBack();
		}
	}

	private void showBottom() {
		if (mActivity == null) {
			return;
		}
		if (mActivity instanceof MainA) {
		}
	}

	/**
	 * Runs after onCreateView, so getView() is the cached layout; the view lookups, drawables and
	 * click listeners set here are used by every later method.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading dialog reused by HttpLink1; it is created here, so HttpLink1 cannot run before
		// this method.
		loadDialog = Loading.transparentLoadingDialog(mActivity);
		imageLoader = new ImageDownloader(mActivity);
		// Avatar loader decodes at 300x200 and shows the same default head for loading, error and
		// missing images.
		imageLoader.setWidth(300);
		imageLoader.setHeight(200);
		imageLoader.setType(1);
		imageLoader.setLoadingImage(R.drawable.touxiang_zhongxing);
		imageLoader.setErrorImage(R.drawable.touxiang_zhongxing);
		imageLoader.setNoImage(R.drawable.touxiang_zhongxing);

		login_layout = getView().findViewById(R.id.login_layoutView);
		lineFuliView=getView().findViewById(R.id.line_fuli_view);
		layout = (LinearLayout) getView().findViewById(R.id.layout_front);
		personal_ib_head = (RoundImageView) getView().findViewById(
				R.id.personal_ib_head);
		text_illegal = (LinearLayout) getView().findViewById(R.id.text_illegal);
		more_renzhen_jiake_yi = (TextView) getView().findViewById(
				R.id.more_renzhen_jiake_yi);
		LoginBtn_lay = (LinearLayout) getView()
				.findViewById(R.id.my_main_nologin);
		guanlizuojia = (TextView) getView().findViewById(R.id.guanlizuojia);
		collection_tip = (TextView) getView().findViewById(R.id.collection_tip);
		finance_tip = (TextView) getView().findViewById(R.id.finance_tip);
		youhui_tip = (TextView) getView().findViewById(R.id.youhui_tip);
		fuli_tip = (TextView) getView().findViewById(R.id.fuli_tip);
		my_main_title = (RelativeLayout) getView().findViewById(
				R.id.my_main_title);
		loginBtn_txt = (TextView) getView().findViewById(R.id.LoginBtn_txt);
		zucheBtn_txt = (TextView) getView().findViewById(R.id.ZucheBtn_txt);
		tv_usermobile = (TextView) getView().findViewById(R.id.tv_usermobile);
		tv_username = (TextView) getView().findViewById(R.id.tv_username);
		mytrade_title = (TextView) getView().findViewById(R.id.mytrade_title);
		more_user_contentlay = (RelativeLayout) getView().findViewById(
				R.id.more_user_contentlay);
		fabu_text_mycar = (LinearLayout) getView().findViewById(
				R.id.fabu_text_mycar);
		more_user_renzheng = (LinearLayout) getView().findViewById(
				R.id.more_user_renzheng);
		more_renzhen_jiake = (TextView) getView().findViewById(
				R.id.more_renzhen_jiake);
		more_renzhen_chedong = (TextView) getView().findViewById(
				R.id.more_renzhen_chedong);
		typeCard_tv = (TextView) getView().findViewById(R.id.type_card_tv);
		more_renzhen_jiake_sj = (TextView) getView().findViewById(
				R.id.more_renzhen_jiake_sj);
		more_renzhen_chedong_yi = (TextView) getView().findViewById(
				R.id.more_renzhen_chedong_yi);
		text_rentCar = (LinearLayout) getView().findViewById(R.id.rent_car_ll);
		text_mycar = (LinearLayout) getView().findViewById(R.id.text_mycar);
		text_mytrade = (LinearLayout) getView()
				.findViewById(R.id.text_mytrade);
		text_myelectronickey = (LinearLayout) getView().findViewById(
				R.id.text_myelectronickey);
		text_money = (LinearLayout) getView().findViewById(R.id.text_money);
		text_collection = (LinearLayout) getView().findViewById(
				R.id.text_collection);
		systemsetting = (LinearLayout) getView().findViewById(R.id.text_set);
		text_tuijian = (LinearLayout) getView().findViewById(R.id.text_tuijian);
		text_feedback = (LinearLayout) getView().findViewById(
				R.id.text_feedback);
		text_youhui = (LinearLayout) getView().findViewById(R.id.text_youhui);
		text_fuli = (LinearLayout) getView().findViewById(R.id.text_fuli);
		text_emergentphone = (LinearLayout) getView().findViewById(
				R.id.text_emergentphone);
		lineView = getView().findViewById(R.id.line_new_main_view);
		fabu_line_view=getView().findViewById(R.id.fabu_line_view);
		title_systemsetting = (TextView) getView().findViewById(
				R.id.title_systemsetting);
		tv_emergent_info = (TextView) getView()
				.findViewById(R.id.tv_emergent_info);

		ll_chedong = (LinearLayout) getView().findViewById(R.id.chedong);
		ll_jiake = (LinearLayout) getView().findViewById(R.id.jiake);
		tv_chedong = (TextView) getView().findViewById(R.id.chedong_yes);
		tv_jiake = (TextView) getView().findViewById(R.id.jiake_yes);
		chedong_demo = (LinearLayout) getView().findViewById(R.id.chedong_demo);
		jiake_demo = (LinearLayout) getView().findViewById(R.id.jiake_demo);

		// setCompoundDrawables draws using each drawable's own bounds, so every drawable gets its
		// intrinsic size before it is attached to a TextView.
		left = contextApp.getResources().getDrawable(R.drawable.my_hongdian);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		mytrade = contextApp.getResources().getDrawable(R.drawable.mytrade);
		mytrade.setBounds(0, 0, mytrade.getMinimumWidth(),
				mytrade.getMinimumHeight());
		leftSz = contextApp.getResources().getDrawable(
				R.drawable.xitongshezhi);
		leftSz.setBounds(0, 0, leftSz.getMinimumWidth(),
				leftSz.getMinimumHeight());

		rz_y = contextApp.getResources().getDrawable(R.drawable.current_ind);
		rz_y.setBounds(0, 0, rz_y.getMinimumWidth(), rz_y.getMinimumHeight());
		rz_n = contextApp.getResources().getDrawable(R.drawable.current_ind_no);
		// The unchecked marker uses the checked marker's size, so swapping the two beside the role
		// labels does not shift the text.
		rz_n.setBounds(0, 0, rz_y.getMinimumWidth(), rz_y.getMinimumHeight());

		// Setting a click listener also makes a view clickable; isLanding, which runs later in
		// onResume, turns off clicks on the row for the current role.
		getView().findViewById(R.id.LoginBtn_txt_lay)
				.setOnClickListener(this);
		getView().findViewById(R.id.ZucheBtn_txt_lay)
				.setOnClickListener(this);
		ll_chedong.setOnClickListener(this);
		ll_jiake.setOnClickListener(this);
		personal_ib_head.setOnClickListener(this);

		text_mycar.setOnClickListener(this);
		text_mytrade.setOnClickListener(this);
		text_myelectronickey.setOnClickListener(this);
		text_money.setOnClickListener(this);
		text_collection.setOnClickListener(this);
		loginBtn_txt.setOnClickListener(this);
		zucheBtn_txt.setOnClickListener(this);
		more_user_contentlay.setOnClickListener(this);
		more_renzhen_jiake.setOnClickListener(this);
		more_renzhen_jiake_sj.setOnClickListener(this);
		more_renzhen_chedong.setOnClickListener(this);
		systemsetting.setOnClickListener(this);
		text_tuijian.setOnClickListener(this);
		text_feedback.setOnClickListener(this);
		text_youhui.setOnClickListener(this);
		text_fuli.setOnClickListener(this);
		fabu_text_mycar.setOnClickListener(this);

		text_emergentphone.setOnClickListener(this);
		text_rentCar.setOnClickListener(this);
		more_renzhen_jiake_yi.setOnClickListener(this);
		text_illegal.setOnClickListener(this);

		// If the package lookup fails, versionCode stays 0, so any positive online version shows
		// the red dot. For example, online 12 against installed 10 sets the dot and isShowRed to
		// true.
		int versionCode = 0;
		// 配置版本更新
		try {
			versionCode = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0).versionCode;
		} catch (Exception e1) {
		}
		if (Constants.versionCodeOnLine > versionCode) {
			title_systemsetting.setCompoundDrawables(leftSz, null, left, null);
			isShowRed = true;
		} else {
			title_systemsetting.setCompoundDrawables(leftSz, null, null, null);
			isShowRed = false;
		}
		// Shows the cached mobile number, name and avatar straight away, before HttpLink1 returns
		// fresh values.
		tv_usermobile.setText(SystemUtils.getHidePhone(BJApplication
				.getPerferenceUtil().getNokeyString("uerMobile", "")));
		tv_username.setText(BJApplication.getPerferenceUtil().getPerString(
				"uerName", ""));
		imageLoader.display(personal_ib_head, BJApplication
				.getPerferenceUtil().getPerString("uerImgpath", ""));
	}

	/**
	 * 根据身份与登录状态刷新界面
	 */
	public void isLanding() {
		// True means the chedong role and false the jiake role; a missing preference counts as
		// jiake.
		if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity",
				false)) {// 判断长期保存在本地的车东（civer）与驾客（rent）的身份。
			// The current role's tab is made unclickable, so only a tap on the other tab reaches
			// allonClick.
			ll_chedong.setClickable(false);
			ll_jiake.setClickable(true);
			isChedong = true;
			chedong_demo.setVisibility(View.VISIBLE);
			jiake_demo.setVisibility(View.GONE);
			text_rentCar.setVisibility(View.GONE);
			lineFuliView.setVisibility(View.GONE);
			tv_chedong.setCompoundDrawables(null, null, rz_y, null);
			tv_jiake.setCompoundDrawables(null, null, rz_n, null);

			// Logged in: show the account rows, hide the login buttons and fetch the profile,
			// whose response later fills the counts and statuses.
			if (BJApplication.getMYIntance().isLogin) {

				text_mycar.setVisibility(View.VISIBLE);
				text_myelectronickey.setVisibility(View.VISIBLE);
				text_money.setVisibility(View.VISIBLE);
				text_youhui.setVisibility(View.VISIBLE);
				text_emergentphone.setVisibility(View.VISIBLE);
				fabu_line_view.setVisibility(View.VISIBLE);
				lineFuliView.setVisibility(View.VISIBLE);
				setFuliShow();

				text_tuijian.setVisibility(View.VISIBLE);

				lineView.setVisibility(View.GONE);
				more_user_contentlay.setVisibility(View.VISIBLE);
				more_user_renzheng.setVisibility(View.VISIBLE);
				personal_ib_head.setClickable(true);
				personal_ib_head.setBackgroundResource(R.drawable.touxiang_zhongxing);
				my_main_title.setVisibility(View.VISIBLE);
				LoginBtn_lay.setVisibility(View.GONE);
				// Starts the profile request; its result arrives later through handler message 11,
				// or, on a rejected login, clears the login and calls isLanding again.
				HttpLink1();
				// A missing preference reads as -1, so the share helper with code 202 runs until
				// the preference is saved as 0.
				if (BJApplication.getPerferenceUtil().getPerInt(
						"isFirstOwner", -1) != 0) {
					mShareRedUtil = new ShareRedUtil(login_layout,
							getActivity(), 202);
					mShareRedUtil.getData();
				}
			} else {
				// Logged out: hide the account rows, reset the tips to their default strings and
				// show the login buttons, so old counts do not stay on screen.
				text_illegal.setVisibility(View.GONE);
				text_mycar.setVisibility(View.GONE);
				text_myelectronickey.setVisibility(View.GONE);
				text_money.setVisibility(View.GONE);
				text_youhui.setVisibility(View.GONE);
				text_emergentphone.setVisibility(View.GONE);

				text_tuijian.setVisibility(View.GONE);

				text_fuli.setVisibility(View.GONE);
				lineView.setVisibility(View.VISIBLE);
				fabu_line_view.setVisibility(View.GONE);
				// Clears the pending-order red dot that message 11 may have put on the order
				// title.
				mytrade_title
						.setCompoundDrawables(mytrade, null, null, null);
				collection_tip.setText(contextApp
						.getString(R.string.my_collection_tip));
				finance_tip.setText(contextApp
						.getString(R.string.my_finance_tip));
				youhui_tip.setText(contextApp
						.getString(R.string.my_youhuiquan_tip));

				text_mycar.setVisibility(View.GONE);
				text_myelectronickey.setVisibility(View.GONE);
				text_money.setVisibility(View.GONE);
				text_youhui.setVisibility(View.GONE);
				text_emergentphone.setVisibility(View.GONE);

				more_user_contentlay.setVisibility(View.GONE);
				more_user_renzheng.setVisibility(View.GONE);
				personal_ib_head.setClickable(false);
				personal_ib_head.setBackgroundResource(R.drawable.touxiang_zhongxing);
				my_main_title.setVisibility(View.GONE);
				LoginBtn_lay.setVisibility(View.VISIBLE);

				more_renzhen_chedong_yi.setVisibility(View.GONE);
				more_renzhen_chedong.setVisibility(View.GONE);
				more_renzhen_jiake.setVisibility(View.GONE);
				more_renzhen_jiake_sj.setVisibility(View.GONE);
				tv_emergent_info.setText(R.string.emergent_info);
			}
		} else {
			// Jiake role: show the rent-car row and the jiake panel, hide the welfare row and the
			// publish divider, and point the checked marker at jiake.
			ll_chedong.setClickable(true);
			ll_jiake.setClickable(false);
			isChedong = false;
			text_rentCar.setVisibility(View.VISIBLE);
			text_fuli.setVisibility(View.GONE);
			chedong_demo.setVisibility(View.GONE);
			jiake_demo.setVisibility(View.VISIBLE);

			fabu_line_view.setVisibility(View.GONE);
			
			tv_chedong.setCompoundDrawables(null, null, rz_n, null);
			tv_jiake.setCompoundDrawables(null, null, rz_y, null);
			fabu_line_view.setVisibility(View.GONE);
			// Same logged-in steps as the chedong role, but the share helper uses code 201 and the
			// preference "isFirstUser".
			if (BJApplication.getMYIntance().isLogin) {
				text_tuijian.setVisibility(View.VISIBLE);
				text_money.setVisibility(View.VISIBLE);
				text_youhui.setVisibility(View.VISIBLE);
				text_emergentphone.setVisibility(View.VISIBLE);
				lineFuliView.setVisibility(View.VISIBLE);
				more_user_contentlay.setVisibility(View.VISIBLE);
				more_user_renzheng.setVisibility(View.VISIBLE);
				personal_ib_head.setClickable(true);
				personal_ib_head.setBackgroundResource(R.drawable.touxiang_zhongxing);
				my_main_title.setVisibility(View.VISIBLE);
				LoginBtn_lay.setVisibility(View.GONE);
				// Profile request for the jiake role; a rejected login runs isLanding again, which
				// then takes the logged-out branch below, so the two calls cannot loop.
				HttpLink1();
				if (BJApplication.getPerferenceUtil().getPerInt(
						"isFirstUser", -1) != 0) {
					mShareRedUtil = new ShareRedUtil(login_layout,
							getActivity(), 201);
					mShareRedUtil.getData();
				}
			} else {
				text_illegal.setVisibility(View.GONE);

				mytrade_title
						.setCompoundDrawables(mytrade, null, null, null);
				collection_tip.setText(contextApp
						.getString(R.string.my_collection_tip));
				finance_tip.setText(contextApp
						.getString(R.string.my_finance_tip));
				youhui_tip.setText(contextApp
						.getString(R.string.my_youhuiquan_tip));

				text_tuijian.setVisibility(View.GONE);
				text_money.setVisibility(View.GONE);
				text_youhui.setVisibility(View.GONE);
				text_emergentphone.setVisibility(View.GONE);
				
				lineFuliView.setVisibility(View.GONE);
				more_user_contentlay.setVisibility(View.GONE);
				more_user_renzheng.setVisibility(View.GONE);
				personal_ib_head.setClickable(false);
				personal_ib_head.setBackgroundResource(R.drawable.touxiang_zhongxing);
				my_main_title.setVisibility(View.GONE);
				LoginBtn_lay.setVisibility(View.VISIBLE);

				more_renzhen_chedong_yi.setVisibility(View.GONE);
				more_renzhen_chedong.setVisibility(View.GONE);
				more_renzhen_jiake.setVisibility(View.GONE);
				more_renzhen_jiake_sj.setVisibility(View.GONE);
				tv_emergent_info.setText(R.string.emergent_info);

				// Only the logged-out jiake view asks for the favorites count from the no-login
				// endpoint.
				initData();
			}
		}
	}

	/**
	 * 获取数据
	 */

	private void initData() {
		// Fetches the favorites count for a logged-out user and posts message 3 so the handler
		// writes it into the collection tip.
		final RequestParams params = new RequestParams();
		params.put("showType", 1);
		BJApplication
				.getHttpClientProcessor()
				.get(mActivity, Constants.INTER + "Member/RenterNoLoginIndex?",
						ParamsUtil.getParams(params),
						new BaseCallback() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation
											.init(content);
									// optString returns an empty string when "count" is missing,
									// so the tip then shows an empty number.
									carfavorite_count = String.valueOf(jsonObject.optString("count"));  //车辆收藏数量
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Message 3 is posted even when parsing fails, and then the
								// handler shows whatever carfavorite_count already held.
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(Throwable e, String data) {
							}
						});
	}

	/**
	 * Only isFuliShow equal to 1 shows the welfare row; the initial -1, 0 and any other value hide
	 * it.
	 */
	private void setFuliShow() {
		if (isFuliShow == 1) {
			text_fuli.setVisibility(View.VISIBLE);
		} else {
			text_fuli.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes every tap on the page by view id. Login-only rows send a logged-out user to LoginA
	 * with request 2000, and the slide transition at the end runs after every case.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Shared intent for the cases that only set a class; some cases build their own intent
		// instead.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.text_mytrade:
			MobclickAgent.onEvent(mActivity, "MINE_orderManager_list");
			i = new Intent(mActivity, ReservationManagement.class);
			i.putExtra("urlstatus", "1");
			i.putExtra("id", "0");
			startActivityForResult(i, 2000);
			break;

		case R.id.LoginBtn_txt_lay:
			i.setClass(mActivity, LoginA.class);
			i.putExtra("frommainpage", true);
			startActivityForResult(i, 2000);
			break;

		case R.id.LoginBtn_txt:
			i.setClass(mActivity, LoginA.class);
			i.putExtra("frommainpage", true);
			startActivityForResult(i, 2000);
			break;
		case R.id.ZucheBtn_txt_lay:
			Intent intentNewReg = new Intent(mActivity, NewReg.class);
			startActivityForResult(intentNewReg, 2000);
			break;
		case R.id.ZucheBtn_txt:
			Intent intentNewRegBtn = new Intent(mActivity, NewReg.class);
			startActivityForResult(intentNewRegBtn, 2000);
			break;

		// Opens the photo picker for a 300x300 image; FLAG marks the next OK result as the picked
		// photo.
		case R.id.personal_ib_head:
			MobclickAgent.onEvent(mActivity, "MINE_uploadDoc");
			FLAG = true;
			Intent intent = new Intent(mActivity, PickPhotoUtil.class);
			intent.putExtra("width", 300);
			intent.putExtra("height", 300);
			startActivityForResult(intent, 5001);
			mActivity.overridePendingTransition(R.anim.in_from_bottom,
					R.anim.no_anim);
			break;
		case R.id.more_user_contentlay:
			if (BJApplication.getMYIntance().isLogin) {
				startActivityForResult(
						new Intent(mActivity, MineInfoA.class),
						321);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.jiake:
			allonClick(v);
			break;
		case R.id.more_renzhen_jiake_yi:
			i.setClass(mActivity, UpdateMembershipNew.class);
			startActivity(i);
			break;
		case R.id.more_renzhen_jiake:
			MobclickAgent.onEvent(mActivity, "MINE_renterAuth_begin");
			Intent ii = new Intent();
			ii.setClass(mActivity, UpdateMembershipNew.class);
			startActivityForResult(ii, 3361);
			break;
		case R.id.more_renzhen_jiake_sj:
			MobclickAgent.onEvent(mActivity, "MINE_updateAuth_begin");
			i = new Intent();
			i.setClass(mActivity, UpdateMembershipNew.class);
			startActivityForResult(i, 321);
			break;
		case R.id.chedong:
			allonClick(v);
			break;
		case R.id.more_renzhen_chedong:
			startActivityForResult(new Intent(mActivity, ChedongDetails.class),
					3360);
			break;
		// toFache resets the publish state before it opens the publish screen.
		case R.id.fabu_text_mycar:
			MobclickAgent.onEvent(mActivity, "Mine_Publishcar_Main_begin");
			toFache(mActivity);
			break;

		// Logged in with no cars starts publishing, and with one or more cars opens the car list.
		case R.id.text_mycar:
			if (BJApplication.getMYIntance().isLogin) {
				if (carCount <= 0) {
					toFache(mActivity);
				} else {
					Intent intent1 = new Intent(mActivity,
							MineCar.class);
					intent1.putExtra("rentId", "0");
					startActivityForResult(intent1, 2000);
				}
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		// device_count above zero opens the box screen only once the box list has loaded;
		// otherwise the no-box screen gets track_count and track_dialog_desc from getBoxNumer, or
		// their defaults of 0 and "".
		case R.id.text_myelectronickey:
			if (BJApplication.getMYIntance().isLogin) {
				if (device_count > 0) {
					if (boxPlusList!=null) {
						i.setClass(mActivity, HaveBoxEKeyActivity.class);
					}
				} else {
					i.setClass(mActivity, NoHaveBoxElectronicKeyActivity.class);
					i.putExtra("track_count", track_count);
					i.putExtra("track_dialog_desc", track_dialog_desc);
				}
				startActivityForResult(i, 2000);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.rent_car_ll:
			Intent intentRentCar = new Intent(mActivity, SearchDialogA.class);
			intentRentCar.putExtra("fromPage", true);
			startActivity(intentRentCar);
			break;
		case R.id.text_collection:
			startActivityForResult(new Intent(mActivity,
					ColllcationA.class),
					12);
			break;
		case R.id.text_money:
			if (BJApplication.getMYIntance().isLogin) {
				startActivityForResult(new Intent(mActivity,
						FinanceA.class),
						10);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.text_youhui:
			if (BJApplication.getMYIntance().isLogin) {
				startActivityForResult(new Intent(mActivity,
						CouponsANew.class),
						-1);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.text_fuli:
			if (BJApplication.getMYIntance().isLogin) {
				Intent reviewUrlIntent = new Intent(mActivity,
						UrlIntentDefault.class);
				reviewUrlIntent.putExtra("url", fuliUrl);
				startActivity(reviewUrlIntent);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.text_illegal:
			Intent urlIntent = new Intent(mActivity, UrlIntentDefault.class);
			urlIntent.putExtra("url", illegalUrl);
			startActivity(urlIntent);
			break;
		// Started from the host activity, not the fragment, so the activity receives the result
		// under EMERGENT_PHONE.
		case R.id.text_emergentphone:
			if (BJApplication.getMYIntance().isLogin) {
				Intent activity = new Intent(mActivity, RegEmergentPhone.class);
				mActivity.startActivityForResult(activity, EMERGENT_PHONE);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.text_tuijian:
			if (BJApplication.getMYIntance().isLogin) {
				i.setClass(mActivity, MyRecommendation.class);
				startActivityForResult(i, 18);
			} else {
				i.setClass(mActivity, LoginA.class);
				startActivityForResult(i, 2000);
			}
			break;
		case R.id.text_feedback:
			startActivity(new Intent(mActivity, Feedback.class));
			break;
		// Passes the update flag so the settings screen can show the same red dot.
		case R.id.text_set:
			Intent intent4 = new Intent();
			intent4.putExtra("isShowRed", isShowRed);
			intent4.setClass(mActivity, SettingMain.class);
			startActivityForResult(intent4, 1095);
			break;
		default:
			break;
		}
		// Runs after every case, including ids with no case.
		mActivity.overridePendingTransition(R.anim.c_right_to_left_in,
				R.anim.c_right_to_left_out);
	}

	/**
	 * Raised in allonClick and lowered once interpolatedTime has done its swap, so the layout is
	 * swapped only once per flip.
	 */
	private boolean enableRefresh;

	/**
	 * Flips only when the tapped tab is not the current role. isChedong changes before the
	 * animation starts, so interpolatedTime reads the new role. A notice dialog shows and a
	 * background thread closes it one second later.
	 */
	public void allonClick(final View v) {
		enableRefresh = true;//只允许响应一次
			
		// false rotates toward the chedong side and true toward jiake; the animation reports
		// progress back to interpolatedTime on this fragment.
		if (v.getId() == R.id.chedong && !isChedong) {
			isChedong= true;
			RotateAnimationUtil.applyRotation(layout, false, this);
			qiehuan_dialog = MyTools.showDialogueBack(mActivity,
					"已切换到车东身份");
			qiehuan_dialog.show();
		} else if (v.getId() == R.id.jiake && isChedong) {
			isChedong = false;
			RotateAnimationUtil.applyRotation(layout, true, this);
			qiehuan_dialog = MyTools.showDialogueBack(mActivity,
					"已切换到驾客身份");
			qiehuan_dialog.show();
		}
		// 一秒后关闭切换提示
		Thread thread = new Thread(){

			@Override
			public void run() {
				// The dismiss is in finally, so it still runs when the sleep is interrupted and
				// the catch returns.
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					return;
				} finally {
					if (qiehuan_dialog != null) {
						qiehuan_dialog.dismiss();
					}

				}
				
			}
			
		};
		thread.start();
	}

	/**
	 * Clears the static update flag and the shared publish parameters, then opens CarInfo with
	 * request 1500 only when the context is an Activity; for any other context it only resets.
	 */
	public static void toFache(Context activity) {
		CarInfo.isUpdata = false;// 每次进入发车准备页面，都默认为非修改
		BJApplication.publishCarParams.reset();// 清空发车信息
		Intent intent = new Intent(activity, CarInfo.class);
		if (activity instanceof Activity) {
			((Activity) activity).startActivityForResult(intent, 1500);
		}
	}

	/**
	 * Loads the signed profile. A positive status posts the parsed Bundle to the handler as
	 * message 11; any other status shows the server's message, clears the stored login and
	 * rebuilds the page as logged out.
	 */
	private void HttpLink1() {
		// The static flag shows the loading dialog only for the first profile load while the flag
		// is set; later refreshes load quietly.
		if (Constants.IS_FIRST_MYINFO) {
			Constants.IS_FIRST_MYINFO = false;
			loadDialog.show();
		}
		String urlString;
		try {
			urlString = Constants.INTER + "Member/Index?"
					+ ParamsUtil.getStringSignParams("get", "");
			// The request is handed to the loading dialog, which is then dismissed in both
			// callbacks.
			loadDialog.setRequest(BJApplication
					.getHttpClientProcessor()
					.get(mActivity, urlString, null,
							new BaseCallback() {
								@Override
								public void onSuccess(String content) {
									try {
										if (loadDialog.isShowing()) {
											loadDialog.dismiss();
										}
										JSONObject object = NBSJSONObjectInstrumentation
												.init(content);
										// carCount is set before the message is posted, so handler
										// case 11 already sees the new count.
										if (object.getInt("status") > 0) {// 登录成功
											BJApplication.getInstance().mUser
													.setUserPhone(object
															.getString("mobile"));
											Bundle b = setbundle(object);
											carCount = object
													.getInt("chedong_rent_count");
											Message msg = new Message();
											msg.setData(b);
											msg.what = 11;
											handler.sendMessage(msg);
										} else {
											ToastUtil.showBottomtoast(
													mActivity,
													object.getString("info"));
											// Clears the user, the login flag and the alias before
											// isLanding, so isLanding takes the logged-out branch
											// and does not request the profile again.
											BJApplication.getInstance().mUser
													.clearLogin();
											BJApplication.getMYIntance().isLogin = false;
											ParamsUtil.clearAlias();
											isLanding();
											showBottom();
										}
									} catch (Exception e) {

									}
								}

								@Override
								public void onFailure(Throwable error,
										String data) {
									// On network failure the labels fall back to the values cached
									// by an earlier message 11 or by login.
									if (loadDialog.isShowing()) {
										loadDialog.dismiss();
									}
									ToastUtil.showBottomtoast(mActivity,
											"宝亲!您的网络不给力哦");
									tv_usermobile.setText(SystemUtils
											.getHidePhone(BJApplication
													.getPerferenceUtil()
													.getNokeyString(
															"uerMobile",
															"")));
									tv_username.setText(BJApplication
											.getPerferenceUtil().getPerString(
													"uerName", ""));
									imageLoader
											.display(personal_ib_head,
													BJApplication
															.getPerferenceUtil()
															.getPerString(
																	"uerImgpath",
																	""));
								}
							}));
		} catch (Exception e1) {
		}
	}

	/**
	 * Copies the profile JSON into a Bundle for the handler. getString and getInt throw on a
	 * missing key and the catch stops there, so every later key is absent. For example, with no
	 * "discount" object the Bundle holds nothing for isFuliShow, fuliUrl, num, is_show or
	 * illegalUrl; the handler then reads 0 and null, which hides the welfare and violation rows.
	 */
	private Bundle setbundle(JSONObject object) {
		Bundle b = new Bundle();
		try {
			b.putString("mobile", object.getString("mobile"));
			b.putString("avater", object.getString("avater"));
			b.putString("name", object.getString("name"));
			b.putString("urgent_mobile", object.getString("urgent_mobile"));
			b.putInt("chedong_status", object.getInt("chedong_status"));
			b.putInt("jiake_status", object.getInt("jiake_status"));
			b.putInt("is_need_operaction",
					object.getInt("is_need_operaction"));
			b.putString("jiake_level", object.getString("jiake_level"));
			b.putString("wait_confirm_status",
					object.getString("wait_confirm_status"));
			b.putString("install_status", object.getString("install_status"));
			b.putString("my_car_support_status",
					object.getString("my_car_support_status"));
			b.putString("finance_amount", object.getString("finance_amount"));
			b.putString("coupon_count", object.getString("coupon_count"));
			b.putString("install_rent_id", object.getString("install_rent_id"));
			b.putString("carfavorite_count",
					object.getString("carfavorite_count"));
			// Inside the "discount" and "58_illegal" objects optInt and optString are used, so
			// only a missing outer object stops the copy.
			b.putInt("isFuliShow", object.getJSONObject("discount").optInt(
					"is_show"));
			b.putString("fuliUrl", object.getJSONObject("discount").optString(
					"url"));
			b.putInt("num", object.getJSONObject("discount").optInt("num")); //优惠券数目
			b.putInt("is_show", object.getJSONObject("58_illegal").optInt(
					"is_show"));
			b.putString("illegalUrl", object.getJSONObject("58_illegal")
					.optString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Applies results on the thread that created the fragment: message 1 reloads the cached
	 * avatar, message 3 writes the logged-out favorites count, and message 11 applies a full
	 * profile Bundle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imageLoader
						.display(personal_ib_head, BJApplication
								.getPerferenceUtil().getPerString(
										"uerImgpath", ""));
				break;
			case 2:
				qiehuan_dialog.dismiss();
				break;
			// The count is wrapped in a colored font tag and followed by a unit character.
			case 3:
				collection_tip.setText(Html
						.fromHtml("<font color='#F08519'>" + carfavorite_count
								+ "</font>" + "辆"));
				break;
			// Fills the header, caches name and avatar in preferences for the next start and for
			// the failure fallback, then sets the status fields that showStatusSelf and the click
			// handlers use.
			case 11:
				Bundle object = msg.getData();
				tv_usermobile.setText(object.getString("mobile"));
				tv_username.setText(object.getString("name"));
				BJApplication.getInstance().mUser.setNickName(object
						.getString("name"));
				tv_emergent_info.setText(object
						.getString("urgent_mobile"));
				BJApplication.getPerferenceUtil().putPerString(
						"uerName",
						object.getString("name"));
				BJApplication.getPerferenceUtil().putPerString(
						"uerImgpath", object.getString("avater"));

				imageLoader.display(personal_ib_head,
						object.getString("avater"));

				// 判断展示
				if (carCount <= 0) {
					// carCount, set in HttpLink1, picks the prompt to publish or to manage cars.
					guanlizuojia.setText("请发布座驾立即赚钱");
				} else {
					guanlizuojia.setText("管理我发布的座驾");
				}

				chedong_status = object.getInt("chedong_status");
				jiake_status = object.getInt("jiake_status");
				jiake_level = object.getString("jiake_level");
				// The violation row shows only when "is_show" is 1, and its tap opens illegalUrl.
				int illegalStatus = object.getInt("is_show");
				illegalUrl = object.getString("illegalUrl");
				if (illegalStatus == 1) {
					text_illegal.setVisibility(View.VISIBLE);
				} else {
					text_illegal.setVisibility(View.GONE);
				}

				// The string "1" adds the red dot to the order title; any other value removes it.
				wait_confirm_status = object.getString("wait_confirm_status");
				if ("1".equals(wait_confirm_status)) {
					mytrade_title.setCompoundDrawables(mytrade, null, left,
							null);
				} else {
					mytrade_title
							.setCompoundDrawables(mytrade, null, null, null);
				}
				my_car_support_status = object
						.getString("my_car_support_status");
				finance_amount = object.getString("finance_amount");//金融账户余额
				coupon_count = object.getString("coupon_count");
				fuli_count = object.getInt("num");
				carfavorite_count = object.getString("carfavorite_count");//车辆收藏数量
				rent_id = object.getString("install_rent_id");
				isFuliShow = object.getInt("isFuliShow");
				fuliUrl = object.getString("fuliUrl");
				fuli_count = object.getInt("num");

				collection_tip.setText(Html.fromHtml("<font color='#F08519'>"
						+ carfavorite_count + "</font>" + "辆"));
				finance_tip.setText(Html.fromHtml("<font color='#F08519'>"
						+ finance_amount + "</font>" + "元"));
				youhui_tip.setText(Html.fromHtml("<font color='#F08519'>"
						+ coupon_count + "</font>" + "张"));
				fuli_tip.setText(Html.fromHtml("<font color='#F08519'>"
						+ fuli_count + "</font>" + "张"));
				// The box list is fetched only when the support status parses to 1; otherwise
				// device_count keeps its old value.
				if (SystemUtils.parseInt(my_car_support_status) == 1) {
					getBoxNumer();
				}
				// Runs last so the badges and buttons use the statuses just stored above.
				showStatusSelf();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取盒子信息
	 */
	private void getBoxNumer() {
		// Asks for the first page of up to 20 boxes and keeps the device count, track count and
		// dialog text for the electronic-key tap.
		RequestParams params = new RequestParams();
		params.put("page", "1");
		params.put("pageSize", "20");
		BJApplication.getHttpClientProcessor().get(mActivity,
				Constants.INTER + "MemberCar/GetMyCarBoxList?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							Gson gson = new Gson();
							boxPlusList = NBSGsonInstrumentation.fromJson(gson,
									content, BoxPlusLists.class);
							// Counts are updated only when the parsed status is 1; parse errors
							// and failures leave the earlier values.
							if (SystemUtils.parseInt(boxPlusList.status) == 1) {
								device_count = SystemUtils
										.parseInt(boxPlusList.device_count);
								track_count = SystemUtils
										.parseInt(boxPlusList.track_count);
								track_dialog_desc = boxPlusList.track_dialog_desc;
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
					}
				});
	}

	/** 设置用户信息显示 **/
	private void showStatusSelf() {
		// Shows the verification badges for the current role using the statuses stored by message
		// 11, and sets the tabs the same way isLanding does.
		if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity",
				false)) {
			ll_chedong.setClickable(false);
			ll_jiake.setClickable(true);
			isChedong = true;

			setFuliShow();
			more_renzhen_jiake.setVisibility(View.GONE);
			more_renzhen_jiake_sj.setVisibility(View.GONE);
			more_renzhen_jiake_yi.setVisibility(View.GONE);
			typeCard_tv.setVisibility(View.GONE);

			tv_chedong.setCompoundDrawables(null, null, rz_y, null);
			tv_jiake.setCompoundDrawables(null, null, rz_n, null);

			// chedong_status 0 shows the verify button, and any other value shows the verified
			// label.
			switch (chedong_status) {
			case 0:// 0未认证
				more_renzhen_chedong.setVisibility(View.VISIBLE);
				more_renzhen_chedong_yi.setVisibility(View.GONE);
				break;
			default:
				more_renzhen_chedong_yi.setVisibility(View.VISIBLE);
				more_renzhen_chedong.setVisibility(View.GONE);
				break;
			}
		} else {
			ll_chedong.setClickable(true);
			ll_jiake.setClickable(false);
			tv_chedong.setCompoundDrawables(null, null, rz_n, null);
			tv_jiake.setCompoundDrawables(null, null, rz_y, null);
			isChedong = false;

			text_fuli.setVisibility(View.GONE);
			typeCard_tv.setVisibility(View.VISIBLE);
			more_renzhen_chedong.setVisibility(View.GONE);
			more_renzhen_chedong_yi.setVisibility(View.GONE);
			// jiake_status 0 shows the verify button and a fixed card name; 2 shows the upgrade
			// button with the server's level; any other value shows the verified label with that
			// level.
			switch (jiake_status) {
			case 0:// 未认证
				more_renzhen_jiake.setVisibility(View.VISIBLE);
				typeCard_tv.setText("白丁卡");
				more_renzhen_jiake_sj.setVisibility(View.GONE);
				more_renzhen_jiake_yi.setVisibility(View.GONE);
				break;
			case 2:
				more_renzhen_jiake.setVisibility(View.GONE);
				typeCard_tv.setText(jiake_level);
				more_renzhen_jiake_sj.setVisibility(View.VISIBLE);
				more_renzhen_jiake_yi.setVisibility(View.GONE);
				break;
			default:
				more_renzhen_jiake_sj.setVisibility(View.GONE);
				typeCard_tv.setText(jiake_level);
				more_renzhen_jiake.setVisibility(View.GONE);
				more_renzhen_jiake_yi.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Handles results forwarded to this fragment. EMERGENT_PHONE updates the emergency number; any
	 * other request rebuilds the page, unless FLAG is set and the result is OK, in which case the
	 * picked photo is shown and uploaded.
	 */
	@Override
	public void OnFragmentResult(int requestCode, int resultCode, Intent mIntent) {
		if (requestCode == EMERGENT_PHONE) {
			if (resultCode == Activity.RESULT_OK) {
				// An empty or missing number leaves the shown emergency number unchanged.
				String mobile = mIntent.getStringExtra("mobile");
				if (!StringUtil.isEmpty(mobile)) {
					tv_emergent_info.setText(mobile);
				}
			}
		} else {
			// With FLAG clear, any result just rebuilds the page; a cancelled
			// pick returns here too and refreshes.
			if (resultCode == Activity.RESULT_OK) {
				// FLAG is checked instead of the request code, so while it is set the first OK
				// result of any request is read as a picked photo.
				if (!FLAG) {
					isLanding();
				} else {
					FLAG = false;
					// The picked file path is kept in the path field because Post_pic reads it
					// from there.
					if (mIntent != null) {
						try {
							path = mIntent.getStringExtra("PATH");
							LogUtil.i("NewMainF","path = "+path);
							File file = new File(path);
				            if (file != null && file.exists()) {
				                // Decodes at up to 300x300 first and falls back to ImageUtil only
				                // when that returns null; the upload starts only after some bitmap
				                // has been shown.
				                Bitmap bitmap = FileUtil.getBitmapFromSD(file,1,300,300);
				                
				                if (bitmap != null) {
				                	personal_ib_head.setImageBitmap(bitmap);
				                	Post_pic();
				                }else{
				                  Bitmap bitmap_ = ImageUtil.getBitmap(file);
				                 if (bitmap_ != null) {
				                	 personal_ib_head.setImageBitmap(bitmap_);
				                	 Post_pic();
				                 }else {
				                	 ToastUtil.showBottomtoast(mActivity, "无法解析生成新图片");
				          		}
				                }
				            }
						} catch (Exception e) {

						}

					}
				}
			} else {
				// A non-OK result rebuilds the page and leaves FLAG as it was.
				isLanding();
			}
		}
		
	}

	private ActivityDialog dialog;
	/**
	 * Path of the last picked avatar file, set in OnFragmentResult and read by Post_pic.
	 */
	String path;
	/**
	 * The role-switch notice, which the one-second thread in allonClick dismisses.
	 */
	private Dialog qiehuan_dialog;

	/**
	 * Uploads the file at path as "avatar" under dir "user" with signed post parameters, showing a
	 * progress dialog that both callbacks dismiss.
	 */
	public void Post_pic() {

		dialog = Loading.transparentLoadingDialog(mActivity, "正在上传...");
		dialog.show();
		String url = Constants.INTER + "Member/AccountAvatar?";
		RequestParams params = new RequestParams();
		params.put("dir", "user");
		// If the file cannot be attached, the exception is ignored and the request is still sent
		// without the avatar part.
		try {
			params.put("avatar", new File(path));
		} catch (Exception e) {
		}
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(mActivity,
				url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {
					// On success the server's "info" text is shown as a toast.
					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						try {
							JSONObject obj = NBSJSONObjectInstrumentation
									.init(content);
							ToastUtil.showBottomtoast(mActivity,
									obj.getString("info"));
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialog.dismiss();
						ToastUtil.showBottomtoast(mActivity, "头像上传失败");
					}
				}));
	}

	/**
	 * Progress callback from the flip animation. Past the halfway point, and only while
	 * enableRefresh is set, it swaps the visible panel to the role that allonClick picked, saves
	 * that role in "Identity", and then shows the rows for the login state. Doing the swap at
	 * halfway makes the change happen while the panel is turned edge-on.
	 */
	@Override
	public void interpolatedTime(float interpolatedTime) {
		if (enableRefresh && interpolatedTime > 0.5f) {
			if (isChedong) {
				jiake_demo.setVisibility(View.GONE);
				chedong_demo.setVisibility(View.VISIBLE);
				text_rentCar.setVisibility(View.GONE);
				lineFuliView.setVisibility(View.GONE);
				tv_chedong.setCompoundDrawables(null, null, rz_y, null);
				tv_jiake.setCompoundDrawables(null, null, rz_n, null);

				text_collection.setVisibility(View.GONE);
				ll_chedong.setClickable(false);
				ll_jiake.setClickable(true);
				isChedong = true;
				// Saved here, so isLanding on the next resume starts in the new role.
				BJApplication.getPerferenceUtil().putNokeyBoolean(
						"Identity", true);
				// The shared flag is set on both role switches.
				BJApplication.getMYIntance().AdvertForList=true;
				// Cleared before the login branch, so later frames of the same animation skip the
				// swap.
				enableRefresh = false;
				if (BJApplication.getMYIntance().isLogin) {

					text_mycar.setVisibility(View.VISIBLE);
					text_myelectronickey.setVisibility(View.VISIBLE);
					text_money.setVisibility(View.VISIBLE);
					text_youhui.setVisibility(View.VISIBLE);
					text_emergentphone.setVisibility(View.VISIBLE);
					text_tuijian.setVisibility(View.VISIBLE);
					lineFuliView.setVisibility(View.VISIBLE);
					fabu_line_view.setVisibility(View.VISIBLE);
					setFuliShow();

					lineView.setVisibility(View.GONE);
					showStatusSelf();
					if (BJApplication.getPerferenceUtil().getPerInt(
							"isFirstOwner", -1) != 0) {
						mShareRedUtil = new ShareRedUtil(login_layout,
								getActivity(), 202);
						mShareRedUtil.getData();
					}
				} else {
					text_mycar.setVisibility(View.GONE);
					text_myelectronickey.setVisibility(View.GONE);
					text_money.setVisibility(View.GONE);
					text_youhui.setVisibility(View.GONE);
					text_emergentphone.setVisibility(View.GONE);
					text_tuijian.setVisibility(View.GONE);
					lineView.setVisibility(View.VISIBLE);
					text_fuli.setVisibility(View.GONE);
					fabu_line_view.setVisibility(View.GONE);
				}
			} else {
				// Jiake side: show the jiake panel, the rent-car and collection rows, and move the
				// checked marker to jiake.
				fabu_line_view.setVisibility(View.GONE);
				chedong_demo.setVisibility(View.GONE);
				jiake_demo.setVisibility(View.VISIBLE);
				text_rentCar.setVisibility(View.VISIBLE);
				text_fuli.setVisibility(View.GONE);
				tv_chedong.setCompoundDrawables(null, null, rz_n, null);
				tv_jiake.setCompoundDrawables(null, null, rz_y, null);

				text_collection.setVisibility(View.VISIBLE);
				ll_chedong.setClickable(true);
				ll_jiake.setClickable(false);
				isChedong = false;
				// Saving false makes isLanding pick the jiake branch next time.
				BJApplication.getPerferenceUtil().putNokeyBoolean(
						"Identity", false);
				BJApplication.getMYIntance().AdvertForList=true;
				enableRefresh = false;
				if (BJApplication.getMYIntance().isLogin) {

					text_tuijian.setVisibility(View.VISIBLE);
					text_money.setVisibility(View.VISIBLE);
					text_youhui.setVisibility(View.VISIBLE);
					text_emergentphone.setVisibility(View.VISIBLE);
					lineFuliView.setVisibility(View.VISIBLE);
					showStatusSelf();
					if (BJApplication.getPerferenceUtil().getPerInt(
							"isFirstUser", -1) != 0) {
						mShareRedUtil = new ShareRedUtil(login_layout,
								getActivity(), 201);
						mShareRedUtil.getData();
					}
				} else {
					text_tuijian.setVisibility(View.GONE);
					text_money.setVisibility(View.GONE);
					text_youhui.setVisibility(View.GONE);
					text_emergentphone.setVisibility(View.GONE);
					lineFuliView.setVisibility(View.GONE);
				}
			}
		}

	}
}
