/*
 * Binds a list of payment methods to rows that each show an icon, a title, an optional description
 * and a radio button. The selection is kept as one value code, not a row position. Tapping a row's
 * radio button stores that row's code and redraws the list, and each redraw checks only the rows
 * whose code matches. One image downloader, set up in the constructor, loads every icon, and
 * callers read the final choice through getValueSelected.
 */
package com.dalribex.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.R;
import com.dalribex.model.PayMethod;
import com.dalribex.util.SpannableStr;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 用来显示支付方式的列表适配器
 */
public class PayMethodAdapter extends BaseAdapter {

    private List<PayMethod> payMethodList;

    /**
     * Value code compared against PayMethod.getValue(); it starts as the default passed in, and if
     * that code matches no row then no row is checked.
     */
    private int valueSelected;

    private Context context;

    private ImageDownloader mAbImageDownloader;

    /**
     * 构造函数
     * @param context 上下文
     * @param payMethodList 支持的支付方式
     * @param defaultPayMethod 选中的支付方式
     */
    public PayMethodAdapter(Context context, List<PayMethod> payMethodList, int defaultPayMethod) {

        this.context = context;
        this.valueSelected = defaultPayMethod;
        this.payMethodList = payMethodList;

        // This downloader is shared by all rows, so the size, type and placeholder settings below
        // apply to every icon.
        mAbImageDownloader = new ImageDownloader(context);
        // 设置图片的宽高
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
    }

    @Override
    public int getCount() {
        return payMethodList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int getValueSelected() {
        return valueSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A new row layout is inflated on every call, and position indexes payMethodList directly,
        // so it must be below getCount().
        PayMethod payMethod = payMethodList.get(position);
        convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_choose_pay_method, null);
        ImageView icon_iv = (ImageView) convertView.findViewById(R.id.icon_item_dialog_choose_pay_method_iv);
        TextView title_tv = (TextView) convertView.findViewById(R.id.title_item_dialog_choose_pay_method_tv);
        TextView desc_tv = (TextView) convertView.findViewById(R.id.desc_item_dialog_choose_pay_method_tv);
        RadioButton status_rb = (RadioButton) convertView.findViewById(R.id.status_item_dialog_choose_pay_method_rb);

        // The listener holds this row's value code, so a tap selects by code wherever the row
        // sits.
        status_rb.setOnClickListener(new PayMethodChooseOnClickListener(payMethod.getValue()));

        mAbImageDownloader.display(icon_iv, payMethod.getIcon());
        title_tv.setText(payMethod.getTitle());
        desc_tv.setText(payMethod.getDesc());

        // Example: with valueSelected 7 and rows coded 2, 6 and 7, only the third row is checked.
        if (valueSelected == payMethod.getValue()) {
            status_rb.setChecked(true);
        } else {
            status_rb.setChecked(false);
        }

        // A null description hides the text view. For code 6 the text is rebuilt in red through
        // SpannableStr, and if that throws, the plain text set above stays.
        if (payMethod.getDesc() != null) {
            desc_tv.setVisibility(View.VISIBLE);
            if (payMethod.getValue() == 6) {
                try {
                    desc_tv.setText(SpannableStr.colorAdaptableStr(payMethod.getDesc(), Color.RED));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                desc_tv.setText(payMethod.getDesc());
            }

        } else {
            desc_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class PayMethodChooseOnClickListener implements View.OnClickListener {

        private int value;

        public PayMethodChooseOnClickListener(int value) {
            this.value = value;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            // notifyDataSetChanged runs getView again for visible rows, which moves the check mark
            // to the tapped code.
            valueSelected = this.value;
            notifyDataSetChanged();
        }
    }
}
