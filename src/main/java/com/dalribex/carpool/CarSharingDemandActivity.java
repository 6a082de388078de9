/*
 * Lists passenger ride demands for drivers, loaded from the PublishCarPool/RenterSearch endpoint
 * ten per page, with no tab or sort parameters. getRenterSearch stores the rows in objects: a
 * refresh with flag 0 replaces them, and a footer load with flag 1 appends to them. After every
 * non-empty page a new DemandAdapter is bound to the combined list. Header pulls, pulls on the
 * empty view and returns from the detail screen reload page 1. On a network failure the
 * MLoadingView appears, and tapping it retries with flag 0.
 */
package com.dalribex.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.AbstractBaseActivity;
import com.dalribex.R;
import com.dalribex.adapter.DemandAdapter;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.RenterSearchModel;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Json2Util;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;

/**
 * 拼车需求  --首页-->车主找人（也就是乘客需求）
 */
public class CarSharingDemandActivity extends AbstractBaseActivity implements AdapterView.OnItemClickListener, PullDownScrollView.PullRefreshListener {
    @IocView(id = R.id.listview_demand)
    private ListView listview_demand;
    @IocView(id = R.id.londingView_rl)
    private MLoadingView londingView_rl;
    private DemandAdapter mAdapter;
    private Context mContext;
    /**
     * Holds the rows on screen; it is null until the first non-empty page arrives, and its list
     * grows with each footer load.
     */
    private RenterSearchModel objects;
    private PullDownScrollView record_noresult;
    private int requestCode = 1;
    private PullToRefreshView mPullRefreshView = null;
    private int currentPage = 1;
    private int Flag = 0;// 0刷新，1加载
    /**
     * Set when a footer load returns no rows; while it is set, footer pulls keep requesting the
     * same page number.
     */
    private boolean FALGMORE = false;// 到底

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_carsharing_demand;
    }

    @Override
    public void initView(View view) {
        mContext = this;
        // This listener is replaced by the anonymous one set below, so the activity's own
        // onItemClick is never reached from this list.
        listview_demand.setOnItemClickListener(this);
        initTitle();
        my_title.setText("拼驾需求");
        bindListEmptyView();
        londingView_rl.setLoadAgainStr("点击刷新");
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // The retry always uses flag 0, so it replaces the rows with the page currentPage
                // currently names.
                getRenterSearch(0);
            }
        });
        listview_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted from position, and clicks past the loaded rows are
                // ignored.
                int realPosition = position - listview_demand.getHeaderViewsCount();
                if (realPosition < objects.list.size()) {
                    Intent intent = new Intent(mContext, RenterCarPoolDetailActivity.class);
                    intent.putExtra("carPoolId", objects.list.get(realPosition).owner_request_id);
                    startActivityForResult(intent, requestCode);
                }
            }
        });

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // 乘客需求－刷新
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                currentPage = 1;
                Flag = 0;
                getRenterSearch(Flag);
                FALGMORE = false;
            }
        });
        // 乘客需求－加载
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                if (!FALGMORE) {
                    currentPage = currentPage + 1;
                }
                Flag = 1;
                getRenterSearch(Flag);
            }
        });

        loadDialog.show();
        currentPage = 1;
        Flag = 0;
        getRenterSearch(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        // Returning from the detail screen always reloads from the first page.
        currentPage = 1;
        FALGMORE = false;
        getRenterSearch(0);
    }

    /**
     * 乘客需求-总数据
     *
     * @param Flag 0刷新，1加载
     */
    private void getRenterSearch(final int Flag) {
        // Unlike the owner list, every request shows the dialog itself, and both callbacks dismiss
        // it.
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("page", "" + currentPage);
        params.put("pageSize", "10");

        String url = Constants.INTER + "PublishCarPool/RenterSearch?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {

            @Override
            public void onSuccess(String content) {
                record_noresult.finishRefresh();
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                londingView_rl.setVisibility(View.GONE);

                // The response is parsed only when ParamsUtil.isLoginByOtherActivity returns
                // false; the pull indicators are finished either way.
                if (!ParamsUtil.isLoginByOtherActivity(content, CarSharingDemandActivity.this)) {
                    RenterSearchModel result = (RenterSearchModel) Json2Util.parserJson2Object(content, RenterSearchModel.class);

                    // objects holds the rows shown in the list: a non-empty page replaces it on
                    // refresh and is appended to it on a footer load.
                    if (result.list != null && result.list.size() > 0) {
                        // A footer load appends only when rows already exist; in every other case,
                        // including a footer load before any rows, the new page replaces objects.
                        if (Flag == 1 && objects != null && objects.list != null) {
                            objects.list.addAll(result.list);
                        } else {
                            objects = result;
                        }
                        // A new adapter is bound over the whole combined list after each non-empty
                        // page rather than notifying the old one.
                        mAdapter = new DemandAdapter(mContext, objects.list);
                        listview_demand.setAdapter(mAdapter);
                        record_noresult.setVisibility(View.GONE);
                    } else {
                        // An empty refresh shows the empty view but leaves objects and the adapter
                        // as they were.
                        if (Flag == 0) {
                            record_noresult.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showBottomtoast(mContext, "已是最新数据");
                            FALGMORE = true;
                        }
                    }
                }
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(Throwable e, String data) {
                // On failure both the empty view and the retry view are shown over any loaded
                // rows, and currentPage is left unchanged.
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
    }

    private void bindListEmptyView() {
        record_noresult = (PullDownScrollView) findViewById(R.id.record_noresult);
        record_noresult.setRefreshListener(this);
        PullDownElasticImp pullDownElasticImp = new PullDownElasticImp(mContext);
        record_noresult.setPullDownElastic(pullDownElasticImp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Reloads page 1 with flag 0 but leaves FALGMORE as it is.
        currentPage = 1;
        Flag = 0;
        getRenterSearch(0);
    }
}
