/*
 * Shows the discount-day activities of one rental as a list. A caller builds the launch intent
 * with getInstance, passing the rental id and the normal day price. doBusiness reads both extras
 * and then calls doConnect. doConnect fetches the list with a signed GET and, when the reply
 * status is 1, fills the description text and installs a new DiscountDayListAdapter. The adapter
 * calls doConnect again after toggling an item, and onNewIntent calls it when the activity gets a
 * new rental id, so those changes are reloaded from the server.
 */
package com.dalribex.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Discount;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountDayListActivity extends AbstractBaseActivity {

	@IocView(id = R.id.discount_day_listView)
	private ListView listView;
	private ActivityDialog loadingDialog;

	/**
	 * Replaced by a new instance on every successful load, so the view never holds stale rows from
	 * an earlier fetch.
	 */
	private DiscountDayListAdapter adapter;
	private String rentId;
	private int dayPrice;// 原价
	@IocView(id = R.id.discount_day_desc)
	private TextView tv_desc;

	public static Intent getInstance(Context context, String rentId, int dayPrice) {
		Intent intent = new Intent(context, DiscountDayListActivity.class);
		intent.putExtra("rentId", rentId);
		intent.putExtra("dayPrice", dayPrice);
		return intent;
	}

	@Override
	public int bindLayout() {
		return R.layout.discount_day_activity_list;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("优惠日活动列表");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("添加");
		my_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the set screen with this rental and its day price so a new activity can be
				// added.
				startActivity(DiscountDaySetActivity.getInstance(DiscountDayListActivity.this, rentId,
						dayPrice));
			}
		});
	}

	@Override
	public void doBusiness(Context mContext) {
		// Must exist before doConnect runs, because doConnect hands its request to this dialog.
		loadingDialog = Loading.transparentLoadingDialog(this);
		rentId = getIntent().getStringExtra("rentId");
		// Defaults to 0 when the extra is absent; the value is passed on to both the set screen
		// and the adapter.
		dayPrice = getIntent().getIntExtra("dayPrice", 0);
		doConnect(mContext);
	}

	@Override
	public void doConnect(final Context mContext) {

		RequestParams params = new RequestParams();
		params.put("rentId", rentId);

		// Signs the rentId parameter for a GET and ties the request to the loading dialog.
		loadingDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(mContext, Constants.INTER + "PublishCar/RentActivityList?",
						ParamsUtil.getSignParams("get", params), new BaseCallback() {

							@Override
							public void onSuccess(String response) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(response);
									// Any status other than 1 leaves the current description and
									// list as they were.
									if (jsonObject.optInt("status") == 1) {
										tv_desc.setText(jsonObject.optString("desc"));
										Gson gson = new Gson();
										// The anonymous TypeToken subclass keeps the generic
										// List<Discount> type, which erasure would otherwise lose,
										// so Gson builds Discount objects.
										Type type = new TypeToken<List<Discount>>() {
										}.getType();
										List<Discount> list = gson.fromJson(jsonObject.optJSONArray("list")
												.toString(), type);
										adapter = new DiscountDayListAdapter(DiscountDayListActivity.this,
												list, dayPrice);
										listView.setAdapter(adapter);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								error.printStackTrace();
							}
						}));

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the rental id is taken from the new intent, and the list is then fetched again for
		// it.
		rentId = intent.getStringExtra("rentId");
		doConnect(DiscountDayListActivity.this);
	}
	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

}
