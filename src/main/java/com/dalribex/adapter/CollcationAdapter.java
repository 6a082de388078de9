/*
 * Binds each CollcationList entry to a car_list_item row showing price, brand and year, badges,
 * city, transmission, a rating drawable, review count and the juli text. The constructor keeps the
 * activity, the list, a loading dialog, a RefreshListview callback and the PullToRefreshView.
 * getCount, getItem and getView all read that same list on each call. getView reuses a ViewHolder
 * kept in the row's tag, sets each badge's visibility from a flag on the entry, and splits price
 * strings into spans of different sizes or colours. Pictures are requested only when the
 * PullToRefreshView is neither loading nor refreshing.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CollcationList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.SystemUtils;

import java.util.List;

/**
 * @ClassName: CollcationAdapter
 */
public class CollcationAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Named List, like the java.util type; in expressions such as List.size() the field obscures
     * the type, so those calls go to this list, which must not be null.
     */
    private List<CollcationList> List;
    private Dialog loadDialog;
    public RefreshListview refreshListview;
    Dialog dialog;
    private PullToRefreshView abPullToRefreshView;
    private int flag;

    /**
     * The list is stored as the same reference the caller passed in, so any change the caller
     * makes to it is what later getCount and getView calls see.
     */
    public CollcationAdapter(Activity context, List<CollcationList> list,
                             RefreshListview refreshListview, Dialog loadDialog, PullToRefreshView abPullToRefreshView) {
        this.context = context;
        List = list;
        this.loadDialog = loadDialog;
        this.refreshListview = refreshListview;
        this.abPullToRefreshView = abPullToRefreshView;
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id identifies a row only for the current order of
        // the list.
        return position;
    }

    /**
     * Rows are recycled through ViewHolder. Every field shown on a row is set on both branches of
     * each check, so a recycled row does not keep the previous car's state. The exceptions are the
     * image, the rating drawable and the car_list_item_info background.
     */
    @Override
    public View getView(int position, View converView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (converView == null) {
            // The row is inflated without a parent. Every child view is looked up once here and
            // cached in a holder attached with setTag, so recycled rows skip findViewById.
            converView = LayoutInflater.from(context).inflate(
                    R.layout.car_list_item, null);
            holder = new ViewHolder();
            holder.layout_body = (LinearLayout) converView
                    .findViewById(R.id.linlay_body);
            holder.linlay_left = (LinearLayout) converView
                    .findViewById(R.id.linlay_left);
            holder.image = (ImageView) converView
                    .findViewById(R.id.car_list_item_img);
            holder.tv_price = (TextView) converView
                    .findViewById(R.id.car_list_item_price);
            holder.tv_xianxing = (TextView) converView
                    .findViewById(R.id.car_list_item_xianxing);
            holder.tv_limit = (TextView) converView
                    .findViewById(R.id.car_list_item_limit);
            holder.tv_address = (TextView) converView
                    .findViewById(R.id.car_list_item_address);
            holder.tv_shouzi = (TextView) converView
                    .findViewById(R.id.car_list_item_shouzi);
            holder.car_list_item_info = (ImageView) converView
                    .findViewById(R.id.car_list_item_info);
            holder.car_list_item_jz = (ImageView) converView
                    .findViewById(R.id.car_list_item_jz);
            holder.car_list_item_dy = (ImageView) converView
                    .findViewById(R.id.car_list_item_dy);
            holder.car_info_lay = (LinearLayout) converView
                    .findViewById(R.id.car_info_lay);
            holder.image_Zambia = (ImageView) converView
                    .findViewById(R.id.progress);
            holder.text_count = (TextView) converView
                    .findViewById(R.id.text_count);
            holder.car_list_item_energy = (ImageView) converView
                    .findViewById(R.id.car_list_item_energy);
            holder.car_list_item_title_txt = (TextView) converView.findViewById(R.id.car_list_item_title_txt);
            holder.car_list_item_title_year = (TextView) converView.findViewById(R.id.car_list_item_title_year);
            holder.car_list_item_urgent = (TextView) converView.findViewById(R.id.car_list_item_urgent);
            holder.car_list_item_renttime = (TextView) converView.findViewById(R.id.car_list_item_renttime);
            holder.car_list_item_mask = (ImageView) converView.findViewById(R.id.car_list_item_mask);
            holder.tv_favorable_price = (TextView) converView.findViewById(R.id.favorable_price_text);
            holder.tv_single_rate = (TextView) converView.findViewById(R.id.single_rate_text);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        CollcationList po = List.get(position);
        // 判断是新能源车
        if (1 == po.getNew_energy_status()) {
            holder.car_list_item_energy.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_energy.setVisibility(View.GONE);
        }
        holder.layout_body.setVisibility(View.VISIBLE);
        // myContent is found on every call instead of through the holder. It is always hidden, and
        // its Resources are reused below to read the hour-price colour.
        TextView content = (TextView) converView
                .findViewById(R.id.myContent);
        content.setVisibility(View.GONE);

        // Both flags of the PullToRefreshView must be false for the picture to be requested;
        // during a pull load or a pull refresh the call is skipped.
        if (!abPullToRefreshView.ismPullLoadingload()
                && !abPullToRefreshView.ismPullRefreshingload()) {
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(po.getPicture_url(), holder.image);
        }
        // 日均价
        String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice() + "/日均");
        // If the price is empty, tv_price is cleared.
        if (!StringUtil.isEmpty(po.getPrice())) {
            // 纯文字价格不带"/"，无法分段设置字号
            if (price.indexOf("/") != -1) {
                // Example: a price of 200 gives ¥200/日均. The slash sits at index 4, so ¥200
                // (indexes 0 to 3) is drawn at 14dp and /日均 at 10dp. When SystemUtils.isChinese is
                // true for the price, the suffix is not added.
                Spannable WordtoSpan = new SpannableString(price);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)), 0, price.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), price.indexOf("/"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_price.setText(WordtoSpan);
            } else {
                holder.tv_price.setText(price);
            }
        } else {
            holder.tv_price.setText("");
        }

        // Brand and series are joined with no separator, and the year label gets a leading space
        // so it stands apart from them.
        String shop_brand = po.getCarBrand() + po.getCarSeries();
        // 品牌
        holder.car_list_item_title_txt.setText(shop_brand);
        // 年款
        holder.car_list_item_title_year.setText(" " + po.getYear_style());
        // tv_xianxing is shown only for a non-empty getLimit_day_desc.
        if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
            holder.tv_xianxing.setVisibility(View.VISIBLE);
            holder.tv_xianxing.setText(po.getLimit_day_desc());
        } else {
            holder.tv_xianxing.setVisibility(View.GONE);
        }

        //优惠价格
        if (StringUtil.isEmpty(po.getPreferential_describe()) || po.getPreferential_describe().indexOf("元") == -1) {
            holder.car_list_item_mask.setVisibility(View.GONE);
            holder.tv_favorable_price.setText("");
        } else {
            // The description is split at its first 元: for 30元, the 30 is drawn at 15dp and the
            // text from 元 onward at 12dp. Text without 元 hides the mask and clears the label.
            Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0, po.getPreferential_describe().indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_favorable_price.setText(WordtoSpan);
            holder.car_list_item_mask.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(po.getOwner_agree_rate()) || po.getOwner_agree_rate().indexOf("接") == -1) {
            holder.tv_single_rate.setText("");
        } else {
            // The getOwner_agree_rate text is split at its first 接. Characters before it take
            // colour c_333, and the rest from 接 onward take c_999; text without 接 clears the
            // label.
            Spannable WordtoSpan = new SpannableString(po.getOwner_agree_rate());
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_333)), 0, po.getOwner_agree_rate().indexOf("接"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_999)), po.getOwner_agree_rate().indexOf("接"), po.getOwner_agree_rate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_single_rate.setText(WordtoSpan);
        }

        // 首保
        if (1 == po.getPreferential_status()) {
            // getPreferential_status must equal 1 for the car_list_item_info badge, which is given
            // its drawable each time it is shown.
            holder.car_list_item_info.setVisibility(View.VISIBLE);
            holder.car_list_item_info.setBackgroundResource(R.drawable.car_details_new_activity_left);
        } else {
            holder.car_list_item_info.setVisibility(View.GONE);
        }

        // 时租
        if ("1".equals(po.getSupport_hour())) {
            // getSupport_hour is a string; only the exact value "1" shows the hourly label, and
            // null or any other value hides it.
            holder.car_list_item_renttime.setVisibility(View.VISIBLE);
            // Example: an hour price of 30 gives ¥30/时, length 5, so indexes 0 to 2 (¥30) are 12dp
            // and the final two characters /时 are 10dp. The split counts back from the end, so it
            // fits any price length.
            String hourPriceShow = "¥" + po.getHour_price() + "/时";
            Spannable WordtoSpan = new SpannableString(hourPriceShow);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, hourPriceShow.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), hourPriceShow.length() - 2, hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.car_list_item_renttime.setText(WordtoSpan);
            holder.car_list_item_renttime.setTextColor(content.getResources().getColor(R.color.c_3d3f42));
        } else {
            holder.car_list_item_renttime.setVisibility(View.GONE);
        }

        // 急销冲刺or爆款
        if ("1".equals(po.getRecommand())) {
            // As with hourly rent, getRecommand must be the string "1" for the tag to show.
            holder.car_list_item_urgent.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_urgent.setVisibility(View.GONE);
        }

        // 盒子车
        if (po.getBoxplus_install() == 1) {
            // getBoxplus_install is an int flag; only 1 shows car_list_item_dy.
            holder.car_list_item_dy.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_dy.setVisibility(View.GONE);
        }

        holder.tv_address.setText(po.getCityName());

        // Every 挡 is removed from the transmission text. When StringUtil.isEmpty reports it empty,
        // 自动 is shown in its place.
        if (!StringUtil.isEmpty(po.getTransmission()))
            holder.tv_shouzi.setText(po.getTransmission().replaceAll("挡", ""));
        else
            holder.tv_shouzi.setText("自动");

        // getStar is turned into a string for SystemUtils.parseDouble, halved, then truncated by
        // the int cast. A star of 7 gives 3.5 and comment3, 10 gives comment5, and 11 gives 5.5,
        // still comment5. Only whole values 0 to 5 have a drawable.
        double starIndex = SystemUtils.parseDouble(po.getStar() + "") / 2;
        int sure = (int) starIndex;
        // The review count is parsed before display, so the label shows the number
        // SystemUtils.parseInt returns rather than the raw string.
        int reviewCount = SystemUtils.parseInt(po.getReview_count());
        holder.text_count.setText(reviewCount + "");
        switch (sure) {
            case 0:
                holder.image_Zambia
                        .setBackgroundResource(R.drawable.comment0);
                break;
            case 1:
                holder.image_Zambia
                        .setBackgroundResource(R.drawable.comment1);
                break;
            case 2:
                holder.image_Zambia
                        .setBackgroundResource(R.drawable.comment2);
                break;
            case 3:
                holder.image_Zambia
                        .setBackgroundResource(R.drawable.comment3);
                break;
            case 4:
                holder.image_Zambia
                        .setBackgroundResource(R.drawable.comment4);
                break;
            case 5:
                holder.image_Zambia
                        .setBackgroundResource(R.drawable.comment5);
                break;
        }
        holder.tv_limit.setText(po.getJuli());
        return converView;
    }

    /**
     * Cached per row through setTag. It is filled once at inflation and reused on later binds of
     * the same row view.
     */
    static class ViewHolder {
        LinearLayout layout_body;
        LinearLayout linlay_left;
        ImageView image;
        TextView tv_xianxing;
        TextView tv_price;
        TextView tv_limit;
        TextView tv_address;
        TextView tv_shouzi;
        ImageView car_list_item_info;
        ImageView car_list_item_jz;
        ImageView car_list_item_dy;
        LinearLayout car_info_lay;
        ImageView image_Zambia;
        TextView text_count;
        ImageView car_list_item_energy;
        TextView car_list_item_title_txt;
        TextView car_list_item_title_year;
        TextView car_list_item_urgent;
        TextView car_list_item_renttime;
        ImageView car_list_item_mask;
        TextView tv_favorable_price;
        TextView tv_single_rate;
    }

    /**
     * Callback with show, refresh and dismiss hooks, passed to the constructor and kept in the
     * public refreshListview field.
     */
    public interface RefreshListview {
        void toshow();

        void toRefresh();
        void todismiss();
    }
}
