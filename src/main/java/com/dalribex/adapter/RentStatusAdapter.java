/*
 * Binds a list of RentStatusData rows to list items that show a title, an optional remark, a time
 * and a status icon, with a connector line above and below the icon. getView inflates
 * rent_status_listitem only when no view is recycled. It caches the children and the connectors'
 * original backgrounds in a ViewHolder kept as the view's tag. It then restyles every field on
 * each call, because a recycled view still carries the previous row's state.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.RentStatusData;

import java.util.ArrayList;
import java.util.List;

public class RentStatusAdapter extends BaseAdapter {
    private Context context;
    private List<RentStatusData> list;

    /**
     * A null list becomes an empty ArrayList, so getCount returns 0 instead of failing. A non-null
     * list is kept by reference.
     */
    public RentStatusAdapter(Context context, List<RentStatusData> lsList) {
        this.context = context;
        if (lsList == null) {
            list = new ArrayList<RentStatusData>();
        } else {
            list = lsList;
        }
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
        // The id is just the row index, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder h;
        if (null == view) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.rent_status_listitem, viewGroup, false);

            h = new ViewHolder();
            h.Text_title = (TextView) view.findViewById(R.id.Text_title);
            h.Text_remark = (TextView) view.findViewById(R.id.Text_remark);
            h.Text_time = (TextView) view.findViewById(R.id.Text_time);
            h.Img_status = (ImageView) view.findViewById(R.id.Img_status);
            h.line1 = (TextView) view.findViewById(R.id.line1);
            h.line2 = (TextView) view.findViewById(R.id.line2);
            // The original backgrounds are saved at inflation because the first and last rows
            // overwrite them with white. Without these copies, a recycled view could not get its
            // line back.
            h.line1Bg = h.line1.getBackground();
            h.line2Bg = h.line2.getBackground();
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        // Row 0 whites out the upper line and the last row whites out the lower one, so the chain
        // has no stub at either end. A one-item list whites out both.
        if (position == 0) {
            h.line1.setBackgroundResource(R.color.white);
        } else {
            h.line1.setBackgroundDrawable(h.line1Bg);
            h.line1.setVisibility(View.VISIBLE);
        }
        if (position == list.size() - 1) {
            h.line2.setBackgroundResource(R.color.white);
        } else {
            h.line2.setBackgroundDrawable(h.line2Bg);
            h.line2.setVisibility(View.VISIBLE);
        }
        RentStatusData data = list.get(position);
        h.Text_title.setText(data.getTitle());
        // Only the exact empty string hides the remark. VISIBLE is set again so that a recycled
        // view hidden for an earlier row reappears.
        if ("".equals(data.getRemark())) {
            h.Text_remark.setVisibility(View.GONE);
        } else {
            h.Text_remark.setVisibility(View.VISIBLE);
            h.Text_remark.setText(data.getRemark());
        }
        h.Text_time.setText(data.getTime());
        // Status 1 gets the lighter c_999 title with huise_finance. Statuses 0 and 2 keep c_333
        // with hong_finance and lvse_finance. Any other value, such as 3 or -1, falls through to
        // lanse_finance.
        if (data.getStatuse() == 0) {
            h.Text_title.setTextColor(context.getResources().getColor(R.color.c_333));
            h.Img_status.setBackgroundResource(R.drawable.hong_finance);
        } else if (data.getStatuse() == 1) {
            h.Text_title.setTextColor(context.getResources().getColor(R.color.c_999));
            h.Img_status.setBackgroundResource(R.drawable.huise_finance);
        } else if (data.getStatuse() == 2) {
            h.Text_title.setTextColor(context.getResources().getColor(R.color.c_333));
            h.Img_status.setBackgroundResource(R.drawable.lvse_finance);
        } else {
            h.Text_title.setTextColor(context.getResources().getColor(R.color.c_333));
            h.Img_status.setBackgroundResource(R.drawable.lanse_finance);
        }
        return view;
    }

    private class ViewHolder {
        private TextView Text_title;
        private TextView Text_remark;
        private TextView Text_time;
        private ImageView Img_status;
        private TextView line1;
        private TextView line2;
        private Drawable line1Bg;
        private Drawable line2Bg;
    }
}
