/*
 * Shows the processing history of one withdrawal, identified by the cashId Intent extra. initView
 * starts the MemberFinancial/ExtractionCashOpLog request, then binds RentStatusDataList to the
 * list through the adapter. On success each entry is parsed into a RentStatusData, appended to
 * that shared list, and the adapter is told to redraw.
 */
package com.dalribex.my;

import com.dalribex.adapter.RentStatusAdapter;

import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.ListView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.RentStatusData;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentStatusA extends BaseActivity{
	@IocView(id = R.id.recordListView,click="initClick")
	ListView recordListView;
	private RentStatusAdapter RentStatusD;
	private List<RentStatusData> RentStatusDataList = new ArrayList<RentStatusData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rent_status_main);
		initTitle();
		initView();
	}

	private void initView() {
		getDataStr();

		my_title.setText("提现记录详情");
		RentStatusD = new RentStatusAdapter(RentStatusA.this, RentStatusDataList);
		recordListView.setAdapter(RentStatusD);
		recordListView.setDividerHeight(0);
		// A disabled ListView ignores touches, so the rows are for display only.
		recordListView.setEnabled(false);


	}

	private RequestParams requestParams;
	private void getDataStr() {
		loadDialog.show();
		requestParams = new RequestParams();
		requestParams.put("cashId", getIntent().getStringExtra("cashId"));
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberFinancial/ExtractionCashOpLog?",
				ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						// The loader is dismissed first in both callbacks, so it closes even when
						// the login check returns early.
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content,RentStatusA.this)) {
							return;
						}

						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status")==1) {

								String listDate = json.getString("list");
								JSONArray listArray = new JSONArray(listDate);
								// Rows are appended and never cleared. A missing key or wrong type
								// ends the loop, keeps the rows already added, skips
								// notifyDataSetChanged and shows the parse-error toast.
								for (int i = 0; i < listArray.length(); i++) {
									JSONObject jsonobj = listArray.getJSONObject(i);
									RentStatusData RentStatusD = new RentStatusData();
									RentStatusD.setTitle(jsonobj.getString("title"));
									RentStatusD.setTime(jsonobj.getString("time"));
									RentStatusD.setStatuse(jsonobj.getInt("status"));
									RentStatusD.setRemark(jsonobj.getString("remark"));

									RentStatusDataList.add(RentStatusD);
								}
								// The loop's local RentStatusD is out of scope here, so this name
								// refers to the adapter field.
								RentStatusD.notifyDataSetChanged();
							}else {
								ToastUtil.showBottomtoast(RentStatusA.this, json.getString("info"));
							}

						} catch (Exception e) {
							ToastUtil.showBottomtoast(RentStatusA.this,"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(RentStatusA.this, "宝亲!您的网络不给力哦");
					}
				}));


	}
}
