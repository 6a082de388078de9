package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.model.ReturnCarConfirmBean;

import java.util.HashMap;
import java.util.List;

/**
 * The points a renter ticks off before returning a car: each row has a check box, and
 * {@link #isSelected} keeps, by row position, whether it is ticked (all start unticked).
 */
public class ReturnCarConfirmAdapter extends BaseAdapter {

    private final List<ReturnCarConfirmBean> list;
    private final Context context;
    /** Whether each row (by position) is ticked; the screen ticks rows through it. */
    public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public ReturnCarConfirmAdapter(List<ReturnCarConfirmBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Only rows present now get an entry. A missing entry is read as unticked in getView.
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        // Returns the map itself, so ticks set through it are the ones getView shows once the list
        // redraws.
        return isSelected;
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
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (15 * d), (int) (10 * d), (int) (15 * d), (int) (10 * d));
            holder = new ViewHolder();
            holder.cb = new CheckBox(context);
            // the row takes the tap and toggles the box
            holder.cb.setClickable(false);
            // A focusable CheckBox in the row would take the row's item clicks.
            holder.cb.setFocusable(false);
            row.addView(holder.cb);
            holder.title = new TextView(context);
            holder.title.setTextSize(14);
            holder.title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            row.addView(holder.title);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        Boolean checked = isSelected.get(position);
        // A missing entry counts as unticked rather than failing on unboxing null.
        holder.cb.setChecked(checked != null && checked);
        return convertView;
    }

    /**
     * Public so the screen can toggle the box of the tapped row directly.
     */
    public static class ViewHolder {
        public CheckBox cb;
        TextView title;
    }
}
