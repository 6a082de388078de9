/*
 * Feeds a list with one row per RecommendCar: a cropped picture on the left, with name, price and
 * count lines stacked on the right. Rows are built in code the first time and then reused through
 * the ViewHolder in their tag. The text helper makes the three single-line labels. The picture is
 * loaded by Universal Image Loader from the car's picture URL.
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

import com.dalribex.model.RecommendCar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The car models of a brand to test-drive: picture, name, price, and how many have tried it out
 * of how many cars there are.
 */
public class DirveTestCarAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendCar> list;

    public DirveTestCarAdapter(Context context, List<RecommendCar> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // All sizes are dp times density; at density 2 the picture is 200 by 132 px and the
            // text column starts 24 px to its right.
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * d), (int) (10 * d), (int) (12 * d), (int) (10 * d));
            holder = new ViewHolder();
            holder.picture = new ImageView(context);
            // CENTER_CROP fills the fixed 100 by 66 dp box and cuts off whatever sticks out, so no
            // bars are left around the picture.
            holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.picture, new LinearLayout.LayoutParams((int) (100 * d), (int) (66 * d)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding((int) (12 * d), 0, 0, 0);
            holder.name = text(context, 15, Color.rgb(0x33, 0x33, 0x33));
            holder.price = text(context, 14, Color.rgb(0xff, 0x66, 0x00));
            holder.num = text(context, 12, Color.rgb(0x99, 0x99, 0x99));
            texts.addView(holder.name);
            texts.addView(holder.price);
            texts.addView(holder.num);
            row.addView(texts);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendCar car = list.get(position);
        holder.name.setText(car.getName());
        holder.price.setText(car.getPrice());
        // Shows the tried count over the total; for example, 3 and 20 give "3/20".
        holder.num.setText(car.getExp_num() + "/" + car.getTotal_num());
        // Only called once the loader is initialised; otherwise the picture view keeps what it
        // showed.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(car.getPicture_url(), holder.picture);
        }
        return convertView;
    }

    /**
     * Builds one single-line label; sp is the text size in scaled pixels, the unit that
     * TextView.setTextSize takes.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    private static class ViewHolder {
        ImageView picture;
        TextView name;
        TextView price;
        TextView num;
    }
}
