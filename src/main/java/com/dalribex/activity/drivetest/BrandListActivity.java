/*
 * Lists the test-drive car models of one brand. initView reads the Brand passed as "BrandObj";
 * doBusiness then calls doConnect, which posts the brand id with the stored province and city to
 * DriveTest/GetDriveTestCarList. The success callback refills mData from "list", rebuilds the
 * adapter, and shows a banner from "model_info" that opens its link in UrlIntentDefault. Tapping a
 * row opens DetailsBrandActivity with that RecommendCar, and the right title button opens a guide
 * page in the same web screen.
 */
package com.dalribex.activity.drivetest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.adapter.DirveTestCarAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.Brand;
import com.dalribex.model.RecommendCar;
import com.dalribex.model.TopImage;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌车型列表
 *
 */
@NBSInstrumented
public class BrandListActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {

	@IocView(id=R.id.titleTxt)
	private TextView titleTxt;
	
	private ListView mListView;
	private DirveTestCarAdapter mAdapter;
	
	/**
	 * Page opened by the right title button through UrlIntentDefault.
	 */
	private String link_newuser_url= "http://m.rentco.example/uc/page/newguide";
	
	/**
	 * Backs the list rows; no header is added, so a row position is used directly as an index into
	 * this list.
	 */
	private List<RecommendCar> mData = new ArrayList<RecommendCar>();
	
	/**
	 * Set from the "BrandObj" extra; its name becomes the title and its brand id is sent with the
	 * request.
	 */
	private Brand mBrand;
	
	/**
	 * 广告栏
	 */
	private ImageView rollPic;
	/**
	 * Replaced on each response that carries model_info; the banner click listener reads it at
	 * click time, so it uses the latest values.
	 */
	private TopImage topImgData;
	/**
	 * Empty until initView copies the application's special province and city; the request sends
	 * whatever was copied then.
	 */
	private String province = "";
	private String city = "";
	
	@Override
	public int bindLayout() {
		return R.layout.activity_drivetest_brand_list;
	}

	@Override
	public void initView(View view) {
		// initTitle runs first because the title views used on the next lines belong to the base
		// class.
		initTitle();
		my_title.setText("品牌");
		my_title_right.setText("新手指导");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setOnClickListener(this);

		province = BJApplication.getMYIntance().specialprovince;
		city = BJApplication.getMYIntance().specialcity;
		rollPic =  (ImageView)findViewById(R.id.rollPic);
		mListView = (ListView) findViewById(R.id.mListView);
		
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int)ViewUtil.dip2px(context, 100.0f)));
		emptyView.setText("暂无车型");
		emptyView.setTextColor(Color.parseColor("#A7A7A7"));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(emptyView);  
		mListView.setEmptyView(emptyView);
		
		// The title set above is replaced by the brand name once the extra has been read.
		Bundle b = getIntent().getExtras();
		if (b!=null&&b.containsKey("BrandObj")) {
			mBrand = (Brand)b.getSerializable("BrandObj");
		}
		my_title.setText(mBrand.getName());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The tapped position indexes mData directly.
				startActivity(new Intent(context, DetailsBrandActivity.class).putExtra("RecommendCarObj",(Serializable) mData.get(position)));
				((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
	}
	/**
	 * Delegates to doConnect, so both entry points send the same request.
	 */
	@Override
	public void doBusiness(Context mContext) {
		doConnect(mContext);
	}

	@Override
	public void doConnect(Context mContext) {
		GetDriveTestCarList();
	}
	
	private void GetDriveTestCarList(){
		RequestParams params = new RequestParams();
		// The brand id is sent as a string together with province and city, then signed by
		// ParamsUtil.
		params.put("brandId", String.valueOf(mBrand.getBrand_id()));
		params.put("province", province);
		params.put("city", city);
		String url = Constants.INTER + "DriveTest/GetDriveTestCarList?";
		loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance()
				.getRequestManager()
				.post(context, url, ParamsUtil.getSignParams("post", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								if (!StringUtil.isEmpty(content)) {
									try {
										JSONObject object = NBSJSONObjectInstrumentation.init(content);
										// Only status 1 is parsed; any other status leaves the
										// list and the banner as they were.
										if(object.optInt("status")==1){
											JSONArray jsonAry = object.optJSONArray("list");
											// An empty or absent "list" keeps the previous mData
											// and adapter.
											if(jsonAry!=null&&jsonAry.length()>0){
												mData.clear();
												JSONObject obj;
												for (int i = 0; i < jsonAry.length(); i++) {
													obj =jsonAry.getJSONObject(i);
													RecommendCar brand = new RecommendCar();

													brand.setName(obj.optString("name"));
													brand.setCar_model_id(obj.optString("car_model_id"));
													brand.setPicture_url(obj.optString("picture_url"));
													brand.setPrice(obj.optString("price"));
													brand.setExp_num(obj.optString("exp_num"));
													brand.setTotal_num(obj.optString("total_num"));

													mData.add(brand);
												}
												// A new adapter is created on each non-empty
												// response instead of notifying the old one.
												mAdapter = new DirveTestCarAdapter(context, mData);
												mListView.setAdapter(mAdapter);
											}
											// Runs after the list update and builds the banner
											// from model_info's "model_pic" and "model_link_url".
											JSONObject obj = NBSJSONObjectInstrumentation.init(object.optString("model_info"));
											if(obj!=null){
												//广告栏
										    	topImgData = new TopImage();
										    	topImgData.setImg(obj.optString("model_pic"));
										    	topImgData.setUrl(obj.optString("model_link_url"));
										    	
										    	String imgUrl = topImgData.getImg();
										    	// An empty image URL hides the banner instead of
										    	// showing a blank image.
										    	if (!StringUtil.isEmpty(imgUrl)) {
										    		rollPic.setVisibility(View.VISIBLE);
										    		AppContext.getInstance().getImageLoader().displayImage(imgUrl, rollPic);
											    	rollPic.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															NBSEventTraceEngine.onClickEventEnter(v, this);
															// A banner with an empty link does nothing when
															// tapped.
															if (!StringUtil.isEmpty(topImgData.getUrl())) {
																startActivity(new Intent(context, UrlIntentDefault.class)
																.putExtra("url", topImgData.getUrl()));
																overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
															}
															NBSEventTraceEngine.onClickEventExit();
														}
													});
										    	}else{
										    		rollPic.setVisibility(View.GONE);
										    	}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Reached on every success path, including an empty body or a
								// non-1 status, so the dialog always closes.
								loadDialog.dismiss();
							}

							@Override
							public void onFailure(Throwable e, String data) {
								// On failure the list keeps its previous contents and only a toast
								// is shown.
								loadDialog.dismiss();
								ToastUtil.showBottomtoast(context,"宝亲!您的网络不给力哦");
							}
						}));
	}
	
	@Override
	public void resume(Context mContext) {
		
	}

	@Override
	public void destroy(Context mContext) {
		
	}
	
	/**
	 * Handles the back button, which closes the screen, and the right title button, which opens
	 * the guide page.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.my_new_fanhui:
			finish();
			break;
		case R.id.my_new_bartaction:
			startActivity(new Intent(context, UrlIntentDefault.class).putExtra("url", link_newuser_url));
			overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Each of these lifecycle overrides reports the activity's simple class name to the tracing
	 * agent before delegating to super.
	 */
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
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
	}
}
