/*
 * Feeds a list with one row per MineInfoItem, with its title on the left and its info value
 * right-aligned on the right. refresh swaps in a new list and redraws, and a null list simply
 * gives no rows. Rows are built in code on first use and reused through the ViewHolder in their
 * tag.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.model.MineInfoItem;

import java.util.List;

/**
 * The rows of the profile screen: each shows a label on the left and its value on the right.
 */
public class MineInfoAdapter extends BaseAdapter {

    private final Context context;
    private List<MineInfoItem> list;

    public MineInfoAdapter(Context context, List<MineInfoItem> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows these rows. */
    public void refresh(List<MineInfoItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called while the list is null.
        return list == null ? 0 : list.size();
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
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Each row is at least 48 dp high; at density 2 that is 96 px, with 30 px of padding
            // on each side.
            row.setMinimumHeight((int) (48 * d));
            row.setPadding((int) (15 * d), 0, (int) (15 * d), 0);
            holder = new ViewHolder();
            holder.title = new TextView(context);
            holder.title.setTextSize(15);
            holder.title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            row.addView(holder.title);
            holder.info = new TextView(context);
            holder.info.setTextSize(14);
            holder.info.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            holder.info.setGravity(Gravity.RIGHT);
            holder.info.setSingleLine(true);
            // A width of 0 with weight 1 gives the value all the room the title leaves, and right
            // gravity pushes the text to the right edge. Single line keeps a long value on one
            // line.
            row.addView(holder.info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineInfoItem item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.info.setText(item.getInfo());
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView info;
    }
}
