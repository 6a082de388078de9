/*
 * Adapter that draws each CarList as a row with a car photo, owner avatar, text details and a
 * half-star rating. The constructor sets up two ImageDownloader instances with fixed sizes and
 * placeholders, and fixes the photo size from the screen width. getView reuses rows through
 * ViewHolder tags and fills them from the item at that position. The owning activity swaps data
 * through refresh, which falls back to an empty list on null.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.dalribex.util.SystemUtils;
import com.dalribex.view.RoundImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyEspialCarlistD extends BaseAdapter {
	private List<CarList> list;

	private Context context;
	private ViewHolder viewHolder;

	/**
	 * The car photo loader uses 600x400 with its own loading, error and no-image placeholders.
	 */
	private ImageDownloader mAbImageDownloader;
	private ImageDownloader HeadImageDownloader;

	private int widthPh;
	private int heightPh;

	public MyEspialCarlistD(Context context, List<CarList> list) {
		mAbImageDownloader = new ImageDownloader(context);
		mAbImageDownloader.setWidth(600);
		mAbImageDownloader.setHeight(400);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.image_error_huodong);
		mAbImageDownloader.setNoImage(R.drawable.image_no_huodong);

		// The avatar loader uses 300x200 and shows the same head image while loading, on error and
		// when there is no picture.
		HeadImageDownloader = new ImageDownloader(context);
		HeadImageDownloader.setWidth(300);
		HeadImageDownloader.setHeight(200);
		HeadImageDownloader.setType(1);
		HeadImageDownloader.setLoadingImage(R.drawable.touxiang_zhongxing);
		HeadImageDownloader.setErrorImage(R.drawable.touxiang_zhongxing);
		HeadImageDownloader.setNoImage(R.drawable.touxiang_zhongxing);

		this.context = context;
		widthPh = BJApplication.getMYIntance().widthPixels;
		// The photo height keeps a 3:2 ratio to the screen width; for example, 1080 px wide gives
		// 720 px high.
		heightPh = widthPh * 2 / 3;
		// A null list is replaced by an empty one, so getCount never reads null. Otherwise the
		// caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		if (list == null) {
			this.list = new ArrayList<CarList>();
		} else {
			this.list = list;
		}

	}

	public void refresh(List<CarList> list) {
		if (list == null) {
			this.list = new ArrayList<CarList>();
		} else {
			this.list = list;
		}
		// Redraws the rows after the reference swap. When the activity passes the same list
		// instance, this only redraws its current contents.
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
		// Ids are row positions, not car ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// ViewHolder stored in its tag. The viewHolder field is overwritten on every call, so it
		// holds only the row being drawn.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myespialcarlist_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mAbSlidingPlayView = (ImageView) convertView.findViewById(R.id.mAbSlidingPlayView);
			viewHolder.car_list_item_info = (RoundImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.main_item_star = (RatingBar) convertView.findViewById(R.id.car_detail_pingji);
			viewHolder.car_top_dayprice = (TextView) convertView.findViewById(R.id.car_top_dayprice);
			viewHolder.carlist_item_pinpai = (TextView) convertView.findViewById(R.id.carlist_item_pinpai);
			viewHolder.carlist_item_nianxian = (TextView) convertView.findViewById(R.id.carlist_item_nianxian);
			viewHolder.carlist_item_address = (TextView) convertView.findViewById(R.id.carlist_item_address);
			viewHolder.carlist_item_distance = (TextView) convertView.findViewById(R.id.carlist_item_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every row's photo is forced to the precomputed screen-wide 3:2 size.
		viewHolder.mAbSlidingPlayView.getLayoutParams().width = widthPh;
		viewHolder.mAbSlidingPlayView.getLayoutParams().height = heightPh;
		CarList car = list.get(position);

		mAbImageDownloader.display(viewHolder.mAbSlidingPlayView, car.getPicture_url());
		HeadImageDownloader.display(viewHolder.car_list_item_info, car.getAvatar());

		viewHolder.carlist_item_distance.setText(car.getJuli());
		viewHolder.carlist_item_address.setText(car.getAddress());
		viewHolder.carlist_item_pinpai.setText(list.get(position).getShop_brand());
		viewHolder.car_top_dayprice.setText("¥" + car.getPrice());
		viewHolder.carlist_item_nianxian.setText(car.getYear_style() + " " + car.getTransmission());
		// Halve the score, then show any fractional part as half a star
		double starIndex = SystemUtils.parseDouble("" + car.getStar()) / 2;
		BigDecimal df = new BigDecimal(starIndex);
		String star = df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";

		// Rounding to one decimal happens before the split: star 3.96 halves to 1.98, rounds to
		// 2.0 and shows 2; star 7.4 halves to 3.7 and shows 3.5; star 7 halves to 3.5 and stays
		// 3.5.
		String starShu = (star + "").substring(0, (star + "").indexOf(".") + 1);
		String starting = (star + "").substring((star + "").indexOf(".") + 1, (star + "").length());
		float sure;
		if (starting.equals("0")) {
			sure = Float.valueOf(starShu + starting);
		} else {
			sure = Float.valueOf(starShu + "5");
		}
		// A zero result, for example from star 0, hides the bar instead of showing empty stars.
		if (sure == 0) {
			viewHolder.main_item_star.setVisibility(View.GONE);
		} else {
			viewHolder.main_item_star.setVisibility(View.VISIBLE);
			viewHolder.main_item_star.setRating(sure);
		}
		return convertView;
	}

	/**
	 * Caches one row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public RoundImageView car_list_item_info;
		public RatingBar main_item_star;
		public TextView carlist_item_pinpai;
		public TextView carlist_item_nianxian;
		public TextView carlist_item_address;
		public TextView carlist_item_distance;
		public TextView car_top_dayprice;
		public ImageView mAbSlidingPlayView;
	}

}
