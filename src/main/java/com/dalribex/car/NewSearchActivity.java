/*
 * Runs a place-name search screen. Text typed into the box starts an asynchronous AMap POI search
 * scoped to the chosen city, and the results fill an autocomplete dropdown; a list of stored past
 * searches is shown below it. Choosing a suggestion, pressing Enter or tapping a history row loads
 * the shared searchHistroyInfo and posts CLICKHANDLER to myHandler. The handler fills city,
 * province, district and the app-wide latLng, then saveData inserts or updates the history record
 * and posts a message chosen by the "type" extra. That message either returns the place to the
 * caller and finishes, or, for type 1, sends the address to the server first.
 */
package com.dalribex.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalribex.sdk.db.storage.SqliteStorageListener.AbDataDeleteListener;
import com.dalribex.sdk.db.storage.SqliteStorageListener.AbDataInsertListener;
import com.dalribex.sdk.db.storage.SqliteStorageListener.AbDataSelectListener;
import com.dalribex.sdk.db.storage.SqliteStorageListener.AbDataUpdateListener;
import com.dalribex.sdk.util.DateUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.db.SearchHistroyInfoInsideService;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.my.HttpUntil;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.LogUtil;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.AdvertLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索
 */
public class NewSearchActivity extends BaseActivity implements OnClickListener, OnTouchListener, OnPoiSearchListener {

