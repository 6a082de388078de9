/*
 * Adapter that binds each CollcationList in the owner's list to a car_list_item row, keeping the
 * row's child views in a ViewHolder stored as the row's tag. getView turns the item's fields into
 * price, discount, hourly-rate and rating displays with size or colour spans, and shows or hides
 * badge icons. Most views are set on both branches of their condition, because a recycled row
 * still carries the last item's values. Images load through the supplied BitmapUtils only while
 * the pull view is idle. The Handler h maps message codes onto the owner's RefreshListview
 * callbacks.
 */
package com.dalribex.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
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

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class CollcationD extends BaseAdapter {

    /**
     * Owner callbacks, used only by the handler h.
     */
    public RefreshListview refreshListview;
    /**
     * The same list the fragment fills and clears. getCount and getView read it directly, so the
     * owner must call notifyDataSetChanged after every change.
     */
    List<CollcationList> List;
    private Activity context;
    /**
     * Index of the row that message 4 removes.
     */
    private int flag;
    Dialog dialog;
    Dialog loadDialog;
    private BitmapUtils bitmapUtils = null;
    /**
     * Queried in getView so that images are requested only when no pull refresh or load-more is
     * running.
     */
    private PullToRefreshView abPullToRefreshView;

    public CollcationD(Activity context, List<CollcationList> list, RefreshListview refreshListview, Dialog dialog, BitmapUtils bitmapUtils, PullToRefreshView abPullToRefreshView) {
        this.context = context;
        List = list;
        this.loadDialog = dialog;
        this.refreshListview = refreshListview;
        this.bitmapUtils = bitmapUtils;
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
        // The row position doubles as the id; items carry no stable id here.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View converView, ViewGroup ViewGroup) {
        ViewHolder holder;
        if (converView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            converView = LayoutInflater.from(context).inflate(R.layout.car_list_item, null);
            holder = new ViewHolder();
            holder.layout_body = (LinearLayout) converView.findViewById(R.id.linlay_body);
            holder.linlay_left = (LinearLayout) converView.findViewById(R.id.linlay_left);
            holder.image = (ImageView) converView.findViewById(R.id.car_list_item_img);
            holder.tv_price = (TextView) converView.findViewById(R.id.car_list_item_price);
            holder.tv_xianxing = (TextView) converView.findViewById(R.id.car_list_item_xianxing);
            holder.tv_limit = (TextView) converView.findViewById(R.id.car_list_item_limit);
            holder.tv_address = (TextView) converView.findViewById(R.id.car_list_item_address);
            holder.tv_shouzi = ((TextView) converView.findViewById(R.id.car_list_item_shouzi));
            holder.car_list_item_info = (ImageView) converView.findViewById(R.id.car_list_item_info);
            holder.car_list_item_jz = (ImageView) converView.findViewById(R.id.car_list_item_jz);
            holder.car_list_item_dy = (ImageView) converView.findViewById(R.id.car_list_item_dy);
            holder.car_info_lay = (LinearLayout) converView.findViewById(R.id.car_info_lay);
            holder.image_Zambia = (ImageView) converView.findViewById(R.id.progress);
            holder.text_count = (TextView) converView.findViewById(R.id.text_count);
            holder.car_list_item_energy = (ImageView) converView.findViewById(R.id.car_list_item_energy);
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
        // The energy badge shows only when the status equals 1; every other value hides it.
        if (1 == po.getNew_energy_status()) {
            holder.car_list_item_energy.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_energy.setVisibility(View.GONE);
        }
        holder.layout_body.setVisibility(View.VISIBLE);
        // myContent is not kept in the ViewHolder, so it is looked up on every bind; it is always
        // hidden and is later used only to reach Resources.
        TextView content = (TextView) converView.findViewById(R.id.myContent);
        content.setVisibility(View.GONE);
        // While a pull is running, the image view keeps whatever the recycled row last showed.
        if (!abPullToRefreshView.ismPullLoadingload() && !abPullToRefreshView.ismPullRefreshingload()) {
            bitmapUtils.display(holder.image, po.getPicture_url(), new CustomBitmapLoadCallBack());
        }
        // A price that SystemUtils.isChinese accepts is shown without "/天"; otherwise e.g. "120"
        // becomes "¥120/天".
        String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice() + "/天");
        if (!StringUtil.isEmpty(po.getPrice())) {
            // 中文价格没有“/天”，不能按“/”分段
            if (price.indexOf("/") != -1) {
                Spannable WordtoSpan = new SpannableString(price);
                // For "¥120/天" the slash is at index 4, so "¥120" is set at 14dp and "/天" at 10dp.
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14)), 0, price.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), price.indexOf("/"), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_price.setText(WordtoSpan);
            } else {
                holder.tv_price.setText(price);
            }
        } else {
            // An empty price clears the text instead of showing the built "¥" string.
            holder.tv_price.setText("");
        }
        // Title is brand followed directly by series, with the year style after a leading space in
        // its own view.
        String shop_brand = po.getCarBrand() + po.getCarSeries();
        holder.car_list_item_title_txt.setText(shop_brand);
        holder.car_list_item_title_year.setText(" " + po.getYear_style());
        // The restriction text is shown only when present, and its view is hidden otherwise.
        if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
            holder.tv_xianxing.setVisibility(View.VISIBLE);
            holder.tv_xianxing.setText(po.getLimit_day_desc());
        } else {
            holder.tv_xianxing.setVisibility(View.GONE);
        }

        //优惠价格显示
        if (StringUtil.isEmpty(po.getPreferential_describe()) || po.getPreferential_describe().indexOf("元") == -1) {
            holder.car_list_item_mask.setVisibility(View.GONE);
            holder.tv_favorable_price.setText("");
        } else {
            // The text is split at the first "元". For "20元优惠", "20" is 15dp and "元优惠" is 12dp.
            // Without a "元", the mask is hidden and the text cleared.
            Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0, po.getPreferential_describe().indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), po.getPreferential_describe().indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_favorable_price.setText(WordtoSpan);
            holder.car_list_item_mask.setVisibility(View.VISIBLE);
        }

        // The rate text is split at the first "接": the part before it uses colour c_3F3F41 and the
        // rest c_999. Text without "接" is cleared.
        if (StringUtil.isEmpty(po.getOwner_agree_rate()) || !(po.getOwner_agree_rate().indexOf("接") != -1)) {
            holder.tv_single_rate.setText("");
        } else {
            Spannable WordtoSpan = new SpannableString(po.getOwner_agree_rate());
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_3F3F41)), 0, po.getOwner_agree_rate().indexOf("接"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_999)), po.getOwner_agree_rate().indexOf("接"), po.getOwner_agree_rate().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_single_rate.setText(WordtoSpan);
        }

        // Activity badge only when the preferential status equals 1.
        if (1 == po.getPreferential_status()) {
            holder.car_list_item_info.setVisibility(View.VISIBLE);
            holder.car_list_item_info.setBackgroundResource(R.drawable.car_details_new_activity_left);
        } else {
            holder.car_list_item_info.setVisibility(View.GONE);
        }

        if ("1".equals(po.getSupport_hour())) {
            holder.car_list_item_renttime.setVisibility(View.VISIBLE);
            // The last two characters are always "/时". For an hour price of 30, "¥30/时" has length
            // 5, so "¥30" gets 12dp and "/时" 10dp.
            String hourPriceShow = "¥" + po.getHour_price() + "/时";
            Spannable WordtoSpan = new SpannableString(hourPriceShow);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), 0, hourPriceShow.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10)), hourPriceShow.length() - 2, hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.car_list_item_renttime.setText(WordtoSpan);
            holder.car_list_item_renttime.setTextColor(content.getResources().getColor(R.color.c_3F3F42));
        } else {
            holder.car_list_item_renttime.setVisibility(View.GONE);
        }

        // The recommend badge is driven by the string "1"; the device badge by the int 1.
        if ("1".equals(po.getRecommand())) {
            holder.car_list_item_urgent.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_urgent.setVisibility(View.GONE);
        }

        if (po.getBoxplus_install() == 1) {
            holder.car_list_item_dy.setVisibility(View.VISIBLE);
        } else {
            holder.car_list_item_dy.setVisibility(View.GONE);
        }

        holder.tv_address.setText(po.getCityName());

        if (!StringUtil.isEmpty(po.getTransmission())) {
            // 去掉“挡”字
            holder.tv_shouzi.setText(po.getTransmission().replaceAll("挡", ""));
        } else {
            // A missing transmission is shown as "自动".
            holder.tv_shouzi.setText("自动");
        }

        // The star value is halved and truncated. For example, 7 gives 3.5 and then 3, which
        // selects comment3.
        double starIndex = SystemUtils.parseDouble(po.getStar() + "") / 2;
        int sure = (int) starIndex;
        int reviewCount = SystemUtils.parseInt(po.getReview_count());
        holder.text_count.setText(reviewCount + "");
        // Only 0 to 5 are matched. Any other result, such as a star of 12 or more, keeps the
        // background of the recycled row.
        switch (sure) {
            case 0:
                holder.image_Zambia.setBackgroundResource(R.drawable.comment0);
                break;
            case 1:
                holder.image_Zambia.setBackgroundResource(R.drawable.comment1);
                break;
            case 2:
                holder.image_Zambia.setBackgroundResource(R.drawable.comment2);
                break;
            case 3:
                holder.image_Zambia.setBackgroundResource(R.drawable.comment3);
                break;
            case 4:
                holder.image_Zambia.setBackgroundResource(R.drawable.comment4);
                break;
            case 5:
                holder.image_Zambia.setBackgroundResource(R.drawable.comment5);

                break;
        }
        // Distance text from getJuli, set without a check.
        holder.tv_limit.setText(po.getJuli());
        return converView;
    }

    /**
     * Main-thread handler. Codes 1, 2 and 4 hide the owner's dialog and 3 shows it. Code 4 also
     * shows a toast, removes the row at flag, then calls toRefresh once no rows are left.
     */
    Handler h = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    refreshListview.todismiss();
                    break;
                case 2:
                    refreshListview.todismiss();
                    break;
                case 3:
                    refreshListview.toshow();
                    break;
                case 4:
                    refreshListview.todismiss();
                    // The row at flag is removed before notifyDataSetChanged; if that empties the
                    // list, page 1 is loaded again.
                    ToastUtil.showBottomtoast(context, "删除成功！");
                    List.remove(flag);
                    CollcationD.this.notifyDataSetChanged();
                    if (List.size() == 0) {
                        refreshListview.toRefresh();
                    }
                    break;
            }
        }
    };

    /**
     * Child views of one row, looked up once at inflation and reused through the row's tag.
     */
    class ViewHolder {
        ImageView image, car_list_item_info, car_list_item_jz, car_list_item_dy, image_Zambia, car_list_item_energy, car_list_item_mask;
        TextView tv_price, car_list_item_title_txt, tv_xianxing, car_list_item_title_year, car_list_item_urgent, tv_address, tv_limit, tv_shouzi, car_list_item_renttime, text_count, tv_favorable_price, tv_single_rate;
        LinearLayout linlay_left;
        LinearLayout layout_body;
        LinearLayout car_info_lay;
    }

    /**
     * Implemented by the owner. In CollacationF, toRefresh shows loadDialog and reloads page 1,
     * while toshow and todismiss show and hide loadDialog.
     */
    public interface RefreshListview {
        void toRefresh();

        void todismiss();

        void toshow();
    }
}
