/*
 * Shows a two-pane picker. The left list holds letter groups fetched from the server, and the
 * right list holds the entries of the highlighted group. Tapping an entry on the right returns its
 * id and name as the activity result and closes the screen. The intent's selectType picks the
 * request: 0 loads the hot brand list and 1 loads the series of one brand. Both requests refill
 * the shared list field, which the adapters, the click handlers and getSelectID all index into.
 */
package com.dalribex.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishBrandLetter;
import com.dalribex.model.PublishListLetter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewScreenA extends BaseActivity{
	/**
	 * Left pane: one row per letter group in list, with the highlighted row set by the index given
	 * to its adapter.
	 */
	@IocView(id = R.id.list_one)
	private MyListView listOne;
	/**
	 * Right pane: the entries of one group, rebuilt by showBrandMessage whenever the highlighted
	 * group changes.
	 */
	@IocView(id = R.id.list_two)
	private MyListView listTwo;
	//内容主页面
	@IocView(id = R.id.scroll_main)
	private LinearLayout LinnearLayout_main;
	// 无数据布局
	@IocView(id = R.id.lv_fail)
	private LinearLayout layout_fail;
	/**
	 * Letter groups parsed from the last response, each carrying its entries in getData(); it is
	 * cleared before every request and replaced on success.
	 */
	List<PublishListLetter> list;
	/**
	 * Index of the group last tapped in the left list, or of the group first shown in series mode;
	 * in brand mode it stays 0 until a tap.
	 */
	private  int position_lift=0;
	/**
	 * Series id passed in by the caller, used in series mode to find the group to open first.
	 */
	private String typeID;
	/**0代表为选择品牌，1代表为选择车系**/
	private int selectType=0;
	/**选中的品牌ID（根据点击为车型的状况，启动车型页面后选择的品牌的ID）**/
	private String selectBrandId="";
	/**最后选中的品牌ID**/
	private String lastSelectBrand="";
	
	ActivityDialog loadingDialog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_screen_main);
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/** 初始化 */
	private void init() {
		initTitle();
		loadingDialog=Loading.transparentLoadingDialog(NewScreenA.this);
		list=new ArrayList<PublishListLetter>();
		Intent intent=getIntent();
		// Missing extras leave selectType 0 and the three strings null, so a caller that passes
		// nothing gets brand mode.
		selectType=intent.getIntExtra("selectType", 0);
		selectBrandId=intent.getStringExtra("BrandId");
		lastSelectBrand=intent.getStringExtra("lastSelectBrand");
		typeID=intent.getStringExtra("typeID");
		if(selectType==0){ 	//品牌		
			my_title.setText("选择品牌");
			getData();
		}else if(selectType==1){ 	//车系
			my_title.setText("选择车系");
			getData2();
		}
		
		setListener();
	}
	
	/** 点击事件 */
	private void setListener() {
		listOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// The left adapter is rebuilt with the tapped index so the highlight moves to
					// that row.
					NewScreenD dr=new NewScreenD(NewScreenA.this, list, arg2, 0, null);
					listOne.setAdapter(dr);
					showBrandMessage(arg2, 1, list);
					position_lift=arg2;
					// After this the right-pane handler reads the group from position_lift instead
					// of looking up the group that holds lastSelectBrand.
					lastSelectBrand="";//清空上一次的历史数据
				} catch (Exception e) {
					
				}
			}
		});
		listTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// The branch follows whether a brand id was passed, not selectType; an empty
					// string or the literal "null" counts as no brand and selects the brand-mode
					// keys.
					if(selectBrandId!=null&&!"".equals(selectBrandId)&&!"null".equals(selectBrandId)){ //车系目录的处理
						Intent data = new Intent();
						data.putExtra("seriesId",list.get(position_lift).getData().get(arg2).getId());
						data.putExtra("seriesIdName",list.get(position_lift).getData().get(arg2).getName());
						NewScreenA.this.setResult(RESULT_OK, data);
						ActivityManager.finishCurrent();
					}else{ //品牌目录的处理
						// With no previous brand, the group is the one last tapped, or group 0 if
						// nothing was tapped.
						if(StringUtil.isEmpty(lastSelectBrand)){ //没有历史数据（就简单的点击品牌进行车系选择）
							Intent data = new Intent();
							data.putExtra("id",list.get(position_lift).getData().get(arg2).getId());
							data.putExtra("Name",list.get(position_lift).getData().get(arg2).getName());
							NewScreenA.this.setResult(RESULT_OK, data);
							ActivityManager.finishCurrent();
						}else{  //有历史数据（就把用户上一次选中的车系返回（此时为没有选择车系）点击返回的时候，页面会返回最后一次点击的品牌下的车系）
							Intent data = new Intent();
							// Until the user taps a group, the right pane shows the group that
							// holds lastSelectBrand, so the result is read from that same group to
							// match the tapped row.
							data.putExtra("id",list.get(getSelectID(lastSelectBrand)).getData().get(arg2).getId());
							data.putExtra("Name",list.get(getSelectID(lastSelectBrand)).getData().get(arg2).getName());
							NewScreenA.this.setResult(RESULT_OK, data);
							ActivityManager.finishCurrent();
						}
					}	
				} catch (Exception e) {
					
				}
			}
		});
		layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying reruns the request for the current mode, which clears list again before
				// loading.
				NBSEventTrace.onClickEvent(v);
				if(selectType==0){ 	//品牌		
					getData();
				}else if(selectType==1){ 	//车系
					getData2();
				}
			}
		});
	}
	
	
	/** 获得品牌列表数据 **/
	private void getData() {
		// Clearing first means a click while the request is pending finds an empty list and ends
		// in the caught exception.
		list.clear();
		loadingDialog.show();	
		RequestParams params=new RequestParams();
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "List/CarModelHasHot?", ParamsUtil.getParams(params),
				new BaseCallback() { 
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject =NBSJSONObjectInstrumentation.init(content);
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							list = JSON.parseArray(!(jsonArray instanceof JSONArray)?jsonArray.toString():NBSJSONArrayInstrumentation.toString(jsonArray), PublishListLetter.class);
							if(list.size()!=0&&list!=null){
								if(LinnearLayout_main.getVisibility()==View.GONE){
									LinnearLayout_main.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								//对品牌数据进行组织处理
								NewScreenD dr=new NewScreenD(NewScreenA.this, list, getSelectID(lastSelectBrand), 0, null);
								listOne.setAdapter(dr); //品牌目录加载
								listOne.setSelection(getSelectID(lastSelectBrand));									
								showBrandMessage(getSelectID(lastSelectBrand), 1, list);//品牌下车系信息加载	
								loadingDialog.dismiss();
							}else{
								// An empty list is shown as the failure layout, the same as a
								// parse error or network failure.
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							}	
						} catch (Exception e) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}			
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadingDialog.dismiss();
						layout_fail.setVisibility(View.VISIBLE);
						LinnearLayout_main.setVisibility(View.GONE);
					}
				}));
	}
	
	/** 获得车系列表数据 **/
	private void getData2() {
		list.clear();
		loadingDialog.show();	
		RequestParams params=new RequestParams();
		// The toast only warns; the request is still sent with the empty id.
		if("".equals(selectBrandId)){
			ToastUtil.showBottomtoast(NewScreenA.this, "品牌获取有误，请重新选择品牌");
		}
		params.put("id", selectBrandId);
		// This request carries the logged-in user's token and uid, read from the application's
		// user object.
		params.put("user_token", BJApplication.getInstance().mUser.getUser_token());
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "List/CarSeries?", params,
				new BaseCallback() { 
					@Override
					public void onSuccess(String content) {	
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							// The new list is replaced again on the next line by the parsed
							// result.
							list = new ArrayList<PublishListLetter>();
							list = JSON.parseArray(!(jsonArray instanceof JSONArray)?jsonArray.toString():NBSJSONArrayInstrumentation.toString(jsonArray), PublishListLetter.class);
							if(list.size()!=0&&list!=null){
								if(LinnearLayout_main.getVisibility()==View.GONE){
									LinnearLayout_main.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								NewScreenD dr=new NewScreenD(NewScreenA.this, list, getSelectID(typeID), 0, null);
								listOne.setAdapter(dr);//车系目录
								showBrandMessage(getSelectID(typeID), 1, list);//车系下的之车型信息
								// position_lift is set here, unlike brand mode, so right-pane taps
								// read the group opened for typeID without the user tapping the
								// left pane.
								position_lift=getSelectID(typeID);
								loadingDialog.dismiss();
							}else{
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}				
					}

					@Override
					public void onFailure(Throwable error, String content) {
						layout_fail.setVisibility(View.VISIBLE);
						LinnearLayout_main.setVisibility(View.GONE);
						loadingDialog.dismiss();
					}
				}));
	}
	
	
	/**品牌下车系信息显示**/	
	private void showBrandMessage( int position, int type, List<PublishListLetter> list){
		// The same list and position are passed as type 1, so the right adapter reads the entries
		// of list.get(position).
		NewScreenD dr=new NewScreenD(NewScreenA.this, list, position, type, list.get(position).getData());
		listTwo.setAdapter(dr);
	}
	/**给出初始化时 左侧listveiw 需要选中的品牌索引**/
	private int getSelectID(String id) {
		// getSelectID returns the index of the last group with an entry whose id equals id,
		// because break leaves only the inner loop; with no match it returns 0.
		int a=0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getData().size(); j++) {
				if(list.get(i).getData().get(j).getId().equals(id)){
					a=i;
					break;
				}
			}
		}
		return a;
	}
	
	
}
