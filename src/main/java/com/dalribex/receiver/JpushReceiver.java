/*
 * Handles JPush broadcasts. It logs registration, notification-received, rich-push and
 * connection-change events, and acts on two of them. For a custom message, processCustomMessage
 * reads a msgtype code and a cid value from the JSON extras, uses a switch to pick a target screen
 * and its extras, and posts its own notification whose tap launches that screen. For a
 * notification the user opened, toResgest decodes the same extras with a near-identical switch and
 * starts the screen at once. Most targets need the app to report a logged-in user, otherwise the
 * quick-login screen is used, and a static counter gives each posted notification its own id.
 */
package com.dalribex.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.activity.common.chedong.center.MineCarActivity;
import com.dalribex.activity.common.illegal.IllegalAreaActivity;
import com.dalribex.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.activity.common.publish.CouponsNewActivity;
import com.dalribex.activity.common.publish.IdentityActivity;
import com.dalribex.activity.common.publish.RentalPriceActivity;
import com.dalribex.activity.common.publish.RentalSetActivity;
import com.dalribex.activity.login.NewRegActivity;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.activity.renterday.DetailCarActivity;
import com.dalribex.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.activity.user.FinanceActivity;
import com.dalribex.activity.user.my.AddAuthenticationActivity;
import com.dalribex.activity.user.my.CompetitionActivity;
import com.dalribex.activity.user.my.DetailsOrderActivity;
import com.dalribex.activity.user.my.MessageNearActivity;
import com.dalribex.activity.user.my.MyEspialActivity;
import com.dalribex.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.activity.user.my.RentChengMangerActivity;
import com.dalribex.activity.user.my.ReservationCostClearActivity;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 极光推送监听
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JpushReceiver extends BroadcastReceiver

