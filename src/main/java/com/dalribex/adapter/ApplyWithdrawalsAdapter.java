/*
 * Shows a fixed list of withdrawal applications in a ListView, one row per ApplyList entry with
 * its creation time, amount, account and audit description. The list is given once to the
 * constructor and kept by reference; there is no refresh method, so the rows only change when the
 * caller changes that list and the ListView redraws.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ApplyList;

import java.util.List;

public class ApplyWithdrawalsAdapter extends BaseAdapter {
	
    
    /***
     * 上下文
     */
    Context context;

    /**
     * 用于绑定数据
     */
    List<ApplyList> list;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ApplyWithdrawalsAdapter(Context context, List<ApplyList> list) {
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
    public View getView(int position, View converView, ViewGroup parent) {
    	ViewHolder holder;
        if (converView == null) {
            // Inflating with a null root drops the layout params declared on the layout's root
            // element, so the ListView applies its own defaults.
            converView = LayoutInflater.from(context).inflate(R.layout.list_detail, null);
            //找到组件
            holder = new ViewHolder();
            holder.time_text = (TextView) converView.findViewById(R.id.balancedetail_date);
            holder.time_number = (TextView) converView.findViewById(R.id.balancedetail_moneytype);
    		holder.bank_text = (TextView) converView.findViewById(R.id.balancedetail_balance);
    		holder.state_text = (TextView) converView.findViewById(R.id.balancedetail_money);
    		// The holder caches the four text views and is stored as the tag that the else branch
    		// reads back.
    		converView.setTag(holder);
        } else {
        	holder = (ViewHolder) converView.getTag();
        }

        //绑定数据
        ApplyList entity = list.get(position);
        // Both branches show create_time unchanged, so a placeholder of "--" appears as is.
        if(!entity.getCreate_time().equals("--")){
            holder.time_text.setText(entity.getCreate_time());
        }else {
            holder.time_text.setText("--");
        }
        // The amount is prefixed with a yuan sign, so an amount of 50 displays as "¥50".
        holder.time_number.setText("¥"+entity.getAmount());
        holder.bank_text.setText(entity.getAccount());
        holder.state_text.setText(entity.getAudit_desc());

        return converView;
    }


    /**
     * 组件类
     */
    static class ViewHolder{
    	TextView time_text;
    	TextView time_number;
    	TextView bank_text;
    	TextView state_text;
    }
}
