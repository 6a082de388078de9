/*
 * Shows a picker list of attribute values whose title and behaviour depend on the "position"
 * intent extra. Modes 1 and 2 both list the last ten years after a request to the publish endpoint
 * succeeds, highlighting the registered year saved in the application's global publish parameters.
 * Mode 1 writes the tapped year back into those parameters, while mode 2 returns it to the caller
 * as a "year" extra.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishAttribute;
import com.dalribex.model.PublishListLetter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttributeListA extends BaseActivity {
	@IocView(id = R.id.listView)
	ListView listView;
	List<PublishAttribute> list = new ArrayList<PublishAttribute>();
	List<PublishListLetter> pb = new ArrayList<PublishListLetter>();
	private ActivityDialog loaddialog;
	private int position;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_attribute);
		initTitle();
		// Selects the mode; a missing extra gives 0, which sets no title and loads no list.
		position = getIntent().getIntExtra("position", 0);
		loaddialog = Loading.transparentLoadingDialog(this);
		loaddialog.show();
		switch (position) {
			case 1:
			case 2:
				my_title.setText("注册年份");
				getDate();
				break;
			default:
				break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int itemPosition, long arg3) {
				Intent intent;
				// Mode 1 returns RESULT_OK with no data because the caller reads the year from
				// BJApplication.publishCarParams. Mode 2 sends the year back in the result intent
				// instead.
				switch (position) {
					case 1:

						BJApplication.publishCarParams.setRegisteredYear(list.get(itemPosition).getValue());
						setResult(RESULT_OK);
						ActivityManager.finishCurrent();
						break;

					case 2:
						intent = new Intent();
						intent.putExtra("year", list.get(itemPosition).getValue());
						setResult(RESULT_OK, intent);
						ActivityManager.finishCurrent();

						break;
					default:
						break;

				}
			}
		});

	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void getDate() {
		RequestParams params = new RequestParams();
		// The year list is built inside the success callback, so it appears only after the request
		// returns. On failure the dialog closes and a toast is shown.
		loaddialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Publish/PublishCar?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				try {

					SimpleDateFormat sdf;
					switch (position) {
						case 1:
						case 2:
							// 最近十年的年份列表
							sdf = new SimpleDateFormat("yyyy");
							// For i from 0 to 9, the calendar is moved back i years from now, so
							// the list runs from the current year (i=0) down to nine years earlier
							// (i=9), newest first.
							for (int i = 0; i < 10; i++) {
								PublishAttribute pm = new PublishAttribute();
								Calendar calendar = Calendar.getInstance();
								calendar.add(Calendar.YEAR, -i);
								pm.setValue(sdf.format(calendar.getTime()));
								// Both the id and the value hold the year string, so the adapter's
								// id comparison is really a comparison of years.
								pm.setId(sdf.format(calendar.getTime()));
								list.add(pm);
							}
							// The year chosen earlier, if any, is passed to AttributeD so that its
							// row is highlighted.
							String selectId = BJApplication.publishCarParams.getRegisteredYear();
	
							listView.setAdapter(new AttributeD(getApplicationContext(), list,selectId));
							break;
						default:
							break;

					}
					loaddialog.dismiss();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loaddialog.dismiss();
				ToastUtil.showBottomtoast(AttributeListA.this,"宝亲!您的网络不给力哦");
			}
		}));
	}


}
