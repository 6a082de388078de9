/*
 * Binds a list of CarList entries to rows that show a car photo banner, the owner's avatar, price,
 * brand, year and transmission, address, distance and a star rating. The constructor builds two
 * image-loading option sets and sizes the banner from the application's screen width. getView
 * reuses each row through a ViewHolder stored in the row's tag, then passes both image URLs to the
 * shared image loader. refresh swaps the backing list and asks the list view to redraw.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.util.SystemUtils;
import com.dalribex.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyEspialCarlistAdapter extends BaseAdapter {
	private Context context;
	private List<CarList> list;
	/**
	 * Options for the round avatar: the same placeholder drawable is used for an empty URI, while
	 * loading, and on failure. The field is static, so each new adapter replaces it for every
	 * instance.
	 */
	private static DisplayImageOptions options;
	private ViewHolder viewHolder;
	/**
	 * Options for the large car picture, with separate placeholders for an empty URI, a failed
	 * load and a load in progress.
	 */
	private static DisplayImageOptions options1;
	/**
	 * Banner size in pixels. Height is two thirds of width, so a width of 1080 gives a height of
	 * 720.
	 */
	private int heightPh, widthPh;

	public MyEspialCarlistAdapter(Context context, List<CarList> list) {
		options1 = new DisplayImageOptions.Builder().cacheOnDisk(true )
				.cacheInMemory(true )
				.showImageForEmptyUri(R.drawable.image_no_huodong )
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT )
				.showImageOnFail(R.drawable.image_error_huodong )
				.showImageOnLoading(R.drawable.new_c_lod_bg )
				.bitmapConfig(Bitmap.Config.RGB_565 ).build();
		options = new DisplayImageOptions.Builder().cacheOnDisk(true )
				.cacheInMemory(true )
				.showImageForEmptyUri(R.drawable.nav_user )
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT )
				.showImageOnFail(R.drawable.nav_user )
				.showImageOnLoading(R.drawable.nav_user )
				.bitmapConfig(Bitmap.Config.RGB_565 ).build();
		this.context = context;
		widthPh = BJApplication.getMYIntance().widthPixels;
		heightPh = (widthPh * 2) / 3;
		// A null list becomes an empty one, so getCount and getView never dereference null.
		if (list == null) {
			this.list = new ArrayList<CarList>();
		} else {
			this.list = list;
		}
	}

	/**
	 * Applies the same null rule as the constructor. notifyDataSetChanged makes the ListView call
	 * getCount again and rebind the visible rows.
	 */
	public void refresh(List<CarList> list) {
		if (list == null) {
			this.list = new ArrayList<CarList>();
		} else {
			this.list = list;
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_myespialcar, parent, false );
			viewHolder = new ViewHolder();
			viewHolder.mAbSlidingPlayView = (ImageView) convertView
					.findViewById(R.id.mAbSlidingPlayView );
			viewHolder.car_list_item_info = (RoundImageView) convertView
					.findViewById(R.id.iv_head );
			viewHolder.main_item_star = (RatingBar) convertView
					.findViewById(R.id.car_detail_pingji );
			viewHolder.car_top_dayprice = (TextView) convertView
					.findViewById(R.id.car_top_dayprice );
			viewHolder.carlist_item_pinpai = (TextView) convertView
					.findViewById(R.id.carlist_item_pinpai );
			viewHolder.carlist_item_nianxian = (TextView) convertView
					.findViewById(R.id.carlist_item_nianxian );
			viewHolder.carlist_item_address = (TextView) convertView
					.findViewById(R.id.carlist_item_address );
			viewHolder.carlist_item_distance = (TextView) convertView
					.findViewById(R.id.carlist_item_distance );
			convertView.setTag(viewHolder );
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, recycled rows included, so each banner spans the full screen width at
		// a 3:2 ratio.
		viewHolder.mAbSlidingPlayView.getLayoutParams().width = widthPh;
		viewHolder.mAbSlidingPlayView.getLayoutParams().height = heightPh;
		CarList car = list.get(position);
		AppContext.getInstance().getImageLoader()
				.displayImage(car.getPicture_url(),
						viewHolder.mAbSlidingPlayView, options1 );
		AppContext.getInstance().getImageLoader()
				.displayImage(car.getAvatar(),
						viewHolder.car_list_item_info, options );
		viewHolder.carlist_item_distance.setText(car.getJuli() );
		viewHolder.carlist_item_address.setText(car.getAddress() );
		viewHolder.carlist_item_pinpai.setText(list.get(position)
				.getShop_brand() );
		viewHolder.car_top_dayprice.setText("¥" + car.getPrice() );
		viewHolder.carlist_item_nianxian.setText(car.getYear_style() + " " + car.getTransmission() );
		// Halves the raw star score, rounds it to one decimal, then turns any non-zero tenth into
		// .5. A score of 7 gives 3.5, which stays 3.5; 8 gives 4.0; 7.4 gives 3.7, which becomes
		// 3.5.
		double starIndex = SystemUtils.parseDouble(car.getStar() + "" ) / 2;
		BigDecimal df = new BigDecimal(starIndex );
		String star = df.setScale(1 , BigDecimal.ROUND_HALF_UP ).doubleValue()
				+ "";
		// starShu is the integer part with its dot, such as "3.", and starting is the digits after
		// the dot, such as "7".
		String starShu = (star + "" ).substring(0,
				(star + "" ).indexOf("." ) + 1 );
		String starting = (star + "" ).substring((star + "" ).indexOf("." ) + 1,
				(star + "" ).length() );
		float sure;
		if (starting.equals("0" ))
			sure = Float.valueOf(starShu + starting );
		else
			sure = Float.valueOf(starShu + "5" );
		// A zero rating hides the bar. The else branch has to set VISIBLE again because a recycled
		// row may have been hidden.
		if (sure == 0) {
			viewHolder.main_item_star.setVisibility(View.GONE );
		} else {
			viewHolder.main_item_star.setVisibility(View.VISIBLE );
			viewHolder.main_item_star.setRating(sure );
		}
		return convertView;
	}

	/**
	 * Holds the child views found at inflation, so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView mAbSlidingPlayView;
		RoundImageView car_list_item_info;
		RatingBar main_item_star;
		TextView car_top_dayprice, carlist_item_pinpai, carlist_item_nianxian, carlist_item_address, carlist_item_distance;
	}
}
