/*
 * Binds a list of ReservationData records to rows of the my_new_reservation_item layout.
 * setNewList swaps the backing list, getCount reads it with a null check, and getView fills either
 * a recycled row or a newly inflated one, using a ViewHolder cached in the view's tag. Car
 * pictures load through the shared BitmapUtils, but only while the given PullToRefreshView is
 * neither pull-loading nor refreshing.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class NewReservationListD extends BaseAdapter {
    Context context;
    List<ReservationData> newList;
    private BitmapUtils bitmapUtils = null;
    /**
     * getView queries this on every call to decide whether to request the car picture.
     */
    private PullToRefreshView abPullToRefreshView;

    public NewReservationListD(Context contex, List<ReservationData> newList, BitmapUtils bitmapUtils, PullToRefreshView abPullToRefreshView) {
        this.context = contex;
        this.newList = newList;
        this.abPullToRefreshView = abPullToRefreshView;
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * Only the reference is replaced; rows change only after the adapter's observers are notified,
     * for example with notifyDataSetChanged.
     */
    public void setNewList(List<ReservationData> newList) {
        this.newList = newList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return newList != null ? newList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder vh = null;
        // The inflation and the six findViewById lookups run only for a fresh row; a recycled row
        // reuses the holder stored by setTag.
        if (converView == null) {
            vh = new ViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.my_new_reservation_item, null);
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
        ReservationData NF = newList.get(position);

        // While either pull flag is set, no display call is made, so a recycled row keeps the
        // picture it showed before.
        if (!abPullToRefreshView.ismPullLoadingload() && !abPullToRefreshView.ismPullRefreshingload()) {
            bitmapUtils.display(vh.car_picture, NF.getPicture(), new CustomBitmapLoadCallBack());
        }
        vh.brand_year_style.setText(NF.getBrand());
        vh.reservation_car_name.setText(NF.getUser_nick());
        vh.reservation_statusMsg.setText(NF.getStatusMsg());
        // The begin and end times are appended directly to fixed pickup and return prefixes, with
        // no separator.
        vh.reservation_begin_time.setText("取车"+NF.getBegin_time());
        vh.reservation_end_time.setText("还车"+NF.getEnd_time());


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
