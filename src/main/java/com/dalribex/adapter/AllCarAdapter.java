/*
 * Adapts a list of CarList records into rows of the all_car_item layout for an Android list view.
 * The list view calls getView for each visible position; getView reuses a recycled row through the
 * ViewHolder stored in the row's tag, then fills that row's fields from the record at that
 * position. Along the way it derives the price text and its font sizes, a star rating from the
 * record's star value, text colours from monitoring and status strings, and a label from the rent
 * type.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.SystemUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * The list is held by reference, so changes to it show up only after the caller notifies the
 * adapter.
 */
public class AllCarAdapter extends BaseAdapter {

    Context context;
    List<CarList> list;
    Drawable mDrawable, aDrawable;

    /**
     * Loads both drawables once and gives each the same bounds, from (2,2) to a 15dp square
     * converted to pixels for this screen.
     */
    public AllCarAdapter(Context context, List<CarList> list) {
        super();
        this.context = context;
        this.list = list;
        mDrawable = context.getResources().getDrawable(R.drawable.n_car_shoudong);
        aDrawable = context.getResources().getDrawable(R.drawable.n_car_zidong);
        aDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15), (int) ViewUtil.dip2px(context, 15));
        mDrawable.setBounds(2, 2, (int) ViewUtil.dip2px(context, 15), (int) ViewUtil.dip2px(context, 15));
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
        // Uses the position as the id, so an id names a row slot rather than a car and changes
        // when the list is reordered.
        return position;
    }

    /**
     * Shared by every getView call and reassigned on each one, so it only points at the row
     * currently being filled.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        // A null view means nothing can be recycled: the row is inflated, each child view is
        // looked up once and the holder is kept in the tag for later reuse.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.all_car_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) converView.findViewById(R.id.car_list_item_img);
            holder.tv_price = (TextView) converView.findViewById(R.id.car_list_item_price);
            holder.tv_title = (TextView) converView.findViewById(R.id.car_list_item_title);
            holder.tv_shouzi = (TextView) converView.findViewById(R.id.car_list_item_shouzi);
            holder.main_item_star = (RatingBar) converView.findViewById(R.id.main_item_star);
            holder.status = (TextView) converView.findViewById(R.id.status);
            holder.text_count = (TextView) converView.findViewById(R.id.text_count);
            holder.text_jiedanlv = (TextView) converView.findViewById(R.id.car_jiedanlv);
            holder.text_order_no = (TextView) converView.findViewById(R.id.car_order_no);
            holder.tv_plate_no = (TextView) converView.findViewById(R.id.car_number);
            holder.location_tv = (TextView) converView.findViewById(R.id.location_item_all_car_tv);
            holder.monitor_tv = (TextView) converView.findViewById(R.id.monitor_item_all_car_tv);
            holder.life_tv = (TextView) converView.findViewById(R.id.life_item_all_car_tv);
            holder.speed_tv = (TextView) converView.findViewById(R.id.speed_item_all_car_tv);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        CarList po = list.get(position);

        // When SystemUtils.isChinese reports true for the price, it is shown as-is after the "¥";
        // otherwise "/天" is appended, so "200" becomes "¥200/天".
        String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice() + "/天");
        int max, min;
        // Screens wider than 480 pixels use 16dp for the amount and 14dp for the suffix; narrower
        // screens use 14dp and 12dp.
        if (BJApplication
                .getMYIntance().widthPixels > 480) {
            max = 16;
            min = 14;
        } else {
            max = 14;
            min = 12;
        }

        // With an empty price nothing is set, so a recycled row keeps whatever price it showed
        // before.
        if (!StringUtil.isEmpty(po.getPrice())) {
            // a textual price has no "/天" suffix to size separately
            if (price.indexOf("/") < 0) {
                holder.tv_price.setText(price);
            } else {
                // For "¥200/天" the "/" is at index 4, so "¥200" gets the larger size and "/天" the
                // smaller one.
                Spannable WordtoSpan = new SpannableString(price);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, max)),
                        0,
                        price.indexOf("/"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, min)),
                        price.indexOf("/"),
                        price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_price.setText(WordtoSpan);
            }
        }
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(po.getImg(), holder.image);
        holder.tv_title.setText(po.getTitle());
        holder.tv_shouzi.setText(po.getTransmission());
        //车牌号码
        holder.tv_plate_no.setText(po.getPlate_no());

        holder.monitor_tv.setText(po.getBoxplus().monitor);
        holder.life_tv.setText(po.getBoxplus().boxplus_continuation);
        holder.speed_tv.setText(po.getBoxplus().boxplus_hourSpeed);
        // The monitor text gets c_333 only for "无订单" or "续航低"; any other value gets c_ccc.
        if (!"无订单".equals(po.getBoxplus().monitor) && !"续航低".equals(po.getBoxplus().monitor)) {
            holder.monitor_tv.setTextColor(context.getResources().getColor(R.color.c_ccc));
        } else {
            holder.monitor_tv.setTextColor(context.getResources().getColor(R.color.c_333));
        }
        // The two Boxplus values use the opposite scheme: c_333 for anything other than "未监测" or
        // "正常", and c_ccc for those two.
        if (isChangeTextColor(po.getBoxplus().boxplus_continuation)) {
            holder.life_tv.setTextColor(context.getResources().getColor(R.color.c_333));
        } else {
            holder.life_tv.setTextColor(context.getResources().getColor(R.color.c_ccc));
        }
        if (isChangeTextColor(po.getBoxplus().boxplus_hourSpeed)) {
            holder.speed_tv.setTextColor(context.getResources().getColor(R.color.c_333));
        } else {
            holder.speed_tv.setTextColor(context.getResources().getColor(R.color.c_ccc));
        }
        holder.location_tv.setText(po.getBoxplus().address);

        int reviewCount = po.getReview_count();
        // A star value of 0 or more shows the rating bar, -1 hides it, and any other negative
        // value changes neither the bar nor the count.
        if (SystemUtils.parseInt(po.getStar()) >= 0) {
            // The value is halved and rounded to one decimal place, so "8" gives 4.0 and "7" gives
            // 3.5.
            double starIndex = SystemUtils.parseDouble("" + po.getStar()) / 2;
            BigDecimal df = new BigDecimal(starIndex);

            String star = df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";

            // The string is split at the dot into the integer part with its dot, such as "4.", and
            // the digits after it, such as "0".
            String starShu = (star + "").substring(0, (star + "").indexOf(".") + 1);
            String starting = (star + "").substring((star + "").indexOf(".") + 1, (star + "").length());

            float sure = 0;
            // A star of "0" keeps its own decimal and gives 0.0; any other value takes its integer
            // part plus ".5", so "8" gives 4.5 and "7" gives 3.5.
            if (po.getStar().equals("0")) {
                sure = Float.valueOf(starShu + starting);
            } else {
                sure = Float.valueOf(starShu + 5);
            }
            holder
                    .main_item_star.setRating(sure);
            holder.main_item_star.setVisibility(View.VISIBLE);
            holder.text_count.setText("(" + reviewCount + ")");
            // The review count is hidden when it is zero, but its text is still set first so a
            // recycled row never shows an old count.
            if (reviewCount == 0) {
                holder.text_count.setVisibility(View.GONE);
            } else {
                holder.text_count.setVisibility(View.VISIBLE);
            }
        } else if (SystemUtils.parseInt(po.getStar()) == -1) {
            holder.main_item_star.setVisibility(View.INVISIBLE);
            holder.text_count.setText("");
        }
        // The status text gets one colour constant when it equals "已上线" and the other constant for
        // any other value, including null.
        if ("已上线".equals(po.getStatus())) {
            holder.status.setTextColor(0x9906A46E);
        } else {
            holder.status.setTextColor(0x99FF3232);
        }
        holder.status.setText("(" + po.getStatus() + ")");

        // A rent type of -1 that comes with an order number does not take this branch; it falls
        // through to the default case of the switch below.
        if ((StringUtil.isEmpty(po.getOrder_no())) && (po.getRent_type() == -1)) {//没有订单号和租赁类型时，显示接单率
            holder.text_jiedanlv.setText(po.getOwner_agree_rate_desc());
            holder.text_order_no.setVisibility(View.INVISIBLE);
        } else {//根据租赁类型显示订单类型，并显示订单号
            holder.text_order_no.setVisibility(View.VISIBLE);
            holder.text_order_no.setText(po.getOrder_no());

            switch (po.getRent_type()) {

                case 0:
                    holder.text_jiedanlv.setText("日租");
                    break;
                case 1:
                    holder.text_jiedanlv.setText("长租");
                    break;
                case 2:
                    holder.text_jiedanlv.setText("试驾");
                    break;
                case 3:
                    holder.text_jiedanlv.setText("时租");
                    break;
                default:
                    // Rent types other than 0 to 3 fall back to the agree-rate description and
                    // hide the order number again, even though it was made visible just above.
                    holder.text_jiedanlv.setText(po.getOwner_agree_rate_desc());
                    holder.text_order_no.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return converView;
    }

    /**
     * Returns true unless the value is "未监测" or "正常". The argument must not be null because equals
     * is called on it.
     */
    private boolean isChangeTextColor(String str) {
        return !str.equals("未监测") && !str.equals("正常");
    }

    /**
     * Holds the child views of one inflated row so that recycled rows skip findViewById.
     */
    static class ViewHolder {

        ImageView image;
        TextView tv_price;
        TextView tv_title;
        TextView tv_shouzi;
        TextView tv_plate_no;
        RatingBar main_item_star;
        TextView status;
        TextView text_count;
        TextView text_jiedanlv;
        TextView text_order_no;
        TextView location_tv;
        TextView monitor_tv;
        TextView life_tv;
        TextView speed_tv;
    }
}
