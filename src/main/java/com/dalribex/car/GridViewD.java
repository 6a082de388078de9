/*
 * Adapts a list of string maps to grid cells, each cell showing the map's "text" value with its
 * icon hidden. The style mode is fixed at construction: mode 0 gives a centered cell on the
 * rounded grey-white background, and any other value gives a transparent, centered cell whose text
 * is left-aligned.
 */
package com.dalribex.car;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;

import java.util.List;
import java.util.Map;

public class GridViewD extends BaseAdapter {
    Context context;
    List<Map<String, String>> mapList;
    private int DESCRIPTION = 0;
    private int NOTICE = 1;
    private int TYPE = DESCRIPTION;

    public GridViewD(Context context, List<Map<String, String>> mapList, int type) {
        this.context = context;
        this.mapList = mapList;
        // Only 0 selects the rounded background in getView; every other value falls to the
        // transparent style.
        this.TYPE = type;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new cell is inflated on every call and the recycled view is never reused, so no state
        // carries over between positions.
        View view1 = LayoutInflater.from(context).inflate(R.layout.car_detail_gridview_item, null);
        TextView tv_zt = (TextView) view1.findViewById(R.id.car_detail_zt);
        ImageView iv = (ImageView) view1.findViewById(R.id.car_detail_zt_iv);
        LinearLayout gridview_linear = (LinearLayout) view1.findViewById(R.id.gridview_linear);
        // A map without a "text" key yields null here.
        tv_zt.setText(mapList.get(position).get("text"));
        iv.setVisibility(View.GONE);
        if (TYPE == DESCRIPTION) {
            gridview_linear.setBackgroundResource(R.drawable.c_bg_radius_grey_white);
            gridview_linear.setGravity(Gravity.CENTER);
        } else {
            gridview_linear.setBackgroundResource(android.R.color.transparent);
            gridview_linear.setGravity(Gravity.CENTER);
            // Only this mode changes the text's own gravity, so text sits at the left inside a
            // centered layout.
            tv_zt.setGravity(Gravity.LEFT);
        }
        return view1;
    }

}
