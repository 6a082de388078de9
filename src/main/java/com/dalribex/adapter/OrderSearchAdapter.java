/*
 * Shows rental request search results as list rows using the view-holder pattern. Each row shows
 * date, renter name, from and to addresses, distance, date range, a sex icon, identity and licence
 * badges, a detail line built as HTML, a price, and an avatar loaded through Universal Image
 * Loader. The image options are a static field that every constructor call rebuilds, so all
 * instances share the most recent set.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.OrderSearch;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OrderSearchAdapter extends BaseAdapter {
	/**
	 * The same placeholder is used for loading, empty URL and failure. Images are cached in memory
	 * and on disk, decoded with integer subsampling, and stored as RGB_565, which uses 2 bytes per
	 * pixel instead of 4.
	 */
	private static DisplayImageOptions options;
	private Context mContext;
	private List<OrderSearch> mData;

	public OrderSearchAdapter(Context ctx, List<OrderSearch> data) {
		mContext = ctx;
		mData = data;
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.nav_user)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnFail(R.drawable.nav_user)
		.showImageOnLoading(R.drawable.nav_user)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		// Unlike some adapters, there is no null check here, so the list passed to the constructor
		// must be non-null.
		return mData.size();
	}

	@Override
	public Object getItem(int pos) {
		return mData.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	static class ViewHolder {
		private TextView timeTxt;
		private TextView itemTxt0;
		private TextView itemTxt1;
		private TextView itemTxt2;
		private TextView itemTxt3;
		private TextView priceTxt;
		private ImageView sexImg;
		private ImageView avatarImg;
		private TextView begin_date_rangeTxt;
		private TextView attach_person_numTxt;
		/**
		 * These two badges are kept as plain Views because only their visibility is changed.
		 */
		private View zhIdImg,zhDriveImg;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup vg) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_ordersearch, vg, false);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.itemTxt0 = (TextView) convertView.findViewById(R.id.itemTxt0);
			holder.itemTxt1 = (TextView) convertView.findViewById(R.id.itemTxt1);
			holder.itemTxt2 = (TextView) convertView.findViewById(R.id.itemTxt2);
			holder.itemTxt3 = (TextView) convertView.findViewById(R.id.itemTxt3);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.sexImg);
			holder.avatarImg = (ImageView) convertView
					.findViewById(R.id.avatarImg);
			holder.begin_date_rangeTxt = (TextView) convertView
					.findViewById(R.id.begin_date_rangeTxt);
			holder.attach_person_numTxt = (TextView) convertView
					.findViewById(R.id.attach_person_numTxt);
			holder.zhIdImg = convertView
					.findViewById(R.id.zhIdImg);
			holder.zhDriveImg = convertView
					.findViewById(R.id.zhDriveImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderSearch itemEntity = mData.get(pos);
		holder.timeTxt.setText(itemEntity.getBegin_date());
		holder.itemTxt0.setText(itemEntity.getRenter_name());
		holder.itemTxt1.setText(itemEntity.getFrom_address());
		holder.itemTxt2.setText(itemEntity.getTo_address());
		holder.itemTxt3.setText("距我" + itemEntity.getDistance());
		holder.begin_date_rangeTxt.setText(itemEntity.getBegin_date_range());
		// Only the exact value "女" (female) picks the female icon; anything else gets the male
		// icon, and a null sex throws.
		if (itemEntity.getRenter_sex().equals("女")) {
			holder.sexImg.setImageResource(R.drawable.ic_sex_nv);
		} else {
			holder.sexImg.setImageResource(R.drawable.ic_sex_nan);
		}
		// Each badge is set to either VISIBLE or GONE on every bind, so a recycled row never keeps
		// the previous renter's badges.
		if (itemEntity.getRenter_identity_verify_status().equals("1")) {
			holder.zhIdImg.setVisibility(View.VISIBLE);
		} else {
			holder.zhIdImg.setVisibility(View.GONE);
		}
		if (itemEntity.getRenter_drive_verify_status().equals("1")) {
			holder.zhDriveImg.setVisibility(View.VISIBLE);
		} else {
			holder.zhDriveImg.setVisibility(View.GONE);
		}
		String tmpStr = itemEntity.getAttach_person_num();
		if(!itemEntity.getGearbox().equals("不限")){
			tmpStr += "　"+itemEntity.getGearbox();
		}
		if(!itemEntity.getAdd_price().equals("")){
			tmpStr += "　<font color=\"#FB7617\">"+itemEntity.getAdd_price()+"元</font>";
		}
		holder.attach_person_numTxt.setText(tmpStr);
		// Html.fromHtml turns the font tag into an orange span, so the extra price shows in
		// colour.
		holder.attach_person_numTxt.setText(Html.fromHtml(tmpStr));
		// Joining with an empty string turns the price into text whatever its type, so the String
		// form of setText is used.
		holder.priceTxt.setText(""+itemEntity.getPrice());
		String avatarUrl=itemEntity.getRenter_avatar();
		// With an empty URL no load starts and the ImageView keeps its current image.
		if(!StringUtil.isEmpty(avatarUrl)){
			AppContext.getInstance().getImageLoader().displayImage(avatarUrl,holder.avatarImg, options);
		}
		return convertView;
	}
}
