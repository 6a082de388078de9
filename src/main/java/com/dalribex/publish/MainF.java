/*
 * Checks how many cars a logged-in user has already published and routes on the result, showing a
 * loading dialog meanwhile and a tappable failure view on error. All UI changes go through the
 * Handler: message 0 shows the dialog and starts the request, 1 hides the dialog and the failure
 * view, and -1 hides the dialog and shows the failure view. onActivityCreated posts 0 after a
 * short delay, and tapping the failure view posts 0 again to retry. The request callback only
 * posts messages.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalribex.R;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainF extends BaseFragment {
	public static boolean isFromUpdate = false;// 是否直接从更新按钮获取数据显示视图
	public static boolean isShowButton = true;
	private LinearLayout lv_fail;
	ActivityDialog dialog;
	private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so onActivityCreated can build the loading dialog from the attached activity.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isFromUpdate = false;
		return inflater.inflate(R.layout.publish_step_first_brand, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dialog = Loading.transparentLoadingDialog(mActivity);
		// The task posts a message instead of calling init directly, because Timer runs it on its
		// own thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 500);
		// Tapping the failure view reruns the whole load.
		lv_fail = (LinearLayout) getView().findViewById(R.id.lv_fail);
		lv_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				handler.sendEmptyMessage(0);
			}
		});
	}

	private void init() {
		// Without a login no request is made; the dialog closes and the failure view is left as it
		// was.
		if (!BJApplication.getInstance().mUser.isLogin()) {
			dialog.dismiss();
			return;
		}
		// The request is handed to the dialog's setRequest, with signed GET parameters built by
		// ParamsUtil from the inherited params.
		dialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(getActivity(),
						Constants.INTER + "Publish/GetUserCarCount?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {

							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json = NBSJSONObjectInstrumentation
											.init(response);
									// A status other than 1, a missing field or a parse error all
									// end in message -1.
									if (json.getInt("status") == 1) {
										int car_count = json
												.getInt("car_count");
										// With one or more cars the MineCar screen opens, with its
										// show-more flag set only for two or more; with none,
										// CarInfo.isUpdata and isHascar are cleared and the user
										// stays here. Either way, message 1 then clears the
										// loading state.
										if (car_count > 0) {// 有车
											if (car_count > 1) {
												MineCar.btn_showmore = true;
											} else
												MineCar.btn_showmore = false;
											isHascar = true;
											startActivity(new Intent(
													getActivity(),
													MineCar.class));
										} else {// 没车
											CarInfo.isUpdata = false;
											isHascar = false;
										}
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(-1);
									}
								} catch (Exception e) {
									handler.sendEmptyMessage(-1);
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								handler.sendEmptyMessage(-1);
							}
						}));
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载完成
				dialog.dismiss();
				lv_fail.setVisibility(View.GONE);
				break;

			case 0:// 加载数据
				dialog.show();
				init();
				break;
			case -1:// 进入加载失败视图
				dialog.dismiss();
				lv_fail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
}
