/*
 * Binds coupons to rows of the coupons_item layout, showing end date, description, amount or
 * discount, and a use button. The coupon given as CouponsSelected, matched by id, gets the
 * cancel-use label 取消使用 and every other row the use-now label 立即使用; setCouponsSelected changes it
 * and redraws. The numeric type picks the row colour and whether the amount shows as money or as a
 * discount.
 */
package com.dalribex.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Coupons;

import java.util.ArrayList;
import java.util.List;

public class CouponsD extends BaseAdapter {


    private List<Coupons> list = new ArrayList<Coupons>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Coupon now in use; null means none, so every row shows the use-now label.
     */
    private Coupons CouponsSelected;

    /**
     * Row colours for types 1 to 4, indexed by type - 1; any other type uses the first entry.
     */
    private int[] iconarray = {R.color.coupons_5, R.color.coupons_3, R.color.coupons_4, R.color.coupons_2};

    public CouponsD(Context context, List<Coupons> list, Coupons CouponsSelected) {
        this.context = context;
        this.list = list;
        this.CouponsSelected = CouponsSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Redraws at once because every row's button label depends on this value.
     */
    public void setCouponsSelected(Coupons CouponsSelected) {

        this.CouponsSelected = CouponsSelected;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, so each field below is set on every bind, not only after inflating.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coupons_item, null);
            holder.Btn_Time = (Button) convertView.findViewById(R.id.Btn_Time);
            holder.Btn_Receive = (Button) convertView.findViewById(R.id.Btn_Receive);
            holder.Text_Money = (TextView) convertView.findViewById(R.id.Text_Money);
            holder.Text_Symbol = (TextView) convertView.findViewById(R.id.Text_Symbol);
            holder.Text_content = (TextView) convertView.findViewById(R.id.Text_content);
            holder.Relative_bg = (RelativeLayout) convertView.findViewById(R.id.Relative_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        if (CouponsSelected != null) {
            // Compared by id, not by reference, so CouponsSelected's id must be non-null.
            if (CouponsSelected.getId().equals(list.get(position).getId())) {
                holder.Btn_Receive.setText("取消使用");

            } else {

                holder.Btn_Receive.setText("立即使用");
            }
        } else {

            holder.Btn_Receive.setText("立即使用");
        }

        // Alpha 100 and 40 out of 255 make the two button backgrounds partly transparent.
        holder.Btn_Receive.getBackground().setAlpha(100);
        holder.Btn_Time.getBackground().setAlpha(40);

        // type must be numeric text or parseInt throws. Type "3" gives colour coupons_4 and the
        // discount form; type "7" falls back to coupons_5.
        int type = Integer.parseInt(list.get(position).getType());
        if (type < 5 && type > 0) {
            holder.Relative_bg.setBackgroundColor(context.getResources().getColor(iconarray[type - 1]));

        } else {
            holder.Relative_bg.setBackgroundColor(context.getResources().getColor(iconarray[0]));
        }
        holder.Btn_Time.setText(list.get(position).getEnd_time() + "止");
        holder.Text_content.setText(list.get(position).getDesc());
        // Type 3 shows agio followed by 折 with a blank symbol; other types show ￥ and the money
        // value.
        if (type == 3) {
            holder.Text_Symbol.setText(" ");
            holder.Text_Money.setText(list.get(position).getAgio() + "折");
        } else {
            holder.Text_Symbol.setText("￥");
            holder.Text_Money.setText(list.get(position).getMoney());
        }

        return convertView;


    }


    private class ViewHolder {
        Button Btn_Time, Btn_Receive;
        TextView Text_Money, Text_Symbol, Text_content;
        RelativeLayout Relative_bg;
    }
}
