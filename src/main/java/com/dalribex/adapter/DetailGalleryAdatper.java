/*
 * Binds recommended cars into a Gallery that seems endless, because getCount reports
 * Integer.MAX_VALUE and every position is folded back into dataList with position %
 * dataList.size(). Each card shows the model, info name, distance, review count and picture, plus
 * a price whose number part is drawn larger than its unit. setSelectItem stores the folded index
 * of the chosen card and triggers a rebind. getView then gives that card the full image height and
 * a visible description, and gives every other card a shorter image and a hidden description.
 */
package com.dalribex.adapter;

import android.content.Context;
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

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.CarRecommend;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;

import java.util.List;

/**
 * Gallery adapter that presents a finite list as an endless strip: every position is folded back
 * into the list with position % dataList.size(). An empty dataList reports no rows.
 */
public class DetailGalleryAdatper extends BaseAdapter {

    private Context context;
    private List<CarRecommend> dataList;
    /**
     * Holds a folded index, starting at 0, so getView compares it with position % dataList.size()
     * and not with the raw gallery position.
     */
    private int selectItem; // 选择的Item

    public DetailGalleryAdatper(Context context, List<CarRecommend> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the gallery scroll for practically ever, so the finite list
        // repeats without reaching an end.
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the folded index as a boxed Integer, not the CarRecommend; with three cars,
        // position 7 gives 1.
        return position % dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position % dataList.size();
    }

    /**
     * 设置选择的Item
     *
     * @param selectItem
     */
    public void setSelectItem(int selectItem) {
        // Rebinding only on a real change avoids redrawing every visible card when the same index
        // is reported again.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_car_detail_recommend, parent, false);
            // Each card is the screen width minus 150 pixels wide, so neighbouring cards stay
            // partly visible at the gallery's edges.
            Gallery.LayoutParams LayoutParams1 = new Gallery.LayoutParams(
                    BJApplication.getMYIntance().widthPixels - 150,
                    Gallery.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(LayoutParams1);
            holder = new ViewHolder();
            holder.tv_model_name = (TextView) convertView
                    .findViewById(R.id.item_recommend_model_name);
            holder.tv_car_info_name = (TextView) convertView
                    .findViewById(R.id.item_recommend_car_info_name);
            holder.tv_distance = (TextView) convertView
                    .findViewById(R.id.item_recommend_juli);
            holder.tv_review_count = (TextView) convertView
                    .findViewById(R.id.item_recommend_car_review_count);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.item_recommend_car_price);
            holder.iv_picture_url = (ImageView) convertView
                    .findViewById(R.id.item_recommend_image);
            holder.linear_des = (LinearLayout) convertView
                    .findViewById(R.id.item_recommend_des_ll);
            // Recorded once at inflation, before getView changes the image height, so it keeps the
            // layout's original height for as long as this view is recycled.
            holder.baseHeight = holder.iv_picture_url.getLayoutParams().height;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarRecommend car = dataList.get(position % dataList.size());
        holder.tv_model_name.setText(car.getModel_name());
        holder.tv_car_info_name.setText(car.getCar_info_name());
        holder.tv_distance.setText("距离" + car.getJuli());
        holder.tv_review_count.setText(car.getReview_count() + "条评论");
        AppContext.getInstance().getImageLoader()
                .displayImageWithDefaultOption(car.getCar_url(), holder.iv_picture_url);
        String priceStr = car.getPrice();
        // The price text is only restyled when a price is present; otherwise tv_price is
        // cleared.
        String price = priceStr + "/日";
        // For a price of "200元" the text is "200元/日" and indexOf("元") is 3, so "200" gets the 16
        // dp span and "元/日" gets the 12 dp span.
        if (!StringUtil.isEmpty(car.getPrice())) {
            Spannable WordtoSpan = new SpannableString(price);
            WordtoSpan.setSpan(
                    new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 16)),
                    0, price.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(
                    new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)),
                    price.indexOf("元"), price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_price.setText(WordtoSpan);
        } else {
            holder.tv_price.setText("");
        }
        // Both branches set the image height and the description's visibility, so a recycled card
        // never keeps the look of the position it showed before.
        if (selectItem == position % dataList.size()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_picture_url
                    .getLayoutParams();
            params.height = holder.baseHeight;
            params.width = params.width;
            holder.iv_picture_url.setLayoutParams(params);
            holder.linear_des.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_picture_url
                    .getLayoutParams();
            // Unselected cards shrink the image by 100 px from its inflated height, so rebinding
            // a recycled view does not shrink it again.
            params.height = holder.baseHeight - 100;
            params.width = params.width;
            holder.iv_picture_url.setLayoutParams(params);
            // INVISIBLE, unlike GONE, keeps the description's space, so moving the selection does
            // not change a card's height by that amount.
            holder.linear_des.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches a card's views and the image's inflated height, and is stored as the convertView tag.
     */
    static class ViewHolder {
        ImageView iv_picture_url;
        TextView tv_model_name;
        TextView tv_car_info_name;
        TextView tv_distance;
        TextView tv_price;
        TextView tv_review_count;
        LinearLayout linear_des;
        int baseHeight;
    }
}
