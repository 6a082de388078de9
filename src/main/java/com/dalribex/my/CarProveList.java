/*
 * Shows the member's vehicle-ownership proofs in a list and lets them open an existing proof or
 * start a new one in CarProve. onCreate binds the adapter to the shared carProveLists, then calls
 * getDatas, which fetches the list with signed parameters from MemberVerify/MemberCarList and
 * hands the parsed result to the adapter. The server's is_max flag sets isCanAdd, which gates the
 * add button. Every return from CarProve, whatever its request or result code, calls getDatas
 * again so the list reflects changes.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.CarProveM;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarProveList extends BaseActivity {
	/**
	 * The adapter starts on the same list object as carProveLists; after each fetch both are
	 * pointed at the newly parsed list through setList, so positions in the click listener match
	 * the rows shown.
	 */
	private CarProveListD adapter;
	@IocView(id = R.id.car_prove_list)
	private MyListView car_prove_list;
	@IocView(id = R.id.addAuth)
	private RelativeLayout addAuth;

	private List<CarProveM> carProveLists = new ArrayList<CarProveM>();
	/**
	 * Starts true so adding works before the first response; only getDatas changes it, from the
	 * is_max flag.
	 */
	private boolean isCanAdd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_prove_list_activity);
		initView();
		getDatas();
	}

	private void initView() {
		initTitle();
		my_title.setText("名下车辆证明");
		adapter = new CarProveListD(context, carProveLists);
		car_prove_list.setAdapter(adapter);
		addAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCanAdd) {
					Intent intent = new Intent();
					// A verify_status of -1 with no cert_id opens CarProve for a new proof;
					// existing rows pass their own cert_id and status instead.
					intent.putExtra("verify_status", -1);
					intent.setClass(context, CarProve.class);
					// Both launches use request code 3034, but onActivityResult does not check it
					// and reloads for any return.
					startActivityForResult(intent, 3034);
				} else {
					ToastUtil.showBottomtoast(context, "最多上传10个证明！");
				}

			}
		});
		car_prove_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose verify status equals 2 do not open; all other statuses open CarProve
				// with that status.
				if (Integer.valueOf(carProveLists.get(position)
						.getVerify_status()) != 2) {
					Intent intent = new Intent();
					intent.putExtra("cert_id", carProveLists.get(position)
							.getCert_id());
					intent.putExtra("verify_status",
							Integer.valueOf(carProveLists.get(position)
									.getVerify_status()));
					intent.setClass(context, CarProve.class);
					startActivityForResult(intent, 3034);

				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getDatas() {
		// The request is attached to the dialog through setRequest; the dialog is dismissed in the
		// finally block after a parsed response or in onFailure.
		loadDialog.show();
		RequestParams params = new RequestParams();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberVerify/MemberCarList?",
				ParamsUtil.getSignParams("get", params),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								CarProveList.this)) {
							try {
								JSONObject demoJson = new JSONObject(content);
								ParamsUtil
										.Sysout("网络数据：" + demoJson);
								// A status above 0 counts as success; otherwise the server's info
								// text is shown and the current list is kept.
								if (demoJson.getInt("status") > 0) {
									JSONObject json = demoJson
											.getJSONObject("data");
									JSONArray array = json
											.getJSONArray("list");
									// carProveLists is reassigned before setList so the item click
									// listener and the adapter read the same rows.
									carProveLists = JSON.parseArray(
											array.toString(), CarProveM.class);
									adapter.setList(carProveLists);
									int isCanBuy = demoJson.getInt("is_max");
									// is_max equal to 1 disables adding; any other value,
									// including 0, re-enables it.
									if (1 == isCanBuy) {
										isCanAdd = false;
									} else {
										isCanAdd = true;
									}
								} else {
									ToastUtil.showBottomtoast(CarProveList.this,
											demoJson.getString("info"));
								}
							} catch (Exception e) {
								// Any exception, such as a missing data or list key or a parse
								// failure, ends in a generic toast and leaves the previous rows
								// shown.
								ToastUtil.showBottomtoast(CarProveList.this,
										"解析错误");
							} finally {
								loadDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CarProveList.this,
								"网络不好，上传失败，请检查网络");
					}

				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after every return from CarProve, including a cancelled one.
		getDatas();
	}

	@Override
	public void goBack() {
		// Returns RESULT_OK with an empty intent to the caller and closes through ActivityManager
		// with a left-to-right slide.
		basedialog = null;
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		ActivityManager.finishCurrent();
		overridePendingTransition(R.anim.c_left_to_right_in,
				R.anim.c_left_to_right_out);
	}

}
