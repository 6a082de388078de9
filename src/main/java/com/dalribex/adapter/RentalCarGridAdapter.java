/*
 * Fills a grid of car cards from a list of CarList entries. Each card shows a picture, price,
 * brand and year, address, distance and a set of optional badges. getView reuses a ViewHolder kept
 * as the view's tag, sets every badge's visibility from the row's fields on each call, and
 * attaches a click listener. That listener opens DetailA with the adapter's stored coordinates,
 * the car's id and whether app-wide search parameters are present. Price and discount text are
 * split into sized spans around a marker character.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RentalCarGridAdapter extends BaseAdapter {

    private Context context;
    private List<CarList> mList;
    /**
     * Read once from the application singleton when the adapter is built, so later reassignments
     * of the application's lon and lat do not reach these fields. If either is null, the string
     * concatenation on click passes "null".
     */
    private Double lon = BJApplication.getMYIntance().lon;
    private Double lat = BJApplication.getMYIntance().lat;
    private PullToRefreshView abPullToRefreshView;

    /**
     * The list must be non-null, since getCount and getItem call it directly.
     */
    public RentalCarGridAdapter(Context context, List<CarList> ls,
                                PullToRefreshView abPullToRefreshView) {
        this.context = context;
        mList = ls;
        this.abPullToRefreshView = abPullToRefreshView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated when nothing is recycled or when the recycled view has no tag.
        // Otherwise its cached holder is reused.
        if (converView == null || converView.getTag() == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.page_grid_item, null);
            holder = new ViewHolder();
            holder.layout_body = (LinearLayout) converView
                    .findViewById(R.id.ll_grid_body);
            holder.layout_left = (LinearLayout) converView
                    .findViewById(R.id.ll_grid_left);
            holder.left_layout_top = (RelativeLayout) converView
                    .findViewById(R.id.left_rl_grid_top);
            holder.left_car_list_item_info = (ImageView) converView
                    .findViewById(R.id.left_car_grid_item_info);
            holder.left_tv_favorable_price = (TextView) converView
                    .findViewById(R.id.left_favorable_price_text);
            holder.left_tv_price = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_price);
            holder.left_image = (ImageView) converView
                    .findViewById(R.id.left_car_grid_item_img);
            holder.left_car_list_item_renttime = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_renttime);

            holder.left_car_list_item_title_txt = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_title_txt);
            holder.left_car_list_item_title_year = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_title_year);
            holder.left_tv_address = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_address);
            holder.left_tv_limit = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_limit);
            holder.left_tv_cz = (TextView) converView
                    .findViewById(R.id.left_only_cz);
            holder.left_car_list_item_ATMT = (ImageView) converView
                    .findViewById(R.id.left_car_grid_item_ATMT);
            holder.left_car_list_item_jz = (ImageView) converView
                    .findViewById(R.id.left_car_grid_item_jizu);
            holder.left_car_list_item_dy = (ImageView) converView
                    .findViewById(R.id.left_car_grid_item_dy);
            holder.left_car_list_item_energy = (ImageView) converView
                    .findViewById(R.id.left_car_grid_item_energy);
            holder.left_tv_xianxing = (TextView) converView
                    .findViewById(R.id.left_car_grid_item_xianxing);
            holder.left_tv_single_rate = (TextView) converView
                    .findViewById(R.id.left_single_rate_text);
            holder.left_text_count = (TextView) converView
                    .findViewById(R.id.left_text_count);
            holder.left_tv_return_Car = (TextView) converView
                    .findViewById(R.id.left_return_car_text);
            holder.myContent = (TextView) converView.findViewById(R.id.myContent);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // Final so that the click listener below captures this row's entry.
        final CarList po = mList.get(position);

        // A new listener replaces the old one on every bind, so a recycled card opens the car it
        // shows now, not the one it was first built for.
        holder.layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler, and exit runs on both branches of
                // the id check.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A row whose id is the string "-10000" opens nothing and logs no event.
                if (!"-10000".equals(po.getId())) {
                    MobclickAgent.onEvent(context, "NEIGHBH_LIST_enterCarDetail");
                    Intent intent = new Intent(context, DetailA.class);
                    // The app-wide coordinates at the time the adapter was made.
                    intent.putExtra("slngX", lon + "");
                    intent.putExtra("slatY", lat + "");
                    intent.putExtra("id", po.getId());
                    boolean isSearchCar;
                    // isSearchCar is true only when the application's myparams is both non-null
                    // and non-empty.
                    if (BJApplication.getMYIntance().myparams != null
                            && !BJApplication.getMYIntance().myparams.isEmpty()) {
                        isSearchCar = true;
                    } else {
                        isSearchCar = false;
                    }
                    intent.putExtra("isSearchCar", isSearchCar);

                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Each badge sets both VISIBLE and GONE explicitly, because a recycled holder keeps the
        // previous row's visibility.
        if (1 == po.getNew_energy_status()) {
            holder.left_car_list_item_energy.setVisibility(View.VISIBLE);
        } else {
            holder.left_car_list_item_energy.setVisibility(View.GONE);
        }
        if (1 == po.getIs_urgent()) {
            holder.left_car_list_item_jz.setVisibility(View.VISIBLE);
        } else {
            holder.left_car_list_item_jz.setVisibility(View.GONE);
        }

        // The body is always shown and myContent always hidden, which resets whatever a recycled
        // view had.
        holder.layout_body.setVisibility(View.VISIBLE);
        holder.myContent.setVisibility(View.GONE);

        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(po.getPicture_url(), holder.left_image);

        // The string is built before the empty check. When isChinese accepts the price, it follows
        // "¥" as is; otherwise "/日均" is appended. For example, price "120" gives "¥120/日均" with
        // indexOf("/") equal to 4, so "¥120" is drawn at 14dp converted to pixels and "/日均" at
        // 10dp.
        String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice() + "/日均");
        if (!StringUtil.isEmpty(po.getPrice())) {
            // a text price has no "/" to split the sizes at
            if (price.indexOf("/") != -1) {
                Spannable WordtoSpan = new SpannableString(price);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)), 0, price.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), price.indexOf("/"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.left_tv_price.setText(WordtoSpan);
            } else {
                holder.left_tv_price.setText(price);
            }
        } else {
            holder.left_tv_price.setText("");
        }

        holder.left_car_list_item_title_txt.setText(po.getShop_brand());
        holder.left_car_list_item_title_year.setText(" " + po.getYear_style());
        if (!StringUtil.isEmpty(po.getLimit_day_desc())) {//限行政策
            holder.left_tv_xianxing.setVisibility(View.VISIBLE);
            holder.left_tv_xianxing.setText(po.getLimit_day_desc());
        } else {
            holder.left_tv_xianxing.setVisibility(View.GONE);
        }

        // The discount text is spanned only when it contains "元". Both spans, before and from that
        // character, use 15dp. Otherwise the field is cleared so a recycled card shows no stale
        // discount.
        if (!StringUtil.isEmpty(po.getPreferential_describe()) && po.getPreferential_describe().indexOf("元") != -1) {
            Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0, po.getPreferential_describe().indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.left_tv_favorable_price.setText(WordtoSpan);
        } else {
            holder.left_tv_favorable_price.setText("");
        }

        // The rate label appears only when the text is non-empty and shows the text as given.
        if (!StringUtil.isEmpty(po.getOwner_agree_rate())) {
            holder.left_tv_single_rate.setVisibility(View.VISIBLE);
            holder.left_tv_single_rate.setText(po.getOwner_agree_rate());
        } else {
            holder.left_tv_single_rate.setVisibility(View.GONE);
        }

        // if not support home set gone
        int sendHome = po.getSupportSendHome();
        if (sendHome == 0) {
            holder.left_tv_return_Car.setVisibility(View.GONE);
        } else {
            holder.left_tv_return_Car.setVisibility(View.VISIBLE);
        }

        // Discount wins over recommend: a status of 1 shows the discount tag even when
        // getRecommand is "1". The recommend tag appears only for "1" without the discount, and in
        // all other cases the tag and its top layout are hidden.
        if (1 == po.getPreferential_status()) {
            holder.left_car_list_item_info.setVisibility(View.VISIBLE);
            holder.left_layout_top.setVisibility(View.VISIBLE);
            holder.left_car_list_item_info
                    .setBackgroundResource(R.drawable.car_list_item_left_discount);
        } else if ("1".equals(po.getRecommand())) {
            if (1 != po.getPreferential_status()) {
                holder.left_car_list_item_info.setVisibility(View.VISIBLE);
                holder.left_layout_top.setVisibility(View.VISIBLE);
                holder.left_car_list_item_info
                        .setBackgroundResource(R.drawable.car_list_item_left_recommend);
            }
        } else {
            holder.left_car_list_item_info.setVisibility(View.GONE);
            holder.left_layout_top.setVisibility(View.GONE);
        }

        // Rent time is always hidden on these cards.
        holder.left_car_list_item_renttime.setVisibility(View.GONE);

        // A value of 1 shows this badge and any other value hides it.
        if (1 == po.getBoxplus_install()) {
            holder.left_car_list_item_dy.setVisibility(View.VISIBLE);
        } else {
            holder.left_car_list_item_dy.setVisibility(View.GONE);
        }

        // An empty address keeps the view visible but clears its text, so the previous row's
        // address does not linger.
        if (StringUtil.isEmpty(po.getAddress())) {
            holder.left_tv_address.setVisibility(View.VISIBLE);
            holder.left_tv_address.setText("");
        } else {
            holder.left_tv_address.setVisibility(View.VISIBLE);
            holder.left_tv_address.setText(po.getAddress());
        }

        // Only the exact text "自动挡" selects car_grid_item_am, and any other non-empty value
        // selects car_grid_item_tm. An empty value leaves the icon untouched.
        if (!StringUtil.isEmpty(po.getTransmission())) {
            if (po.getTransmission().equals("自动挡")) {
                holder.left_car_list_item_ATMT
                        .setImageResource(R.drawable.car_grid_item_am);
            } else {
                holder.left_car_list_item_ATMT
                        .setImageResource(R.drawable.car_grid_item_tm);
            }
        }

        int review_count = po.getReview_count();
        // A count of 0 hides the label; a count of 12, for example, shows "好评12".
        if (review_count == 0) {
            holder.left_text_count.setVisibility(View.GONE);
        } else {
            holder.left_text_count.setVisibility(View.VISIBLE);
            holder.left_text_count.setText("好评" + review_count);
        }
        // The long-rent tag is shown with its own text only when non-empty, and hidden otherwise.
        String long_rent_only_tag = po.getLong_rent_only_tag();
        if (!StringUtil.isEmpty(long_rent_only_tag)) {
            holder.left_tv_cz.setVisibility(View.VISIBLE);
            holder.left_tv_cz.setText(long_rent_only_tag);
        } else {
            holder.left_tv_cz.setVisibility(View.GONE);
        }
        // The distance text is set as given, with no visibility change.
        holder.left_tv_limit.setText(po.getJuli());
        return converView;
    }

    /**
     * Holds the child views found once per inflation; it is stored as the root view's tag so
     * recycled views skip findViewById.
     */
    static class ViewHolder {
        LinearLayout layout_body;
        LinearLayout layout_left;
        TextView left_tv_price;
        TextView left_tv_limit;
        TextView left_car_list_item_renttime;
        ImageView left_image;
        TextView left_tv_cz;
        TextView left_car_list_item_title_txt;
        TextView left_car_list_item_title_year;
        TextView left_tv_address;
        ImageView left_car_list_item_info;
        ImageView left_car_list_item_jz;
        ImageView left_car_list_item_dy;
        ImageView left_car_list_item_energy;
        TextView left_tv_favorable_price;
        TextView left_tv_xianxing;
        TextView left_tv_single_rate;
        private ImageView left_car_list_item_ATMT;
        RelativeLayout left_layout_top;
        TextView left_text_count;
        TextView left_tv_return_Car;

        TextView myContent;
    }
}
