/*
 * Binds a list of reservation car records to list rows. Each record gets one inflated row, and
 * that row's views are cached in a ViewHolder kept as the row's tag. Callers hand over the list
 * with setData, and the framework then calls getCount and getView. A marker record shows only a
 * title line. Any other record fills the full row with its picture, styled price, badges, address,
 * gear icon, review count and distance. Most fields are set or hidden on every bind because a
 * recycled row still carries the previous record's content.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.ReservationDetailCarInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.SystemUtils;

import java.util.List;

public class ReservationDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ReservationDetailCarInfo> list;

    private Drawable mDrawable;

    private Drawable aDrawable;

    public ReservationDetailAdapter(Context context) {
        this.context = context;
        mDrawable = context.getResources().getDrawable(R.drawable.n_car_shoudong);
        aDrawable = context.getResources().getDrawable(R.drawable.n_car_zidong);
        // Bounds run from 2px up to the pixel value of 15dp on each axis, so each drawable's box
        // is 2px narrower and shorter than 15dp.
        aDrawable.setBounds(2,2,(int)ViewUtil.dip2px(context, 15),(int)ViewUtil.dip2px(context
                , 15));
        mDrawable.setBounds(2,2, (int) ViewUtil.dip2px(context, 15), (int) ViewUtil.dip2px(context
                , 15));
    }

    /**
     * Only the reference is stored, so the caller must call notifyDataSetChanged for the widget to
     * redraw with the new list.
     */
    public void setData(List<ReservationDetailCarInfo> reservationDetailCarInfo) {
        this.list = reservationDetailCarInfo;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not reached before setData supplies data.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once, then the holder is stored as
        // the tag so a recycled row skips every findViewById.
        if (converView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.page_list_item, null);
            holder = new ViewHolder();
            holder.layout_body = (LinearLayout) converView.findViewById(R.id.linlay_body);
            holder.linlay_left = (LinearLayout) converView.findViewById(R.id.linlay_left);
            holder.image = (ImageView) converView.findViewById(R.id.car_list_item_img);
            holder.tv_price = (TextView) converView.findViewById(R.id.car_list_item_price);
            holder.tv_xianxing = (TextView) converView.findViewById(R.id.car_list_item_xianxing);
            holder.tv_limit = (TextView) converView.findViewById(R.id.car_list_item_limit);
            holder.tv_address = (TextView) converView.findViewById(R.id.car_list_item_address);
            holder.car_list_item_info = (ImageView) converView.findViewById(R.id.car_list_item_info);
            holder.car_list_item_jz = (ImageView) converView.findViewById(R.id.car_list_item_jz);
            holder.car_list_item_dy = (ImageView) converView.findViewById(R.id.car_list_item_dy);
            holder.car_info_lay = (LinearLayout) converView.findViewById(R.id.car_info_lay);
            holder.car_list_item_energy = (ImageView) converView.findViewById(R.id.car_list_item_Energy);
            holder.text_count=(TextView) converView.findViewById(R.id.text_count);
            holder.myContent= (TextView) converView.findViewById(R.id.myContent);
            holder.car_list_item_title_txt = (TextView) converView.findViewById(R.id.car_list_item_title_txt);
            holder.car_list_item_title_year = (TextView) converView.findViewById(R.id.car_list_item_title_year);
            holder.car_list_item_renttime = (TextView) converView.findViewById(R.id.car_list_item_renttime);
            holder.car_list_item_mask = (ImageView) converView.findViewById(R.id.car_list_item_mask);
            holder.tv_favorable_price = (TextView)converView.findViewById(R.id.favorable_price_text);
            holder.tv_single_rate = (TextView) converView.findViewById(R.id.single_rate_text);
            holder.car_list_item_ATMT=(ImageView)converView.findViewById(R.id.car_list_item_ATMT);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // The position comes from the framework and stays below getCount, so it is within the list
        // here.
        ReservationDetailCarInfo po = list.get(position);
        // This badge is handled before the marker check, so it applies to marker rows as well as
        // normal rows.
        if (1 == po.getNew_energy_status()) {
            holder.car_list_item_energy.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_energy.setVisibility(View.GONE);
        }
        // A record whose id is "-10000" is drawn as a single text row from its title. The body is
        // hidden but keeps whatever a recycled row last put in it.
        if ("-10000".equals(po.getId())) {
            holder.myContent.setText(po.getTitle());
            holder.layout_body.setVisibility(View.GONE);
            holder.myContent.setVisibility(View.VISIBLE);
        } else {
            holder.layout_body.setVisibility(View.VISIBLE);
            holder.myContent.setVisibility(View.GONE);
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(po.getPicture_url(), holder.image);
            String price = "¥";
            // A price that SystemUtils.isChinese accepts is shown as is. Any other price gets a
            // per-day suffix, so "88" becomes "¥88/天".
            String pri = SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice() + "/天";

            price += pri;

            // When the price is empty, tv_price is cleared.
            if (!StringUtil.isEmpty(po.getPrice())) {
                Spannable WordtoSpan = new SpannableString(price);

                // The span boundary is the first "/". For "¥88/天" that gives 0..3 at 14dp and 3..5
                // at 10dp. A Chinese-text price with no "/" is drawn whole at 14dp.
                int slash = price.indexOf("/");
                if (slash < 0) {
                    slash = price.length();
                }
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)), 0, slash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (slash < price.length()) {
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), slash, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tv_price.setText(WordtoSpan);

            } else {
                holder.tv_price.setText("");
            }
            String shop_brand = po.getShop_brand();

            holder.car_list_item_title_txt.setText(shop_brand);

            // The leading space separates the year style from the brand text beside it.
            holder.car_list_item_title_year.setText(" "
                    + po.getYear_style());

            // An empty limit description removes tv_xianxing from the layout instead of showing a
            // blank line.
            if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
                holder.tv_xianxing.setVisibility(View.VISIBLE);
                holder.tv_xianxing.setText(po.getLimit_day_desc());
            } else {
                holder.tv_xianxing.setVisibility(View.GONE);
            }
            // The discount text is styled only when it contains "元". For "20元优惠", index 2 splits
            // it into 0..2 at 15dp and 2..5 at 12dp, and the mask image is shown with it.
            if (!StringUtil.isEmpty(po.getPreferential_describe())&&(po.getPreferential_describe().indexOf("元")!=-1)) {
                Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0, po.getPreferential_describe().indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_favorable_price.setText(WordtoSpan);
                holder.car_list_item_mask.setVisibility(View.VISIBLE);
            } else {
                // Without a usable discount text, both the mask and the text are reset so a
                // recycled row does not keep the previous record's discount.
                holder.car_list_item_mask.setVisibility(View.GONE);
                holder.tv_favorable_price.setText("");
            }
            // An empty owner agree rate hides tv_single_rate; otherwise the rate string is shown
            // as given.
            if(!StringUtil.isEmpty(po.getOwner_agree_rate())){
                holder.tv_single_rate.setVisibility(View.VISIBLE);
                holder.tv_single_rate.setText(po.getOwner_agree_rate());
            }else{
                holder.tv_single_rate.setVisibility(View.GONE);
            }
            // The recommend check below replaces this badge when recommend is "1", and hides it
            // only when the discount status is not 1 either.
            if (1 == po.getPreferential_status()) {
                holder.car_list_item_info.setVisibility(View.VISIBLE);
                holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
            } else {
                holder.car_list_item_info.setVisibility(View.GONE);
            }
            // Hourly rental shows "¥" + hour price + "/时". The last two characters "/时" are drawn
            // at 10dp and the rest at 12dp, so "¥15/时" splits at 3 out of 5.
            if ("1".equals(po.getSupport_hour())) {
                holder.car_list_item_renttime.setVisibility(View.VISIBLE);
                String hourPriceShow = "¥" + po.getHour_price() + "/时";
                Spannable WordtoSpan = new SpannableString(hourPriceShow);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, hourPriceShow.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), hourPriceShow.length() - 2, hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.car_list_item_renttime.setText(WordtoSpan);
                holder.car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.c_3d3f42));
            } else {
                holder.car_list_item_renttime.setVisibility(View.GONE);
            }

            if ("1".equals(po.getRecommand())) {
                holder.car_list_item_info.setVisibility(View.VISIBLE);
                holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
            } else if (1 != po.getPreferential_status()) {
                holder.car_list_item_info.setVisibility(View.GONE);
            }

            // The dy icon follows boxplus_install, and only the value 1 shows it.
            if (po.getBoxplus_install() == 1) {
                holder.car_list_item_dy.setVisibility(View.VISIBLE);
            } else {
                holder.car_list_item_dy.setVisibility(View.GONE);
            }
            // 地址显示
            if (StringUtil.isEmpty(po.getAddress())) {
                // INVISIBLE keeps the address line's space in the row, so the layout does not
                // shift when the address is missing.
                holder.tv_address.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_address.setVisibility(View.VISIBLE);
            }
            holder.tv_address.setText(po.getAddress());
            // 挡位数显示
            if (!StringUtil.isEmpty(po.getTransmission())) {
                // Only the exact text "自动挡" picks the at icon; any other non-empty transmission
                // picks the mt icon.
                if (po.getTransmission().equals("自动挡")) {
                    holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_at);
                } else {
                    holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_mt);
                }
            }
            int reviewCount=po.getReview_count();
            // A zero review count hides the label. Any other count is shown after "好评", so 12
            // becomes "好评12".
            if(reviewCount==0){
                holder.text_count.setVisibility(View.GONE);
            }else{
                holder.text_count.setVisibility(View.VISIBLE);
                holder.text_count.setText("好评" + reviewCount);
            }
            // The distance string from getJuli goes into tv_limit unchanged.
            holder.tv_limit.setText(po.getJuli());
        }
        return converView;
    }

    /**
     * Holds the child views found when a row is inflated; getView reads it back from the row's tag
     * on reuse.
     */
    static class ViewHolder {
        ImageView car_list_item_info;
        ImageView car_list_item_jz;
        ImageView car_list_item_dy;
        TextView tv_shouzi;
        TextView tv_xianxing;
        TextView car_list_item_title_year;
        LinearLayout car_info_lay;
        ImageView car_list_item_energy;
        TextView text_count;
        TextView myContent;
        LinearLayout layout_body;
        LinearLayout linlay_left;
        ImageView image;
        TextView tv_price;
        TextView tv_limit;
        TextView tv_address;
        TextView car_list_item_title_txt;
        TextView car_list_item_renttime;
        ImageView car_list_item_mask;
        TextView tv_favorable_price;
        TextView tv_single_rate;
        private ImageView car_list_item_ATMT;

    }
}
