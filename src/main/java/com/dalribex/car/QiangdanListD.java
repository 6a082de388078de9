/*
 * Binds a list of CarList entries to recycled row views that show photo, brand, year, gearbox
 * icon, daily price, distance, address, limit text, agree rate and review count. Data comes in
 * through a constructor, through addData, which replaces the list, or through addItemData, which
 * appends to it; the last two redraw the list. getView fills a row through a ViewHolder cached in
 * the view tag and an ImageDownloader that both constructors set up the same way. Tapping a row
 * opens DetailA with the car's rent id and the saved or current coordinates, so the adapter needs
 * an Activity as its context.
 */
package com.dalribex.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.BJApplication;
import com.dalribex.model.CarList;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表
 */
public class QiangdanListD extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch reference that each getView call overwrites; every row keeps its own holder in its
     * view tag, so nothing depends on this value between calls.
     */
    private ViewHolder mViewHolder;
    /**
     * Backing list for every adapter method; it is never null after construction, because the
     * one-argument constructor starts with an empty ArrayList.
     */
    private List<CarList> mList;    //定义了一个可变的List结果集
    private ImageDownloader mAbImageDownloader;

    /**
     * Adopts the given list itself rather than a copy, so later addItemData calls append into the
     * caller's list.
     */
    public void addData(List<CarList> mList) {
        this.mList = mList;
        notifyDataSetChanged();    //从新加载数据，刷新适配器！！！
    }

    public void addItemData(List<CarList> addData) {
        // Null or empty batches are ignored and cause no redraw.
        if (addData != null && addData.size() > 0) {
            this.mList.addAll(addData);
            notifyDataSetChanged();    //从新加载数据，刷新适配器！！！
        }
    }

    /**
     * The list passed in becomes the backing list as it is; both constructors give the downloader
     * the same 300 by 200 size and the same loading, error and no-image drawables.
     */
    public QiangdanListD(Context context, List<CarList> mList) {
        this.mContext = context;
        this.mList = mList;

        mAbImageDownloader = new ImageDownloader(context);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
    }

    public QiangdanListD(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<CarList>();

        mAbImageDownloader = new ImageDownloader(context);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
    }

    @Override
    public int getCount() {
        return (mList.size() > 0 ? mList.size() : 0);    //有数据时返回集合的长度,否则0
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty; for a non-empty list the position goes
        // straight to List.get.
        return (mList.size() > 0 ? mList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the findViewById lookups happen only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            //加载当前窗口显示的布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_list_item_yueche, null);
            mViewHolder.mOnClick = (RelativeLayout) convertView.findViewById(R.id.onClick);
            mViewHolder.mItemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            mViewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
            mViewHolder.mItemTitleYear = (TextView) convertView.findViewById(R.id.itemTitleYear);
            mViewHolder.mItemTrans = (ImageView) convertView.findViewById(R.id.itemTrans);
            mViewHolder.mItemPriceDay = (TextView) convertView.findViewById(R.id.itemPriceDay);
            mViewHolder.mItemDistance = (TextView) convertView.findViewById(R.id.itemDistance);
            mViewHolder.mItemAdress = (TextView) convertView.findViewById(R.id.itemAdress);
            mViewHolder.mItemPriceHour = (TextView) convertView.findViewById(R.id.itemPriceHour);
            mViewHolder.mItemLimit = (TextView) convertView.findViewById(R.id.itemLimit);
            mViewHolder.mItemRate = (TextView) convertView.findViewById(R.id.itemRate);
            mViewHolder.mItemCount = (TextView) convertView.findViewById(R.id.itemCount);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so that the click listener below captures the car bound at this moment.
        final CarList mCarItem = mList.get(position);   //定义栏目

        mAbImageDownloader.display(mViewHolder.mItemImage, mCarItem.getPicture());     //加载图片
        mViewHolder.mItemTitle.setText(mCarItem.getShop_brand());   //栏目标题
        // Each optional field sets its visibility in both branches, because a recycled row may
        // still carry the visibility it had for an earlier car.
        if (!StringUtil.isEmpty(mCarItem.getYear_style())) {
            mViewHolder.mItemTitleYear.setVisibility(View.VISIBLE);
            mViewHolder.mItemTitleYear.setText(mCarItem.getYear_style());
        } else {
            mViewHolder.mItemTitleYear.setVisibility(View.GONE);
        }
        // Only the exact string 自动挡 selects the automatic icon; any other text gets the manual
        // icon.
        if (mCarItem.getTransmission().equals("自动挡")) {    //变速箱类型
            mViewHolder.mItemTrans.setBackgroundResource(R.drawable.car_list_item_at);
        } else {
            mViewHolder.mItemTrans.setBackgroundResource(R.drawable.car_list_item_mt);
        }
        if (!StringUtil.isEmpty(mCarItem.getPrice())) {
            mViewHolder.mItemPriceDay.setVisibility(View.VISIBLE);
            // A price of 88 is shown as 88/天.
            mViewHolder.mItemPriceDay.setText(mCarItem.getPrice() + "/天");
        } else {
            mViewHolder.mItemPriceDay.setVisibility(View.GONE);
        }
        mViewHolder.mItemDistance.setText(mCarItem.getDistance());//距离
        mViewHolder.mItemAdress.setText(mCarItem.getAddress());//地址
        // The hourly price view is hidden for every row of this list.
        mViewHolder.mItemPriceHour.setVisibility(View.GONE);   //小时价格
        mViewHolder.mItemLimit.setText(mCarItem.getLimit_day_desc());//限制
        if (!StringUtil.isEmpty(mCarItem.getOwner_agree_rate())) {
            mViewHolder.mItemRate.setVisibility(View.VISIBLE);
            mViewHolder.mItemRate.setText(mCarItem.getOwner_agree_rate());   //同意率
        } else {
            mViewHolder.mItemRate.setVisibility(View.GONE);
        }
        // A count of 12 is shown as 好评12; zero or less hides the view.
        if (mCarItem.getReview_count() > 0) {
            mViewHolder.mItemCount.setVisibility(View.VISIBLE);
            mViewHolder.mItemCount.setText("好评" + mCarItem.getReview_count());
        } else {
            mViewHolder.mItemCount.setVisibility(View.GONE);
        }

        // Each bind replaces the row's previous listener, so a recycled row opens the car it shows
        // now.
        mViewHolder.mOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, DetailA.class);
                mIntent.putExtra("id", mCarItem.getRent_id());
                mIntent.putExtra("isFastMeet", true);
                mIntent.putExtra("dialog_message", mCarItem.getDialog_message());
                // Coordinates come from saved preferences, with the application's current lon and
                // lat, turned into strings, as the fallback.
                mIntent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
                mIntent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
                mContext.startActivity(mIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            }
        });
        return convertView;
    }

    /**
     * Holds one inflated row's views so they are looked up only once.
     */
    private class ViewHolder {
        private RelativeLayout mOnClick;
        private ImageView mItemImage; //图片
        private TextView mItemTitle;  //标题
        private TextView mItemTitleYear;
        private ImageView mItemTrans;  //变速箱
        private TextView mItemPriceDay;//一天的价格
        private TextView mItemDistance;//距离
        private TextView mItemAdress; //地址
        private TextView mItemPriceHour;//小时的价格
        private TextView mItemLimit; //限制
        private TextView mItemRate; //同意率
        private TextView mItemCount; //评论数
    }
}
