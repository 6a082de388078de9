/*
 * Loads a vehicle's description text from the server and shows it in an editable field capped at
 * 200 characters, with a live character count. The current text is kept in PublishUtil.strArray
 * under "content". onActivityCreated binds the views, wires pull-down refresh to getDate and calls
 * getDate once. getDate sends a signed GET with the user's uid, login flag and rentId; its success
 * and failure callbacks both end the refresh and close the loading dialog. The rentId sent is
 * whatever transfermsg last stored.
 */
package com.dalribex.publish;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.util.FragmentTabAdapter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import android.volley.RequestParams;

import org.json.JSONObject;

/**
 * 此类是车辆的描述
 */
public class DescriptionFm extends Fragment implements FragmentTabAdapter.RadioGroupListener {
	private FragmentTabAdapter.RadioGroupListener mbtnListener;
	private EditText text_Description;
	private PullDownScrollView mSwipeLayout;
	private ActivityDialog loadingDialog;
	private TextView textView2_num;
	/**
	 * Set only by transfermsg, and null until then; it is sent as is with every description
	 * request.
	 */
	String rentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.publish_description, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		text_Description = (EditText) getView().findViewById(
				R.id.text_Description);
		mSwipeLayout = (PullDownScrollView) getView().findViewById(
				R.id.id_swipe_ly);
		// Pulling down reruns the same load, which replaces the field's text with the server copy.
		mSwipeLayout.setRefreshListener(new PullDownScrollView.PullRefreshListener() {

			@Override
			public void onRefresh(PullDownScrollView view) {

				getDate(); // 读取数据

			}
		});
		mSwipeLayout.setPullDownElastic(new PullDownElasticImp(getActivity()));

		textView2_num = (TextView) getView().findViewById(R.id.textView2_num);
		getDate();

		InputFilter[] myEditFilter = new InputFilter[1];
		// Caps typed input at 200 characters. Text from the server is trimmed to the same limit in
		// getDate.
		myEditFilter[0] = new InputFilter.LengthFilter(200);
		text_Description.setFilters(myEditFilter);
		text_Description.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recounted after every edit, so 37 characters show as "37/200字".
				int num = text_Description.getText().length();
				textView2_num.setText(num + "/200字");
				// Every edit overwrites the shared "content" key, so that key always holds the
				// field's latest text.
				PublishUtil.strArray.put("content", text_Description.getText()
						.toString());
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// A host activity that does not implement the listener throws ClassCastException here.
			// The exception is swallowed and mbtnListener stays null.
			this.mbtnListener = (FragmentTabAdapter.RadioGroupListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}

	/**
	 * 读取描述
	 */
	private void getDate() {
		// Each call creates and shows a new dialog, and setRequest ties the pending request to it.
		loadingDialog = Loading.transparentLoadingDialog(getActivity());
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("rentId", rentId);
		loadingDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(getActivity(),
						Constants.INTER + "PublishCar/Description?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							public void onSuccess(String content) {
								try {
									JSONObject demoJson = new JSONObject(
											content);
									// Status "1" means success. Any other status shows the
									// server's "info" message instead.
									if (demoJson.getString("status").equals(
											"1")) {
										String miaoshu = demoJson
												.getString("text");
										// A 250-character reply keeps only its first 200
										// characters, which matches the field's length filter.
										if (miaoshu.length() > 200) {
											miaoshu = miaoshu.substring(0, 200);
										}
										text_Description.setText(miaoshu);
										// Places the cursor after the loaded text.
										text_Description
												.setSelection(miaoshu.length());
										PublishUtil.strArray.put("content",
												text_Description.getText()
														.toString());
									} else {
										ToastUtil.showBottomtoast(
												getActivity(),
												demoJson.getString("info"));
									}
								} catch (Exception e) {
									// Malformed JSON or a missing key lands here. It still falls
									// through to finish the refresh and close the dialog.
									ToastUtil.showBottomtoast(getActivity(),
											"解析异常");
								}
								mSwipeLayout.finishRefresh();
								loadingDialog.dismiss();
							}

							public void onFailure(Throwable e, String data) {
								ToastUtil.showBottomtoast(getActivity(),
										"网络异常");
								mSwipeLayout.finishRefresh();
								loadingDialog.dismiss();
							}

						}));
	}

	@Override
	public void transfermsg(String id) {
		// Only stores the id. The next getDate, on start or on refresh, sends it.
		rentId = id;
	}

}
