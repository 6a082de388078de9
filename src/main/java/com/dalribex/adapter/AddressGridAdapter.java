/*
 * Feeds a grid with one cell per place string, followed by a final "+" cell, so a list of n places
 * gives n+1 cells. Cells are built in code, sized by screen density, and reused through a
 * ViewHolder kept in their tag. setIsShowDelete switches the red × mark on every place cell at
 * once and redraws the grid; the "+" cell never shows the mark.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The places of a trip in a grid, followed by one more cell, "+", to add a place. In delete mode
 * every place shows a delete mark.
 */
public class AddressGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    private boolean isShowDelete;

    public AddressGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    /** The places and the add cell after them. */
    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position list.size() is the "+" cell, which has no item, so null marks it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Sizes are dp times density. At density 2 the padding is 8, 12, 8 and 0 px, the text
            // box is 68 px high and the mark is 32 by 32 px.
            float d = context.getResources().getDisplayMetrics().density;
            FrameLayout cell = new FrameLayout(context);
            cell.setPadding((int) (4 * d), (int) (6 * d), (int) (4 * d), 0);
            holder = new ViewHolder();
            holder.name = new TextView(context);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine(true);
            holder.name.setTextSize(14);
            GradientDrawable border = new GradientDrawable();
            // The border is at least 1 px: at density 0.75, (int) d is 0, and max raises it to 1.
            border.setStroke(Math.max(1, (int) d), Color.rgb(0xcf, 0xcf, 0xcf));
            border.setCornerRadius(4 * d);
            holder.name.setBackground(border);
            cell.addView(holder.name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (34 * d)));
            holder.delete = new TextView(context);
            holder.delete.setText("×");
            holder.delete.setTextColor(Color.WHITE);
            holder.delete.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(0xe6, 0x3f, 0x3f));
            holder.delete.setBackground(dot);
            // The mark sits at the cell's top right corner, over the corner of the text box.
            cell.addView(holder.delete, new FrameLayout.LayoutParams((int) (16 * d), (int) (16 * d), Gravity.TOP | Gravity.RIGHT));
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the text, the colour and the mark's visibility, because a reused cell
        // may last have shown the other kind.
        if (position < list.size()) {
            holder.name.setText(list.get(position));
            holder.name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            holder.delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        } else {
            holder.name.setText("+");
            holder.name.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            holder.delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView delete;
    }
}
