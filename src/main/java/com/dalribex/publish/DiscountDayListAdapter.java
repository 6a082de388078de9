/*
 * Renders each discount-day activity as a row with a title, a single- or multi-day label, an
 * enable or disable action, colours by type and a grid of its dates. It also wires three per-row
 * actions to the server. Modify opens DiscountDaySetActivity with the item's data. Enable/disable
 * posts the flipped status and, on success, asks the hosting DiscountDayListActivity to reload, so
 * the context given to the constructor must be that activity. Delete asks for confirmation, posts
 * the delete and on success removes the row locally. In both replies status 1 means success, and
 * the info text is shown as a toast.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.Discount;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountDayListAdapter extends BaseAdapter {
	private List<Discount> list;
	private Context context;
	/**
	 * One dialog shared by the toggle and delete requests; only deleteItem shows and dismisses it
	 * explicitly.
	 */
	private ActivityDialog loadingDialog;
	private int dayPrice;// 优惠日原价

	public DiscountDayListAdapter(Context context, List<Discount> list, int dayPrice) {
		this.context = context;
		this.list = list;
		this.dayPrice = dayPrice;
		loadingDialog = Loading.transparentLoadingDialog(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder kept in its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_discount_day_list, null);
			holder.tv_modify = (TextView) view.findViewById(R.id.discount_item_modify);
			holder.tv_start = (TextView) view.findViewById(R.id.discount_item_start);
			holder.tv_delete = (TextView) view.findViewById(R.id.discount_item_delete);
			holder.top_lay = (RelativeLayout) view.findViewById(R.id.discount_item_top_lay);
			holder.tv_title = (TextView) view.findViewById(R.id.discount_item_title);
			holder.tv_is_many = (TextView) view.findViewById(R.id.discount_item_is_many);
			holder.gridview = (GridView) view.findViewById(R.id.discount_period_gridview);
			holder.gridview.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Discount discount = list.get(position);
		holder.tv_title.setText(discount.getTitle());
		// Only "0" counts as single-day; null or any other value shows the multi-day label.
		if ("0".equals(discount.getIs_many())) {
			holder.tv_is_many.setText("仅一天");
		} else {
			holder.tv_is_many.setText("可多天");
		}
		// The label names the action a click performs. Status "0" offers enabling and anything
		// else offers disabling, which matches the flip sent by StartItemOnClickListener.
		if (discount.getStatus().equals("0")) {//如果status=0 显示‘启用’
			holder.tv_start.setText("启用");
		} else {
			holder.tv_start.setText("停用");
		}

		// Type "1" gets the blue background and text colours; any other value, including null,
		// gets the yellow ones.
		if ("1".equals(discount.getType())) {//优惠
			holder.top_lay.setBackgroundResource(R.drawable.discount_list_bg_youhui);
			holder.tv_modify.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
			holder.tv_start.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
			holder.tv_delete.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
		} else {//特价
			holder.top_lay.setBackgroundResource(R.drawable.discount_list_bg_tejia);
			holder.tv_modify.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
			holder.tv_start.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
			holder.tv_delete.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
		}

		// For "11.11,11.12" dates becomes {"11.11", "11.12"}, which gives two grid cells; the same
		// array goes to the modify screen.
		final String[] dates = discount.getDate().split(",");//假如一个item有两天为  11.11,11.12
		holder.gridview.setAdapter(new MyAdapter(dates));
		// Listeners are set again on every bind, so a recycled row acts on the item it now shows
		// and not the one it was built for.
		holder.tv_delete.setOnClickListener(new DeleteItemOnClickListener(position, discount.getItem_id()));
		holder.tv_modify.setOnClickListener(new ModifyItemOnClickListener(discount.getPrice(),
				discount.getItem_id(), discount.getRent_id(), discount.getIs_many(), dates));
		holder.tv_start.setOnClickListener(new StartItemOnClickListener(discount.getStatus(), discount
				.getItem_id(), discount.getRent_id()));
		return view;
	}

	/**
	 * Grid adapter for one row's dates. Its getView inflates a new cell on each call and ignores
	 * the view passed in.
	 */
	class MyAdapter extends BaseAdapter {
		private String[] dates;

		public MyAdapter(String[] dates) {
			this.dates = dates;
		}

		@Override
		public int getCount() {
			return dates == null ? 0 : dates.length;
		}

		@Override
		public Object getItem(int i) {
			return dates[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.discount_date_gridview_item, null);
			TextView textview = (TextView) v.findViewById(R.id.tv_discount_gridview_item);
			textview.setText(dates[position]);
			return v;
		}

	}

	class DeleteItemOnClickListener implements View.OnClickListener {
		private String itemId;
		private int position;

		public DeleteItemOnClickListener(int position, String itemId) {
			this.itemId = itemId;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The actual delete waits until the user confirms in the dialog.
			showDeleteDialog(itemId, position);
		}
	}

	class StartItemOnClickListener implements View.OnClickListener {
		private String itemId;
		private String rentId;
		private String status;

		public StartItemOnClickListener(String status, String itemId, String rentId) {
			this.itemId = itemId;
			this.rentId = rentId;
			this.status = status;
		}

		@Override
		public void onClick(View view) {
			RequestParams params = new RequestParams();
			params.put("itemId", itemId);
			params.put("rentId", rentId);
			// Sends the opposite status, for example "0" becomes "1" and anything else becomes
			// "0".
			params.put("status", status.equals("0") ? "1" : "0");

			loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(context,
					Constants.INTER + "PublishCar/RentActivityUpdate?",
					ParamsUtil.getSignParams("post", params), new BaseCallback() {

						@Override
						public void onSuccess(String response) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								// The info message is shown whatever the status. On status 1 the
								// hosting activity reloads the whole list, so the new status and
								// label come from the server.
								ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
								if (jsonObject.optInt("status") == 1) {
									((DiscountDayListActivity) context).doConnect(context);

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

	}

	class ModifyItemOnClickListener implements View.OnClickListener {
		private String itemId;
		private String rentId;
		private String isMany;// 0 仅一天 1可多天
		private String[] dates;
		private int price;

		public ModifyItemOnClickListener(int price, String itemId, String rentId, String isMany,
				String[] dates) {
			this.itemId = itemId;
			this.rentId = rentId;
			this.price = price;
			this.isMany = isMany;
			this.dates = dates;
		}

		@Override
		public void onClick(View v) {
			// Only "0" means a single day; any other value, including null, is multi-day.
			boolean isSingleDay = "0".equals(isMany);
			// The adapter's day price is passed as the base price, and the item's own price
			// travels separately.
			Intent intent = DiscountDaySetActivity.getInstance(true, context, rentId, dayPrice, itemId,
					price, isSingleDay, dates);
			context.startActivity(intent);
		}

	}

	/**
	 * 删除确认dialog
	 */
	public Dialog ad;

	/**
	 * The click handler reads ad, so the dialog is kept in a field. Confirming dismisses it before
	 * the delete request starts.
	 */
	private void showDeleteDialog(final String itemId, final int position) {
		ad = MyTools.showDialogue(context, "确认删除当前活动？", "确定删除", "暂不删除", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				deleteItem(itemId, position);
			}
		}, null, null, 0, true, true, false);
	}

	public void deleteItem(String itemId, final int position) {
		RequestParams params = new RequestParams();
		params.put("itemId", itemId);

		// Shown before the post and dismissed in both the success and the failure callback.
		loadingDialog.show();
		loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(context,
				Constants.INTER + "PublishCar/RentActivityDelete?",
				ParamsUtil.getSignParams("post", params), new BaseCallback() {

					@Override
					public void onSuccess(String response) {
						loadingDialog.dismiss();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
							if (jsonObject.optInt("status") == 1) {
								// Removes the row at the position captured when it was bound, then
								// redraws without fetching again.
								list.remove(position);
								notifyDataSetChanged();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						loadingDialog.dismiss();
					}
				}));
	}

	/**
	 * Holds a row's child views so getView looks them up once per inflated row.
	 */
	public class ViewHolder {
		public TextView tv_title, tv_modify, tv_start, tv_delete, tv_is_many;
		public GridView gridview;
		public RelativeLayout top_lay;
	}

}
