/*
 * Shows a grid of icons from the drawable resource ids given at construction, one cell per id,
 * with a check mark on the cell whose position equals selectedPosition. The caller picks the cell
 * through setSelectedPosition and must refresh the grid itself, because that method does not call
 * notifyDataSetChanged.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.R;

public class CharacteristicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no cell is marked until a selection is set.
     */
    private int selectedPosition = -1;
    private int[] iconarray;

    public CharacteristicAdapter(Context context,int[] arry) {
        inflater = LayoutInflater.from(context);
        iconarray = arry;
    }

    @Override
    public int getCount() {
        return iconarray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the resource id at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the index; the check mark moves when getView next runs for the affected cells.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.publish_ch_gridview, null);
            holder.Img_true = (ImageView) convertView.findViewById(R.id.Img_true);
            holder.Img_color = (ImageView) convertView.findViewById(R.id.Img_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Icon and scale type are set on every bind so a recycled cell shows the icon of its new
        // position.
        holder.Img_color.setImageResource(iconarray[position]);
        holder.Img_color.setScaleType(ImageView.ScaleType.FIT_XY);
        // 控制被选中项的标记图标
        if (selectedPosition == position) {
            holder.Img_true.setVisibility(View.VISIBLE);
        } else {
            holder.Img_true.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView Img_true;
        ImageView Img_color;
    }

}
