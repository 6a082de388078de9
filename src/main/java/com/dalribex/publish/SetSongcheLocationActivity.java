/*
 * Lets the user switch door-to-door delivery on or off with one price and pick per-location prices
 * from a list. onCreate wires the checkbox and row listeners, then httpGetAirport loads the
 * current settings for the rent id in BJApplication.publishCarParams, fills airInfos and the list
 * adapter, and only then attaches the price watcher. The title-bar save button (click) builds
 * request params from the checkbox, the price field and each AirInfo's checked flag, and
 * httpPosttAirport posts them to the same PublishCar/Location endpoint. The checkbox state decides
 * whether the price field can take focus and whether it is drawn in the active or greyed colour.
 */
package com.dalribex.publish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.volley.RequestParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.AirInfo;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择送车地点Activtiy
 *
 */
public class SetSongcheLocationActivity extends BaseActivity {
    /**
     * Checked means delivery is enabled; its change listener recolours the row and locks or
     * unlocks the price field.
     */
    @IocView(id = R.id.airPort_location)
    private CheckBox airPort_location;
    /**
     * Replaced as a whole by each fetch and handed to the adapter; the save handler reads the
     * per-item checked flag and price from it.
     */
    private List<AirInfo> airInfos = new ArrayList<AirInfo>();
    @IocView(id = R.id.price_air)
    private EditText price_air;
    @IocView(id = R.id.lv_airportinfo)
    ListView lv_airportinfo;
    @IocView(id = R.id.carlocation_airinfo)
    TextView carlocation_airinfo;
    @IocView(id = R.id.carlocation_zhidinginfo)
    TextView carlocation_zhidinginfo;

