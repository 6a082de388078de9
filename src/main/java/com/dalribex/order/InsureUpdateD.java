/*
 * Backs a list of insurance options with a checked state per position, a help icon on each row and
 * a recommendation label. The constructor unchecks every position, then checks each one whose
 * type_id equals the given default id. getView draws rows from the list and the check map. Tapping
 * the help icon passes the item's desc to the prompt listener. Tapping the selector toggles that
 * position, unchecks all the others, redraws the list and reports the item, plus whether nothing
 * is checked, to the selector listener.
 */
package com.dalribex.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsureUpdateD extends BaseAdapter {

    private List<InsureM> list;
    private Context context;

    /**
     * True when the last selector tap left no position checked; it starts true before any tap.
     */
    private boolean isAllCancel = true;
    private int defaultSelectedInsuranceId;
    /**
     * Keys are list positions. getView and the click handler unbox get(position) directly, so
     * every position needs an entry, and the constructor fills entries only for the list size at
     * construction.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private OnSelectorClickListener onSelectorClickListener;
    private OnPromptViewClickListener onPromptViewClickListener;

    public void setOnSelectorClickListener(OnSelectorClickListener onSelectorClickListener) {
        this.onSelectorClickListener = onSelectorClickListener;
    }

    public void setOnPromptClickListener(OnPromptViewClickListener onPromptClickListener) {
        this.onPromptViewClickListener = onPromptClickListener;
    }

    public interface OnPromptViewClickListener {
        void onPromptViewClicked(String content);
    }

    public interface OnSelectorClickListener {
        void onSelectorClicked(InsureM insureM, boolean isAllCancel);
    }

    private static class ViewHolder {
        TextView title_tv;
        TextView price_tv;
        ImageView help_iv;
        TextView recommend_tv;
        ImageView selector_iv;
    }

    public InsureUpdateD(Context context, List<InsureM> list, int defaultSelectedInsuranceId) {
        this.context = context;
        this.list = list;
        this.defaultSelectedInsuranceId = defaultSelectedInsuranceId;
        // Clearing first gives every position an entry before the default is applied.
        this.initImageStauts(-1);
        // Every matching type_id is checked, so a repeated id leaves several positions checked
        // until the first selector tap. An id that matches no item leaves them all unchecked.
        for (int i = 0; i < list.size(); i++) {
            if (defaultSelectedInsuranceId == list.get(i).getType_id()) {
                this.selectedMap.put(i, true);
            }
        }
    }

    @Override
    public int getCount() {
        return this.list.size();//返回数组的长度
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_new_insure, null);

            viewHolder = new ViewHolder();
            viewHolder.title_tv = (TextView) convertView.findViewById(R.id.tv_item_insure);
            viewHolder.price_tv = (TextView) convertView.findViewById(R.id.tv_item_insure_price);
            viewHolder.selector_iv = (ImageView) convertView.findViewById(R.id.iv_item_insure_choose);
            viewHolder.help_iv = (ImageView) convertView.findViewById(R.id.iv_item_insure_help);
            viewHolder.recommend_tv = (TextView) convertView.findViewById(R.id.tv_item_insure_recommend);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebind on every call so recycled rows act on their current position
        viewHolder.help_iv.setOnClickListener(new PromptOnClickListener(position));
        viewHolder.selector_iv.setOnClickListener(new SelectorOnClickListener(position, viewHolder.selector_iv));

        viewHolder.price_tv.setText("¥ " + list.get(position).getFee());
        viewHolder.title_tv.setText(list.get(position).getTitle());
        // The label shows only when the title equals this fixed string exactly. Visibility is set
        // in both branches so that a recycled row doesn't keep a stale label.
        if (list.get(position).getTitle().equals("不计免赔")) {
            viewHolder.recommend_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommend_tv.setVisibility(View.GONE);
        }

        // setSelectorImage takes true to mean the unchecked image, so the stored flag is negated.
        this.setSelectorImage(viewHolder.selector_iv, !this.selectedMap.get(position));

        return convertView;
    }

    class PromptOnClickListener implements View.OnClickListener {

        private int position;

        public PromptOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // This is called without a null check, so setOnPromptClickListener must run before any
            // help icon tap.
            onPromptViewClickListener.onPromptViewClicked(list.get(position).getDesc());
        }
    }

    class SelectorOnClickListener implements View.OnClickListener {

        private int position;
        private ImageView imageView;

        public SelectorOnClickListener(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // isAllCancel records the state before toggling: a tap on a checked position unchecks
            // it and leaves nothing checked.
            if (InsureUpdateD.this.selectedMap.get(this.position)) {
                isAllCancel = true;
            } else {
                isAllCancel = false;
            }
            // Toggle the position, then clear the rest. With positions 0 and 2 both checked by a
            // repeated default id, tapping 2 gives isAllCancel true and none checked; tapping 1
            // gives false and only 1 checked.
            InsureUpdateD.this.selectedMap.put(this.position, !InsureUpdateD.this.selectedMap.get(this.position));
            InsureUpdateD.this.initImageStauts(position);
            notifyDataSetChanged();
            InsureUpdateD.this.setSelectorImage(this.imageView, isAllCancel);
            // This is called without a null check, so setOnSelectorClickListener must run before
            // any selector tap.
            onSelectorClickListener.onSelectorClicked(list.get(this.position), isAllCancel);
        }
    }

    /**
     * Writes false for every position except the given one; -1 matches no index, so every position
     * becomes false.
     */
    private void initImageStauts(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (position != i) {
                this.selectedMap.put(i, false);
            }
        }
    }

    /**
     * true shows the unchecked drawable and false the checked one.
     */
    private void setSelectorImage(ImageView imageView, boolean isAllCancel) {
        if (isAllCancel) {
            imageView.setImageResource(R.drawable.check_no_selected);
        } else {
            imageView.setImageResource(R.drawable.check_selected);
        }
    }

}
