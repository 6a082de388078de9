/*
 * Feeds a grid with one cell per Brand, each a vertical column with a 40 dp logo above a
 * single-line name. Cells are built in code on first use and then reused through the ViewHolder in
 * their tag. Logos are loaded by Universal Image Loader from the brand's image URL.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.model.Brand;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The popular brands in a grid: each cell shows the brand's logo over its name.
 */
public class BrandGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Brand> list;

    public BrandGridAdapter(Context context, List<Brand> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Brand at that position. The list is held by reference, so changes to it show
        // after notifyDataSetChanged.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizes are dp times density; at density 3 the logo is 120 by 120 px and the top and
        // bottom padding are 24 px each.
        if (convertView == null) {
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, (int) (8 * d), 0, (int) (8 * d));
            holder = new ViewHolder();
            holder.logo = new ImageView(context);
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(holder.logo, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            holder.name.setTextSize(13);
            holder.name.setSingleLine(true);
            cell.addView(holder.name);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Brand brand = list.get(position);
        holder.name.setText(brand.getName());
        // The loader is only called once it has been initialised; otherwise the logo view is left
        // as it is.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(brand.getImgUrl(), holder.logo);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView logo;
        TextView name;
    }
}
