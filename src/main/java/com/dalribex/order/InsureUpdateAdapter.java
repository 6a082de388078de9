/*
 * Backs a list of insurance options whose checked state lives in a position-to-Boolean map, not in
 * the InsureM objects. The constructor marks every position unchecked, and getView draws each
 * row's check image from the map. Tapping a row's selector icon toggles that position, unchecks
 * all the others and redraws the list. It then reports the tapped item, and whether nothing is
 * checked now, to the registered listener. After any tap at most one position is checked.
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

public class InsureUpdateAdapter extends BaseAdapter {

    private List<InsureM> list;
    private Context context;

    /**
     * True when the last tap left no position checked; it starts true because the constructor
     * unchecks every position.
     */
    private  boolean isAllCancel = true;
    /**
     * Keys are list positions. getView and the click handler unbox get(position) directly, so
     * every position needs an entry, and the constructor fills entries only for the list size at
     * construction.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private OnSelectorClickListener onSelectorClickListener;

    public void setOnSelectorClickListener(OnSelectorClickListener onSelectorClickListener) {
        this.onSelectorClickListener = onSelectorClickListener;
    }

    public interface OnSelectorClickListener{
        void onSelectorClicked(InsureM insureM,boolean isAllCancel);
    }

    private static class ViewHolder {
        TextView title_tv;
        TextView price_tv;
        ImageView selector_iv;
    }

    public InsureUpdateAdapter(Context context,List<InsureM> list) {
        this.context = context;
        this.list = list;
        this.initImageStauts(-1);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_insurance, null);

            viewHolder = new ViewHolder();
            viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_item_order_insurance_tv);
            viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_item_order_insurance_tv);
            viewHolder.selector_iv = (ImageView) convertView.findViewById(R.id.selector_item_order_insurance_iv);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebind on every call so recycled rows act on their current position
        viewHolder.selector_iv.setOnClickListener(new SelectorOnClickListener(position,viewHolder.selector_iv));

        viewHolder.title_tv.setText(list.get(position).getTitle());
        viewHolder.price_tv.setText("¥ " + list.get(position).getFee());

        // setSelectorImage takes true to mean the unchecked image, so the stored flag is negated.
        this.setSelectorImage(viewHolder.selector_iv,!this.selectedMap.get(position));

        return convertView;
    }

    class SelectorOnClickListener implements View.OnClickListener{

        private int position;
        private ImageView imageView;

        public SelectorOnClickListener(int position,ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // isAllCancel records the state before toggling: a tap on a checked position unchecks
            // it and leaves nothing checked.
            if(InsureUpdateAdapter.this.selectedMap.get(this.position)) {
                isAllCancel = true;
            } else {
                isAllCancel = false;
            }
            // Toggle the position, then clear the rest. With positions 0 to 2 and 1 checked,
            // tapping 1 gives isAllCancel true and none checked; tapping 2 gives false and only 2
            // checked.
            InsureUpdateAdapter.this.selectedMap.put(this.position,!InsureUpdateAdapter.this.selectedMap.get(this.position));
            InsureUpdateAdapter.this.initImageStauts(position);
            notifyDataSetChanged();
            InsureUpdateAdapter.this.setSelectorImage(this.imageView,isAllCancel);
            // This is called without a null check, so setOnSelectorClickListener must run before
            // any selector tap.
            onSelectorClickListener.onSelectorClicked(list.get(this.position),isAllCancel);
        }
    }

    /**
     * Writes false for every position except the given one; -1 matches no index, so every position
     * becomes false.
     */
    private void initImageStauts(int position){
        for (int i = 0; i < list.size(); i++) {
            if(position != i) {
                this.selectedMap.put(i,false);
            }
        }
    }

    /**
     * true shows the unchecked drawable and false the checked one.
     */
    private void setSelectorImage(ImageView imageView,boolean isAllCancel) {
        if(isAllCancel) {
            imageView.setImageResource(R.drawable.check_no_selected);
        } else {
            imageView.setImageResource(R.drawable.check_selected);
        }
    }

}