    @IocView(id = R.id.main_back)
    private TextView main_back;
    /**
     * 搜索
     */
    @IocView(id = R.id.main_search_et)
    private AutoCompleteTextView et_main_search;
    @IocView(id = R.id.main_title)
    private TextView main_title;
    /**
     * 取消
     */
    @IocView(id = R.id.car_main_clear)
    private ImageView iv_etclear;
    /**
     * Coordinate strings. init fills them from the current location or the app defaults, and
     * STOREHANDLER overwrites them from latLng. They fill the "lat"/"lng" keys of the result when
     * nothing else supplies them.
     */
    private String lat, lon;
    private PoiSearch poiSearch;
    /**
     * Adapter for the history list. It is only created when the history query returns at least one
     * record.
     */
    private SearchHistroyInfoD searchHistroyInfoD;
    @IocView(id = R.id.searchhistroylistview)
    private ListView searchhistroylistview;
    private List<PoiItem> poiItems;
    /**
     * One map per POI that has a non-empty snippet, with keys adress, city, adcode, latitude,
     * longitude, provinceName, cityName and district. Every failed or empty search sets it to
     * null, so pressing Enter then shows the no-results toast.
     */
    private List<Map<String, String>> citylist = null;
    /**
     * city and province are set by CLICKHANDLER or by the city picker result. getAddress and the
     * STOREHANDLER result read them.
     */
    public String oldHint = "", adress = "", city = "",province="";
    /**
     * name and district are the last two segments that getAddress joins.
     */
    private String name = "";
    private String district = "";
    private LinearLayout car_main_body;
    private InputMethodManager inputMethodManager;
    private ActivityDialog loadDialog;
    private SearchHistroyInfoInsideService searchHistroyInfoInsideService;
    private List<SearchHistroyInfo> searchHistroyInfos;
    /**
     * Query of the most recent search. onPoiSearched drops any reply whose query is not equal to
     * it, so replies to earlier keystrokes never replace newer suggestions.
     */
    private Query query;
    private SimpleAdapter aAdapter = null;
    /**
     * One record reused for every selection. The autocomplete handlers create it on first use, and
     * a tapped history row replaces it. Its search id later decides between insert and update in
     * saveData.
     */
    private SearchHistroyInfo searchHistroyInfo;
    /**
     * 存貸
     */
    private final static int STOREHANDLER = 2;
    /**
     * 点击adivc进行保存
     */
    private final static int CLICKHANDLER = 1;
    /**
     * Handler codes. saveData posts JIAOCHEPOSTION, FABUCAR, BOXBACK or AccidentBACK for type 1,
     * 2, 3 or 4, and STOREHANDLER for any other type.
     */
    private final static int SHOWHISTORY = 3;
    private final static int HIDEHISTORY = 4;
    private final static int JIAOCHEPOSTION = 5;
    private final static int FABUCAR = 6;
    private final static int BOXBACK = 7;
    private final static int AccidentBACK = 8;
    @IocView(id = R.id.seatchistroy_lay)
    private LinearLayout seatchistroy_lay;
    /**
     * City names loaded from a string array at the end of init. isAddStr compares POI titles
     * against them.
     */
    private String[] namelist;
    /**
     * Defaults to 0. It picks the message saveData posts, and only type 0 writes the chosen city
     * into the app-wide serachCity.
     */
    private int type = 0;
    /**
     * Passed through unchanged to the server in httpLink.
     */
    private int addressType = 0;
    /**
     * Read only when type is non-zero. It can be null when the extra is absent, which
     * StringUtil.isEmpty handles.
     */
    private String searchCity = "";
    /**
     * Set by the first Enter press that finds results and never cleared here. Later Enter presses
     * still log the event but skip the selection.
     */
    private boolean isClick = false;
    @IocView(id = R.id.searchAdver)
    private AdvertLayout mSearchAdver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_search_main);
        init();
        // The close listener below only hides the banner. Nothing else on the screen depends on
        // it.
        mSearchAdver.getAdInfo(4);
        mSearchAdver.setOnCloseImageClickListener(new AdvertLayout.OnCloseImageClickListener() {
            @Override
            public void onCloseImageClick() {
                mSearchAdver.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    private void init() {
        // A missing int extra reads as 0, so callers that pass no type get the default
        // STOREHANDLER result path.
        type = getIntent().getIntExtra("type", 0);
        addressType = getIntent().getIntExtra("addressType", 0);
        searchCity = getIntent().getStringExtra("searchCity");
        main_re_city.setOnClickListener(this);
        searchHistroyInfoInsideService = new SearchHistroyInfoInsideService(NewSearchActivity.this);
        car_main_body = (LinearLayout) findViewById(R.id.car_main_body);
        car_main_body.setOnTouchListener(this);
        // The caller's current address. It can be null, and it is overwritten whenever a place is
        // chosen or the box is cleared.
        oldHint = getIntent().getStringExtra("address");
        loadDialog = Loading.transparentLoadingDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        main_back.setOnClickListener(this);
        iv_etclear.setOnClickListener(this);
        // Hidden until the box holds non-whitespace text. The TextWatcher toggles it from then on.
        iv_etclear.setVisibility(View.INVISIBLE);
        setAutoListener(et_main_search);
        // The dropdown appears only after two characters are typed, although a POI search is
        // issued for any non-empty text.
        et_main_search.setThreshold(2);
        // The current-location row is shown only when the caller passes isFromMainF true. Tapping
        // it returns result code 36864 with no data.
        if (getIntent().getBooleanExtra("isFromMainF", false)) {
            mLocationLay.setVisibility(View.VISIBLE);
        } else {
            mLocationLay.setVisibility(View.GONE);
        }
        mLocationLay.setOnClickListener(this);
        et_main_search.requestFocus();
        // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens as soon as the screen
        // appears.
        inputMethodManager.showSoftInput(et_main_search, 2);// 开启键盘
        // The search city is taken, in order, from the app-wide serachCity, then the located city,
        // then the "未知位置" marker, with "市" stripped; for example "杭州市" becomes "杭州". When
        // serachCity is already set, lat and lon stay null here.
        if (StringUtil.isEmpty(BJApplication.getMYIntance().serachCity)) {
            if (BJApplication.getMYIntance().location != null) {
                String locationCity = BJApplication.getMYIntance().location.getCity();
                if (StringUtil.isEmpty(locationCity)) {
                    oldCity = "未知位置";
                } else {
                    oldCity =  locationCity.replace("市", "");
                }
                main_re_city.setText(oldCity);
                // Concatenating a double with "" never gives an empty string, so both isEmpty
                // checks are false and the located coordinates are always used in this branch.
                String latitude = "" + BJApplication.getMYIntance().location.getLatitude();
                String longitude = "" + BJApplication.getMYIntance().location.getLongitude();
                if (StringUtil.isEmpty(latitude)) {
                    lat = "" + BJApplication.getMYIntance().lat;
                } else {
                    lat = "" + latitude;
                }
                if (StringUtil.isEmpty(longitude)) {
                    lon = "" + BJApplication.getMYIntance().lon;
                } else {
                    lon = "" + longitude;
                }
            } else {
                lat = "" + BJApplication.getMYIntance().lat;
                lon = "" + BJApplication.getMYIntance().lon;
                oldCity = "未知位置";
                main_re_city.setText(oldCity);
            }
        } else {
            oldCity = BJApplication.getMYIntance().serachCity.replace("市", "");
            main_re_city.setText(oldCity);
        }
        // A non-zero type overrides the city chosen above. A supplied searchCity wins, although
        // the label shows it with "市" while oldCity has "市" stripped. Without one, the app
        // defaults and the unknown-location marker apply.
        if(type!=0){
            if(!StringUtil.isEmpty(searchCity)){
                oldCity = searchCity.replace("市", "");
                main_re_city.setText(searchCity);
            }else{
                lat = "" + BJApplication.getMYIntance().lat;
                lon = "" + BJApplication.getMYIntance().lon;
                oldCity =  "未知位置";
                main_re_city.setText(oldCity);
            }
        }

        // A tapped history row becomes searchHistroyInfo itself, so its stored search id steers
        // saveData toward the update path.
        searchhistroylistview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(NewSearchActivity.this, "address_search_count");
                MainF.isSearch = true;
                searchHistroyInfo = searchHistroyInfos.get(position);
                name = searchHistroyInfo.getAddress();
                adress = name;
                et_main_search.setText(name);
                et_main_search.setSelection(et_main_search.getText().toString().length());
                oldHint = adress;
                BJApplication.getMYIntance().isRsush = true;
                inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
                et_main_search.clearFocus();
                loadDialog.show();
                // The payload is a SearchHistroyInfo, which sends CLICKHANDLER down its instanceof
                // branch.
                Message message = new Message();
                message.what = CLICKHANDLER;
                message.obj = searchHistroyInfo;
                myHandler.sendMessage(message);
            }

        });
        // The footer row deletes all type "0" history. On success it hides the whole history block
        // rather than refreshing the list.
        View txt = mInflater.inflate(R.layout.car_city_item_histroyfootview, null);
        txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Category "0" matches the category used by queryData and the type set on every
                // saved record.
                searchHistroyInfoInsideService.delData("0", new AbDataDeleteListener() {
                    @Override
                    public void onSuccess(int rowId) {
                        myHandler.sendEmptyMessage(HIDEHISTORY);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
            }
        });
        searchhistroylistview.addFooterView(txt);
        // 历史数据查询
        queryData();
        // This must load before any search reply reaches isAddStr. Searches only start from text
        // changes, which come after init returns.
        namelist = getResources().getStringArray(R.array.citylist);
    }

    /**
     * Set once a title matches a city name. onPoiSearched checks it before each item, so after the
     * first match the rest of that batch keeps its raw titles, and the flag is reset after the
     * loop. For example, titles "杭州市" and "西湖" become "杭州市中心" and "西湖".
     */
    private boolean isWriteWords=false;
    /**
     * Compares the title with "市" removed against namelist, and on a match appends "中心" to the
     * unstripped title. For example, "杭州市" is compared as "杭州" and returned as "杭州市中心"; with no
     * match the title comes back unchanged.
     */
    private String isAddStr(String str){
        String addStr=str;
        String addStrs = str.replace("市", "");
        for(String st:namelist){
            if(st.equals(addStrs)){
                addStr=str+"中心";
                isWriteWords=true;
                break;
            }
        }
        return addStr;
    }

    /**
     * 历史记录数据查询
     *
     */
    private void queryData() {
        // Reads the category "0" history asynchronously. SHOWHISTORY is posted only for a
        // non-empty result, so with no history the block keeps whatever visibility the layout
        // gives it.
        searchHistroyInfoInsideService.queryData("0", new AbDataSelectListener() {

            @Override
            public void onSuccess(List<?> list) {
                if (list != null) {
                    // Unchecked cast. The select listener reports a wildcard list, and this code
                    // assumes it holds SearchHistroyInfo records.
                    searchHistroyInfos = (List<SearchHistroyInfo>) list;
                    if (searchHistroyInfos != null && !searchHistroyInfos.isEmpty()) {
                        searchHistroyInfoD = new SearchHistroyInfoD(NewSearchActivity.this, searchHistroyInfos);
                        searchhistroylistview.setAdapter(searchHistroyInfoD);
                        myHandler.sendEmptyMessage(SHOWHISTORY);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * 数据存贷的方法
     *
     */
    private void saveData(final SearchHistroyInfo info) {
        // Callers pass searchHistroyInfo itself, so info and the field are the same object. An id
        // of 0 means the record was built from a suggestion, so the address is looked up first. If
        // the address is already stored, the insert is skipped and the flow goes straight to the
        // type-specific message; otherwise the record is inserted. A non-zero id means a history
        // row, which is updated with its new create time.
        if (searchHistroyInfo.getSearchId() == 0) {
            searchHistroyInfoInsideService.queryDataByName(info.getAddress(), "0", new AbDataSelectListener() {

                @Override
                public void onSuccess(List<?> list) {
                    if (list != null && !list.isEmpty()) {
                        // The same dispatch by type appears in all three success callbacks, so a
                        // new type must be added to each of them.
                        if(type==1){
                            myHandler.sendEmptyMessage(JIAOCHEPOSTION);
                        }else if(type==2){
                            myHandler.sendEmptyMessage(FABUCAR);
                        }else if(type==3){
                            myHandler.sendEmptyMessage(BOXBACK);
                        }else if(type==4){
                            myHandler.sendEmptyMessage(AccidentBACK);
                        }else{
                            myHandler.sendEmptyMessage(STOREHANDLER);
                        }
                    } else {
                        searchHistroyInfoInsideService.saveData(info, new AbDataInsertListener() {

                            @Override
                            public void onSuccess(long rowId) {
                                if(type==1){
                                    myHandler.sendEmptyMessage(JIAOCHEPOSTION);
                                }else if(type==2){
                                    myHandler.sendEmptyMessage(FABUCAR);
                                }else if(type==3){
                                    myHandler.sendEmptyMessage(BOXBACK);
                                }else if(type==4){
                                    myHandler.sendEmptyMessage(AccidentBACK);
                                }else{
                                    myHandler.sendEmptyMessage(STOREHANDLER);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                // On failure only a toast appears. No handler message is sent, so
                                // the screen stays open.
                                ToastUtil.showBottomtoast(NewSearchActivity.this, message);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    com.dalribex.sdk.util.ToastUtil.showToast(NewSearchActivity.this, message);
                }
            });

        } else {
            searchHistroyInfoInsideService.updateData(searchHistroyInfo, new AbDataUpdateListener() {

                @Override
                public void onSuccess(int rowId) {
                    if(type==1){
                        myHandler.sendEmptyMessage(JIAOCHEPOSTION);
                    }else if(type==2){
                        myHandler.sendEmptyMessage(FABUCAR);
                    }else if(type==3){
                        myHandler.sendEmptyMessage(BOXBACK);
                    }else if(type==4){
                        myHandler.sendEmptyMessage(AccidentBACK);
                    }else{
                        myHandler.sendEmptyMessage(STOREHANDLER);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    ToastUtil.showBottomtoast(NewSearchActivity.this, message);
                }
            });
        }

    }

    private void setAutoListener(final AutoCompleteTextView auto) {
        auto.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter always takes the first suggestion, citylist entry 0, not any highlighted
                // row. Returning false leaves the key to the view's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    MobclickAgent.onEvent(NewSearchActivity.this, "address_search_count");
                    if (citylist != null && citylist.size() > 0) {
                        if (!isClick) {
                            isClick = true;
                            MainF.isSearch = true;
                            name = citylist.get(0).get("adress");
                            String citytmp = citylist.get(0).get("city");
                            // Kept for httpLink, which sends it as postCode.
                            adcode = citylist.get(0).get("adcode");
                            adress = name;
                            if (searchHistroyInfo == null) {
                                searchHistroyInfo = new SearchHistroyInfo();
                            }
                            searchHistroyInfo.setAddress(name);
                            searchHistroyInfo.setCity(citytmp);
                            searchHistroyInfo.setLatitude(citylist.get(0).get("latitude"));
                            searchHistroyInfo.setLongitude(citylist.get(0).get("longitude"));
                            searchHistroyInfo.setProvinceName(citylist.get(0).get("provinceName"));
                            searchHistroyInfo.setCityName(citylist.get(0).get("cityName"));
                            searchHistroyInfo.setDistrict(citylist.get(0).get("district"));
                            // setText fires the TextWatcher, which starts another POI search for
                            // the chosen name. That reply dismisses the loading dialog shown just
                            // below when it arrives, and STOREHANDLER or the other exit paths
                            // dismiss it again.
                            auto.setText(name);
                            et_main_search.setSelection(et_main_search.getText().toString().length());
                            oldHint = adress;
                            BJApplication.getMYIntance().isRsush = true;
                            inputMethodManager.hideSoftInputFromWindow(auto.getWindowToken(), 0);
                            et_main_search.clearFocus();
                            loadDialog.show();
                            // This listener is only attached to et_main_search here, so the check
                            // holds whenever the listener runs.
                            if (auto == et_main_search) {
                                Message message = new Message();
                                message.what = CLICKHANDLER;
                                // The payload is a suggestion map, which sends CLICKHANDLER into
                                // its map branch.
                                message.obj = citylist.get(0);
                                myHandler.sendMessage(message);
                            }
                        }
                    } else {
                        ToastUtil.showBottomtoast(NewSearchActivity.this, "暂无搜索结果，换下其他关键字试试吧");
                    }
                }
                return false;
            }
        });

        auto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text decides both the clear icon and whether to search. Every non-empty
                // change sends a new request with no delay, and onPoiSearched filters out stale
                // replies by comparing queries.
                String newText = s.toString().trim();
                if (StringUtil.isEmpty(newText)) {
                    iv_etclear.setVisibility(View.INVISIBLE);
                } else {
                    iv_etclear.setVisibility(View.VISIBLE);
                }
                if (newText.length() > 0) {
                    search(auto, newText);
                }
                LogUtil.i("onTextChanged", newText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        auto.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> moviesAdapter, View view, int i, long L) {
                MobclickAgent.onEvent(NewSearchActivity.this, "address_search_count");
                MainF.isSearch = true;
                // The tapped entry is read from the adapter, so a filtered dropdown still yields
                // the row the user chose.
                Map<String, String> item = (Map<String, String>) moviesAdapter.getItemAtPosition(i);
                name = item.get("adress");
                String citytmp = item.get("city");
                adcode = item.get("adcode");
                adress = name;
                if (searchHistroyInfo == null) {
                    searchHistroyInfo = new SearchHistroyInfo();
                }
                searchHistroyInfo.setAddress(name);
                searchHistroyInfo.setCity(citytmp);
                searchHistroyInfo.setLatitude(item.get("latitude"));
                searchHistroyInfo.setLongitude(item.get("longitude"));
                searchHistroyInfo.setProvinceName(item.get("provinceName"));
                searchHistroyInfo.setCityName(item.get("cityName"));
                searchHistroyInfo.setDistrict(item.get("district"));
                auto.setText(name);
                et_main_search.setSelection(et_main_search.getText().toString().length());
                oldHint = adress;
                BJApplication.getMYIntance().isRsush = true;
                inputMethodManager.hideSoftInputFromWindow(auto.getWindowToken(), 0);
                et_main_search.clearFocus();
                loadDialog.show();
                if (auto == et_main_search) {
                    Message message = new Message();
                    message.what = CLICKHANDLER;
                    message.obj = item;
                    myHandler.sendMessage(message);
                }
            }

        });

    }

    /**
     * 搜索
     */
    private void search(AutoCompleteTextView auto, String newText) {
        // Scoping: a real oldCity limits the search to that city, and "未知位置" searches with an
        // empty city. An empty oldCity falls back to the located city, or to an empty city when no
        // location exists. Only the first page of 20 results is requested. Any exception is
        // printed and no search happens.
        try {
            if (!StringUtil.isEmpty(oldCity)) {
                if("未知位置".equals(oldCity)){
                    query = new Query(newText, "", "");
                }else{
                    query = new Query(newText, "", oldCity);
                }
            } else {
                if (BJApplication.getMYIntance().location != null
                        && !StringUtil.isEmpty(BJApplication.getMYIntance().location.getCity())) {
                    query = new Query(newText, "", BJApplication.getMYIntance().location.getCity());
                } else {
                    query = new Query(newText, "", "");
                }
            }
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查询页码
            // A new PoiSearch is built for each keystroke, and this activity receives every reply
            // through onPoiSearched.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装数据
     */
    private String getAddress() {
        // Joins the parts with "-" and turns each "&" in the name into "/". For example, province
        // "浙江省", city "杭州市", district "西湖区" and name "A&B" give "浙江省-杭州市-西湖区-A/B". When province
        // equals city, the city segment is dropped; CLICKHANDLER sets province to city when
        // province is empty or "lbs". province must be non-null here.
        String sendAddress;
        if (province.equals(city)) {
            sendAddress = province + "-" + district + "-" + name.replace("&", "/");
        } else {
            sendAddress = province + "-" + city + "-" + district + "-" + name.replace("&", "/");
        }
        return sendAddress;
    }

    /**
     * The city the search is scoped to. "未知位置" is the marker for an unrestricted search.
     */
    private String oldCity = "";
    @IocView(id = R.id.main_re_city)
    private TextView main_re_city;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.main_back:
                // After a city pick with no place chosen since (CLICKHANDLER clears isResult), and
                // only for type 0, Back returns that city's centre through STOREHANDLER. Otherwise
                // it finishes with no result set.
                if (isResult&&type==0) {

                    MainF.isSearch = true;
                    BJApplication.getMYIntance().isRsush = true;
                    myHandler.sendEmptyMessage(STOREHANDLER);
                } else {
                    ActivityManager.finishCurrent();
                }
                break;
            case R.id.main_re_city:
                MobclickAgent.onEvent(this, "NEIGHBH_LIST_searchBar_cutCity");
                Intent intent = new Intent();
                intent.setClass(NewSearchActivity.this, NewSearchCityActivity.class);
                // Request code 2034 is matched in onActivityResult.
                startActivityForResult(intent, 2034);
                break;
            case R.id.car_main_clear:
                // Setting empty text fires the watcher, which hides the icon and starts no search
                // because the trimmed text is empty.
                et_main_search.setText("");
                oldHint = getString(R.string.search_hint);
                et_main_search.setHint(oldHint);
                iv_etclear.setVisibility(View.INVISIBLE);
                break;
            case R.id.locationLay:
                MobclickAgent.onEvent(this, "NEIGHBH_LIST_position");
                setResult(36864);
                ActivityManager.finishCurrent();
                break;
        }
    }

    /**
     * True once the city picker returns RESULT_OK. It makes Back and STOREHANDLER report the
     * picked city's centre instead of a searched place.
     */
    private boolean isResult = false;
    /**
     * The back fields hold the picked city's centre, which STOREHANDLER returns while isResult is
     * true.
     */
    private String backlat;
    private String backlon;
    public String backadress;
    private String backname;
    public String backcity;
    public String backprovince;
    private String selectCityName = "";
    private String selectCityId = "";
    private String adcode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2034:
                if (resultCode == RESULT_OK) {
                    // Under RESULT_OK the picker is expected to return data with name, id,
                    // provincename, gis_lat and gis_lng extras.
                    selectCityName = data.getStringExtra("name");
                    oldCity = selectCityName;
                    main_re_city.setText(oldCity);
                    selectCityId = data.getStringExtra("id");
                    // Writing back the same text fires the TextWatcher, so the current keyword is
                    // searched again within the newly picked city.
                    et_main_search.setText(et_main_search.getText().toString());
                    et_main_search.setSelection(et_main_search.getText().toString().length());
                    et_main_search.requestFocus();
                    inputMethodManager.showSoftInput(et_main_search, 2);// 开启键盘
                    isResult = true;
                    // The centre label adds "市中心" to the bare city name; for example, "杭州" gives
                    // "杭州市中心".
                    backadress = selectCityName + "市中心";
                    backcity = selectCityName;
                    backprovince = data.getStringExtra("provincename");
                    backname = selectCityName + "市中心";
                    city = backcity;
                    // Only type 0 updates the app-wide serachCity, which init reads the next time
                    // this screen opens.
                    if(type==0){
                        BJApplication.getMYIntance().serachCity = city;
                    }
                    province=backprovince;
                    backlat = data.getStringExtra("gis_lat");
                    backlon = data.getStringExtra("gis_lng");
                    // The global latLng is replaced only when both coordinates are present, so a
                    // partial reply keeps the previous point.
                    if (!StringUtil.isEmpty(backlat) && !StringUtil.isEmpty(backlon)) {
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(backlat),
                                SystemUtils.parseDouble(backlon));
                    }
                }
                break;
        }
    }

    @IocView(id = R.id.locationLay)
    private RelativeLayout mLocationLay = null;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
        et_main_search.clearFocus();
        return true;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the UI thread.
     * Database callbacks can post to it and the view and result work still runs on the main
     * thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intet;
            switch (msg.what) {
                case CLICKHANDLER:
                    // Two payload shapes arrive: a history record from a tapped row, or a
                    // suggestion map from the dropdown or Enter. Both yield latLng, city, province
                    // and district. An empty or "lbs" province becomes the city name, so
                    // getAddress drops the duplicate segment.
                    if (msg.obj instanceof SearchHistroyInfo) {
                        SearchHistroyInfo infotemp = (SearchHistroyInfo) msg.obj;
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(infotemp
                                .getLatitude()), SystemUtils.parseDouble(infotemp.getLongitude()));
                        city = infotemp.getCityName();
                        if(type==0){
                            BJApplication.getMYIntance().serachCity = city;
                        }
                        province = infotemp.getProvinceName();
                        if(HttpUntil.isEmpty(province)||"lbs".equals(province)){
                            province=city;
                        }
                        district = infotemp.getDistrict();
                    } else {
                        Map<String, String> maptemp = (Map<String, String>) msg.obj;
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(maptemp
                                .get("latitude")), SystemUtils.parseDouble(maptemp.get("longitude")));
                        city = maptemp.get("cityName");
                        if(type==0){
                            BJApplication.getMYIntance().serachCity = city;
                        }
                        province = maptemp.get("provinceName");
                        if(HttpUntil.isEmpty(province)||"lbs".equals(province)){
                            province=city;
                        }
                        district = maptemp.get("district");
                    }
                    // Stamping the time and category before saving makes an updated history row
                    // record when it was last chosen.
                    searchHistroyInfo.setCreateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                    searchHistroyInfo.setType("0");
                    saveData(searchHistroyInfo);
                    // The place choice supersedes any earlier city pick, so STOREHANDLER and Back
                    // stop returning the city centre.
                    isResult = false;
                    break;
                case STOREHANDLER:
                    // Coordinates, in order: latLng when MainF.isSearch is set and latLng exists
                    // (this also refreshes the lat and lon fields), otherwise the lat and lon
                    // fields. A pending city pick then replaces both with backlat and backlon.
                    Bundle args = new Bundle();
                    if (MainF.isSearch) {
                        if (BJApplication.getMYIntance().latLng != null) {
                            args.putString("lat", BJApplication.getMYIntance().latLng.getLatitude() + "");
                            args.putString("lng", BJApplication.getMYIntance().latLng.getLongitude() + "");
                            lon = BJApplication.getMYIntance().latLng.getLongitude() + "";
                            lat = BJApplication.getMYIntance().latLng.getLatitude() + "";
                        }
                    } else {
                        args.putString("lat", lat);
                        args.putString("lng", lon);
                    }
                    if (isResult) {
                        args.putString("lat", backlat);
                        args.putString("lng", backlon);
                        args.putString("adress", backadress);
                        args.putString("city", backcity);
                        args.putString("province", backprovince);
                        args.putString("name", backname);
                        args.putString("isChange", "true");
                    } else {
                        args.putString("adress", name);
                        args.putString("city", city);
                        args.putString("province", province);
                        args.putString("name", name);
                        args.putString("isChange", "true");
                    }


                    // Ensures both keys exist when the MainF.isSearch branch found latLng null.
                    if (!args.containsKey("lat")) {
                        args.putString("lat", lat);
                    }
                    if (!args.containsKey("lng")) {
                        args.putString("lng", lon);
                    }

                    // The shared map mirrors the returned values so other screens can read the
                    // selection. It is created on first use.
                    if(BJApplication.getMYIntance().locationparams==null){
                        BJApplication.getMYIntance().locationparams=new HashMap<>();
                    }
                    BJApplication.getMYIntance().locationparams.put("lat",args.getString("lat"));
                    BJApplication.getMYIntance().locationparams.put("lng",args.getString("lng"));
                    BJApplication.getMYIntance().locationparams.put("adress",args.getString("adress"));
                    BJApplication.getMYIntance().locationparams.put("city",args.getString("city"));
                    BJApplication.getMYIntance().locationparams.put("province",args.getString("province"));
                    intet = new Intent();
                    intet.putExtras(args);
                    setResult(RESULT_OK, intet);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case SHOWHISTORY:
                    seatchistroy_lay.setVisibility(View.VISIBLE);
                    break;
                case HIDEHISTORY:
                    seatchistroy_lay.setVisibility(View.GONE);
                    break;
                case JIAOCHEPOSTION:
                    // Type 1 sends the address to the server. The screen only finishes if the
                    // reply status is "1".
                    httpLink(getAddress(), BJApplication.getMYIntance().latLng.getLongitude(), BJApplication.getMYIntance().latLng
                            .getLatitude());
                    break;
                case FABUCAR:
                    // The coordinates come from the latLng set by CLICKHANDLER, and getAddress
                    // needs the province, district and name set there too.
                    intet = new Intent();
                    intet.putExtra("LngX", BJApplication.getMYIntance().latLng.getLongitude() + "");
                    intet.putExtra("LatY", BJApplication.getMYIntance().latLng.getLatitude() + "");
                    intet.putExtra("sendAddress", getAddress());
                    intet.putExtra("postcode", BJApplication.getMYIntance().latLng.getLatitude() + "");
                    intet.putExtra("city", city);
                    setResult(RESULT_OK, intet);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case BOXBACK://箱子
                    // The box path returns only the formatted address.
                    Intent boxIntent = new Intent();
                    boxIntent.putExtra("address", getAddress());
                    setResult(RESULT_OK, boxIntent);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case AccidentBACK://事故
                    Intent accidentIntent = new Intent();
                    accidentIntent.putExtra("LngX", BJApplication.getMYIntance().latLng.getLongitude() + "");
                    accidentIntent.putExtra("LatY", BJApplication.getMYIntance().latLng.getLatitude() + "");
                    accidentIntent.putExtra("address", getAddress());
                    accidentIntent.putExtra("city", city);
                    setResult(RESULT_OK, accidentIntent);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Code 0 is the success path. A reply for an outdated query is silently ignored, and the
        // loading dialog is still dismissed at the end.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        if (citylist == null) {
                            citylist = new ArrayList<Map<String, String>>();
                        } else {
                            citylist.clear();
                        }
                        int size = poiItems.size();
                        for (int x = 0; x < size; x++) {
                            // Items with an empty snippet are skipped. If all items are skipped,
                            // citylist is left empty and no dropdown is shown.
                            if (!StringUtil.isEmpty(poiItems.get(x).getSnippet())) {
                                Map<String, String> map = new HashMap<String, String>();
                                if(isWriteWords){
                                    map.put("adress", poiItems.get(x).getTitle());
                                }else{
                                    map.put("adress", isAddStr(poiItems.get(x).getTitle()));
                                }
                                // The second dropdown column shows the area name followed by the
                                // snippet.
                                map.put("city",
                                        poiItems.get(x).getAdName() + poiItems.get(x).getSnippet());
                                map.put("adcode", poiItems.get(x).getAdCode());
                                map.put("latitude",
                                        poiItems.get(x).getLatLonPoint().getLatitude() + "");
                                map.put("longitude",
                                        poiItems.get(x).getLatLonPoint().getLongitude() + "");
                                map.put("provinceName", poiItems.get(x).getProvinceName());
                                map.put("cityName", poiItems.get(x).getCityName());
                                map.put("district", poiItems.get(x).getAdName());
                                citylist.add(map);
                            }
                        }
                        isWriteWords=false;
                        // A new adapter is built on every reply. Only the adress and city keys are
                        // shown; the other keys ride along for the selection handlers.
                        aAdapter = new SimpleAdapter(this, citylist, R.layout.car_city_item,
                                new String[]{"adress", "city"}, new int[]{R.id.search_adress,
                                R.id.search_city});
                        et_main_search.setAdapter(aAdapter);
                        // The dropdown is shown only while ActivityManager still lists this
                        // activity.
                        if (citylist.size() > 0 && ActivityManager.containByActivityName(this)) {
                            et_main_search.showDropDown();// 显示下拉框
                        }
                    } else {
                        citylist = null;
                        ToastUtil.showBottomtoast(this, "没有搜索到数据");
                    }
                }
            } else {
                citylist = null;
                ToastUtil.showBottomtoast(this, "没有搜索到数据");
            }
        } else if (rCode == 27) {
            citylist = null;
            ToastUtil.showBottomtoast(this, "网络错误!");
        } else if (rCode == 32) {
            citylist = null;
            ToastUtil.showBottomtoast(this, "错误的Key!");
        } else {
            citylist = null;
            ToastUtil.showBottomtoast(this, "其它错误!");
        }
        // This closes any loading dialog opened by a selection, whichever reply arrives.
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
    }

    /**
     * Posts the signed address update for the rent id held by BJApplication. Status "1" sets
     * RESULT_OK and finishes. Any other status shows the server's info text, and a parse error is
     * ignored, leaving the screen open.
     */
    private void httpLink(String sendAdress, double geoLng, double geoLat) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", BJApplication.publishCarParams.getRentid());
        params.put("addressType", addressType + "");
        params.put("lngX", geoLng + "");
        params.put("latY", geoLat  + "");
        params.put("address", sendAdress);
        params.put("postCode", adcode);
        BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "PublishCar/Address?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {

                    @Override
                    public void onSuccess(String response) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();

                        boolean loginByOtherActivityFinish = ParamsUtil.isLoginByOtherActivityFinish(response,
                                NewSearchActivity.this);
                        // When ParamsUtil reports the login-by-other-activity case, the reply is
                        // not parsed further.
                        if (!loginByOtherActivityFinish) {
                            JSONObject demoJson;
                            String status, info;
                            try {
                                demoJson = NBSJSONObjectInstrumentation.init(response);
                                info = demoJson.getString("info");
                                status = demoJson.getString("status");
                                if (status.equals("1")) {
                                    NewSearchActivity.this.setResult(RESULT_OK);
                                    ActivityManager.finishCurrent();
                                } else {
                                    ToastUtil.showBottomtoast(NewSearchActivity.this, info);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                    }
                });
    }

    @Override
    public void finish() {
        // The history service is released before the superclass finishes the activity, on every
        // path that ends in finish().
        searchHistroyInfoInsideService.release();
        super.finish();
    }

}
