/*
 * Remote control for a rented car: three buttons send an open, lock or whistle command for the
 * order and car passed in the intent. initView reads the ids and shows the pickup coordinates.
 * Each tap goes through controlCar, which posts a signed request and writes the server's info text
 * into the status line. When the reply's status is positive, controlCar sets RESULT_OK, so the
 * starting screen sees a successful command once this one finishes.
 */
package com.dalribex.activity.common.car;

import android.content.Context;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import org.json.JSONObject;

/**
 * 电子钥匙 (hourly order): the renter opens ("A"), locks ("B") or finds ("C", whistle) the car
 * through the server (ControlCar/Index). Any answer from the server is handed back to the order
 * screen that started this one (request code 222), which then shows the order in use.
 */
public class ElectronicKeyHourRentedActivity extends AbstractBaseActivity implements View.OnClickListener {

    protected String orderId;
    protected String carItemId;
    protected String rentId;
    protected int takeCarStatus;
    private TextView statusTv;

    @Override
    public int bindLayout() {
        return R.layout.activity_electronic_key_hour;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("电子钥匙");
        orderId = getIntent().getStringExtra("orderId");
        carItemId = getIntent().getStringExtra("car_item_id");
        rentId = getIntent().getStringExtra("rentId");
        takeCarStatus = getIntent().getIntExtra("take_car_status", 0);
        statusTv = (TextView) view.findViewById(R.id.ekey_status_tv);
        TextView addressTv = (TextView) view.findViewById(R.id.ekey_take_address_tv);
        // Both coordinates come as string extras; by string concatenation, a missing one shows as
        // the text "null".
        addressTv.setText("取车位置: " + getIntent().getStringExtra("mGaoDeTakeAddressLat")
                + ", " + getIntent().getStringExtra("mGaoDeTakeAddressLng"));
        view.findViewById(R.id.ekey_open_btn).setOnClickListener(this);
        view.findViewById(R.id.ekey_lock_btn).setOnClickListener(this);
        view.findViewById(R.id.ekey_whistle_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ekey_open_btn) {
            controlCar("A");
        } else if (id == R.id.ekey_lock_btn) {
            controlCar("B");
        } else if (id == R.id.ekey_whistle_btn) {
            controlCar("C");
        }
    }

    /** 远程控车: A 开门, B 锁门, C 鸣笛 */
    void controlCar(String operation) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("operation", operation);
        params.put("carItemId", carItemId);
        params.put("isCheDong", "0");
        loadDialog.show();
        // The request is handed to loadDialog as the dialog is shown; both callbacks dismiss the
        // dialog.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "ControlCar/Index?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(content);
                            statusTv.setText(object.optString("info"));
                            // Any positive status marks the result OK. A zero or negative status
                            // still shows its info text but leaves the result untouched, so
                            // RESULT_OK from an earlier command is kept.
                            if (object.optInt("status") > 0) {
                                setResult(RESULT_OK);
                            }
                        } catch (Exception e) {
                            // An unparsable reply is only logged; the status line keeps its
                            // previous text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                        // A network failure shows a toast only; the status line and the activity
                        // result stay as they were.
                        ToastUtil.showBottomtoast(ElectronicKeyHourRentedActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {
    }
}
