/*
 * Adapter that shows each saved card as one TextView row built in code, with text taken from the
 * entry's bank name and card number. Recycled rows are reused, and the text is rebuilt on every
 * call.
 */
package com.dalribex.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.model.LLPayHaveCardM;

import java.util.List;

/**
 * The user's saved bank cards, each as "bank (尾号 last digits)"; an entry without a card
 * number (the "use another card" row) shows its text alone.
 */
public class LLPayHaveCardD extends BaseAdapter {

    private final Context context;
    private final List<LLPayHaveCardM> list;

    public LLPayHaveCardD(Context context, List<LLPayHaveCardM> list) {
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
        // The cast holds because every row this adapter hands out is a TextView built below.
        TextView row = (TextView) convertView;
        if (row == null) {
            // Density turns the 15 dp and 12 dp paddings into pixels, e.g. 45 and 36 px at density
            // 3.0.
            float d = context.getResources().getDisplayMetrics().density;
            row = new TextView(context);
            row.setTextSize(15);
            row.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            row.setPadding((int) (15 * d), (int) (12 * d), (int) (15 * d), (int) (12 * d));
        }
        LLPayHaveCardM card = list.get(position);
        String cardNo = card.getCard_no();
        // A card with bank "A" and card_no "1234" shows "A(尾号1234)". A null or empty card_no shows
        // "A" alone.
        row.setText(cardNo == null || cardNo.length() == 0 ? card.getBank_name()
                : card.getBank_name() + "(尾号" + cardNo + ")");
        return row;
    }
}
