/*
 * Shows a brand picker with a header grid of brands, an alphabetized brand list, a side letter bar
 * for jumping within the list, and a search box that filters it. initView wires the views and
 * listeners, then calls GetSelectModel. Its success callback fills mSortListMy from groups whose
 * name starts with a Latin letter and mGridData from the other groups, sorts the list with
 * PinyinComparator, and creates adapter. filterData and the side-bar listener both return early
 * while adapter is null, so they do nothing before data arrives. Tapping a list row opens
 * BrandListActivity with the chosen Brand as the "BrandObj" extra.
 */
package com.dalribex.activity.drivetest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.BrandGridAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.Brand;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.sortlistview.BrandSideBar;
import com.dalribex.view.sortlistview.BrandSortAdapter;
import com.dalribex.view.sortlistview.CharacterParser;
import com.dalribex.view.sortlistview.PinyinComparator;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择品牌
 *
 */
@NBSInstrumented
public class BrandAllListActivity extends AbstractBaseActivity implements View.OnClickListener, TraceFieldInterface {
	
	@IocView(id=R.id.searchEdt)
	private EditText searchEdt;
	
	//品牌底部选择LV
	private ListView mListView;
	//品牌头部GV
	private GridView brandGrid;
	
	/**
	 * Inflated header that holds brandGrid; it is attached to mListView after the data loads and
	 * again whenever the search text becomes empty, and it is removed while a non-empty query is
	 * active.
	 */
	private View listHeader;
	
	private BrandGridAdapter mGridAdapter;
	/**
	 * Brands for the header grid, taken from response groups whose name does not start with an
	 * ASCII letter; it is cleared at each such group, so after parsing it holds the brands of the
	 * last such group.
	 */
	private List<Brand> mGridData = new ArrayList<Brand>();
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	
	/**
	 * Stays null until the first successful response with a non-empty body; filterData and the
	 * side-bar listener treat null as "not loaded yet".
	 */
	private BrandSortAdapter adapter;
	private BrandSideBar sideBar;
	/**
	 * Letter overlay shown by sideBar while a letter is being touched.
	 */
	private TextView dialog;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	//待排序数据
	private List<Brand> mSortListMy = new ArrayList<Brand>();
	
	@Override
	public int bindLayout() {
		return R.layout.activity_drivetest_brand_alllist;
	}

