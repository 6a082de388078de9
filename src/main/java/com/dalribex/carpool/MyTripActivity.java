package com.dalribex.carpool;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalribex.AbstractBaseActivity;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.model.MyTripListModel;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My carpool trips (RenterOrderCarPool/MyTripList), a row each: the route, then the time and the
 * price. A tap opens the trip's detail for the role the user has in it (2: owner).
 */
public class MyTripActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener {

	private ListView mytripList;

	private List<MyTripListModel.MyList> trips = new ArrayList<MyTripListModel.MyList>();

	@Override
	public int bindLayout() {
		return R.layout.activity_my_trip;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("我的行程");
		title_back.setOnClickListener(new BackClickListener(this));
		mytripList = (ListView) view.findViewById(R.id.mytripList);
		mytripList.setOnItemClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context mContext) {
		getMyTripList();
	}

	@Override
	public void destroy(Context mContext) {

	}

	private void getMyTripList() {
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "RenterOrderCarPool/MyTripList?",
				ParamsUtil.getSignParams("get", new RequestParams()), new TripListCallback()));
	}

	/**
	 * Shows the trips of the MyTripList answer, or the server's message.
	 */
	private class TripListCallback extends BaseCallback {
		@Override
		public void onSuccess(String content) {
			loadDialog.dismiss();
			if (ParamsUtil.isLoginByOtherActivityFinish(content, MyTripActivity.this)) {
				return;
			}
			MyTripListModel model = (MyTripListModel) Json2Util.parserJson2Object(content,
					MyTripListModel.class);
			if (model != null && "1".equals(model.status)) {
				trips = model.list;
				showTrips();
			} else {
				ToastUtil.showBottomtoast(MyTripActivity.this, model == null ? "解析错误" : model.info);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			loadDialog.dismiss();
			ToastUtil.showBottomtoast(MyTripActivity.this, "宝亲!您的网络不给力哦");
		}
	}

	private void showTrips() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (MyTripListModel.MyList trip : trips) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("route", trip.begin_address + " → " + trip.end_address);
			row.put("time", trip.begin_time + "  ¥" + trip.price);
			rows.add(row);
		}
		mytripList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "route", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyTripListModel.MyList trip = trips.get(position);
		Intent intent = new Intent(this, "2".equals(trip.user_role) ? OwnerCarPoolDetailActivity.class
				: RenterCarPoolDetailActivity.class);
		intent.putExtra("order_id", trip.order_id);
		startActivity(intent);
	}

	/**
	 * Click handler that returns from MyTripActivity through its goBack method.
	 */
	static class BackClickListener implements View.OnClickListener {
		final MyTripActivity activity;

		BackClickListener(MyTripActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			this.activity.goBack();
		}
	}
}
