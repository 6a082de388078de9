/*
 * Lists cars for a saved order as rows showing price, title, badges, distance, address and
 * transmission, with images loaded through the app's image loader. Callers fill it with addData
 * and should set the request id with setRequestID before a user can confirm a choice. The choose
 * button's handler routes by the row's trade id. An existing trade opens the order detail or rent
 * screen. Otherwise a confirm dialog posts the selection to the server and, on a positive status,
 * opens the rent screen with the returned trade id. The loading dialog is shown around that
 * request and dismissed on both success and failure.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.RentA;
import com.dalribex.car.DetailA;
import com.dalribex.config.Constants;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveOrderAdapter extends BaseAdapter {
	private List<CarList> list;
	private Context context;
	private ViewHolder holder;
	/**
	 * Confirm dialog from the latest choose click; its own buttons dismiss it through this field.
	 */
	private Dialog ad;
	/**
	 * Sent as requestId in the selection post; it keeps its initial value until setRequestID is
	 * called.
	 */
	private String requestId = "";
	/**
	 * Transparent loading dialog shown while the selection request runs.
	 */
	private ActivityDialog dialog;

	// 声明ImageLoder配置参数
	private static DisplayImageOptions options;

	/**
	 * Starts with an empty list so getCount returns 0 before addData. The context must be an
	 * Activity for the click paths, which cast it.
	 */
	public SaveOrderAdapter(Context context) {
		this.context = context;
		list = new ArrayList<CarList>();
		dialog = Loading.transparentLoadingDialog(context);
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.image_no) // 设置图片Uri为空或是错误的时候显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.image_error) // 设置图片加载或解码过程中发生错误显示的图片。
                .showImageOnLoading(R.drawable.image_loading)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setRequestID(String RequestId) {
		this.requestId = RequestId;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes to the caller's list
	 * show after the next notifyDataSetChanged; a null argument would make getCount fail.
	 */
	public void addData(List<CarList> list) {
		this.list = list;
		notifyDataSetChanged();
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		// A recycled row is reused and its ViewHolder read from the tag; only a freshly inflated
		// row looks up its views.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.item_list_yueche, null);
			holder = new ViewHolder();
			holder.image = (ImageView) converView
					.findViewById(R.id.avatar_item_yueche_iv);
			holder.tv_price = (TextView) converView
					.findViewById(R.id.price_item_yueche_tv);
			holder.tv_xianxing = (TextView) converView
					.findViewById(R.id.xianxing_item_yueche_tv);
			holder.tv_title = (TextView) converView
					.findViewById(R.id.name_item_yueche_tv);
			holder.tv_limit = (TextView) converView
					.findViewById(R.id.mileage_item_yueche_tv);
			holder.tv_address = (TextView) converView
					.findViewById(R.id.location_item_yueche_tv);
			holder.tv_shouzi = (TextView) converView
					.findViewById(R.id.type_item_yueche_tv);
			holder.car_list_item_info = (ImageView) converView
					.findViewById(R.id.active_item_yueche_iv);
			holder.car_list_item_jz = (ImageView) converView
					.findViewById(R.id.jizu_item_yueche_iv);
			holder.car_info_lay = (LinearLayout) converView
					.findViewById(R.id.status_item_yueche_ll);
			holder.zuche = (Button) converView
					.findViewById(R.id.choose_item_yueche_btn);
			holder.seeBtn = (Button) converView
					.findViewById(R.id.see_item_yueche_btn);
			holder.seeBtn = (Button) converView
					.findViewById(R.id.see_item_yueche_btn);
			// The see button is hidden on every freshly inflated row, though its click listener is
			// still bound below.
			holder.seeBtn.setVisibility(View.GONE);
			holder.line = (TextView) converView
					.findViewById(R.id.line_item_yueche_view);
			holder.distcountinfo_item_yueche_tv = (TextView) converView
					.findViewById(R.id.distcountinfo_item_yueche_tv);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		 final CarList po = list.get(position);
		// Limit-day text is shown when present; INVISIBLE rather than GONE keeps its space in the
		// row, so neighbouring views do not shift.
		if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
			holder.tv_xianxing.setVisibility(View.VISIBLE);
			holder.tv_xianxing.setText(po.getLimit_day_desc());
		} else {
			holder.tv_xianxing.setVisibility(View.INVISIBLE);
		}
		// A null price would turn into the text "null元/天", so the span is only built when the
		// price is set. Otherwise tv_price is cleared.
		String price = po.getPrice() + "元/天";
		// Example: price "150" gives "150元/天" of length 6; the digits [0,3) get 15dp and the unit
		// [3,6) gets 12dp.
		if (po.getPrice() != null) {
			Spannable WordtoSpan = new SpannableString(price);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(
					(int) ViewUtil.dip2px(context, 15.0F)), 0, po.getPrice()
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(
					new AbsoluteSizeSpan((int) ViewUtil
							.dip2px(context, 12.0F)), po.getPrice()
							.length(), price.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_price.setText(WordtoSpan);
		} else {
			holder.tv_price.setText("");
		}
		// Brand is drawn at 15dp and year style at 12dp. The second span starts one past the brand
		// to skip the joining space. Example: a 3-char brand and a 4-char year style give a title
		// of length 8, with spans [0,3) and [4,8) and the space at index 3 unstyled. getShop_brand
		// must be non-null, since its length is read.
		String title = po.getShop_brand() + " " + po.getYear_style();
		Spannable WordtoSpan1 = new SpannableString(title);
		WordtoSpan1.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15.0F)), 0,
				po.getShop_brand().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan1.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12.0F)), po
				.getShop_brand().length() + 1, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_title.setText(WordtoSpan1);

		// Four cases come from owner online status "1" and is_urgent 1. Both set shows only the
		// status layout; online alone shows the active icon; urgent alone shows the jizu icon;
		// neither hides all three. Each branch sets all three views, so a recycled row never keeps
		// an earlier row's badges.
		if ("1".equals(po.getOwner_online_status()) && 1 == po.getIs_urgent()) {
			holder.car_info_lay.setVisibility(View.VISIBLE);
			holder.car_list_item_jz.setVisibility(View.GONE);
			holder.car_list_item_info.setVisibility(View.GONE);
		} else {
			if ("1".equals(po.getOwner_online_status())) {
				holder.car_info_lay.setVisibility(View.GONE);
				holder.car_list_item_jz.setVisibility(View.GONE);
				holder.car_list_item_info.setVisibility(View.VISIBLE);
			}else if(1 == po.getIs_urgent()){
				holder.car_info_lay.setVisibility(View.GONE);
				holder.car_list_item_jz.setVisibility(View.VISIBLE);
				holder.car_list_item_info.setVisibility(View.GONE);
			}else {
				holder.car_info_lay.setVisibility(View.GONE);
				holder.car_list_item_jz.setVisibility(View.GONE);
				holder.car_list_item_info.setVisibility(View.GONE);
			}
		}
		// Discount info uses GONE, so an empty value removes the line from the layout.
		if(TextUtils.isEmpty(po.getDistcount_info())){
			holder.distcountinfo_item_yueche_tv.setVisibility(View.GONE);
		}else{
			holder.distcountinfo_item_yueche_tv.setVisibility(View.VISIBLE);
			holder.distcountinfo_item_yueche_tv.setText(po.getDistcount_info());
		}
		holder.tv_address.setText(po.getAddress());

		// A missing transmission falls back to the automatic label.
		if (!StringUtil.isEmpty(po.getTransmission())) {
			holder.tv_shouzi.setText(po.getTransmission());
		} else {
			holder.tv_shouzi.setText("自动挡");
		}

		// Opens the car detail screen for this rent id. The origin coordinates come from the saved
		// "lng"/"lat" preferences, falling back to the application's current lon/lat as strings,
		// and flags mark the launch as fast-meet and saved-order.
		holder.seeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DetailA.class);
				intent.putExtra("id", po.getRent_id());// rentId
				intent.putExtra("slngX", BJApplication.getPerferenceUtil()
						.getNokeyString("lng",
								BJApplication.getMYIntance().lon + ""));
				intent.putExtra("slatY", BJApplication.getPerferenceUtil()
						.getNokeyString("lat",
								BJApplication.getMYIntance().lat + ""));
				intent.putExtra("isFastMeet", true);
				intent.putExtra("isSaveOrder", true);
				context.startActivity(intent);
			}
		});
		// A non-empty rent id selects the rent fields (picture, distance) and binds the choose
		// button; otherwise the row uses picture_url and juli and no choose handler is bound here.
		if (!TextUtils.isEmpty(po.getRent_id())) {
		    AppContext.getInstance().getImageLoader().displayImage(po.getPicture(), holder.image, options);
			holder.tv_limit.setText(po.getDistance());

			// The choose button is hidden on each bind with a rent id. Its text is only replaced
			// by a non-empty button content, and the click handler compares that text with "订单已提交"
			// to pick the order detail screen.
			holder.zuche.setVisibility(View.GONE);
			if (po.getButtoncontent() != null) {
				if (!po.getButtoncontent().equals(""))
					holder.zuche.setText(po.getButtoncontent());
			}
			holder.zuche.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A trade id that parses above zero means an order already exists, so no
					// confirm dialog is shown. Button text "订单已提交" opens the order detail with
					// request code 5000; any other text reopens the rent screen in check mode with
					// flag 1. Both paths use startActivityForResult and so need an Activity
					// context.
					if (SystemUtils.parseInt(po.getTrade_id()) > 0) {
						if (holder.zuche.getText().equals("订单已提交")) {
							Intent intent = new Intent(context,
									OrderDetailActivity.class);
							intent.putExtra("orderId",
									po.getTrade_id());
							((Activity) context).startActivityForResult(
									intent, 5000);
							((Activity) context).overridePendingTransition(
									R.anim.c_right_to_left_in,
									R.anim.c_right_to_left_out);
						} else {
							Intent intent = new Intent(
									context, RentA.class);
							intent.putExtra("trade_id",
									po.getTrade_id());
							intent.putExtra("check", true);
							intent.putExtra("flag", 1);
							((Activity) context).startActivityForResult(
									intent, 5000);
							((Activity) context).overridePendingTransition(
									R.anim.c_right_to_left_in,
									R.anim.c_right_to_left_out);
						}
					} else {
						// With no trade yet, the user is asked to confirm with the row's dialog
						// message; confirm sends the selection, cancel only dismisses.
						ad = MyTools.showDialogue(context, po.getDialog_message(),
								"确定", "取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ad.dismiss();
										RequestParams req = new RequestParams();
										req.put("requestId", requestId);
										req.put("rentId", po.getRent_id());
										req.put("fromType", Constants.qudaoId);
										// Repeats the trade-id check from the click before any
										// request is sent, routing the same way when a trade
										// exists.
										if (SystemUtils.parseInt(po
												.getTrade_id()) > 0) {
											if (holder.zuche.getText().equals(
													"订单已提交")) {
												Intent intent = new Intent(
														context,
														OrderDetailActivity.class);
												intent.putExtra("orderId",
														po.getTrade_id());
												((Activity) context)
														.startActivityForResult(
																intent, 5000);
												((Activity) context)
														.overridePendingTransition(
																R.anim.c_right_to_left_in,
																R.anim.c_right_to_left_out);
											} else {
												Intent intent = new Intent(
														context, RentA.class);
												intent.putExtra("trade_id",
														po.getTrade_id());
												intent.putExtra("check", true);
												intent.putExtra("flag", 1);
												((Activity) context)
														.startActivityForResult(
																intent, 5000);
												((Activity) context)
														.overridePendingTransition(
																R.anim.c_right_to_left_in,
																R.anim.c_right_to_left_out);
											}
										} else {
											// Posts requestId, rentId and fromType, signed by
											// ParamsUtil, to the RenterSelectedRent endpoint; the
											// loading dialog is dismissed in both callbacks.
											dialog.show();
											AppContext.getInstance()
													.getRequestManager()
													.post(context,
															Constants.INTER
																	+ "ScheduleRefuseCar/RenterSelectedRent?",
															ParamsUtil
																	.getSignParams(
																			"post",
																			req),
															new BaseCallback() {
																
																@Override
																public void onFailure(
																		Throwable error,
																		String content) {
																	dialog.dismiss();
																}
																
																@Override
																public void onSuccess(
																		String content) {
																	dialog.dismiss();
																	// When this reports the response as handled by a
																	// login elsewhere, nothing more is read from it.
																	if (ParamsUtil
																			.isLoginByOtherActivity(
																					content,
																					(Activity) context))
																		return;
																	JSONObject demoJson;
																	try {
																		demoJson = NBSJSONObjectInstrumentation.init(content);
																		ParamsUtil
																				.Sysout(demoJson);
																		// A positive status carries the new trade_id, and
																		// the rent screen opens with check false and the
																		// saved-order flag. Otherwise the server's info text
																		// is shown as a toast. A parse failure, such as a
																		// missing field, goes to the crash log instead of
																		// being thrown.
																		if (demoJson
																				.getInt("status") > 0) {
																			String trade_id = demoJson
																					.getString("trade_id");
																			Intent intent = new Intent(
																					context,
																					RentA.class);
																			intent.putExtra(
																					"flag",
																					1);
																			intent.putExtra(
																					"check",
																					false);
																			intent.putExtra(
																					"trade_id",
																					trade_id);
																			intent.putExtra("isSaveOrder", true);
																			context.startActivity(intent);
																		} else {
																			ToastUtil.showBottomtoast(context, demoJson.getString("info"));
																		}
																	} catch (Exception e) {
																		LogPushUtil.commitCrashLog(context,e);
																	}
																}
															});
										}
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ad.dismiss();
									}
								}, null, 0, true, true, false);
						ad.show();
					}

				}
			});

		} else {
		    // Rows without a rent id take the image from picture_url and the distance from juli.
		    AppContext.getInstance().getImageLoader().displayImage(po.getPicture_url(), holder.image, options);
			holder.tv_limit.setText(po.getJuli());
		}
		return converView;
	}

	/**
	 * Holds the row's view lookups; it is stored in the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView image;
		TextView tv_price;
		TextView tv_xianxing;
		TextView tv_title;
		TextView tv_limit;
		TextView tv_address;
		TextView tv_shouzi;
		ImageView car_list_item_info;
		ImageView car_list_item_jz;
		LinearLayout car_info_lay;
		Button zuche;
		Button seeBtn;
		TextView line;
		TextView distcountinfo_item_yueche_tv;
	}
}
