/*
 * Shows long-term order rows in my_new_reservation_item, filling the picture, brand, owner name,
 * status text and pick-up and return times of each order. Row views are reused through a
 * ViewHolder in the view tag. The car picture is only requested while the linked PullToRefreshView
 * is neither loading more nor refreshing.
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
import com.dalribex.model.LongOrderListData;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LongOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<LongOrderListData> newList;
    /**
     * Checked on every bind to choose whether to load images, so it must be non-null before the
     * list is shown.
     */
    private PullToRefreshView abPullToRefreshView;

    public LongOrderListAdapter(Context context, List<LongOrderListData> list,
            PullToRefreshView abPullToRefreshView2) {
        this.context = context;
        this.newList = list;
        abPullToRefreshView = abPullToRefreshView2;
    }

    /**
     * Swaps the list without notifyDataSetChanged; the caller must trigger the redraw.
     */
    public void setNewList(List<LongOrderListData> newList) {
        this.newList = newList;
    }

    /**
     * A null list counts as empty, so the list view asks for no rows and getItem is not reached.
     */
    public int getCount() {
        if (this.newList != null) {
            return this.newList.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return this.newList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder vh;
        if (converView == null) {
            vh = new ViewHolder();
            converView = LayoutInflater.from(this.context).inflate(R.layout.my_new_reservation_item, null);
            vh.car_picture = (ImageView) converView.findViewById(R.id.car_picture);
            vh.brand_year_style = (TextView) converView.findViewById(R.id.brand_year_style);
            vh.reservation_car_name = (TextView) converView.findViewById(R.id.reservation_car_name);
            vh.reservation_statusMsg = (TextView) converView.findViewById(R.id.reservation_statusMsg);
            vh.reservation_begin_time = (TextView) converView.findViewById(R.id.reservation_begin_time);
            vh.reservation_end_time = (TextView) converView.findViewById(R.id.reservation_end_time);
            converView.setTag(vh);
        } else {
            vh = (ViewHolder) converView.getTag();
        }
        LongOrderListData NF = newList.get(position);
        // While a pull is loading or refreshing, no image request is made and the image view keeps
        // whatever it showed before, which on a recycled row is the previous order's picture.
        if (!abPullToRefreshView.ismPullLoadingload() && !abPullToRefreshView.ismPullRefreshingload()) {
            // The options are built again on each bind that loads an image, with a loading
            // background for both the loading and empty-uri states.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.new_c_lod_bg)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.image_error)
                    .showImageOnLoading(R.drawable.new_c_lod_bg).bitmapConfig(Bitmap.Config.RGB_565).build();
            AppContext.getInstance().getImageLoader()
                    .displayImage(NF.getCar_picture(), vh.car_picture, options);
        }
        vh.brand_year_style.setText(NF.getCar_brand());
        vh.reservation_car_name.setText(NF.getOwner_name());
        vh.reservation_statusMsg.setText(NF.getStatus_desc());
        // The times are prefixed with fixed pick-up and return labels; a null time is shown as the
        // text "null".
        vh.reservation_begin_time.setText("取车" + NF.getBegin_time());
        vh.reservation_end_time.setText("还车" + NF.getEnd_time());
        return converView;
    }

    class ViewHolder {
        ImageView car_picture;
        TextView brand_year_style;
        TextView reservation_car_name;
        TextView reservation_statusMsg;
        TextView reservation_begin_time;
        TextView reservation_end_time;
    }
}
