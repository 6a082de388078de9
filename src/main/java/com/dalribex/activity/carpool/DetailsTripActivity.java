/*
 * Lets the user edit or delete an existing carpool trip that arrives as a serialized Trip.
 * initView copies the trip into string fields and views. Each later edit to the time, start,
 * destination, passenger count or thank-you fee updates those fields, and most edits re-run
 * getPredictCost, which fetches an estimate and resyncs the fee checkboxes. Via cities live in
 * mDatas, the list the grid adapter is built over, and typed ones are checked by the server before
 * they are added. Saving validates the time, both ends and the car model, joins the via cities and
 * posts everything to OwnerPublishChange; deleting posts only the request id.
 */
package com.dalribex.activity.carpool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.activity.common.publish.SetCommonLocationActivity;
import com.dalribex.activity.renterday.NewScreenActivity;
import com.dalribex.adapter.AddressGridAdapter;
import com.dalribex.config.Constants;
import com.dalribex.config.ReceiverCfg;
import com.dalribex.model.PublishCarParams;
import com.dalribex.model.Trip;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pickerview.DatePackerUtil;
import com.dalribex.view.pickerview.PopDateHelper;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views and for long and short clicks on the via-city grid, and
 * wraps each handler and several lifecycle calls in tracing hooks.
 */
@NBSInstrumented
public class DetailsTripActivity extends AbstractBaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, TraceFieldInterface {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * start picker, the destination picker and the model picker apart.
     */
    public final static int Index_depart = 0;
    public final static int Index_destination = 1;
    public final static int Index_selectbrand = 2;

    private TextView titleBtn;
    private TextView timeTxt;
    private TextView addressTxt;
    private TextView destinationTxt;
    private TextView selectbrandTxt;
    private TextView moneyTxt;
    private TextView price_desc;
    private TextView countReduce;
    private TextView countAdd;
    private TextView countValue;
    /**
     * Passenger count, kept between 1 and 4 by the plus and minus buttons and re-read from
     * countValue before most uses.
     */
    private int personNum = 1;
    private Context mContext;
    private GridView mGridView;
    private AddressGridAdapter mAdapter;
    /**
     * Via-city names in display order; each new AddressGridAdapter is built over this same list
     * object, and save joins it into viaCity.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * True while the grid is in delete mode after a long press; delete removes an entry only while
     * it is set.
     */
    private boolean isShowDelete = false;
    /**
     * One Dialog shared by the fee dialog and the add-city dialog; each of them replaces its
     * content view before use.
     */
    private Dialog dialog = null;
    /**
     * These start values are sent as they are to the location picker from onClick.
     */
    private String gis_lng = "0";// 经度
    private String gis_lat = "0";// 纬度
    private String city = "";
    /**
     * Taken from the application-wide publishCarParams when the activity is created;
     * onActivityResult reads the picked coordinates, city and address from this object rather than
     * from the result Intent.
     */
    PublishCarParams data = BJApplication.publishCarParams;
    private RadioGroup gearboxGroup;
    private RadioButton gearboxRbtn1;
    private RadioButton gearboxRbtn2;
    private String beginTime = "";
    private String beginCity = "";
    private String beginAddr = "";
    private String endCity = "";
    private String endAddr = "";
    /**
     * Coordinates stay empty strings until known; getPredictCost, the price-detail click and save
     * all treat any empty one as no route chosen.
     */
    private String beginGisLat = "";
    private String beginGisLng = "";
    private String endGisLat = "";
    private String endGisLng = "";
    private String requestId = "";
    private String viaCity = "";
    /**
     * Last predicted cost from the server, shown in moneyTxt.
     */
    private double cost = 0;
    private String brandId = "";
    private String seriesId = "";
    /**
     * Gearbox code sent on save. The radio listener sets 30793 for the first button and 30792
     * otherwise, so this start value matches the second button.
     */
    private String gearbox = "30792";
    /**
     * Thank-you fee as a whole-number string. "0" or "" means none, "5", "10" and "100" map to the
     * preset checkboxes, and any other value maps to the custom checkbox.
     */
    private String addPrice = "0";
    private CheckBox wuyuanChb;
    private CheckBox shiyuanChb;
    private CheckBox yibaiyuanChb;
    private CheckBox otherChb;
    private String desc;
    private View releaseButton;
    private Trip mTrip;
    /**
     * Window of the fee dialog, kept so its OK handler can show or hide the hint view.
     */
    private Window window = null;

