/*
 * Loads a vehicle's rental attention settings from the server: a remark, a minimum rental days
 * value, and a list of properties with selectable values. The user's choice for each property is
 * kept in PublishUtil.MatterFstrArray under "propertys" plus the property id. TreadView fetches
 * the data, resets descrList and the map, fills in defaults and server selections, then posts the
 * list to handler. handler labels up to four rows and sets their switches through
 * showSwitchButton. Toggling a switch runs checkChanger, which uses isValues to write the matching
 * value id. Tapping the lease term field opens OilNoA, and onActivityResult writes its answer
 * back.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishDescription;
import com.dalribex.model.publicsh_addDescription;
import com.dalribex.util.FragmentTabAdapter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.UISwitchButton;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆的注意事项
 */
@SuppressLint("HandlerLeak")
public class MatterFm extends Fragment implements View.OnClickListener,
		FragmentTabAdapter.RadioGroupListener {
	private FragmentTabAdapter.RadioGroupListener mbtnListener;
	public LayoutInflater mInflater;
	private EditText Leaseterm_text;

	private int FLAG = 0;
	private final static int SUCCESS = 1;
	private final static int FAILURE = 0;
	/**
	 * 无限制或者提前几天
	 */
	private RadioButton r_radio_tab1, r_radio_tab2;
	/**
	 * 无限制或者限制
	 */
	private RadioButton r_radio_tab3, r_radio_tab4;

	/**
	 * Switch ids indexed by property position. Indexes 2 and 3 map to SwitchButton3 and
	 * SwitchButton2, and checkChanger follows the same crossed mapping.
	 */
	private int textId[] = { R.id.SwitchButton0, R.id.SwitchButton1,
			R.id.SwitchButton3, R.id.SwitchButton2 };
	/**
	 * Label ids for the same indexes as textId, so row i's label and switch both show property i.
	 */
	private int textViewId[] = { R.id.MatterFmText0, R.id.MatterFmText1,
			R.id.MatterFmText3, R.id.MatterFmText2 };
	private TextView weixintishi, StartTime_text, EndTime_text;

	private ActivityDialog loadingDialog;

	private PullDownScrollView mSwipeLayout;
	/**
	 * Set only by transfermsg, and sent with each attentions request.
	 */
	private String rentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.publish_matter, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Attaches checkChanger to all four switches before any data arrives. handler attaches it
		// again after each load.
		for (int i = 0; i < textId.length; i++) {
			UISwitchButton SwitchButtoni = (UISwitchButton) getView().findViewById(
					textId[i]);
			SwitchButtoni.setOnCheckedChangeListener(checkChanger);
		}

		Leaseterm_text = (EditText) getView()
				.findViewById(R.id.Leaseterm_text);
		weixintishi = (TextView) getView().findViewById(R.id.weixintishi);
		StartTime_text = (TextView) getView()
				.findViewById(R.id.StartTime_text);
		EndTime_text = (TextView) getView().findViewById(R.id.EndTime_text);

		StartTime_text.setOnClickListener(this);
		EndTime_text.setOnClickListener(this);
		Leaseterm_text.setOnClickListener(this);

		r_radio_tab1 = (RadioButton) getView().findViewById(R.id.r_radio_tab1);
		r_radio_tab2 = (RadioButton) getView().findViewById(R.id.r_radio_tab2);
		r_radio_tab3 = (RadioButton) getView().findViewById(R.id.r_radio_tab3);
		r_radio_tab4 = (RadioButton) getView().findViewById(R.id.r_radio_tab4);

		r_radio_tab1.setOnClickListener(this);
		r_radio_tab2.setOnClickListener(this);
		r_radio_tab3.setOnClickListener(this);
		r_radio_tab4.setOnClickListener(this);

		mSwipeLayout = (PullDownScrollView) getView().findViewById(
				R.id.id_swipe_ly);

		// Pulling down reruns TreadView, which rebuilds the rows and the stored choices.
		mSwipeLayout.setRefreshListener(new PullDownScrollView.PullRefreshListener() {

			@Override
			public void onRefresh(PullDownScrollView view) {
				TreadView();
			}
		});

		mSwipeLayout.setPullDownElastic(new PullDownElasticImp(getActivity()));
		TreadView(); // 取得数据
	}

	/**
	 * 枚举数组
	 */
	ArrayList<PublishDescription> descrList = new ArrayList<PublishDescription>();
	/**
	 * 切换监听
	 */
	private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Guards against toggles made before the first response. Each fixed index 0 to 3
			// is used only when the server returned more properties than that index.
			if (descrList.size() > 0) {
				switch (buttonView.getId()) {
				case R.id.SwitchButton0:
					PublishUtil.MatterFstrArray.put("propertys"
							+ descrList.get(0).getId(), isValues(0, isChecked));
					break;
				case R.id.SwitchButton1:
					if (descrList.size() > 1)
						PublishUtil.MatterFstrArray.put("propertys"
							+ descrList.get(1).getId(), isValues(1, isChecked));
					break;

				case R.id.SwitchButton2:
					if (descrList.size() > 3)
						PublishUtil.MatterFstrArray.put("propertys"
							+ descrList.get(3).getId(), isValues(3, isChecked));
					break;

				case R.id.SwitchButton3:
					if (descrList.size() > 2)
						PublishUtil.MatterFstrArray.put("propertys"
							+ descrList.get(2).getId(), isValues(2, isChecked));
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * 筛选出对应选择的值 false 是表示排除异常
	 */
	public String isValues(int i, boolean boole) {
		// Scans property i's values and keeps the id of the last match, or returns "" if nothing
		// matches. When boole is true it matches display names meaning allow, yes or can; when
		// false it matches cannot, no or forbid. For example, values {5, allow} and {6, forbid}
		// give "5" for true and "6" for false.
		String publicsh = "";
		List<publicsh_addDescription> addD = descrList.get(i).getAddDesc();
		for (int k = 0; k < addD.size(); k++) {
			if (boole) {// 构成当前的选择
				if ("允许".equals(addD.get(k).getDisplay_name())
						|| "是".equals(addD.get(k).getDisplay_name())
						|| "可以".equals(addD.get(k).getDisplay_name())) {
					publicsh = addD.get(k).getId();
				}
			} else {// 当前状态
				if (!("不可以".equals(addD.get(k).getDisplay_name())
						|| "否".equals(addD.get(k).getDisplay_name()) || "禁止"
							.equals(addD.get(k).getDisplay_name()))) {
					// 不满足的就为排除
				} else {
					publicsh = addD.get(k).getId();
				}
			}
		}
		return publicsh;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.r_radio_tab2:// 提前几天还
			break;
		case R.id.r_radio_tab4:// 限制
			break;
		case R.id.Leaseterm_text:// /编辑租期
			// Opens OilNoA with FLAG 2 and the field's current text. Its result comes back with
			// request code 2000.
			intent.setClass(getActivity(), OilNoA.class);
			intent.putExtra("FLAG", 2);
			intent.putExtra("itemStr", Leaseterm_text.getText().toString());
			startActivityForResult(intent, 2000);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 carries the new lease term in the "oilNO" extra. It is applied
		// whatever the request code.
		if (resultCode == 1) {

			Leaseterm_text.setText(data.getExtras().getString("oilNO"));
		}
		FLAG = 0;
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			this.mbtnListener = (FragmentTabAdapter.RadioGroupListener) activity;
		} catch (Exception e) {

		}
		super.onAttach(activity);
	}

	@Override
	public void transfermsg(String id) {
		// Only stores the id. The next TreadView, on start or on refresh, sends it.
		rentId = id;
	}

	/**
	 * 接口数据
	 */
	@SuppressWarnings("static-access")
	private void TreadView() {
		RequestParams params = new RequestParams();
		ArrayList<String> list = new ArrayList<String>();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("rentId", rentId);
		// 弹出提示框
		loadingDialog = Loading.transparentLoadingDialog(getActivity());
		loadingDialog.show();
		// Signed GET request. The loading dialog holds the request until one of the callbacks
		// dismisses it.
		loadingDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(getActivity(), Constants.INTER + "PublishCar/Attentions?",
						ParamsUtil.getSignParams("get", params),
						new BaseCallback() {
							public void onSuccess(String content) {
								// The refresh ends before parsing starts, so even a parse error
								// stops the pull-down indicator.
								mSwipeLayout.finishRefresh();
								try {
									// Both stores are emptied first, so a refresh keeps no rows or
									// choices from the previous reply.
									descrList.clear();
									PublishUtil.MatterFstrArray.clear();
									JSONObject json = new JSONObject(content);
									weixintishi.setText(json
											.getString("remark"));

									// When min_days is "0", the no-limit radio is selected and the
									// lease field becomes non-focusable. Any other value selects
									// the limit radio, makes the field editable and shows the days
									// with the cursor at the end.
									if (json.getString("min_days").equals("0")) {
										r_radio_tab3.setChecked(true);
										Leaseterm_text.setFocusable(false);
										Leaseterm_text
												.setBackgroundResource(R.drawable.c_bg_radius_cc);
									} else {
										r_radio_tab4.setChecked(true);
										Leaseterm_text.setFocusable(true);
										Leaseterm_text
												.setFocusableInTouchMode(true);
										Leaseterm_text.requestFocus();
										Leaseterm_text
												.setBackgroundResource(R.drawable.publish_color);
										Leaseterm_text.setText(json
												.getString("min_days"));
										Leaseterm_text.setSelection(Leaseterm_text
												.getText().toString().length());
									}
									JSONArray jsonArray = json
											.getJSONArray("property");
									for (int i = 0; i < jsonArray.length(); i++) {
										PublishDescription descri = new PublishDescription();
										JSONObject arryList = jsonArray
												.getJSONObject(i);
										// Each of the first FALSE_Value.length properties gets the
										// default at its index. A server selection further down
										// overrides it.
										if (i < PublishUtil.FALSE_Value.length) {
											PublishUtil.MatterFstrArray.put(
													"propertys"
															+ arryList
																	.getString("id"),
													PublishUtil.FALSE_Value[i]);
										}

										descri.setId(arryList.getString("id"));
										descri.setName(arryList
												.getString("alias_name"));

										String values = arryList
												.getString("values");
										JSONArray jsonArray1 = arryList
												.getJSONArray("values");
										List<publicsh_addDescription> listOne = new ArrayList<publicsh_addDescription>();
										// fastjson turns the values array into
										// publicsh_addDescription objects. isValues and
										// showSwitchButton then search these by display name.
										listOne = JSON
												.parseArray(
														jsonArray1.toString(),
														publicsh_addDescription.class);
										descri.setAddDesc(listOne);
										// Only the last property decides r_radio_tab2: a single
										// value hides it, and more than one shows it.
										if (i == jsonArray.length() - 1) {
											if (listOne.size() == 1) {// 表示后面只有一项
												r_radio_tab2
														.setVisibility(View.GONE);
											} else {
												r_radio_tab2
														.setVisibility(View.VISIBLE);
											}
										}
										// A "selected" value whose string form is longer than five
										// characters is read as an object. Its value_id becomes
										// both the row's selection and the map entry, replacing
										// the default set above.
										if (arryList.getString("selected") != null
												&& arryList.getString(
														"selected").length() > 5) {
											// 表示有值
											descri.setSelected(arryList
													.getJSONObject("selected")
													.getString("value_id"));
											PublishUtil.MatterFstrArray.put(
													"propertys"
															+ arryList
																	.getString("id"),
													arryList.getJSONObject(
															"selected")
															.getString(
																	"value_id"));
										}
										descrList.add(descri);
									}

									// The parsed list goes to handler, which fills in the labels
									// and switches.
									Message msg = new Message();
									Bundle data = new Bundle();
									data.putSerializable("descrList", descrList);
									msg.setData(data);
									msg.what = SUCCESS;
									handler.sendMessage(msg);
								} catch (JSONException e1) {
									ToastUtil.showBottomtoast(getActivity(),
											"解析异常");
								}
								loadingDialog.dismiss();
							}

							// A network failure only shows a toast. descrList and the map keep
							// their previous contents.
							public void onFailure(Throwable e, String data) {

								ToastUtil.showBottomtoast(getActivity(),
										"网络异常");

								mSwipeLayout.finishRefresh();
								loadingDialog.dismiss();
							}

						}));

	}

	/**
	 * 传递过来的集合对象，展示数据
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAILURE:

				break;

			case SUCCESS:
				// Rows past the fourth get no label or switch, because both id arrays are indexed
				// by the same i.
				ArrayList<PublishDescription> listDate = (ArrayList<PublishDescription>) msg
						.getData().get("descrList");
				for (int i = 0; i < listDate.size(); i++) {
					PublishDescription row = listDate.get(i);
					if (i < textViewId.length) {

						TextView textViewk = (TextView) getView()
								.findViewById(textViewId[i]);
						textViewk.setText(row.getName());
					}

					if (i < textId.length) {
						UISwitchButton SwitchButtoni = (UISwitchButton) getView()
								.findViewById(textId[i]);
						// The switch is on when the row's selected id matches its allow-type
						// value.
						SwitchButtoni.setChecked(showSwitchButton(row));
						SwitchButtoni
								.setOnCheckedChangeListener(checkChanger);
					}

				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * StringFlag holds the id of the latest allow, can or yes value seen so far. The flag is
	 * recomputed on every pass, so the result is the comparison made at the last value. For
	 * example, values {5, allow} and {6, forbid} with selected "5" give true on both passes.
	 * Selected "6" gives false, and an empty value list gives false.
	 */
	public static Boolean showSwitchButton(PublishDescription pub) {
		boolean boole_Flag = false;
		String StringFlag = "";
		for (int j = 0; j < pub.getAddDesc().size(); j++) {
			if ("允许".equals(pub.getAddDesc().get(j).getDisplay_name())
					|| "可以".equals(pub.getAddDesc().get(j).getDisplay_name())
					|| "是".equals(pub.getAddDesc().get(j).getDisplay_name())) {
				StringFlag = pub.getAddDesc().get(j).getId();
			}
			if (StringFlag.equals(pub.getSelected())) {// 表示是true
				boole_Flag = true;
			} else {
				boole_Flag = false;
			}
		}
		return boole_Flag;
	}
}
