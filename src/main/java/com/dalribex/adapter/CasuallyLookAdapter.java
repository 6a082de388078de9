/*
 * Feeds a list of CarList entries into rows of R.layout.list_casuallylook, in one of two modes
 * chosen by the type string passed to addData. With type "1" each row shows price per day,
 * transmission and rental limit, plus a rent button that opens DetailCarActivity for that car. Any
 * other type shows total fee, rental term and a disabled status label. Every row shows the owner
 * nickname and a half-star rating derived from the item's star value. The owner avatar is loaded
 * through the shared image loader only while the given PullToRefreshView is neither loading nor
 * refreshing.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.SystemUtils;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CasuallyLookAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before addData; addData replaces this reference with the
     * caller's list rather than copying it.
     */
    List<CarList> List = new ArrayList<CarList>();
    private Activity context;
    Dialog dialog;
    /**
     * Row mode set by addData; only "1" selects the rentable layout, and null or any other value
     * falls to the status layout.
     */
    private String type;
    /**
     * Static, so it is shared by every instance and rebuilt by each constructor call; the nav_user
     * placeholder is shown while loading, on failure and for an empty URI.
     */
    private static DisplayImageOptions options;

    /**
     * Queried in getView to hold off avatar loading while a pull refresh or load-more is running.
     */
    private PullToRefreshView mPullRefreshView;


    public CasuallyLookAdapter(Activity context,PullToRefreshView mPullRefreshView) {
        this.context = context;
        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.nav_user)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.nav_user)
                        // 加载图片时的图片
                .showImageOnLoading(R.drawable.nav_user)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        this.mPullRefreshView = mPullRefreshView;
    }

    /**
     * The list passed in must not be null, since getCount calls size on it; notifyDataSetChanged
     * makes the list rebind every row in the new mode.
     */
    public void addData(List<CarList> List, String type) {
        this.List = List;
        this.type = type;
        notifyDataSetChanged();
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
        // Uses the position as the id, so ids do not follow an item when addData brings a
        // different list.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.list_casuallylook, null);
            holder = new ViewHolder();
            holder.image = (RoundImageView) converView
                    .findViewById(R.id.image_head);
            holder.text_rent = (TextView) converView
                    .findViewById(R.id.text_rent);
            holder.text_look = (TextView) converView
                    .findViewById(R.id.text_look);
            holder.text_distance = (TextView) converView
                    .findViewById(R.id.text_distance);
            holder.text_title = (TextView) converView
                    .findViewById(R.id.text_title);
            holder.text_title_year = (TextView) converView
                    .findViewById(R.id.text_title_year);
            holder.text_adress = (TextView) converView
                    .findViewById(R.id.text_adress);
            holder.text_content = (TextView) converView
                    .findViewById(R.id.text_content);
            holder.time_name = (TextView) converView
                    .findViewById(R.id.time_name);
            holder.item_star = (RatingBar) converView
                    .findViewById(R.id.item_star);
            holder.item_car = (ImageView) converView.findViewById(R.id.item_car);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final CarList cl = List.get(position);
        // Halves the star value and rounds half up to one decimal, then keeps the integer part and
        // turns any nonzero tenth into exactly .5: star 8 gives 4.0 and a rating of 4.0, star 7
        // gives 3.5, star 7.4 gives 3.7 and so 3.5, star 6.2 gives 3.1 and so 3.5.
        double starIndex = SystemUtils.parseDouble(cl.getStar() + "") / 2;
        BigDecimal df = new BigDecimal(starIndex);
        String star = df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        // starShu keeps everything up to and including the decimal point, such as "3." from "3.7";
        // starting holds the digits after it, such as "7".
        String starShu = (star + "").substring(0, (star + "").indexOf(".") + 1);
        String starting = (star + "").substring((star + "").indexOf(".") + 1,
                (star + "").length());
        float sure = 0;
        if (starting.equals("0")) {
            sure = Float.valueOf(starShu + starting);
        } else {
            sure = Float.valueOf(starShu + "5");
        }
        // Rentable mode re-enables the rent button and resets its text and background, because a
        // recycled row may come from the status mode, where the button was disabled.
        if ("1".equals(type)) {
            holder.item_car.setVisibility(View.VISIBLE);
            holder.text_rent.setEnabled(true);
            holder.text_rent.setText("我要租用");
            holder.text_rent.setBackgroundResource(R.drawable.selector_bg_radiuse_orange);
            holder.text_title.setText(cl.getShop_brand());
            holder.text_title_year.setText(cl.getYear_style());
            holder.text_look.setText("¥" + cl.getPrice() + "/天");
            holder.text_content.setText(cl.getTransmission() + "  " + cl.getLimit_day_desc());
            holder.text_adress.setText(cl.getAddress());
            holder.text_distance.setText(cl.getJuli());
            // A new listener is set on each bind so a recycled button opens the car of its current
            // row; the stored lng and lat preferences go along as the start point, falling back to
            // the application's current lon and lat.
            holder.text_rent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NBS enter and exit calls bracket the click for tracing, and the Umeng
                    // event counts rent taps.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MobclickAgent.onEvent(context, "MSG_randomLook_clickRent");
                    Intent it = new Intent(context, DetailCarActivity.class);
                    it.putExtra("id", cl.getId());
                    it.putExtra("slngX", BJApplication.getPerferenceUtil()
                            .getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
                    it.putExtra("slatY", BJApplication.getPerferenceUtil()
                            .getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
                    context.startActivity(it);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Skipped while the list is being pulled, so the row keeps whatever image its view
            // already shows until a later bind.
            if (!(mPullRefreshView.ismPullLoadingload()||mPullRefreshView.ismPullRefreshingload())) {
                AppContext.getInstance().getImageLoader().displayImage(cl.getUser_avatar(),holder.image,options);
            }
        } else {
            // Status mode hides the car marker and turns the rent button into a disabled label
            // showing the item status.
            holder.item_car.setVisibility(View.GONE);
            holder.text_rent.setText(cl.getStatus());
            holder.text_rent.setEnabled(false);
            holder.text_rent.setBackgroundResource(R.drawable.lable_look);
            holder.text_title.setText(cl.getBrand());
            holder.text_title_year.setText(cl.getYear_style());
            holder.text_look.setText(cl.getTotal_fee());
            holder.text_content.setText(cl.getZuqi());
            holder.text_adress.setText(cl.getAddress());
            holder.text_distance.setText(cl.getJuli());
            if (!(mPullRefreshView.ismPullLoadingload()||mPullRefreshView.ismPullRefreshingload())) {
                AppContext.getInstance().getImageLoader().displayImage(cl.getUser_avatar(),holder.image,options);
            }
        }
        // Nickname and rating are set after the branch, so both modes show them.
        holder.time_name.setText(cl.getUser_nick());
        holder.item_star.setRating(sure);

        return converView;
    }

    static class ViewHolder {
        RoundImageView image;
        TextView text_rent;
        TextView text_look;
        TextView text_distance;
        TextView text_title;
        TextView text_title_year;
        TextView text_adress;
        TextView text_content;
        TextView time_name;
        RatingBar item_star;
        ImageView item_car;
    }


}
