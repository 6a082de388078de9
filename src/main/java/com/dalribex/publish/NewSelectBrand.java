/*
 * Walks the user through a three-level car choice: brand, then series, then model. Each level is
 * loaded from a server list and shown as two linked lists: groups on the left, and the entries of
 * the chosen group on the right. The selectType field holds the current level. init sets the title
 * and calls that level's loader, and taps and back steps change selectType and call init again.
 * Chosen ids and names go into the shared BJApplication.publishCarParams, whose brand and model
 * ids become the next request's "id" parameter. where_from, read from the launching intent,
 * decides where the walk ends and what result it returns.
 */
package com.dalribex.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.car.NewScreenD;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishBrandLetter;
import com.dalribex.model.PublishListLetter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies initTitle and my_title used by init, and the goBack hook
 * overridden below.
 */
public class NewSelectBrand extends BaseActivity {
	@IocView(id = R.id.list_one)
	private MyListView listOne;
	@IocView(id = R.id.list_two)
	private MyListView listTwo;
	@IocView(id = R.id.lv_fail)
	private LinearLayout layout_fail;// 一开始的界面没有东西
	@IocView(id = R.id.scroll_main)
	private LinearLayout LinnearLayout_main;// 有主要东西的界面
	/**
	 * Groups for the current level; each PublishListLetter has a name and getData() entries
	 * carrying an id and name. Each load clears it and then replaces it, so both click handlers
	 * always read the latest level.
	 */
	List<PublishListLetter> list;
	ActivityDialog loadingDialog;
	/**
	 * Index of the group chosen in the left list; the right list and its click handler index into
	 * list.get(position_lift).getData().
	 */
	private int position_lift;
	/**
	 * Stays -1 when the intent has no "where_from" extra; only -1, 1 and 2 change the flow in the
	 * right-list handler.
	 */
	private int where_from = -1;
	/**
	 * name and id are filled during the brand and series taps and only read back when building the
	 * where_from == 1 result at the model level.
	 */
	private String name = "";
	private String id = "";
	private String seriesId;  //从eidt添加车型时，获取该车型下车款需要传入
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_screen_main);
		loadingDialog = Loading.transparentLoadingDialog(this);
		list = new ArrayList<PublishListLetter>();
		where_from = this.getIntent().getIntExtra("where_from", -1);
		init();
	}

	/**
	 * Runs on create and after every level change or back step. It resets position_lift to 0 and
	 * re-registers the listeners, which replace the earlier ones because each view holds a single
	 * item-click listener.
	 */
	private void init() {
		initTitle();
		position_lift = 0;
		// selectType is a field initialised to 0 further down, so the first call from onCreate
		// loads brands.
		if (selectType == 0) {
			my_title.setText("选择品牌");
			getData();
		} else if (selectType == 1) {
			my_title.setText("选择车系");
			getData2();
		} else if (selectType == 2) {
			my_title.setText("选择车型");
			getData3();

		}
		setListener();
	}

	// 选择的列表项，0=品牌，1=车系，2=车型
	private int selectType = 0;

	private void setListener() {
		listOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap can arrive while a load is running and list has been cleared; with nothing
				// to show, the tap is ignored.
				if (list == null || list.size() == 0) {
					return;
				}
				// The tapped position goes to a new left-list adapter, and showBrandMessage
				// refills the right list with that group's entries before position_lift records
				// the choice.
				NewScreenD left = new NewScreenD(NewSelectBrand.this, list,
						position, 0, null);
				listOne.setAdapter(left);
				showBrandMessage(position, 1);
				position_lift = position;
			}
		});

		listTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Bounds check for taps against a list that was just cleared or reloaded with
				// fewer groups or entries than the indexes assume.
				if (list == null || position_lift >= list.size()
						|| position >= list.get(position_lift).getData().size()) {
					return;
				}
				// selectType decides which level the tap belongs to. The id and name are written
				// into BJApplication.publishCarParams before selectType advances, because the next
				// getData method reads that id as its request parameter.
				if (selectType == 0) {
					// 点击的是品牌，跳入下一层->车系
					BJApplication.publishCarParams.setBrand(list
							.get(position_lift).getData().get(position).getId());
					BJApplication.publishCarParams.setBrandName(list
							.get(position_lift).getData().get(position)
							.getName());

					// Kept for the where_from == 1 result intent sent at the model level.
					name = list.get(position_lift).getData().get(position)
							.getName();
					selectType = 1;
					init();
				} else if (selectType == 1) {
					// 点击的是车系，跳入下一层或者返回
					if (where_from == 2) {
						Intent intent = new Intent();
						intent.putExtra("brandName",
								BJApplication.publishCarParams.getBrandName());
						intent.putExtra("modelName",
								list.get(position_lift).getData().get(position)
										.getName());
						NewSelectBrand.this.setResult(RESULT_OK, intent);
						ActivityManager.finishCurrent();
					} else if (where_from == 1) {
						// Same as the default branch, but the series id is also kept in id so the
						// where_from == 1 result can return it later.
						id = list.get(position_lift).getData().get(position).getId();
						BJApplication.publishCarParams.setModel(list.get(position_lift).getData().get(position).getId());
						BJApplication.publishCarParams.setModelName(list.get(position_lift).getData().get(position).getName());
						selectType = 2;
						init();
					} else {
						BJApplication.publishCarParams.setModel(list
								.get(position_lift).getData().get(position)
								.getId());
						BJApplication.publishCarParams.setModelName(list
								.get(position_lift).getData().get(position)
								.getName());
						selectType = 2;
						init();
					}
				} else if (selectType == 2) {
					// 点击的是车型，不用跳入下一层只能返回
					if (where_from == -1) {
						BJApplication.publishCarParams.setYears(list
								.get(position_lift).getData().get(position)
								.getId());
						BJApplication.publishCarParams.setYearsName(list
								.get(position_lift).getData().get(position)
								.getName());
						BJApplication.publishCarParams.setYearsMessage(list
								.get(position_lift).getName() + "");
						NewSelectBrand.this.setResult(RESULT_OK);
						ActivityManager.finishCurrent();
					}else if(where_from == 1){
						// The result carries the brand name and the series id saved earlier. The
						// tapped model's id is sent under both "seriesId" and "nameID", and its
						// group name as "msg".
						try {
							Intent intent = new Intent();
							intent.putExtra("id", id);
							intent.putExtra("name", name);
							seriesId = list.get(position_lift).getData().get(position).getId();
							intent.putExtra("seriesId", seriesId);
							intent.putExtra("nameID", list.get(position_lift)
									.getData().get(position).getId());
							intent.putExtra("msg", list.get(position_lift)
									.getName() + "");
							NewSelectBrand.this.setResult(RESULT_OK, intent);
							ActivityManager.finishCurrent();
						} catch (Exception e) {
						}
					}
				}
			}
		});

		// layout_fail is shown after an empty or failed load; tapping it retries the loader for
		// the current level.
		layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				if (selectType == 0) {
					getData();
				} else if (selectType == 1) {
					getData2();
				} else if (selectType == 2) {
					getData3();
				}
			}
		});
	}

	/**
	 * Steps back one level. It clears the selection made at the current level, then init reloads
	 * the previous one. At the brand level it clears the brand and finishes with RESULT_CANCELED.
	 */
	@Override
	public void goBack() {
		if (selectType == 0) {
			BJApplication.publishCarParams.setBrand("");
			BJApplication.publishCarParams.setBrandName("");
			NewSelectBrand.this.setResult(RESULT_CANCELED);
			ActivityManager.finishCurrent();
		} else if (selectType == 1) {
			BJApplication.publishCarParams.setModel("");
			BJApplication.publishCarParams.setModelName("");
			selectType = 0;
		} else if (selectType == 2) {
			BJApplication.publishCarParams.setYears("");
			BJApplication.publishCarParams.setYearsName("");
			BJApplication.publishCarParams.setYearsMessage("");
			selectType = 1;
		}
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading dialog is dismissed when the activity pauses, so it is not left open after
		// leaving the screen.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 选择车品牌
	private void getData() {
		// Clearing first makes taps during the request hit the empty-list guards in the click
		// handlers.
		list.clear();
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// The brand request carries no id; the callback parses the "list" array of the JSON reply
		// into PublishListLetter objects.
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				this, Constants.INTER + "List/CarModelHasHot?",
				ParamsUtil.getParams(params), new BaseCallback() {
					public void onSuccess(String text) {
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(text);
							JSONArray u_array = obj.getJSONArray("list");
							list = JSON.parseArray(NBSJSONArrayInstrumentation.toString(u_array),
									PublishListLetter.class);

							// A null or empty list, a parse error or a network failure all end the
							// same way: the fail layout is shown and the content is hidden.
							if (list == null || list.size() == 0) {
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							} else {
								if (LinnearLayout_main.getVisibility() == View.GONE) {
									LinnearLayout_main
											.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								// getSelectID turns the stored brand id into the index of the
								// group that holds it, so an earlier choice is preselected. For
								// example, if that id is among group 3's entries, group 3 is
								// highlighted and its brands fill the right list.
								NewScreenD left = new NewScreenD(
										NewSelectBrand.this, list,
										getSelectID(BJApplication.publishCarParams
												.getBrand()), 0, null);
								listOne.setAdapter(left);
								showBrandMessage(
										getSelectID(BJApplication.publishCarParams
												.getBrand()), 1);
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								int id = getSelectID(BJApplication.publishCarParams
										.getBrand());
								// A result of 0 means either the first group or no match;
								// position_lift is already 0 from init in both cases.
								if (id != 0) {
									position_lift = id;
								}
							}
						} catch (Exception e) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadingDialog.dismiss();
						layout_fail.setVisibility(View.VISIBLE);
						LinnearLayout_main.setVisibility(View.GONE);
					}
				}));
	}

	// 选择车系
	private void getData2() {
		list.clear();
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// Series need a brand id. With an empty one, a toast asks the user to choose the brand
		// again and no request is sent.
		if ("".equals(BJApplication.publishCarParams.getBrand())) {
			ToastUtil.showBottomtoast(this, "品牌获取有误，请重新选择品牌");
			return;
		}
		params.put("id", BJApplication.publishCarParams.getBrand());

		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				this, Constants.INTER + "List/CarSeries?", params,
				new BaseCallback() {
					public void onSuccess(String text) {
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(text);
							JSONArray u_array = obj.getJSONArray("list");

							list = new ArrayList<PublishListLetter>();
							list = JSON.parseArray(NBSJSONArrayInstrumentation.toString(u_array),
									PublishListLetter.class);
							if (list == null || list.size() == 0) {
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							} else {
								if (LinnearLayout_main.getVisibility() == View.GONE) {
									LinnearLayout_main
											.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								// Preselects the group holding the previously stored series id
								// (kept via setModel).
								NewScreenD left = new NewScreenD(
										NewSelectBrand.this, list,
										getSelectID(BJApplication.publishCarParams
												.getModel()), 0, null);
								listOne.setAdapter(left);
								showBrandMessage(
										getSelectID(BJApplication.publishCarParams
												.getModel()), 1);
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								position_lift = getSelectID(BJApplication.publishCarParams
										.getModel());
							}
						} catch (Exception e) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						layout_fail.setVisibility(View.VISIBLE);
						LinnearLayout_main.setVisibility(View.GONE);
						loadingDialog.dismiss();
					}
				}));
	}

	// 选择车型
	private void getData3() {
		list.clear();
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// Models need a series id; an empty one stops the load with a toast.
		if ("".equals(BJApplication.publishCarParams.getModel())) {
			ToastUtil.showBottomtoast(this, "车系获取有误，请重新选择车系");
			return;
		}
		params.put("id", BJApplication.publishCarParams.getModel());

		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(
				this, Constants.INTER + "List/CarInfo?",
				ParamsUtil.getParams(params), new BaseCallback() {
					public void onSuccess(String text) {
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(text);
							JSONArray u_array = obj.getJSONArray("list");

							list = new ArrayList<PublishListLetter>();
							list = JSON.parseArray(NBSJSONArrayInstrumentation.toString(u_array),
									PublishListLetter.class);

							if (list == null || list.size() == 0) {
								layout_fail.setVisibility(View.VISIBLE);
								LinnearLayout_main.setVisibility(View.GONE);
								loadingDialog.dismiss();
							} else {
								if (LinnearLayout_main.getVisibility() == View.GONE) {
									LinnearLayout_main
											.setVisibility(View.VISIBLE);
									layout_fail.setVisibility(View.GONE);
								}
								NewScreenD left = new NewScreenD(
										NewSelectBrand.this, list,
										getSelectID(BJApplication.publishCarParams
												.getYears()), 0, null);
								listOne.setAdapter(left);
								showBrandMessage(
										getSelectID(BJApplication.publishCarParams
												.getYears()), 1);
								// This branch does not dismiss the dialog itself; the try block
								// below dismisses it after either the success or the parse-error
								// path.
								position_lift = getSelectID(BJApplication.publishCarParams
										.getYears());
							}
						} catch (Exception e) {
							layout_fail.setVisibility(View.VISIBLE);
							LinnearLayout_main.setVisibility(View.GONE);
							loadingDialog.dismiss();
						}
						try {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						layout_fail.setVisibility(View.VISIBLE);
						LinnearLayout_main.setVisibility(View.GONE);
						loadingDialog.dismiss();
					}
				}));
	}

	// 显示右侧界面的内容
	private void showBrandMessage(int position, int which) {
		if (list == null || list.isEmpty()) {
			return;
		}
		NewScreenD right = new NewScreenD(this, list, position, which, list
				.get(position).getData());
		listTwo.setAdapter(right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A pending load's dialog is dismissed before the level changes. The steps below
			// repeat goBack level by level.
			loadingDialog.dismiss();
			if (selectType == 0) {
				BJApplication.publishCarParams.setBrand("");
				BJApplication.publishCarParams.setBrandName("");
				NewSelectBrand.this.setResult(RESULT_CANCELED);
				ActivityManager.finishCurrent();
			} else if (selectType == 1) {
				BJApplication.publishCarParams.setModel("");
				BJApplication.publishCarParams.setModelName("");
				selectType = 0;
			} else if (selectType == 2) {
				BJApplication.publishCarParams.setYears("");
				BJApplication.publishCarParams.setYearsName("");
				BJApplication.publishCarParams.setYearsMessage("");
				selectType = 1;
			}
			init();
		}
		return false;
	}

	/**
	 * Scans every group's entries for an id equal to str. break only leaves the inner loop, so the
	 * last matching group wins: if groups 1 and 4 both hold the id, 4 is returned. With no match
	 * the result is 0.
	 */
	private int getSelectID(String str) {
		int ID = 0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getData().size(); j++) {
				if (list.get(i).getData().get(j).getId().equals(str)) {
					ID = i;
					break;
				}
			}
		}
		return ID;
	}

	@Override
	protected void onDestroy() {
		ActivityManager.finishByActivity(NewSelectBrand.this);
		super.onDestroy();
	}
}