    @Override
    public int bindLayout() {
        return R.layout.activity_carpool_tripdetails;
    }

    /**
     * Wires the views, loads the trip from the ItemEntityObj extra and fills every field from it.
     * The extra is required, because mTrip is dereferenced from the fee parsing onward.
     */
    @Override
    public void initView(View view) {
        initTitle();
        mContext = this;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ItemEntityObj")) {
            mTrip = (Trip) bundle.getSerializable("ItemEntityObj");
        }
        my_title.setText("路线详情");

        titleBtn = (TextView) findViewById(R.id.my_new_bartaction);
        titleBtn.setText("保存");
        titleBtn.setVisibility(View.VISIBLE);
        titleBtn.setOnClickListener(this);

        releaseButton = findViewById(R.id.releaseButton);
        releaseButton.setOnClickListener(this);

        // 服务车型
        selectbrandTxt = (TextView) findViewById(R.id.selectbrandTxt);
        // 预估费用
        moneyTxt = (TextView) findViewById(R.id.moneyTxt);
        // 预估费用说明
        price_desc = (TextView) findViewById(R.id.price_desc);

        // 人数减
        countReduce = (TextView) findViewById(R.id.countReduce);
        // 人数加
        countAdd = (TextView) findViewById(R.id.countAdd);
        // 人数
        countValue = (TextView) findViewById(R.id.countTxt);

        countReduce.setOnClickListener(this);
        countAdd.setOnClickListener(this);

        // 经过地点
        mGridView = (GridView) findViewById(R.id.gv_test);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        mAdapter = new AddressGridAdapter(mContext, mDatas);
        mGridView.setAdapter(mAdapter);

