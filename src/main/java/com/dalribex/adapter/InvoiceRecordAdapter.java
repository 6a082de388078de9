/*
 * Displays invoice records as rows of amount, title, creation time and status description, storing
 * a view holder in each row's tag so that lookups run only when a row is inflated.
 * addFirstPageDatas replaces the contents of the held list and addOtherPageDatas appends to it,
 * and both redraw. Neither method does anything when given null.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.Invoice;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票记录--adapter
 */

public class InvoiceRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both add methods change this list in place, so a list passed to the constructor is shared
     * with the caller.
     */
    private List<Invoice> mDatas;
    private LayoutInflater mLayoutInflater;

    public InvoiceRecordAdapter(Context context, List<Invoice> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public InvoiceRecordAdapter(Context context) {
        this(context, new ArrayList<Invoice>());
    }

    @Override
    public int getCount() {
        // Returns 0 when a null list was passed in, and in that case the add methods also ignore
        // their input.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        //判断是否有缓存
        if (view == null) {
            vh = new ViewHolder();
            // 通过LayoutInflater实例化布局
            view = mLayoutInflater.inflate(R.layout.item_invoice_record, viewGroup, false);
            vh.creditTv = (TextView) view.findViewById(R.id.credit_item_invoice_record_tv);
            vh.nameTv = (TextView) view.findViewById(R.id.name_item_invoice_record_tv);
            vh.dateTv = (TextView) view.findViewById(R.id.date_item_invoice_record_tv);
            vh.statusTv = (TextView) view.findViewById(R.id.status_item_invoice_record_tv);

            view.setTag(vh);
        } else {
            //取出保存的缓存
            vh = (ViewHolder) view.getTag();
        }

        //通过位置i获取到数据源中对应的数据对象（实体）
        Invoice invoice = mDatas.get(i);

        // Every field is set on every bind, so a recycled row never keeps an earlier record's
        // text.
        vh.creditTv.setText(invoice.getAmount());
        vh.nameTv.setText(invoice.getTitle());
        vh.dateTv.setText(invoice.getCreate_time());
        vh.statusTv.setText(invoice.getStatus_desc());

        return view;
    }

    /**
     * Clears before adding, so a reload replaces the list rather than extending it; passing the
     * same list object as mDatas empties it before the addAll.
     */
    public void addFirstPageDatas(List<Invoice> datas) {
        if (datas != null && mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addOtherPageDatas(List<Invoice> datas) {
        if (datas != null && mDatas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView creditTv;
        TextView nameTv;
        TextView dateTv;
        TextView statusTv;
    }
}
