/*
 * Shows a checklist of return-car confirmation items fetched for one order and enables the return
 * button only when every item is ticked. Pressing the button either sends a lock command first
 * (when is_install_key is 1) or goes straight to a server prompt. Confirming that prompt posts
 * status "700" to change the order, and a reply status of 1 finishes the activity. All requests
 * use the intent extras read in initView, so initView must run before doBusiness triggers
 * doConnect.
 */
package com.dalribex.activity.renterhour;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.ReturnCarConfirmAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.ReturnCarConfirmBean;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnCarConfirmActivity extends AbstractBaseActivity {

    /**
     * Stays without an adapter until the confirmation-items request succeeds, so rows can be
     * clicked only after that point.
     */
    @IocView(id = R.id.tip_mylistview)
    private ListView tip_mylistview;

    /**
     * Null until doConnect succeeds; its isSelected map records each row's checkbox state by
     * position and drives judgeCbStatus.
     */
    private ReturnCarConfirmAdapter mAdapter;

    @IocView(click = "myClick", id = R.id.button_tip_renturn_car)
    private Button returnCarBtn;

    @IocView(click = "myClick", id = R.id.text_direct_car)
    private TextView text_direct_car;

    private String orderId;
    private String deviceId;
    private String carItemId;
    /**
     * Optional location values; postcar sends floor_level and parking_no only when they are
     * non-null.
     */
    private String parkingNumber;
    private String floorLevel;
    /**
     * Defaults to 0 when the extra is absent; only the value 1 takes the lock-then-return path in
     * myClick.
     */
    private int is_install_key;


    /**
     * Replaced as a whole by the parsed server list, so the adapter always wraps the list from the
     * latest response.
     */
    private List<ReturnCarConfirmBean> list = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_tip_renturn_car;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("确认还车");
        // The extras read below feed every request made by this activity; missing string extras
        // stay null.
        orderId = getIntent().getStringExtra("orderId");

        deviceId = getIntent().getStringExtra("deviceId");
        carItemId = getIntent().getStringExtra("carItemId");
        is_install_key = getIntent().getIntExtra("is_install_key", 0);

        floorLevel = getIntent().getStringExtra("floorLevel");
        parkingNumber = getIntent().getStringExtra("parkingNumber");

        text_direct_car.setVisibility(View.GONE);

    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
        text_direct_car.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_direct_car.setTextColor(Color.parseColor("#999999"));
        // Starts disabled; the item click listener re-evaluates it on every toggle.
        returnCarBtn.setEnabled(false);
        tip_mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stores a ViewHolder as the row's tag; toggling its checkbox and
                // writing the new state into isSelected keeps the map in step with what is shown.
                ReturnCarConfirmAdapter.ViewHolder holder = (ReturnCarConfirmAdapter.ViewHolder) view.getTag();
                //改变CheckBox的状态
                holder.cb.toggle();
                //将CheckBox的选中状况记录下来
                mAdapter.getIsSelected().put(position, holder.cb.isChecked());
                //判断是不是全部选中状态
                if (judgeCbStatus()) {
                    // Recomputed on each click, so unchecking any single item disables the button
                    // again.
                    returnCarBtn.setEnabled(true);
                } else {
                    returnCarBtn.setEnabled(false);

                }
            }
        });

    }

    /*
    * 检查是否所有条目都已勾选
    * */
    private boolean judgeCbStatus() {
        // Walks positions 0 to size-1 and looks each one up in the map, so the keys are expected
        // to be those positions. An empty map returns true. With three rows where row 1 is
        // unchecked, the check at i=1 returns false.
        for (int i = 0; i < mAdapter.isSelected.size(); i++) {
            if (!mAdapter.isSelected.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void doConnect(Context mContext) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        loadDialog.show();
        // Signed GET carrying only orderId; the loading dialog shown just above is dismissed on
        // success and on failure.
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "PublicPart/GetReturnCarConfirm?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 parses the "option" array into beans and builds the adapter. Any
                    // other status shows the server's "info" text. A JSONException is only logged,
                    // which leaves the list without an adapter.
                    if (jsonObject.optInt("status") == 1) {
                        list = JSON.parseArray(jsonObject.optJSONArray("option").toString(), ReturnCarConfirmBean.class);
                        mAdapter = new ReturnCarConfirmAdapter(list, ReturnCarConfirmActivity.this);
                        tip_mylistview.setAdapter(mAdapter);
                    } else {
                        ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
            }
        });
    }


    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.button_tip_renturn_car:
                // With is_install_key 1 the door is locked with operation "B" first, and the
                // prompt follows only if the lock succeeds; otherwise the prompt is requested at
                // once.
                if (is_install_key == 1) {
                    toLockTheDoor("B");
                } else {
                    GetCloseRenturnPrompt();
                }
                break;
        }
    }

    /**
     * Holds whichever dialog was shown last; every button listener dismisses through this field,
     * so a new dialog replaces the reference.
     */
    private Dialog   dialog;
    /**
     * Set in toLockTheDoor from ext_info.code; true selects the contact dialog that uses phone.
     */
    private  boolean  fromYiDu = false;
    private  String phone;

    /**
     * Sends uid, iflogin and orderId and, on status 1, turns the string array tip.content into the
     * dialog's body lines. Failures are ignored, and no loading dialog is shown for this request.
     */
    private void GetCloseRenturnPrompt() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
        AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        List<String> list = null;
                        JSONObject jsonTip = jsonObject.optJSONObject("tip");
                        list =JSON.parseArray(jsonTip.optJSONArray("content").toString(),String.class);
                        // The title and button labels are stored in fields before they are passed
                        // to the common dialog.
                        takeAndReturn_confirm_title = "确认还车";
                        takeAndReturn_confirm_cancle = "再想想";
                        takeAndReturn_confirm_right = "确定";
                        dialog = MyTools.showCommonDialog(ReturnCarConfirmActivity.this,
                                takeAndReturn_confirm_title, list, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Dismisses first, then posts status "700", which shows
                                        // the loading dialog for the order change.
                                        postcar("700");
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }

    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";

    /**
     * Code "700" also logs the "return_car" analytics event. The order change is a signed GET
     * carrying orderId and status, plus floor and parking values when they are present.
     */
    public void postcar(final String code) {
        loadDialog.show();
        if (code.equals("700")) {
            MobclickAgent.onEvent(ReturnCarConfirmActivity.this, "return_car");
        }
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);

        if (floorLevel != null) {
            params.put("floor_level", floorLevel);
        }
        if (parkingNumber != null) {
            params.put("parking_no", parkingNumber);
        }


        AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsobj = new JSONObject(result);
                    // Any positive status counts as success for the toast, but only status 1
                    // combined with code "700" finishes the activity. For example, status 2 shows
                    // "还车成功" yet stays on screen.
                    if (jsobj.getInt("status") > 0) {
                        ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "还车成功");

                        if (jsobj.getInt("status") == 1 && code.equals("700")) {

                            finish();
                        }
                    } else {
                        ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "还车失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "网络连接失败");


            }
        });
    }

    /*
        还车上锁
        * */
    public void toLockTheDoor(final String operation) {
        // Sends a signed POST with the given operation, device, car item, isCheDong "0" and
        // orderStep 1. The returned request is handed to loadDialog through setRequest.
        loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("operation", operation);
        requestParams.put("deviceId", deviceId);
        requestParams.put("carItemId", carItemId);
        requestParams.put("isCheDong", "0");
        requestParams.put("orderStep", 1);

        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                loadDialog.dismiss();
                try {
                    JSONObject controlCarObj = new JSONObject(result);
                    String info = controlCarObj.optString("info");
                    // Status 1 means the lock succeeded and moves on to the return prompt.
                    // Otherwise ext_info decides between a contact dialog and a one-button notice.
                    if (controlCarObj.getInt("status") == 1) {
                        GetCloseRenturnPrompt();
                    } else {
                        String text = "";
                        JSONObject extJson = controlCarObj.optJSONObject("ext_info");
                        // The code arrives as a string and is parsed. For example, "2" selects the
                        // contact dialog with the text and phone values, and "0" selects the
                        // notice. A non-numeric code throws and is only logged in the catch below.
                        if (Integer.valueOf(extJson.optString("code")) > 0) {
                            fromYiDu = true;
                            text = extJson.optString("text");
                            phone = extJson.optString("phone");
                        } else {
                            fromYiDu = false;
                        }
                        if (fromYiDu) {
                            dialog = MyTools.showTipDialog(context, "温馨提示", text, "",
                                    false, true, "稍后再说", "现在联系", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The activity finishes before the dialer is opened
                                            // with the phone value saved from ext_info.
                                            ReturnCarConfirmActivity.this.finish();
                                            SystemUtils.callPhone(context, phone);
                                        }
                                    });
                        } else {

                            dialog = MyTools.showOneBtnDialog(ReturnCarConfirmActivity.this, "温馨提示",
                                    info, "知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Acknowledging the notice still posts status "700",
                                            // so the return goes ahead even though the lock
                                            // command did not report success.
                                            postcar("700");
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                // Network failure on the lock request only dismisses the loading dialog and shows
                // a toast; no return is attempted.
                ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "宝亲!您的网络不给力哦");
            }
        }));
    }

}
