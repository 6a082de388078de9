/*
 * Shows each entry of a JSONArray as one row, reading the entries straight from the array rather
 * than from a model list. A null array gives no rows. getView checks the entry's type each time
 * and sets or hides the right-hand value to match, so a reused row never keeps a value from
 * another line.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * The lines of an hourly order's use (order_use_info.content): a line that is a pair
 * [label, value] shows the label left and the value right; a single text shows on the left only.
 */
public class OrderHourInfoAdapter extends BaseAdapter {

    private final Activity activity;
    private final JSONArray content;

    public OrderHourInfoAdapter(Activity activity, JSONArray content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public int getCount() {
        return content == null ? 0 : content.length();
    }

    @Override
    public Object getItem(int position) {
        return content.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float d = activity.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(activity);
            row.setPadding((int) (15 * d), (int) (6 * d), (int) (15 * d), (int) (6 * d));
            holder = new ViewHolder();
            holder.title = new TextView(activity);
            holder.title.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            holder.title.setTextSize(14);
            // A width of 0 with weight 1 makes the label take the room left after the value, which
            // keeps the value at the right edge.
            row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.value = new TextView(activity);
            holder.value.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            holder.value.setTextSize(14);
            holder.value.setGravity(Gravity.RIGHT);
            row.addView(holder.value);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object line = content.opt(position);
        // For example, ["Rent","30"] shows Rent on the left and 30 on the right, while a
        // one-element array ["Rent"] shows only the label.
        if (line instanceof JSONArray) {
            JSONArray pair = (JSONArray) line;
            holder.title.setText(pair.optString(0));
            if (pair.length() > 1) {
                holder.value.setText(pair.optString(1));
                holder.value.setVisibility(View.VISIBLE);
            } else {
                holder.value.setVisibility(View.GONE);
            }
        } else {
            // Any other entry shows its toString on the left; null, which opt returns past the end
            // of the array, shows as empty text.
            holder.title.setText(line == null ? "" : line.toString());
            holder.value.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView value;
    }
}