    @IocView(id = R.id.airPort)
    private TextView airPort;
    @IocView(id = R.id.air_name)
    private TextView air_name;
    /**
     * Created on the first successful fetch only; later fetches pass the new list through setList.
     */
    private AirportAdapter airportAdapter;
    @IocView(id = R.id.yuan_item)
    private TextView yuan_item;
    @IocView(id = R.id.airport_location_item_relay)
    private RelativeLayout airport_location_item_relay;
    /**
     * Last price text that passed the watcher's check, restored when new input fails it; it starts
     * empty, so a bad first edit empties the field.
     */
    private String rightNum = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_songche_location_view);
        initTitle();
        my_title.setText("送车上门");
        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("保存");
        my_title_right.setOnClickListener(click);
        // The whole row acts as the toggle, so a tap anywhere on it flips the checkbox.
        airport_location_item_relay.setBackgroundResource(R.drawable.c_selector_lay_white);


        airport_location_item_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(airPort_location.isChecked()){
                    // Both calls are needed to stop the field taking focus; re-enabling only calls
                    // setFocusableInTouchMode(true), which on Android also makes the view
                    // focusable.
                    price_air.setFocusableInTouchMode(false);
                    price_air.setFocusable(false);
                    // Changing the checked state here also fires the listener below, which does
                    // the recolouring, so the row handler only deals with focus.
                    airPort_location.setChecked(false);

                }else{
                    price_air.setFocusableInTouchMode(true);
                    airPort_location.setChecked(true);
                }
            }
        });
        airPort_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // c_666 is the active text colour and c_aaa the greyed one; all five views are
                // recoloured together so the row reads as one unit.
                if(isChecked){
                    price_air.setFocusableInTouchMode(true);
                    airPort.setTextColor(getResources().getColorStateList(R.color.c_666));
                    price_air.setTextColor(getResources().getColorStateList(R.color.c_666));
                    airPort_location.setTextColor(getResources().getColorStateList(R.color.c_666));
                    air_name.setTextColor(getResources().getColorStateList(R.color.c_666));
                    yuan_item.setTextColor(getResources().getColorStateList(R.color.c_666));
                }else{
                    price_air.setFocusableInTouchMode(false);
                    price_air.setFocusable(false);
                    airPort.setTextColor(getResources().getColorStateList(R.color.c_aaa));
                    price_air.setTextColor(getResources().getColorStateList(R.color.c_aaa));
                    airPort_location.setTextColor(getResources().getColorStateList(R.color.c_aaa));
                    air_name.setTextColor(getResources().getColorStateList(R.color.c_aaa));
                    yuan_item.setTextColor(getResources().getColorStateList(R.color.c_aaa));
                }
            }
        });

        httpGetAirport();
    }

    protected void httpGetAirport() {

        // The request is handed to loadDialog through setRequest, tying the pending call to the
        // dialog shown here.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", BJApplication.publishCarParams.getRentid());
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "PublishCar/Location?",
                ParamsUtil.getSignParams("get", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // When this returns true, nothing else in the callback runs.
                        boolean loginByOtherActivityFinish = ParamsUtil.isLoginByOtherActivityFinish(content, SetSongcheLocationActivity.this);
                        try {
                            if (!loginByOtherActivityFinish) {
                                if (loadDialog.isShowing())
                                    loadDialog.dismiss();
                                JSONObject obj = new JSONObject(content);

                                if (obj.getInt("status")>0) {
                                    // Tests the length of the raw JSON text: an empty array "[]"
                                    // is 2 characters and goes to the else branch, while any array
                                    // holding an element, such as "[{}]", is longer than 3.
                                    if (obj.getString("loctions").length()>3) {
                                        JSONArray jsonArray=obj.getJSONArray("loctions");
                                        airInfos= JSON.parseArray(jsonArray.toString(), AirInfo.class);
                                        carlocation_airinfo.setVisibility(View.VISIBLE);
                                        carlocation_airinfo.setText(obj.getString("remark"));
                                    } else {
                                        // Clears the old list so neither the adapter nor the save
                                        // loop sees locations from an earlier response.
                                        if (airInfos != null && airInfos.size() > 0) {
                                            airInfos.clear();
                                        }
                                        carlocation_airinfo.setVisibility(View.GONE);
                                    }
                                    if (airportAdapter == null) {
                                        airportAdapter = new AirportAdapter(SetSongcheLocationActivity.this, airInfos);
                                        lv_airportinfo.setAdapter(airportAdapter);
                                    } else {
                                        airportAdapter.setList(airInfos);
                                    }
                                    carlocation_zhidinginfo.setText(obj.getString("remark2"));
                                    price_air.setText(obj.getString("send_price"));
                                    // Only the exact string "1" counts as enabled; setChecked
                                    // fires the checkbox listener, which applies the matching
                                    // colours.
                                    if("1".equals(obj.getString("send_enable"))){
                                        airPort_location.setChecked(true);
                                        price_air.setFocusableInTouchMode(true);
                                    }else{
                                        price_air.setFocusableInTouchMode(false);
                                        price_air.setFocusable(false);
                                        airPort_location.setChecked(false);
                                    }
                                    // Attached after setText above, so the server's price is shown
                                    // as sent and does not pass through the watcher.
                                    price_air.addTextChangedListener(watcher);
                                    // Puts the cursor after the last character of the loaded
                                    // price.
                                    price_air.setSelection(price_air.getText().toString().length());
                                } else {
                                    ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, obj.getString("info"));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, "宝亲!您的网络不给力哦");
                    }
                }));

    }


    /**
     * 保存
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RequestParams req = new RequestParams();
            // With delivery off the field's text is ignored and a price of "0.0" is sent instead.
            if (airPort_location.isChecked()) {
                req.put("sendEnable", "1");
                req.put("sendPrice", price_air.getText().toString());
            } else {
                req.put("sendEnable", "0");
                req.put("sendPrice", "0.0");
            }
            if (airInfos != null && !airInfos.isEmpty()) {
                int airPortsChoiceNum = airInfos.size();
                for (int i = 0; i < airPortsChoiceNum; i++) {
                    AirInfo airInfo = airInfos.get(i);
                    if (airInfo.isIschecked()) {
                        // Keys are built from the location id, e.g. id 12 gives
                        // "location12hasvalue" = "yes" and "location12price"; an unchecked
                        // location sends only the hasvalue key with "no".
                        req.put("location" + airInfo.getLocation_id() + "hasvalue", "yes");
                        req.put("location" + airInfo.getLocation_id() + "price", airInfo.getPrice());
                    } else {
                        req.put("location" + airInfo.getLocation_id() + "hasvalue", "no");
                    }

                }

            }
            httpPosttAirport(req);
        }
    };

    /**
     * Adds rentId to the caller's params and posts them; a successful response shows the server's
     * info text whatever its status, while a network failure only closes the dialog.
     */
    public void httpPosttAirport(RequestParams params) {
        loadDialog.show();
        params.put("rentId", BJApplication.publishCarParams.getRentid());
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "PublishCar/Location?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        boolean loginByOtherActivityFinish = ParamsUtil.isLoginByOtherActivityFinish(content, SetSongcheLocationActivity.this);
                        try {
                            if (!loginByOtherActivityFinish) {
                                if (loadDialog.isShowing())
                                    loadDialog.dismiss();
                                JSONObject obj = new JSONObject(content);
                                // Both branches show the same info field, so status does not
                                // change what the user sees.
                                if (obj.getInt("status")>0) {
                                    ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, obj.getString("info"));
                                } else {
                                    ToastUtil.showBottomtoast(SetSongcheLocationActivity.this, obj.getString("info"));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                    }
                }));
    }

    /**
     * 只允许输入1到3位的正整数
     */
    private TextWatcher watcher =new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Called after every edit of the price field, including the setText calls made here while
        // the watcher is detached.
        @Override
        public void afterTextChanged(Editable s) {
            // Detached first because the setText calls below would otherwise trigger
            // afterTextChanged again; it is reattached at the end.
            price_air.removeTextChangedListener(watcher);
            String writeNum=s.toString();
            // Accepts 1 to 999 with no leading zero: with rightNum "45", typing "450" is kept,
            // "4500" rolls back to "450", and "045" rolls back too.
            if(writeNum.matches("^[1-9][0-9]{0,2}$")){
                rightNum=writeNum;
                price_air.setText(writeNum);
                price_air.setSelection(price_air.getText().toString().length());
            }else if(StringUtil.isEmpty(writeNum)){
                price_air.setText("");
                rightNum="";
            }else{
                price_air.setText(rightNum);
            }
            // Moves the cursor to the end after any branch, since replacing the text would
            // otherwise move it.
            price_air.setSelection(price_air.getText().toString().length());
            price_air.addTextChangedListener(watcher);
        }
    };

}