	/**
	 * Sets up listeners and the empty view first and sends the request last, so the response
	 * callback finds mListView, brandGrid and listHeader already assigned.
	 */
	@Override
	public void initView(View view) {
		findViewById(R.id.my_new_fanhui).setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (BrandSideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new BrandSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				// getPositionForSection takes the touched letter's char; -1 means no brand carries
				// that letter, and the list then stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
		
		mListView = (ListView) findViewById(R.id.country_lvcountry);
		
		// Inflated without a parent because it is attached later through addHeaderView rather than
		// placed in the layout.
		listHeader = LayoutInflater.from(this).inflate(R.layout.layout_list_header_brand, null);
		brandGrid = (GridView) listHeader.findViewById(R.id.brandGrid);
		
		
		//empty_view
		TextView emptyView = new TextView(context);
		// Full width and 100dp tall, with the height converted to pixels by ViewUtil.dip2px.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int)ViewUtil.dip2px(context, 100.0f)));
		emptyView.setText("暂无品牌");
		emptyView.setTextColor(Color.parseColor("#A7A7A7"));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(emptyView);  
		// The empty view has to sit in the list's parent so setEmptyView can show it in place of
		// the list when the adapter is null or has no rows.
		mListView.setEmptyView(emptyView);
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				try {
					// The adapter index is the list position minus the attached header count. A tap
					// on the header itself gives -1, and the adapter lookup is expected to throw,
					// which falls back to the raw position.
					startActivity(new Intent(context, BrandListActivity.class).putExtra("BrandObj",
							(Brand)adapter.getItem(position-mListView.getHeaderViewsCount())));
				} catch (Exception e) {
					startActivity(new Intent(context, BrandListActivity.class).putExtra("BrandObj",
							(Brand)adapter.getItem(position)));
				}
				
				// Slide-in transition used on each forward navigation in this screen.
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		//根据输入框输入值的改变来过滤搜索
		searchEdt.addTextChangedListener(new TextWatcher() {
			// Filtering runs synchronously on every text change; the other two watcher callbacks
			// need no work.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Typing before this request returns has no effect, and the typed text is not reapplied
		// once the data arrives.
		GetSelectModel();
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		if (adapter == null) {
			return;
		}
		List<Brand> filterDateList = new ArrayList<Brand>();

		/** 空的时候，还原数据 */
		if(TextUtils.isEmpty(filterStr)){
			// Empty text restores the header and the full list; filterDateList then refers to
			// mSortListMy itself, so the sort below reorders the source list in place.
			mListView.addHeaderView(listHeader);
			filterDateList = mSortListMy;
		}else{
			// A non-empty query hides the header grid and keeps brands whose name contains the
			// text (case-sensitive) or whose pinyin from characterParser starts with it; for
			// example, "Au" keeps "Audi" through the substring test.
			mListView.removeHeaderView(listHeader);
			filterDateList.clear();
			for(Brand sortModel : mSortListMy){
				String name = sortModel.getName();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter swaps its rows to the filtered list rather than being recreated.
		adapter.updateListView(filterDateList);
	}
	/**
	 * The lifecycle hooks below are left empty; the request is sent from initView instead.
	 */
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
	 * Posts an empty signed parameter set to DriveTest/GetSelectModel while the loading dialog is
	 * shown; the body is expected to be a JSON array of groups, each with a "name" and a "data"
	 * array of brands.
	 */
	private void GetSelectModel(){
		RequestParams params = new RequestParams();

		String url = Constants.INTER + "DriveTest/GetSelectModel?";
		loadDialog.show();
		loadDialog.setRequest(AppContext.getInstance()
				.getRequestManager()
				.post(context, url, ParamsUtil.getSignParams("post", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								// An empty body skips parsing and adapter setup, leaving adapter
								// null so search and the side bar do nothing; the dialog is still
								// dismissed below.
								if (!StringUtil.isEmpty(content)) {
									try {
										JSONArray jsonAry = NBSJSONArrayInstrumentation.init(content);
										if(jsonAry!=null && jsonAry.length()>0){
											// The previous list is cleared only when the new array
											// has entries.
											mSortListMy.clear();
											for (int i = 0; i < jsonAry.length(); i++) {
												JSONObject object = (JSONObject) jsonAry.get(i);
												String name = object.optString("name");
												// The sort letter comes from the group name, not the
												// brand's own name, so every brand in a group shares
												// it; a first pinyin character outside A-Z becomes
												// "#".
												if(check(name)){
													JSONArray jsonAryIn = object.optJSONArray("data");
													if(jsonAryIn!=null && jsonAryIn.length()>0){
														for (int j = 0; j < jsonAryIn.length(); j++) {
															Brand sortModel = new Brand();
															String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase(Locale.getDefault());
															if(sortString.matches("[A-Z]")){
																sortModel.setSortLetters(sortString.toUpperCase(Locale.getDefault()));
															}else{
																sortModel.setSortLetters("#");
															}
															JSONObject obj = (JSONObject) jsonAryIn.get(j);
															sortModel.setName(obj.optString("name"));
															sortModel.setBrand_id(obj.optString("id"));
															// List brands read their image from "pic_url",
															// whereas grid brands below read "picture_url".
															sortModel.setImgUrl(obj.optString("pic_url"));
															mSortListMy.add(sortModel);
														}
													}
												}else{
													mGridData.clear();
													JSONArray jsonAryIn = object.optJSONArray("data");
													if(jsonAryIn!=null && jsonAryIn.length()>0){
														for (int j = 0; j < jsonAryIn.length(); j++) {
															Brand sortModel = new Brand();
															JSONObject obj = (JSONObject) jsonAryIn.get(j);
															sortModel.setName(obj.optString("name"));
															sortModel.setBrand_id(obj.optString("id"));
															sortModel.setImgUrl(obj.optString("picture_url"));
															mGridData.add(sortModel);
														}
													}
												}
											}
										}
									} catch (JSONException e) {
										// A parse error stops reading partway through the array,
										// but the adapters below are still built from whatever had
										// been collected.
										e.printStackTrace();
									}
									mGridAdapter = new BrandGridAdapter(context, mGridData);
									brandGrid.setAdapter(mGridAdapter);
									// The header is added before setAdapter, which older Android
									// versions require for header views.
									mListView.addHeaderView(listHeader);
									//根据a-z进行排序源数据
									Collections.sort(mSortListMy, pinyinComparator);
									adapter = new BrandSortAdapter(context, mSortListMy);
									mListView.setAdapter(adapter);
								}
								loadDialog.dismiss();
							}
							@Override
							public void onFailure(Throwable e, String data) {
								loadDialog.dismiss();
								ToastUtil.showBottomtoast(context,"宝亲!您的网络不给力哦");
							}
						}));
	}
	
	 /**
	  * Returns true when the first character is an ASCII letter, such as "A" or "z";
	  * GetSelectModel uses it to route each group to the list or the grid.
	  */
	 public boolean check(String str) {
	        char c = str.charAt(0);
	        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
	            return true;
	        return false;
	    }
	/**
	 * Only the back button is handled here; it closes the picker.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.my_new_fanhui:
			finish();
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
