/*
 * Shows a car owner the paged list of ride requests waiting to be taken, loaded from the
 * PublishCarPool/OwnerSearch endpoint ten rows at a time. Each request sends the shared fields
 * currentPage, tabType and sortType, and httpDate1 merges the response into mData. A flag of 0
 * clears mData first and a flag of 1 appends to it. Header pulls, pulls on the empty view, returns
 * from the detail screen and sort picks restart the list at page 1. Footer pulls advance
 * currentPage, and a failed footer load steps it back. The sort choice comes from a lazily created
 * popup whose rows come from SortAdapter.
 */
package com.dalribex.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.adapter.OrderSearchAdapter;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.OrderSearch;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类 描 述: 待抢订单-顺路、跨城、附近
 */
public class CarOwnerActivity extends AbstractBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener {
    private OrderSearchAdapter mAdapter;
    private ListView mListView = null;
    private PullToRefreshView mPullRefreshView;
    private Context mContext;
    /**
     * Rows behind mAdapter; httpDate1 clears it only for flag 0 and appends every parsed page, and
     * row clicks index into this same list.
     */
    private List<OrderSearch> mData = new ArrayList<OrderSearch>();
    private PullDownScrollView record_noresult;
    /**
     * One-based page number sent as "page"; footer pulls raise it before the request is sent, and
     * failed footer loads lower it again.
     */
    private int currentPage = 1;
    private int Flag = 0;// 0刷新，1加载
    /**
     * Set once a footer load returns an empty page; while it is set, footer pulls stop advancing
     * currentPage and re-request that same page, and a header refresh, detail return or sort pick
     * clears it.
     */
    private boolean FALGMORE = false;// 到底

    private RadioButton orderRBtn1, orderRBtn2, orderRBtn3;
    private RadioGroup orderGroup;
    private String tabType = "1";// 1顺路，2跨城，3附近

