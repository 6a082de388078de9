/*
 * Feeds a list of Secretary messages into a ListView, one row per message showing its date and
 * text, plus an action bar with a tip for messages whose show type is 2. The data set is swapped
 * in through refresh, which notifies the view, and getView then binds each row through a cached
 * ViewHolder. When the action bar is clickable, tapping it builds an Intent from the bound
 * message: a URL page when the message carries a jump URL, an authentication page for message type
 * 6, or otherwise a screen chosen from the message code, usually with the message id passed as an
 * extra. Some codes also write application-wide state, such as publishCarParams or a stored
 * preference, before the screen is started.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.carpool.OwnerCarPoolDetailActivity;
import com.dalribex.activity.carpool.RenterCarPoolDetailActivity;
import com.dalribex.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.activity.common.car.RentMgrActivity;
import com.dalribex.activity.common.chedong.center.MineCarActivity;
import com.dalribex.activity.common.illegal.IllegalAreaActivity;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.activity.common.order.RentShortActivity;
import com.dalribex.activity.common.publish.UploadDocumentsActivity;
import com.dalribex.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.activity.drivetest.OwnerOrderActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.activity.user.DetailsChedongActivity;
import com.dalribex.activity.user.my.AddAuthenticationActivity;
import com.dalribex.activity.user.my.CompetitionActivity;
import com.dalribex.activity.user.my.DepositPayActivity;
import com.dalribex.activity.user.my.DetailsOrderActivity;
import com.dalribex.activity.user.my.DetailsOrderShortRentActivity;
import com.dalribex.activity.user.my.MessageNearActivity;
import com.dalribex.activity.user.my.OwnerConfirmActivity;
import com.dalribex.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.activity.user.my.RentChengMangerActivity;
import com.dalribex.activity.user.my.ReservationCostClearActivity;
import com.dalribex.model.Secretary;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no messages until refresh is called; before that getCount is 0 and the list shows no rows.
 */
public class AppAssistantAdapter extends BaseAdapter {

    /**
     * 用于绑定数据
     */
    private List<Secretary> list = new ArrayList<Secretary>();
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AppAssistantAdapter(Context context) {
        // The context is used both to inflate rows and to start every target activity, and it is
        // kept for the adapter's whole lifetime.
        mContext = context;
    }

    @Override
    public int getCount() {

        // Zero before the first refresh, because the list field starts as an empty ArrayList.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Secretary at that position; a position outside the list throws from
        // List.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id is not tied to a message and changes when refresh
        // brings a new list.
        return position;
    }

    /**
     * Replaces the whole data set; a null argument becomes an empty list, so getCount and getView
     * never work on null. The given list is kept by reference rather than copied, and
     * notifyDataSetChanged makes the ListView call getView again for the visible rows.
     */
    public void refresh(List<Secretary> list) {
        if (list == null) {
            list = new ArrayList<Secretary>();
        }
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // converView is null only when the ListView has no recycled row to offer. The layout is
        // then inflated with parent so its layout params apply, but with attach set to false,
        // because the AdapterView adds rows itself and rejects addView.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_message_secretary, parent, false);
            // The holder caches the six child views so recycled rows skip findViewById; it is
            // stored as the row's tag here and read back in the else branch.
            holder = new ViewHolder();
            holder.line = (View) converView.findViewById(R.id.line);
            holder.rl_text_look = (RelativeLayout) converView.findViewById(R.id.rl_text_look);
            holder.text_look_tip = (TextView) converView.findViewById(R.id.text_look_tip);
            holder.text_content = (TextView) converView.findViewById(R.id.text_content);
            holder.text_look = (TextView) converView.findViewById(R.id.text_look);
            holder.text_time = (TextView) converView.findViewById(R.id.text_time);
            converView.setTag(holder);

        } else {
            // A recycled row still holds what its last binding set, so the branches below set
            // text, visibility and the click listener again for this message.
            holder = (ViewHolder) converView.getTag();
        }
        // Declared final so the click listener created below captures this exact message rather
        // than looking up a position later.
        final Secretary cl = list.get(position);

