/*
 * Shows the rental statements as a list of titles fetched from the server, and opens each
 * statement's URL in a web screen when its row is tapped. `onCreate` sets up the title and then
 * requests "System/statement". Each entry of the response's "urls" array fills two lists at the
 * same index: its URL goes into `list_url` and its title into `mData`. The adapter and the click
 * listener are attached only after that response is parsed.
 */
package com.dalribex.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.UrlIntentDefault;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 租车声明
 * */
public class RentCarStatementActivity extends BaseActivity {
	private SimpleAdapter adapter;
	@IocView(id = R.id.ll_userhelp_main)
	private ListView mListView; // 用户帮助
	/**
	 * Parallel to `mData`: the URL at index i belongs to the row at list position i.
	 */
	private List<String> list_url;
	private ArrayList<Map<String, Object>> mData;

	public boolean isLogin() {
		return false;
	}

	/**
	 * Both lists are created here, so the response callback can append to them without null
	 * checks.
	 */
	public RentCarStatementActivity() {
		list_url = new ArrayList<String>();
		mData = new ArrayList<Map<String, Object>>();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_userhelp);
		initView();
		initMessage();
	}

	/*
	 * 获取后台传回来的租车声明，还有地址
	 */
	private void initMessage() {
		BJApplication
				.getHttpClientProcessor()
				.get(this, Constants.INTER + "System/statement?",
						ParamsUtil.getSignParams("get", new RequestParams()),
						new BaseCallback() {
							public void onFailure(Throwable error, String content) {
								ToastUtil.showBottomtoast(RentCarStatementActivity.this,
										"宝亲!您的网络不给力哦");
							}

							public void onSuccess(String content) {
								try {
									JSONObject json = NBSJSONObjectInstrumentation.init(content);
									// Each element of "urls" is an object that needs both a "url"
									// and a "title" string.
									JSONArray ja = json.getJSONArray("urls");
									Map<String, Object> item;
									for (int i = 0; i < ja.length(); i++) {
										list_url.add(ja.getJSONObject(i)
												.getString("url"));
										// Every row gets the same arrow drawable as its "goto"
										// value. `SimpleAdapter` binds this resource id to the
										// row's image view.
										item = new HashMap();
										item.put("text",
												ja.getJSONObject(i).getString(
														"title"));
										item.put("goto",
												R.drawable.car_detail_arrow);
										mData.add(item);
									}

									// The adapter is built here rather than in `onCreate` because
									// `mData` is complete only at this point.
									initAdapter();

									mListView.setAdapter(adapter);
									// The click listener is attached only once data exists, so a
									// row click can never index an empty `list_url`.
									setListener();

								} catch (Exception e) {
								}
							};
						});
	}

	private void initView() {
		initTitle();
		my_title.setText("租车声明");
		mListView = (ListView) findViewById(R.id.ll_userhelp_main);
	}

	/**
	 * Maps the "text" key to `tv_help_text` and the "goto" key to `iv_help_image`, pairing the key
	 * array with the id array by position.
	 */
	private void initAdapter() {
		adapter = new SimpleAdapter(this, mData,
				R.layout.system_userhelp_list_item, new String[] { "text",
						"goto" }, new int[] { R.id.tv_help_text,
						R.id.iv_help_image });
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the tapped row's URL under the "url" extra, then plays a right-to-left
				// slide transition.
				Intent mIntent = new Intent(RentCarStatementActivity.this,
						UrlIntentDefault.class);
				mIntent.putExtra("url", list_url.get(position));
				startActivity(mIntent);
				overridePendingTransition(R.anim.c_right_to_left_in,
						R.anim.c_right_to_left_out);
			}
		});
	}

}
