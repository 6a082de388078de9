/*
 * Presents insurance options from a list of InsureM as radio-style rows. Each row has a title, a
 * subtitle with the fee, a description line and a toggle whose checked state and circle background
 * follow the item's selected flag. Clicking a row clears the selected flag on every option, sets
 * it on the clicked one and redraws, so after any click exactly one option is selected. The
 * selection lives in the model objects, so the caller reads the choice from its own list.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalribex.R;
import com.dalribex.model.InsureM;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class InsureAdapter extends BaseAdapter {

    private Context context;
    private List<InsureM> list;

    public InsureAdapter(Context context, List<InsureM> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the InsureM; callers that need the model read it from
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_insure_item, null);
            holder = new ViewHolder();
            holder.insureTitle = (TextView) convertView.findViewById(R.id.insureTitle);
            holder.insureSubTitle = (TextView) convertView.findViewById(R.id.insureSubTitle);
            holder.insurePrice = (TextView) convertView.findViewById(R.id.insurePrice);
            holder.insureDesc = (TextView) convertView.findViewById(R.id.insureDesc);
            holder.insureBtn = (ToggleButton) convertView.findViewById(R.id.insureBtn);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The fee is appended after a space, so subtitle "Basic" with fee 20 gives "Basic 20".
        holder.insureSubTitle.setText(list.get(position).getSubTitle() + " " + list.get(position).getFee());
        holder.insureTitle.setText(list.get(position).getTitle());
        holder.insurePrice.setText(list.get(position).getDesc());
        // Checked state and background are both set on every bind, so a recycled row never keeps
        // the previous option's look.
        if (list.get(position).isSelected()) {
            holder.insureBtn.setChecked(true);
            holder.insureBtn.setBackgroundResource(R.drawable.c_radio_circle_p);
        } else {
            holder.insureBtn.setChecked(false);
            holder.insureBtn.setBackgroundResource(R.drawable.c_radio_circle_n);
        }
        // A new listener is attached on each bind and captures this call's position.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                for (int i = 0; i < getCount(); i++) {
                    list.get(i).setSelected(false);
                }
                list.get(position).setSelected(true);
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView insureSubTitle;
        TextView insureTitle;
        TextView insurePrice;
        TextView insureDesc;
        ToggleButton insureBtn;
        LinearLayout ll_item;
    }

}
