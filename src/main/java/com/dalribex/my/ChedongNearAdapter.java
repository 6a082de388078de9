/*
 * Binds each record of a ChedongNearInfo to an item row showing avatar, name, rental times, lease
 * and brands, gearbox, price, distance and an action button whose state comes from
 * intention.show_type. An active button sends anonymous users to login. Logged-in users either
 * confirm and post AddIntention for the record's post_id, or get a dialog offering to publish a
 * car. Tapping the user block opens ChedongNearCarDetailActivity for a result with DETAILRENT, so
 * the activity can mark the row. The data object comes from setData and is shared with the
 * activity, so in-place edits by either side show after notifyDataSetChanged.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.ChedongNearInfo;
import com.dalribex.task.CustomBitmapLoadCallBack;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.RoundImageView;
import com.dalribex.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 车东附近的需求信息
 *
 */
public class ChedongNearAdapter extends BaseAdapter {
    private BitmapUtils bitmapUtils = null;
    private Context context;
    private ChedongNearInfo chedongNearInfo;
    private ActivityDialog loadDialog;
    private boolean isRentIntention = false;
    /**
     * Request code for the detail screen, matched in ChedongNearActivity.onActivityResult.
     */
    public static int DETAILRENT = 1000;
    /**
     * Checked in getView so avatars are not requested while the list is pull-loading or
     * pull-refreshing.
     */
    private PullToRefreshView mPullRefreshView;

    /**
     * The context must be a ChedongNearActivity, because the user-block click casts it to start
     * the detail screen for a result.
     */
    public ChedongNearAdapter(Context context, BitmapUtils bitmapUtils, PullToRefreshView mPullRefreshView) {
        this.context = context;
        this.loadDialog = Loading.transparentLoadingDialog(context);
        this.bitmapUtils = bitmapUtils;
        this.mPullRefreshView = mPullRefreshView;
    }

