/*
 * Drives the screen for publishing a new car listing or viewing and editing an existing one,
 * including a test-drive variant that drops the rent price row. Every field lives in the
 * application-wide PublishCarParams object, which this activity and the child screens it starts
 * for results all read and write. After each change, resumeAdpter turns that object into the
 * row-index-to-text map shown by the CarInfoD list. Submitting runs check, then either commit,
 * which verifies the plate with the server before dopost, or dopost directly. Network outcomes
 * reach the UI through handler message codes 64, 128 and 384.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.AppUtil;
import com.dalribex.sdk.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.auth.UtilM;
import com.dalribex.chedong.center.AllCarA;
import com.dalribex.chedong.center.MineCar;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.model.ProviceClass;
import com.dalribex.model.PublishCarParams;
import com.dalribex.my.ChedongLiuchengA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LoginPopUtil;
import com.dalribex.util.LoginPopUtil.OnDataChange;
import com.dalribex.util.MyTools;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.ElasticScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title save button and the publish button, and as the touch
 * listener for the outer layout, where a touch only hides the keyboard.
 */
@SuppressLint("DefaultLocale")
public class CarInfo extends BaseActivity implements OnClickListener, Serializable, OnTouchListener {

    /**
     * Plate text after the province prefix, forced to upper case with a letter first; check
     * requires exactly 6 characters here.
     */
    private EditText et_chepai;
    /**
     * Shows the province short-name prefix of the plate; when data.isEdit() is true, tapping it
     * opens the province picker.
     */
    private TextView tv_plateNumber;
    /**
     * Holds the editable plate row; edit mode hides it and shows the full plate read-only in
     * chepai_tv instead.
     */
    private LinearLayout chepai_ll;
    private TextView chepai_tv;
    /**
     * Snapshot of brand, model and year values taken just before the brand picker opens, so a
     * cancelled pick can be rolled back in onActivityResult.
     */
    private String oldModel, oldModelName, oldBrand, oldBrandName, oldYear, oldYearName;
    private ListView listView;
    private CarInfoD adapter;
    private Button btn_publish;
    private LinearLayout layout;
    private RelativeLayout actionBar_rl;
    /**
     * Made visible when message 192 reaches the handler.
     */
    private ElasticScrollView elscrollview;


    /**
     * Row position to display text for the list; the same instance is handed to the adapter in
     * init and passed again to refresh after every rebuild.
     */
    private Map<Integer, String> map = null;


    /**
     * Bound once at construction to the shared params object, so values written by child screens
     * are seen here without passing them back in result intents.
     */
    PublishCarParams data = BJApplication.publishCarParams;

    // 是否是从修改中跳转过来的
    public static boolean isUpdata = false;

