/*
 * Lists a user's bank accounts. Each row shows the holder name, the card number in groups of four,
 * the bank name and logo, the branch and the region, plus edit and delete buttons. The logo comes
 * from banklist, matched by bank name through returnIndex; a row bound while banklist is null or
 * empty fetches the list from the System/getBanks endpoint, fills it and publishes it to
 * FinanceActivity.banklist. Edit starts AccountUpdataActivity for a result. Delete asks for
 * confirmation, posts a signed request to the owner's url, and on success sends message 0 to the
 * owner's handler.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.user.FinanceActivity;
import com.dalribex.activity.user.my.AccountUpdataActivity;
import com.dalribex.config.Constants;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.BankInfo;
import com.dalribex.model.MyFinancialPo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFinancialAdapter extends BaseAdapter {
	private Activity context;
	private List<MyFinancialPo> list;
	private List<BankInfo> banklist;
	/**
	 * Confirmation dialog from the most recent delete click. The bank-fetch callbacks also dismiss
	 * it when it is set.
	 */
	private Dialog dialog;
	private ViewHolder holder;
	private static DisplayImageOptions options;
	/**
	 * Supplied by the owner and changed on every delete, so id and status overwrite the values
	 * from the previous call.
	 */
	private RequestParams requestParams;
	/**
	 * Receives message 0 after a delete succeeds.
	 */
	private Handler handler;
	private String url;
	private Resources res;

	public MyFinancialAdapter(Activity context, List<MyFinancialPo> list,
			Handler handler, String url, RequestParams requestParams,
			List<BankInfo> banklist) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.url = url;
		this.requestParams = requestParams;
		res = this.context.getResources();
		this.banklist = banklist;
		// Static, so constructing another adapter replaces these options for all instances.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).showImageForEmptyUri(R.drawable.image_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.image_error)
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.my_financial_account_item, null);
			holder.tv_accountName = (TextView) converView
					.findViewById(R.id.accountName_item_text);
			holder.tv_accountNumber = (TextView) converView
					.findViewById(R.id.accountNumber_item_text);
			holder.tv_accountBankName = (TextView) converView
					.findViewById(R.id.account_bankName_item_text);
			holder.tv_bankImage = (ImageView) converView
					.findViewById(R.id.account_bankName_item_img);
			holder.tv_accountBranchName = (TextView) converView
					.findViewById(R.id.account_branchName_item_text);
			holder.tv_accountUpdate = (ImageView) converView
					.findViewById(R.id.account_update_tv);
			holder.tv_accountDelete = (ImageView) converView
					.findViewById(R.id.account_delete_tv);
			holder.tv_accountNumber_guishu = (TextView) converView
					.findViewById(R.id.accountNumber_guishu_text);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		final MyFinancialPo po = list.get(position);
		// Final copy so the asynchronous callback below can set the logo on this row's image view.
		final ImageView bankImage = holder.tv_bankImage;
		if (po != null) {
			// With no bank list, the list is fetched before a logo can be chosen. The text fields
			// below are filled at once, without waiting for the response.
			if (banklist == null || banklist.isEmpty()) {
				AppContext
						.getInstance()
						.getRequestManager()
						.get(context,
								Constants.INTER + "System/getBanks?", null,
								new BaseCallback() {
									@Override
									public void onSuccess(String content) {
										try {
											if (!HttpUntil.isEmpty(content)) {
												// Expects a JSON array of objects, each with string
												// keys img and name. A missing key throws and lands
												// in the catch, which shows the failure toast.
												JSONArray jsonobj = NBSJSONArrayInstrumentation
														.init(content);
												if (banklist == null) {
													banklist = new ArrayList<BankInfo>();
												}
												for (int i = 0; i < jsonobj
														.length(); i++) {
													BankInfo info = new BankInfo();
													info.setImg((jsonobj
															.getJSONObject(i)
															.getString("img")));
													info.setName((jsonobj
															.getJSONObject(i)
															.getString("name")));
													banklist.add(info);
												}
												// Publishes the filled list through
												// FinanceActivity's static field.
												FinanceActivity.banklist = banklist;
												AppContext
														.getInstance()
														.getImageLoader()
														.displayImage(
																banklist.get(
																		returnIndex(po
																				.getAccount_bank_name()))
																		.getImg(),
																bankImage,
																options);
											}
										} catch (Exception e) {
											// The dialog is null until a delete has been started,
											// hence the check.
											if (dialog != null) {
												dialog.dismiss();
											}
											ToastUtil
													.showBottomtoast(context,
															"数据获取失败");
										}
									}

									@Override
									public void onFailure(Throwable e,
											String data) {
										ToastUtil
												.showBottomtoast(context,
														"宝亲!您的网络不给力哦");
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								});
			} else {
				// returnIndex yields 0 when the name is not found, so an unknown bank shows the
				// first bank's logo.
				AppContext
						.getInstance()
						.getImageLoader()
						.displayImage(
								banklist.get(
										returnIndex(po.getAccount_bank_name()))
										.getImg(), holder.tv_bankImage, options);
			}
			holder.tv_accountName.setText(po.getAccount_name());
			holder.tv_accountNumber.setText(getGh(po.getAccount_no()));
			holder.tv_accountBankName.setText(po.getAccount_bank_name());
			holder.tv_accountBranchName.setText(po.getAccount_branch_name());
			// Cleared first so a recycled row never keeps the previous account's region.
			holder.tv_accountNumber_guishu.setText("");
			// The region is shown only when there is a province id and the province and city names
			// together are not empty. Province ids 10001 to 10004 show the city name alone; any
			// other id shows the province, a space and the city. Concatenating null yields the
			// text "null", so null names pass the emptiness check.
			if (!StringUtil.isEmpty(po.getProvince_id())) {
				int provinceId = SystemUtils.parseInt(po.getProvince_id());
				if (!(po.getProvince_name() + po.getCity_name()).equals("")) {
					if (10001 != provinceId && 10002 != provinceId
							&& 10003 != provinceId && 10004 != provinceId) {
						holder.tv_accountNumber_guishu.setText(po
								.getProvince_name() + " " + po.getCity_name());
					} else {
						holder.tv_accountNumber_guishu.setText(po
								.getCity_name());
					}
				}
			}
			// Passes the account object as the MyFinancialPo extra with request code 1, so the
			// result comes back to the hosting activity's onActivityResult.
			holder.tv_accountUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each click handler is bracketed by a pair of enter and exit calls to the
					// tracing engine, and the two must stay paired.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent();
					intent.putExtra("MyFinancialPo", po);
					intent.setClass(context, AccountUpdataActivity.class);
					context.startActivityForResult(intent, 1);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			holder.tv_accountDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					dialog = MyTools.showDialogue(context, "您确定删除此账户吗？", "确定",
							"取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									// Closes the prompt before the request is sent.
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
									try {
										// The request carries the account id and status 100.
										// ParamsUtil.getSignParams builds the signed post
										// parameters from them.
										requestParams.put("id",
												po.getAccount_id());
										requestParams.put("status", "100");
										AppContext
												.getInstance()
												.getRequestManager()
												.post(context,
														url,
														ParamsUtil
																.getSignParams(
																		"post",
																		requestParams),
														new BaseCallback() {
															@Override
															public void onSuccess(
																	String response) {
																try {
																	JSONObject jsonObj = NBSJSONObjectInstrumentation
																			.init(response);
																	// A positive status counts as success: the server's
																	// info text is shown, the proxyState and
																	// licenseState preference entries are removed, and
																	// the handler is notified. Otherwise only the info
																	// text is shown. A response that fails to parse
																	// shows nothing.
																	if (jsonObj.getInt("status") > 0) {
																		ToastUtil
																				.showBottomtoast(
																						context,
																						jsonObj.getString("info"));
																		BJApplication
																				.getPerferenceUtil()
																				.removePerKey(
																						"proxyState");
																		BJApplication
																				.getPerferenceUtil()
																				.removePerKey(
																						"licenseState");
																		handler.sendEmptyMessage(0);
																	} else {
																		ToastUtil
																				.showBottomtoast(
																						context,
																						jsonObj.getString("info"));
																	}
																} catch (Exception e) {

																}
															}

															// A network failure shows nothing and leaves the
															// list as it is.
															@Override
															public void onFailure(
																	Throwable e,
																	String data) {
															}
														});
									} catch (Exception e) {
										dialog.dismiss();
										ToastUtil.showBottomtoast(context,
												"数据获取失败");
									}
									NBSEventTraceEngine.onClickEventExit();
								}
							}, null, null, 0, true, true, false);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		return converView;
	}

	class ViewHolder {
		TextView tv_accountName, tv_accountNumber, tv_accountBankName,
				tv_accountNumber_guishu, tv_accountBranchName;
		ImageView tv_accountUpdate, tv_accountDelete, tv_bankImage;
	}

	/**
	 * 把银行账号格式化
	 * 
	 * @param str
	 *            -银行账号字符串
	 * @return str--格式化之后的银行账号
	 */
	private String getGh(String str) {
		// Appends a space after every fourth character, so "6222021234567" becomes "6222 0212 3456
		// 7". A length that is a multiple of four leaves a trailing space, and str must not be
		// null.
		StringBuffer result = new StringBuffer("");
		for (int i = 0, len = str.length(); i < len; i++) {
			result.append(str.substring(i, i + 1));
			if ((i + 1) % 4 == 0) {
				result.append(" ");
			}
		}
		return result.toString();
	}

	/**
	 * 
	 * @param name
	 *            --银行的名字
	 * @return --银行行索引
	 */
	private int returnIndex(String name) {
		// Linear search by exact name. It returns 0 both for a match at index 0 and for no match
		// at all. name must not be null, and banklist needs at least one entry for the caller's
		// get(index) to succeed.
		int index = 0;
		for (int i = 0, len = banklist.size(); i < len; i++) {
			if (name.equals(banklist.get(i).getName())) {
				index = i;
				break;
			}
		}
		return index;
	}
}
