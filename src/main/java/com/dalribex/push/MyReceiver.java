/*
 * Handles JPush broadcasts. onReceive sorts each incoming intent by its action and only logs most
 * of them. Custom messages go to processCustomMessage, and taps on notifications go to toResgest.
 * Both methods read a JSON extras string, take its msgtype and cid fields, and map msgtype through
 * a switch to a screen. For most types they fall back to the login screen when the application
 * reports no login. toResgest starts the chosen screen at once, while processCustomMessage posts a
 * notification whose PendingIntent opens it later. Exceptions in the handled actions are caught
 * and dropped, so a bad payload leads to no screen and no notification rather than a crash.
 */
package com.dalribex.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.MainA;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.member.NewReg;
import com.dalribex.my.AddAuthenticationActivity;
import com.dalribex.my.CompetitionA;
import com.dalribex.my.FinanceA;
import com.dalribex.my.HttpUntil;
import com.dalribex.my.MessageNear;
import com.dalribex.my.MyEspialA;
import com.dalribex.my.Qiangdan_timedesA_New;
import com.dalribex.my.RentChengMangerA;
import com.dalribex.my.ReservationCostClearA;
import com.dalribex.my.ReservationDetailsA;
import com.dalribex.my.ReservationdetailOwnerconfirm_shortRent;
import com.dalribex.order.OrderDetailActivity;
import com.dalribex.order.OrderSubmitActivity;
import com.dalribex.publish.CouponsANew;
import com.dalribex.publish.IdentityA;
import com.dalribex.publish.RentalSetA;
import com.dalribex.publish.Rental_price;
import com.dalribex.util.LogUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag shared by every LogUtil call in this receiver.
	 */
	private static final String TAG = "JPush";

	private boolean flg = true;

	//通知index
	private static int NotificationId = 0;

	/**
	 * Copies of the current onReceive arguments, overwritten on each call whose extras bundle is
	 * non-null. The branches read the action through Intent_ and pass context_ on.
	 */
	private Context context_;
	private Intent Intent_;


	/**
	 * Entry point for every JPush broadcast. When the intent carries no extras bundle nothing
	 * happens, not even the unhandled-action log. Each handled action has its own try with an
	 * empty catch, so a failure in one branch is dropped and the broadcast simply ends.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			this.context_=context;
			this.Intent_=intent;
		// The registration id is only logged here, not stored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(Intent_.getAction())) {
			try{
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			}catch (Exception e){}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(Intent_.getAction())) {
			try{
			LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// JPush does not display custom messages itself, so processCustomMessage builds and
			// posts a notification for them.
			processCustomMessage(context_, bundle);
			}catch (Exception e){}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(Intent_.getAction())) {
			try{
			LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// Bundle.getInt yields 0 when the extra is absent, so a logged id of 0 means none was
			// sent.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			}catch (Exception e){}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(Intent_.getAction())) {
			try{
			LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// A tap on a notification goes to toResgest, which routes it to a screen straight
			// away.
			toResgest(bundle, context_);
			}catch (Exception e){}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(Intent_.getAction())) {
			try{
			LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			}catch (Exception e){}

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(Intent_.getAction())) {
		try{			
			// Reads false when the extra is missing.
			boolean connected = Intent_.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.e(TAG, "[MyReceiver]" + Intent_.getAction() +" connected state change to "+connected);
		}catch (Exception e){}
		} else {
			// This branch sits outside any try and only logs.
			LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + Intent_.getAction());
		}
		}
	}
	/**
	 * Turns the extras of a tapped notification into an Intent and starts it immediately. The
	 * login checks below read the application state at tap time.
	 */
	private void toResgest(Bundle bundle, Context context){
		try{
			Intent gotoIntent=null;
			// EXTRA_EXTRA holds the JSON string sent with the push, and it may be absent or empty.
			String str_NotificationBundle = bundle
					.getString(JPushInterface.EXTRA_EXTRA);
			// With the default msgtype "0" no case matches, so it reaches default. jsonId "" is
			// what the id extras receive when cid is missing.
			String msgtype="0";
			String jsonId="";
			// Starting from an empty object lets the has checks below run when no JSON was sent,
			// so both defaults stay in place. Malformed JSON throws and is caught at the end of
			// the method, so nothing opens.
			JSONObject receiverBack=new JSONObject();
			if (!TextUtils.isEmpty(str_NotificationBundle)){
				receiverBack = NBSJSONObjectInstrumentation.init(str_NotificationBundle);

				if(receiverBack.has("msgtype")) {
					msgtype = receiverBack.getString("msgtype");
                }
			}
			// Resets msgtype to "0" when StringUtil.isEmpty accepts it, for example for
			// {"msgtype":""}.
			if(StringUtil.isEmpty(msgtype)){msgtype="0";}
			
			// cid is read whatever the msgtype. Only some cases forward it, and they use different
			// keys: id, orderId, rentId, rentid, tradeId and carId.
			if(receiverBack.has("cid")) {
				jsonId = receiverBack.getString("cid");
            }
			// Worked example: extras {"msgtype":"4","cid":"A1"} with a logged-in user give an
			// intent for OrderDetailActivity with orderId "A1". When logged out, the same push
			// gives LoginA with no extras, so the id is not carried through login.
			gotoIntent = new Intent();
			// NEW_TASK is needed because this context is not an Activity. CLEAR_TOP brings an
			// existing instance of the target to the top of its task by finishing the activities
			// above it.
			gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A non-numeric msgtype is handed to SystemUtils.parseInt unchanged. The branch taken
			// depends on what that method returns.
			switch (SystemUtils.parseInt(msgtype)) {
			// Types 1 and 2 open their screens without a login check, and type 2 forwards cid
			// under the key "id".
			case 1://1 我的附近
				gotoIntent.setClass(context, MyEspialA.class);
				break;
			case 2://2车辆
				gotoIntent.putExtra("id", jsonId);
				gotoIntent.setClass(context, DetailA.class);
				break;
			case 3://3优惠券
				// Most cases follow this pattern: when isLogin on the application singleton is
				// false, the target becomes LoginA and no extras are added.
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.setClass(context, com.dalribex.publish.CouponsANew.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 4: //4用车id
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 5://5预约id
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.putExtra("isCheDong", true);
					gotoIntent.setClass(context, ReservationDetailsA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// Types 6, 20 and 28 open AddAuthenticationActivity with identical extras: fromWhere 1
			// and isFailure true.
			case 6://6实名认证
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("fromWhere", 1);
					gotoIntent.putExtra("isFailure", true);
					gotoIntent.setClass(context, AddAuthenticationActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 7://7身份认证
				if(BJApplication.getMYIntance().isLogin){
				gotoIntent.setClass(context, com.dalribex.publish.IdentityA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// Types 8 and 9 take identical paths. Likewise, types 4, 12, 23, 25, 26, 27 and 30 all
			// open OrderDetailActivity with only orderId.
			case 8://8订单id(车辆出租)
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("rentId", jsonId);
					gotoIntent.setClass(context, MineCar.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}	
				break;
			case 9://9订单(车辆出租)
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("rentId", jsonId);
					gotoIntent.setClass(context, MineCar.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 10://账户
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.setClass(context, FinanceA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// Type 11 skips the login check and opens NewReg.
			case 11://非登陆
				gotoIntent.setClass(context, NewReg.class);
				break;
			case 12://12短租id
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 13://13出租成功
				if(BJApplication.getMYIntance().isLogin){
					// Appending "" leaves jsonId unchanged, because it is already a non-null
					// String.
					gotoIntent.putExtra("orderId", jsonId+"");
					gotoIntent.putExtra("isCheDong", true);
					gotoIntent.setClass(context, RentChengMangerA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// Types 14 and 15 open the same screen with the same orderId and differ only in
			// isCheDong: false for 14, true for 15.
			case 14://14费用结算id
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId+"");
					gotoIntent.putExtra("isCheDong", false);
					gotoIntent.setClass(context, ReservationCostClearA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 15://费用结算
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId+"");
					gotoIntent.putExtra("isCheDong", true);
					gotoIntent.setClass(context,ReservationCostClearA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 16://16码的
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.setClass(context, CompetitionA.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// Types 17 and 18 use the lower-case key "rentid", unlike the "rentId" of types 8 and
			// 9.
			case 17://17价格设置页面
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.setClass(context, Rental_price.class);
					gotoIntent.putExtra("rentid", jsonId);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 18://18零公里匹配页面
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.setClass(context, RentalSetA.class);
					gotoIntent.putExtra("rentid", jsonId);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 19://19四码的
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.setClass(context, Qiangdan_timedesA_New.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 20://补充填写车辆信息
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("fromWhere", 1);
					gotoIntent.putExtra("isFailure", true);
					gotoIntent.setClass(context, AddAuthenticationActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}	
				break;
			case 21: //21长租id
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.putExtra("isCheDong", false);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// The same cid goes into both tradeId and carId, so the two extras always hold the
			// same value.
			case 22: //22 订单提交界面 tradeId or carId 分别传递给相应字段
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("tradeId", jsonId);
					gotoIntent.putExtra("carId", jsonId);
					gotoIntent.setClass(context, OrderSubmitActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 23: //23用车通知 !
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;				
			case 24: //24确认信息窗
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.putExtra("isCheDong", true);
					gotoIntent.setClass(context, ReservationdetailOwnerconfirm_shortRent.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;				
			case 25: //25还车通知
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);

					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;				
			case 26://26用车前对车主提醒
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;				
			case 27://27客服离线消息
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			case 28://28补充填写信息
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("fromWhere", 1);
					gotoIntent.putExtra("isFailure", true);
					gotoIntent.setClass(context, AddAuthenticationActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}	
				break;				
			// Type 29 opens MessageNear whether or not a user is logged in. Only the logged-out
			// path writes the stored isRed1 flag.
			case 29://29消息通知
				gotoIntent.setClass(context, MessageNear.class);
				if(BJApplication.getMYIntance().isLogin== false){
					BJApplication.getPerferenceUtil().putPerBoolean("isRed1",false);//在MessageNear里面，不需要显示红点
				}
				break;				
			case 30://30
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.setClass(context, OrderDetailActivity.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;		
			// Type 31 repeats type 24 exactly.
			case 31://31确认信息窗
				if(BJApplication.getMYIntance().isLogin){
					gotoIntent.putExtra("orderId", jsonId);
					gotoIntent.putExtra("isCheDong", true);
					gotoIntent.setClass(context, ReservationdetailOwnerconfirm_shortRent.class);
				}else{
					gotoIntent.setClass(context, LoginA.class);
				}
				break;
			// Types 32 and 33 set no target class, so the intent reaching startActivity carries
			// only its flags.
			case 32: break;//32 退款成功，不跳转
			case 33: break;//33 出现违章，不跳转
			// Default covers "0", any number without a case, and whatever parseInt returns for
			// other input. MainA becomes the target only when ActivityManager does not list it;
			// otherwise, as with 32 and 33, no class is set.
			default:
				if (ActivityManager.containByActivity(MainA.class.getName()) == false) {
					gotoIntent.setClass(context, MainA.class);
				}
				break;
			}
			// Every exception in this method, from JSON parsing through this call, lands in the
			// empty catch below. A failed tap therefore opens nothing and logs nothing.
			context.startActivity(gotoIntent);
		}catch (Exception e){}
	}

	// 为自定义消息构建并显示通知
	private void processCustomMessage(Context context, Bundle bundle) {
			// Builds the notification, picks its tap target now using the same msgtype and cid
			// rules as toResgest, and posts it. The steps before the try below are not guarded
			// here, so a failure in them is caught by onReceive and nothing is posted.
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			// When HttpUntil.isEmpty reports the title empty, the app name from getappName is used
			// instead.
			if(HttpUntil.isEmpty(title)){
				title = getappName( context);
			}
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.icon;
			CharSequence tickerText = message;
			long when = System.currentTimeMillis();
			// The notification is filled through its public fields. FLAG_AUTO_CANCEL removes it
			// once it is tapped.
			Notification notification = new Notification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.icon = icon;
			notification.tickerText = tickerText;
			notification.when = when;
			//添加声音提示
			if(BJApplication.getPerferenceUtil().getPerInt("DEFAULT_SOUND", 1)==1){
				// Both preferences default to 1 when unset. Sound is assigned with = and vibration
				// is OR'd in afterwards, so the order matters. Sound 1 and vibrate 1 give
				// DEFAULT_SOUND|DEFAULT_VIBRATE. Sound 0 and vibrate 1 give DEFAULT_VIBRATE alone.
				// Both at 0 leave defaults at 0.
				notification.defaults = Notification.DEFAULT_SOUND;
			}
			if(BJApplication.getPerferenceUtil().getPerInt("DEFAULT_VIBRATE", 1)==1){
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			String pkg = context.getPackageName();
			// The push_remoteview layout shows the title, the arrival time as yyyy-MM-dd HH:mm
			// from the device clock, and the message.
			RemoteViews contentView = new RemoteViews(pkg,R.layout.push_remoteview);
			contentView.setTextViewText(R.id.push_text,title);
			contentView.setTextViewText(R.id.push_time, DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
			contentView.setTextViewText(R.id.push_content,message);
			// On API 16 and up the custom view becomes bigContentView, the expanded form of the
			// notification; below that it goes into contentView.
			if (Build.VERSION.SDK_INT >= 16)
				notification.bigContentView = contentView;
			else
				notification.contentView = contentView;
			// Only routing and posting sit inside this try. Its empty catch means an unparsable
			// extras string or a routing failure posts no notification at all.
			try{
				String msgtype="0";
				JSONObject receiverBack=new JSONObject();
				if (!TextUtils.isEmpty(extras)) {
					receiverBack= NBSJSONObjectInstrumentation.init(extras);
					if(receiverBack.has("msgtype")) {
						msgtype = receiverBack.getString("msgtype");
                    }
				}
				if(StringUtil.isEmpty(msgtype)){msgtype="0";}
				String jsonId="";
				if(receiverBack.has("cid")) {
					jsonId = receiverBack.getString("cid");
                }
				Intent gotoIntent = new Intent();
				gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// This switch mirrors toResgest for types 1 to 30 but has no cases 31, 32 or 33,
				// so those types reach default here. Its login checks run when the message
				// arrives, so a user who logs in or out before tapping still gets the screen
				// chosen on arrival.
				switch (SystemUtils.parseInt(msgtype)) {
				case 1://1 我的附近
					gotoIntent.setClass(context, MyEspialA.class);
					break;
				case 2://2车辆
					gotoIntent.putExtra("id", jsonId);
					gotoIntent.setClass(context, DetailA.class);
					break;
				case 3://3优惠券
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, com.dalribex.publish.CouponsANew.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 4: //4用车id
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 5://5预约id
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.putExtra("isCheDong", true);
						gotoIntent.setClass(context, ReservationDetailsA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 6://6实名认证
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("fromWhere", 1);
						gotoIntent.putExtra("isFailure", true);
						gotoIntent.setClass(context, AddAuthenticationActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 7://7身份认证
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, com.dalribex.publish.IdentityA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 8://8订单id(车辆出租)
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("rentId", jsonId);
						gotoIntent.setClass(context, MineCar.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}	
					break;
				case 9://9订单(车辆出租)
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("rentId", jsonId);
						gotoIntent.setClass(context, MineCar.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 10://账户
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, FinanceA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 11://非登陆
					gotoIntent.setClass(context, NewReg.class);
					break;
				case 12://12短租id
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 13://13出租成功
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId+"");
						gotoIntent.putExtra("isCheDong", true);
						gotoIntent.setClass(context, RentChengMangerA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 14://14费用结算id
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId+"");
						gotoIntent.putExtra("isCheDong", false);
						gotoIntent.setClass(context, ReservationCostClearA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 15://费用结算
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId+"");
						gotoIntent.putExtra("isCheDong", true);
						gotoIntent.setClass(context, ReservationCostClearA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 16://16码的
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, com.dalribex.my.CompetitionA.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 17://17价格设置页面
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, Rental_price.class);
						gotoIntent.putExtra("rentid", jsonId);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 18://18零公里匹配页面
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, RentalSetA.class);
						gotoIntent.putExtra("rentid", jsonId);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 19://19四码的
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.setClass(context, com.dalribex.my.Qiangdan_timedesA_New.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 20://补充填写车辆信息
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("fromWhere", 1);
						gotoIntent.putExtra("isFailure", true);
						gotoIntent.setClass(context, AddAuthenticationActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}	
					break;
				case 21: //21长租id
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.putExtra("isCheDong", false);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 22: //22 订单提交界面 tradeId or carId 分别传递给相应字段
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("tradeId", jsonId);
						gotoIntent.putExtra("carId", jsonId);
						gotoIntent.setClass(context, OrderSubmitActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;
				case 23: //23用车通知 ! 
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;				
				case 24: //24确认信息窗
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.putExtra("isCheDong", true);
						gotoIntent.setClass(context, ReservationdetailOwnerconfirm_shortRent.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;				
				case 25: //25还车通知
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);

						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;				
				case 26://26用车前对车主提醒
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;				
				case 27://27客服离线消息
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;				
				case 28://28补充填写信息
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("fromWhere", 1);
						gotoIntent.putExtra("isFailure", true);
						gotoIntent.setClass(context, AddAuthenticationActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}	
					break;
				case 29://29消息通知
					gotoIntent.setClass(context, MessageNear.class);
					if(BJApplication.getMYIntance().isLogin== false){
						BJApplication.getPerferenceUtil().putPerBoolean("isRed1",false);//在MessageNear里面，不需要显示红点
					}
					break;				
				case 30://30
					if(BJApplication.getMYIntance().isLogin){
						gotoIntent.putExtra("orderId", jsonId);
						gotoIntent.setClass(context, OrderDetailActivity.class);
					}else{
						gotoIntent.setClass(context, LoginA.class);
					}
					break;				
					
				default:
					if (ActivityManager.containByActivity(MainA.class.getName()) == false) {
						gotoIntent.setClass(context, MainA.class);
					}
					break;
				}
				// NotificationId is static, so ids keep rising across receiver instances for the
				// life of the process and restart from 0 when the process restarts. Incrementing
				// before use makes the first id 1. A fresh id for each notify call keeps each
				// message as its own notification instead of replacing the previous one.
				NotificationId++;
				// The notification id is used as the request code, so each message gets its own
				// PendingIntent with its own extras, and FLAG_UPDATE_CURRENT replaces the extras if
				// a code is reused.
				PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationId, gotoIntent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentIntent;
				// setLatestEventInfo fills the collapsed view with the title and message and sets
				// the same contentIntent again.
				notification.setLatestEventInfo(context, title, message, contentIntent);
				mNotificationManager.notify(NotificationId, notification);
		   }catch (Exception e){}
	}
	
	//获取app的名称
	private String getappName(Context mContext) {
		 
		 //应用的名称 
		return mContext.getResources().getString(R.string.app_name);
	  
	}
}
