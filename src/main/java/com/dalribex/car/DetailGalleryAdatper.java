/*
 * Supplies cells for a horizontal gallery of recommended cars, wrapping every adapter position
 * onto dataList with a modulo. Each cell shows the model and car info, distance, review count and
 * a price with mixed text sizes, and loads the car image through the configured BitmapUtils.
 * setSelectItem records which dataList index is selected; getView then shows that cell's image at
 * full height with its description, and every other cell with a shorter image and a hidden
 * description.
 */
package com.dalribex.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.R;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.BJApplication;
import com.dalribex.model.CarRecommend;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

/**
 * Recommendation gallery that appears endless by reporting a huge count and wrapping positions
 * onto dataList; an empty dataList reports no cells.
 */
public class DetailGalleryAdatper extends BaseAdapter {

    private Context context;
    private BitmapUtils bitmapUtils = null;
    private  int selectItem;
    List<CarRecommend> dataList;
    public DetailGalleryAdatper(Context context,List<CarRecommend> dataList) {
		this.dataList = dataList;
        this.context = context;
        // Placeholder images are set for both loading and failure, and RGB_565 decoding uses two
        // bytes per pixel instead of four.
        bitmapUtils = ImageLoader.getInstance(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }


    @Override
    public int getCount() {
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
	@Override
	public Object getItem(int position) {
		// Returns the wrapped index rather than the CarRecommend; for example, with 3 items,
		// position 7 gives 1.
		return position % dataList.size();
	}

	@Override
	public long getItemId(int position) {
		return position % dataList.size();

	}
    /**
     * selectItem is a dataList index, not a gallery position, and starts at 0, so the first car is
     * selected initially. Rebinding happens only when the value actually changes.
     */
    public void setSelectItem(int selectItem) {
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    } 
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_detail_recommend, parent, false);
			// Each cell is 150 px narrower than widthPixels, which leaves room for neighbouring
			// cells to show at the edges.
			Gallery.LayoutParams lp = new Gallery.LayoutParams(BJApplication.getMYIntance().widthPixels - 150, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);
			viewHolder = new ViewHolder();
			viewHolder.tv_model_name = (TextView) convertView.findViewById(R.id.item_recommend_model_name);
			viewHolder.tv_car_info_name = (TextView) convertView.findViewById(R.id.item_recommend_car_info_name);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.item_recommend_juli);
			viewHolder.tv_review_count = (TextView) convertView.findViewById(R.id.item_recommend_car_review_count);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.item_recommend_car_price);
			viewHolder.iv_picture_url = (ImageView) convertView.findViewById(R.id.item_recommend_image);
			// The image height from the inflated layout is read once per view, so both the
			// selected and unselected heights are derived from the same base.
			viewHolder.imageHeight = viewHolder.iv_picture_url.getLayoutParams().height;
			viewHolder.linear_des=(LinearLayout) convertView.findViewById(R.id.item_recommend_des_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CarRecommend carRecommend = dataList.get(position % dataList.size());
		viewHolder.tv_model_name.setText(carRecommend.getModel_name());
		viewHolder.tv_car_info_name.setText(carRecommend.getCar_info_name());
		viewHolder.tv_distance.setText("距离" + carRecommend.getJuli());
		viewHolder.tv_review_count.setText(carRecommend.getReview_count() + "条评论");
		bitmapUtils.display(viewHolder.iv_picture_url, carRecommend.getCar_url(), new CustomBitmapLoadCallBack());

		String priceStr =carRecommend.getPrice();
		String price = priceStr + "/日";

		// A non-empty price must contain 元. For "120元", the text "120元/日" shows "120" at 16dip and
		// "元/日" at 12dip; without 元, indexOf returns -1 and setSpan rejects the range.
		if (!StringUtil.isEmpty(carRecommend.getPrice())) {
			Spannable WordtoSpan = new SpannableString(price);
			WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 16)), 0, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), price.indexOf("元"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_price.setText(WordtoSpan);
		} else {
			viewHolder.tv_price.setText("");
		}

        // Comparing wrapped indices means every repeated copy of the selected car in the endless
        // list is drawn as selected.
        if(selectItem == position%dataList.size()){
        	LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)viewHolder.iv_picture_url.getLayoutParams();
            int height=viewHolder.imageHeight;
            int width=lp.width;
            lp.height=height;
            lp.width=width;
            viewHolder.iv_picture_url.setLayoutParams(lp);
            // Unselected cells use INVISIBLE rather than GONE, so the description keeps its space
            // and cell heights line up.
            viewHolder.linear_des.setVisibility(View.VISIBLE);
        }else{
        	LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)viewHolder.iv_picture_url.getLayoutParams();
            int height=viewHolder.imageHeight;
            int width=lp.width;
            // Height is reduced from the inflated image height, so a recycled view keeps the same
            // size each time it is bound unselected.
            lp.height=height-100;
            lp.width=width;
            viewHolder.iv_picture_url.setLayoutParams(lp);
            viewHolder.linear_des.setVisibility(View.INVISIBLE);
        }
		return convertView;
	}

	class ViewHolder {
		TextView tv_model_name;
		TextView tv_car_info_name;
		TextView tv_distance;
		TextView tv_review_count;
		TextView tv_price;
		ImageView iv_picture_url;
		LinearLayout linear_des;
		int imageHeight;
	}

}
