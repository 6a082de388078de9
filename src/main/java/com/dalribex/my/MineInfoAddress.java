/*
 * Lets the user pick an address by drilling through three server lists: provinces, then the cities
 * of the chosen province, then the zones of the chosen city, with type holding the current level.
 * getData loads the list for that level into provices and a fresh PriviceClassAdapter, and a click
 * records the chosen id and raises type before reloading. In the normal flow a zone click posts
 * the city and zone to the server and closes with RESULT_OK. When started with the fromTixian
 * extra, the walk stops at the city and returns the province and city ids and names with result
 * code 30. Back steps one level up and closes the screen only from the province list.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineInfoAddress extends BaseActivity {

	@IocView(id = R.id.c_head_title)
	private TextView c_head_title;

	@IocView(id = R.id.myinfo_address_list)
	private ListView lvData;
	@IocView(click = "doClick", id = R.id.myinfo_address_back)
	private Button btnBack;

	@IocView(click = "doClick", id = R.id.myinfo_address_reget)
	private LinearLayout linReget;
	/**
	 * 1,省;2,市;3,区（县）
	 */
	private byte type = 1;
	/**
	 * Ids picked at the province and city levels, -1 until picked. Stepping back does not reset
	 * them, so reloading a level reuses the id picked one level up.
	 */
	private int provinceId = -1;
	private int cityId = -1;
	/**
	 * Replaced on every getData call. post shows and dismisses whichever dialog getData created
	 * last, so getData must run first, which onCreate ensures.
	 */
	private ActivityDialog dialogLoading;

	/**
	 * Entries of the list now shown. Click positions index into it because the adapter is built on
	 * this same list.
	 */
	private List<ProviceClass> provices;
	/**
	 * Set from the fromTixian intent extra; it selects the shorter province-to-city walk that also
	 * returns names.
	 */
	private boolean isfromTixian = false;
	private String cityName = "";
	private String provinceName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_address);
		init();
		// type starts at 1, so this first load fetches the provinces.
		getData();
	}

	private void init() {
		isfromTixian = getIntent().getBooleanExtra("fromTixian", false);
		if (!isfromTixian) {
			c_head_title.setText("目前住址");
		} else {
			c_head_title.setText("账户归属");
		}

		provices = new ArrayList<ProviceClass>();

		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!isfromTixian){
					// Each level stores the picked id and raises type, so the next getData fetches
					// the children of that pick. For example, picking a province with id 5 at type
					// 1 sets provinceId to 5 and type to 2, then loads List/AreaCity with id 5.
					if (type == 1) {
						provinceId = provices.get(position).getId();
						type++;
						getData();
					} else if (type == 2) {
						cityId = provices.get(position).getId();
						type++;
						getData();
					} else if (type == 3) {
						post(position);
					}					
				}else{
					if (type == 1) {
						provinceId = provices.get(position).getId();
						provinceName = provices.get(position).getName();
						type++;
						getData();
					} else if (type == 2) {
						cityId = provices.get(position).getId();
						cityName = provices.get(position).getName();
						//父activity里面接收的值provinceId,provinceName,cityId,cityName
						Intent intent = new Intent();
						intent.putExtra("provinceId", provinceId);
						intent.putExtra("provinceName", provinceName);
						intent.putExtra("cityId", cityId);
						intent.putExtra("cityName", cityName);
						// The caller receives result code 30 with these four extras. No zone list
						// is fetched in this mode, and type stays at 2.
						MineInfoAddress.this.setResult(30, intent);
						ActivityManager.finishCurrent();						
					}
				}

			}

			
		});
	}
	/**
	 * Sends the city and the clicked zone as the member address using signed parameters. Status
	 * "1" shows the server info, returns RESULT_OK and closes the screen. Any other status only
	 * shows the info and leaves the zone list open for another pick.
	 */
	private void post(final int position){
		dialogLoading.show();
		String url = Constants.INTER + "MemberUser/PerfectMemberInfo?";
		RequestParams params = new RequestParams();
		params.put("type", "address");
		params.put("cityId", "" + cityId);
		params.put("zoneId", "" + provices.get(position).getId());
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().post(
				this, url, ParamsUtil.getSignParams("post", params),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						dialogLoading.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
							String info = jsonObject.getString("info");
							if ("1".equals(jsonObject.getString("status"))) {
								ToastUtil.showBottomtoast(MineInfoAddress.this,
										info);
								MineInfoAddress.this.setResult(RESULT_OK);
								ActivityManager.finishCurrent();

							} else {
								ToastUtil.showBottomtoast(MineInfoAddress.this,
										info);
							}

						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialogLoading.dismiss();
						ToastUtil.showBottomtoast(MineInfoAddress.this,"提交失败");
					}

				}));
	}
	/**
	 * Builds the request for the current level: no id for provinces, provinceId for cities, cityId
	 * for zones. Status "1" swaps in the parsed list and a new adapter and hides the reload row.
	 * Another status, a parse error or a failed request shows the reload row instead and leaves
	 * the old list on screen.
	 */
	private void getData() {
		dialogLoading = Loading.transparentLoadingDialog(this);
		dialogLoading.show();

		String url = "";
		RequestParams req = new RequestParams();
		if (type == 1) {
			url = Constants.INTER + "List/AreaProvince?";
		} else if (type == 2) {
			req.put("id", "" + provinceId);
			url = Constants.INTER + "List/AreaCity?";
		} else if (type == 3) {
			req.put("id", "" + cityId);
			url = Constants.INTER + "List/AreaZone?";

		}
		dialogLoading.setRequest(BJApplication.getHttpClientProcessor().get(this,
				url, ParamsUtil.getParams(req), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						dialogLoading.dismiss();
						try {
							JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);

							if ("1".equals(jsonObject.getString("status"))) {
								// Clearing empties the list the old adapter holds before the field
								// is pointed at the parsed list.
								provices.clear();
								provices = JSON.parseArray(
												jsonObject.getString("list"),
												ProviceClass.class);
								PriviceClassAdapter priviceClassAdapter = new PriviceClassAdapter(
										MineInfoAddress.this,
										provices);
								lvData.setAdapter(priviceClassAdapter);
								if (linReget.getVisibility() == View.VISIBLE) {
									linReget.setVisibility(View.GONE);
								}
							} else {
								linReget.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							linReget.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialogLoading.dismiss();
						linReget.setVisibility(View.VISIBLE);// 没数据显示再次加载

					}
				}));
	}

	/**
	 * The back button mirrors onBackPressed. The reload row hides itself and retries the current
	 * level with type unchanged.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.myinfo_address_back:
			if (type == 1) {
				ActivityManager.finishCurrent();
			} else {
				type--;
				getData();
			}
			break;
		case R.id.myinfo_address_reget:
			linReget.setVisibility(View.GONE);
			getData();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// At zone level, back sets type to 2 and reloads the cities of the stored provinceId. At
		// province level it closes the screen.
		if (type == 1) {
			ActivityManager.finishCurrent();
		} else {
			type--;
			getData();
		}
	}

	/**
	 * Shows one text row per area, using the entry's toString. getItem and getItemId return fixed
	 * placeholders, so click handling relies on positions into provices.
	 */
	private class PriviceClassAdapter extends BaseAdapter {
		Context context;
		private List<ProviceClass> list;

		public PriviceClassAdapter(Context context, List<ProviceClass> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// A holder is tagged only on inflation. Reused views already carry the holder read
			// just below.
			if (convertView == null) {
				v = LayoutInflater.from(context).inflate(
						R.layout.provice_class_item, null);
				MyHoder myHoder = new MyHoder();

				myHoder.tv = (TextView) v.findViewById(R.id.tv01);

				v.setTag(myHoder);
			} else {

				v = convertView;
			}
			MyHoder myHoder = (MyHoder) v.getTag();
			myHoder.tv.setText(list.get(position).toString());
			return v;
		}

		class MyHoder {
			TextView tv;
		}

	}
}
