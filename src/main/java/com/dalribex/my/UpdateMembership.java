/*
 * Shows a membership upgrade screen built from one server response. getData requests the verify
 * guide, fills the header (user name, level text, level badge, score bar), and stores up to three
 * verify_list entries in the Left, Middle and Right fields, one per radio tab. Checking a tab runs
 * onCheckedChanged, which copies that tab's fields into the shared content area and records its
 * grade id in mGrade. onClick then reads mGrade and the button text to start the authentication
 * screen. The data is reloaded from onCreate, onResume, the retry tap and the 2583 result, and a
 * failed load swaps the content for a retry view.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.auth.AuthDetails;
import com.dalribex.auth.AuthLevelDescriptionA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ArrowProgressBar;
import com.dalribex.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and tab listener, so every tap on the registered views and every
 * tab change is routed through onClick and onCheckedChanged below.
 */
public class UpdateMembership extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	@IocView(id = R.id.updata_goAuth)
	private Button updata_goAuth;//继续补充认证按钮
	@IocView(id = R.id.update_complete)
	private RelativeLayout update_complete;//用户权益按钮
	@IocView(id = R.id.r_info_choose_group)
	private RadioGroup r_info_choose_group;
	@IocView(id = R.id.r_radio_tab1)
	private RadioButton r_radio_tab1;
	@IocView(id = R.id.r_radio_tab2)
	private RadioButton r_radio_tab2;
	@IocView(id = R.id.r_radio_tab3)
	private RadioButton r_radio_tab3;
	@IocView(id = R.id.londingView_rl)
	private MLoadingView londingView_rl;
	@IocView(id = R.id.contentView_ll)
	private LinearLayout contentView_ll;
	@IocView(id = R.id.update_iv_left)
	private ImageView update_iv_left;
	@IocView(id = R.id.update_iv_right)
	private ImageView update_iv_right;
	@IocView(id = R.id.update_tv_left)
	private TextView update_tv_left;
	@IocView(id = R.id.update_tv_right)
	private TextView update_tv_right;
	@IocView(id = R.id.update_userName)
	private TextView update_userName;//用户名称
	@IocView(id = R.id.update_userRights)
	private TextView update_userRights;//用户等级
	@IocView(id = R.id.arrowProgressBarId)
	private ArrowProgressBar arrowProgressBarId;//进度条
	@IocView(id = R.id.update_desc)
	private TextView update_desc;//描述（认证用户提示）
	@IocView(id = R.id.update_rightImage)
	private ImageView update_rightImage;//右上角图片，显示用户等级
	@IocView(id = R.id.left_line)
	private View leftLine;
	@IocView(id = R.id.middle_line1)
	private View middleLine1;
	@IocView(id = R.id.middle_line2)
	private View middleLine2;
	@IocView(id = R.id.right_line)
	private View rightLine;

	/**
	 * Created in initView before any load, because onCheckedChanged uses it as soon as the first
	 * response checks a tab.
	 */
	private ImageDownloader imageLoader;
	/**
	 * A single Intent is reused for every click, so extras stay on it between taps; after
	 * update_complete is tapped, "TYPE" still travels with a later go-auth launch.
	 */
	private Intent mIntent = new Intent();
	/**
	 * Count of verify_list entries from the last load; 1 hides tabs 2 and 3, and 2 hides tab 3.
	 */
	private int mRightsNumber; //用户权益选项个数
	/**
	 * Left, Middle and Right hold verify_list entries 0, 1 and 2, shown by tabs 1, 2 and 3; they
	 * keep "" when the response has fewer entries.
	 */
	private String mGradeLeft = "";
	private String mGradeMiddle = "";
	private String mGradeRight = "";
	private String mDescLeft = "";
	private String mDescMiddle = "";
	private String mDescRight = "";
	private String mBtnLeft = "";
	private String mBtnMiddle = "";
	private String mBtnRight = "";
	/**
	 * Suffix 0 and 1 are the first and second privilege_arr items, shown in the left and right
	 * slots of the content area.
	 */
	private String mImgLeft0 = "";
	private String mImgMiddle0 = "";
	private String mImgRight0 = "";
	private String mImgLeft1 = "";
	private String mImgMiddle1 = "";
	private String mImgRight1 = "";
	private String mTextLeft0 = "";
	private String mTextMiddle0 = "";
	private String mTextRight0 = "";
	private String mTextLeft1 = "";
	private String mTextMiddle1 = "";
	private String mTextRight1 = "";
	/**
	 * Grade id of the selected tab, set in onCheckedChanged and sent as the "grade" extra by the
	 * go-auth button.
	 */
	private String mGrade = "";
	private String mScore = "";
	private int mLevel = 0;
	/**
	 * Reminder texts; an empty one hides update_desc while its tab is selected.
	 */
	private String mHintLeft = "";
	private String mHintMiddle = "";
	private String mHintRight = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView, which starts using the view fields.
		setContentView(R.layout.update_membership_activity);
		initView();
	}
	
	private void initView() {
		initTitle();
		my_title.setText("会员升级");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.new_wenhao);
		my_title_imgBtn.setOnClickListener(this);
		updata_goAuth.setOnClickListener(this);
		update_complete.setOnClickListener(this);
		update_desc.setVisibility(View.GONE);
		
		imageLoader = new ImageDownloader(this);
		// Registered before getData so that checking tab 1 in the response callback reaches
		// onCheckedChanged.
		r_info_choose_group.setOnCheckedChangeListener(this);
		
		// Android calls onResume after onCreate, and onResume also calls getData, so a fresh
		// screen sends two requests.
		getData();
		londingView_rl.setLoadAgainStr("点击刷新");
		// The retry view ignores TYPE and just repeats the same request.
		londingView_rl.setAgainInter(new MLoadingView.againInter() {
			@Override
			public void againHttp(int TYPE) {
				getData();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.my_new_right_imgBtn://右上角
			mIntent.setClass(this, AuthLevelDescriptionA.class);
			break;
		case R.id.update_complete://用户权益；
			mIntent.setClass(this, AuthDetails.class);
			mIntent.putExtra("TYPE", 0);
			break;
		case R.id.updata_goAuth:// 继续补充认证
			mIntent.putExtra("fromWhere", 1);
			// When the button shows "继续补充认证" the grade extra is the int 3; otherwise it is mGrade
			// as a String, so the receiver gets different types under one key.
			if (updata_goAuth.getText().equals("继续补充认证")) {
				mIntent.putExtra("grade", 3);
			} else {
				mIntent.putExtra("grade", mGrade);
			}
			mIntent.setClass(this, AddAuthenticationActivity.class);
			break;
		}
		// Reached for each of the three views that register this listener; the target class comes
		// from the case above.
		startActivity(mIntent);
	}

	private void getData() {
		// The dialog is dismissed in both callbacks below, each only if it is still showing.
		loadDialog.show();
		RequestParams req = new RequestParams();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberVerify/VerifyGoUpGuide?",
				ParamsUtil.getSignParams("get", req), new BaseCallback()
		{
			@Override
			public void onSuccess(String content) { // 服务器返回数据
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				
				// Content is shown before parsing; the catch below swaps the views back if parsing
				// fails.
				londingView_rl.setVisibility(View.GONE);
				contentView_ll.setVisibility(View.VISIBLE);
				
				// When this returns true nothing is parsed, and the content view stays visible
				// with the values of any earlier load.
				boolean loginByOtherActivity = ParamsUtil.isLoginByOtherActivity(content, UpdateMembership.this);
				if (!loginByOtherActivity) {
					try {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
						// Status is compared as the string "1"; any other value only toasts the
						// "info" text and leaves the screen as it was.
						if (jsonObject.getString("status").equals("1")) {
							JSONObject detailObject = jsonObject.getJSONObject("detail");
							update_userName.setText(detailObject.getString("user_name"));
							update_userRights.setText("您现在是" + detailObject.getString("renter_level_text"));
							mLevel = detailObject.getInt("level_id");
							setImage(mLevel);
							mScore = detailObject.getString("score");
							
							// The score string is parsed with Integer.valueOf, and level_id is
							// read again for the progress bar call.
							new ProgressbarActivity().showConents(UpdateMembership.this, Integer.valueOf(mScore), arrowProgressBarId,detailObject.getInt("level_id"));
							
							JSONArray jsonArray = detailObject.getJSONArray("verify_list");
							// Branches are exactly 1, exactly 2, and anything else. The last reads
							// indices 0 to 2, so with 4 entries the fourth is ignored, and with 0
							// entries getJSONObject(0) throws and the catch shows the retry view.
							// Every privilege_arr read here needs at least two items, or
							// getJSONObject(1) throws the same way.
							mRightsNumber = jsonArray.length();
							if (mRightsNumber == 1) {
								r_radio_tab2.setVisibility(View.GONE);
								r_radio_tab3.setVisibility(View.GONE);
								mGradeLeft = jsonArray.getJSONObject(0).getString("grade_id");
								mDescLeft = jsonArray.getJSONObject(0).getString("grade_name");
								mBtnLeft = jsonArray.getJSONObject(0).getString("button_text");//按钮文字
								JSONArray leftArray = jsonArray.getJSONObject(0).getJSONArray("privilege_arr");
								mImgLeft0 = leftArray.getJSONObject(0).getString("picture_url");
								mImgLeft1 = leftArray.getJSONObject(1).getString("picture_url");
								mTextLeft0 = leftArray.getJSONObject(0).getString("describe");
								mTextLeft1 = leftArray.getJSONObject(1).getString("describe");
								r_radio_tab1.setText(mDescLeft);
								mHintLeft = jsonArray.getJSONObject(0).getString("reminder");
								// Hiding both middle lines also marks the single-tab layout, which
								// onCheckedChanged detects by their visibility.
								middleLine1.setVisibility(View.GONE);
								middleLine2.setVisibility(View.GONE);
							} else if (mRightsNumber == 2) {
								r_radio_tab3.setVisibility(View.GONE);
								mGradeLeft = jsonArray.getJSONObject(0).getString("grade_id");
								mGradeMiddle = jsonArray.getJSONObject(1).getString("grade_id");
								mDescLeft = jsonArray.getJSONObject(0).getString("grade_name");
								mDescMiddle = jsonArray.getJSONObject(1).getString("grade_name");
								mBtnLeft = jsonArray.getJSONObject(0).getString("button_text");//按钮文字
								mBtnMiddle = jsonArray.getJSONObject(1).getString("button_text");//按钮文字
								JSONArray leftArray = jsonArray.getJSONObject(0).getJSONArray("privilege_arr");
								JSONArray middleArray = jsonArray.getJSONObject(1).getJSONArray("privilege_arr");
								mImgLeft0 = leftArray.getJSONObject(0).getString("picture_url");
								mImgMiddle0 = middleArray.getJSONObject(0).getString("picture_url");
								mImgLeft1 = leftArray.getJSONObject(1).getString("picture_url");
								mImgMiddle1 = middleArray.getJSONObject(1).getString("picture_url");
								mTextLeft0 = leftArray.getJSONObject(0).getString("describe");
								mTextMiddle0 = middleArray.getJSONObject(0).getString("describe");
								mTextLeft1 = leftArray.getJSONObject(1).getString("describe");
								mTextMiddle1 = middleArray.getJSONObject(1).getString("describe");
								r_radio_tab1.setText(mDescLeft);
								r_radio_tab2.setText(mDescMiddle);
								mHintLeft = jsonArray.getJSONObject(0).getString("reminder");
								mHintMiddle = jsonArray.getJSONObject(1).getString("reminder");
								// A hidden middleLine2 with a visible middleLine1 marks the
								// two-tab layout for onCheckedChanged.
								middleLine2.setVisibility(View.GONE);
							} else {
								mGradeLeft = jsonArray.getJSONObject(0).getString("grade_id");
								mGradeMiddle = jsonArray.getJSONObject(1).getString("grade_id");
								mGradeRight = jsonArray.getJSONObject(2).getString("grade_id");
								mDescLeft = jsonArray.getJSONObject(0).getString("grade_name");
								mDescMiddle = jsonArray.getJSONObject(1).getString("grade_name");
								mDescRight = jsonArray.getJSONObject(2).getString("grade_name");
								mBtnLeft = jsonArray.getJSONObject(0).getString("button_text");//按钮文字
								mBtnMiddle = jsonArray.getJSONObject(1).getString("button_text");//按钮文字
								mBtnRight = jsonArray.getJSONObject(2).getString("button_text");//按钮文字
								JSONArray leftArray = jsonArray.getJSONObject(0).getJSONArray("privilege_arr");
								JSONArray middleArray = jsonArray.getJSONObject(1).getJSONArray("privilege_arr");
								JSONArray rightArray = jsonArray.getJSONObject(2).getJSONArray("privilege_arr");
								mImgLeft0 = leftArray.getJSONObject(0).getString("picture_url");
								mImgMiddle0 = middleArray.getJSONObject(0).getString("picture_url");
								mImgRight0 = rightArray.getJSONObject(0).getString("picture_url");
								mImgLeft1 = leftArray.getJSONObject(1).getString("picture_url");
								mImgMiddle1 = middleArray.getJSONObject(1).getString("picture_url");
								mImgRight1 = rightArray.getJSONObject(1).getString("picture_url");
								mTextLeft0 = leftArray.getJSONObject(0).getString("describe");
								mTextMiddle0 = middleArray.getJSONObject(0).getString("describe");
								mTextRight0 = rightArray.getJSONObject(0).getString("describe");
								mTextLeft1 = leftArray.getJSONObject(1).getString("describe");
								mTextMiddle1 = middleArray.getJSONObject(1).getString("describe");
								mTextRight1 = rightArray.getJSONObject(1).getString("describe");
								r_radio_tab1.setText(mDescLeft);
								r_radio_tab2.setText(mDescMiddle);
								r_radio_tab3.setText(mDescRight);
								mHintLeft = jsonArray.getJSONObject(0).getString("reminder");
								mHintMiddle = jsonArray.getJSONObject(1).getString("reminder");
								mHintRight = jsonArray.getJSONObject(2).getString("reminder");
							}
							// Checking tab 1 fires onCheckedChanged, which fills the content area
							// from the fields set above, so this call must come after all of them.
							// If tab 1 is already checked from an earlier load, the listener does
							// not fire again, so the handler is called directly.
							if (r_radio_tab1.isChecked()) {
								onCheckedChanged(r_info_choose_group, R.id.r_radio_tab1);
							} else {
								r_radio_tab1.setChecked(true);
							}
						} else {
							ToastUtil.showBottomtoast(UpdateMembership.this,
									jsonObject.getString("info"));
						}
					} catch (JSONException e) {
						// Reached on a missing key, a value of the wrong type, or a too-short
						// array; the retry view replaces the content so the user can reload.
						e.printStackTrace();
						ToastUtil.showBottomtoast(UpdateMembership.this, "宝亲!您的网络不给力哦");
						londingView_rl.setVisibility(View.VISIBLE);
						contentView_ll.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(UpdateMembership.this, "宝亲!您的网络不给力哦");
				londingView_rl.setVisibility(View.VISIBLE);
				contentView_ll.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Maps level_id to a badge drawable; 4 or any unlisted value leaves the badge showing whatever
	 * image it had before.
	 */
	private void setImage(int level){
		switch (level) {
		case 0://白丁
			update_rightImage.setImageResource(R.drawable.update_baiding);
			break;
		case 1://领航
			update_rightImage.setImageResource(R.drawable.update_linghang);
			break;
		case 2://长兴
			update_rightImage.setImageResource(R.drawable.update_changxing);
			break;
		case 3://尊享
			update_rightImage.setImageResource(R.drawable.update_zunxiang);
			break;
		case 5://黑金
			update_rightImage.setImageResource(R.drawable.update_heijin);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case fills the same two image slots, two texts, button, reminder and line colours
		// from one tab's cached fields, so switching tabs never needs a new request.
		switch (checkedId) {
		case R.id.r_radio_tab1:
			// Made visible first because an earlier tab may have hidden it; it is hidden again
			// below when the text is empty or the invite text, and INVISIBLE keeps its space in
			// the layout.
			updata_goAuth.setVisibility(View.VISIBLE);
			imageLoader.display(update_iv_left, mImgLeft0);
			update_tv_left.setText(mTextLeft0);
			imageLoader.display(update_iv_right, mImgLeft1);
			update_tv_right.setText(mTextLeft1);
			if (!mBtnLeft.equals("") && !mBtnLeft.equals("邀请朋友帮忙认证")) {
				updata_goAuth.setText(mBtnLeft);
			} else {
				updata_goAuth.setVisibility(View.INVISIBLE);
			}
			// Both middle lines gone means one tab, so left and right lines turn blue. With more
			// tabs, tab 1 turns left and middleLine1 blue and greys the rest.
			if (middleLine1.getVisibility() == View.GONE && middleLine2.getVisibility() == View.GONE) {
				leftLine.setBackgroundColor(getResources().getColor(R.color.blue));
				rightLine.setBackgroundColor(getResources().getColor(R.color.blue));
			} else {
				leftLine.setBackgroundColor(getResources().getColor(R.color.blue));
				middleLine1.setBackgroundColor(getResources().getColor(R.color.blue));
				middleLine2.setBackgroundColor(getResources().getColor(R.color.c_ccc));
				rightLine.setBackgroundColor(getResources().getColor(R.color.c_ccc));
			}
			if (!mHintLeft.equals("")) {
				update_desc.setVisibility(View.VISIBLE);
				update_desc.setText(mHintLeft);
			} else {
				update_desc.setVisibility(View.GONE);
			}
				// mGrade follows the selected tab, so the go-auth extra matches what is on screen.
				mGrade = mGradeLeft;
			break;

		case R.id.r_radio_tab2:
			updata_goAuth.setVisibility(View.VISIBLE);
			imageLoader.display(update_iv_left, mImgMiddle0);
			update_tv_left.setText(mTextMiddle0);
			imageLoader.display(update_iv_right, mImgMiddle1);
			update_tv_right.setText(mTextMiddle1);
			if (!mBtnMiddle.equals("") && !mBtnMiddle.equals("邀请朋友帮忙认证")) {
				updata_goAuth.setText(mBtnMiddle);
			} else {
				updata_goAuth.setVisibility(View.INVISIBLE);
			}
			// Only middleLine2 gone means two tabs, so tab 2 greys the left line and turns
			// middleLine1 and the right line blue.
			if (middleLine2.getVisibility() == View.GONE) {
				leftLine.setBackgroundColor(getResources().getColor(R.color.c_ccc));
				middleLine1.setBackgroundColor(getResources().getColor(R.color.blue));
				rightLine.setBackgroundColor(getResources().getColor(R.color.blue));
			} else {
				leftLine.setBackgroundColor(getResources().getColor(R.color.c_ccc));
				middleLine1.setBackgroundColor(getResources().getColor(R.color.blue));
				middleLine2.setBackgroundColor(getResources().getColor(R.color.blue));
				rightLine.setBackgroundColor(getResources().getColor(R.color.c_ccc));
			}
			if (!mHintMiddle.equals("")) {
				update_desc.setVisibility(View.VISIBLE);
				update_desc.setText(mHintMiddle);
			} else {
				update_desc.setVisibility(View.GONE);
			}
				mGrade = mGradeMiddle;
			break;
		case R.id.r_radio_tab3:
			updata_goAuth.setVisibility(View.VISIBLE);
			imageLoader.display(update_iv_left, mImgRight0);
			update_tv_left.setText(mTextRight0);
			imageLoader.display(update_iv_right, mImgRight1);
			update_tv_right.setText(mTextRight1);
			if (!mBtnRight.equals("") && !mBtnRight.equals("邀请朋友帮忙认证")) {
				updata_goAuth.setText(mBtnRight);
			} else {
				updata_goAuth.setVisibility(View.INVISIBLE);
			}
			if (!mHintRight.equals("")) {
				update_desc.setVisibility(View.VISIBLE);
				update_desc.setText(mHintRight);
			} else {
				update_desc.setVisibility(View.GONE);
			}
			// Tab 3 is only visible when three or more entries loaded, so all four lines exist and
			// their colours are set without a check.
			leftLine.setBackgroundColor(getResources().getColor(R.color.c_ccc));
			middleLine1.setBackgroundColor(getResources().getColor(R.color.c_ccc));
			middleLine2.setBackgroundColor(getResources().getColor(R.color.blue));
			rightLine.setBackgroundColor(getResources().getColor(R.color.blue));
				mGrade = mGradeRight;
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);

		// A result with request code 2583 reloads the data; onResume then runs and loads once
		// more.
		if (requestCode == 2583) {
			getData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the foreground, so changes made on the
		// authentication screens show up here.
		getData();
	}

}