    /**
     * Last "info" text from plate verification; message 128 shows it as a toast.
     */
    private String info = "";
    /**
     * Provinces from initChepai; stays empty until that response is parsed, and both the picker
     * and getProviceClass read it.
     */
    private List<ProviceClass> listpro = new ArrayList<ProviceClass>();
    /**
     * Built on first use by dispayShortProvinceBtns and reused afterwards.
     */
    private Dialog selectProvinceDialog = null;
    /**
     * Location passed to SetCommonLocationActivity; they stay "0", "0" and "" until resumeAdpter
     * finds all three values set in data.
     */
    private String gis_lng = "0", gis_lat = "0", city = "";
    /**
     * Test-drive variant: the list has no rent price row, price checks are skipped and dopost
     * sends isTestCar instead of prices.
     */
    private boolean isFromShijia = false;
    /**
     * Chooses which analytics event the confirm button records and is forwarded to the screen
     * opened after a successful publish.
     */
    private Boolean fromReg = false;
    /**
     * After a successful publish, 1 opens AllCarA and any other value opens MineCar.
     */
    private int flag = -1;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_car_info);
        MobclickAgent.onEvent(CarInfo.this, "publish_car_count");
        // The four prices are cleared on every entry, so in publish mode the price row starts as
        // "请选择"; in edit mode editCar fills them again from the server.
        BJApplication.publishCarParams.setDay_price("");
        BJApplication.publishCarParams.setWeek_price("");
        BJApplication.publishCarParams.setMonth_price("");
        BJApplication.publishCarParams.setHoliday_price("");
        fromReg = getIntent().getBooleanExtra("fromReg", false);
        flag = getIntent().getIntExtra("flag", -1);

        // Read before init because init passes isFromShijia to the adapter constructor.
        isFromShijia = getIntent().getBooleanExtra("isFromShijia", false);
        init();
        initEvent();
    }

    private ActivityDialog loadingDialog;

    private void init() {
        initTitle();
        // Created before any request starts, because every callback and the handler dismiss it.
        loadingDialog = Loading.transparentLoadingDialog(this);

        actionBar_rl = (RelativeLayout) findViewById(R.id.c_head);
        elscrollview = (ElasticScrollView) findViewById(R.id.carinfo_scrollview);
        tv_plateNumber = (TextView) findViewById(R.id.tv_plateNumber);
        et_chepai = (EditText) findViewById(R.id.et_chepai);
        chepai_tv = (TextView) findViewById(R.id.chepai_tv);
        chepai_ll = (LinearLayout) findViewById(R.id.chepai_ll);
        btn_publish = (Button) findViewById(R.id.new_publish);
        layout = (LinearLayout) findViewById(R.id.ll_layout);
        // A touch on the background layout hides the keyboard through onTouch.
        layout.setOnTouchListener(this);
        listView = (ListView) findViewById(R.id.car_info_list);
        map = new HashMap<Integer, String>();
        // The adapter keeps the same map that resumeAdpter and editCar later fill, and refresh is
        // called after each change.
        adapter = new CarInfoD(this, map, isFromShijia);
        listView.setAdapter(adapter);
        UtilM.setListViewHeightBasedOnChildren(listView);

    }

    private void initEvent() {

        // 车牌号控制大写字母
        et_chepai.addTextChangedListener(new TextWatcher() {
            // Removes itself before setText so the rewrite does not fire this watcher again, and
            // re-adds itself at the end. The whole text is upper-cased and is cleared if its first
            // character is not A to Z: "a12" becomes "A12", "1AB" becomes "". The cursor is moved
            // to the end after the rewrite.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_chepai.removeTextChangedListener(this);
                String temp = s.toString().toUpperCase();
                if (temp.length() > 0) {
                    String fristChar = temp.substring(0, 1);
                    // For one-character strings, compareTo compares the character codes, so this
                    // tests the range A to Z.
                    if ((fristChar.compareTo("A") < 0 || fristChar.compareTo("Z") > 0)) {
                        temp = "";
                    }
                    et_chepai.setText(temp);
                    et_chepai.setSelection(temp.length());
                }

                et_chepai.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When no prefix is stored, "京" is both shown and written back to data, so the validation
        // and the submit requests always have a prefix.
        if (data.getWordTop() != null && !"".equals(data.getWordTop())) {
            tv_plateNumber.setText(data.getWordTop());
        } else {
            tv_plateNumber.setText("京");
            data.setWordTop("京");
        }

        // Starts the asynchronous province load that the picker and the province id lookup in
        // dopost depend on.
        initChepai();

        // Edit mode hides the help icon, the editable plate row and the publish button. The title
        // and the visible save button depend on data.isEdit(). The save button goes to onClick.
        if (isUpdata) {//修改
            my_title_imgBtn.setVisibility(View.GONE);
            chepai_tv.setVisibility(View.VISIBLE);
            chepai_ll.setVisibility(View.GONE);
            if (data.isEdit()) {
                my_title.setText("编辑座驾");
                my_title_right.setVisibility(View.VISIBLE);
                my_title_right.setText("保存");
                // Tells the adapter whether the rows are editable.
                adapter.setModifyFlag(true);
            } else {
                my_title.setText("座驾资料");
                my_title_right.setVisibility(View.INVISIBLE);
                adapter.setModifyFlag(false);

            }
            my_title_right.setOnClickListener(this);
            btn_publish.setVisibility(View.GONE);
            // The server is only asked for the car when no brand name is loaded yet; otherwise the
            // shared params already hold the car.
            if (data.getBrandName() == null || data.getBrandName().equals("") || data.getBrandName().length() < 1) {
                // 请求服务器获取座驾信息
                editCar();
            }
        } else {
            my_title.setText("发布座驾");
            my_title_right.setVisibility(View.GONE);
            my_title_imgBtn.setVisibility(View.VISIBLE);
            // The help icon in publish mode opens ChedongLiuchengA.
            my_title_imgBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent(CarInfo.this, ChedongLiuchengA.class);
                    startActivity(intent);
                }
            });

            // First fill of the rows; in the test-drive variant this puts three "请选择"
            // placeholders.
            resumeAdpter(true);
        }


        if (!isFromShijia) {
            // The saved plate text is restored only outside the test-drive variant.
            if (data.getStr_chepai() != null && !"".equals(data.getStr_chepai())) {
                et_chepai.setText("" + data.getStr_chepai());
            }
        }
        // Row taps, the province picker, the publish button and plate editing are all enabled only
        // when data.isEdit() is true; otherwise the plate field is disabled and the rows do
        // nothing.
        if (data.isEdit()) {
            btn_publish.setOnClickListener(this);
            tv_plateNumber.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dispayShortProvinceBtns();
                }
            });

            listView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (data.isEdit()) {
                        Intent intent;
                        // Normal rows are 0 brand, 1 attributes, 2 rent price, 3 mileage, 4
                        // location. The test-drive variant has no price row, so its row 2
                        // (mileage) uses request code 3 and its row 3 (location) uses code 4.
                        // onActivityResult therefore sees the same codes in both variants.
                        if (position == 0) {
                            // The current brand, model and year are saved before the picker can
                            // overwrite them in data, so a cancel can restore them.
                            oldModel = data.getModel();
                            oldModelName = data.getModelName();
                            oldBrand = data.getBrand();
                            oldBrandName = data.getBrandName();
                            oldYear = data.getYears();
                            oldYearName = data.getYearsName();
                            intent = new Intent(CarInfo.this, NewSelectBrand.class);
                            startActivityForResult(intent, position);
                            // Stores the typed plate in the shared params; initEvent reads it back
                            // from there.
                            data.setStr_chepai("" + et_chepai.getText().toString().trim());
                        } else if (1 == position) {
                            intent = new Intent();
                            intent.setClass(CarInfo.this, AttributeListA.class);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, position);
                        } else if (isFromShijia) {// 如果从试驾来
                            if (position == 2) {
                                intent = new Intent();
                                intent.setClass(CarInfo.this, LiChengAndPrice.class);
                                // Static flag set to true before the mileage screen and to false
                                // before the location screen.
                                MainF.isFromUpdate = true;
                                intent.putExtra("position", 3);
                                startActivityForResult(intent, 3);
                            } else if (position == 3) {
                                MobclickAgent.onEvent(CarInfo.this, "Mine_Publishcar_Location");// 添加或编辑交车位置
                                MainF.isFromUpdate = false;
                                Intent intent2 = new Intent();
                                intent2.putExtra("isFromUpdata", false);
                                intent2.putExtra("gis_lng", gis_lng);
                                intent2.putExtra("gis_lat", gis_lat);
                                intent2.putExtra("city", city);
                                intent2.setClass(CarInfo.this, SetCommonLocationActivity.class);
                                startActivityForResult(intent2, 4);

                            }
                        } else {
                            if (position == 2) {
                                String rentid = data.getYears();
                                // The price screen needs the series id kept in data.getYears();
                                // without it a toast asks for a brand first.
                                if (StringUtil.isEmpty(rentid)) {
                                    ToastUtil.showBottomtoast(CarInfo.this, "请先选择车辆品牌！");
                                } else {
                                    intent = new Intent();
                                    intent.setClass(CarInfo.this, Rental_price.class);
                                    intent.putExtra("seriesId", rentid);
                                    intent.putExtra("from", "1");
                                    // Current prices are sent as extras along with the series id.
                                    intent.putExtra("day_price", BJApplication.publishCarParams.getDay_price());
                                    intent.putExtra("week_price", BJApplication.publishCarParams.getWeek_price());
                                    intent.putExtra("month_price", BJApplication.publishCarParams.getMonth_price());
                                    intent.putExtra("holiday_price", BJApplication.publishCarParams.getHoliday_price());
                                    intent.putExtra("position", BJApplication.publishCarParams.getPosition());
                                    startActivityForResult(intent, position);
                                }
                            } else if (position == 3) {
                                intent = new Intent();
                                intent.setClass(CarInfo.this, LiChengAndPrice.class);
                                MainF.isFromUpdate = true;
                                intent.putExtra("position", position);
                                startActivityForResult(intent, position);
                            } else if (4 == position) {
                                // Location screen gets the coordinates and city held in gis_lng,
                                // gis_lat and city; its result comes back with request code 4.
                                MobclickAgent.onEvent(CarInfo.this, "Mine_Publishcar_Location");// 添加或编辑交车位置
                                MainF.isFromUpdate = false;
                                Intent intent2 = new Intent();
                                intent2.putExtra("isFromUpdata", false);
                                intent2.putExtra("gis_lng", gis_lng);
                                intent2.putExtra("gis_lat", gis_lat);
                                intent2.putExtra("city", city);
                                intent2.setClass(CarInfo.this, SetCommonLocationActivity.class);
                                startActivityForResult(intent2, position);
                            }
                        }
                    }
                }
            });
            // Plate editing is allowed only together with the listeners above.
            et_chepai.setEnabled(true);
         
        } else {
            et_chepai.setEnabled(false);
        }
    }

    /**
     * BaseActivity hook; this screen answers false.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    private void initChepai() {
        // Without a network only a toast is shown and listpro keeps its current contents.
        if (AppUtil.isNetworkAvailable(getApplicationContext())) {

            BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "List/AreaProvince?",
                    ParamsUtil.getParams(new RequestParams()), new BaseCallback() {
                        public void onSuccess(String content) {
                            try {
                                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                                JSONArray list = jsonObj.getJSONArray("list");
                                // Replaces listpro with the parsed "list" array. Parse errors and
                                // request failures are silently ignored, so the picker keeps
                                // falling back to reloading.
                                listpro = JSON.parseArray(list.toString(), ProviceClass.class);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {

                        }
                    });
        } else {
            ToastUtil.showBottomtoast(this, "无网络");
        }
    }

    /**
     * Loads the existing car by rent id with a signed GET. A response containing both "error_code"
     * and "4004" (found past position 0) is treated as a lost session: login state is cleared, the
     * server info is shown, LoginA is opened and this screen closes. Otherwise, a positive status
     * fills the rows and data.
     */
    private void editCar() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", data.getRentid());
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Publish/getCarBaseInfo?",
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                    public void onSuccess(String content) {

                        try {
                            if (content.indexOf("error_code") > 0 && content.indexOf("4004") > 0) {
                                BJApplication.getInstance().mUser.clearLogin();
                                BJApplication.getMYIntance().isLogin = false;
                                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                                ToastUtil.showBottomtoast(CarInfo.this, jsonObj.getString("info"));
                                ParamsUtil.clearAlias();
                                ActivityManager.finishByActivityName(LoginA.class.getName());
                                startActivity(new Intent(CarInfo.this, LoginA.class));
                                ActivityManager.finishCurrent();
                            } else {
                                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                                if (jsonObj.getInt("status") > 0) {
                                    JSONObject jsonInfo = jsonObj.getJSONObject("data");
                                    String chePaiName = "";
                                    String chePaiValue = "";

                                    // Splitting the plate: 2 characters or fewer leaves both parts
                                    // empty. From 3 to 6 characters, the prefix comes from
                                    // province_short_name and plate_no is used whole. From 7
                                    // characters up, the first character is the prefix and the
                                    // rest is the value, so "京A12345" gives "京" and "A12345".
                                    if (jsonInfo.getString("plate_no").length() > 2) {
                                        if (jsonInfo.getString("plate_no").length() < 7) {
                                            chePaiName = jsonInfo.getString("province_short_name");
                                            chePaiValue = jsonInfo.getString("plate_no");
                                        } else {
                                            chePaiName = jsonInfo.getString("plate_no").substring(0, 1);
                                            chePaiValue = jsonInfo.getString("plate_no").substring(1);
                                        }
                                    }
                                    // Keeps the original full plate; onClick compares against it
                                    // to decide whether the plate must be verified again.
                                    data.setOidPaiZhao(chePaiName + chePaiValue);
                                    tv_plateNumber.setText(chePaiName);
                                    et_chepai.setText(chePaiValue);
                                    chepai_tv.setText(chePaiName + chePaiValue);

                                    String transmission = jsonInfo.getString("transmission");
                                    // A one-character answer is mapped to a label: "是" becomes
                                    // "自动档" and "否" becomes "手动档". Longer values are kept as sent.
                                    if (transmission.length() < 2) {
                                        if (transmission.equals("是")) {
                                            transmission = "自动档";
                                        } else if (transmission.equals("否")) {
                                            transmission = "手动档";
                                        }
                                    }
                                    int index = 0;
                                    // These four rows are a first fill only; resumeAdpter(false)
                                    // at the end rebuilds every row from data and overwrites them.
                                    map.put(index++,
                                            initMap(jsonInfo.getString("brand_name") + " " + jsonInfo.getString("model_name")));
                                    map.put(index++, initMap(jsonInfo.getString("registered_year") + "年"));
                                    map.put(index++, initMap(jsonInfo.getString("day_price") + "元"));
                                    map.put(index++, initMap(jsonInfo.getString("mileage") + "万公里"));
                                    // Refreshes the list right after the first fill.
                                    adapter.refresh(map);

                                    data.setBrandName(jsonInfo.getString("brand_name"));
                                    data.setModelName(jsonInfo.getString("model_name"));
                                    data.setDischarge(jsonInfo.getString("displacement"));
                                    data.setGearbox(transmission);
                                    data.setSeatNum(jsonInfo.getString("seatings"));
                                    data.setItemid(jsonInfo.getString("car_item_id"));
                                    data.setBrand(jsonInfo.getString("brand_id"));
                                    data.setModel(jsonInfo.getString("model_id"));
                                    data.setYears(jsonInfo.getString("series_id"));
                                    data.setWordTopId(jsonInfo.getString("province_id"));
                                    data.setWordTop(chePaiName);
                                    data.setNowWordTop(chePaiName);
                                    data.setRegisteredYear(jsonInfo.getString("registered_year"));
                                    data.setCarMileage(jsonInfo.getString("mileage"));
                                    data.setGearboxID(jsonInfo.getString("transmission_id"));
                                    data.setSeatNumID(jsonInfo.getString("seatings_id"));
                                    data.setDischargeID(jsonInfo.getString("displacement_id"));

                                    data.setDay_price(jsonInfo.getString("day_price"));
                                    data.setStr_location(jsonInfo.getString("address"));

                                    data.setLngX(jsonInfo.getString("lngX"));
                                    data.setLatY(jsonInfo.getString("lngY"));
                                    data.setVehicleZip(jsonInfo.getString("vehicle_zip"));
                                    data.setMonth_price(jsonInfo.getString("month_price"));
                                    data.setWeek_price(jsonInfo.getString("week_price"));
                                    data.setHoliday_price(jsonInfo.getString("holiday_price"));
                                    data.setYearsMessage(jsonInfo.getString("year"));

                                    resumeAdpter(false);
                                }
                                // Dismissed for any status, but only when parsing got this far;
                                // exceptions take the message 64 path.
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception, including JSON parsing, ends with the network error
                            // toast.
                            handler.sendEmptyMessage(64); //网络或数据错误
                        }

                    }


                    public void onFailure(Throwable error, String content) {
                        handler.sendEmptyMessage(64); //网络或数据错误
                    }

                });

    }

    /**
     * Rebuilds the row texts from data and refreshes the list. In the normal variant rows 0 to 4
     * are brand, registration year, day price, mileage and location. The test-drive variant skips
     * the price row, so mileage lands at 2 and location at 3. Missing values show "请选择".
     */
    private void resumeAdpter(boolean isInit) {
        tv_plateNumber.setText(data.getWordTop());
        int index = 0;
        // Only the first test-drive fill uses placeholders, for keys 0 to 2; later calls take the
        // normal path without a price row.
        if (isFromShijia && isInit) {
            map.put(index++, "请选择");
            map.put(index++, "请选择");
            map.put(index++, "请选择");
        } else {
            if (!StringUtil.isEmpty(data.getBrand()) && !StringUtil.isEmpty(data.getModel())) {
                // The combined brand text, "brand model year款", is also stored in data; it is
                // shown only when both the brand and the model ids are set.
                data.setNewBrand(data.getBrandName() + " " + data.getModelName() + " " + data.getYearsMessage() + "款");
                map.put(index++, data.getNewBrand());
            } else {
                map.put(index++, "请选择");
            }
            String registeredYear = data.getRegisteredYear();
            // index++ passes the current position and then advances it, so each mothed call fills
            // the next row.
            mothed(registeredYear, "年", (index++));
            if (!isFromShijia) {
                String day_price = data.getDay_price();
                mothed(day_price, "元/天", (index++));
            }
            String carMileage = data.getCarMileage();
            mothed(carMileage, "万公里", (index++));
            String str_location = data.getStr_location();
            mothed(str_location, "", (index++));

            // Coordinates are copied only when longitude, latitude and city are all present;
            // otherwise the earlier values stay.
            if (!StringUtil.isEmpty(data.getLngX()) && !StringUtil.isEmpty(data.getLatY()) && !StringUtil.isEmpty(data.getCity())) {
                gis_lng = data.getLngX();
                gis_lat = data.getLatY();
                city = data.getCity();
            }
        }
        adapter.refresh(map);
        // Dismissing is harmless when the dialog was never shown, so every fill path can end here.
        loadingDialog.dismiss();

    }

    /**
     * Writes one row: for example ("5", "万公里", 3) puts "5万公里" at key 3, while an empty word puts
     * "请选择".
     */
    private void mothed(String word, String concludeWord, int position) {

        if (!StringUtil.isEmpty(word)) {
            map.put(position, word + concludeWord);
        } else {
            map.put(position, "请选择");
        }
    }

    /**
     * Returns "请选择" for null, "" or "0", and the text itself otherwise.
     */
    private String initMap(String str) {

        String newstr = "请选择";
        if (str != null && !"".equals(str) && !"0".equals(str)) {
            newstr = str;
        }

        return newstr;
    }

    /**
     * Runs on the main thread, so network callbacks post codes here to update the UI: 128 shows
     * the server info, 64 shows a network error toast, 192 reveals the scroll view, and 384
     * handles a successful save or publish.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The loading dialog is dismissed first for every code, including unknown ones.
            loadingDialog.dismiss();
            switch (msg.what) {
                case 128:
                    loadingDialog.dismiss();
                    ToastUtil.showBottomtoast(CarInfo.this, info);
                    break;
                case 64:
                    loadingDialog.dismiss();
                    ToastUtil.showBottomtoast(CarInfo.this, "宝亲!您的网络不给力哦");
                    break;
                case 192:
                    loadingDialog.dismiss();
                    elscrollview.setVisibility(View.VISIBLE);
                    break;
                case 384:

                    // 保存成功之后，发广播通知页面刷新
                    Intent i = new Intent();
                    // Broadcast with action "action" and position 10 before any navigation, so
                    // other screens can refresh.
                    i.putExtra("position", 10);
                    i.setAction("action");
                    CarInfo.this.context.sendBroadcast(i);

                    // After an edit the screen returns RESULT_OK and closes without opening
                    // another screen.
                    if (isUpdata) {
                        ToastUtil.showBottomtoast(CarInfo.this, "保存成功");
                        setResult(Activity.RESULT_OK);
                        loadingDialog.dismiss();
                        ActivityManager.finishCurrent();
                        return;
                    }

                    ToastUtil.showBottomtoast(CarInfo.this, "发布成功");

                    setResult(Activity.RESULT_OK);

                    // After a new publish, IdentityAcitivity is closed if it is open, and the car
                    // list screen is opened with the new rent id.
                    ActivityManager.finishByActivityName(IdentityAcitivity.class.getName());

                    // 发布成功后跳转到座驾页面
                    Intent intent2 = new Intent();
                    if (flag == 1) {
                        intent2.setClass(CarInfo.this, AllCarA.class);
                    } else {
                        intent2.setClass(CarInfo.this, MineCar.class);
                        // isFromShijia is the inverse of the incoming isNewUser extra: a new user
                        // gives false, anyone else true.
                        intent2.putExtra("isFromShijia",
                                getIntent().getBooleanExtra("isNewUser", false) ? false : true);
                    }
                    intent2.putExtra("rentId", data.getRentid());
                    intent2.putExtra("fromReg", fromReg);
                    startActivity(intent2);
                    loadingDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
            }
        }

    };

    // 遍历listpro数据集找到对应的省份下标
    private int returnIndex(String str, List<ProviceClass> list) {
        // Returns the first position whose short name equals str, or -1 when the list is null or
        // nothing matches; str must not be null.
        int index = -1;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (str.equals(list.get(i).getShort_name())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private ProviceClass getProviceClass(String short_province) {
        // Maps a prefix such as the one in data.getWordTop() to its province entry, or null when
        // provinces are not loaded or the prefix is unknown.
        int index = returnIndex(short_province, listpro);
        return index < 0 ? null : listpro.get(index);
    }

    private void checkLogin() {
        // A logged-in user goes straight to commit. Otherwise a login popup is anchored under the
        // action bar and commit runs when it reports a data change.
        if (BJApplication.getMYIntance().isLogin) {
            commit();
        } else {
            LoginPopUtil loginPopUtil = new LoginPopUtil(CarInfo.this);
            loginPopUtil.showLoginPop(actionBar_rl);
            loginPopUtil.setOnDataChange(new OnDataChange() {
                @Override
                public void onDataChanged() {
                    commit();
                }
            });
        }
    }

    private void submitInfo() {
        // The tip repeats the full plate, because it cannot be changed after publishing.
        final String tip = "车辆信息发布后，车牌号（"
                + tv_plateNumber.getText().toString()
                + et_chepai.getText().toString() + "）不可修改，确认要提交吗？";
        final Dialog dialog = new Dialog(context, R.style.pay_deposit_dialog);
        dialog.setContentView(R.layout.car_info_dialog_view);
        dialog.setCancelable(true);
        TextView tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        tv_desc.setText(tip);
        btn_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
                // The analytics event depends on whether the flow came from registration; the
                // confirm button then continues to the login check and plate verification.
                if (fromReg) {
                    MobclickAgent.onEvent(CarInfo.this, "REG_selectID_pubCar_commit");
                } else {
                    MobclickAgent.onEvent(CarInfo.this, "Mine_Publishcar_commit");

                }
                checkLogin();

            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.my_new_bartaction:
                // 车牌号未改变时直接提交，否则先校验车牌
                String oldname = data.getOidPaiZhao().toUpperCase();
                String newname = (tv_plateNumber.getText().toString() + et_chepai.getText().toString()).toUpperCase();
                if (oldname.equals(newname)) {
                    try {
                        if (check()) {
                            dopost();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    if (check()) {
                        commit();
                    }
                }
                // The keyboard is hidden after the save button whatever the outcome.
                closeInput();

                break;
            case R.id.new_publish:
                if (check()) {
                    submitInfo();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order; the first failure shows a toast and returns false. The
     * plate part must be exactly 6 characters, and brand, model and year must not be null, "" or
     * "0". Registration year and mileage must be present, and mileage must be above 0.01 and at
     * most 30, so "0.01" and "30.5" fail while "30" passes.
     */
    private boolean check() {
        boolean isokCommit = false;
        if ("".equals(et_chepai.getText().toString())) {
            ToastUtil.showBottomtoast(this, "请输入车牌");
        } else if (et_chepai.getText().toString().length() != 6) {
            ToastUtil.showBottomtoast(this, "车牌位数不正确");
        } else if (data.getBrand() == null || "".equals(data.getBrand()) || "0".equals(data.getBrand())) {
            ToastUtil.showBottomtoast(this, "请选择品牌");
        } else if (data.getModel() == null || "".equals(data.getModel()) || "0".equals(data.getModel())) {
            ToastUtil.showBottomtoast(this, "请选择车系");
        } else if (data.getYears() == null || "".equals(data.getYears()) || "0".equals(data.getYears())) {
            ToastUtil.showBottomtoast(this, "请选择年型");
        } else if (data.getRegisteredYear() == null || "".equals(data.getRegisteredYear())) {
            ToastUtil.showBottomtoast(this, "请选择注册年份");
        }
        else if (data.getCarMileage() == null || "".equals(data.getCarMileage())) {
            ToastUtil.showBottomtoast(this, "请输入行驶里程");
        } else if (SystemUtils.parseDouble(data.getCarMileage()) <= 0.01
                || SystemUtils.parseDouble(data.getCarMileage()) > 30.00) {
            ToastUtil.showBottomtoast(this, "行驶里程范围在0~30之间");
        } else if (!isUpdata
                && (data.getStr_location() == null || "".equals(data.getStr_location()))) {
            ToastUtil.showBottomtoast(this, "请选择交车位置");
        } else {
            if (!isFromShijia) {
                if (data.getDay_price() == null || "".equals(data.getDay_price())) {
                    ToastUtil.showBottomtoast(this, "请输入日租价");
                } else if (data.getWeek_price() == null || "".equals(data.getWeek_price())) {
                    ToastUtil.showBottomtoast(this, "请输入周租价");
                } else if (data.getMonth_price() == null || "".equals(data.getMonth_price())) {
                    ToastUtil.showBottomtoast(this, "请输入月租价");
                } else {
                    // Prices must rise strictly: day 200, week 1200, month 4000 passes, but a week
                    // price equal to the day price fails. The holiday price is not checked, and
                    // the test-drive variant skips all price checks.
                    if ((SystemUtils.parseDouble(data.getWeek_price()) <= SystemUtils.parseDouble(data
                            .getDay_price().toString()))
                            || (SystemUtils.parseDouble(data.getMonth_price()) <= SystemUtils.parseDouble(data
                            .getWeek_price().toString()))) {
                        ToastUtil.showBottomtoast(this, "请合理设置出租价格(价格:月>周>天)");
                    } else {
                        isokCommit = true;
                    }
                }
            } else {
                isokCommit = true;
            }
        }
        return isokCommit;
    }

    // 校验车牌后发布
    private void commit() {
        // Shows loading and verifies the full plate (prefix plus input, URL-encoded as UTF-8) with
        // a signed GET. The request is attached to the loading dialog. A positive status continues
        // to dopost; otherwise the server info is shown through message 128.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        try {
            params.put(
                    "licensePlate",
                    URLEncoder.encode(data.getWordTop().toString().trim()
                            + et_chepai.getText().toString().trim(), "utf-8"));
        } catch (Exception e) {
        }
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
                Constants.INTER + "Publish/VerifyPlateNo?", ParamsUtil.getSignParams("get", params),
                new BaseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // When isLoginByOther returns true, this callback only dismisses the
                        // loading dialog.
                        if (!ParamsUtil.isLoginByOther(data, CarInfo.this)) {
                            try {

                                JSONObject object = NBSJSONObjectInstrumentation.init(data);
                                int status = object.getInt("status");
                                info = object.getString("info");
                                if (status > 0) {
                                    dopost();
                                } else {
                                    handler.sendEmptyMessage(128); // 提示服务器返回的信息
                                }

                            } catch (JSONException e) {
                                // Parsing and encoding errors show the network toast; any other
                                // exception is swallowed, and the loading dialog stays up.
                                handler.sendEmptyMessage(64); // 网络或数据错误
                            } catch (UnsupportedEncodingException e) {
                                handler.sendEmptyMessage(64); // 网络或数据错误
                            } catch (Exception e) {

                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        handler.sendEmptyMessage(64); // 网络或数据错误
                    }
                }));

    }

    private void dopost() throws UnsupportedEncodingException {
        // Builds and posts the publish or update request. Edit mode sends carItemId, and both
        // modes send carfrom 2.
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();
        if (isUpdata) {//修改
            requestParams.put("carItemId", data.getItemid());
            requestParams.put("carfrom", 2);
        } else {//增加
            requestParams.remove("carItemId");
            requestParams.put("carfrom", "2");
        }

        // Without a stored province id, the id is looked up from listpro by prefix. If none is
        // found, an error toast is shown, provinces are reloaded and nothing is sent, so the user
        // must submit again.
        if (StringUtil.isEmpty(data.getWordTopId())) {
            String pro = data.getWordTop();
            ProviceClass pc = getProviceClass(pro);
            if (pc == null) {
                handler.sendEmptyMessage(64); //网络或数据错误
                initChepai();
                return;
            }
            data.setWordTopId("" + pc.getId());
        }
        requestParams.put("firstPrice", "" + data.getFirstPrice());
        requestParams.put("brandId", "" + data.getBrand());
        requestParams.put("modelId", "" + data.getModel());
        requestParams.put("seriesId", "" + data.getYears());
        requestParams.put("provinceId", "" + data.getWordTopId());
        requestParams.put("licensePlate",
                URLEncoder.encode(data.getWordTop().toString().trim()
                        + et_chepai.getText().toString().trim()));
        requestParams.put("licenseDate", "" + data.getRegisteredYear());
        requestParams.put("mileage", "" + data.getCarMileage());
        requestParams.put("address", "" + data.getStr_location());
        requestParams.put("holidayPrice", "" + data.getHoliday_price());
        requestParams.put("lngX", "" + data.getLngX());
        requestParams.put("latY", "" + data.getLatY());
        requestParams.put("vehicleZip", "" + data.getVehicleZip());
        requestParams.put("evaluatePrice", data.getEvaluate_price());
        // The test-drive variant sends isTestCar 1 and no rent prices; the normal variant sends
        // the month, week and day prices.
        if (isFromShijia) {
            requestParams.put("isTestCar", 1);
        } else {
            requestParams.put("monthPrice", "" + data.getMonth_price());
            requestParams.put("weekPrice", "" + data.getWeek_price());
            requestParams.put("dayPrice", "" + data.getDay_price());
        }
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "Publish/PublishCar?", ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {

                        if (!ParamsUtil.isLoginByOther(content, CarInfo.this)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                if (object.getInt("status") > 0) {
                                    // rent_id and item_id replace the stored ids only when present
                                    // and longer than one character; the rent id is later passed
                                    // to the next screen by message 384.
                                    if ((!object.has("rent_id"))
                                            || object.getString("rent_id") == null
                                            || object.getString("rent_id").length() <= 1) {
                                    } else {
                                        data.setRentid(object.getString("rent_id"));
                                    }
                                    if ((!object.has("item_id"))
                                            || object.getString("item_id") == null
                                            || object.getString("item_id").length() <= 1) {
                                    } else {
                                        data.setItemid(object.getString("item_id"));
                                    }
                                    MobclickAgent.onEvent(CarInfo.this, "publish_car_success_count");
                                    handler.sendEmptyMessage(384); // 发布成功

                                } else {
                                    // A non-positive status keeps the user here, with the server
                                    // info shown as a toast.
                                    loadingDialog.dismiss();
                                    ToastUtil.showBottomtoast(CarInfo.this, object.getString("info"));
                                }

                            } catch (Exception e) {
                                handler.sendEmptyMessage(64); // 网络或数据错误

                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        handler.sendEmptyMessage(64); // 网络或数据错误
                    }
                }));
    }

    /**
     * RESULT_OK for request codes 0 to 4 falls through to one rebuild of the rows from data.
     * Cancelling the brand picker, code 0, restores the snapshot taken before it opened. Other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent back) {
        super.onActivityResult(requestCode, resultcode, back);
        if (resultcode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 品牌车型
                case 1:// 属性列表
                case 2:// 租金价格
                case 3:// 行驶里程

                case 4:// 交车位置
                    resumeAdpter(false);
                    break;
                default:
                    break;
            }
        } else if (resultcode == RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    data.setModel(oldModel);
                    data.setModelName(oldModelName);
                    data.setBrand(oldBrand);
                    data.setBrandName(oldBrandName);
                    data.setYears(oldYear);
                    data.setYearsName(oldYearName);
                    break;
                default:
                    break;
            }
        }
    }

    // 获取座驾信息
    public void getMessageOfCar() {
        // Shows loading, then returns at once if the year text or series id is missing. Otherwise
        // it posts both with a signed request to get the car's default attributes.
        loadingDialog.show();
        if (null == data.getYearsMessage() || null == data.getYears()
                || data.getYearsMessage().equals("") || data.getYears().equals("")) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("year", data.getYearsMessage());
        requestParams.put("carInfoId", data.getYears());
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "List/GetPriceInfo?", ParamsUtil.getSignParams("post", requestParams),
                new BaseCallback() {

                    @Override
                    public void onSuccess(String data) {

                        try {
                            JSONObject object = NBSJSONObjectInstrumentation.init(data);
                            // Registration year, displacement, gearbox and seat fields are all
                            // cleared first. A field is refilled only when the server gives a
                            // usable value, and for the paired fields a usable id too; anything
                            // missing ends up empty.
                            CarInfo.this.data.setRegisteredYear("");// 注册年份
                            CarInfo.this.data.setDischarge(""); // 排量
                            CarInfo.this.data.setDischargeID(""); // 排量ID
                            CarInfo.this.data.setGearbox(""); // 变速箱
                            CarInfo.this.data.setGearboxID(""); // 变速箱ID
                            CarInfo.this.data.setSeatNum("");// 座位数
                            CarInfo.this.data.setSeatNumID("");// 座位数ID

                            String registeredYear = object.getString("car_year");
                            String discharge = object.getString("pailiang");
                            String dischargeID = object.getString("pailiang_id");
                            String gearbox = object.getString("bianshuxiang");
                            String gearboxID = object.getString("bianshuxiang_id");
                            String seatNum = object.getString("site");
                            String seatNumID = object.getString("site_id");

                            // 添加非空判断，不能设置成字符“null”
                            if (!"".equals(registeredYear) && !"0".equals(registeredYear)
                                    && !"null".equals(registeredYear)) {
                                CarInfo.this.data.setRegisteredYear(registeredYear);
                            }

                            if (!"".equals(discharge) && !"0".equals(discharge)
                                    && !"null".equals(discharge)) {
                                if (!"".equals(dischargeID) && !"0".equals(dischargeID)
                                        && !"null".equals(dischargeID)) {
                                    CarInfo.this.data.setDischarge(discharge);
                                    CarInfo.this.data.setDischargeID(dischargeID);
                                }
                            }
                            if (!"".equals(gearbox) && !"0".equals(gearbox)
                                    && !"null".equals(gearbox)) {
                                if (!"".equals(gearboxID) && !"0".equals(gearboxID)
                                        && !"null".equals(gearboxID)) {
                                    CarInfo.this.data.setGearbox(gearbox);
                                    CarInfo.this.data.setGearboxID(gearboxID);
                                }
                            }
                            if (!"".equals(seatNum) && !"0".equals(seatNum)
                                    && !"null".equals(seatNum)) {
                                if (!"".equals(seatNumID) && !"0".equals(seatNumID)
                                        && !"null".equals(seatNumID)) {
                                    CarInfo.this.data.setSeatNum(seatNum);
                                    CarInfo.this.data.setSeatNumID(seatNumID);
                                }
                            }

                            // Rebuilds the rows so the refilled registration year shows.
                            resumeAdpter(false);
                        } catch (Exception e) {
                            // Parsing errors show the network error toast through message 64.
                            handler.sendEmptyMessage(64);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String data) {
                        handler.sendEmptyMessage(64);
                    }
                }));
    }

    private void closeInput() {
        // Hides the keyboard only when some view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Constants numbered 0 to 4, matching the row positions handled in onItemClick for the normal
     * variant.
     */
    public static final int Index_pingpai = 0;
    public static final int Index_zhucenianfen = 1;
    public static final int Index_rzujia = 2;
    public static final int Index_xingshilicheng = 3;
    public static final int Index_jiaocheweizhi = 4;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard for the plate field. Returning false leaves the touch to the normal
        // handling.
        NBSEventTrace.onTouchEvent(v, event);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_chepai.getWindowToken(), 0);
        return false;
    }

    // 显示选择车牌省份弹窗
    private void dispayShortProvinceBtns() {
        // With provinces loaded, builds the picker once and shows it; otherwise it starts a new
        // province load, and the user has to tap again once it completes.
        if (listpro != null && listpro.size() != 0) {
            if (selectProvinceDialog == null) {

                View view = LayoutInflater.from(this).inflate(R.layout.car_detail_che_pai_province_list, null);
                GridView gridView = (GridView) view.findViewById(R.id.btns_list);
                gridView.setAdapter(new BaseAdapter() {

                    @Override
                    public int getCount() {
                        // The grid shows one button per entry in listpro at the time each cell is
                        // drawn.
                        return listpro.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return listpro.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View view, ViewGroup parent) {

                        // Cells are recycled, so the text, tag and listener are set again on every
                        // bind.
                        if (view == null) {
                            view = LayoutInflater.from(CarInfo.this).inflate(
                                    R.layout.c_che_pai_short_province_item, null);
                        }
                        Button btn = (Button) view.findViewById(R.id.btn_short_province);
                        ProviceClass pc = listpro.get(position);
                        btn.setText(pc.getShort_name());
                        // The province id rides on the button tag and is copied into data as the
                        // province id when tapped, so dopost does not need the listpro lookup.
                        btn.setTag(pc.getId());
                        btn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                Button button = (Button) v;
                                data.setWordTop(button.getText().toString());
                                data.setWordTopId(button.getTag() + "");
                                tv_plateNumber.setText(button.getText().toString());
                                selectProvinceDialog.dismiss();
                            }
                        });
                        return view;
                    }
                });
                // Columns depend on screen width: up to 640 pixels gives 7, up to 720 gives 8,
                // wider gives 9. A 720-pixel screen gets 8.
                int numColumns = 9;
                if (BJApplication.getMYIntance().widthPixels <= 640)
                    numColumns = 7;
                else if (BJApplication.getMYIntance().widthPixels <= 720)
                    numColumns = 8;
                gridView.setNumColumns(numColumns);
                // The grid is shown in a dialog anchored to the bottom of the screen, and a touch
                // outside closes it.
                selectProvinceDialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0, 0);
                selectProvinceDialog.setCancelable(true);
                selectProvinceDialog.setCanceledOnTouchOutside(true);
            }
            selectProvinceDialog.show();
        } else {
            initChepai();
        }
    }

    /**
     * Back hides the keyboard, closes the screen and plays the reverse slide animation.
     */
    @Override
    public void goBack() {
        closeInput();
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

    /**
     * Only calls super.
     */
    protected void onResume() {
        super.onResume();

    }
}