{

    /**
     * Tag passed to every LogUtil call in this receiver, so all its log lines can be filtered
     * together.
     */
    private static final String TAG = "JPush";

    /**
     * Set to the incoming broadcast on each onReceive that passes the bundle check; the action
     * comparisons read this field, which at that point holds the same object as the parameter.
     */
    private Intent Intent_;
    /**
     * Context of the latest onReceive; only the custom-message and opened-notification branches
     * use it, passing it on as the context for building and starting intents.
     */
    private Context context_;

    private boolean flg = true;

    /**
     * Static, so the count is shared by every instance of this receiver in the process and
     * restarts at 0 when the process does; it serves as both notification id and PendingIntent
     * request code in processCustomMessage.
     */
    private static int NotificationId = 0;

    /**
     * Dispatches on the intent action through an if/else chain. Each branch runs in its own try
     * with an empty catch, so an exception while reading, logging or launching ends that branch
     * silently. Actions not listed fall through to the last else and are only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every action handled below reads its data from extras, so a broadcast without a bundle
        // is dropped before the two fields are overwritten; they then still hold whatever the
        // previous call stored.
        if (bundle == null) {
            return;
        }
        context_ = context;
        Intent_ = intent;

        // The registration id is only logged; nothing in this class keeps it.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(Intent_.getAction())) {

            try {
                String regId = bundle
                        .getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtil.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

            } catch (Exception e) {
            }

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED
                .equals(Intent_.getAction())) {

            // The message body is logged first, then passed on in the bundle, where
            // processCustomMessage reads it again.
            try {

                LogUtil.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: "
                        + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                // Custom messages are not displayed by JPush, so this call builds and posts a
                // local notification from the payload.
                processCustomMessage(context_, bundle);

            } catch (Exception e) {
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
                .equals(Intent_.getAction())) {

            try {

                LogUtil.d(TAG, "[JpushReceiver] 接收到推送下来的通知");

                // For a notification JPush shows itself, only its id is logged here; the tap on it
                // arrives later as ACTION_NOTIFICATION_OPENED and is routed by toResgest.
                int notifactionId = bundle
                        .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

                LogUtil.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: "
                        + notifactionId);

            } catch (Exception e) {
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(Intent_
                .getAction())) {

            try {

                // toResgest reads EXTRA_EXTRA from this same bundle to choose the screen.
                LogUtil.d(TAG, "[JpushReceiver] 用户点击打开了通知");

                // 执行跳转到对应的Activity;
                toResgest(bundle, context_);

            } catch (Exception e) {
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK
                .equals(Intent_.getAction())) {

            try {

                LogUtil.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: "
                        + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } catch (Exception e) {
            }
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(Intent_
                .getAction())) {

            try {

                // The connection flag falls back to false when the extra is absent; this branch
                // logs through LogUtil.e, unlike the others, which use LogUtil.d.
                boolean connected = Intent_.getBooleanExtra(
                        JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtil.e(TAG, "[JpushReceiver]" + Intent_.getAction()
                        + " connected state change to " + connected);

            } catch (Exception e) {
            }
        } else {

            // The action may be null here, in which case the log line ends in "null".
            LogUtil.d(TAG, "[JpushReceiver] Unhandled intent - "
                    + Intent_.getAction());
        }
    }

    /**
     * Starts the screen that matches the tapped notification at once. It parses EXTRA_EXTRA as
     * JSON, takes msgtype and cid, fills an Intent through the switch and calls startActivity. Any
     * exception on the way, including a parse failure or a launch the system rejects, is swallowed
     * by the empty catch, and the tap then does nothing.
     */
    private void toResgest(Bundle bundle, Context context) {
        try {
            // Fallback code used when the extras are absent or carry no msgtype; no case is
            // labelled 0, so such a tap goes to default.
            String msgtype = "0";
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Starts as an empty object so the cid lookup below can still run when extras is empty
            // and nothing gets parsed.
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(extras)) {
                // Parsing goes through NBSJSONObjectInstrumentation.init instead of the JSONObject
                // constructor; if it throws on malformed text, control jumps to the empty catch
                // and no screen opens.
                json = NBSJSONObjectInstrumentation.init(extras);
                if (json.has("msgtype")) {
                    // getString returns the value as text even when the JSON holds a number, so
                    // both "msgtype":4 and "msgtype":"4" give "4".
                    msgtype = json.getString("msgtype");
                }
            }
            // Covers a msgtype key that is present but empty, which the has check above lets
            // through.
            if (StringUtil.isEmpty(msgtype)) {
                msgtype = "0";
            }
            String cid = "";// 车辆ID等于 orderId
            // When the key is missing, cid stays the empty string, and that empty value is what
            // the id extras below carry.
            if (json.has("cid")) {
                cid = json.getString("cid");
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called with a receiver's
            // context rather than an Activity; CLEAR_TOP brings an existing instance of the target
            // to the front and finishes the activities above it.
            Intent intent = new Intent();
            // 关闭其它页面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Example: extras {"msgtype":"4","cid":"123"} with a logged-in user gives
            // OrderDetailDayRentedActivity with orderId "123". A logged-out user gets
            // QuickLoginActivity with no extras, because every login-gated case puts its extras
            // only in the logged-in branch.
            switch (SystemUtils.parseInt(msgtype)) {
                // -------app---------------------------------------------
                case 1:
                    // 租客 收藏车辆

                    intent.setClass(context, MyEspialActivity.class);
                    break;
                // No login check: the car detail opens for any user, with cid under the key id.
                case 2:
                    // // 车辆审核被拒绝

                    intent.putExtra("id", cid);
                    intent.setClass(context, DetailCarActivity.class);

                    break;
                case 3:
                    // // 新增优惠券

                    if (BJApplication.getMYIntance().isLogin) {
                        // The coupon list opens only for a logged-in user; otherwise the login
                        // screen opens, with no extras.
                        intent.setClass(context, CouponsNewActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 4:
                    // // 租客提车，车主接受订单

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        // Same intent as cases 12, 23, 25, 26, 27 and 30: cid as orderId on
                        // OrderDetailDayRentedActivity. Case 21 adds isCheDong false.
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 5:
                    // 车主点击确认单子,租客收到取车通知

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        // isCheDong is true here and in cases 13, 15, 24 and 31, and false in 14
                        // and 21; extra keys are case-sensitive, so the screen must read exactly
                        // this spelling.
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, DetailsOrderActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 6:
                    // 租客申请租车审核未通过

                    if (BJApplication.getMYIntance().isLogin) {
                        // fromWhere 1 with isFailure true is the same pair that cases 20 and 28
                        // send to AddAuthenticationActivity.
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isFailure", true);
                        intent.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 7:
                    // 车主实名认证未通过

                    if (BJApplication.getMYIntance().isLogin) {
                        // No extras are attached, so IdentityActivity gets no cid.
                        intent.setClass(context, IdentityActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 8:
                    // 车主车辆审核被拒绝

                    if (BJApplication.getMYIntance().isLogin) {
                        // Cases 8 and 9 build identical intents, so MineCarActivity cannot tell
                        // them apart from the extras; it only receives cid as rentId.
                        intent.putExtra("rentId", cid);
                        intent.setClass(context, MineCarActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 9:
                    // 车主车辆审核成功上线

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("rentId", cid);
                        intent.setClass(context, MineCarActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 10:
                    // 钱包提现审核建议

                    if (BJApplication.getMYIntance().isLogin) {

                        // FinanceActivity gets no extras, so cid is not used for this code.
                        intent.setClass(context, FinanceActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                // Opens NewRegActivity without a login check, so a logged-in user can land there
                // too.
                case 11:
                    // 新用户通知 去登陆页

                    intent.setClass(context, NewRegActivity.class);

                    break;
                case 12:
                    // 租客提车，车主接受订单 到订单v详情

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);

                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 13:
                    // 未点结束用车,到租车历程

                    if (BJApplication.getMYIntance().isLogin) {
                        // cid is already a String, so appending "" leaves its value unchanged.
                        intent.putExtra("orderId", cid + "");
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, RentChengMangerActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 14:
                    // 租客，结算费用 到行程详情

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid + "");
                        intent.putExtra("isCheDong", false);
                        // Cases 14 and 15 differ only in isCheDong, false here and true in 15,
                        // both on ReservationCostClearActivity.
                        intent.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 15:
                    // 车主，结算费用 到行程详情

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid + "");
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 16:
                    // 新注册寳驾的用户,带上优惠券来进行抢单

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, CompetitionActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;

                case 17:
                    // 车辆定价

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, RentalPriceActivity.class);
                        // The key here is rentid in lower case, unlike rentId in cases 8 and 9;
                        // each must match what its own screen reads.
                        intent.putExtra("rentid", cid);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 18:
                    // 车辆审核成功

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, RentalSetActivity.class);
                        // Same lower-case rentid key as case 17, on RentalSetActivity.
                        intent.putExtra("rentid", cid);
                        // 出租设置
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 19:
                    // 租客每天抢单

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, QiangdanTimedesActivity.class);
                        // 抢单
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 20:
                    // 租客实名认证不通过

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isFailure", true);
                        intent.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 21:
                    // 你用车时间快到了,请提醒租客还车

                    if (BJApplication.getMYIntance().isLogin) {
                        // Unlike cases 4, 12 and 23 on the same screen, this one also passes
                        // isCheDong false.
                        intent.putExtra("orderId", cid);
                        intent.putExtra("isCheDong", false);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;

                case 22:
                    if (BJApplication.getMYIntance().isLogin) {
                        // The same cid is passed twice, as tradeId and as carId.
                        intent.putExtra("tradeId", cid);
                        intent.putExtra("carId", cid);
                        intent.setClass(context, OrderSubmitDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 23:
                    // 车主拒绝接单提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 24:
                    // 租客申请短租中车主审核-提醒车主

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.putExtra("isCheDong", true);
                        // Cases 24 and 31 build the same intent: cid as orderId with isCheDong
                        // true on OwnerConfirmShortRentActivity.
                        intent.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 25:
                    // 租客申请短租中车主审核拒绝-提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 26:
                    // 车主短租申请15分钟未确认或者到提车时间未确认-提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 27:
                    // 长租时车主拒绝退款-提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 28:
                    // 租客租车审核失败-提醒租客再次提交租车认证

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isFailure", true);
                        intent.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 29:
                    // 车来了 ||// 新用户首单

                    intent.setClass(context, MessageNearActivity.class);
                    // MessageNearActivity opens whether or not a user is logged in; only a
                    // logged-out user also has the isRed1 preference cleared before the launch.
                    if (!BJApplication.getMYIntance().isLogin) {
                        BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                    }
                    break;
                case 30:
                    // 租客取车未约车不开门提醒

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 31:
                    // 还车约车不开门提醒
                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                // Cases 32, 33 and 99 set no component, so the intent keeps only its flags, as
                // default does when MainA is already in the stack.
                case 32:
                    // 车来哩

                    break;
                case 33:
                    // 抢单奖励预留

                    break;
                case 99:
                    break;
                // Placement after 99 does not matter in a switch; 35 opens IllegalAreaActivity
                // without a login check.
                case 35:

                    intent.setClass(context, IllegalAreaActivity.class);
                    break;
                // If MainA is already in the activity stack, no class is set. The following
                // startActivity then throws for an intent with no component or action, and the
                // empty catch swallows it, so the tap does nothing.
                default:
                    // 符合条件跳转
                    if (!ActivityManager.containByActivity(MainA.class.getName())) {
                        // MainA is chosen only when ActivityManager reports that no MainA is
                        // recorded as open.
                        intent.setClass(context, MainA.class);
                    }
                    break;
            }
            // Runs for every case, including those that leave the intent without a component.
            context.startActivity(intent);

        } catch (Exception e) {
        }

    }

    /**
     * Turns a custom message into a locally posted notification. The message text becomes the
     * ticker and body, and EXTRA_TITLE, or else the app name, becomes the heading. The JSON extras
     * pick the screen through a msgtype switch much like toResgest's. Nothing starts here: the
     * intent is only wrapped in a PendingIntent for a later tap. Any exception, from parsing
     * through notify, is swallowed and no notification appears.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // Despite its name, this holds the JPush title, which later becomes the notification
        // heading.
        String type = bundle.getString(JPushInterface.EXTRA_TITLE);
        // With no title, the app's own name from getappName is used as the heading.
        if (HttpUntil.isEmpty(type)) {
            type = getappName(context);
        }
        // Reading the extras string cannot fail on a bundle, so it sits outside the try; parsing
        // it is inside.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            // Same fallback as in toResgest: absent, unparsed or empty msgtype leaves "0", which
            // reaches default.
            String msgtype = "0";
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(extras)) {
                json = NBSJSONObjectInstrumentation.init(extras);
                if (json.has("msgtype")) {
                    msgtype = json.getString("msgtype");
                }
            }
            if (StringUtil.isEmpty(msgtype)) {
                msgtype = "0";
            }
            String cid = "";// 车辆ID等于 orderId
            if (json.has("cid")) {
                cid = json.getString("cid");
            }
            // The flags stay on the intent and take effect when the PendingIntent launches it from
            // the notification, not now.
            Intent intent = new Intent();
            // 关闭其它页面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // This switch must be kept in step with the one in toResgest. They already differ:
            // here 34 opens DetailCarActivity and 31 is
            // absent. So one msgtype can open a different screen when shown as a notification than
            // when the same code arrives as an opened JPush notification.
            switch (SystemUtils.parseInt(msgtype)) {
                // -------app---------------------------------------------
                case 1:
                    // 租客 收藏车辆

                    intent.setClass(context, MyEspialActivity.class);
                    break;
                // msgtype 2 opens the car detail, as toResgest does for 2.
                case 2:
                    // // 车辆审核被拒绝

                    intent.putExtra("id", cid);
                    intent.setClass(context, DetailCarActivity.class);

                    break;
                case 3:
                    // 新增优惠券
                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, CouponsNewActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 4:
                    // // 租客提车，车主接受订单

                    if (BJApplication.getMYIntance().isLogin) {
                        // Like case 4 in toResgest, extras are attached only on the logged-in
                        // branch.
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 5:
                    // 车主点击确认单子,租客收到取车通知

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, DetailsOrderActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 6:
                    // 租客申请租车审核未通过

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isFailure", true);
                        intent.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 7:
                    // 车主实名认证未通过

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, IdentityActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 8:
                    // 车主车辆审核被拒绝

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("rentId", cid);
                        intent.setClass(context, MineCarActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 9:
                    // 车主车辆审核成功上线

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("rentId", cid);
                        intent.setClass(context, MineCarActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 10:
                    // 钱包提现审核建议

                    if (BJApplication.getMYIntance().isLogin) {

                        intent.setClass(context, FinanceActivity.class);
                    } else {
                        // The login gate is checked when the message arrives, not when it is
                        // tapped, so logging in between the two does not change the target.
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 11:
                    // 新用户通知 去登陆页

                    intent.setClass(context, NewRegActivity.class);

                    break;
                case 12:
                    // 租客提车，车主接受订单 到订单v详情

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);

                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 13:
                    // 未点结束用车,到租车历程

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid + "");
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, RentChengMangerActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 14:
                    // 租客，结算费用 到行程详情

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid + "");
                        intent.putExtra("isCheDong", false);
                        intent.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 15:
                    // 车主，结算费用 到行程详情

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid + "");
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }

                    break;
                case 16:
                    // 新注册寳驾的用户,带上优惠券来进行抢单

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, CompetitionActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 17:
                    // 车辆定价

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, RentalPriceActivity.class);
                        intent.putExtra("rentid", cid);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 18:
                    // 车辆审核成功

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, RentalSetActivity.class);
                        intent.putExtra("rentid", cid);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 19:
                    // 租客每天抢单

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.setClass(context, QiangdanTimedesActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 20:
                    // 租客实名认证不通过

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isFailure", true);
                        intent.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 21:
                    // 你用车时间快到了,请提醒租客还车

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.putExtra("isCheDong", false);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;

                case 22:
                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("tradeId", cid);
                        intent.putExtra("carId", cid);
                        intent.setClass(context, OrderSubmitDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 23:
                    // 车主拒绝接单提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 24:
                    // 租客申请短租中车主审核-提醒车主

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.putExtra("isCheDong", true);
                        intent.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 25:
                    // 租客申请短租中车主审核拒绝-提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 26:
                    // 车主短租申请15分钟未确认或者到提车时间未确认-提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 27:
                    // 长租时车主拒绝退款-提醒租客

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 28:
                    // 租客租车审核失败-提醒租客再次提交租车认证

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("fromWhere", 1);
                        intent.putExtra("isFailure", true);
                        intent.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 29:
                    // 车来了 ||// 新用户首单

                    intent.setClass(context, MessageNearActivity.class);
                    if (!BJApplication.getMYIntance().isLogin) {
                        // As in toResgest, the isRed1 preference is cleared for a logged-out user,
                        // but here that happens when the message arrives, before any tap.
                        BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                    }
                    break;
                case 30:
                    // 租客取车未约车不开门提醒

                    if (BJApplication.getMYIntance().isLogin) {
                        intent.putExtra("orderId", cid);
                        intent.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        intent.setClass(context, QuickLoginActivity.class);
                    }
                    break;
                case 34:
                    // 查看志在必得排期详情

                    intent.putExtra("id", cid);
                    // Same intent as case 2 here: cid under the key id on DetailCarActivity.
                    intent.setClass(context, DetailCarActivity.class);

                    break;
                case 35:
                    //违章停车

                    intent.setClass(context , IllegalAreaActivity.class);
                    break;
                // If MainA is already running, the intent keeps no component.
                // PendingIntent.getActivity still wraps it, and a tap on the notification then has
                // nothing to resolve.
                default:
                    // 符合条件跳转
                    if (!ActivityManager.containByActivity(MainA.class.getName())) {
                        // Because the intent is only wrapped for a later tap, this MainA check
                        // reflects the activity stack when the message arrives, which may differ
                        // by the time the user taps.
                        intent.setClass(context, MainA.class);
                    }

                    break;
            }
            // Pre-increment, so the first notification since the process started gets id 1, the
            // next gets 2, and so on; a repeated id after a restart makes notify replace any
            // notification still showing with that id.
            ++NotificationId;

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

            int icon = R.drawable.ic_launcher;
            // The message text serves both as the ticker and, through push_content, as the body.
            CharSequence tickerText = message;
            CharSequence title = type;
            // Timestamp the notification carries, taken when it is built.
            long when = System.currentTimeMillis();

            // 创建一个Notification
            Notification notification = new Notification();

            // FLAG_AUTO_CANCEL removes the notification from the shade once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.icon = icon;
            notification.tickerText = tickerText;
            notification.when = when;
            // 设置默认声音

            if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_SOUND", 1) == 1) {
                // Plain assignment works here because a fresh Notification's defaults is 0, and
                // vibrate is then ORed on. With both preferences unset, each reads as 1 and the
                // result is DEFAULT_SOUND | DEFAULT_VIBRATE; with DEFAULT_SOUND set to 0 and
                // vibrate at 1, only DEFAULT_VIBRATE remains.
                notification.defaults = Notification.DEFAULT_SOUND;
            }

            // 设置默认震动
            if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_VIBRATE", 1) == 1) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            String pkg = context.getPackageName();
            // A custom layout replaces the standard template; push_text gets the heading,
            // push_content the message, and push_time is hidden.
            RemoteViews contentView = new RemoteViews(pkg, R.layout.push_remoteview);
            contentView.setTextViewText(R.id.push_text, title);
            contentView.setViewVisibility(R.id.push_time, View.GONE);
            contentView.setTextViewText(R.id.push_content, tickerText);

            // 针对4.4版本以上，设置所有view的透明度
            if (Build.VERSION.SDK_INT >= 19) {
                // API 19 and later get the first colour string and older versions the second; both
                // reach rl_layout as a setBackgroundColor call through RemoteViews.
                contentView.setInt(R.id.rl_layout, "setBackgroundColor", Color.parseColor("#00000000"));
            } else {
                contentView.setInt(R.id.rl_layout, "setBackgroundColor", Color.parseColor("#484d49"));
            }

            // The custom view is the only content set; no title or text is given to the standard
            // fields.
            notification.contentView = contentView;

            // The notification id is the request code: the system matches PendingIntents by
            // component, action, data and categories, not extras, so each notification needs its
            // own request code to keep its own PendingIntent and extras; FLAG_UPDATE_CURRENT
            // replaces the extras if a code is reused.
            PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_ONE_SHOT lets this PendingIntent fire only once, and auto-cancel removes the
            // notification on that same tap.
            notification.contentIntent = contentIntent;

            // 通过通知管理器来发起通知
            mNotificationManager.notify(NotificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Reads R.string.app_name from the given context's resources; used only as the heading
     * fallback in processCustomMessage.
     */
    private String getappName(Context mContext) {

        String appname = mContext.getResources().getString(R.string.app_name);
        return appname;

    }

}
