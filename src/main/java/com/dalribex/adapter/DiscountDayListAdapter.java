/*
 * Lists a car's discount activities as cards, each with a title, a single-day or multi-day label,
 * a grid of its dates, and modify, enable/disable and delete actions. Delete first asks for
 * confirmation through showDeleteDialog, then deleteItem posts the item id and removes the row
 * locally when the server answers status 1. The status button posts the flipped status and, on
 * success, asks the hosting DiscountDayListActivity to reload through doConnect. Modify opens
 * DiscountDaySetActivity with the row's values and the car's dayPrice.
 */
package com.dalribex.adapter;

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
import com.dalribex.activity.common.publish.DiscountDayListActivity;
import com.dalribex.activity.common.publish.DiscountDaySetActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.Discount;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountDayListAdapter extends BaseAdapter {

	private Context context;
	private List<Discount> list;


	/**
	 * Created once per adapter and shared by the delete and status requests, each of which is
	 * attached to it with setRequest.
	 */
	private ActivityDialog loadingDialog;
	/**
	 * No row displays this value; it is only forwarded to DiscountDaySetActivity when a row is
	 * modified.
	 */
	private int dayPrice;

	public DiscountDayListAdapter(Context context, List<Discount> list, int dayPrice){
		this.context=context;
		this.list=list;
		this.dayPrice=dayPrice;
		loadingDialog=Loading.transparentLoadingDialog(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout params from the item layout are not
			// tied to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_discount_day_list, null);
			holder.tv_modify=(TextView)convertView.findViewById(R.id.discount_item_modify);
			holder.tv_start=(TextView)convertView.findViewById(R.id.discount_item_start);
			holder.tv_delete=(TextView)convertView.findViewById(R.id.discount_item_delete);
			holder.top_lay=(RelativeLayout)convertView.findViewById(R.id.discount_item_top_lay);
			holder.tv_title=(TextView)convertView.findViewById(R.id.discount_item_title);
			holder.tv_is_many=(TextView)convertView.findViewById(R.id.discount_item_is_many);
    		holder.gridview = (GridView)convertView.findViewById(R.id.discount_period_gridview);
    		holder.gridview.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		Discount discount = list.get(position);

		holder.tv_title.setText(discount.getTitle());
		if("0".equals(discount.getIs_many())){
			holder.tv_is_many.setText("仅一天");
		}else{
			holder.tv_is_many.setText("可多天");
		}
		// Status "0" shows "启用" and any other value shows "停用". This matches
		// StartItemOnClickListener, which sends "1" for "0" and "0" for anything else.
		if(discount.getStatus().equals("0")){
			holder.tv_start.setText("启用");
		}else{
			holder.tv_start.setText("停用");
		}
		// Type "1" gets the discount_list_bg_youhui background and blue-gray action text; every
		// other type gets discount_list_bg_tejia and yellow-gray text.
		if("1".equals(discount.getType())){
			holder.top_lay.setBackgroundResource(R.drawable.discount_list_bg_youhui);
			holder.tv_modify.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
			holder.tv_start.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
			holder.tv_delete.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
		}else{
			holder.top_lay.setBackgroundResource(R.drawable.discount_list_bg_tejia);
			holder.tv_modify.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
			holder.tv_start.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
			holder.tv_delete.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
		}
		// The comma-separated date field becomes one grid cell per entry: three comma-separated
		// entries give three cells, and a field without a comma gives one cell.
		final String[] dates=discount.getDate().split(",");
		holder.gridview.setAdapter(new MyAdapter(dates));
		
		// New listeners are attached on every bind, so a recycled row acts on its current position
		// and ids and not on those of the row it was first inflated for.
		holder.tv_delete.setOnClickListener(new DeleteItemOnClickListener(position,discount.getItem_id()));
		holder.tv_modify.setOnClickListener(new ModifyItemOnClickListener(discount.getPrice(),discount.getItem_id(),discount.getRent_id(),discount.getIs_many(),dates));
		holder.tv_start.setOnClickListener(new StartItemOnClickListener(discount.getStatus(),discount.getItem_id(),discount.getRent_id()));
		return convertView;
	}
	/**
	 * position is the one captured when the row was bound, and the row is removed only after the
	 * server confirms, so a failed delete leaves the list unchanged.
	 */
	public void deleteItem(final String itemId, final int position) {

		RequestParams requestParams = new RequestParams();
		requestParams.put("itemId", itemId);
		// The dialog is shown before the post and is dismissed in both the success and the failure
		// callback.
		loadingDialog.show();
		loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
				.post(context,
						Constants.INTER + "PublishCar/RentActivityDelete?",
						ParamsUtil.getSignParams("post", requestParams),
						new BaseCallback() {

							@Override
							public void onSuccess(String content) {
								loadingDialog.dismiss();
								try {
									JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
									ToastUtil.showBottomtoast(context,jsonObject.optString("info"));
									// The server's info text is toasted whatever the status; only
									// status 1 removes the row and refreshes the list.
									if (jsonObject.optInt("status") == 1) {
									list.remove(position);
									notifyDataSetChanged();
									}
								} catch (JSONException e) {
										e.printStackTrace();
								}	
										
								
							}



							@Override
							public void onFailure(Throwable e, String data) {
								// On failure the error is only printed: no toast appears and the
								// row stays.
								e.printStackTrace();

								loadingDialog.dismiss();
							}
						}));

	}
	/**
	 * Captures a row's position and item id at bind time, and routes the click through the
	 * confirmation dialog so nothing is deleted at once.
	 */
	class DeleteItemOnClickListener implements View.OnClickListener{
		private String itemId;
		private int position;
		public DeleteItemOnClickListener(final int position,final String itemId){
			this.itemId=itemId;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			showDeleteDialog(itemId, position);
			NBSEventTraceEngine.onClickEventExit();
		}

}
	/**
	 * Carries the row's price, ids, day mode and dates into DiscountDaySetActivity.getInstance,
	 * which also receives a leading true and the adapter's dayPrice.
	 */
	class ModifyItemOnClickListener implements View.OnClickListener{
		private String itemId;
		private String rentId;
		private int price;
		private String isMany;
		private String[] dates;
		public ModifyItemOnClickListener(int price,final String itemId,final String rentId, final String isMany, final String[] dates){
			this.itemId=itemId;
			this.rentId=rentId;
			this.price=price;
			this.isMany=isMany;
			this.dates=dates;
		}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Only "0" gives tag true, meaning single-day; any other value, including null, is
			// multi-day.
			boolean tag="0".equals(isMany);
			Intent intent=DiscountDaySetActivity.getInstance(true,context, rentId, dayPrice, itemId,price,tag,dates);
			context.startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
		
	}
	/**
	 * Sends the opposite of the row's status: "0" becomes "1", and any other value becomes "0".
	 */
	class StartItemOnClickListener implements View.OnClickListener{
		private String itemId;
		private String rentId;
		private String status;
		public StartItemOnClickListener(final String status, final String itemId, final String rentId){
			this.itemId=itemId;
			this.rentId=rentId;
			this.status=status;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			RequestParams requestParams = new RequestParams();
			requestParams.put("itemId", itemId);
			requestParams.put("rentId", rentId);
			requestParams.put("status",status.equals("0")?"1":"0");
			loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
					.post(context,
							Constants.INTER + "PublishCar/RentActivityUpdate?",
							ParamsUtil.getSignParams("post", requestParams),
							new BaseCallback() {

								@Override
								public void onSuccess(String content) {
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										ToastUtil.showBottomtoast(context,jsonObject.optString("info"));
										// On status 1 the hosting activity reloads the list, so
										// nothing is edited here. This needs context to be a
										// DiscountDayListActivity, or the cast throws
										// ClassCastException.
										if (jsonObject.optInt("status") == 1) {
											((DiscountDayListActivity)context).doConnect(context);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable e, String data) {
									e.printStackTrace();
								}
							}));
			NBSEventTraceEngine.onClickEventExit();
		}
		
	}
	/**
	 * Holds the confirmation dialog so its confirm listener can dismiss it; each call to
	 * showDeleteDialog replaces it.
	 */
	public Dialog ad;
	private void showDeleteDialog(final String itemId, final int position) {
		// Only the confirm button gets a listener here: it dismisses the dialog first and then
		// starts the delete for the captured item and position.
		ad = MyTools.showDialogue(context, "确认删除当前活动？", "确定删除", "暂不删除",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						ad.dismiss();
						deleteItem(itemId, position);
						NBSEventTraceEngine.onClickEventExit();
					}
				}, null, null, 0, true, true, false);

	}
	public class ViewHolder {
		public TextView tv_is_many,tv_title,tv_modify,tv_start,tv_delete;
		public GridView gridview;
		public RelativeLayout top_lay;
	}
	/**
	 * Fills a row's date grid with one text cell per date string; a null array gives no cells.
	 */
	class MyAdapter extends BaseAdapter{
		private String[] dates;
		public MyAdapter(final String[] dates){
			this.dates=dates;
		}

		@Override
		public int getCount() {
			
			return dates==null?0:dates.length;
		}

		@Override
		public Object getItem(int position) {
			
			return dates[position];
		}

		@Override
		public long getItemId(int position) {
		
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new cell and does not reuse convertView.
			View view = LayoutInflater.from(context).inflate(R.layout.discount_date_gridview_item, null);
    		TextView textview = (TextView)view.findViewById(R.id.tv_discount_gridview_item);
			textview.setText(dates[position]);
			return view;
		}
		
	}
}
