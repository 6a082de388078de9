/*
 * Shows a list of cars using the ViewHolder pattern. addData swaps in a new list and triggers a
 * redraw, and getView fills each row from a CarList item. Optional fields such as year style,
 * daily price, rental-limit text, agree rate and review count are hidden when empty or zero. Each
 * of those fields is shown or hidden on every call, so reused rows don't keep stale values. The
 * picture loads through the shared image loader with caching options built in the constructor.
 * Tapping a row opens DetailCarActivity with the car's rent id, its dialog message, a fast-meet
 * flag and coordinates.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class QiangdanListAdapter extends BaseAdapter {

    private List<CarList> mList;
    private Context mContext;
    /**
     * Static, so each constructed adapter rebuilds it and all instances share the latest build;
     * the builder settings are the same every time.
     */
    private static DisplayImageOptions options;
    /**
     * Holder of the row being bound; it is only meaningful inside a single getView call.
     */
    private ViewHolder mViewHolder;
    /**
     * Replaces the list reference rather than appending, so the caller's list is used directly and
     * later changes to it show on the next redraw.
     */
    public void addData(List<CarList> mList){
        this.mList = mList;
        QiangdanListAdapter.this.notifyDataSetChanged();
    }

    public QiangdanListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<CarList>();
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.image_no)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.image_error)
                .showImageOnLoading(R.drawable.image_loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // Same as mList.size(); an empty list gives 0 rows.
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; a position outside a non-empty list still throws from
        // get.
        return mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Child views are looked up only when a new row is inflated; reused rows fetch them from
        // the tag.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_car_yueche, null);
            mViewHolder.mOnClick = (RelativeLayout)view.findViewById(R.id.onClick);
            mViewHolder.mItemImage = (ImageView)view.findViewById(R.id.itemImage);
            mViewHolder.mItemTitle = (TextView)view.findViewById(R.id.itemTitle);
            mViewHolder.mItemTitleYear = (TextView)view.findViewById(R.id.itemTitleYear);
            mViewHolder.mItemTrans = (ImageView)view.findViewById(R.id.itemTrans);
            mViewHolder.mItemPriceDay = (TextView)view.findViewById(R.id.itemPriceDay);
            mViewHolder.mItemDistance = (TextView)view.findViewById(R.id.itemDistance);
            mViewHolder.mItemAdress = (TextView)view.findViewById(R.id.itemAdress);
            mViewHolder.mItemPriceHour = (TextView)view.findViewById(R.id.itemPriceHour);
            mViewHolder.mItemLimit = (TextView)view.findViewById(R.id.itemLimit);
            mViewHolder.mItemRate = (TextView)view.findViewById(R.id.itemRate);
            mViewHolder.mItemCount = (TextView)view.findViewById(R.id.itemCount);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        final CarList mCarItem = mList.get(position);
        // Empty picture URIs show image_no, failed loads show image_error, and image_loading is
        // shown while the image is fetched; RGB_565 and in-sample scaling reduce bitmap memory.
        AppContext.getInstance().getImageLoader().displayImage(mCarItem.getPicture(), mViewHolder.mItemImage, options);
        mViewHolder.mItemTitle.setText(mCarItem.getShop_brand());
        if(!StringUtil.isEmpty(mCarItem.getYear_style())){
            mViewHolder.mItemTitleYear.setVisibility(View.VISIBLE);
            mViewHolder.mItemTitleYear.setText(mCarItem.getYear_style());
        }else{
            mViewHolder.mItemTitleYear.setVisibility(View.GONE);
        }
        // Any transmission other than the automatic label gets the manual icon; getTransmission
        // must not return null here.
        if (mCarItem.getTransmission().equals("自动挡")) {
            mViewHolder.mItemTrans.setBackgroundResource(R.drawable.car_list_item_at);
        } else {
            mViewHolder.mItemTrans.setBackgroundResource(R.drawable.car_list_item_mt);
        }
        if(!StringUtil.isEmpty(mCarItem.getPrice())){
            mViewHolder.mItemPriceDay.setVisibility(View.VISIBLE);
            mViewHolder.mItemPriceDay.setText("¥"+mCarItem.getPrice()+"/日均");
        }else{
            mViewHolder.mItemPriceDay.setVisibility(View.GONE);
        }
        mViewHolder.mItemDistance.setText(mCarItem.getDistance());
        mViewHolder.mItemAdress.setText(mCarItem.getAddress());
        // The hourly price is always hidden in this list.
        mViewHolder.mItemPriceHour.setVisibility(View.GONE);
        if(!StringUtil.isEmpty(mCarItem.getLimit_day_desc())){
            mViewHolder.mItemLimit.setVisibility(View.VISIBLE);
            mViewHolder.mItemLimit.setText(mCarItem.getLimit_day_desc());
        }else{
            mViewHolder.mItemLimit.setVisibility(View.GONE);
        }
        if(!StringUtil.isEmpty(mCarItem.getOwner_agree_rate())){
            mViewHolder.mItemRate.setVisibility(View.VISIBLE);
            mViewHolder.mItemRate.setText(mCarItem.getOwner_agree_rate());
        }else{
            mViewHolder.mItemRate.setVisibility(View.GONE);
        }
        // A count of 0 or below hides the label; 12 shows the review prefix followed by 12.
        if (mCarItem.getReview_count() > 0) {
            mViewHolder.mItemCount.setVisibility(View.VISIBLE);
            mViewHolder.mItemCount.setText("好评"+mCarItem.getReview_count());
        } else {
            mViewHolder.mItemCount.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this position's final mCarItem, so a
        // reused row opens the car it now shows.
        mViewHolder.mOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, DetailCarActivity.class);
                mIntent.putExtra("id", mCarItem.getRent_id());
                mIntent.putExtra("isFastMeet",true);
                mIntent.putExtra("dialog_message",mCarItem.getDialog_message());
                // Coordinates come from the preference util under the keys lng and lat, with the
                // application's current lon and lat passed along as strings.
                mIntent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
                mIntent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
                mContext.startActivity(mIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder{
        private RelativeLayout mOnClick;
        private ImageView mItemImage;
        private TextView mItemTitle;
        private TextView mItemTitleYear;
        private ImageView mItemTrans;
        private TextView mItemPriceDay;
        private TextView mItemDistance;
        private TextView mItemAdress;
        private TextView mItemPriceHour;
        private TextView mItemLimit;
        private TextView mItemRate;
        private TextView mItemCount;
    }
}
