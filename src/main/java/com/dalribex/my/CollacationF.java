/*
 * Shows the user's favourite cars as a paged list: pulling the header reloads page 1, pulling the
 * footer loads the next page, and tapping a row opens DetailA for that car. getHttpData sends a
 * signed GET for one page and parses its "favorites" array into newList. It then hands off to
 * pullFristPageRefresh, which replaces the rows, or to pullNextPageRefresh, which appends them.
 * list is the same instance the CollcationD adapter reads, so every change ends with
 * notifyDataSetChanged. Network failures and a forced logout go through myHandler, which shows the
 * empty view, shows a toast or sends the user to LoginA.
 */
package com.dalribex.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.car.DetailA;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.imageloader.ImageLoader;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.member.LoginA;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to the empty-state PullDownScrollView through onRefresh and to the goCar button through
 * onClick. loadDialog and requestParams are not declared here, so they come from MyBaseFragment or
 * one of its superclasses.
 */
public class CollacationF extends MyBaseFragment implements PullDownScrollView.PullRefreshListener, View.OnClickListener {

    /**
     * Host activity, saved in onAttach and used from then on as the context for views, toasts,
     * intents, analytics and image loading.
     */
    private Activity mActivity;
    private Button goCar;
    private PullToRefreshView mPullRefreshView; // 可下拉刷新View
    private BitmapUtils bitmapUtils;
    private PullDownScrollView collection_record_noresult;
    private ListView lv_collcation;
    private CollcationD cad;
    /**
     * Last page requested. pullFristPage sets it to 1 and pullNextPage adds one; it is stepped
     * back when a later page fails, or when a response body cannot be parsed.
     */
    private int currentPage = 1;
    private FragmentManager manager;
    /**
     * Rows on screen. The adapter holds this exact instance, so it is only changed in place with
     * clear and addAll and must never be reassigned.
     */
    private List<CollcationList> list = new ArrayList<CollcationList>();
    /**
     * Rows from the latest response, waiting to be merged into list. The success callback may swap
     * in a freshly parsed list, and each merge path clears it afterwards.
     */
    private List<CollcationList> newList = new ArrayList<CollcationList>();

