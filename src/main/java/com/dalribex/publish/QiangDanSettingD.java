/*
 * List adapter for the order-grabbing choices that checks the radio button of the row whose id
 * equals selectId. Tapping a row moves selectId to that row and redraws the list at once. It then
 * posts the choice to the server with the user's uid, login flag and rentId. On a positive status
 * the current activity is closed; otherwise the server's info text or a parse message is shown and
 * the screen stays.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.QiangdanSettingInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单设置adapter
 * 
 */
public class QiangDanSettingD extends BaseAdapter {
	private List<QiangdanSettingInfo> settingInfoList;      
	private Context context;
	private String rentId, selectId;
	/**
	 * Created once in the constructor and reused for every row's request.
	 */
	public ActivityDialog loadDialog;
	public QiangDanSettingD(Context context, List<QiangdanSettingInfo> settingInfoList, String rentId, String selectId) {
		this.context = context;
		this.settingInfoList = settingInfoList;
		this.rentId = rentId;
		this.selectId = selectId;
		loadDialog = Loading.transparentLoadingDialog(context);
	}

	@Override
	public int getCount() {
		return settingInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return settingInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets a
		// fresh listener bound to its own settingInfo.
		convertView = LayoutInflater.from(context).inflate(R.layout.qiangdan_setting_item, null);
		
		RadioButton style_select = (RadioButton) convertView.findViewById(R.id.style_select);
		TextView tv_setinfo = (TextView)convertView.findViewById(R.id.tv_setinfo);
		TextView tv_tipinfo = (TextView)convertView.findViewById(R.id.tv_tipinfo);
		LinearLayout rl_oilstyle_select = (LinearLayout) convertView.findViewById(R.id.ll_oilstyle_select);
		final QiangdanSettingInfo settingInfo = settingInfoList.get(position);
		// Rows are compared by string equality of ids, so after a tap only rows whose id equals
		// the tapped id show as checked.
		if(selectId.equals(settingInfo.getId()))  
			style_select.setChecked(true);
		else {
			style_select.setChecked(false);
		}
		
		rl_oilstyle_select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting selectId before the request and calling notifyDataSetChanged moves the
				// check mark immediately, without waiting for the reply.
				selectId = settingInfo.getId();
				notifyDataSetChanged();
				loadDialog.show();
				RequestParams params = new RequestParams();
				params.put("uid", BJApplication.getInstance().mUser.getUid());
				params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
				params.put("rentId", rentId);
				params.put("selectId", settingInfo.getId());
				// Uses the same endpoint as the settings fetch in QiangDanSettingA, but as a
				// signed post that carries the chosen id.
				loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "PublishCar/SetScheduleStatus?", ParamsUtil.getSignParams("post", params), new BaseCallback() {

					@Override
					public void onSuccess(String response) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
							JSONObject json;
							try {
								json = new JSONObject(response);
								// A positive status ends the flow by closing the current activity;
								// a non-positive one leaves the screen open and shows the server's
								// info text.
								if (json.getInt("status") > 0) {
									ActivityManager.finishCurrent();
								} else {
									ToastUtil.showBottomtoast(context, json.getString("info"));
								}
							} catch (JSONException e) {
								// Only JSON errors are caught here, and the loading dialog has
								// already been dismissed above.
								e.printStackTrace();
								ToastUtil.showBottomtoast(context, "解析错误");
							}
					}

					@Override
					public void onFailure(Throwable error, String data) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}
				}));
			}
		});

		tv_setinfo.setText(settingInfo.getTitle());
		tv_tipinfo.setText(settingInfo.getDesc());
		return convertView;
	}

}