        // 出发时间、日期
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        timeTxt.setOnClickListener(this);
        // The date picker is built once here and shown from onClick on timeTxt; its OK callback
        // writes both the label and beginTime.
        popDateHelper = new PopDateHelper(mContext);
        popDateHelper.setTitle("出发日期设置");
        popDateHelper.setOnclickOkListener(new PopDateHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String time) {
                String data = time;
                // The fallback below runs only when DatePackerUtil.isInDate rejects the picked
                // time; otherwise the picked string is used unchanged.
                if (!DatePackerUtil.isInDate(time)) {
                    // 当前时间推后30分钟，分钟向上取整到10的倍数
                    Calendar can = Calendar.getInstance();
                    can.add(Calendar.MINUTE, 30);
                    data = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime());
                    // The minutes of the shifted time choose the suffix appended to the already
                    // formatted date and hour.
                    String _secStr = new SimpleDateFormat("mm",
                            Locale.getDefault()).format(can.getTime());
                    int _sec = Integer.valueOf(_secStr);
                    // At 50 minutes or more, the time is moved to the next hour and "00" is
                    // appended. For example, 13:25 plus 30 becomes 13:55 and yields "14:00".
                    if (_sec >= 50) {
                        can.add(Calendar.HOUR_OF_DAY, 1);
                        data = new SimpleDateFormat("yyyy-MM-dd HH:", Locale.getDefault()).format(can.getTime()) + "00";
                    } else if (_sec >= 40 && _sec < 50) {
                        data += "50";
                    } else if (_sec >= 30 && _sec < 40) {
                        data += "40";
                    } else if (_sec >= 20 && _sec < 30) {
                        data += "30";
                    } else if (_sec >= 10 && _sec < 20) {
                        data += "20";
                    } else {
                        data += "10";
                    }
                }
                timeTxt.setText(data);
                beginTime = data;
            }
        });


        // 起点、终点
        addressTxt = (TextView) findViewById(R.id.addressTxt);
        destinationTxt = (TextView) findViewById(R.id.destinationTxt);
        findViewById(R.id.addressLayout).setOnClickListener(this);
        findViewById(R.id.destinationLayout).setOnClickListener(this);

        // 费用明细
        findViewById(R.id.priceLayout).setOnClickListener(this);
        findViewById(R.id.selectbrandLayout).setOnClickListener(this);

        // Strips the fee label and any decimals: "感谢费10.00" becomes "10.00" and then "10". A value
        // without a dot passes through whole, because split then returns the full string.
        addPrice = mTrip.getAdd_price();
        addPrice = addPrice.replace("感谢费", "");
        addPrice = addPrice.split("\\.")[0];

        addressTxt.setText(mTrip.getBegin_address());
        destinationTxt.setText(mTrip.getEnd_address());
        timeTxt.setText(mTrip.getBegin_time());

        // personNum must be set before checkValue, which reads it to decide whether the plus
        // button is enabled.
        countValue.setText("" + mTrip.getPerson_count());
        requestId = mTrip.getRequest_id();
        personNum = Integer.valueOf(mTrip.getPerson_count());
        beginGisLat = mTrip.getBegin_gis_lat();
        beginGisLng = mTrip.getBegin_gis_lng();
        endGisLat = mTrip.getEnd_gis_lat();
        endGisLng = mTrip.getEnd_gis_lng();
        beginAddr = mTrip.getBegin_address();
        endAddr = mTrip.getEnd_address();
        beginTime = mTrip.getBegin_time();
        beginCity = mTrip.getBegin_city();
        endCity = mTrip.getEnd_city();
        checkValue();
        // Requests the first cost estimate with the coordinates just loaded.
        getPredictCost();

        // Stored via cities are separated by hyphens, but save joins them with commas, so "A-B"
        // loads as two grid entries and is sent back as "A,B".
        String via_city = mTrip.getVia_city();//经停城市
        if (via_city != null) {
            String[] rs = null;
            String pattern = "-";

            //构建正则表达式
            Pattern pat = Pattern.compile(pattern);

            //实现分割
            if (via_city != null && !TextUtils.isEmpty(via_city) && !via_city.equals("") && !via_city.equals("null")) {
                rs = pat.split(via_city);
                for (int i = 0; i < rs.length; i++) {
                    // addAddressInit adds the name directly, without the server check that typed
                    // cities go through.
                    addAddressInit(rs[i]);
                }
            }
        }

        selectbrandTxt.setText(mTrip.getBrand_name() + mTrip.getModel_name());
        gearboxGroup = (RadioGroup) findViewById(R.id.gearboxGroup);
        // The listener is registered before the buttons are set below, so setChecked fires it and
        // gearbox ends up matching the trip.
        gearboxGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.gearboxRbtn1) {
                    gearbox = "30793";
                } else {
                    gearbox = "30792";
                }
            }
        });

        String gearboxTmp = mTrip.getGearbox();
        gearboxRbtn1 = (RadioButton) findViewById(R.id.gearboxRbtn1);
        gearboxRbtn2 = (RadioButton) findViewById(R.id.gearboxRbtn2);
        // A gearbox text that contains "自动" checks the second button; any other text checks the
        // first.
        if (gearboxTmp.contains("自动")) {
            gearboxRbtn1.setChecked(false);
            gearboxRbtn2.setChecked(true);
        } else {
            gearboxRbtn1.setChecked(true);
            gearboxRbtn2.setChecked(false);
        }

        wuyuanChb = (CheckBox) findViewById(R.id.wuyuanChb);
        shiyuanChb = (CheckBox) findViewById(R.id.shiyuanChb);
        yibaiyuanChb = (CheckBox) findViewById(R.id.yibaiyuanChb);
        otherChb = (CheckBox) findViewById(R.id.otherChb);

        // Each checkbox gets its own listener instance; all of them share addPrice and the other
        // boxes.
        wuyuanChb.setOnClickListener(new ChbClickListener());
        shiyuanChb.setOnClickListener(new ChbClickListener());
        yibaiyuanChb.setOnClickListener(new ChbClickListener());
        otherChb.setOnClickListener(new ChbClickListener());
        // Sets the checkboxes from the fee parsed earlier.
        refeshChb();

        brandId = mTrip.getBand_id();
        seriesId = mTrip.getModel_id();

    }

    /**
     * Opens the custom-fee dialog at the screen width minus 200 pixels. The field is prefilled
     * only when the given amount is not 0, 5, 10 or 100, so a preset amount or no fee opens it
     * empty. OK stores the amount in addPrice, refreshes the checkboxes, closes the dialog and
     * requests a new estimate.
     */
    private void showDialog(String initialMoney) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.Darkdialog);
        }
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(lp);
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_money);
        EditText moneyEdt = (EditText) window.findViewById(R.id.addressEdt);
        // Non-short-circuit & evaluates all four comparisons; the result is the same as with &&.
        if (!initialMoney.equals("0") & !initialMoney.equals("5") & !initialMoney.equals("10") & !initialMoney.equals("100")) {
            moneyEdt.setText(initialMoney);
            moneyEdt.setSelection(initialMoney.length());
        }
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String addressEdtStr = moneyEdt.getText().toString();

                // An empty field counts as a zero fee.
                if (TextUtils.isEmpty(addressEdtStr)) {
                    addPrice = "0";
                    addressEdtStr = "0";
                }
                // Amounts over 1000 keep the dialog open and show the hint. Input that is not
                // numeric makes the parse throw.
                if (new BigInteger(addressEdtStr).compareTo(BigInteger.valueOf(1000)) > 0) {
                    window.findViewById(R.id.text_tishi).setVisibility(View.VISIBLE);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    window.findViewById(R.id.text_tishi).setVisibility(View.INVISIBLE);
                }

                // Only amounts of at most 1000 reach this point.
                addPrice = addressEdtStr;
                refeshChb();
                if (dialog != null) {
                    dialog.dismiss();
                }
                getPredictCost();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    private PopDateHelper popDateHelper;

    /**
     * Routes every click registered in initView by view id. The tracing hook is exited once at the
     * end; the early return in the price case exits it first itself.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.timeTxt:
                popDateHelper.show(v);
                break;
            case R.id.addressLayout:    // 起点
                // Start and destination use separate request codes so onActivityResult knows which
                // end to overwrite.
                startActivityForResult(new Intent(mContext, SetCommonLocationActivity.class)
                        .putExtra("city", city)
                        .putExtra("gis_lat", gis_lat)
                        .putExtra("gis_lng", gis_lng)
                        .putExtra("isFromUpdata", false)
                        .putExtra("title", "设置出发地"), Index_depart);
                break;
            case R.id.destinationLayout:    //终点
                startActivityForResult(new Intent(mContext, SetCommonLocationActivity.class)
                        .putExtra("city", city)
                        .putExtra("gis_lat", gis_lat)
                        .putExtra("gis_lng", gis_lng)
                        .putExtra("isFromUpdata", false)
                        .putExtra("title", "设置目的地"), Index_destination);
                break;
            case R.id.countReduce:
                // Re-reads the count from the label instead of trusting personNum, then clamps it
                // to at least 1.
                personNum = Integer.valueOf(countValue.getText().toString());
                if (personNum > 1) {
                    personNum--;
                } else {
                    personNum = 1;
                }
                countValue.setText(String.valueOf(personNum));
                // checkValue greys out whichever button has reached its bound.
                checkValue();
                getPredictCost();
                break;
            case R.id.countAdd:
                // Same re-read, clamped to at most 4, so a count of 4 stays 4.
                personNum = Integer.valueOf(countValue.getText().toString());
                if (personNum < 4) {
                    ++personNum;
                } else {
                    personNum = 4;
                }
                countValue.setText(String.valueOf(personNum));
                checkValue();
                getPredictCost();
                break;
            case R.id.priceLayout:
                // The price-detail screen needs both ends; without them the click shows a toast
                // and returns early.
                if (beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
                    Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                personNum = Integer.valueOf(countValue.getText().toString());
                // The address labels go out as CharSequence values, and the cost is the text
                // currently shown, not a fresh estimate.
                startActivity(new Intent(this, PriceDetailsActivity.class)
                        .putExtra("beginGisLat", beginGisLat)
                        .putExtra("beginGisLng", beginGisLng)
                        .putExtra("endGisLat", endGisLat)
                        .putExtra("endGisLng", endGisLng)
                        .putExtra("personCount", personNum)
                        .putExtra("beginAddr", addressTxt.getText())
                        .putExtra("endAddr", destinationTxt.getText())
                        .putExtra("cost", moneyTxt.getText())
                        .putExtra("beginCity", beginCity)
                        .putExtra("endCity", endCity)
                );
                break;
            case R.id.selectbrandLayout:    //服务车型
                Intent intent = new Intent(mContext, NewScreenActivity.class);
                startActivityForResult(intent, Index_selectbrand);
                // Slide-in animation for the model screen.
                overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                break;
            case R.id.releaseButton:  //删除
                // The delete request is sent at once, with no confirmation step.
                OwnerPublishDel();
                break;
            case R.id.my_new_bartaction:        //保存
                // Checks run in the order time, route, model, and only the first failing one shows
                // a toast.
                if (beginTime.equals("")) {
                    Toast.makeText(mContext, "请选择出发时间", Toast.LENGTH_LONG).show();
                } else if (beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
                    Toast.makeText(mContext, "请选择出发地和目的地", Toast.LENGTH_LONG).show();
                } else if (seriesId.equals("") || brandId.equals("")) {
                    Toast.makeText(mContext, "请选择服务车型", Toast.LENGTH_LONG).show();
                } else {
                    // Joins the via cities with commas and no trailing comma: [A, B, C] gives
                    // "A,B,C", and an empty list gives "".
                    viaCity = "";
                    int viasize = mDatas.size();
                    if (viasize > 0) {
                        for (int i = 0; i < viasize; i++) {
                            if (i == viasize - 1) {
                                viaCity = viaCity + mDatas.get(i);
                            } else {
                                viaCity = viaCity + mDatas.get(i) + ",";
                            }
                        }
                    }
                    OwnerPublishChange();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Posts every editable field, signed by ParamsUtil, to OwnerPublishChange. On status 1 it
     * broadcasts RefreshCarPool with index 1 so listeners can reload, then closes the screen;
     * other statuses show the server's info text. A malformed reply is only logged and a network
     * error shows a toast, and both leave the screen open.
     */
    private void OwnerPublishChange() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("requestId", requestId);
        requestParams.put("beginTime", beginTime);
        requestParams.put("beginCity", beginCity);
        requestParams.put("beginAddr", beginAddr);
        requestParams.put("endCity", endCity);
        requestParams.put("endAddr", endAddr);
        requestParams.put("viaCity", viaCity);
        // The passenger count goes out under the name allowCount.
        requestParams.put("allowCount", String.valueOf(personNum));
        requestParams.put("beginGisLat", beginGisLat);
        requestParams.put("beginGisLng", beginGisLng);
        requestParams.put("endGisLat", endGisLat);
        requestParams.put("endGisLng", endGisLng);
        requestParams.put("brandId", brandId);
        requestParams.put("modelId", seriesId);
        requestParams.put("gearbox", gearbox);
        requestParams.put("addPrice", addPrice);

        String url = Constants.INTER + "PublishCarPool/OwnerPublishChange?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (!StringUtil.isEmpty(content)) {
                    Log.e("content", content);
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        if (object.getInt("status") == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("index", 1);
                            intent.setAction(ReceiverCfg.RefreshCarPool);
                            sendBroadcast(intent);
                            DetailsTripActivity.this.finish();
                        } else {
                            ToastUtil.showBottomtoast(mContext, object.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }
        }));

    }

    /**
     * Posts only the request id to OwnerPublishDel and closes the screen on status 1; unlike save,
     * it sends no refresh broadcast. Other statuses show the server's info text.
     */
    private void OwnerPublishDel() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("requestId", requestId);
        String url = Constants.INTER + "PublishCarPool/OwnerPublishDel?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (!StringUtil.isEmpty(content)) {
                    Log.e("content", content);
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        if (object.getInt("status") == 1) {
                            DetailsTripActivity.this.finish();
                        } else {
                            ToastUtil.showBottomtoast(mContext, object.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }
        }));
    }


    /**
     * Acts only on RESULT_OK. For start and destination it reads this.data, the shared params
     * object, not the Intent argument. The fields change only when longitude, latitude, city and
     * address are all present, but the estimate is requested again in either case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Index_depart:
                    if (!StringUtil.isEmpty(this.data.getLngX()) && !StringUtil.isEmpty(this.data.getLatY()) && !StringUtil.isEmpty(this.data.getCity()) && !StringUtil.isEmpty(this.data.getStr_location())) {
                        beginGisLng = this.data.getLngX();
                        beginGisLat = this.data.getLatY();
                        beginCity = this.data.getCity();
                        beginAddr = this.data.getStr_location();
                        addressTxt.setText(beginAddr);
                    }
                    getPredictCost();
                    break;
                case Index_destination:
                    if (!StringUtil.isEmpty(this.data.getLngX()) && !StringUtil.isEmpty(this.data.getLatY()) && !StringUtil.isEmpty(this.data.getCity()) && !StringUtil.isEmpty(this.data.getStr_location())) {
                        endGisLng = this.data.getLngX();
                        endGisLat = this.data.getLatY();
                        endCity = this.data.getCity();
                        endAddr = this.data.getStr_location();
                        destinationTxt.setText(endAddr);
                    }
                    getPredictCost();
                    break;
                case Index_selectbrand:
                    // The model picker returns names and ids in the result Intent extras.
                    String modelName = data.getExtras().getString("modelName");
                    String brandName = data.getExtras().getString("brandName");
                    // The ids are taken from the extras whatever the names hold, while the label
                    // changes only when brandName is present.
                    seriesId = data.getExtras().getString("seriesId");
                    brandId = data.getExtras().getString("brandId");

                    if (!StringUtil.isEmpty(brandName) && !StringUtil.isEmpty(modelName)) {
                        selectbrandTxt.setText(brandName + modelName);
                    } else if (!StringUtil.isEmpty(brandName) && StringUtil.isEmpty(modelName)) {
                        selectbrandTxt.setText(brandName);
                    }
                    break;
            }

        }
    }

    /**
     * Disables and lightens minus at a count of 1 and plus at 4, and enables and darkens them
     * otherwise. The minus test reads the label while the plus test reads personNum, so both must
     * agree before the call.
     */
    private void checkValue() {
        if (Integer.valueOf(countValue.getText().toString()) == 1) {
            countReduce.setClickable(false);
            countReduce.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            countReduce.setClickable(true);
            countReduce.setTextColor(Color.parseColor("#767676"));
        }

        if (personNum == 4) {
            countAdd.setClickable(false);
            countAdd.setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            countAdd.setClickable(true);
            countAdd.setTextColor(Color.parseColor("#767676"));
        }
    }

    /**
     * A long press toggles delete mode when the grid has entries and always consumes the event.
     * Turning delete mode on also replaces the grid's click listener for the rest of the screen's
     * life: a tap at position mDatas.size(), one past the last city, opens the add dialog, and any
     * other tap deletes that city.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View arg1, final int position, long arg3) {
        if (mDatas.size() == 0) {
            isShowDelete = false;
        } else {
            if (isShowDelete) {
                isShowDelete = false;
            } else {
                isShowDelete = true;
                mAdapter.setIsShowDelete(isShowDelete);

                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        if (position == mDatas.size()) {
                            showAddAddressDialog();
                        } else {
                            delete(position);
                            refreshData();
                        }
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });

            }
            mAdapter.setIsShowDelete(isShowDelete);
        }

        return true;
    }

    /**
     * Removes the entry only in delete mode and leaves delete mode at once, so each long press
     * allows one removal. The contents are copied out and back, so mDatas stays the same object.
     */
    private void delete(int position) {
        List<String> newList = new ArrayList<String>();
        if (isShowDelete) {
            mDatas.remove(position);
            isShowDelete = false;
        }
        newList.addAll(mDatas);
        mDatas.clear();
        mDatas.addAll(newList);
    }

    /**
     * Until a long press replaces this listener, only a tap on the grid's last item opens the
     * add-city dialog; other items do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (position == parent.getCount() - 1) {
            showAddAddressDialog();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Shows the add-city dialog in the shared Dialog; OK passes the typed text to addAddress,
     * which has it checked before it joins the list.
     */
    private void showAddAddressDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.Darkdialog);
        }
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 200;
        dialog.getWindow().setAttributes(lp);

        // A local window, separate from the field that the fee dialog uses.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_address);
        final EditText addressEdt = (EditText) window.findViewById(R.id.addressEdt);
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String addressEdtStr = addressEdt.getText().toString();
                addAddress(addressEdtStr);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Typed cities go through the server check; cities loaded from the trip use addAddressInit
     * instead.
     */
    protected void addAddress(String inputPwd) {
        getCheckCity(inputPwd);
    }

    protected void addAddressInit(String inputPwd) {
        mDatas.add(inputPwd);
        refreshData();
    }

    /**
     * Empty input shows a toast and keeps the dialog open. Otherwise the dialog closes before the
     * checkCity request is sent. On status 1 the city is appended and the grid rebuilt; other
     * statuses show a prompt asking for a corrected name. Repeated names are added again.
     */
    private void getCheckCity(final String city) {
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("city", city);
            String url = Constants.INTER + "PublishCarPool/checkCity?";
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                @Override
                public void onSuccess(String content) {
                    if (!StringUtil.isEmpty(content)) {
                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(content);
                            if (object.getInt("status") == 1) {
                                mDatas.add(city);
                                refreshData();
                            } else {
                                showPrompt("您填写的途经城市未能匹配或有误，请按示例重新填写，谢谢！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String msg) {
                    ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                }
            }));
        }
    }

    /**
     * Builds a fresh adapter over mDatas and sets it on the grid rather than updating the old
     * adapter.
     */
    private void refreshData() {
        mAdapter = new AddressGridAdapter(mContext, mDatas);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Syncs the four fee checkboxes with addPrice. A preset value checks only its own box. Any
     * other value that is neither empty nor zero checks only the custom box and shows it as, for
     * example, "25元>". For "" and "0" only the custom box is reset, and the preset boxes keep
     * their state.
     */
    private void refeshChb() {
        if (addPrice.equals("5")) {
            wuyuanChb.setChecked(true);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(false);
        } else if (addPrice.equals("10")) {
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(true);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(false);
        } else if (addPrice.equals("100")) {
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(true);
            otherChb.setChecked(false);
        }

        // Single | evaluates all five equals calls; the outcome is the same as with ||.
        if (addPrice.equals("")
                | addPrice.equals("0")
                | addPrice.equals("5")
                | addPrice.equals("10")
                | addPrice.equals("100")) {
            otherChb.setText("其他>");
            otherChb.setChecked(false);
        } else {
            otherChb.setText(addPrice + "元>");
            wuyuanChb.setChecked(false);
            shiyuanChb.setChecked(false);
            yibaiyuanChb.setChecked(false);
            otherChb.setChecked(true);
        }
    }

    /**
     * Keeps the fee checkboxes mutually exclusive. Each tap unchecks the other boxes and sets
     * addPrice, and every tap ends with a new cost request.
     */
    private final class ChbClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v,this);
            switch (v.getId()) {
                case R.id.wuyuanChb:
                    shiyuanChb.setChecked(false);
                    yibaiyuanChb.setChecked(false);
                    otherChb.setChecked(false);
                    // Tapping the preset that is already selected clears the fee: with addPrice
                    // "5", a tap on wuyuanChb gives "0".
                    if (addPrice.equals("5")) {
                        addPrice = "0";
                    } else {
                        addPrice = "5";
                    }
                    break;
                case R.id.shiyuanChb:
                    wuyuanChb.setChecked(false);
                    yibaiyuanChb.setChecked(false);
                    otherChb.setChecked(false);
                    if (addPrice.equals("10")) {
                        addPrice = "0";
                    } else {
                        addPrice = "10";
                    }
                    break;
                case R.id.yibaiyuanChb:
                    wuyuanChb.setChecked(false);
                    shiyuanChb.setChecked(false);
                    otherChb.setChecked(false);
                    if (addPrice.equals("100")) {
                        addPrice = "0";
                    } else {
                        addPrice = "100";
                    }
                    break;
                case R.id.otherChb:
                    wuyuanChb.setChecked(false);
                    shiyuanChb.setChecked(false);
                    yibaiyuanChb.setChecked(false);
                    // The fee is reset to 0 before the dialog opens, so the field starts empty and
                    // the estimate below uses no fee until OK is pressed.
                    addPrice = "0";
                    showDialog(addPrice);
                    break;
            }
            getPredictCost();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Requests a predicted cost for the current route, passenger count and fee. If any coordinate
     * is empty it shows 0 and sends nothing. On status 1 it shows cost and desc and resyncs the
     * checkboxes. The load dialog is closed on both success and failure.
     */
    private void getPredictCost() {
        if (beginGisLat.equals("") || beginGisLng.equals("") || endGisLat.equals("") || endGisLng.equals("")) {
            moneyTxt.setText("0");
            return;
        }

        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        // Re-reads the count from the label so the request matches what is shown.
        personNum = Integer.valueOf(countValue.getText().toString());
        requestParams.put("personCount", String.valueOf(personNum));
        requestParams.put("beginGisLat", beginGisLat);
        requestParams.put("beginGisLng", beginGisLng);
        requestParams.put("endGisLat", endGisLat);
        requestParams.put("endGisLng", endGisLng);
        requestParams.put("beginCity", beginCity);
        requestParams.put("endCity", endCity);
        requestParams.put("addPrice", addPrice);
        String url = Constants.INTER + "PublishCarPool/GetPredictCost?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
                if (!StringUtil.isEmpty(content)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        if (object.getInt("status") == 1) {
                            cost = object.optDouble("cost");
                            // An empty fee becomes "0" before the checkboxes are refreshed.
                            if(addPrice.equals("")){
                                addPrice="0";
                            }
                            moneyTxt.setText(String.valueOf(cost));
                            desc = object.optString("desc");
                            price_desc.setText(desc);
                            refeshChb();
                        } else {
                            ToastUtil.showBottomtoast(mContext, object.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Called when you are no longer visible to the user.  You will next
     * receive either {@link #onRestart}, {@link #onDestroy}, or nothing,
     * depending on later user activity.
     */
    @Override
    public void onStop() {
        // The tracing monitor is told before the framework method runs; onStart, onPostCreate and
        // onPostResume keep the same order.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }
}
