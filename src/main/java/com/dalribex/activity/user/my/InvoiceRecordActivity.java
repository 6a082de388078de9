/*
 * Shows the member's invoice records as a list paged ten at a time, loaded from
 * MemberFinancial/InvoiceRecordList. initView wires the views and makes the first request. Pulling
 * down on the list, pulling down on the empty-state view and using the loading view's retry all
 * reset to page 1, while the footer load advances currentPage. getInvoiceRecordList sends the
 * current page and passes page 1 and later pages to different adapter methods; on failure it rolls
 * back a footer load and shows the retry and empty-state views. Tapping a row opens
 * InvoiceDetailActivity for that invoice's id.
 */
package com.dalribex.activity.user.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.R;
import com.dalribex.activity.AbstractBaseActivity;
import com.dalribex.adapter.InvoiceRecordAdapter;
import com.dalribex.config.Constants;
import com.dalribex.model.Invoice;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MLoadingView;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开票记录列表
 */

@NBSInstrumented
public class InvoiceRecordActivity extends AbstractBaseActivity implements
        PullDownScrollView.PullRefreshListener, TraceFieldInterface {
    private Context mContext;
    private InvoiceRecordAdapter mAdapter = null;
    private ListView mListView;
    private PullToRefreshView mPullRefreshView = null;
    private MLoadingView londingView_rl;
    private PullDownScrollView record_noresult;

    /**
     * A 1-based page number sent as "page". The refresh and footer listeners change it before each
     * request, and a failed footer load decrements it again.
     */
    private int currentPage = 1;
    /**
     * Mirrors the mode of the last request; getInvoiceRecordList receives its own copy as a
     * parameter, and the callback reads that copy.
     */
    private int Flag = 0;// 0 ： 下拉刷新 1：上继续加载
    /**
     * When true, a footer load repeats the current page instead of advancing; the header refresh
     * and the retry paths reset it to false.
     */
    private boolean FALGMORE = false;// 为true时加载更多不翻页

    @Override
    public int bindLayout() {
        return R.layout.activity_invoice_record;
    }

    @Override
    public void initView(View v) {
        mContext = this;
        initTitle();
        my_title.setText("开票记录");
        mListView = (ListView) v.findViewById(R.id.invoice_record_lv);
        record_noresult = (PullDownScrollView) v.findViewById(R.id.record_noresult);
        record_noresult.setRefreshListener(this);
        record_noresult.setPullDownElastic(new PullDownElasticImp(mContext));
        londingView_rl = (MLoadingView) v.findViewById(R.id.londingView_rl);
        londingView_rl.setLoadAgainStr("重新加载信息");
        // A retry from the loading view behaves like a header refresh and goes back to page 1 in
        // refresh mode.
        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                currentPage = 1;
                Flag = 0;
                getInvoiceRecordList(Flag, "0");
                FALGMORE = false;
            }
        });
        mPullRefreshView = (PullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        // 设置下拉刷新和加载更多
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);
        AnimationDrawable header = (AnimationDrawable) (mContext.getResources().getDrawable(R.drawable.anim_refresh));
        mPullRefreshView.getHeaderView().setAnimationDrawable(header);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Subtracts the list's header count from the tapped position and opens the detail
                // screen with the id of the Invoice at that index.
                int p = position - mListView.getHeaderViewsCount();
                Invoice mClaim = (Invoice) mListView.getItemAtPosition(p);
                Intent intent = InvoiceDetailActivity.getInstance(InvoiceRecordActivity.this, mClaim.getId());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                currentPage = 1;
                Flag = 0;
                getInvoiceRecordList(Flag, "0");
                FALGMORE = false;
            }
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(PullToRefreshView view) {
                if (!FALGMORE) {
                    // Advances the page before loading. A failed load rolls the page back, so the
                    // next footer load asks for the same page again.
                    currentPage++;
                }
                // Marks the request as a footer load; getInvoiceRecordList captures this value for
                // its failure handler.
                Flag = 1;
                getInvoiceRecordList(Flag,"0");
            }
        });
        mAdapter = new InvoiceRecordAdapter(this);
        mListView.setAdapter(mAdapter);
        // The initial load asks for page 1 in refresh mode and is made after the adapter is
        // attached, so the results have a place to go.
        getInvoiceRecordList(0, "0");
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

    /**
     * Requests page currentPage with pageSize 10, signed by ParamsUtil. The Flag parameter shadows
     * the field and is captured by the callback, so a later change to the field does not alter how
     * this request's failure is handled.
     */
    private void getInvoiceRecordList(final int Flag, final String status) {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", currentPage + "");
        requestParams.put("pageSize","10");
        String url= Constants.INTER+ "MemberFinancial/InvoiceRecordList?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, url, ParamsUtil.getSignParams("get",requestParams),
                new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // Every success first ends all three refresh indicators and the dialog, before any
                // parsing, so they stop even when the body is not used.
                record_noresult.finishRefresh();
                if (loadDialog.isShowing()) loadDialog.dismiss();
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                // The body is parsed only when ParamsUtil.isLoginByOtherActivity returns false for
                // it.
                if(!ParamsUtil.isLoginByOtherActivity(content,(Activity)mContext)){
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(content);
                        // Only status 1 touches the list; other statuses change no views.
                        if (json.optInt("status") == 1) {
                            JSONArray array = json.optJSONArray("list");
                            if (array == null) array = new JSONArray();
                            // Converts the org.json array to text for fastjson. A missing "list"
                            // is treated as an empty array.
                            List<Invoice> list = com.alibaba.fastjson.JSONArray.parseArray(!(array instanceof JSONArray)
                                    ? array.toString() : NBSJSONArrayInstrumentation.toString(array), Invoice.class);
                            // A non-empty page hides the empty-state view, with page 1 going to
                            // addFirstPageDatas and later pages to addOtherPageDatas. An empty
                            // page only hides the loading view, e.g. a footer load of page 3 with
                            // no rows leaves the list as it was while currentPage stays 3.
                            if (null != list && !list.isEmpty()) {
                                record_noresult.setVisibility(View.GONE);
                                if (currentPage == 1) mAdapter.addFirstPageDatas(list);
                                else mAdapter.addOtherPageDatas(list);
                            } else {
                                londingView_rl.setVisibility(View.GONE);
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Uses the captured Flag: a failed footer load of page 3 drops currentPage back to
                // 2, while a failed refresh keeps page 1.
                if (Flag == 1) currentPage--;
                // A failure shows both the empty-state view and the loading view, whose retry
                // reloads page 1, and shows a toast about the network.
                record_noresult.setVisibility(View.VISIBLE);
                record_noresult.finishRefresh();
                if (loadDialog.isShowing()) loadDialog.dismiss();
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                londingView_rl.setVisibility(View.VISIBLE);
            }
        }));

    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // Pulling down on the empty-state view reloads page 1; unlike the list's header refresh,
        // it leaves FALGMORE unchanged.
        currentPage = 1;
        Flag = 0;
        getInvoiceRecordList(0, "0");
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Same NetworkBench lifecycle reporting as in InvoiceReceiptAddressActivity: the event is
        // recorded under the simple class name, then super is called.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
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
