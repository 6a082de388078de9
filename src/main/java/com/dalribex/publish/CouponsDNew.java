/*
 * Binds coupons to rows of the coupons_item_new layout with a validity range, a styled
 * description, type text and a use button whose tap passes the row's coupon id to the UseCoupons
 * callback given to the constructor. selectedPosition works as a mode for all rows: 0 hides the
 * use button and its separator line, and any other value shows them.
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
import com.dalribex.util.SpannableStr;

import java.util.ArrayList;
import java.util.List;

public class CouponsDNew extends BaseAdapter {


    private List<Coupons> list = new ArrayList<Coupons>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Not a row index: 0 hides the use button on every row, anything else shows it.
     */
    private int selectedPosition = 0;

    private int[] iconarray = {R.color.coupons_5, R.color.coupons_3, R.color.coupons_4, R.color.coupons_2};

    public CouponsDNew(Context context, List<Coupons> list, UseCoupons useCoupons) {
        this.context = context;
        this.list = list;
        this.useCoupons = useCoupons;
    }

    /**
     * Receives the id of the coupon whose use button is tapped; must be non-null whenever the
     * button is shown.
     */
    public UseCoupons useCoupons;

    public interface UseCoupons {
        public abstract void touse(String id);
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

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list for rows to change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coupons_item_new, null);
            holder.Btn_Time = (Button) convertView.findViewById(R.id.Btn_Time);
            holder.Btn_Receive = (TextView) convertView.findViewById(R.id.Btn_Receive);
            holder.Text_Money = (TextView) convertView.findViewById(R.id.Text_Money);
            holder.line2 = (TextView) convertView.findViewById(R.id.line2);
            holder.Text_content = (TextView) convertView.findViewById(R.id.Text_content);
            holder.Relative_bg = (RelativeLayout) convertView.findViewById(R.id.Relative_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.Btn_Time.getBackground().setAlpha(40);


        // Shows the period as 有效期：begin - end.
        holder.Btn_Time.setText("有效期：" + list.get(position).getBegin_time() + " - " + list.get(position).getEnd_time());

        // If SpannableStr.fromStr2 throws, the exception is swallowed and the description text is
        // left unchanged.
        try {
            holder.Text_content.setText(SpannableStr.fromStr2(list.get(position).getDesc()));
        } catch (Exception e) {
        }
        Integer.parseInt(list.get(position).getType());

        // The amount area shows type_desc exactly as the model gives it.
        holder.Text_Money.setText(list.get(position).getType_desc());
        if (selectedPosition == 0){
            holder.line2.setVisibility(View.GONE);
            holder.Btn_Receive.setVisibility(View.GONE);
        }else {
            holder.line2.setVisibility(View.VISIBLE);
            holder.Btn_Receive.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind captures this row's position, so a recycled view reports the
        // coupon it now shows.
        holder.Btn_Receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCoupons.touse(list.get(position).getId());
            }
        });

        return convertView;


    }


    private class ViewHolder {
        Button Btn_Time;
        TextView Btn_Receive,line2;
        TextView Text_Money, Text_content;
        RelativeLayout Relative_bg;
    }
}
