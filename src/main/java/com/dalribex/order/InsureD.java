/*
 * Backs a list of insurance options in which a row tap leaves exactly one item marked selected.
 * getView fills each recycled row from the InsureM at its position and shows that item's selected
 * flag as the toggle's checked state and background. Tapping a row clears the flag on every item,
 * sets it on the tapped one and calls notifyDataSetChanged so every visible row redraws from the
 * list.
 */
package com.dalribex.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class InsureD extends BaseAdapter {

    /**
     * Selection changes are written into these InsureM objects through setSelected, so the list
     * passed to the constructor carries the current choice.
     */
    private List<InsureM> list;
    private Context context;

    private static class ViewHolder {
        TextView insureTitle;
        TextView insureSubTitle;
        TextView insurePrice;
        TextView insureDesc;
        ToggleButton insureBtn;
        LinearLayout ll_item;
    }

    public InsureD(Context context, List<InsureM> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();//返回数组的长度
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the InsureM at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only a new row is inflated and has its child views looked up; a recycled row already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_insure_item, null);

            viewHolder = new ViewHolder();
            viewHolder.insureTitle = (TextView) convertView.findViewById(R.id.insureTitle);
            viewHolder.insureSubTitle = (TextView) convertView.findViewById(R.id.insureSubTitle);
            viewHolder.insurePrice = (TextView) convertView.findViewById(R.id.insurePrice);
            viewHolder.insureDesc = (TextView) convertView.findViewById(R.id.insureDesc);
            viewHolder.insureBtn = (ToggleButton) convertView.findViewById(R.id.insureBtn);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The subtitle line joins the subtitle and the fee with one space, so subtitle "A" and fee
        // 20 give "A 20".
        viewHolder.insureSubTitle.setText(this.list.get(position).getSubTitle() + " " + this.list.get(position).getFee());
        viewHolder.insureTitle.setText(this.list.get(position).getTitle());
        viewHolder.insurePrice.setText(this.list.get(position).getDesc());

        // Both branches set the checked state and the background, because a recycled row may still
        // show the previous item's state.
        if (this.list.get(position).isSelected()) {
            viewHolder.insureBtn.setChecked(true);
            viewHolder.insureBtn.setBackgroundResource(R.drawable.c_radio_circle_p);
        } else {
            viewHolder.insureBtn.setChecked(false);
            viewHolder.insureBtn.setBackgroundResource(R.drawable.c_radio_circle_n);
        }
        // A new listener is attached on every bind so that the captured position matches the item
        // now shown in this row.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Clearing every item first keeps the choice single: with items 0 and 2 selected,
                // tapping row 1 leaves only item 1 selected.
                for (int i = 0; i < getCount(); i++) {
                    list.get(i).setSelected(false);
                }
                list.get(position).setSelected(true);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
