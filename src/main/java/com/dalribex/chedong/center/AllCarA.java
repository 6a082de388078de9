package com.dalribex.chedong.center;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.model.CarList;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The owner's cars when there is more than one, a row each (All_carD). A tap opens that car's
 * MineCar. Opened from the box key screen ("isboxplus"), a tap hands the car's rentId back with
 * result code 2 instead.
 */
public class AllCarA extends AbstractBaseActivity implements AdapterView.OnItemClickListener {

	private ListView all_car_list;

	private All_carD adapter;

	private List<CarList> list = new ArrayList<CarList>();

	private boolean isboxplus;

	@Override
	public int bindLayout() {
		return R.layout.chedong_all_car;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("我的车辆");
		isboxplus = getIntent().getBooleanExtra("isboxplus", false);
		all_car_list = (ListView) view.findViewById(R.id.all_car_list);
		adapter = new All_carD(this, list, ImageLoader.getInstance(this));
		all_car_list.setAdapter(adapter);
		all_car_list.setOnItemClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	/**
	 * Loads on every return, so a status changed in MineCar shows in its row.
	 */
	@Override
	public void resume(Context mContext) {
		getData();
	}

	@Override
	public void destroy(Context mContext) {

	}

	private void getData() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberCar/GetMyCarList?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, AllCarA.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") > 0) {
								list.clear();
								list.addAll(JSON.parseArray(json.getJSONObject("data")
										.getJSONArray("list").toString(), CarList.class));
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showBottomtoast(AllCarA.this, json.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(AllCarA.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(AllCarA.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarList car = list.get(position);
		if (isboxplus) {
			Intent data = new Intent();
			data.putExtra("rentId", car.getRent_id());
			setResult(2, data);
			ActivityManager.finishCurrent();
			return;
		}
		Intent intent = new Intent(this, MineCar.class);
		intent.putExtra("rentId", car.getRent_id());
		intent.putExtra("fromReg", getIntent().getBooleanExtra("fromReg", false));
		startActivity(intent);
	}
}
