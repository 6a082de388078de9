/*
 * Adapts a list of image URLs to a grid: each cell is an ImageView made in code, center-cropped
 * and 80 dp high, and filled by Universal Image Loader.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of a rob-order car in a grid, one image (by URL) a cell.
 */
public class Qiangdan_timedesD extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public Qiangdan_timedesD(Context context, List<String> list) {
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
        // This adapter only ever returns ImageViews, so a recycled cell casts cleanly; a null
        // convertView means a new cell must be made.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            // Converts 80 dp to pixels by the screen density and truncates: at density 1.5 a cell
            // is 120 px high, at 3.0 it is 240 px.
            float d = context.getResources().getDisplayMetrics().density;
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * d)));
        }
        // displayImage needs an initialized ImageLoader; without one the cell is returned as it
        // is.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(list.get(position), image);
        }
        return image;
    }
}
