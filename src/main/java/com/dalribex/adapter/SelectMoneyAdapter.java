package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.model.BuyBabyMoneyModel;

import java.util.List;

/**
 * The top-up packages in a grid: each shows its amount and what it gives; the chosen one is
 * outlined. The package with id 6 is the free amount: it holds a field to type the amount in,
 * read back with {@link #getTextValue()}.
 */
public class SelectMoneyAdapter extends BaseAdapter {

    /** The package whose amount the user types. */
    private static final int CUSTOM_ID = 6;

    private static final int COLOR_CHOSEN = Color.rgb(0xff, 0x66, 0x00);
    private static final int COLOR_BORDER = Color.rgb(0xcf, 0xcf, 0xcf);

    private final Context context;
    private final List<BuyBabyMoneyModel.Set_meal> list;
    private int selected = -1;
    private String textValue = "";

    public SelectMoneyAdapter(Context context, List<BuyBabyMoneyModel.Set_meal> list) {
        this.context = context;
        this.list = list;
    }

    /** Marks the package at this position as the chosen one. */
    public void changeState(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /** The amount typed into the free-amount package. */
    public String getTextValue() {
        return textValue;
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
        BuyBabyMoneyModel.Set_meal meal = list.get(position);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setMinimumHeight((int) (64 * d));
        cell.setPadding((int) (4 * d), (int) (6 * d), (int) (4 * d), (int) (6 * d));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(4 * d);
        border.setStroke(Math.max(1, (int) d), position == selected ? COLOR_CHOSEN : COLOR_BORDER);
        cell.setBackground(border);
        int color = position == selected ? COLOR_CHOSEN : Color.rgb(0x33, 0x33, 0x33);
        if (meal.id == CUSTOM_ID) {
            EditText amount = new EditText(context);
            amount.setInputType(InputType.TYPE_CLASS_NUMBER);
            amount.setGravity(Gravity.CENTER);
            amount.setHint(meal.desc);
            amount.setText(textValue);
            amount.setTextColor(color);
            amount.setBackground(null);
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    textValue = s.toString().trim();
                }
            });
            cell.addView(amount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            TextView amount = new TextView(context);
            amount.setText(meal.amount + "元");
            amount.setTextSize(16);
            amount.setTextColor(color);
            cell.addView(amount);
            TextView desc = new TextView(context);
            desc.setText(meal.desc);
            desc.setTextSize(12);
            desc.setTextColor(position == selected ? COLOR_CHOSEN : Color.rgb(0x99, 0x99, 0x99));
            cell.addView(desc);
        }
        return cell;
    }
}
