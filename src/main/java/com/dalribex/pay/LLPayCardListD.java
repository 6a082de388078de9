/*
 * Adapter that shows each bank in the list as one plain TextView row with the entry's
 * getBank_name(). Rows are built in code rather than inflated, and recycled rows are reused.
 */
package com.dalribex.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.model.LLPayCardListM;

import java.util.List;

/**
 * The banks whose cards LianLian pay takes, one name a row.
 */
public class LLPayCardListD extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    private final List<LLPayCardListM> list;

    public LLPayCardListD(Context context, List<LLPayCardListM> list) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter hands out is a TextView built below.
        TextView row = (TextView) convertView;
        if (row == null) {
            // Density converts the dp sizes to pixels. At density 2.0 the sides get 30 px and the
            // top and bottom 24 px.
            float d = context.getResources().getDisplayMetrics().density;
            row = new TextView(context);
            row.setTextSize(15);
            row.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            row.setPadding((int) (15 * d), (int) (12 * d), (int) (15 * d), (int) (12 * d));
        }
        // Text is set on every call, so a recycled row never keeps the previous bank's name.
        row.setText(list.get(position).getBank_name());
        return row;
    }
}