    /**
     * Stores the data by reference and redraws; later edits to its list by the activity appear on
     * the next redraw.
     */
    public void setData(ChedongNearInfo chedongNearInfo, boolean isRentIntention) {
        this.chedongNearInfo = chedongNearInfo;
        this.isRentIntention = isRentIntention;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until setData is first called; after that it reads list.size(), so the list
        // must not be null.
        return chedongNearInfo != null ? chedongNearInfo.list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewholder;
        // The button's inflated background and text colors are saved once per new view. A recycled
        // row that was disabled, and so painted white with blue text, can then have its styling
        // restored when it becomes active again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_demand_nearby, null);
            viewholder = new ViewHolder();
            viewholder.image_head = (RoundImageView) convertView.findViewById(R.id.avatar_item_demand_iv);
            viewholder.user_name = (TextView) convertView.findViewById(R.id.name_item_demand_tv);
            viewholder.yongche_time = (TextView) convertView
                    .findViewById(R.id.yongche_item_demand_tv);
            viewholder.car_rent_date = (TextView) convertView
                    .findViewById(R.id.zuqi_chexing_item_demand_tv);
            viewholder.car_dangwei = (TextView) convertView.findViewById(R.id.type_item_demand_tv);
            viewholder.car_money = (TextView) convertView.findViewById(R.id.price_item_demand_tv);
            viewholder.car_status = (Button) convertView.findViewById(R.id.rent_item_demand_btn);
            viewholder.status_background = viewholder.car_status.getBackground();
            viewholder.status_text_colors = viewholder.car_status.getTextColors();
            viewholder.car_type_desc = (TextView) convertView
                    .findViewById(R.id.mileage_item_demand_tv);
            viewholder.ll_user_info = (LinearLayout) convertView
                    .findViewById(R.id.parent_item_demand_ll);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // position indexes chedongNearInfo.list directly; getItem and getItemId are not used for
        // this.
        final ChedongNearInfo.NearInfos nearInfos = chedongNearInfo.list.get(position);
        viewholder.user_name.setText(nearInfos.user.user_name);
        // During a pull the avatar is left alone, so a recycled view keeps the image it last
        // displayed.
        if (!mPullRefreshView.ismPullLoadingload() && !mPullRefreshView.ismPullRefreshingload()) {
            bitmapUtils.display(viewholder.image_head, nearInfos.user.avatar, new CustomBitmapLoadCallBack());
        }

        final ChedongNearInfo.Intention intention = nearInfos.intention;
        viewholder.yongche_time.setText("用车：" + intention.begin_time + " 至 " + intention.end_time);
        viewholder.car_rent_date.setText("租期：" + intention.rent_date + " (" + intention.brands + ")");
        viewholder.car_dangwei.setText(intention.gearbox_desc);
        viewholder.car_money.setText(intention.order_price);
        // The distance text is shown only when juli is non-empty; INVISIBLE keeps its space so the
        // row layout does not shift.
        if (!StringUtil.isEmpty(intention.juli)) {
            viewholder.car_type_desc.setText(intention.juli);
            viewholder.car_type_desc.setVisibility(View.VISIBLE);
        } else {
            viewholder.car_type_desc.setVisibility(View.INVISIBLE);
        }
        viewholder.car_status.setText(intention.show_title);
        // show_type 1 makes the button active. Any other value disables it and restyles it white
        // with blue text. The enabled branch restores the styling the button was inflated with.
        if (SystemUtils.parseInt(intention.show_type) == 1) {
            viewholder.car_money.setText(intention.order_price);
            viewholder.car_status.setEnabled(true);
            viewholder.car_status.setBackgroundDrawable(viewholder.status_background);
            viewholder.car_status.setTextColor(viewholder.status_text_colors);
            viewholder.car_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "MSG_nearbyRequest_rentOutCar");
                    if (BJApplication.getMYIntance().isLogin) {
                        // can_submit 1 opens a confirm dialog ("提交" / "再想想") with show_desc; any
                        // other value opens a dialog whose confirm uses fabuCarClick and whose
                        // cancel uses cancelClick.
                        if (SystemUtils.parseInt(intention.can_submit) == 1) {
                            openLockDialog = MyTools.showDialogue(context, intention.show_desc
                                    , "提交", "再想想", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Confirming closes the dialog, shows the loading
                                            // dialog and posts postId with params signed for
                                            // "post".
                                            openLockDialog.dismiss();
                                            loadDialog.show();
                                            RequestParams mparams = new RequestParams();
                                            mparams.put("postId", intention.post_id);
                                            loadDialog.setRequest(BJApplication.getHttpClientProcessor()
                                                    .post(context,
                                                            Constants.INTER + "Message/AddIntention?",
                                                            ParamsUtil.getSignParams("post", mparams),
                                                            new BaseCallback() {
                                                                @Override
                                                                public void onSuccess(String content) {
                                                                    if (loadDialog.isShowing()) {
                                                                        loadDialog.dismiss();
                                                                    }
                                                                    try {
                                                                        JSONObject json = new JSONObject(content);
                                                                        // status 1 marks the record submitted in place. With
                                                                        // show_type "0", the next getView disables the
                                                                        // button; position is the one captured when the row
                                                                        // was bound.
                                                                        if (json.getInt("status") == 1) {
                                                                            nearInfos.intention.show_type = "0";
                                                                            nearInfos.intention.show_title = "已提交出租意向";
                                                                            chedongNearInfo.list.set(position, nearInfos);
                                                                            notifyDataSetChanged();
                                                                        } else {
                                                                            // Any other status shows the server's "info" text;
                                                                            // JSON errors are ignored and leave the row
                                                                            // unchanged.
                                                                            ToastUtil.showBottomtoast(context, json.getString("info"));
                                                                        }
                                                                    } catch (Exception e) {
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable error, String content) {
                                                                    // On failure only the loading dialog is dismissed;
                                                                    // the row keeps its active button so the user can
                                                                    // try again.
                                                                    if (loadDialog.isShowing()) {
                                                                        loadDialog.dismiss();
                                                                    }
                                                                }
                                                            }));

                                        }
                                    }, null,
                                    null, 0, true, true, false);
                        } else {
                            showDialogue = MyTools.showDialogue(context, intention.show_desc,
                                    "发布座驾",
                                    "知道了", fabuCarClick, cancelClick, null, 0, true, true, false);
                        }
                    } else {
                        // Login is started with startActivity, not for a result, so no reload
                        // follows a successful login from here.
                        Intent intent = new Intent();
                        intent.setClass(context, LoginA.class);
                        context.startActivity(intent);
                    }

                }
            });
        } else {
            viewholder.car_status.setEnabled(false);
            viewholder.car_status.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewholder.car_status.setTextColor(context.getResources().getColor(R.color.c_blue));
        }

        // The listener is set again on each bind so a recycled view opens the detail for its
        // current post_id and position.
        viewholder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChedongNearCarDetailActivity.class);
                intent.putExtra("postId", intention.post_id);
                intent.putExtra("position", position);
                ((ChedongNearActivity) context).startActivityForResult(intent, DETAILRENT);
            }
        });
        return convertView;
    }

    /**
     * Shared by every row; it closes showDialogue, which holds the latest non-submit dialog.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            showDialogue.dismiss();
        }
    };

    /**
     * Logs the click, closes showDialogue and hands the context to NewMainF.toFache.
     */
    View.OnClickListener fabuCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            MobclickAgent.onEvent(context, "MSG_nearbyRequest_publicCar");
            showDialogue.dismiss();
            NewMainF.toFache(context);
        }
    };

    /**
     * Kept as fields because the shared listeners and the confirm callback dismiss them after the
     * dialog was created.
     */
    private Dialog showDialogue, openLockDialog;

    /**
     * Holds a row's views plus the button's inflated background and text colors, so recycled rows
     * skip findViewById and can restore the original styling.
     */
    static class ViewHolder {
        RoundImageView image_head;
        TextView user_name;
        TextView yongche_time;
        TextView car_rent_date;
        TextView car_dangwei;
        TextView car_money;
        Button car_status;
        Drawable status_background;
        ColorStateList status_text_colors;
        TextView car_type_desc;
        TextView car_detail;
        LinearLayout ll_user_info;
    }

}