        holder.text_time.setText(cl.getDate());
        // getDesc is dereferenced directly here, so a message must always carry a description.
        String desc = cl.getDesc();
        // Text containing "[" has every "[", "]", "B" and "/" character removed, wherever it
        // appears, and its first four remaining characters enlarged. For example "[abcd]efg"
        // becomes "abcdefg" with "abcd" drawn larger.
        if (desc.contains("[")) {
            desc = desc.replace("[", "").replace("]", "").replace("B", "").replace("/", "");
            try {
                SpannableString mSpannableString = new SpannableString(desc);
                // The second argument true makes 20 a size in density-independent pixels rather
                // than raw pixels.
                AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(20, true);
                // The span covers indexes 0 to 3. If the stripped text is shorter than four
                // characters, setSpan throws, the empty catch swallows it, and text_content keeps
                // whatever it showed before.
                mSpannableString.setSpan(mAbsoluteSizeSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.text_content.setText(mSpannableString);
            } catch (Exception e) {
            }
        } else {
            holder.text_content.setText(cl.getDesc());
        }

        // Only show type 2 reveals the divider and the action bar; for any other value both are
        // set to GONE in the final else.
        if (cl.getShow_type() == 2) {
            holder.line.setVisibility(View.VISIBLE);
            holder.rl_text_look.setVisibility(View.VISIBLE);
            holder.text_look_tip.setText(cl.getType2_tip());
            // A type2_can_click of 1 enables the bar and labels it "详情"; any other value leaves
            // the bar visible but disabled, with an empty gray label.
            if (cl.getType2_can_click() == 1) {
                holder.rl_text_look.setEnabled(true);
                holder.text_look.setText("详情");
                // A new listener replaces the one from any earlier binding of this recycled row,
                // so each click acts on the message bound last.
                holder.rl_text_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The trace engine call wraps the whole handler; because the try below
                        // catches every Exception, onClickEventExit is reached even when building
                        // or starting the intent fails.
                        NBSEventTraceEngine.onClickEventEnter(arg0, this);
                        try {
                            // The URL page wins only when both conditions hold: url_jump is
                            // non-empty and is_jump equals 1. A URL with is_jump 0 falls through
                            // to the code-based routing below.
                            if (!StringUtil.isEmpty(cl.getUrl_jump()) && cl.getIs_jump() == 1) {
                                Intent intent = new Intent(mContext, UrlIntentDefaultActivity.class);
                                intent.putExtra("url", cl.getUrl_jump());
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                // Message type 6 goes to authentication with isFailure true and
                                // grade 3, and in that case the code switch is skipped entirely.
                                if (cl.getType() == 6) {
                                    intent.putExtra("fromWhere", 1);
                                    intent.putExtra("isFailure", true);
                                    intent.putExtra("grade", 3);
                                    intent.putExtra("fromReg", false);
                                    intent.setClass(mContext, AddAuthenticationActivity.class);
                                } else {
                                    // The code string is parsed to an int to pick the target
                                    // screen. Most cases put the message id as a string extra
                                    // under a key that the target screen reads, such as carPoolId,
                                    // id, orderId or data_id.
                                    switch (SystemUtils.parseInt(cl.getCode())) {
                                        case 300:
                                            intent.setClass(mContext, OwnerCarPoolDetailActivity.class);
                                            intent.putExtra("carPoolId", "" + cl.getId());
                                            break;
                                        case 301:
                                            intent.setClass(mContext, RenterCarPoolDetailActivity.class);
                                            intent.putExtra("carPoolId", "" + cl.getId());
                                            break;
                                        case 1015:
                                        case 1013:
                                            intent.putExtra("id", "" + cl.getId());
                                            intent.setClass(mContext, DetailCarActivity.class);
                                            // Passes the stored "lng" and "lat" preferences as
                                            // start coordinates, falling back to the application
                                            // instance's current lon and lat when nothing is
                                            // stored.
                                            intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
                                            intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
                                            break;
                                        case 20203:
                                            // The id goes into the shared
                                            // BJApplication.publishCarParams rather than the
                                            // intent, so it must be set before
                                            // UploadDocumentsActivity starts. Codes 20205, 19204
                                            // and 19205 follow the same pattern and add a "type"
                                            // extra of "1", "2" and "3"; 20203 adds none.
                                            BJApplication.publishCarParams.setItemid("" + cl.getId());
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            break;
                                        case 20205:
                                            BJApplication.publishCarParams.setItemid("" + cl.getId());
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            intent.putExtra("type", "1");
                                            break;
                                        case 19204:
                                            BJApplication.publishCarParams.setItemid("" + cl.getId());
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            intent.putExtra("type", "2");
                                            break;
                                        case 15202:
                                            // Codes 15202 and 19202 open the same cost screen with
                                            // isCheDong true; 19210 below opens it with isCheDong
                                            // false.
                                            intent.putExtra("orderId", "" + cl.getId());
                                            intent.putExtra("isCheDong", true);
                                            intent.setClass(mContext, ReservationCostClearActivity.class);
                                            break;
                                        case 19202:
                                            intent.putExtra("orderId", "" + cl.getId());
                                            intent.putExtra("isCheDong", true);
                                            intent.setClass(mContext, ReservationCostClearActivity.class);
                                            break;
                                        case 19210:
                                            intent.putExtra("orderId", "" + cl.getId());
                                            intent.putExtra("isCheDong", false);
                                            intent.setClass(mContext, ReservationCostClearActivity.class);
                                            break;
                                        case 19205:
                                            BJApplication.publishCarParams.setItemid("" + cl.getId());
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            intent.putExtra("type", "3");
                                            break;
                                        case 20101:
                                            // Codes 20101, 20103 and 20105 all open authentication
                                            // with the same extras: fromWhere 1, isFailure false,
                                            // grade 1 and fromReg false.
                                            intent.putExtra("fromWhere", 1);
                                            intent.putExtra("isFailure", false);
                                            intent.putExtra("grade", 1);
                                            intent.putExtra("fromReg", false);
                                            intent.setClass(mContext, AddAuthenticationActivity.class);
                                            break;
                                        case 20103:
                                            intent.putExtra("fromWhere", 1);
                                            intent.putExtra("isFailure", false);
                                            intent.putExtra("grade", 1);
                                            intent.putExtra("fromReg", false);
                                            intent.setClass(mContext, AddAuthenticationActivity.class);
                                            break;
                                        case 20105:
                                            intent.putExtra("fromWhere", 1);
                                            intent.putExtra("isFailure", false);
                                            intent.putExtra("grade", 1);
                                            intent.putExtra("fromReg", false);
                                            intent.setClass(mContext, AddAuthenticationActivity.class);
                                            break;
                                        case 20211:
                                            // The check order_version == 1, rent_type == 0 and
                                            // pay_status == 0 recurs in many cases below. When it
                                            // holds, the message goes to the short-rent or
                                            // day-rented screen; otherwise it goes to the general
                                            // screen for that code.
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmShortRentActivity.class);
                                            } else {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmActivity.class);
                                            }
                                            break;
                                        case 19100:
                                            intent.putExtra("orderId", "" + cl.getId());
                                            intent.setClass(mContext, RentChengMangerActivity.class);
                                            break;
                                        case 15201:
                                            intent.putExtra("orderId", String.valueOf(cl.getId()));
                                            intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                            intent.putExtra("isCheDong", true);
                                            intent.setClass(mContext, RentMgrActivity.class);
                                            break;
                                        case 10001:
                                            // Code 10001 sets a target only when the check holds;
                                            // otherwise the intent is left without a class unless
                                            // an H code below sets one.
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("id", "" + cl.getId());
                                                intent.putExtra("tradeId", "" + cl.getId());
                                                intent.putExtra("flag", 0);
                                                intent.setClass(mContext, RentShortActivity.class);
                                            }
                                            break;
                                        case 14202:
                                        case 14103:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, DetailsOrderShortRentActivity.class);
                                            } else {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, DetailsOrderActivity.class);
                                            }
                                            break;
                                        case 14301:
                                            intent.putExtra("data_id", String.valueOf(cl.getId()));
                                            intent.setClass(mContext, OwnerOrderActivity.class);
                                            break;
                                        case 14201:
                                            intent.setClass(mContext, MessageNearActivity.class);
                                            // For a user who is not logged in, the "isRed1"
                                            // preference is reset to false before
                                            // MessageNearActivity opens.
                                            if (!BJApplication.getMYIntance().isLogin) {
                                                BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                                            }
                                            break;
                                        case 50403:
                                            intent.putExtra("id", "" + cl.getId());
                                            intent.setClass(mContext, DetailCarActivity.class);
                                            intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
                                            intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
                                            break;
                                        case 20201:
                                            intent.setClass(mContext, DetailsChedongActivity.class);
                                            break;
                                        case 40200:
                                            // Code 40200 targets CompetitionActivity only for
                                            // message type 5; for any other type no class is set
                                            // here.
                                            if (cl.getType() == 5) {
                                                intent.setClass(mContext, CompetitionActivity.class);
                                            }
                                            break;
                                        case 90001:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.setClass(mContext, DetailsOrderActivity.class);
                                            }
                                            break;
                                        case 9006:
                                            // When the check holds, code 9006 first sets orderId,
                                            // rentId and fromWhere 0, then runs on into the 9008
                                            // case.
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("rentId", "" + cl.getId());
                                                intent.putExtra("fromWhere", 0);
                                                intent.setClass(mContext, AddAuthenticationActivity.class);
                                            }
                                            // 继续执行下方的认证页设置
                                        case 9008:
                                            // Entered from code 9006 as well. Putting the same key
                                            // again replaces the value, so a 9006 message ends
                                            // with fromWhere 1 and AddAuthenticationActivity as
                                            // target, but it keeps the orderId and rentId extras
                                            // set above.
                                            intent.putExtra("fromWhere", 1);
                                            intent.putExtra("isFailure", false);
                                            intent.putExtra("grade", 1);
                                            intent.putExtra("fromReg", false);
                                            intent.setClass(mContext, AddAuthenticationActivity.class);
                                            break;
                                        case 10100:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("isSecretary", true);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                // Otherwise code 10100 opens deposit payment with
                                                // from 1; codes 14102, 14104 and 10200 below take
                                                // the same path with from 2.
                                                intent.putExtra("rent_type", "0");
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("from", 1);
                                                intent.setClass(mContext, DepositPayActivity.class);
                                            }

                                            break;
                                        case 14102:
                                        case 14104:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("isSecretary", true);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("rent_type", "0");
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("from", 2);
                                                intent.setClass(mContext, DepositPayActivity.class);
                                            }
                                            break;
                                        case 10200:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("isSecretary", true);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("rent_type", "0");
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("from", 2);
                                                intent.setClass(mContext, DepositPayActivity.class);
                                            }
                                            break;
                                        case 30001:
                                        case 14101:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                // Codes 30001 and 14101 pass only orderId and no
                                                // isCheDong extra, unlike the similar cases above.
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.setClass(mContext, DetailsOrderActivity.class);
                                            }
                                            break;
                                        case 50100:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {
                                                intent.putExtra("orderId", String.valueOf(cl.getId()));
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmShortRentActivity.class);
                                            } else {
                                                intent.putExtra("orderId", String.valueOf(cl.getId()));
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmActivity.class);
                                            }
                                            break;
                                        case 30200:
                                            intent.setClass(mContext, MineCarActivity.class);
                                            intent.putExtra("rentId", "" + cl.getId());
                                            break;
                                        case 160929:
                                            intent.setClass(mContext, IllegalAreaActivity.class);
                                            break;
                                        // Codes not listed here, and any other value parseInt
                                        // returns, set no target in the switch.
                                        default:
                                            break;
                                    }
                                }
                                // These exact code strings are checked after the switch and also
                                // after the type-6 branch. A match replaces the target chosen
                                // earlier and adds orderId plus rentType or tradeId extras;
                                // "H15202", "H10100" and "H160801" share one screen.
                                if ("H15203".equals(cl.getCode())) {
                                    intent.setClass(mContext, OrderDetailHourRentedActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("tradeId", String.valueOf(cl.getId()));
                                } else if ("H15202".equals(cl.getCode())) {
                                    intent.setClass(mContext, DetailsCarOrderActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                    intent.putExtra("isCheDong", true);

                                } else if ("H10100".equals(cl.getCode())) {
                                    intent.setClass(mContext, DetailsCarOrderActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                    intent.putExtra("isCheDong", true);
                                } else if ("H160801".equals(cl.getCode())) {
                                    intent.setClass(mContext, DetailsCarOrderActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                    intent.putExtra("isCheDong", true);
                                }
                                // An intent that still has no class or action makes startActivity
                                // throw, and the catch below prints that exception instead of
                                // letting it escape the click.
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // Disabling the bar stops clicks from reaching any listener left on this recycled
                // row by an earlier binding.
                holder.text_look.setText("");
                holder.rl_text_look.setEnabled(false);
                holder.text_look.setTextColor(Color.GRAY);
            }

        } else {
            // Non-type-2 rows hide both views; their tip and label text are left as they were.
            holder.rl_text_look.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        // The same view instance is returned whether it was inflated or recycled, now bound to the
        // message at this position.
        return converView;
    }

    /**
     * 组件类
     */
    static class ViewHolder {
        /**
         * line is the divider view; it is always shown and hidden together with rl_text_look.
         */
        private View line;
        private RelativeLayout rl_text_look;
        private TextView text_look_tip;
        private TextView text_content;
        private TextView text_time;
        private TextView text_look;
    }
}
