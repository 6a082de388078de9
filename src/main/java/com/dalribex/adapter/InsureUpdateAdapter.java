/*
 * Lists insurance options as rows with a title, a "¥"-prefixed fee, an optional recommend badge, a
 * help icon and a single-choice selector image. Selection lives in selectedMap, keyed by row
 * index. The constructor clears every index and then marks the rows whose type id matches the
 * default. getView draws each selector from the map, and a selector tap toggles its row, clears
 * all other rows and redraws. The tap then reports the row's item, and whether it ended up
 * unselected, to OnSelectorClickListener; the help icon passes the item's two description strings
 * to OnPromptViewClickListener.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.InsureM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsureUpdateAdapter extends BaseAdapter {
    private Context context;
    private OnSelectorClickListener onSelectorClickListener;
    private OnPromptViewClickListener onPromptViewClickListener;
    private List<InsureM> list;
    /**
     * 先判断按钮是选中和非选中的状态
     */
    private boolean isAllCancel = true;
    /**
     * Kept from construction; the constructor compares it with each item's type id to decide which
     * rows start selected.
     */
    private int defaultSelectedInsuranceId;
    /**
     * Maps a row index to whether its selector is checked; the constructor gives an entry to each
     * index that exists at that moment, and getView unboxes the value, so every shown index needs
     * one.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();

    public InsureUpdateAdapter(Context context, List<InsureM> list, int defaultSelectedInsuranceId) {
        this.context = context;
        this.list = list;
        this.defaultSelectedInsuranceId = defaultSelectedInsuranceId;
        // Runs first so every index gets false, since -1 matches no index; the loop below then
        // flips matching rows to true, and if several items share the default type id each of them
        // starts selected.
        initImageStauts(-1);
        //保存单选的位置
        for (int i = 0; i < list.size(); i++) {
            if (defaultSelectedInsuranceId == list.get(i).getType_id()) {
                selectedMap.put(i, true);
            }
        }
    }

    public void setOnSelectorClickListener(OnSelectorClickListener onSelectorClickListener) {
        this.onSelectorClickListener = onSelectorClickListener;
    }

    public void setOnPromptClickListener(OnPromptViewClickListener onPromptViewClickListener) {
        this.onPromptViewClickListener = onPromptViewClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the InsureM, so callers wanting the item must read the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_new_insure, null);
            holder = new ViewHolder();
            holder.title_tv = (TextView) convertView.findViewById(R.id.tv_item_insure);
            holder.price_tv = (TextView) convertView.findViewById(R.id.tv_item_insure_price);
            holder.selector_iv = (ImageView) convertView.findViewById(R.id.iv_item_insure_choose);
            holder.help_iv = (ImageView) convertView.findViewById(R.id.iv_item_insure_help);
            holder.recommend_tv = (TextView) convertView.findViewById(R.id.tv_item_insure_recommend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are bound on every call, so a recycled view acts on the position it now shows.
        holder.help_iv.setOnClickListener(new PromptOnClickListener(position));
        holder.selector_iv.setOnClickListener(new SelectorOnClickListener(position, holder.selector_iv));
        holder.price_tv.setText("¥ "+list.get(position).getFee());
        holder.title_tv.setText(list.get(position).getTitle());
        if (list.get(position).getIs_recommend() == 1) {
            holder.recommend_tv.setVisibility(View.VISIBLE);
        } else {
            holder.recommend_tv.setVisibility(View.GONE);
        }

        // The map holds true for selected, while setSelectorImage takes true as unselected, hence
        // the negation: an entry of true shows check_selected.
        setSelectorImage(holder.selector_iv, !selectedMap.get(position));

        return convertView;
    }

    /**
     * Sets every index except position to false and leaves position's entry untouched, so -1
     * clears all; with three rows and position 1, indices 0 and 2 become false and 1 keeps its
     * value.
     */
    private void initImageStauts(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (position != i) {
                selectedMap.put(i, false);
            }

        }
    }

    /**
     * The parameter shadows the field; true draws the unchecked image and false the checked one.
     */
    private void setSelectorImage(ImageView imageView, boolean isAllCancel) {
        if (isAllCancel) {
            imageView.setImageResource(R.drawable.check_no_selected);
        } else {
            imageView.setImageResource(R.drawable.check_selected);
        }
    }

    /**
     * 选项的回调监听
     */
    public interface OnSelectorClickListener {
        /**
         * @param insure      选中的实体类
         * @param isAllCancle 判断点击的按钮是选中，还是非选中
         */
        void onSelectorClicked(InsureM insure, boolean isAllCancle);
    }

    /**
     * 问号提示的回调监听
     */
    public interface OnPromptViewClickListener {
        /**
         * PromptOnClickListener calls the two-argument form below.
         */
        void onPromptViewClicked(String description);
        void onPromptViewClicked(String name,String description);
    }

    private class SelectorOnClickListener implements View.OnClickListener {
        private int position;
        private ImageView imageView;

        public SelectorOnClickListener(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // isAllCancel is decided from the state before the toggle: tapping a selected row
            // yields true (now unselected), and tapping an unselected one yields false.
            if (selectedMap.get(position)) {
                isAllCancel = true;
            } else {
                isAllCancel = false;
            }
            //保存单选的位置信息
            selectedMap.put(position, !selectedMap.get(position));
            //删除单选其他位置保存的信息
            initImageStauts(position);
            // The redraw paints every row from the map, so the other rows lose their checked
            // image; the direct setSelectorImage after it updates the tapped image at once.
            notifyDataSetChanged();

            setSelectorImage(imageView, isAllCancel);

            // The selector listener must be registered before any tap, as it is called without a
            // null check.
            onSelectorClickListener.onSelectorClicked(list.get(position), isAllCancel);
        }
    }

    private class PromptOnClickListener implements View.OnClickListener {
        private int position;

        public PromptOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes getDescription first and getDesc second; the prompt listener must be
            // registered before a help tap.
            onPromptViewClickListener.onPromptViewClicked(list.get(position).getDescription(),list.get(position).getDesc());
        }
    }

    private static class ViewHolder {
        ImageView selector_iv;
        TextView title_tv;
        TextView price_tv;
        TextView recommend_tv;
        ImageView help_iv;
    }

}
