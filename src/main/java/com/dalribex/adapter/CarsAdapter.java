/*
 * Renders car search results, one row per SearchCarResult. Each row shows name, distance,
 * location, optional limit-day and owner-agreement texts, price, a transmission or energy flag
 * icon, an extra badge and a picture loaded through the app-wide image loader. getItem returns the
 * position itself, not the result object. Rows reuse their views through a ViewHolder stored as
 * the view's tag, so each optional view is switched both on and off while binding.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.SearchCarResult;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class CarsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * A shared field reassigned on each getView call, so it refers only to the row being bound.
	 */
	private ViewHolder holder;
	private List<SearchCarResult> mData;

	public CarsAdapter(Context ctx, List<SearchCarResult> data) {
		mContext = ctx;
		mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the boxed position, not the element of mData; callers that want the car must index
	 * mData themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the list's layout params without
			// attaching the row here.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_searchcar, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.imgFalg=(ImageView)convertView.findViewById(R.id.imgFalg);
			holder.localImg=(ImageView)convertView.findViewById(R.id.localImg);
			
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.info1Txt = (TextView) convertView.findViewById(R.id.info1Txt);
			holder.localTxt = (TextView) convertView.findViewById(R.id.localTxt);
			holder.info21Txt = (TextView) convertView.findViewById(R.id.info21Txt);
			holder.info22Txt = (TextView) convertView.findViewById(R.id.info22Txt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
			// Brand and year style are joined with no separator.
			holder.nameTxt.setText(mData.get(position).getShopBrand()+mData.get(position).getYearStyle());
			holder.info1Txt.setText(mData.get(position).getDistanceText());
			holder.localTxt.setText(mData.get(position).getCity()+mData.get(position).getAddress());

			String LimitDay = mData.get(position).getLimitDayText();
			// TextUtils.isEmpty treats null and "" alike, so either one hides the line; the
			// VISIBLE branch undoes a hide left by a recycled row.
			if (TextUtils.isEmpty(LimitDay)) {
				holder.info21Txt.setVisibility(View.GONE);
			} else {
				holder.info21Txt.setVisibility(View.VISIBLE);
				holder.info21Txt.setText(LimitDay);
			}

			String AgreeRate = mData.get(position).getOwnerAgreeRateText();
			if (TextUtils.isEmpty(AgreeRate)) {
				holder.info22Txt.setVisibility(View.GONE);
			} else {
				holder.info22Txt.setVisibility(View.VISIBLE);
				holder.info22Txt.setText(AgreeRate);
			}

			// replace removes every "/天" in the price text, not just a trailing one.
			holder.priceTxt.setText(mData.get(position).getPriceText().replace("/天", ""));
			SearchCarResult car=mData.get(position);
			// New-energy status 1 wins over transmission and always gets the car_list_item_dian
			// icon. Otherwise a transmission containing "自动" picks the at icon, any other
			// non-empty transmission the mt icon, and an empty one leaves imgFalg as it was.
			if(1==car.getNewEnergyStatus().intValue()){
				holder.imgFalg.setImageResource(R.drawable.car_list_item_dian);
			}else if(!StringUtil.isEmpty(car.getTransmission())){
				if(car.getTransmission().contains("自动")){
					holder.imgFalg.setImageResource(R.drawable.car_list_item_at);
				}else{
					holder.imgFalg.setImageResource(R.drawable.car_list_item_mt);
				}
			}
			// A boxPlusInstall of 1 shows img1; both branches set visibility because rows are
			// recycled.
			if(car.getBoxPlusInstall().intValue()==1){
				holder.img1.setVisibility(View.VISIBLE);
			}else{
				holder.img1.setVisibility(View.GONE);
			}
			// getPictureUrls must hold at least one element. When the first URL is empty, the
			// loader shows its placeholder in place of the recycled row's old picture.
			String avatarUrl = mData.get(position).getPictureUrls()[0];
			AppContext.getInstance().getImageLoader()
					.displayImageWithDefaultOption(avatarUrl, holder.img);

		return convertView;
	}

	/**
	 * A static nested class, so each holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView img;
		ImageView img1;
		ImageView imgFalg;
		ImageView localImg;
		TextView nameTxt;
		TextView info1Txt;
		TextView localTxt;
		TextView info21Txt;
		TextView info22Txt;
		TextView priceTxt;
	}

}
