/*
 * Binds a list of cars to rows. Each row holds a service-authorization switch and three buttons
 * that send open-lock, horn and close-lock commands to the car's device over signed HTTP requests.
 * getView draws each row from the car's per-button states and its boxplus_status. The switch
 * listener turns a user toggle into either an enable request or a disable flow that fetches a tip
 * and then asks for confirmation. Two per-position flag lists, sized by setList, tie these
 * together: one swallows switch events raised by getView's own setChecked calls, and the other
 * marks a disable flow in progress so that restoring the switch sends no enable request. Each
 * row's ViewHolder travels as the tag of its views and of the dialog buttons, so callbacks can
 * find the row.
 */
package com.dalribex.my;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.BoxPlusLists;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HaveBoxEKAdapter extends BaseAdapter implements View.OnClickListener {
	private List<BoxPlusLists.BoxPlusCar> list;
	private Context context;
	/**
	 * Scratch holder for the row being bound in getView; it is overwritten on every call, so click
	 * and switch handlers read the holder from the view's tag instead.
	 */
	private ViewHolder holder;
	private Dialog openLockDialog;
	private ActivityDialog loadDialog,dialog;
	/**
	 * cuurentholder is the row whose switch changed last; cancelClick and closeAuthClick act on
	 * it, so checkChanger must set it before those dialogs appear.
	 */
	private ViewHolder cuurentholder,tempHolder;
	/**
	 * Per-position flag that is true while a disable flow (tip request, confirm dialog, disable
	 * request) is pending for that row; while it is true, switching the row on sends no enable
	 * request. The response and failure paths of the tip and authorization requests clear it.
	 */
	private List<Boolean> listThought;
	/**
	 * Per-position flag that getView sets just before a setChecked call that changes the switch,
	 * so checkChanger ignores the one event this raises instead of sending a request.
	 */
	private List<Boolean> isFirstList;
	/**
	 * Text of the last tip fetched from the server; it is kept across calls, so an unknown
	 * verify_status shows the previous tip, or an empty string the first time.
	 */
	private String authTipInfo = "";
	private Dialog sureCloseAuthDialog;
	
	public HaveBoxEKAdapter(Context context) {
		this.context = context;
		this.loadDialog = Loading.transparentLoadingDialog(context);
		listThought = new ArrayList<Boolean>();
		isFirstList = new ArrayList<Boolean>();
		isFirstList.clear();
		listThought.clear();
	}
	
	/**
	 * 设置数据
	 * @param list
	 */
	public void setList(List<BoxPlusLists.BoxPlusCar> list) {
		// Resets both flag lists to one false entry per car before swapping the data; getView and
		// checkChanger index them by position, so they must stay the same size as list.
		isFirstList.clear();
		listThought.clear();
		for (int i = 0; i < list.size(); i++) {
			listThought.add(false);
			isFirstList.add(false);
		}
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so getView is never asked for a row before setList
		// has run.
		return (null != list && list.size() > 0) ? list.size() : 0;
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
	public View getView(final int position, View converView, ViewGroup parent) {
		if (null == converView) {
			converView = View.inflate(context, R.layout.havebox_ekey_item, null);
			holder = new ViewHolder();
			holder.tv_car_info = (TextView) converView.findViewById(R.id.tv_car_info);
			holder.switchButton = (UISwitchButton) converView.findViewById(R.id.switchButton);
			holder.bt_openlock = (Button) converView.findViewById(R.id.bt_openlock);
			holder.bt_trumpet = (Button) converView.findViewById(R.id.bt_trumpet);
			holder.bt_closelock = (Button) converView.findViewById(R.id.bt_closelock);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// The holder is re-pointed at this position and device on every bind, because a recycled
		// view carries the holder of another row.
		BoxPlusLists.BoxPlusCar plusCar = list.get(position);
		holder.postion = position;
		holder.device_id = plusCar.device_id;
		holder.tv_car_info.setText(plusCar.title);
		// Each control gets the holder as its tag, so the shared onClick and checkChanger can tell
		// which row was touched.
		holder.bt_openlock.setTag(holder);
		holder.bt_trumpet.setTag(holder);
		holder.bt_closelock.setTag(holder);
		holder.bt_openlock.setOnClickListener(this);
		holder.bt_trumpet.setOnClickListener(this);
		holder.bt_closelock.setOnClickListener(this);
		holder.switchButton.setTag(holder);
		// The listener is attached before the setChecked calls below, so those calls reach
		// checkChanger and rely on isFirstList to be ignored.
		holder.switchButton.setOnCheckedChangeListener(checkChanger);
		List<BoxPlusLists.ButtonS> btList = plusCar.buttons;
		// Buttons are matched by index: 0 is open lock, 1 the horn, 2 close lock, and each is
		// enabled only when its state parses to 1. Entries past index 2 are ignored.
		for (int i = 0; i < btList.size(); i++) {
			BoxPlusLists.ButtonS bt = btList.get(i);
			switch(i){
			case 0:
				int openState = SystemUtils.parseInt(bt.state);
				if (openState == 1) {
					holder.bt_openlock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
					holder.bt_openlock.setEnabled(true);
				} else {
					holder.bt_openlock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
					holder.bt_openlock.setEnabled(false);
				}
				break;
			case 1:
				int trumpetState = SystemUtils.parseInt(bt.state);
				if (trumpetState == 1) {
					holder.bt_trumpet.setBackgroundResource(R.drawable.electronickey_closelock_selector);
					holder.bt_trumpet.setEnabled(true);
				} else {
					holder.bt_trumpet.setBackgroundResource(R.drawable.electronickey_closelock_selector);
					holder.bt_trumpet.setEnabled(false);
				}
				break;
			case 2:
				int closeState = SystemUtils.parseInt(bt.state);
				if (closeState == 1) {
					holder.bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
					holder.bt_closelock.setEnabled(true);
				} else {
					holder.bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
					holder.bt_closelock.setEnabled(false);
				}
				break;
			}
		}
		
		// Status 1 and 0 override every button set by the loop; any other status leaves the loop's
		// settings. If the switch is already on, setChecked(true) changes nothing and raises no
		// event (assuming UISwitchButton notifies only on change, as CompoundButton does), so the
		// flag is cleared. Otherwise the flag is set so the event from setChecked(true) is
		// swallowed. Example: a recycled row showing off for a car with status 1 sets the flag,
		// setChecked(true) fires checkChanger, and checkChanger clears the flag and sends nothing.
		if (SystemUtils.parseInt(plusCar.boxplus_status) == 1) {
			// 服务授权开关是打开的
			isFirstList.set(position, true);
			if (holder.switchButton.isChecked()) {
				isFirstList.set(position, false);
			} else {
				isFirstList.set(position, true);
				holder.switchButton.setChecked(true);
			}
			holder.bt_openlock.setBackgroundResource(R.drawable.electronickey_openlock_selector);
			holder.bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
			holder.bt_trumpet.setBackgroundResource(R.drawable.electronickey_trumpet_selector);
			holder.bt_openlock.setEnabled(true);
			holder.bt_trumpet.setEnabled(true);
			holder.bt_closelock.setEnabled(true);
		} else if (SystemUtils.parseInt(plusCar.boxplus_status) == 0) {
			// 服务授权开关是关闭的
			isFirstList.set(position, false);
			// Mirror case: setChecked(false) raises an event only when the switch is currently on,
			// so only then is the flag set.
			if (holder.switchButton.isChecked()) {
				isFirstList.set(position, true);
				holder.switchButton.setChecked(false);
			} else {
				holder.switchButton.setChecked(false);
			}
			holder.bt_openlock.setBackgroundResource(R.drawable.electronickey_openlock_disable);
			holder.bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_disable);
			holder.bt_trumpet.setBackgroundResource(R.drawable.electronickey_trumpet_disable);
			holder.bt_openlock.setEnabled(false);
			holder.bt_trumpet.setEnabled(false);
			holder.bt_closelock.setEnabled(false);
		}
		return converView;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Opening asks for confirmation first and passes the row's holder to the dialog, and
		// sureClick reads it back from the confirm view's tag. Closing and the horn send their
		// command at once.
		Button bt = (Button) v;
		switch (bt.getId()) {
		case R.id.bt_openlock:
			openLockDialog = MyTools.showDialogue(context, "你确定要执行开锁操作?", "确认", "取消",
					sureClick, bt.getTag(), null, null, 0, true, true, false);
			break;
		case R.id.bt_closelock:
			this.controlCarIndex("B", ((ViewHolder) bt.getTag()).device_id);
			break;
		case R.id.bt_trumpet:
			this.controlCarIndex("C", ((ViewHolder) bt.getTag()).device_id);
			break;
		}
	}
	
	/**
	 * 获取取消授权的提示语
	 * @param deviceId 设备id
	 */
	public void getBoxPlusAuthTip(String deviceId,final UISwitchButton bt) {
		// Status 2 asks the server for the wording to show before disabling. The dialog and its
		// request are tied to loadDialog, which setBoxPlusAuth also uses.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("status", "2");
		params.put("deviceId", deviceId);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context,Constants.INTER + "Boxplus/GetBoxPlusAuthTip?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					String verifyStatus = obj.getString("verify_status");
					// verify_status 1 and 2 both take the server's info as the dialog text. Any
					// other value only toasts info, and the confirm dialog still opens with the
					// previous tip.
					if ("1".equals(verifyStatus)) {
						authTipInfo = obj.getString("info");
					} else if ("2".equals(verifyStatus)) {
						authTipInfo = obj.getString("info");
					} else {
						ToastUtil.showBottomtoast(context, obj.getString("info"));
					}
					// The switch's holder goes to the dialog as its tag, so closeAuthClick can
					// pass the clicked dialog view to setBoxPlusAuth as the row's view.
					sureCloseAuthDialog = MyTools.showDialogue(context, authTipInfo, "确认关闭", "再想想", closeAuthClick,
							bt.getTag(), cancelClick, null, 0, true, true, false);
				} catch (Exception e) {
					// A response that cannot be parsed ends the disable flow for this row without
					// a dialog, and the switch stays off.
					listThought.set(((ViewHolder) bt.getTag()).postion, false);
				}
			};
			
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// On network failure the flag is cleared, but the switch is left off.
				listThought.set(((ViewHolder) bt.getTag()).postion, false);
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			};
		}));
	}
	
	View.OnClickListener sureClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			ViewHolder holder = (ViewHolder) v.getTag();
			// The confirm view carries the row's holder, so the command goes to that row's device;
			// controlCarIndex also dismisses the open-lock dialog.
			controlCarIndex("A", holder.device_id);
		}
	};
	
	View.OnClickListener cancelClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// 放弃关闭授权，恢复开关状态
			cuurentholder.switchButton.setChecked(true);
			sureCloseAuthDialog.dismiss();
		}
	};
	
	View.OnClickListener closeAuthClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// -1 requests a disable. Passing the dialog view with a null switch selects the
			// disable branches in setBoxPlusAuth's callbacks, which read the row from the view's
			// tag.
			setBoxPlusAuth("-1", cuurentholder.device_id, v, null);
			sureCloseAuthDialog.dismiss();
		}
	};
	
	/**
	 * 
	 * @param controlIndex (A:开锁 B:关锁 C:鸣笛)
	 * @param carId
	 */
	public void controlCarIndex(String controlIndex, String carId) {
		// An unknown code leaves the label empty, but the code is still sent as the operation.
		String flag = "";
		if ("A".equals(controlIndex)) {
			flag = "开锁";
		} else if ("B".equals(controlIndex)) {
			flag = "关锁";
		} else if ("C".equals(controlIndex)) {
			flag = "鸣笛";
		}
		
		// A new loading dialog is built for each command and replaces the field, so the callbacks
		// below dismiss the latest one.
		dialog = Loading.transparentLoadingDialog(context, "正在发送"+flag+"指令预计需要10秒");
		dialog.show();
		if (null != openLockDialog) {
			openLockDialog.dismiss();
		}
		RequestParams params = new RequestParams();
		params.put("operation", controlIndex);
		params.put("deviceId", carId);
		params.put("isCheDong", "1");
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(context,
				Constants.INTER + "ControlCar/Index?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
			public void onSuccess(String content) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(content);
					String msg = json.getString("status");
					// Status "1" means the command was accepted; otherwise the server's info is
					// shown. A body that fails to parse is dropped with no message once the
					// loading dialog is gone.
					if ("1".equals(msg)) {
						MyTools.showOneButtonDialogue(context, "操作成功！", "知道了", null);
					} else {
						ToastUtil.showBottomtoast(context, json.getString("info"));
					}
				} catch (Exception e) {
				}
			};
			
			public void onFailure(Throwable error, String content) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (null != openLockDialog) {
					openLockDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			};
		}));
	}
	
	/** 轿联服务授权控制 */
	public void setBoxPlusAuth(final String status, String deviceId,final View view,final UISwitchButton bt) {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("status", status);
		params.put("deviceId", deviceId);
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor().post(context, Constants.INTER + "Boxplus/SetBoxPlusAuth?", ParamsUtil
						.getSignParams("post", params), new BaseCallback() {
					public void onSuccess(String content) {
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							// On server success the model's boxplus_status is updated, so a later
							// getView redraws the row the same way. The row's buttons are changed
							// directly, without notifyDataSetChanged.
							if (obj.getInt("status") == 1) {
								if (SystemUtils.parseInt(status) == 1 && view == null && bt != null) {
									int posit = ((ViewHolder) bt.getTag()).postion;
									list.get(posit).boxplus_status = "1";
									list.set(posit, list.get(posit));
									listThought.set(posit, false);
									((ViewHolder) bt.getTag()).bt_openlock.setBackgroundResource(R.drawable.electronickey_openlock_selector);
									((ViewHolder) bt.getTag()).bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
									((ViewHolder) bt.getTag()).bt_trumpet.setBackgroundResource(R.drawable.electronickey_trumpet_selector);
									((ViewHolder) bt.getTag()).bt_openlock.setEnabled(true);
									((ViewHolder) bt.getTag()).bt_trumpet.setEnabled(true);
									((ViewHolder) bt.getTag()).bt_closelock.setEnabled(true);
								}else if (SystemUtils.parseInt(status) == -1 && bt == null && view != null) {
									int posit = ((ViewHolder) view.getTag()).postion;
									list.get(posit).boxplus_status = "0";
									list.set(posit, list.get(posit));
									listThought.set(posit, false);
									((ViewHolder) view.getTag()).bt_openlock.setBackgroundResource(R.drawable.electronickey_openlock_disable);
									((ViewHolder) view.getTag()).bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_disable);
									((ViewHolder) view.getTag()).bt_trumpet.setBackgroundResource(R.drawable.electronickey_trumpet_disable);
									((ViewHolder) view.getTag()).bt_openlock.setEnabled(false);
									((ViewHolder) view.getTag()).bt_trumpet.setEnabled(false);
									((ViewHolder) view.getTag()).bt_closelock.setEnabled(false);
								}
							} else if (SystemUtils.parseInt(status) == -1 && bt == null && view != null) {
								ViewHolder rejectedHolder = (ViewHolder) view.getTag();
								rejectedHolder.switchButton.setChecked(true);
								listThought.set(rejectedHolder.postion, false);
							}
							// The server's info is toasted whatever the status.
							ToastUtil.showBottomtoast(context, obj.getString("info"));
						} catch (Exception e) {
							// A parse error clears the row's flag through whichever of bt or view
							// was given and shows the network message.
							if (view == null && bt != null) {
								listThought.set(((ViewHolder) bt.getTag()).postion, false);
							}else if (bt == null && view != null) {
								listThought.set(((ViewHolder) view.getTag()).postion, false);
							}
							ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
						}
					};
					
					public void onFailure(Throwable error, String content) {
						if (view == null && bt != null) {
							listThought.set(((ViewHolder) bt.getTag()).postion, false);
						}else if (bt == null && view != null) {
							listThought.set(((ViewHolder) view.getTag()).postion, false);
						}
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					};
				}));
	}
	
	/**
	 * 点击授权服务开关
	 */
	CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			UISwitchButton sw = (UISwitchButton) buttonView;
			// The toggled switch's holder becomes cuurentholder, which the later disable dialog
			// listeners use.
			cuurentholder = (ViewHolder) sw.getTag();
			LogUtil.e("BBBBB", isFirstList.get(cuurentholder.postion)+"");
			// Consumes an event raised by getView's setChecked: the flag is cleared and nothing is
			// sent, so only the user's next change acts.
			if (isFirstList.get(cuurentholder.postion)) {
				isFirstList.set(cuurentholder.postion, false);
			}else {
				if (isChecked) {
					// 打开授权解锁服务
					if (!listThought.get(cuurentholder.postion)) {
						// Skipped while a disable flow is marked, which is the case when
						// cancelClick or a refused disable turns the switch back on.
						setBoxPlusAuth("1", cuurentholder.device_id, null, sw);
					}
				} else {
					// 关闭授权解锁服务
					LogUtil.e("AAAAA", isChecked+"");
					// The tip request is asynchronous, so the flag set on the next line is in
					// place before its callbacks can clear it.
					getBoxPlusAuthTip(cuurentholder.device_id, sw);
					listThought.set(cuurentholder.postion, true);
				}
			}
		}
	};
	
	class ViewHolder {
		/** 车辆描述 */
		TextView tv_car_info;
		/** 服务授权开关 */
		UISwitchButton switchButton;
		/** 开锁 */
		Button bt_openlock;
		/** 鸣笛 */
		Button bt_trumpet;
		/** 关锁 */
		Button bt_closelock;
		/** 设备id */
		String device_id;
		/**
		 * Position this holder was last bound to in getView; the per-position flag lists and the
		 * model list are indexed with it.
		 */
		int postion;

		private HaveBoxEKAdapter getOuterType() {
			return HaveBoxEKAdapter.this;
		}
	}
}