    private PopupWindow mPop;
    private ListView mPopuList;
    private String sortType = "1";// 排序类型 ： 1智能，2出发时间最早 ，3离我最近
    private TextView sortTxt;
    private SortAdapter sortAdapter;
    private View sortLayout;
    /**
     * Id of the home-screen button passed in the "viewId" extra; it is used only to choose the
     * starting tab and title.
     */
    private int viewId = 0;
    /**
     * Passed to startActivityForResult; onActivityResult reloads without looking at it.
     */
    private int requestCode = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_carpool_owner;
    }

    @Override
    public void initView(final View view) {
        initTitle();
        mContext = this;
        bindListEmptyView();
        my_title.setText("待抢订单");
        sortLayout = findViewById(R.id.sortLayout);
        orderGroup = (RadioGroup) findViewById(R.id.orderGroup);
        orderRBtn1 = (RadioButton) findViewById(R.id.orderRBtn1);// 顺路
        orderRBtn2 = (RadioButton) findViewById(R.id.orderRBtn2);// 跨城
        orderRBtn3 = (RadioButton) findViewById(R.id.orderRBtn3);// 附近

        Bundle bundle = getIntent().getExtras();
        // Without a "viewId" extra the title stays "待抢订单" and tabType stays "1"; topFucBtn1 or any
        // unknown id keeps tabType "1" but adds the 顺路 suffix.
        if (bundle != null && bundle.containsKey("viewId")) {
            viewId = bundle.getInt("viewId");
            switch (viewId) {
                case R.id.topFucBtn2:// 跨城
                    tabType = "2";
                    orderRBtn2.setChecked(true);
                    my_title.setText("待抢订单-跨城");
                    break;
                case R.id.topFucBtn3:// 附近
                    tabType = "3";
                    orderRBtn3.setChecked(true);
                    my_title.setText("待抢订单-附近");
                    break;

                case R.id.topFucBtn1:// 顺路
                default:
                    my_title.setText("待抢订单-顺路");
                    break;
            }// switch
        }// if


        // The sort list is built here, but it is wrapped in a PopupWindow only on the first
        // sortTxt click; its row clicks go to this activity's onItemClick, which is why that
        // method handles sort choices.
        mPopuList = new ListView(mContext);
        mPopuList.setDividerHeight(0);
        mPopuList.setOnItemClickListener(this);
        sortAdapter = new SortAdapter();
        mPopuList.setAdapter(sortAdapter);
        sortTxt = (TextView) findViewById(R.id.sortTxt);

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mListView = (ListView) findViewById(R.id.ListView);
        sortTxt.setOnClickListener(this);

        // 相关设置
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAdapter = new OrderSearchAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OwnerCarPoolDetailActivity.class);
                // position indexes mData directly, the same list the adapter draws from.
                intent.putExtra("carPoolId", mData.get(position).getRenter_request_id());
                startActivityForResult(intent, requestCode);
            }
        });
        // 领取拼车－刷新
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts at page 1 with flag 0 and clears the end marker; the
                // field Flag is set, but the callback uses the argument passed here.
                currentPage = 1;
                Flag = 0;
                httpDate1(Flag, "0");
                FALGMORE = false;
            }
        });
        // 领取拼车－加载
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                // At the end marker the page is not advanced: if page 4 came back empty,
                // currentPage stays 4 and the next footer pull asks for page 4 again.
                if (!FALGMORE) {
                    currentPage = currentPage + 1;
                }
                Flag = 1;
                httpDate1(Flag, "0");
            }
        });

        // This check runs before the listener is attached, so it sends no request and leaves
        // tabType as the intent extras set it.
        orderRBtn1.setChecked(true);
        orderGroup.setOnCheckedChangeListener(new RadioGroupListener()); // 注册监听器
        orderGroup.setVisibility(View.GONE);


        // Only this first load shows the dialog; httpDate1 does not show it itself, though its
        // success path always dismisses it.
        loadDialog.show();
        currentPage = 1;
        Flag = 0;
        httpDate1(0, "0");
    }

    private final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button to tabType: orderRBtn3 gives "3", orderRBtn2 gives "2", and
            // anything else gives "1".
            if (checkedId == R.id.orderRBtn3) {
                tabType = "3";
            } else if (checkedId == R.id.orderRBtn2) {
                tabType = "2";
            } else {
                tabType = "1";
            }

            // Reloads with flag 0 but leaves currentPage and FALGMORE unchanged, so the replaced
            // list holds whatever page was last requested.
            httpDate1(0, "0");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Coming back from a detail screen reloads with Flag 0 whatever the result code, replacing
        // the list with page 1.
        currentPage = 1;
        FALGMORE = false;
        httpDate1(0, "0");
    }

    /**
     * 开始拼车－等待拼车
     *
     * @param Flag 0刷新，1加载
     */
    private void httpDate1(final int Flag, final String status) {

        // The parameter Flag hides the field of the same name; the callbacks capture the argument,
        // so later changes to the field do not affect how this response is merged.
        RequestParams params = new RequestParams();
        params.put("page", "" + currentPage);
        params.put("pageSize", "10");
        params.put("tabType", tabType);// 1顺路，2跨城，3附近
        params.put("sortType", sortType);// 排序类型 ： 1智能，2出发时间最早 ，3离我最近
        // Sends a signed GET with page, a fixed pageSize of 10, tabType and sortType; the returned
        // request is handed to loadDialog.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCarPool/OwnerSearch?", ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String data) {
                // The empty view's pull indicator is stopped before parsing, so it ends even when
                // parsing throws.
                record_noresult.finishRefresh();
                try {
                    JSONObject object = new JSONObject(data);
                    int stateCode = object.getInt("status");// 状态码
                    // Only status 1 changes the list; any other status shows the server's "info"
                    // text and keeps the current rows.
                    if (stateCode == 1) {
                        if (Flag == 0) {
                            // On flag 0 the old rows are removed before parsing starts, so they
                            // are gone even if the page that follows fails to parse.
                            mData.clear();
                        }
                        // optJSONArray returns null when "list" is missing or is not an array; the
                        // length call then throws, and the catch below reports a parse error and
                        // steps the page back.
                        JSONArray jsonAry = object.optJSONArray("list");
                        // Three outcomes: a non-empty page is appended and the sort bar is shown;
                        // an empty refresh shows the empty view; an empty footer load sets the end
                        // marker.
                        if (jsonAry.length() > 0) {
                            List<OrderSearch> lists = new ArrayList<OrderSearch>();
                            for (int i = 0; i < jsonAry.length(); i++) {
                                JSONObject obj = jsonAry.getJSONObject(i);
                                OrderSearch orderSearch = new OrderSearch();
                                orderSearch.setRenter_request_id(obj.optString("renter_request_id"));
                                orderSearch.setFrom_address(obj.optString("from_address"));
                                orderSearch.setFrom_gis_lat(obj.optString("from_gis_lat"));
                                orderSearch.setFrom_gis_lng(obj.optString("from_gis_lng"));
                                orderSearch.setTo_address(obj.optString("to_address"));
                                orderSearch.setTo_gis_lat(obj.optString("to_gis_lat"));
                                orderSearch.setTo_gis_lng(obj.optString("to_gis_lng"));
                                orderSearch.setAttach_person_num(obj.optString("attach_person_num"));
                                orderSearch.setBegin_date(obj.optString("begin_date"));
                                orderSearch.setBegin_date_range(obj.optString("begin_date_range"));
                                orderSearch.setRenter_uid(obj.optString("renter_uid"));
                                orderSearch.setRenter_name(obj.optString("renter_name"));
                                orderSearch.setRenter_mobile(obj.optString("renter_mobile"));
                                orderSearch.setRenter_avatar(obj.optString("renter_avatar"));
                                orderSearch.setRenter_sex(obj.optString("renter_sex"));
                                orderSearch.setRenter_drive_verify_status(obj.optString("renter_drive_verify_status"));
                                orderSearch.setRenter_identity_verify_status(obj.optString("renter_identity_verify_status"));
                                orderSearch.setPrice(obj.optString("price"));
                                orderSearch.setDistance(obj.optString("distance"));
                                lists.add(orderSearch);
                            }
                            mData.addAll(lists);
                            mAdapter.notifyDataSetChanged();
                            record_noresult.setVisibility(View.GONE);
                            sortLayout.setVisibility(View.VISIBLE);
                        } else if (Flag == 0) {
                            mAdapter.notifyDataSetChanged();
                            record_noresult.setVisibility(View.VISIBLE);
                            sortLayout.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showBottomtoast(mContext, "已是最新数据");
                            FALGMORE = true;
                        }
                    } else {
                        ToastUtil.showBottomtoast(mContext, object.getString("info"));
                        // A failed footer load for page 3 puts currentPage back to 2, so the next
                        // pull requests page 3 again; at the end marker no step back is made,
                        // because no step forward was taken.
                        if (Flag == 1 && !FALGMORE) {
                            currentPage = currentPage - 1;
                        }
                    }
                } catch (Exception e) {
                    if (Flag == 1 && !FALGMORE) {
                        currentPage = currentPage - 1;
                    }
                    ToastUtil.showBottomtoast(mContext, "解析错误");
                }
                // Both indicators are finished whichever one started the request, and this also
                // runs after the parse-error catch.
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                loadDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // Same step-back rule as a bad status; the empty view is then shown and the sort
                // bar hidden, even when rows are already loaded.
                if (Flag == 1 && !FALGMORE) {
                    currentPage = currentPage - 1;
                }
                record_noresult.setVisibility(View.VISIBLE);
                sortLayout.setVisibility(View.GONE);
                record_noresult.finishRefresh();
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
            }

        }));
    }

    private void bindListEmptyView() {
        record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
        record_noresult.setRefreshListener(this);
        PullDownElasticImp pullDownElasticImp = new PullDownElasticImp(mContext);
        record_noresult.setPullDownElastic(pullDownElasticImp);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sortTxt:
                // The popup is created on the first click; later clicks toggle it between shown
                // below sortTxt and dismissed.
                if (mPop == null) {
                    initPop();
                }
                if (!mPop.isShowing()) {
                    mPop.showAsDropDown(sortTxt, 0, 0);
                } else {
                    mPop.dismiss();

                }
                break;

        }
    }

    public void initPop() {
        // The popup is full width, as tall as its rows and focusable, and the white background
        // sits behind the list rows.
        mPop = new PopupWindow(mPopuList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }

    class SortAdapter extends BaseAdapter {
        List<SortBean> mList = new ArrayList<SortBean>();

        /**
         * The labels map to the sortType values "1", "2" and "3" sent to the server; the order
         * here is both the display order and the position that onItemClick reads.
         */
        public SortAdapter() {
            mList.add(new SortBean("智能排序", "1"));
            mList.add(new SortBean("出发时间最早", "2"));
            mList.add(new SortBean("离我最近", "3"));
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the SortBean; onItemClick reads mList directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A recycled row reuses the holder stored in its tag, so only new rows are inflated
            // and looked up.
            ViewHolder viewHodler = null;
            if (convertView == null) {
                itemView = getLayoutInflater().inflate(R.layout.item_list_sort, null);
                viewHodler = new ViewHolder();
                viewHodler.mText = (TextView) itemView.findViewById(R.id.sortItemTxt);
                itemView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHolder) itemView.getTag();
            }
            viewHodler.mText.setText(mList.get(position).getTitle());
            return itemView;
        }
    }

    class ViewHolder {
        TextView mText;
    }

    class SortBean {
        private String title;
        private String value;

        public SortBean(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reached only from the sort popup list, since the order list has its own anonymous
        // listener.
        String string = sortAdapter.mList.get(position).getTitle();
        sortTxt.setText(string);
        mPop.dismiss();
        // Picking a sort order updates the label and reloads with Flag 0 from page 1.
        sortType = sortAdapter.mList.get(position).getValue();
        currentPage = 1;
        FALGMORE = false;
        httpDate1(0, "0");
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // A pull on the empty view reloads page 1 with flag 0, but unlike the header refresh it
        // leaves FALGMORE as it is.
        currentPage = 1;
        Flag = 0;
        httpDate1(0, "0");
    }
}
