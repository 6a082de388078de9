/*
 * Binds each car of a list to a row with an authorization switch and three control buttons, and
 * sends the matching server requests. The open-lock button first asks for confirmation, while the
 * horn and close-lock buttons send their command at once through controlCarIndex. Turning a switch
 * on calls setBoxPlusAuth with "1". Turning it off fetches warning text with getBoxPlusAuthTip and
 * shows a confirm dialog, and only its confirm button calls setBoxPlusAuth with "-1". Two
 * per-position flag lists, rebuilt by setList, keep switch changes made by getView from sending
 * requests and block an authorize call while a disable flow is pending.
 */
package com.dalribex.adapter;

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
import com.dalribex.model.BoxPlusLists;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 我的超级钥匙车辆列表适配器
 */
public class HaveBoxEKAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Row data; it stays null until setList is called, and getCount reports 0 until then.
     */
    private List<BoxPlusLists.BoxPlusCar> list = null;
    private Context context = null;
    /**
     * Overwritten on every getView call, so the click and switch handlers never read it; they take
     * their row holder from the view's tag instead.
     */
    private ViewHolder holder;
    /**
     * One loading dialog shared by getBoxPlusAuthTip and setBoxPlusAuth; controlCarIndex builds a
     * fresh dialog for each command instead.
     */
    private ActivityDialog loadDialog;
    private ActivityDialog dialog;
    /**
     * Holder of the switch that changed most recently; closeAuthClick and cancelClick act on this
     * row, so they act on whichever switch changed last before their dialog button was pressed.
     */
    private ViewHolder cuurentholder;
    private Dialog openLockDialog;// 开锁对话框
    private Dialog sureCloseAuthDialog;// 确认关闭法律法规
    /**
     * Per-position pending flag: set true when a switch is turned off and cleared by a failure or
     * by the setBoxPlusAuth reply; while it is true, turning that switch on sends no authorize
     * request.
     */
    private List<Boolean> listThought;
    /**
     * Per-position flag that getView sets just before changing a switch in code; checkChanger
     * consumes it by clearing it and returning without any request.
     */
    private List<Boolean> isFirstList;
    /**
     * Text for the disable-confirm dialog; it is replaced only by replies with verify_status 1 or
     * 2, so any other reply shows whatever it held before.
     */
    private String authTipInfo = "";

    public HaveBoxEKAdapter(Context context) {
        this.context = context;
        loadDialog = Loading.transparentLoadingDialog(context);
        listThought = new ArrayList<>();
        isFirstList = new ArrayList<>();
        isFirstList.clear();
        listThought.clear();

    }

    /**
     * Rebuilds both flag lists with one false entry per car, so every index used by getView and
     * the listeners exists. The list must be non-null because its size is read before it is
     * stored, and flags from a previous list are not carried over.
     */
    public void setList(List<BoxPlusLists.BoxPlusCar> list) {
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
        return list == null || list.size() <= 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so car data and stable ids are not available
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; otherwise the holder stored as
        // that view's tag is reused.
        if (converView == null) {
            converView = View.inflate(context, R.layout.havebox_ekey_item, null);
            holder = new ViewHolder();
            holder.tv_car_info = (TextView) converView.findViewById(R.id.tv_car_info);
            holder.switchButton = (SwitchButton) converView.findViewById(R.id.switchButton);
            holder.bt_openlock = (Button) converView.findViewById(R.id.bt_openlock);
            holder.bt_trumpet = (Button) converView.findViewById(R.id.bt_trumpet);
            holder.bt_closelock = (Button) converView.findViewById(R.id.bt_closelock);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        BoxPlusLists.BoxPlusCar boxPlusCar = list.get(position);
        // Position and device id are rewritten on every bind because a recycled row may have shown
        // another car; the handlers read them through the tags set below.
        holder.postion = position;
        holder.device_id = boxPlusCar.device_id;
        holder.tv_car_info.setText(boxPlusCar.title);
        holder.bt_openlock.setTag(holder);
        holder.bt_trumpet.setTag(holder);
        holder.bt_closelock.setTag(holder);
        holder.bt_openlock.setOnClickListener(this);
        holder.bt_trumpet.setOnClickListener(this);
        holder.bt_closelock.setOnClickListener(this);
        holder.switchButton.setTag(holder);
        // The listener is attached before the switch is changed below, so any change notice from
        // those setChecked calls goes to checkChanger, which relies on isFirstList to ignore it.
        holder.switchButton.setOnCheckedChangeListener(checkChanger);
        // The first three entries of buttons drive open-lock, horn and close-lock by index; each
        // is enabled only when its state parses to 1, and entries past index 2 are ignored. A
        // boxplus_status of 1 or 0 below overrides these settings.
        List<BoxPlusLists.ButtonS> buttonList = boxPlusCar.buttons;
        for (int i = 0; i < buttonList.size(); i++) {
            BoxPlusLists.ButtonS button = buttonList.get(i);
            switch (i) {
                case 0:
                    holder.bt_openlock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
                    holder.bt_openlock.setEnabled(SystemUtils.parseInt(button.state) == 1 ? true : false);
                    break;
                case 1:
                    holder.bt_trumpet.setBackgroundResource(R.drawable.electronickey_closelock_selector);
                    holder.bt_trumpet.setEnabled(SystemUtils.parseInt(button.state) == 1 ? true : false);
                    break;
                case 2:
                    holder.bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
                    holder.bt_closelock.setEnabled(SystemUtils.parseInt(button.state) == 1 ? true : false);
                    break;
            }
        }
        // Worked case: status 1 with the recycled switch unchecked sets the flag true and checks
        // the switch, so the resulting change is swallowed; if the switch is already checked
        // nothing changes and the flag ends false.
        if (SystemUtils.parseInt(boxPlusCar.boxplus_status) == 1) {//1.已授权可以使用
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
        } else if (SystemUtils.parseInt(boxPlusCar.boxplus_status) == 0) {//0.未授权不可以使用
            isFirstList.set(position, false);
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

    /**
     * Views of one row plus the device id and position of the car bound to it; it is also the tag
     * of each button and the switch, which is how every handler finds its row.
     */
    class ViewHolder {
        TextView tv_car_info;
        SwitchButton switchButton;
        Button bt_openlock;
        Button bt_trumpet;
        Button bt_closelock;
        String device_id;
        int postion;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Button btn = (Button) v;
        // Open-lock only opens a confirm dialog and passes the row holder on; horn sends "C" and
        // close-lock sends "B" straight away.
        switch (btn.getId()) {
            case R.id.bt_openlock:
                // sureClick reads the device id from the tag of the view it receives, so the row
                // holder passed here must end up as that view's tag.
                openLockDialog = MyTools.showDialogue(context,
                        "你确定要执行开锁操作?", "确认", "取消",
                        sureClick, btn.getTag(), null, null, 0, true, true, false);
                break;
            case R.id.bt_trumpet:
                controlCarIndex("C", ((ViewHolder) btn.getTag()).device_id);
                break;
            case R.id.bt_closelock:
                controlCarIndex("B", ((ViewHolder) btn.getTag()).device_id);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Confirm handler for open-lock: sends operation "A" for the row holder found in the clicked
     * view's tag.
     */
    View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            controlCarIndex("A", ((ViewHolder) v.getTag()).device_id);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Ignores a change flagged in isFirstList and clears the flag. Otherwise checking sends the
     * authorize request unless the row is pending, and unchecking starts the disable flow by
     * fetching its warning text and marking the row pending.
     */
    private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton bt, boolean isChecked) {
            SwitchButton btn = (SwitchButton) bt;
            cuurentholder = (ViewHolder) btn.getTag();
            LogUtil.e("BBBBB", isFirstList.get(cuurentholder.postion) + "");
            if (isFirstList.get(cuurentholder.postion)) {//第一次进界面
                isFirstList.set(cuurentholder.postion, false);
            } else {
                if (isChecked) {//授权；listThought为true时表示请求未完成，不可做任何操作
                    if (!listThought.get(cuurentholder.postion))//如果是false，表示现在可以开始授权
                        setBoxPlusAuth("1", cuurentholder.device_id, null, btn);
                } else//取消授权
                {
                    LogUtil.e("AAAAA", isChecked + "");
                    getBoxPlusAuthTip(cuurentholder.device_id, btn);
                    // The flag stays true until a failure or a setBoxPlusAuth reply clears it,
                    // which is why the re-check done by cancelClick sends no authorize request.
                    listThought.set(cuurentholder.postion, true);
                }
            }
        }
    };

    /**
     * Asks for the disable warning with status "2"; once the reply yields a verify_status, the
     * confirm dialog opens, with its confirm button going to closeAuthClick and its cancel button
     * to cancelClick.
     */
    public void getBoxPlusAuthTip(String deviceId, final SwitchButton bt) {
        loadDialog.show();
        String url = Constants.INTER + "Boxplus/GetBoxPlusAuthTip?";
        RequestParams getBoxPlusAuthTipTP = new RequestParams();
        getBoxPlusAuthTipTP.put("status", "2");
        getBoxPlusAuthTipTP.put("deviceId", deviceId);

        AppContext.getInstance().getRequestManager().get(context, url,
                ParamsUtil.getSignParams("get", getBoxPlusAuthTipTP), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            String verify_status = jsonObject.getString("verify_status");
                            // Replies 1 and 2 both supply the dialog text; any other value shows
                            // info as a toast, and the dialog still opens with the earlier text.
                            if ("1".equals(verify_status)) {
                                authTipInfo = jsonObject.getString("info");
                            } else if ("2".equals(verify_status)) {
                                authTipInfo = jsonObject.getString("info");
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                            }

                            sureCloseAuthDialog = MyTools.showDialogue(context,
                                    authTipInfo, "确认关闭", "再想想",
                                    closeAuthClick, bt.getTag(), cancelClick, null, 0, true, true, false);

                        } catch (Exception e) {
                            // A reply that cannot be read clears the pending flag and opens no
                            // dialog, leaving the switch unchecked with no request sent to change
                            // authorization.
                            listThought.set(((ViewHolder) bt.getTag()).postion, false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        // Clearing the flag here lets a later switch-on send its authorize request
                        // again.
                        listThought.set(((ViewHolder) bt.getTag()).postion, false);
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * @Description 取消法律法规声明
     */
    View.OnClickListener closeAuthClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the clicked view and no switch, which is how setBoxPlusAuth picks its revoke
            // branch; the device id comes from cuurentholder.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            //auth：1允许宝驾用户使用，未授权则宝驾用户无法操作设备，
            // -1不允许宝驾用户使用，未授权则宝驾用户无法使用蓝牙设备；
            setBoxPlusAuth("-1", cuurentholder.device_id, v, null);
            sureCloseAuthDialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    /**
     * @Description 再想想
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Re-checks the switch to undo the user's change; with the pending flag still set,
            // checkChanger sends no authorize request for it.
            cuurentholder.switchButton.setChecked(true);
            sureCloseAuthDialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * @Description 发送车辆控制指令
     */
    public void controlCarIndex(String operation, final String deviceId) {
        // Maps the code to a label for the loading message: "A" open lock, "B" close lock, "C"
        // horn; any other code gets no label but is still sent.
        String operationInfo = "";
        if ("A".equals(operation)) operationInfo = "开锁";
        else if ("B".equals(operation)) operationInfo = "关锁";
        else if ("C".equals(operation)) operationInfo = "鸣笛";

        // A new loading dialog is built for every command, with the label in its message.
        dialog = Loading.transparentLoadingDialog(context, "正在发送" + operationInfo + "指令预计需要10秒");
        dialog.show();
        // Closes the open-lock confirm dialog if one was ever shown, since its confirm button
        // leads here.
        if (openLockDialog != null) openLockDialog.dismiss();//关闭开锁对话框

        String url = Constants.INTER + "ControlCar/Index?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("operation", operation);
        requestParams.put("deviceId", deviceId);
        requestParams.put("isCheDong", "1");

        AppContext.getInstance().getRequestManager().get(context, url,
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if (dialog.isShowing()) dialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // Only status "1" counts as success and gets a one-button dialog; any
                            // other reply shows the server's info as a toast.
                            if ("1".equals(jsonObject.getString("status"))) {
                                MyTools.showOneButtonDialogue(context, "操作成功！", "知道了", null);
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (dialog.isShowing()) dialog.dismiss();
                        if (openLockDialog != null) openLockDialog.dismiss();//关闭开锁对话框
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * @Description 设置蓝牙盒子授权状态
     */
    public void setBoxPlusAuth(final String status, String deviceId, final View v, final SwitchButton btn) {
        // The callbacks tell the two flows apart by which of v and btn is non-null: status "1"
        // with btn comes from checkChanger and authorizes, while status "-1" with v comes from
        // closeAuthClick and revokes. Each branch takes the row holder from that view's tag.
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("status", status);//1同意，-1拒用
        requestParams.put("deviceId", deviceId);

        String url = Constants.INTER + "Boxplus/SetBoxPlusAuth?";

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url,
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.getInt("status") == 1) {
                                // On success the car's boxplus_status becomes 1, so a later
                                // getView keeps the switch on, and the row's buttons are enabled
                                // now without waiting for a rebind.
                                if (SystemUtils.parseInt(status) == 1 && v == null && btn != null) {//获取授权
                                    int posit = ((ViewHolder) btn.getTag()).postion;
                                    list.get(posit).boxplus_status = 1 + "";
                                    list.set(posit, list.get(posit));
                                    listThought.set(posit, false);
                                    ((ViewHolder) btn.getTag()).bt_openlock.setBackgroundResource(R.drawable.electronickey_openlock_selector);
                                    ((ViewHolder) btn.getTag()).bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_selector);
                                    ((ViewHolder) btn.getTag()).bt_trumpet.setBackgroundResource(R.drawable.electronickey_trumpet_selector);
                                    ((ViewHolder) btn.getTag()).bt_openlock.setEnabled(true);
                                    ((ViewHolder) btn.getTag()).bt_trumpet.setEnabled(true);
                                    ((ViewHolder) btn.getTag()).bt_closelock.setEnabled(true);
                                } else if (SystemUtils.parseInt(status) == -1 && btn == null && v != null) {
                                    // Revoke success: boxplus_status becomes 0, and the three
                                    // buttons are disabled with their disabled backgrounds.
                                    int posit = ((ViewHolder) v.getTag()).postion;
                                    list.get(posit).boxplus_status = 0 + "";
                                    list.set(posit, list.get(posit));
                                    listThought.set(posit, false);
                                    ((ViewHolder) v.getTag()).bt_openlock.setBackgroundResource(R.drawable.electronickey_openlock_disable);
                                    ((ViewHolder) v.getTag()).bt_closelock.setBackgroundResource(R.drawable.electronickey_closelock_disable);
                                    ((ViewHolder) v.getTag()).bt_trumpet.setBackgroundResource(R.drawable.electronickey_trumpet_disable);
                                    ((ViewHolder) v.getTag()).bt_openlock.setEnabled(false);
                                    ((ViewHolder) v.getTag()).bt_trumpet.setEnabled(false);
                                    ((ViewHolder) v.getTag()).bt_closelock.setEnabled(false);
                                }
                            } else if (SystemUtils.parseInt(status) == -1 && btn == null && v != null) {
                                // A refused revoke re-checks the switch before clearing the
                                // pending flag, so any change notice from the re-check still sees
                                // the row pending and sends no authorize request. A refused
                                // authorize only shows the toast and leaves the switch checked.
                                ViewHolder rejectedHolder = (ViewHolder) v.getTag();
                                rejectedHolder.switchButton.setChecked(true);
                                listThought.set(rejectedHolder.postion, false);
                            }
                            ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                        } catch (Exception e) {
                            // Clears the pending flag of whichever row sent the request, using the
                            // same v/btn rule as the success branch.
                            if (v == null && btn != null) {
                                listThought.set(((ViewHolder) btn.getTag()).postion, false);
                            } else if (btn == null && v != null) {
                                listThought.set(((ViewHolder) v.getTag()).postion, false);
                            }
                            ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Same rule on network failure, so the row can start a new authorize or
                        // disable flow.
                        if (v == null && btn != null) {
                            listThought.set(((ViewHolder) btn.getTag()).postion, false);
                        } else if (btn == null && v != null) {
                            listThought.set(((ViewHolder) v.getTag()).postion, false);
                        }
                        if (loadDialog.isShowing()) loadDialog.dismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