    @Override
    public void onAttach(Activity mActivity) {
        // Stored before super.onAttach so the activity is available as soon as the base class
        // attach logic has run.
        this.mActivity = mActivity;
        super.onAttach(this.mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_collcation_list, container, false);
        mPullRefreshView = (PullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        lv_collcation = (ListView) v.findViewById(R.id.mListView01);
        goCar = (Button) v.findViewById(R.id.goCar);
        goCar.setOnClickListener(this);
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(true);

        // The pull header spins the progress_40_round animation, and the footer uses the
        // progress_circular drawable for load-more.
        AnimationDrawable animationDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(R.anim.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // Shared image loader with placeholder and error images. RGB_565 uses two bytes per pixel
        // with no alpha, half the memory of ARGB_8888.
        bitmapUtils = ImageLoader.getInstance(mActivity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // The adapter gets list, loadDialog, the image loader and the pull view. Its callbacks let
        // it reload page 1 with the dialog showing (toRefresh) and show or hide that dialog
        // (toshow, todismiss).
        cad = new CollcationD(mActivity, list, new CollcationD.RefreshListview() {

            @Override
            public void toRefresh() {
                loadDialog.show();
                pullFristPage();
            }

            @Override
            public void todismiss() {
                loadDialog.dismiss();
            }

            @Override
            public void toshow() {
                loadDialog.show();
            }
        }, loadDialog, bitmapUtils, mPullRefreshView);
        lv_collcation.setAdapter(cad);
        // Scroll events go to xUtils' PauseOnScrollListener with both flags set, so image loading
        // is tied to list scrolling and flinging.
        lv_collcation.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
        // Empty-state view made visible when there are no rows or a request fails. Pulling it down
        // calls onRefresh, which reloads page 1.
        collection_record_noresult = (PullDownScrollView) v.findViewById(R.id.collection_record_noresult);
        collection_record_noresult.setRefreshListener(this);
        collection_record_noresult.setPullDownElastic(new PullDownElasticImp(mActivity));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = getFragmentManager();
        HttpUntil.setStatues(1);
        lv_collcation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //友盟统计，点击我的主页的收藏的车型，进入车辆详情
                MobclickAgent.onEvent(mActivity, "MINE_collect_carDetail");
                // position indexes list directly, which is valid because the ListView has no
                // header views.
                CollcationList cl = list.get(position);
                Intent intent = new Intent();
                intent.setClass(mActivity, DetailA.class);
                intent.putExtra("id", cl.getRent_content_id());
                // Coordinates come from stored preferences "lng" and "lat", with the app's current
                // lon and lat passed as the second argument.
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
                // Any result from the detail screen lands in onActivityResult, which reloads page
                // 1 so that removed favourites disappear.
                startActivityForResult(intent, 1033);

            }
        });
        // Header pull reloads from page 1; footer pull asks for currentPage + 1.
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pullFristPage();
            }
        });
        mPullRefreshView.setOnFooterLoadListener(new PullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(PullToRefreshView view) {
                pullNextPage();
            }
        });
        // First load when the fragment is ready, with the blocking dialog shown until the response
        // arrives.
        loadDialog.show();
        pullFristPage();
    }

    /**
     * Handles a page-1 response. A non-empty newList replaces all rows and hides the empty view;
     * an empty one clears the rows and shows it.
     */
    public void pullFristPageRefresh() {
        loadDialog.dismiss();
        if (newList != null && newList.size() > 0) {
            collection_record_noresult.setVisibility(View.GONE);
            list.clear();
            list.addAll(newList);
        } else {
            list.clear();
            collection_record_noresult.setVisibility(View.VISIBLE);
        }
        cad.notifyDataSetChanged();
        newList.clear();
        // Both the header and the footer are finished, because either gesture may have started the
        // request.
        mPullRefreshView.onHeaderRefreshFinish();
        mPullRefreshView.onFooterLoadFinish();
    }

    /**
     * Resets paging and requests page 1; the response later goes to pullFristPageRefresh.
     */
    public void pullFristPage() {
        currentPage = 1;
        getHttpData(currentPage);
    }

    /**
     * Handles a page above 1. Rows are appended only when the page had items, so an empty page
     * leaves the list unchanged.
     */
    public void pullNextPageRefresh() {
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
            cad.notifyDataSetChanged();
            newList.clear();
        }
        mPullRefreshView.onHeaderRefreshFinish();
        mPullRefreshView.onFooterLoadFinish();
    }

    public void pullNextPage() {
        try {
            // currentPage is raised before the request so that its callbacks see the page in
            // flight. If building the request throws, the catch undoes the step.
            currentPage += 1;
            getHttpData(currentPage);
        } catch (Exception e) {
            currentPage -= 1;
            newList.clear();
        }
    }

    /**
     * Requests one page. The callbacks choose replace or append by comparing page, captured here,
     * with 1, not by reading currentPage.
     */
    public void getHttpData(final int page) {
        String url;
        // Logged-in users get their favourites. Logged-out users get a different endpoint with
        // showType 0.
        if (BJApplication.getMYIntance().isLogin) {
            url = Constants.INTER + "Member/MyFavorites?";
        } else {
            url = Constants.INTER + "Member/RenterNoLoginIndex?";
            requestParams.put("showType", 0);
        }
        // requestParams is shared between calls, so page, lngX and latY are overwritten on each
        // call before the parameters are signed for a GET.
        requestParams.put("page", page + "");
        requestParams.put("lngX", BJApplication.getMYIntance().lon + "");
        requestParams.put("latY", BJApplication.getMYIntance().lat + "");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(mActivity, url, ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                collection_record_noresult.finishRefresh();
                // A body containing both "error_code" (past index 0) and "4004" is treated as a
                // forced logout. Local login state and the push alias are cleared, and the rest of
                // the branch builds message 3.
                if (content.indexOf("error_code") > 0 && content.indexOf("4004") > 0) {
                    BJApplication.getInstance().mUser.clearLogin();
                    BJApplication.getMYIntance().isLogin = false;
                    ParamsUtil.clearAlias();
                    // 登录失效，强制退出
                    Message msg = new Message();
                    Bundle blde = new Bundle();
                    try {
                        // The server's "info" text becomes the toast. If it cannot be read, the
                        // exception is swallowed and no message is sent.
                        blde.putString("content", NBSJSONObjectInstrumentation.init(content).getString("info"));
                        msg.setData(blde);
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    } catch (Exception mE) {

                    }
                } else {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(content);
                        // An empty value or the literal string "null" counts as no favourites.
                        // Otherwise fastjson maps each array element onto CollcationList.
                        if (!StringUtil.isEmpty(object.getString("favorites")) && !object.getString("favorites").equals("null")) {
                            JSONArray array = object.getJSONArray("favorites");
                            newList = JSON.parseArray(NBSJSONArrayInstrumentation.toString(array), CollcationList.class);

                        } else {
                            newList.clear();
                        }
                    } catch (Exception e) {
                        // An unparseable body steps the page back, but the refresh below still
                        // runs with whatever newList holds.
                        currentPage--;
                    }
                }
                loadDialog.dismiss();
                // Page 1 replaces the list; any other page appends to it.
                if (page == 1) {
                    pullFristPageRefresh();
                } else {
                    pullNextPageRefresh();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                collection_record_noresult.finishRefresh();
                // Rolls back only if no newer request has moved currentPage. For example, a failed
                // page 3 sets currentPage back to 2, so the next footer pull asks for page 3
                // again.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // The UI reaction runs on the main thread through myHandler's -1 branch.
                myHandler.sendEmptyMessage(-1);
            }
        }));
    }

    /**
     * Main-thread handler. -1 is a network failure: it shows the empty view, ends both pull
     * animations and shows a toast. 2 is no favourites. 3 is a forced logout: it shows a toast,
     * opens LoginA and finishes the current activity. Any other code replaces list with newList
     * when newList has rows.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == -1) {
                collection_record_noresult.setVisibility(View.VISIBLE);
                mPullRefreshView.onHeaderRefreshFinish();
                mPullRefreshView.onFooterLoadFinish();
                ToastUtil.showBottomtoast(mActivity, "宝亲!您的网络不给力哦");
            } else if (msg.what == 2) {
                collection_record_noresult.setVisibility(View.VISIBLE);
                ToastUtil.showBottomtoast(mActivity, "对不起，您暂无收藏");
            } else if (msg.what == 3) { // 强制退出登录状态
                ToastUtil.showBottomtoast(mActivity, msg.getData().getString("content"));
                startActivity(new Intent(mActivity, LoginA.class));
                ActivityManager.finishCurrent();
            } else {
                if (newList != null && newList.size() > 0) {
                    list.clear();
                    list.addAll(newList);
                    cad.notifyDataSetChanged();
                    newList.clear();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 for every request code and result code, not only the 1033 detail request.
        loadDialog.show();
        pullFristPage();
    }

    /**
     * Pull on the empty-state view; its animation is stopped by finishRefresh in both request
     * callbacks.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        pullFristPage();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The goCar button finishes the host activity, then broadcasts action "action" with
        // position 0.
        Intent intent_ = null;
        switch (v.getId()) {
            case R.id.goCar:
                intent_ = new Intent();
                intent_.putExtra("position", 0);
                intent_.setAction("action");
                mActivity.finish();
                mActivity.sendBroadcast(intent_);
                break;
        }
    }

}
