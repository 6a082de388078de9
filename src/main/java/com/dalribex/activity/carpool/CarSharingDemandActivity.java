/*
 * Shows a paged list of carpool demand rows fetched from the RenterSearch endpoint, with three
 * radio tabs that pick the sort type, a destination-city filter chosen on another screen,
 * pull-to-refresh and load-more. All loading goes through getRenterSearch. Each trigger sets
 * currentPage, and sometimes FALGMORE, before calling it with 0 for a replacing load or 1 for an
 * appending load. The triggers are the first load, a header pull, a footer load, a pull on the
 * empty view, the retry view, a tab change and any returning activity result. The success handler
 * keeps the shared objects list, the adapter and the empty/retry views in step. On each resume, a
 * separate user-role request sets click, which decides whether tapping the publish-route layout
 * opens PassengerActivity or shows a prompt.
 */
package com.dalribex.activity.carpool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.DemandAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.RenterSearchModel;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public class CarSharingDemandActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener, TraceFieldInterface {

    @IocView(id = R.id.listview_demand)
    private ListView listview_demand;
    private PullDownScrollView record_noresult;
    private DemandAdapter mAdapter;
    private PullToRefreshView mPullRefreshView = null;
    /**
     * 1-based page number sent as "page". Every full reload resets it to 1, and only footer loads
     * advance it.
     */
    private int currentPage = 1;
    private RadioButton orderRBtn1;
    /**
     * Null until the first non-empty response. Rows can only be tapped after the adapter is built
     * from it, so the item click handler reads objects.list only once it is set.
     */
    private RenterSearchModel objects;
    private RadioGroup orderGroup;
    /**
     * Records the last header or footer trigger only. getRenterSearch reads its own parameter of
     * the same name, which shadows this field.
     */
    private int Flag = 0;
    private boolean FALGMORE = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View layout;
    private Context mContext;
    private TextView text_serach;
    private String selectCityName;
    /**
     * Sent as sortType. It starts at "1" to match orderRBtn1, which initView checks before the
     * group listener is attached.
     */
    private String tabType = "1";
    /**
     * Empty means no destination filter. The city-picker result sets it, and picking "全部" sets it
     * back to empty.
     */
    private String endCity = "";
    private String line_count;
    /**
     * True when the user-role response reports line_count "1". It keeps its previous value when
     * that response is empty, unparseable or has a status other than 1.
     */
    private boolean click;
    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;

    @Override
    public int bindLayout() {
        return R.layout.activity_carsharing_demand;
    }

    @Override
    public void initView(View view) {
        this.mContext = this;
        // A ListView holds a single item listener, so the anonymous listener set further down
        // replaces this one.
        listview_demand.setOnItemClickListener(this);
        initTitle();
        my_title.setText("拼驾需求");
        layout = findViewById(R.id.release_routelayout);
        orderGroup = (RadioGroup) findViewById(R.id.orderGroup);
        orderRBtn1 = (RadioButton) findViewById(R.id.orderRBtn1);
        text_serach = (TextView) findViewById(R.id.text_serach);
        text_serach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);// 统计点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, SearchCityActivity.class);
                // Request code 2034 is matched in onActivityResult to read the chosen city.
                startActivityForResult(intent, 2034);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        my_title_right.setVisibility(View.VISIBLE);
        my_title_right.setText("计价说明");
        my_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);// 统计点击事件

                // Reads the stored "price_des" value with a null default and passes it to
                // SystemUtils.startActivityH5Url as the page to open.
                String des_price = BJApplication.getPerferenceUtil().getNokeyString("price_des", null);
                SystemUtils.startActivityH5Url(CarSharingDemandActivity.this, des_price);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        bindListEmptyView();

        londingView_rl.setLoadAgainStr("点击刷新");
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int TYPE) {
                // The retry passes 0 but keeps currentPage as it is. If a load-more for page 3
                // failed, retry requests page 3 again, and a non-empty result replaces the list
                // with just that page.
                getRenterSearch(0);
            }
        });

        listview_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                NBSEventTraceEngine.onItemClickEnter(arg1, position, this);

                // Subtracts header rows so the index matches the list data. The bound check drops
                // taps on rows past the end of the loaded rows, such as a footer.
                position = position - listview_demand.getHeaderViewsCount();
                if (position < objects.list.size()) {
                    Intent mIntent = new Intent(mContext, RenterCarPoolDetailActivity.class);
                    mIntent.putExtra("carPoolId", objects.list.get(position).owner_request_id);
                    startActivity(mIntent);
                }

                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_refresh);

        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);

        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // 刷新监听
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView arg0) {
                // A header pull restarts from page 1 and clears FALGMORE so later footer loads
                // advance again.
                currentPage = 1;
                Flag = 0;
                getRenterSearch(Flag);
                FALGMORE = false;

            }
        });
        // 加载监听
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(PullToRefreshView arg0) {

                // With currentPage at 2, a footer load requests page 3. If page 3 comes back
                // empty, FALGMORE is set and the next footer load requests page 3 again.
                if (!FALGMORE) {
                    currentPage = currentPage + 1;
                }
                Flag = 1;
                getRenterSearch(Flag);
            }
        });

        // Checked before the group listener exists, so this does not start a fetch of its own.
        orderRBtn1.setChecked(true);
        // 设置按钮组监听器
        orderGroup.setOnCheckedChangeListener(new RadioGroupListener());

        // Shows the dialog and starts the first-page load for tab "1" with no city filter.
        loadDialog.show();
        currentPage = 1;
        Flag = 0;
        getRenterSearch(0);

    }

    @Override
    public void doBusiness(Context mContext1) {

    }

    @Override
    public void doConnect(Context mContext1) {

    }

    @Override
    public void resume(Context mContext1) {

    }

    @Override
    public void destroy(Context mContext1) {
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume so click reflects routes published on other screens.
        getUserInfo();

        // The listener is set again on each resume; it reads click only when tapped, so the latest
        // role response applies.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);// 统计点击事件

                if (click) {
                    showPrompt("驾客：您已发过路线，若想再发布，请先等车主接单或返回上一页在「已发布的路线」进行删除或修改。");

                } else {
                    startActivity(new Intent(mContext, PassengerActivity.class));

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * 配置空界面
     */
    private void bindListEmptyView() {
        // The empty-result view is itself pullable; a pull calls onRefresh, which reloads page 1.
        record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
        record_noresult.setRefreshListener(this);
        record_noresult.setPullDownElastic(new PullDownElasticImp(mContext));
    }

    private final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps orderRBtn3 to "3" and orderRBtn2 to "2". Any other id, including orderRBtn1,
            // maps to "1".
            if (checkedId == R.id.orderRBtn3) {
                tabType = "3";

            } else if (checkedId == R.id.orderRBtn2) {
                tabType = "2";
            } else {
                tabType = "1";
            }

            // Switching tabs restarts from the first page and treats the result as a first-page
            // load.
            currentPage = 1;
            FALGMORE = false;
            getRenterSearch(0);
        }
    }

    /**
     * 拼驾需求列表请求
     */
    private void getRenterSearch(final int Flag) {
        // Every path out of this method dismisses the dialog: success, failure and the exception
        // catch.
        loadDialog.show();
        try {
            RequestParams httpParams = new RequestParams();
            httpParams.put("page", "" + currentPage);
            // The page size is fixed at 10, so page n covers rows 10·(n−1)+1 to 10·n on the
            // server's ordering.
            httpParams.put("pageSize", "10");
            httpParams.put("sortType", tabType);
            // URLEncoder.encode declares UnsupportedEncodingException. That exception and any
            // other failure in building or sending the request fall to the catch below, which only
            // dismisses the dialog.
            httpParams.put("endCity", URLEncoder.encode(endCity, "utf-8"));

            String url = Constants.INTER + "PublishCarPool/RenterSearch?";
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(context, url, ParamsUtil.getSignParams("get", httpParams), new BaseCallback() {

                @Override
                public void onSuccess(String content) {
                    // Ends the empty view's pull state before the body is checked, so it is
                    // released even when no rows are shown.
                    record_noresult.finishRefresh();
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    londingView_rl.setVisibility(View.GONE);
                    // When ParamsUtil.isLoginByOtherActivity returns true, the body is not parsed,
                    // but both pull views are still finished below.
                    if (!ParamsUtil.isLoginByOtherActivity(content, CarSharingDemandActivity.this)) {

                        // objects holds the rows shown in the list; a non-empty first-page
                        // response replaces it and a non-empty load-more response is appended.
                        RenterSearchModel result = (RenterSearchModel) Json2Util.parserJson2Object(content, RenterSearchModel.class);

                        if (result.list != null && result.list.size() > 0) {

                            // A new adapter is built from all loaded rows.
                            if (Flag != 0 && objects != null && objects.list != null) {
                                objects.list.addAll(result.list);
                            } else {
                                objects = result;
                            }
                            mAdapter = new DemandAdapter(mContext, objects.list);
                            listview_demand.setAdapter(mAdapter);
                            record_noresult.setVisibility(View.GONE);

                        } else {
                            // An empty first-page result leaves objects and the adapter unchanged
                            // and only makes the empty view visible.
                            if (Flag == 0) {
                                record_noresult.setVisibility(View.VISIBLE);

                            } else {
                                ToastUtil.showBottomtoast(mContext, "已是最新数据");
                                // Once set, later footer loads re-request the same page instead of
                                // advancing; a header refresh, a tab change or a return clears it.
                                FALGMORE = true;
                            }
                        }

                    }
                    // Both pull states are finished whichever one started the request; finishing
                    // the inactive one is harmless here because the same calls run on every
                    // response.
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                }

                @Override
                public void onFailure(Throwable error, String content) {

                    // On failure the current rows and currentPage stay as they are. The empty view
                    // and the retry view are both shown, and the retry reloads with flag 0.
                    record_noresult.setVisibility(View.VISIBLE);
                    record_noresult.finishRefresh();
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    londingView_rl.setVisibility(View.VISIBLE);
                }
            }));
        } catch (Exception e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    /**
     * Only records trace events. Taps are handled by the anonymous listener set in initView, which
     * replaces this one.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Called from the empty view's pull. It restarts from page 1 but leaves FALGMORE as it is.
        currentPage = 1;
        Flag = 0;
        getRenterSearch(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 选择城市结果
        case 2034:
            // The extras are read only under RESULT_OK, so a cancelled picker leaves endCity and
            // the search text unchanged.
            if (resultCode == Activity.RESULT_OK) {
                selectCityName = data.getStringExtra("name");
                if ("全部".equals(selectCityName)) {
                    endCity = "";
                } else {
                    endCity = selectCityName;
                }
                text_serach.setText(selectCityName);
                // Removes the search field's icons once a city name is shown in it.
                text_serach.setCompoundDrawables(null, null, null, null);
            }
            break;
        default:
            break;
        }
        // Runs for every result, including cancelled ones and other request codes, so the list
        // reloads from the first page whenever a launched screen returns.
        currentPage = 1;
        FALGMORE = false;
        getRenterSearch(0);
    }

    /**
     * 获取用户角色，判断是否已发布路线
     */
    private void getUserInfo() {
        // 创建http请求参数
        RequestParams params = new RequestParams();
        // roleType 1 is the only parameter sent; the response's status and line_count drive click.
        params.put("roleType", 1);
        // 创建请求
        String url = Constants.INTER + "TradeCarPool/GetUserRole?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {

                // An empty body is ignored, so click keeps whatever the last successful response
                // set.
                if (!StringUtil.isEmpty(content)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // getInt throws when status is missing or not numeric, and the catch logs
                        // it. optString returns an empty string for a missing line_count, which
                        // sets click to false.
                        if (object.getInt("status") == 1) {
                            line_count = object.optString("line_count");

                            if (line_count.equals("1")) {
                                click = true;
                            } else {
                                click = false;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");

            }
        }));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the event to the tracing agent by simple class name before
        // delegating to super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
