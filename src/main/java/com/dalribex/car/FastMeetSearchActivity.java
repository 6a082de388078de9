/*
 * Lets the user pick an address either by typing a keyword, which runs an asynchronous POI search
 * and shows matches in an autocomplete dropdown, or by tapping a saved search-history entry. It
 * then returns the chosen coordinates, address, city and province to the caller as the activity
 * result. Text changes call search(), and onPoiSearched fills citylist and the dropdown. A pick
 * from the dropdown, the Enter key or the history list fills searchHistroyInfo and posts message 1
 * to myHandler. The handler sets city, province and the app-wide latLng, then saveData stores or
 * updates the history row in SQLite. Only after the database reports success does message 2 build
 * the result Intent and finish the screen.
 */
package com.dalribex.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalribex.sdk.db.storage.SqliteStorageListener;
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
import com.dalribex.BJApplication;
import com.dalribex.model.SearchHistroyInfo;
import com.dalribex.my.HttpUntil;
import com.dalribex.util.Loading;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastMeetSearchActivity extends BaseActivity implements OnClickListener, OnTouchListener, OnPoiSearchListener {
    /**
     * Touch target for the page body. Its touch listener is this activity, and onTouch hides the
     * keyboard.
     */
    private LinearLayout car_main_body = null;
    @IocView(id = R.id.locationLay)
    private RelativeLayout mLocationLay = null;
    @IocView(id = R.id.main_back)
    private TextView main_back;
    /**搜索旁边的那个TextView*/
    @IocView(id = R.id.main_re_city)
    private TextView main_re_city;
    @IocView(id = R.id.car_main_clear)
    private ImageView iv_etclear;
    @IocView(id = R.id.main_search_et)
    private AutoCompleteTextView et_main_search;
    /**
     * History rows of type "1" loaded by queryData. Positions in the history ListView index
     * straight into this list.
     */
    private List<SearchHistroyInfo> searchHistroyInfos;
    /** POI搜索结果列表 */
    private List<Map<String, String>> citylist = null;
    private SimpleAdapter aAdapter = null;
    private InputMethodManager inputMethodManager = null;
    /**上次选中的地址*/
    public String oldHint = "";
    /**
     * Caller's mode string from the "whichA" extra. It decides whether the city label opens the
     * city picker and whether the location panel is shown.
     */
    public String whichA = "";
    /**
     * Full display address, built as cityName + city + name when a row is picked. It is returned
     * under both "adress" and "name" in the result.
     */
    public String adress = "";
    private String name = "";
    /**
     * City and province set by handler message 1 and returned in the result bundle. Province falls
     * back to city when it is empty or "lbs".
     */
    public String city = "";
    public String province = "";
    private String lon;
    private String lat;
    private String selectCityName = "";
    private String selectCityId = "";
    /**
     * Current search area for POI queries. It comes from the located city or from the city picker,
     * and "未知位置" means the query uses no area.
     */
    private String oldCity = "";
    private PoiSearch poiSearch;
    /**
     * Last query sent. onPoiSearched compares the result's query with it, so replies to older
     * keystrokes are ignored.
     */
    private Query query;
    private String adcode;
    private List<PoiItem> poiItems;
    private ActivityDialog loadDialog;
    /**
     * Guards the Enter-key pick. Once set, later Enter presses in this activity select nothing.
     */
    private boolean isClick = false;
    private SearchHistroyInfoInsideService searchHistroyInfoInsideService;
    /**
     * Record being selected. The dropdown, Enter and history paths fill it, and handler case 1
     * stamps it and passes it to saveData.
     */
    private SearchHistroyInfo searchHistroyInfo;
    @IocView(id = R.id.searchhistroylistview)
    private ListView searchhistroylistview;
    @IocView(id = R.id.seatchistroy_lay)
    private LinearLayout seatchistroy_lay;
    private SearchHistroyInfoD searchHistroyInfoD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_search_main);
        init();
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Wires all views from the intent extras and the app's last known location, then starts the
     * history query. The order matters: the footer is attached before queryData can set the
     * adapter.
     */
    private void init() {
        searchHistroyInfoInsideService = new SearchHistroyInfoInsideService(this);
        car_main_body = (LinearLayout) this.findViewById(R.id.car_main_body);
        car_main_body.setOnTouchListener(this);
        // The "address" extra is kept as the last chosen address and is overwritten whenever a new
        // row is picked.
        oldHint = getIntent().getStringExtra("address");
        whichA = getIntent().getStringExtra("whichA");
        // In these two modes the city label is made inert and transparent, so the search area
        // stays the located city unless it is unknown.
        if ("jiaocheLoc".equals(whichA) || "fastmeetcar".equals(whichA)) {
            main_re_city.setClickable(false);
            main_re_city.setBackgroundColor(Color.TRANSPARENT);
        } else {
            main_re_city.setOnClickListener(this);
        }
        // Only this mode shows the location panel, and its click finishes with a custom result
        // code.
        if ("fastmeetcar".equals(whichA)) {
            mLocationLay.setVisibility(View.VISIBLE);
            mLocationLay.setOnClickListener(this);
        }
        loadDialog = Loading.transparentLoadingDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        main_back.setOnClickListener(this);
        iv_etclear.setOnClickListener(this);
        iv_etclear.setVisibility(View.INVISIBLE);
        et_main_search.setHint(R.string.search_hint_nochange);
        setAutoListener(et_main_search);
        // The dropdown's own filtering needs two characters, but the TextWatcher below already
        // starts a POI search from the first non-blank character.
        et_main_search.setThreshold(2);
        et_main_search.requestFocus();
        inputMethodManager.showSoftInput(et_main_search, InputMethodManager.SHOW_FORCED);
        // With a known location, the city name has "市" removed before it is shown and used as the
        // search area. Lat/lon come from the location, with the app-level lat/lon as fallback.
        // Without a location, the app-level values are used and the area is marked unknown.
        if (BJApplication.getMYIntance().location != null) {
            String city = BJApplication.getMYIntance().location.getCity();
            if (StringUtil.isEmpty(city)) {
                oldCity = "未知位置";
            } else {
                oldCity = city.replace("市", "");
            }
            main_re_city.setText(oldCity);

            String latitude = BJApplication.getMYIntance().location.getLatitude() + "";
            String longitude = BJApplication.getMYIntance().location.getLongitude() + "";
            if (StringUtil.isEmpty(latitude)) {
                lat = BJApplication.getMYIntance().lat + "";
            } else {
                lat = latitude + "";
            }
            if (StringUtil.isEmpty(longitude)) {
                lon = BJApplication.getMYIntance().lon + "";
            } else {
                lon = longitude + "";
            }
        } else {
            lat = BJApplication.getMYIntance().lat + "";
            lon = BJApplication.getMYIntance().lon + "";
            oldCity = "未知位置";
            main_re_city.setText(oldCity);
        }
        // Picking a history row rebuilds adress from its stored parts. The row itself is posted as
        // message 1, so the handler takes its SearchHistroyInfo branch and later updates the
        // existing row instead of inserting.
        searchhistroylistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 searchHistroyInfo = searchHistroyInfos.get(position);
                name = searchHistroyInfo.getAddress();
                String citytmp = searchHistroyInfo.getCity();
                adress = searchHistroyInfo.getCityName() + citytmp + name;
                et_main_search.setText(adress);
                et_main_search.setSelection(et_main_search.getText().toString().length());
                oldHint = adress;
                Message message = new Message();
                message.what = 1;
                message.obj = searchHistroyInfo;
                myHandler.sendMessage(message);
                inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
                et_main_search.clearFocus();
                loadDialog.show();
            }
        });
        // Footer tap deletes all history of type "1". On success message 4 hides the history
        // panel, and a failed delete changes nothing on screen.
        View txt = mInflater.inflate(R.layout.car_city_item_histroyfootview, null);
        txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                searchHistroyInfoInsideService.delData("1", new SqliteStorageListener.AbDataDeleteListener() {
                    @Override
                    public void onSuccess(int rows) {
                        myHandler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
            }
        });
        // The footer is added before any adapter is set, since older Android versions reject
        // addFooterView after setAdapter.
        searchhistroylistview.addFooterView(txt);
        queryData();
    }

    /**
     * Loads type "1" history asynchronously. Only a non-empty list gets an adapter and message 3
     * to show the panel. Null, empty or failed results leave the panel as the layout defines it.
     */
    private void queryData() {
        searchHistroyInfoInsideService.queryData("1", new SqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess(List<?> list) {
                if (null != list) {
                    searchHistroyInfos = (List<SearchHistroyInfo>) list;
                    if (searchHistroyInfos != null && !searchHistroyInfos.isEmpty()) {
                        searchHistroyInfoD = new SearchHistroyInfoD(FastMeetSearchActivity.this, searchHistroyInfos);
                        searchhistroylistview.setAdapter(searchHistroyInfoD);
                        myHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
    }

/*===============================Handler========================================*/
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Map<String, String> maptemp;
                    // A history row posts its SearchHistroyInfo, while dropdown and Enter picks
                    // post a citylist map. Both branches set the app-wide latLng by parsing the
                    // stored latitude/longitude strings.
                    if (msg.obj instanceof SearchHistroyInfo) {
                        SearchHistroyInfo infotemp = (SearchHistroyInfo) msg.obj;
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(infotemp.getLatitude()), SystemUtils.parseDouble(infotemp.getLongitude()));
                        city = infotemp.getCityName();
                        province = infotemp.getProvinceName();
                        if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                            province = city;
                        }
                    } else {
                        maptemp = (Map<String, String>) msg.obj;
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtils.parseDouble(maptemp.get("latitude")), SystemUtils.parseDouble(maptemp.get("longitude")));
                        city = maptemp.get("cityName");
                        province = maptemp.get("provinceName");
                        if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                            province = city;
                        }
                    }
                    // The current time and type "1" are stamped before saving, so a re-picked
                    // row's createTime is refreshed.
                    searchHistroyInfo.setCreateTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                    searchHistroyInfo.setType("1");
                    saveData(searchHistroyInfo);
                    break;
                case 2:
                    Bundle args = new Bundle();
                    // The coordinates of the pick, set in case 1, take priority and also overwrite
                    // the lat/lon fields. The fields fill any key still missing.
                    if (BJApplication.getMYIntance().latLng != null) {
                        args.putString("lat", BJApplication.getMYIntance().latLng.getLatitude() + "");
                        args.putString("lng", BJApplication.getMYIntance().latLng.getLongitude() + "");
                        lon = BJApplication.getMYIntance().latLng.getLongitude() + "";
                        lat = BJApplication.getMYIntance().latLng.getLatitude() + "";
                    }
                    if (!args.containsKey("lat")) {
                        args.putString("lat", lat);
                    }
                    if (!args.containsKey("lng")) {
                        args.putString("lng", lon);
                    }
                    args.putString("adress", adress);
                    args.putString("city", city);
                    args.putString("province", province);
                    args.putString("name", adress);
                    // The loading dialog shown at selection time is dismissed just before the
                    // result is set and the screen is closed.
                    loadDialog.dismiss();
                    Intent intet = new Intent();
                    intet.putExtras(args);
                    setResult(Activity.RESULT_OK, intet);
                    ActivityManager.finishCurrent();
                    break;
                case 3:
                    seatchistroy_lay.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    seatchistroy_lay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * A searchId of 0 marks a record not yet stored. Its address is looked up among type "1" rows:
     * if one exists nothing is inserted, otherwise it is inserted, and in both cases the flow
     * continues to message 2. A non-zero id means the row exists, so it is updated instead. On any
     * database failure a toast is shown, message 2 is never sent, and the activity stays open.
     */
    private void saveData(final SearchHistroyInfo info) {
        if (searchHistroyInfo.getSearchId() == 0) {
            searchHistroyInfoInsideService.queryDataByName(info.getAddress(), "1", new SqliteStorageListener.AbDataSelectListener() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    com.dalribex.sdk.util.ToastUtil.showToast(FastMeetSearchActivity.this, errorMessage);
                }

                @Override
                public void onSuccess(List<?> list) {
                    if (list != null && !list.isEmpty()) {
                        myHandler.sendEmptyMessage(2);
                    } else {
                        searchHistroyInfoInsideService.saveData(info,
                                new SqliteStorageListener.AbDataInsertListener() {
                                    @Override
                                    public void onSuccess(long rowId) {
                                        myHandler.sendEmptyMessage(2);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        ToastUtil.showBottomtoast(FastMeetSearchActivity.this, errorMessage);
                                    }
                                });
                    }
                }
            });
        } else {
            searchHistroyInfoInsideService.updateData(searchHistroyInfo, new SqliteStorageListener.AbDataUpdateListener() {
                @Override
                public void onSuccess(int rows) {
                    myHandler.sendEmptyMessage(2);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showBottomtoast(FastMeetSearchActivity.this, errorMessage);
                }
            });
        }

    }

    /**
     * Attaches three listeners to the field: Enter picks the first search result, typing starts
     * searches, and a dropdown tap picks the tapped row. Both pick paths fill searchHistroyInfo
     * the same way before posting message 1.
     */
    private void setAutoListener(final AutoCompleteTextView auto) {
        auto.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter takes row 0 of citylist. When citylist is null or empty, because no search
                // succeeded or the last one failed, a toast asks for another keyword.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (citylist != null && citylist.size() > 0) {
                        if (!isClick) {
                            isClick = true;
                            name = citylist.get(0).get("adress");
                            String citytmp = citylist.get(0).get("city");
                            adcode = citylist.get(0).get("adcode");
                            adress = citylist.get(0).get("cityName") + citytmp + name;
                            // The record is created only when none exists yet. A record earlier
                            // taken from history keeps its searchId, so saveData will update that
                            // row.
                            if(searchHistroyInfo==null){
                                searchHistroyInfo = new SearchHistroyInfo();
                            }
                            searchHistroyInfo.setAddress(name);
                            searchHistroyInfo.setCity(citytmp);
                            searchHistroyInfo.setLatitude(citylist.get(0).get("latitude"));
                            searchHistroyInfo.setLongitude(citylist.get(0).get("longitude"));
                            searchHistroyInfo.setProvinceName(citylist.get(0).get("provinceName"));
                            searchHistroyInfo.setCityName(citylist.get(0).get("cityName"));

                            auto.setText(adress);
                            et_main_search.setSelection(et_main_search.getText().toString().length());
                            oldHint = adress;
                            // Only the main search field posts message 1, so the pick is saved and
                            // returned only from it.
                            if (auto == et_main_search) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = citylist.get(0);
                                myHandler.sendMessage(message);
                            }
                            inputMethodManager.hideSoftInputFromWindow(auto.getWindowToken(), 0);
                            et_main_search.clearFocus();
                            loadDialog.show();
                        }
                    } else {
                        ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "暂无搜索结果，换下其他关键字试试吧");
                    }
                }
                // Returning false leaves the key event to the view's default handling.
                return false;
            }
        });


        // Every non-blank change starts a new POI search, including the setText(adress) calls in
        // the pick paths. The clear icon is visible only while the trimmed text is non-empty.
        auto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                String newText = s.toString().trim();
                if (StringUtil.isEmpty(newText)) {
                    iv_etclear.setVisibility(View.INVISIBLE);
                } else {
                    iv_etclear.setVisibility(View.VISIBLE);
                }
                if (newText.length() > 0) {
                    search(auto, newText);
                }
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped entry is read from the adapter, so a filtered dropdown still yields
                // the row the user chose.
                Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
                // Example: with cityName "A", city "B" and adress "C", the field and the result
                // address become "ABC".
                name = item.get("adress");
                String citytmp = item.get("city");
                adcode = item.get("adcode");
                adress = item.get("cityName") + citytmp + name;

                if(searchHistroyInfo==null){
                    searchHistroyInfo = new SearchHistroyInfo();
                }
                searchHistroyInfo.setAddress(name);
                searchHistroyInfo.setCity(citytmp);
                searchHistroyInfo.setLatitude(item.get("latitude"));
                searchHistroyInfo.setLongitude(item.get("longitude"));
                searchHistroyInfo.setProvinceName(item.get("provinceName"));
                searchHistroyInfo.setCityName(item.get("cityName"));

                auto.setText(adress);
                et_main_search.setSelection(et_main_search.getText().toString().length());
                oldHint = adress;
                if (auto == et_main_search) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = item;
                    myHandler.sendMessage(message);
                }
                inputMethodManager.hideSoftInputFromWindow(auto.getWindowToken(), 0);
                et_main_search.clearFocus();
                loadDialog.show();
            }
        });
    }

    /**
     * Builds a first-page query of up to 20 items in the chosen area. oldCity is used when it is
     * set and not unknown. If oldCity is empty, the located city is used, otherwise the whole
     * country. Each call replaces query and poiSearch, so only the newest reply matches in
     * onPoiSearched. Any exception is printed and the search is skipped.
     */
    private void search(final AutoCompleteTextView auto, String newText) {
        try {
            if (!StringUtil.isEmpty(oldCity)) {
                if("未知位置".equals(oldCity)){//位置未知时搜索全国
                    query = new PoiSearch.Query(newText, "", "");
                }else{
                    query = new PoiSearch.Query(newText, "", oldCity);
                }
            } else if (BJApplication.getMYIntance().location != null && !StringUtil.isEmpty(BJApplication.getMYIntance().location.getCity())) {
                query = new PoiSearch.Query(newText, "", BJApplication.getMYIntance().location.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            } else {
                query = new PoiSearch.Query(newText, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            }
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.main_back:
                ActivityManager.finishCurrent();
                break;
            case R.id.main_re_city://选择城市
                Intent intent = new Intent();
                intent.setClass(this, NewSearchCityActivity.class);
                // Request code 2034 is the one onActivityResult matches for the city picker's
                // reply.
                startActivityForResult(intent, 2034);
                break;
            case R.id.car_main_clear:
                et_main_search.setText("");
                // Clearing also replaces the initial hint with the general search hint and stores
                // it as oldHint.
                oldHint = getString(R.string.search_hint);
                et_main_search.setHint(oldHint);
                break;
            case R.id.locationLay:
                // This custom result code carries no extras and is set only from the location
                // panel.
                setResult(0x9000);
                ActivityManager.finishCurrent();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2034:// 当修改城市信息的时候
                if (resultCode == Activity.RESULT_OK) {
                    selectCityName = data.getStringExtra("name");
                    oldCity = selectCityName;
                    main_re_city.setText(oldCity);
                    selectCityId = data.getStringExtra("id");
                    et_main_search.setSelection(et_main_search.getText().toString().length());
                    et_main_search.requestFocus();
                    inputMethodManager.showSoftInput(et_main_search, InputMethodManager.SHOW_FORCED);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
        et_main_search.clearFocus();
        return true;
    }

    @Override
    public void finish() {
        searchHistroyInfoInsideService.release();
        super.finish();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        // The list is reused and cleared rather than replaced, so a map posted in
                        // message 1 still holds its own entries.
                        if (citylist == null) {
                            citylist = new ArrayList<Map<String, String>>();
                        } else {
                            citylist.clear();
                        }
                        int size = poiItems.size();
                        for (int i = 0; i < size; i++) {
                            if (!StringUtil.isEmpty(poiItems.get(i).getSnippet())) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("adress", poiItems.get(i).getTitle());
                                // The second line of each dropdown row is the area name followed
                                // by the snippet text.
                                map.put("city", poiItems.get(i).getAdName() + poiItems.get(i).getSnippet());
                                map.put("adcode", poiItems.get(i).getAdCode());
                                map.put("latitude", poiItems.get(i).getLatLonPoint().getLatitude() + "");
                                map.put("longitude", poiItems.get(i).getLatLonPoint().getLongitude() + "");
                                map.put("provinceName", poiItems.get(i).getProvinceName());
                                map.put("cityName", poiItems.get(i).getCityName());
                                citylist.add(map);
                            }
                        }
                        // The adapter binds "adress" and "city" to the row layout's two text
                        // views. It is rebuilt on every successful reply.
                        aAdapter = new SimpleAdapter(this, citylist, R.layout.car_city_item, new String[]{"adress", "city"}, new int[]{R.id.search_adress, R.id.search_city});
                        et_main_search.setAdapter(aAdapter);
                        // The dropdown is shown only if some POI survived the snippet filter and
                        // ActivityManager still lists this activity. If no POI survived, no toast
                        // appears.
                        if (citylist.size() > 0 && ActivityManager.containByActivityName(this)) {
                            et_main_search.showDropDown();
                        }
                    } else {
                        citylist = null;
                        ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "没有搜索到数据");
                    }
                }
            } else {
                citylist = null;
                ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "没有搜索到数据");
            }
        } else if (rCode == 27) {
            citylist = null;
            ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "网络错误!");
        } else if (rCode == 32) {
            citylist = null;
            ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "错误的Key!");
        } else {
            citylist = null;
            ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "其它错误!");
        }
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
