/*
 * Lists orders for invoicing with a radio button on each row. It keeps a running record of the
 * selection: a checked flag per index in mStatusOrderList, the count and summed money of checked
 * rows, and the ids of checked orders in mOrderIdList. addFirstPageDatas replaces the data and
 * resets all of these, while addOtherPageDatas appends a page. Each radio tap flips its flag,
 * adjusts the totals and reports the new amount to OnItemCheckedListener. getView reads the flag
 * for its index, so flags must exist before rows are drawn.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Order;
import com.dalribex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票订单--adapter
 */

public class InvoiceOrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<Order> mDatas;
    private LayoutInflater mLayoutInflater;
    private OnItemCheckedListener mOnItemCheckedListener;

    /**
     * Sum of the money of checked rows, each parsed from the order's money string.
     */
    private double mAmountSelectedItem = 0;
    /**
     * Count of checked rows, kept alongside the amount and reset on a first-page load.
     */
    private int mCountSelectedItem = 0;

    /**
     * Checked flag per row index, read by getView; it starts empty, so data passed through the
     * constructor has no flags until one of the add methods runs.
     */
    private List<Boolean> mStatusOrderList = new ArrayList<>();
    /**
     * Ids of checked orders in tap order; the getter returns this live list, not a copy.
     */
    private List<String> mOrderIdList = new ArrayList<>();

    public InvoiceOrderAdapter(Context context, List<Order> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public InvoiceOrderAdapter(Context context) {
        this(context, new ArrayList<Order>());
    }

    public List<String> getOrderIdList() {
        return mOrderIdList;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        //判断是否有缓存
        if (convertView == null) {
            vh = new ViewHolder();
            // 通过LayoutInflater实例化布局
            convertView = mLayoutInflater.inflate(R.layout.item_invoice_order, parent, false);
            vh.statusRb = (RadioButton) convertView.findViewById(R.id.status_item_invoice_order_rb);
            vh.orderIdTv = (TextView) convertView.findViewById(R.id.id_item_invoice_order_tv);
            vh.brandTv = (TextView) convertView.findViewById(R.id.brand_item_invoice_order_tv);
            vh.dateTv = (TextView) convertView.findViewById(R.id.date_item_invoice_order_tv);
            vh.amountTv = (TextView) convertView.findViewById(R.id.amount_item_invoice_order_tv);

            convertView.setTag(vh);
        } else {
            //取出保存的缓存
            vh = (ViewHolder) convertView.getTag();
        }

        //通过位置获取到数据源中对应的数据对象（实体）
        Order order = mDatas.get(position);

        // A new listener on each bind captures the current position, so a recycled row toggles the
        // order it now shows.
        vh.statusRb.setOnClickListener(new StatusOnClickListener(position));
        vh.orderIdTv.setText(order.getOrder_id());
        vh.brandTv.setText(order.getBrand());
        vh.dateTv.setText(order.getCreate_time());
        vh.amountTv.setText("¥" + order.getMoney());
        vh.statusRb.setChecked(mStatusOrderList.get(position));

        return convertView;
    }

    /**
     * Resets the data along with the count, amount and mOrderIdList, so selections from before a
     * reload no longer count toward the totals.
     */
    public void addFirstPageDatas(List<Order> datas) {
        if (datas != null && mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
            // Flags are cleared before initOrderStatusList refills them, so every row of the new
            // data starts unchecked.
            mStatusOrderList.clear();
            mCountSelectedItem = 0;
            mAmountSelectedItem = 0;
            mOrderIdList.clear();
            initOrderStatusList(datas);
            // Reports the reset amount of 0 so the listener's shown total also resets.
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
        }
    }

    public void addOtherPageDatas(List<Order> datas) {
        if (datas != null && mDatas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
            initOrderStatusList(datas);
        }
    }

    /**
     * Adds one false flag for each entry of mDatas; indices already present keep their values, so
     * checks made on earlier pages survive an append.
     */
    private void initOrderStatusList(List<Order> datas) {
        for (int i = 0; i < mDatas.size(); i++) {
            mStatusOrderList.add(false);
        }
    }

    private class StatusOnClickListener implements View.OnClickListener {
        private int mPosition;

        public StatusOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            //切换选中状态
            mStatusOrderList.set(mPosition, !mStatusOrderList.get(mPosition));

            //记录选中数
            if (mStatusOrderList.get(mPosition)) {
                mCountSelectedItem++;
                // Double.parseDouble throws NumberFormatException on a non-numeric string;
                // checking orders of "12.50" and "30" gives 42.5, and unchecking the first leaves
                // 30.0.
                mAmountSelectedItem += Double.parseDouble(mDatas.get(mPosition).getMoney());
                mOrderIdList.add(mDatas.get(mPosition).getOrder_id());
            } else {
                mCountSelectedItem--;
                mAmountSelectedItem -= Double.parseDouble(mDatas.get(mPosition).getMoney());
                String orderId = mDatas.get(mPosition).getOrder_id();
                // remove(Object) drops the first equal id and returns whether one was found; the
                // result is only logged.
                boolean isTrue = mOrderIdList.remove(orderId);
                LogUtil.i("InvoiceOrderAdapter", isTrue + "size = " + mOrderIdList.size());
            }
            notifyDataSetChanged();
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
        }
    }

    public interface OnItemCheckedListener {
        /**
         * Receives the running amount after each tap, and 0 after a first-page load.
         */
        void OnItemChecked(double amount);
    }

    class ViewHolder {
        RadioButton statusRb;
        TextView orderIdTv;
        TextView brandTv;
        TextView dateTv;
        TextView amountTv;
    }
}
