/*
 * Shows a list of MyList entries, one row each, with the owner's avatar, sex icon, verification
 * icons, car name, gearbox, person count, name, route addresses and price. Each row's views are
 * found once and cached in a ViewHolder kept in the tag. Avatars load through the application's
 * shared image loader using display options built in the constructor.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.RenterSearchModel.MyList;
import com.dalribex.sdk.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DemandAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * Static, so one set of options is shared by all instances and rebuilt by each constructor;
	 * the same placeholder appears while loading, on failure and for an empty URI, images are
	 * cached on disk and in memory, and RGB_565 uses half the memory per pixel of ARGB_8888.
	 */
	private static DisplayImageOptions options;
	private List<MyList> mData;

	public DemandAdapter(Context context, List<MyList> data) {
		this.mContext = context;
		// Keeps the caller's list object; changes to it appear only after notifyDataSetChanged.
		this.mData = data;
		this.mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.nav_user).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.nav_user).showImageOnLoading(R.drawable.nav_user).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the row's XML layout parameters
			// apply while the list view attaches the row itself.
			convertView = mInflater.inflate(R.layout.item_carsharing_demand, parent, false);
			holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.img_idcard = (ImageView) convertView.findViewById(R.id.img_idcard);
			holder.img_driving_licence = (ImageView) convertView.findViewById(R.id.img_driving_licence);
			holder.time_value = (TextView) convertView.findViewById(R.id.time_value);
			holder.car_name_text = (TextView) convertView.findViewById(R.id.car_name_text);
			holder.drivers_preference_text = (TextView) convertView.findViewById(R.id.drivers_preference_text);
			holder.accompanying_number_value = (TextView) convertView.findViewById(R.id.accompanying_number_value);
			holder.username_value = (TextView) convertView.findViewById(R.id.username_value);
			holder.from_address_value = (TextView) convertView.findViewById(R.id.from_address_value);
			holder.line_city_value = (TextView) convertView.findViewById(R.id.line_city_value);
			holder.address_city_value = (TextView) convertView.findViewById(R.id.address_city_value);
			holder.price_value = (TextView) convertView.findViewById(R.id.price_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyList myList = mData.get(position);
		
		AppContext.getInstance().getImageLoader().displayImage(myList.owner_avatar, holder.img_user, options);
		holder.time_value.setText(myList.begin_date);
		// Exactly "男" selects the first sex icon; any other value selects the second, and a null
		// value throws because equals is called on the field.
		if (myList.owner_sex.equals("男")) {
			holder.img_sex.setImageResource(R.drawable.ic_sex_nan);
		} else {
			holder.img_sex.setImageResource(R.drawable.ic_sex_nv);
		}
		// A verify status of "1" shows the identity-card icon; any other value hides it.
		if (myList.owner_drive_verify_status.equals("1")) {
			holder.img_idcard.setVisibility(View.VISIBLE);
		} else {
			holder.img_idcard.setVisibility(View.GONE);
		}
		// The driving-licence icon follows the same status field, so both icons show or hide
		// together.
		if (myList.owner_drive_verify_status.equals("1")) {
			holder.img_driving_licence.setVisibility(View.VISIBLE);
		} else {
			holder.img_driving_licence.setVisibility(View.GONE);
		}
		// Brand and model are joined with no separator, e.g. "A" and "B" give "AB".
		holder.car_name_text.setText(myList.brand_name + myList.model_name);
		holder.drivers_preference_text.setText(myList.gearbox);
		holder.accompanying_number_value.setText(myList.attach_person_num);
		holder.username_value.setText(myList.owner_name);
		holder.from_address_value.setText(myList.from_address);
		// An empty line city hides the view so no blank line is left; a null value would throw
		// here.
		if (myList.line_city.equals("")) {
			holder.line_city_value.setVisibility(View.GONE);
		} else {
			holder.line_city_value.setVisibility(View.VISIBLE);
			holder.line_city_value.setText(myList.line_city);
		}
		holder.address_city_value.setText(myList.to_address);
		// Concatenating "" turns the price into a String, so the CharSequence overload of setText
		// is used whatever the field's type.
		holder.price_value.setText(myList.price+"");
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private ImageView img_user, img_sex, img_idcard, img_driving_licence;
		private TextView time_value, car_name_text, drivers_preference_text, accompanying_number_value, username_value;
		private TextView from_address_value, line_city_value, address_city_value, price_value;
	}
}
