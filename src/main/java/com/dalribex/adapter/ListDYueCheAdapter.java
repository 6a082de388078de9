/*
 * Fills a list of CarList rows into item_list_yueche views and starts the next screens from each
 * row's two buttons. getView reuses row views through a ViewHolder kept in the view tag. It writes
 * price and title with two font sizes through size spans, and picks status badges from the owner's
 * online status and the urgent flag. The see button always opens DetailA. For rows with a rent id,
 * the select button either reopens an existing trade, or asks for confirmation, posts a selection
 * request under the shared loading dialog and opens RentA with the trade id that comes back.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.RentA;
import com.dalribex.car.DetailA;
import com.dalribex.config.Constants;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.Loading;
import com.dalribex.util.LogPushUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListDYueCheAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, converting dp to pixels and starting activities; the select flow
     * casts it to Activity for startActivityForResult, so it must be an Activity whenever a select
     * button can be tapped.
     */
    Context context;
    List<CarList> list;
    /**
     * Static, so every adapter instance shares one options object, and each constructor call
     * replaces it; all rows use placeholder, empty-uri and error images plus memory and disk
     * caching.
     */
    private static DisplayImageOptions options;

    /**
     * Reassigned on every getView call, so it only describes the row being bound at that moment;
     * the click listeners capture po and zucheBtn as finals and never read this field later.
     */
    ViewHolder holder;
    /**
     * Holds the confirmation dialog of the latest select tap; its confirm and cancel listeners
     * dismiss it through this field, which is why it is assigned before show is called.
     */
    private Dialog ad;
    /**
     * Transparent loading dialog, shown just before the selection POST and dismissed in both the
     * success and failure callbacks.
     */
    private ActivityDialog dialog;
    private int itemHeight;

    /**
     * Builds the loading dialog and the shared image options at once; the list starts empty, so
     * getCount is 0 until addData is called.
     */
    public ListDYueCheAdapter(Context contexts, int itemHeights) {
        context = contexts;
        itemHeight = itemHeights;
        list = new ArrayList<CarList>();
        dialog = Loading.transparentLoadingDialog(contexts);
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.image_no)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.image_error).showImageOnLoading(R.drawable.image_loading)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Keeps the caller's list by reference rather than appending or copying, then redraws; the
     * list must not be null because getCount and getItem use it directly.
     */
    public void addData(List<CarList> list2) {
        list = list2;
        notifyDataSetChanged();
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
        // The id is just the position, so it changes whenever addData swaps in a new list.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A new row is inflated with no parent and all its child views are looked up once;
        // recycled rows take the same lookups back from the tag.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_yueche, null);
            holder = new ViewHolder();
            holder.image = (ImageView) converView.findViewById(R.id.avatar_item_yueche_iv);
            holder.tv_price = (TextView) converView.findViewById(R.id.price_item_yueche_tv);
            holder.tv_xianxing = (TextView) converView.findViewById(R.id.xianxing_item_yueche_tv);
            holder.tv_title = (TextView) converView.findViewById(R.id.name_item_yueche_tv);
            holder.tv_limit = (TextView) converView.findViewById(R.id.mileage_item_yueche_tv);
            holder.tv_address = (TextView) converView.findViewById(R.id.location_item_yueche_tv);
            holder.tv_shouzi = (TextView) converView.findViewById(R.id.type_item_yueche_tv);
            holder.car_list_item_info = (ImageView) converView.findViewById(R.id.active_item_yueche_iv);
            holder.car_list_item_jz = (ImageView) converView.findViewById(R.id.jizu_item_yueche_iv);
            holder.car_info_lay = (LinearLayout) converView.findViewById(R.id.status_item_yueche_ll);
            holder.zuche = (Button) converView.findViewById(R.id.choose_item_yueche_btn);
            holder.seeBtn = (Button) converView.findViewById(R.id.see_item_yueche_btn);
            holder.seeBtn = (Button) converView.findViewById(R.id.see_item_yueche_btn);
            holder.line = (TextView) converView.findViewById(R.id.line_item_yueche_view);
            holder.distcountinfo_item_yueche_tv = (TextView) converView.findViewById(R.id.distcountinfo_item_yueche_tv);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Final so the click listeners created below keep the car of this position even after the
        // row view is recycled.
        final CarList po = list.get(position);
        // 发布的限行信息
        if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
            holder.tv_xianxing.setVisibility(View.VISIBLE);
            holder.tv_xianxing.setText(po.getLimit_day_desc());
        } else {
            holder.tv_xianxing.setVisibility(View.INVISIBLE);
        }
        // Built before the null check; it is only shown in the non-null branch. Example: price
        // "199" gives "199元/天", the first span covers indexes 0 to 3 at 15dp and the second covers
        // 3 to the end at 12dp.
        String price = po.getPrice() + "元/天";
        // When the price is null, the price text is cleared.
        if (po.getPrice() != null) {
            Spannable WordtoSpan = new SpannableString(price);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0,
                    po.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)), po
                    .getPrice().length(), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_price.setText(WordtoSpan);
        } else {
            holder.tv_price.setText("");
        }
        // 大号字体设置
        String title = po.getShop_brand() + " " + po.getYear_style();
        // Example: brand "ABC" and style "X" give "ABC X"; the 15dp span covers 0 to 3, the 12dp
        // span starts at 4, so the space at index 3 keeps the default size.
        Spannable WordtoSpan1 = new SpannableString(title);
        WordtoSpan1.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)), 0,
                po.getShop_brand().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan1.setSpan(
                new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)),
                po.getShop_brand().length() + 1, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_title.setText(WordtoSpan1);
        // Four exclusive cases: both flags show the combined layout and hide the two single icons,
        // online alone shows the info icon, urgent alone shows the urgent icon, and neither hides
        // all three. Each branch sets all three views so a recycled row never keeps an old badge.
        if ("1".equals(po.getOwner_online_status()) && 1 == po.getIs_urgent()) {// 在线和急租同时显示
            holder.car_info_lay.setVisibility(View.VISIBLE);
            holder.car_list_item_jz.setVisibility(View.GONE);
            holder.car_list_item_info.setVisibility(View.GONE);
        } else if ("1".equals(po.getOwner_online_status())) {// 在线
            holder.car_info_lay.setVisibility(View.GONE);
            holder.car_list_item_jz.setVisibility(View.GONE);
            holder.car_list_item_info.setVisibility(View.VISIBLE);
        } else if (1 == po.getIs_urgent()) {// 单独显示急ceng
            holder.car_info_lay.setVisibility(View.GONE);
            holder.car_list_item_jz.setVisibility(View.VISIBLE);
            holder.car_list_item_info.setVisibility(View.GONE);
        } else {
            holder.car_info_lay.setVisibility(View.GONE);
            holder.car_list_item_jz.setVisibility(View.GONE);
            holder.car_list_item_info.setVisibility(View.GONE);
        }
        // Discount text is GONE when empty, so the row shrinks instead of keeping a blank line.
        if (TextUtils.isEmpty(po.getDistcount_info())) {
            holder.distcountinfo_item_yueche_tv.setVisibility(View.GONE);
        } else {
            holder.distcountinfo_item_yueche_tv.setVisibility(View.VISIBLE);
            holder.distcountinfo_item_yueche_tv.setText(po.getDistcount_info());
        }
        holder.tv_address.setText(po.getAddress());
        // An empty transmission falls back to a fixed automatic-transmission label instead of
        // leaving the old text of a recycled row.
        if (!StringUtil.isEmpty(po.getTransmission())) {
            holder.tv_shouzi.setText(po.getTransmission());
        } else {
            holder.tv_shouzi.setText("自动挡");
        }
        // A new listener is set on every bind, so the button always opens the detail of the car
        // now in this row.
        holder.seeBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailA.class);
                intent.putExtra("isCanClick", false);
                intent.putExtra("id", po.getRent_id());
                // Coordinates come from the stored "lng" and "lat" preferences, falling back to
                // the application's current lon and lat turned into strings.
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",
                        "" + BJApplication.getMYIntance().lon));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat",
                        "" + BJApplication.getMYIntance().lat));
                intent.putExtra("isFastMeet", true);
                context.startActivity(intent);
            }
        });
        // A non-empty rent id marks a bookable car, which gets the picture, distance and select
        // button. Other rows use picture_url and juli, and hide the button and clear its listener.
        if (!TextUtils.isEmpty(po.getRent_id())) {
            AppContext.getInstance().getImageLoader()
                    .displayImage(po.getPicture(), holder.image, options);
            holder.tv_limit.setText(po.getDistance());
            holder.zuche.setVisibility(View.VISIBLE);
            // Text is only replaced when the server sends a non-empty label; otherwise the button
            // keeps its current text, and the click handler compares that text to pick a screen.
            if (po.getButtoncontent() != null && !po.getButtoncontent().equals("")) {
                holder.zuche.setText(po.getButtoncontent());
            }
            // the button of this row, not of the row bound last
            final Button zucheBtn = holder.zuche;
            holder.zuche.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A trade id above zero means a trade already exists for this car. If the
                    // button shows the order-submitted label, the order detail opens; otherwise
                    // RentA opens in check mode for that trade. Both use request code 5000 and the
                    // same slide animation.
                    if (SystemUtils.parseInt(po.getTrade_id()) > 0) {// 有未提单
                        if (zucheBtn.getText().equals("订单已提交")) {
                            Intent intent = new Intent(context,
                                    OrderDetailActivity.class);
                            intent.putExtra("orderId", po.getTrade_id());
                            ((Activity) context).startActivityForResult(intent, 5000);
                        } else {
                            Intent intent = new Intent(context, RentA.class);
                            intent.putExtra("trade_id", po.getTrade_id());
                            intent.putExtra("check", true);
                            intent.putExtra("flag", 1);
                            ((Activity) context).startActivityForResult(intent, 5000);
                        }
                        ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in,
                                R.anim.c_right_to_left_out);
                    } else {// 无未提单
                        // No trade yet: the server's dialog message is shown with confirm and
                        // cancel buttons, and nothing is sent until confirm is tapped.
                        ad = MyTools.showDialogue(context, po.getDialog_message(), "确定", "取消",
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        ad.dismiss();
                                        // The request carries the stored request id, this car's
                                        // rent id and the channel id from Constants.
                                        RequestParams req = new RequestParams();
                                        req.put("requestId", BJApplication.getPerferenceUtil()
                                                .getPerString("request_id", ""));

                                        req.put("rentId", po.getRent_id());
                                        req.put("fromType", Constants.qudaoId);
                                        // Same check as the outer handler, done again on the
                                        // captured car before any request is sent; only a car with
                                        // no trade reaches the POST below.
                                        if (SystemUtils.parseInt(po.getTrade_id()) > 0) {// 有未提单
                                            if (zucheBtn.getText().equals("订单已提交")) {
                                                Intent intent = new Intent(context,
                                                        OrderDetailActivity.class);
                                                intent.putExtra("orderId", po.getTrade_id());
                                                ((Activity) context).startActivityForResult(intent,
                                                        5000);
                                                ((Activity) context)
                                                        .overridePendingTransition(
                                                                R.anim.c_right_to_left_in,
                                                                R.anim.c_right_to_left_out);
                                            } else {
                                                Intent intent = new Intent(context,
                                                        RentA.class);
                                                intent.putExtra("trade_id", po.getTrade_id());
                                                intent.putExtra("check", true);
                                                intent.putExtra("flag", 1);
                                                ((Activity) context).startActivityForResult(intent,
                                                        5000);
                                                ((Activity) context)
                                                        .overridePendingTransition(
                                                                R.anim.c_right_to_left_in,
                                                                R.anim.c_right_to_left_out);
                                            }
                                        } else {

                                            dialog.show();
                                            // Signed POST to the RenterSelectedRent endpoint under
                                            // Constants.INTER; the button stays usable while it
                                            // runs, and only the loading dialog covers the screen.
                                            AppContext
                                                    .getInstance()
                                                    .getRequestManager()
                                                    .post(context,
                                                            Constants.INTER
                                                                    + "ScheduleCar/RenterSelectedRent?",
                                                            ParamsUtil.getSignParams("post", req),
                                                            new BaseCallback() {

                                                                @Override
                                                                public void onFailure(
                                                                        Throwable error, String content) {
                                                                    dialog.dismiss();
                                                                }

                                                                @Override
                                                                public void onSuccess(String content) {
                                                                    // The loading dialog is dismissed first, so it
                                                                    // closes even when parsing fails below.
                                                                    dialog.dismiss();
                                                                    // The body is only parsed when
                                                                    // ParamsUtil.isLoginByOtherActivity returns false
                                                                    // for it.
                                                                    if (!ParamsUtil
                                                                            .isLoginByOtherActivity(
                                                                                    content,
                                                                                    ((Activity) context))) {// 判断是否在别处登陆
                                                                        try {
                                                                            JSONObject demoJson = new JSONObject(
                                                                                    content);
                                                                            ParamsUtil
                                                                                    .Sysout(demoJson);
                                                                            // A status above zero means the car was selected:
                                                                            // the returned trade_id opens RentA with check
                                                                            // false, through plain startActivity, so no result
                                                                            // comes back here. Any other status shows the
                                                                            // server's info text as a toast.
                                                                            if (demoJson
                                                                                    .getInt("status") > 0) {
                                                                                String trade_id = demoJson
                                                                                        .getString("trade_id");
                                                                                Intent intent = new Intent(
                                                                                        context,
                                                                                        RentA.class);
                                                                                intent.putExtra(
                                                                                        "flag", 1);
                                                                                intent.putExtra(
                                                                                        "check",
                                                                                        false);
                                                                                intent.putExtra(
                                                                                        "trade_id",
                                                                                        trade_id);
                                                                                context.startActivity(intent);
                                                                            } else {
                                                                                ToastUtil.showBottomtoast(
                                                                                        context,
                                                                                        demoJson.getString("info"));
                                                                            }
                                                                        } catch (Exception e) {
                                                                            LogPushUtil
                                                                                    .commitCrashLog(
                                                                                            context,
                                                                                            e);
                                                                        }
                                                                    }
                                                                }
                                                            });
                                        }
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the dialog; no request is made.
                                        ad.dismiss();
                                    }
                                }, null, 0, true, true, false);
                        ad.show();
                    }
                }
            });
        } else {
            // Rows without a rent id use picture_url and juli instead, and clearing the listener
            // keeps a recycled row from firing the select handler of a car bound earlier.
            AppContext.getInstance().getImageLoader()
                    .displayImage(po.getPicture_url(), holder.image, options);
            holder.tv_limit.setText(po.getJuli());
            holder.zuche.setVisibility(View.GONE);
            holder.zuche.setOnClickListener(null);
        }
        return converView;
    }

    /**
     * Static, so it keeps no reference to the adapter; one instance lives in each row view's tag.
     */
    static class ViewHolder {
        ImageView image;
        TextView tv_title;
        TextView tv_price;
        TextView tv_xianxing;
        TextView tv_shouzi;
        TextView tv_limit;
        TextView tv_address;
        LinearLayout car_info_lay;
        ImageView car_list_item_jz;
        ImageView car_list_item_info;
        Button zuche, seeBtn;
        TextView line;
        TextView distcountinfo_item_yueche_tv;

    }
}
